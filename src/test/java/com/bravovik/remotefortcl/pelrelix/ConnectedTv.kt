package com.bravovik.remotefortcl.pelrelix

import android.content.Context
import android.widget.RelativeLayout
import app.model.ConnectionType
import app.model.Metadata
import app.remote.select.loadRemoteBank
import app.remote.select.saveRemoteCoroutine
import remote.ui.OnlineRemoteFragment
import android.os.Looper
import actions.TouchPadFragment
import category.AppCategory
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import app.device.remote.RokuRemoteAdapter
import app.devices.DeviceRepository
import app.devices.PairingCallback
import app.net.ConnectionPort
import callbacks.ConnectionCallback
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.discovery.TestNetwork
import connection.PairingError
import connection.PairingResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import common.AppContext
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import stubs.tv.StandInTv
import ui.dialog.BaseCentralDialog
import util.ConnectedAdapter

/** Connects a Roku adapter to a stand-in TV, as the connection screen does before the container opens. */
object ConnectedTv {
    /**
     * Starts "Living Room TV" on a loopback address of this run's subnet (TestNetwork's .1 part),
     * so test runs side by side on one machine do not compete for the same address.
     */
    fun startTv(host: Int, apps: List<StandInTv.App> = StandInTv.defaultApps()): StandInTv =
        StandInTv.withDefaults("127.${TestNetwork.subnet}.1.$host", "Living Room TV", 0, 8060, 1900, 9, apps).also { it.start() }

    fun connect(tv: StandInTv): RokuRemoteAdapter {
        var connected = false
        val listener = object : PairingCallback {
            override fun onStart() {}
            override suspend fun awaitResult(connector: DeviceRepository?): PairingResult = PairingError(Exception())
            override fun onSuccess(connector: DeviceRepository, callback: ConnectionCallback?) { connected = true }
            override fun onPairingFailed(connector: DeviceRepository?, error: Exception?) {}
            override fun onDialogShown(dialog: BaseCentralDialog?) {}
            override fun onPairingError(smartConnector: DeviceRepository, error: Exception?) {}
            override fun getContext(): Context = RuntimeEnvironment.getApplication()
            override fun getScope(): CoroutineScope = CoroutineScope(Dispatchers.IO)
            override fun onMessage(message: String?) {}
        }
        val adapter = RokuRemoteAdapter()
        adapter.setListener(listener)
        val device = SavedContactableDevice(_name = tv.friendlyName, _ip = tv.bindAddress)
        runBlocking { adapter.addSavedDevice(RuntimeEnvironment.getApplication(), device, listOf(ConnectionPort(8060))) }
        assertTrue("the stand-in TV connects", TestNetwork.waitFor(30_000) { connected })
        return adapter
    }

    /** What the startup chain leaves behind: the ad units and the fetched remote config. */
    fun startupDone() {
        AppContext.prefs().putString("ADS_inter_online", "standin-inter-online")
        AppContext.prefs().putString("ADS_banner_online", "standin-banner-online")
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
    }
}

/** A container test: its TV is connected after startup before each test, dropped and stopped after it. */
abstract class ConnectedContainerTest(host: Int, apps: List<StandInTv.App> = StandInTv.defaultApps()) {
    protected val tv = ConnectedTv.startTv(host, apps)

    /** After startup, the connection screen's connected TV, which the container holds. */
    @Before
    fun connectedAfterStartup() {
        ConnectedTv.startupDone()
        ConnectedAdapter.adapter = ConnectedTv.connect(tv)
    }

    // The containers this test opened.
    private val opened = mutableListOf<SmartPelreLixActivity>()

    @After
    fun dropAndStop() {
        // A key still being sent ends here: its end (the shared ad power) would fall in the next test.
        try {
            opened.forEach { keysIdle(it) }
        } finally {
            ConnectedAdapter.adapter = null
            tv.stop()
        }
    }

    /** Waits until the container is no longer sending a key (a key pressed meanwhile is dropped). */
    protected fun keysIdle(activity: SmartPelreLixActivity) =
        assertTrue("the key path is free", TestNetwork.waitFor(30_000) { !runBlocking { activity.isLoading.getValue() } })

    private fun open() = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get().also { opened += it }

    /** Opens the container on the touchpad and waits for its top strip to fill. */
    protected fun openStrip(): Pair<SmartPelreLixActivity, TouchPadFragment> {
        val activity = open()
        shadowOf(Looper.getMainLooper()).idle()
        activity.showCategory(AppCategory.TOUCH_PAD)
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as TouchPadFragment
        assertTrue("the strip fills", TestNetwork.waitFor(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            fragment.binding!!.topStripView.getRecycleView().findViewHolderForAdapterPosition(0) != null
        })
        return activity to fragment
    }

    /** Opens the container on the keypad of the sample smart remote, picked as remote select does. */
    protected fun openKeypad(): Pair<SmartPelreLixActivity, RelativeLayout> {
        val smartRemote = Metadata().apply { label = "tcl_smart_tv"; owner = ConnectionType.TV }
        runBlocking { saveRemoteCoroutine(smartRemote, loadRemoteBank(smartRemote)!!) }
        val activity = open()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as OnlineRemoteFragment
        val keys = fragment.binding!!.keysLayout
        assertTrue("the remote's keys are laid out", TestNetwork.waitFor(30_000) { keys.childCount > 0 })
        return activity to keys
    }
}
