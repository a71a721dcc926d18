package com.bravovik.remotefortcl.pelrelix.ir

import app.model.ConnectionType
import app.model.Metadata
import app.remote.select.loadRemoteBank
import app.remote.select.saveRemoteCoroutine
import app.remote2.RemoteController
import app.signals.AdSignalUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import common.AppContext
import kotlinx.coroutines.runBlocking
import stubs.tv.RecordingIrEmitter

/** What startup and remote select leave behind once an IR remote of the sample data is picked. */
fun pickIrRemote(label: String, owner: ConnectionType, sessionState: String) {
    AppContext.prefs().putString("ADS_inter_online", "standin-inter-online")
    AppContext.prefs().putString("ADS_banner_online", "standin-banner-online")
    AppContext.prefs().putString("curr_session_state_name", sessionState)
    FirebaseRemoteConfig.getInstance().fetchAndActivate()
    val remote = Metadata().apply { this.label = label; this.owner = owner }
    runBlocking { saveRemoteCoroutine(remote, loadRemoteBank(remote)!!) }
    // The IR sender's caches are static and outlive a test.
    RemoteController.sessionCache = null
    AdSignalUtils.sharedState = null
    RecordingIrEmitter.sent.clear()
}

/**
 * A key's frame as build/sample_remotes.py writes it (a leader, 16 bits of the address byte and
 * the key's index, a trailer) and as the phone's IR emitter gets it: each count of carrier cycles
 * in microseconds (1000000 / 38028 = 26 per cycle).
 */
fun sampleFrame(address: Int, index: Int): List<Int> {
    val word = (address shl 8) or index
    val bits = (0 until 16).flatMap { if (word shr (15 - it) and 1 == 1) listOf(0x15, 0x40) else listOf(0x15, 0x15) }
    return (listOf(0x156, 0xAB) + bits + listOf(0x15, 0x600)).map { it * 26 }
}
