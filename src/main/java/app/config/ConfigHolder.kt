package app.config

import app.remoteconfig.RemoteConfigHandler
import app.remotecontrol.MultiRoleHandler

/** Handlers made once and kept for later runs of the startup chain. */
object ConfigHolder {
    var remoteHandler: RemoteConfigHandler? = null
    // The remote config client (MultiRoleHandler kind 27), made by the first reader.
    var multiRoleHandler: MultiRoleHandler? = null
}
