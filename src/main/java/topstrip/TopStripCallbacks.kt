package topstrip

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.strip.adapter.ToggleView
import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.download.TaskLambda
import app.media.PlayerParams
import app.remote.select2.VoiceCommandDialog
import app.voice.VoiceRecognitionErrorContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import voicestate.ListeningState
import voicestate.RecognitionPhase
import voiceui.VoiceDialogListener
import app.devices.CommandSender
import app.devices.DeviceConnector
import app.devices.DeviceInfoSource
import app.version.AppEntry
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import com.bravovik.remotefortcl.topstrip.top.TopStripView
import common.AppContext
import state.Delay
import util.initSharedState

/**
 * The strip's side in the fragment that shows it: which fragment that is (its container sends the
 * items, its scope runs them) and the prefs key its slots are saved under. The code also uses this
 * class for the voice dialog: the container holds one whose callback is the container, which sends
 * what the phone's recognizer heard.
 */
class TopStripCallbacks {

    var target: Fragment? = null

    var spKey: String? = null

    // The picker while the strip is in edit mode, null otherwise.
    var toggleView: ToggleView? = null

    // The connected TV's apps and inputs as strip items, once loadTvItems has asked the TV.
    private var tvItems: List<StripItem> = emptyList()

    companion object {
        // How many slots fit is worked out from the strip's width by a layout task that is not
        // built; five slots fit a phone.
        const val MAX_ITEMS = 5
    }

    /**
     * Shows the saved slots again. The saved map is slot position -> item id; an id the connected
     * TV does not offer, or a position that is not a number, leaves its slot empty.
     */
    fun refresh(view: TopStripView) {
        view.callback = this
        // Shown again from what is saved: an edit under way is dropped.
        if (view.inEditMode) {
            view.exitEditMode(false)
            closeEditing()
        }
        val key = spKey ?: return
        val bank = bankItems()
        val saved = AppContext.prefs().getMap(key) ?: HashMap()
        val items = HashMap<Int, StripItem>()
        for ((position, id) in saved) {
            val item = bank.firstOrNull { it.id == id }
            val index = position.toIntOrNull()
            if (item != null && index != null) items[index] = item
        }
        TopStripView.populateStrip(view, items, MAX_ITEMS)
    }

    /**
     * Edit mode is allowed while the strip's fragment shows its view. The picker opens under the
     * strip, with what the connected TV offers and no slot holds, and the top bar shows its done
     * button (which calls showTopStrip) in place of the features.
     */
    suspend fun awaitEditAllowed(): Boolean {
        val fragment = target ?: return false
        val root = fragment.view as? ConstraintLayout ?: return false
        val strip = root.findViewById<TopStripView>(R.id.topStripView) ?: return false
        val picker = ToggleView(root.context)
        picker.show(strip, bankItems())
        root.addView(picker, ConstraintLayout.LayoutParams(0, 0).apply {
            topToBottom = R.id.stripBankContainerView
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        })
        toggleView = picker
        strip.recycleViewCallback = this
        com.google.android.gms.internal.ads.d.a(fragment)?.topBarView()?.setEditing(true, this)
        return true
    }

    /** Done: the strip leaves edit mode with its slots saved, and the picker closes. */
    fun showTopStrip(view: TopStripView) {
        view.exitEditMode(true)
        closeEditing()
    }

    private fun closeEditing() {
        toggleView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        toggleView = null
        target?.let { com.google.android.gms.internal.ads.d.a(it) }?.topBarView()?.setEditing(false, null)
    }

    /**
     * Asks the connected TV for its apps and inputs (the adapter's app list and its input list), as
     * the code's bank (CommandProvider.loadItems) adds them: each is titled by its name, an app is
     * "app_<id>" and an input "input_<id>", and a tap launches it by that id.
     */
    suspend fun loadTvItems(context: Context) {
        val adapter = initSharedState(Delay)
        val apps = (adapter as? DeviceInfoSource)?.fetchDetails(context)?.getOrNull() as? List<*>
        val inputs = (adapter as? DeviceConnector)?.prepare()?.getOrNull() as? List<*>
        tvItems = apps.orEmpty().filterIsInstance<AppEntry>().map { LabelStripItem(ItemKind.APP, it.name, "app_" + it.id) } +
            inputs.orEmpty().filterIsInstance<AppEntry>().map { LabelStripItem(ItemKind.INPUT, it.name, "input_" + it.id) }
    }

    /**
     * What a slot can hold: the connected TV's keys, each shown by the word after its group
     * ("volume_mute" shows "mute"), its apps and inputs, and disconnect, as the smart adapters'
     * bank has it.
     */
    private fun bankItems(): List<StripItem> {
        val keys = (initSharedState(Delay) as? CommandSender)?.getItems() ?: arrayListOf()
        val items = keys.map<String, StripItem> { LabelStripItem(ItemKind.NORMAL, it.substringAfter('_'), it) }
        val disconnect = ImageStripItem(CustomItemState(DisconnectAction.DISCONNECT), "disconnect").apply {
            imageUrl = R.drawable.strip_bank_disconnect
        }
        return items + tvItems + disconnect
    }

    // The voice dialog's side.

    // The container that hears a voice command (a VoiceCommandHandler) and whose scope runs it.
    var callback: Any? = null

    // Asks for the microphone when the dialog's mic is tapped without it.
    var permissionLauncher: PlayerParams? = null

    // The engine behind the dialog while it listens, null otherwise.
    var recognizer: VoiceDialogListener? = null

    var phase = RecognitionPhase.IDLE

    private var dialog: VoiceCommandDialog? = null

    fun lifecycleScope(): CoroutineScope? = (callback as? LifecycleOwner)?.lifecycleScope

    fun getScope(): CoroutineScope? = lifecycleScope()

    /** The open voice dialog, if it still shows. */
    fun findDialog(): VoiceCommandDialog? = dialog?.takeIf { it.isAttachedToWindow }

    fun onTapCancel(dialog: VoiceCommandDialog) {
        stopListening()
        dialog.dismiss()
    }

    /** "Type instead": the keyboard dialog takes over. */
    fun onTapVoiceText(dialog: VoiceCommandDialog) {
        stopListening()
        dialog.dismiss()
        (callback as? SmartPelreLixActivity)?.openKeyboard()
    }

    /** The mic: with the microphone permission it listens, else it asks for the permission. */
    fun onTapMic(dialog: VoiceCommandDialog) {
        this.dialog = dialog
        if (phase == RecognitionPhase.LISTENING) return
        TaskLambda(dialog.context as Activity, this, dialog, 3).invoke(dialog)
    }

    /** Starts the phone's recognizer for one command; what it hears shows in the dialog. */
    fun startVoiceCommand(dialog: VoiceCommandDialog) {
        this.dialog = dialog
        val listening = ListeningState(this)
        recognizer = listening
        phase = RecognitionPhase.LISTENING
        dialog.setListening(true)
        listening.showPrompt(dialog.context.getString(R.string.say_something), dialog)
        listening.start(dialog)
    }

    fun updateText(fullText: String, newText: String) {
        findDialog()?.setPrompt(fullText + newText)
    }

    /** The recognizer is done: the heard text goes on, or the error shows. */
    fun reportResult(error: Exception?) {
        lifecycleScope()?.launch(Dispatchers.Main) {
            VoiceRecognitionErrorContinuation(this@TopStripCallbacks, error).run()
        }
    }

    fun showError(message: String) {
        phase = RecognitionPhase.IDLE
        findDialog()?.showError(message)
    }

    private fun stopListening() {
        recognizer?.cancel()
        recognizer = null
        phase = RecognitionPhase.IDLE
    }
}
