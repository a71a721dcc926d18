package app.config

import app.remoteconfig.RemoteConfigHandler

/** Handlers made once and kept for later runs of the startup chain. */
object ConfigHolder {
    var remoteHandler: RemoteConfigHandler? = null
}
