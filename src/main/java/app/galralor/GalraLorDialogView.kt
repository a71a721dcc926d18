/*
 * Builds its binding by checking the inflated layout view by view in createBinding, then wires it
 * in setupViews: the public adapter and a vertical LinearLayoutManager go onto itemsRV, and the
 * adapter gets this dialog as owner. The two item callbacks are plain nullable properties for
 * callers to set.
 */
package app.galralor

import android.app.Activity
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.zenveza.ClickHandler
import app.touch.feedback.ScaleTouchListener
import app.ui.actions.CallbackDispatcher
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.addtomodulesssss.views.AppButtonView
import ui.binding.DialogGalraLorBinding
import ui.binding.LogItemBinding
import ui.dialog.BaseCentralDialog

/**
 * Dialog that lists LogItem rows through GalraLorAdapter. The close and positive buttons share
 * one touch listener, and the message-us row has a click listener.
 */
class GalraLorDialogView(
    context: Activity,

) : BaseCentralDialog(context) {

    /**
     * Inflates without attaching and then calls addView, so the layout becomes a child of this
     * dialog; ids are checked in a fixed order, and the first missing one ends the search.
     */
    override fun createBinding(): ViewBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_central_log, this, false)
        addView(view)
        // id of the view that is checked next, reported if it is missing
        var missingId = R.id.closeIV
        val closeIV = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.closeIV)
        if (closeIV != null) {
            missingId = R.id.itemsRV
            val itemsRV = ViewBindings.findChildViewById<RecyclerView>(view, R.id.itemsRV)
            if (itemsRV != null) {
                missingId = R.id.message_us_container
                val messageUsContainer =
                    ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.message_us_container)
                if (messageUsContainer != null) {
                    missingId = R.id.positiveBtn
                    val positiveBtn = ViewBindings.findChildViewById<AppButtonView>(view, R.id.positiveBtn)
                    if (positiveBtn != null) {
                        missingId = R.id.rv_container
                        // rv_container and titleTV only have to exist; they are not passed to
                        // DialogGalraLorBinding.
                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.rv_container) != null) {
                            missingId = R.id.titleTV
                            if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.titleTV) != null) {
                                // The root of the inflated layout must be a ConstraintLayout, or
                                // this cast throws ClassCastException.
                                return DialogGalraLorBinding(
                                    view as ConstraintLayout,
                                    closeIV,
                                    itemsRV,
                                    messageUsContainer,
                                    positiveBtn
                                )
                            }
                        }
                    }
                }
            }
        }
        // Example: if itemsRV is absent, missingId still holds R.id.itemsRV, and the message names
        // that resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override val crashUniqueIdentifier: String
        get() = "cldv"

    /**
     * Both callbacks stay null until a caller assigns them.
     */
    var userOnItemClick: ((Int, String) -> Unit)? = null
    var userOnBindViewHolder: ((LogItemBinding, String) -> Unit)? = null

    /**
     * setupViews reads this once, so assigning a new adapter afterwards does not change what
     * itemsRV shows.
     */
    var adapter: GalraLorAdapter = GalraLorAdapter()

    /**
     * The lambda builds a new CallbackDispatcher for this dialog and 15 each time it is invoked.
     */
    private val touchListener = ScaleTouchListener({ CallbackDispatcher(this, 15)(it) })
    private val clickListener = ClickHandler(context, 7)

    override fun setupViews() {
        // Every cast below needs inflateBinding to have produced a DialogGalraLorBinding.
        super.setupViews()
        (binding as DialogGalraLorBinding).itemsRV.adapter = adapter
        // owner is set right after the adapter is attached and before the layout manager, so the
        // adapter has its dialog before itemsRV can lay out any rows.
        adapter.owner = this
        (binding as DialogGalraLorBinding).itemsRV.layoutManager = LinearLayoutManager(context)
        (binding as DialogGalraLorBinding).closeIV.setOnTouchListener(touchListener)
        (binding as DialogGalraLorBinding).positiveBtn.setOnTouchListener(touchListener)
        (binding as DialogGalraLorBinding).messageUsContainer.setOnClickListener(clickListener)
    }

}
