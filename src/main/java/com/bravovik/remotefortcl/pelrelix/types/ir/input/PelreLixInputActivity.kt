package com.bravovik.remotefortcl.pelrelix.types.ir.input

import android.media.AudioManager
import android.os.Bundle

import app.container.ContainerType

import app.ixvadex.IxvaDexFragment

/**
 * Online container screen for IR input. Its ad cadence, headset and orientation members are in
 * PelreLixInputActivity.rest.kt until their pieces are built.
 */
class PelreLixInputActivity : IxvaDexFragment() {

    override val containerType: ContainerType = ContainerType.ONLINE_CONTAINER_INPUT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        volumeControlStream = AudioManager.STREAM_MUSIC
    }
}
