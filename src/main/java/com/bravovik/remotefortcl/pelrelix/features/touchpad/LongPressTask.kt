package com.bravovik.remotefortcl.pelrelix.features.touchpad

import actions.BackTapLambda
import actions.TouchPadFragment
import androidx.lifecycle.lifecycleScope
import app.holder.TaggedHolder
import com.google.android.gms.internal.ads.d
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs when a finger rests on the touchpad for 500 ms without moving: a long hold goes back, as
 * the touchpad's instructions say.
 */
class LongPressTask(private val view: TouchPadSurfaceView) : Runnable {
    override fun run() {
        val fragment = (view.callback as? TaggedHolder)?.value as? TouchPadFragment ?: return
        val host = d.a(fragment) ?: return
        fragment.lifecycleScope.launch(Dispatchers.Main) { BackTapLambda(fragment, host)() }
    }
}
