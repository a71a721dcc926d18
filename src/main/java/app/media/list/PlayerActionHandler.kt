/*
 * Routes a tap on the cast player screen to one action picked by the mode fixed at construction: 0
 * fast-forwards, 1 rewinds, 2 toggles play and pause, and any other value opens the media picker.
 * The first three need the fragment's mediaLoader to be a CastPlaybackController, and each starts
 * its action object in the fragment's lifecycleScope.
 */
package app.media.list

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.cast2.CastPlaybackController
import app.cast2.FastForwardAction
import app.cast2.PauseAction
import app.cast2.PlayAction
import app.cast2.RewindAction
import app.connection.ui.MediaPicker
import com.bumptech.glide.Glide
import com.bravovik.remotefortcl.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlayerActionHandler(private val fragment: CastMediaFragment, private val mode: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        // The as? cast gives null for any other loader type, and modes 0 to 2 then return without
        // doing anything.
        val ctrl = fragment.mediaLoader as? CastPlaybackController
        when (mode) {
            0 -> {
                if (ctrl == null) return
                fragment.lifecycleScope?.let { s ->
                    s.launch(Dispatchers.Main) { FastForwardAction(ctrl, fragment)() }
                }
            }
            1 -> {
                if (ctrl == null) return
                fragment.lifecycleScope?.let { s ->
                    s.launch(Dispatchers.Main) { RewindAction(ctrl, fragment)() }
                }
            }
            2 -> {
                val d = fragment.binding ?: return
                val iv = d.playPauseIv
                if (ctrl == null) return
                val icon: Int
                // Tag "99" marks the playing state
                if (iv.tag == "99") {
                    fragment.lifecycleScope?.let { s ->
                        s.launch(Dispatchers.IO) { PauseAction(ctrl, fragment)() }
                    }
                    iv.tag = "66"
                    icon = R.drawable.media_vcr_play
                } else {
                    fragment.lifecycleScope?.let { s ->
                        s.launch(Dispatchers.IO) { PlayAction(ctrl, fragment)() }
                    }
                    iv.tag = "99"
                    icon = R.drawable.media_vcr_pause
                }
                Glide.with(iv).load(icon).into(iv)
            }
            else -> {
                // Only the first tap opens the picker, because this handler never sets
                // reloadPending back to false.
                if (!fragment.reloadPending) {
                    fragment.reloadPending = true
                    val intent = MediaPicker.createPickerIntent(view.context, R.string.add_items_from)
                    fragment.pickMediaLauncher.launch(intent)
                }
            }
        }
    }
}
