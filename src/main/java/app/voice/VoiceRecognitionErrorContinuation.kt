/*
 * Cancels any recognizer first, whatever the outcome. If an error was passed, it is shown and the
 * run ends. Otherwise the dialog's prompt text decides what happens. If it still equals the
 * say-something prompt, nothing was heard, so that prompt is shown as the error. Any other text
 * goes to a DispatchTask in the loading phase.
 */
package app.voice

import app.youtube.tasks.DispatchTask
import com.bravovik.remotefortcl.databinding.VoiceCommandBinding
import com.bravovik.remotefortcl.R
import topstrip.TopStripCallbacks
import voicestate.RecognitionPhase

/**
 * Stops the recognizer, then either shows the error or, when text was recognized,
 * hands that text over to the dialog's loading phase.
 */
internal class VoiceRecognitionErrorContinuation(
    private val viewModel: TopStripCallbacks,
    private val error: Exception?,
) {
    suspend fun run() {
        viewModel.recognizer?.cancel()
        if (error != null) {
            val errorMessage = error.localizedMessage ?: "Error: Unknown error"
            viewModel.showError(errorMessage)
            return
        }
        // If no dialog is open, the run ends quietly.
        val dialog = viewModel.findDialog() ?: return
        val view = dialog.binding as VoiceCommandBinding
        val actualText = view.promptText.text.toString()
        val expectedText = dialog.context.getString(R.string.say_something)
        if (actualText == expectedText) {
            viewModel.showError(expectedText)
        } else {
            viewModel.phase = RecognitionPhase.LOADING
            dialog.setLoadingPhase(DispatchTask(viewModel, actualText, dialog, 18))
        }
    }
}
