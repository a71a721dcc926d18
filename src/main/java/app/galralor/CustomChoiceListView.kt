/*
 * Shows a draggable bottom dialog with a back icon, a close label, a title, a list and a status
 * area holding a progress bar and text. createBinding inflates the layout and checks each required
 * child. setupViews wires the two buttons, an optional fixed list height and the drag listeners,
 * and the static setupList gives the list its adapter and a vertical LinearLayoutManager.
 * showStatus fades the status text out and hands a TextStyleUpdater the new text, size, color and
 * progress visibility. setupViews, setupList and showStatus cast binding to ChoiceListBinding, so
 * they depend on the binding that createBinding built.
 */
package app.galralor

import android.content.Context
import android.view.LayoutInflater
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ui.overlay.DragUtils
import app.ui.overlay.DraggableBottomDialog
import app.util4.fadeOut
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.addtomodulesssss.views.RoundView
import ui.binding.ChoiceListBinding

class CustomChoiceListView(context: Context) : DraggableBottomDialog(context) {

    /**
     * Holds a dimension resource ID, not pixels. It is read only in setupViews, so it must be set
     * before that runs. Null leaves the list's layout params untouched.
     */
    @JvmField
    var initialHeight: Int? = null

    /**
     * Receives each drag value passed to onValue. While it is null, those values are dropped.
     */
    var handleDragEvent: ((Float) -> Unit)? = null

    // Callbacks are not supported by this dialog: the getter always returns null and the setter ignores its value.
    var callback: ChoiceListCallback?
        get() = null
        set(value) {}

    fun setInitialHeight(@DimenRes height: Int) {
        initialHeight = height
    }

    override fun onValue(value: Float) {
        handleDragEvent?.invoke(value)
    }

    override fun createBinding(): ViewBinding {
        // The view is inflated without attaching and then added by hand, so the returned view is
        // the layout's own root rather than this dialog.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_custom_choice_list, this, false)
        addView(view)
        // missingId follows the lookup in progress, so if the chain stops, the exception names the
        // first absent child.
        var missingId = R.id.back_iv
        val backIv = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.back_iv)
        if (backIv != null) {
            missingId = R.id.close_tv
            val closeTv = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.close_tv)
            if (closeTv != null) {
                missingId = R.id.drag_handle_view
                // The drag handle, and further down the list content container, are only checked
                // for presence and are not passed into the binding.
                if (ViewBindings.findChildViewById<RoundView>(view, R.id.drag_handle_view) != null) {
                    missingId = R.id.items_rv
                    val itemsRv = ViewBindings.findChildViewById<RecyclerView>(view, R.id.items_rv)
                    if (itemsRv != null) {
                        missingId = R.id.list_content_container
                        if (ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.list_content_container)
                            != null
                        ) {
                            missingId = R.id.status_container
                            val statusContainer =
                                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.status_container)
                            if (statusContainer != null) {
                                missingId = R.id.status_pb
                                val statusPb = ViewBindings.findChildViewById<ProgressBar>(view, R.id.status_pb)
                                if (statusPb != null) {
                                    missingId = R.id.status_tv
                                    val statusTv =
                                        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.status_tv)
                                    if (statusTv != null) {
                                        missingId = R.id.title_tv
                                        val titleTv =
                                            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.title_tv)
                                        if (titleTv != null) {
                                            return ChoiceListBinding(
                                                view as ConstraintLayout, backIv, closeTv, itemsRv,
                                                statusContainer, statusPb, statusTv, titleTv
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getCrashUniqueIdentifier() = "bccldv"

    override fun setupViews() {
        tag = "BottomCustomChoiceListDialogView"
        with(binding as ChoiceListBinding) {
            backIv.setOnClickListener(ChoiceListClickListener(this@CustomChoiceListView, 0))
            closeTv.setOnClickListener(ChoiceListClickListener(this@CustomChoiceListView, 1))
            // The resource ID is resolved to pixels here. For example, a 300dp dimension at
            // density 2 gives a 600px tall list that fills the width. The new params replace any
            // the layout set.
            initialHeight?.let {
                itemsRv.layoutParams = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelSize(it)
                )
            }
        }
        DragUtils.attachDragListeners(dragHandler)
    }

    /**
     * textSizeRes and textColorRes are resource IDs, and visible decides whether the progress bar
     * ends up shown. The restyling itself happens in TextStyleUpdater, which is passed as
     * fadeOut's second argument.
     */
    fun showStatus(visible: Boolean, text: String, @DimenRes  textSizeRes: Int, @ColorRes textColorRes: Int) {
        (binding as ChoiceListBinding).statusTv.fadeOut(200,
            TextStyleUpdater(this, text, textSizeRes, textColorRes, visible)
        )
    }

    companion object {
        @JvmStatic
        fun setupList(dialog: CustomChoiceListView, adapter: RecyclerView.Adapter<*>) {
            val layoutManager = LinearLayoutManager(dialog.context)
            (dialog.binding as ChoiceListBinding).itemsRv.adapter = adapter
            (dialog.binding as ChoiceListBinding).itemsRv.layoutManager = layoutManager
        }
    }
}
