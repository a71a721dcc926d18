/*
 * Checks the recognizer held by the callbacks object and redraws the voice dialog to match it. For
 * ListeningState, the prompt is shown, the controls fade out and the wave animation restarts, and
 * the start action runs once the wave has faded in. For VoiceController, the controls fade out and
 * the dialog enters its loading phase with the start action. A null recognizer, or one of any
 * other type, changes nothing.
 */
package app.voice

import android.os.SystemClock
import androidx.core.view.ViewCompat
import app.remote.select2.VoiceCommandDialog
import app.util4.fadeIn
import app.util4.fadeOut
import com.bravovik.remotefortcl.R
import topstrip.TopStripCallbacks
import voice.VoiceController
import voicestate.ListeningState

/**
 * Updates the voice command dialog for the recognizer's current state: the listening
 * prompt with the sine wave animation, or the loading phase.
 */
private class VoiceCommandStateContinuation(
    private val viewModel: TopStripCallbacks,
    private val view: VoiceCommandDialog
) {
    suspend fun run() {
        val recognizer = viewModel.recognizer
        if (recognizer != null) {
            when (recognizer) {
                is ListeningState -> {
                    val startText = view.context.getString(R.string.say_something)
                    val dispatchStart = SettingsItem(viewModel, view, 0)
                    view.setCancelText(R.string.cancel)
                    VoiceCommandDialog.appendColoredText(view.binding.promptText, startText, "")
                    view.binding.controlsContainer.fadeOut()
                    val waveView = view.binding.waveView
                    // The start time is taken from uptime milliseconds, a clock that changes to
                    // the wall-clock time don't move.
                    waveView.startTime = SystemClock.uptimeMillis()
                    // Restart the wave's per-frame callback
                    val frameCallback = waveView.frameCallback
                    // Removing any pending copy before posting stops repeated state updates from
                    // queueing the same frame callback twice.
                    waveView.removeCallbacks(frameCallback)
                    ViewCompat.postOnAnimation(waveView, frameCallback)
                    waveView.fadeIn(onComplete = { dispatchStart() })
                }
                is VoiceController -> {
                    val startText = view.context.getString(R.string.say_something)
                    val dispatchStart = SettingsItem(viewModel, view, 1)
                    view.binding.controlsContainer.fadeOut()
                    view.setLoadingPhase { dispatchStart() }
                }
                else -> { /* no-op */ }
            }
        }
    }
}
