// The members of InstructionsActivityNew.kt whose dependencies are not in the build yet: the D-pad's
// touch split (androidx.work.c_2) and the video each direction loads (VideoLoadCoroutine,
// navigation.Direction). This file stays out of the build (see README.md) until they are.
package com.bravovik.remotefortcl.instructionsnew

import androidx.lifecycle.lifecycleScope
import androidx.work.c_2
import instructions.VideoLoadCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.Direction

    override fun onResume() {
        super.onResume()
        if (isDeviceConnected) {
            val runnable = c_2(
                this,
                7
            )
            binding.selectButton.post(runnable)
        }
    }

    fun loadVideo(direction: Direction) {
        // Runs on the main thread in lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch(
            Dispatchers.Main,
            block = VideoLoadCoroutine(
                this,
                direction,
                null
            )
        )
    }

