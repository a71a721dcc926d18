/*
 * Builds the binding for a normal features-action list item by inflating the layout, optionally
 * attaching it to the given parent, and looking up the four required child views to wrap them with
 * the root. The object is itself a function of shape (LayoutInflater, ViewGroup?, Boolean), so it
 * can be passed wherever such a binding factory is expected.
 */
package app.ui.topbar

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.addtomodulesssss.views.RoundView
import com.bravovik.remotefortcl.databinding.ListItemFeaturesActionsNormalBinding

object FeaturesActionsInflater : (LayoutInflater, ViewGroup?, Boolean) -> ListItemFeaturesActionsNormalBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): ListItemFeaturesActionsNormalBinding {
                // Inflating with attachToRoot false still lets the parent supply layout params,
                // and attaching is done by hand next. When p3 is true, p2 must be non-null,
                // otherwise the !! throws.
                val view = p1.inflate(R.layout.list_item_features_actions_normal, p2, false)
                if (p3) {
                    p2!!.addView(view);
                }
                // Each lookup fails fast with a NullPointerException naming the missing ID, so a
                // layout edit that drops or renames a child breaks here and not later at use.
                val newFeatureRedDot = ViewBindings.findChildViewById<RoundView>(view, R.id.new_feature_red_dot)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.new_feature_red_dot)}"
                        )
                val optionalIV = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.optionalIV)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.optionalIV)}"
                        )
                val selectedItemIndicatorIV = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.selectedItemIndicatorIV)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.selectedItemIndicatorIV)}"
                        )
                val titleTV = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.titleTV)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.titleTV)}"
                        )
                // The root of the layout must be a ConstraintLayout, or this cast throws.
                return ListItemFeaturesActionsNormalBinding(
                        view as ConstraintLayout, newFeatureRedDot, optionalIV, selectedItemIndicatorIV, titleTV
                    )
    }
}
