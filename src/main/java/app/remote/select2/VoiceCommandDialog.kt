package app.remote.select2

import android.content.Context
import android.view.LayoutInflater
import app.ui.overlay.DraggableBottomDialog
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.VoiceCommandBinding
import topstrip.TopStripCallbacks

/**
 * The voice dialog at the bottom of the remote container: a prompt that shows what is heard, the
 * mic button, cancel and "type instead". Its buttons go to the callback (ZenveZaClickListener).
 */
class VoiceCommandDialog(context: Context) : DraggableBottomDialog(context) {

    var callback: TopStripCallbacks? = null

    override fun createBinding() = VoiceCommandBinding.inflate(LayoutInflater.from(context), this, true)
    override val crashUniqueIdentifier = "vcdv"

    private val views get() = binding as VoiceCommandBinding

    override fun setupViews() {
        closeOnOutsideTap = true
        views.cancelButton.setOnClickListener(ZenveZaClickListener(this, 0)::invoke)
        views.typeButton.setOnClickListener(ZenveZaClickListener(this, 1)::invoke)
        views.micButton.setOnClickListener(ZenveZaClickListener(this, 2)::invoke)
    }

    fun setPrompt(text: CharSequence) {
        views.promptText.text = text
    }

    /** The mic button turns red and says so while the recognizer listens. */
    fun setListening(listening: Boolean) {
        views.micButton.isSelected = listening
        views.micButton.setText(if (listening) R.string.voice_listening else R.string.voice_mic)
    }

    /** What was heard is being sent: the mic rests until the answer, then the task runs. */
    fun setLoadingPhase(task: Runnable) {
        setListening(false)
        views.micButton.isEnabled = false
        setPrompt(context.getString(R.string.voice_sending, views.promptText.text))
        task.run()
    }

    /** Shows an error in the prompt; the mic can be tapped again. */
    fun showError(message: String) {
        setListening(false)
        views.micButton.isEnabled = true
        setPrompt(message)
    }
}
