/*
 * Bottom dialog that reports a reconnect attempt. Its status (connecting, connected, failed)
 * drives the colors, title, spinner and single action button. A button tap is routed by the
 * current status: cancel while connecting, reconnect after failure, nothing once connected.
 * Entering CONNECTED hides the dim and dismisses after half a second. The companion show reuses an
 * overlay already found for the maintainer, or creates, shows and wires a new dialog with the
 * maintainer as its callback.
 */
package dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.postDelayed
import androidx.viewbinding.ViewBinding
import app.dialog2.DialogDimController
import app.reconnect.ReconnectDialogAction
import app.touch.feedback.ShadowTouchListener
import com.bravovik.remotefortcl.R
import dialog2.AnimatedBottomDialog
import app.reconnect.ConnectionMaintainer
import app.remote.findOverlayView
import com.bravovik.remotefortcl.databinding.ReconnectBinding

class ReconnectDialog(
    context: Context,
) : AnimatedBottomDialog(context) {

    init {
        popDuration = 300L
        dismissDuration = 200L
    }

    override fun createBinding(): ViewBinding {
        // Passing this with attachToParent true makes the inflated layout a child of the dialog
        // itself.
        return ReconnectBinding.inflate(LayoutInflater.from(context), this, true)
    }

    var callback: ReconnectCallback? = null

    /**
     * Forwards the touched button view to onActionClick.
     */
    val onActionBtnClick = ShadowTouchListener({
        onActionClick(it)
    })

    /**
     * A property initializer does not invoke the setter, so this start value applies no views;
     * setupViews assigns CONNECTING again to trigger them.
     */
    private var currStatus = ReconnectStatus.CONNECTING
        set(value) {
            field = value
            // Each state sets icon, title and spinner itself, so any order of transitions leaves
            // consistent views.
            when (value) {
                ReconnectStatus.CONNECTING -> {
                    setStatusColors(R.color.colorReconnectDialogConnecting, R.drawable.top_dialog_reconnect_connecting)
                    (binding as ReconnectBinding).loadingBar.visibility = View.VISIBLE
                    (binding as ReconnectBinding).titleTv.setText(R.string.reconnecting)
                    // Set at once like the other states' icons: a Glide load finished late and
                    // put the cancel icon over the failed state's retry icon.
                    (binding as ReconnectBinding).actionBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.reconnect_cancel_btn))
                    (binding as ReconnectBinding).actionBtn.isEnabled = false
                    // The cancel button takes taps a second after connecting starts, so a tap meant
                    // for the keypad can't cancel at once.
                    (binding as ReconnectBinding).actionBtn.postDelayed({
                        (binding as ReconnectBinding).actionBtn.isEnabled = true
                    }, 1000)
                }

                ReconnectStatus.CONNECTED -> {
                    setStatusColors(R.color.colorReconnectDialogConnected, R.drawable.top_dialog_reconnect_connected)
                    (binding as ReconnectBinding).titleTv.setText(R.string.connected)
                    (binding as ReconnectBinding).actionBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.reconnect_connected_btn))
                    (binding as ReconnectBinding).loadingBar.visibility = View.GONE
                    // Hides the dim before the delayed dismiss, so the area behind is undimmed
                    // during the half-second pause.
                    DialogDimController.hideDim(overlayHandler)
                    // Connected shows for half a second, then the dialog leaves the keypad free.
                    (binding as ReconnectBinding).container.postDelayed(500L) {
                        dismiss()
                    }
                }

                // The button's enabled state is left as it is. A failure within a second of
                // CONNECTING keeps the button disabled until the posted enable runs.
                ReconnectStatus.FAILED -> {
                    setStatusColors(R.color.colorReconnectDialogFailed, R.drawable.top_dialog_reconnect_failed)
                    (binding as ReconnectBinding).loadingBar.visibility = View.GONE
                    (binding as ReconnectBinding).titleTv.setText(R.string.connection_failed)
                    (binding as ReconnectBinding).actionBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.reconnect_refresh_btn))
                    (binding as ReconnectBinding).actionBtn.visibility = View.VISIBLE
                }
            }
        }

    /**
     * Reads currStatus at tap time, so a tap racing a status change acts on the newest state.
     */
    private fun onActionClick(v: View) {
        when(currStatus) {
            ReconnectStatus.CONNECTING -> {
                callback?.dismissWithAction(this, ReconnectDialogAction.CANCEL_CONNECTION)
            }
            ReconnectStatus.FAILED -> {
                callback?.connectDevice(this)
            }
            ReconnectStatus.CONNECTED -> {
                println("Doing nothing...")
            }
        }
    }

    override fun setupViews() {
        tag = 5053
        // Also installs the CONNECTING look and the one-second button lock.
        currStatus = ReconnectStatus.CONNECTING
        (binding as ReconnectBinding).actionBtn.setOnTouchListener(onActionBtnClick)
    }

    // Sets the dialog background and tints the dim view (id 12222) of a ConstraintLayout parent
    fun setStatusColors(@ColorRes textColor: Int, @DrawableRes backgroundDrawable: Int) {
        (binding as ReconnectBinding).container.setBackgroundResource(backgroundDrawable)
        (parent as? ConstraintLayout)?.let {
            // Without a ConstraintLayout parent, or without a child of that id, only the container
            // background changes. The textColor argument becomes the dim view's color.
            val dim = it.findViewById<View>(12222)
            dim?.setBackgroundColor(ContextCompat.getColor(context, textColor))
        }
    }

    fun setStatus(status: ReconnectStatus) {
        // Repeats are dropped, so a repeated CONNECTING does not re-lock the button and a repeated
        // CONNECTED does not post a second dismiss.
        if(status == currStatus)  return
        currStatus = status
    }


    override val crashUniqueIdentifier: String
        get() = "brdv"

    companion object {
        /**
         * Pops the reconnect dialog over the maintainer's container, its button answered by the
         * maintainer; a dialog already shown is returned as it is. Null without a container.
         */
        @JvmStatic
        fun show(maintainer: ConnectionMaintainer): ReconnectDialog? {
            maintainer.findOverlayView()?.let { return it }
            // Without an activity from the provider, no dialog is created.
            val activity = maintainer.provider.activity ?: return null
            val dialog = ReconnectDialog(activity)
            dialog.callback = maintainer
            activity.showDialog(dialog)
            return dialog
        }
    }

}
