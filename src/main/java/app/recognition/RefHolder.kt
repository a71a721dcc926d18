package app.recognition

import voicestate.ListeningState

/** The recognizer a speech listener reports to, and the text it heard so far. */
class RefHolder(private val controller: ListeningState) {

    fun getController(): ListeningState = controller

    /** The heard text in full, and the part of it that is new since the last update. */
    fun updateText(fullText: String, newText: String) {
        controller.callbacks?.updateText(fullText, newText)
    }
}
