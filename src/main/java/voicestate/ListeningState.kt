package voicestate

import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import app.recognition.RefHolder
import app.remote.select2.VoiceCommandDialog
import app.speech.SpeechResultListener
import app.state.ValueHolder
import topstrip.TopStripCallbacks
import voiceui.VoiceDialogListener

/**
 * The phone's own speech recognizer behind the voice dialog: it listens once, shows the words as
 * they are heard and reports the end (or an error) to the dialog's callbacks, which turn the text
 * into a command for the TV.
 */
class ListeningState(val callbacks: TopStripCallbacks?) : VoiceDialogListener {

    private var recognizer: SpeechRecognizer? = null

    override fun onViewAttached(dialog: VoiceCommandDialog) {}

    override fun showPrompt(text: String, dialog: VoiceCommandDialog) {
        dialog.setPrompt(text)
    }

    override fun start(dialog: VoiceCommandDialog) {
        val speech = SpeechRecognizer.createSpeechRecognizer(dialog.context)
        recognizer = speech
        // The last partial result starts empty, so the first one is all new text.
        speech.setRecognitionListener(SpeechResultListener(RefHolder(this), ValueHolder("")))
        speech.startListening(
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        )
    }

    /** The sound level while listening; the dialog shows no level meter. */
    fun onRmsChanged(rmsdB: Float) {}

    override fun cancel() {
        stop(true)
    }

    override fun stop(sendStop: Boolean) {
        recognizer?.cancel()
        recognizer?.destroy()
        recognizer = null
    }
}
