package app.voice

import app.remote.select2.VoiceCommandDialog

/** Whoever sends a heard voice command to the TV: the remote container. */
interface VoiceCommandHandler {
    fun onVoiceCommand(text: String, dialog: VoiceCommandDialog)
}
