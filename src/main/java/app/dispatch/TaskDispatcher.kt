package app.dispatch

import ads.BannerAds
import android.view.View
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import androidx.core.view.ViewCompat
import app.dialog2.OverlayDialog as BaseDialogView
import app.dialogs.QuickInputDialog
import com.bravovik.remotefortcl.databinding.QuickInputBinding
import dialog.BottomInputDialog
import ui.binding.BottomInputBinding
import insets.InsetsListener
import kotlin.jvm.internal.Ref

/**
 * Runs one of a fixed set of small tasks, selected by [task], on [receiver] with an optional [argument].
 */
class TaskDispatcher(
        @JvmField val task: Int, @JvmField val receiver: Any?, @JvmField val argument: Any?
) : Runnable {

    // addProvider (task 12) is in TaskDispatcher.rest.kt: its library types are not built.


    /**
     * Every case casts receiver and argument to the types it expects, so a task number paired with
     * the wrong objects fails with a ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (task) {
            13 -> {
                val input: View = ((receiver as BottomInputDialog).binding as BottomInputBinding).inputET
                // Focus work on the input is posted 200 ms later, and the action itself runs now.
                input.postDelayed(DeferredViewTask(input, 8), 200L)
                (argument as Runnable?)?.run()
            }
            // The other tasks are in TaskDispatcher.rest.kt: their screens are not built yet.
            7 -> {
                val activity = receiver as DiscoveryActivity
                activity.adView = BannerAds.createBannerAdDefault(activity, activity.binding.adsContainer, argument as String, 24)
            }
            17 -> {
                val dialog: BaseDialogView = receiver as QuickInputDialog
                val insetsRef = Ref.ObjectRef<Any?>()
                val lastInset = Ref.IntRef()
                lastInset.element = -1
                ViewCompat.setOnApplyWindowInsetsListener(dialog, InsetsListener(lastInset, insetsRef, dialog, 2))
                // Insets are requested right after the listener is set, so it gets a pass without
                // waiting for a later change.
                ViewCompat.requestApplyInsets(dialog)
                (dialog.binding as QuickInputBinding).inputField.inputType = 524432
                val input: View = (dialog.binding as QuickInputBinding).inputField
                input.postDelayed(DeferredViewTask(input, 8), 200L)
                // The argument is the rest of the dialog's show sequence.
                (argument as Runnable).run()
            }
        }
    }
}
