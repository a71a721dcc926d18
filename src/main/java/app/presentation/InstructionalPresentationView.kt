package app.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bravovik.remotefortcl.R
import me.relex.circleindicator.CircleIndicator2
import ui.binding.ItemBinding

/**
 * A view that presents some instructional data through a recycler-view.
 */
class InstructionalPresentationView(context: Context) : ConstraintLayout(context) {

    /**
     * Starts as null. Setting it hands it to the adapter, whose rows are bound from it.
     */
    var callback: PresentationCallback? = null
        set(value) { field = value; adapter.model = value; adapter.notifyDataSetChanged() }

    val adapter = PresentationListAdapter()
    /**
     * Each required child is looked up in turn, and missingId is advanced before each lookup, so
     * the exception names the first absent view.
     */
    val binding : ItemBinding = run {
        val view = View.inflate(context, R.layout.instructional_presentation_view, this)
        // the id being looked up, reported if the view is missing
        var missingId = R.id.closeIV
        val closeIV = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
        if (closeIV != null) {
            missingId = R.id.itemsRV
            val itemsRV = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
            if (itemsRV != null) {
                missingId = R.id.pageIndicator
                val pageIndicator = ViewBindings.findChildViewById<CircleIndicator2>(view, missingId)
                if (pageIndicator != null) {
                    return@run ItemBinding(view, closeIV, itemsRV, pageIndicator, 2)
                }
            }
        }
        // Reached only when a lookup returned null; the id is turned into its resource name for a
        // readable message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The cast assumes binding.iconView holds an AppCompatImageView.
     */
    val closeButton : AppCompatImageView get() {
        return binding.iconView as AppCompatImageView
    }

    private fun setStyle(attrs: AttributeSet) {
    }
}
