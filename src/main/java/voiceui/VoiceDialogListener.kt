package voiceui

import app.remote.select2.VoiceCommandDialog

/**
 * A voice engine behind the voice dialog: the phone's recognizer (voicestate.ListeningState), or
 * the mic stream to an Android TV (voice.VoiceController).
 */
interface VoiceDialogListener {
    fun onViewAttached(dialog: VoiceCommandDialog)
    fun showPrompt(text: String, dialog: VoiceCommandDialog)
    fun start(dialog: VoiceCommandDialog)
    fun cancel()
    fun stop(sendStop: Boolean)
}
