/*
 * Shows a tooltip with a device component's localized title above a tapped view. The tooltip is
 * built lazily from the data source's context and reused across taps. The title comes first from
 * the data source's callback, then from a string resource derived from the title. lastItem tracks
 * which item the tooltip was last anchored to, and a dismiss listener clears it, so a later tap on
 * the same item re-anchors instead of taking the other branch.
 */
package devicedetails

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.balloon.BalloonDismissListener
import app.balloon.PhotoSource
import app.balloon.TooltipAnchorListener
import app.balloon.TooltipBuilder
import app.details.BottomDeviceDetailsDialogView
import app.ui.actions.ResetAction
import app.util4.setBalloonText
import devicedetails.lists.DeviceComponent
import java.util.Locale
import kotlin.math.roundToInt

class DeviceDetailsTooltipHelper {

    /**
     * Must be assigned before showTooltip runs; both tooltip creation and title lookup read it.
     */
    lateinit var dataSource: BottomDeviceDetailsDialogView
    private var lastItem : DeviceComponent? = null
    /**
     * Created on the first call that has a context and reused afterwards; it stays null while the
     * data source has no optionalContext.
     */
    private var tooltip: PhotoSource? = null

    suspend fun showTooltip(item: DeviceComponent, anchorView: View) {
        val context = anchorView.context
        // With no resolvable title nothing happens, and no tooltip is even created.
        localizedTitle(context, item)?.let { localizedTitle ->
            if (tooltip == null) {
                tooltip = createTooltip()
            }
            tooltip?.let { tooltip ->
                setBalloonText(tooltip, localizedTitle)

                val location = IntArray(2)
                anchorView.getLocationOnScreen(location)
                // Centers the tooltip horizontally over the anchor: an anchor 200 px wide with a
                // tooltip 120 px wide gives 100 - 60 = 40. Before the tooltip has been measured
                // its width is 0, so the offset falls back to 0.
                val xOff = if (tooltip.getMeasuredWidth() == 0) 0 else anchorView.width / 2 - tooltip.getMeasuredWidth() / 2

                // A different item, or tooltip.f being false, re-anchors the tooltip to this view;
                // the same item again with tooltip.f true calls tooltip.c() instead.
                if ((lastItem != item) || !tooltip.f) {
                    tooltip.l(xOff, anchorView, 20)
                    // Let the tooltip draw outside of all its parents
                    var currInVal: View = tooltip.c.f
                    // Climbs until a parent is not a ViewGroup, so every ViewGroup ancestor up to
                    // the root stops clipping.
                    while (currInVal.parent is ViewGroup) {
                        (currInVal.parent as ViewGroup).let { p ->
                            p.clipChildren = false
                            p.clipToPadding = false
                            p.clipToOutline = false
                            currInVal = p
                        }
                    }

                    lastItem = item
                } else {
                    tooltip.c()
                }
            }
        }
    }

    /**
     * Returns null when the data source has no context, and showTooltip then does nothing for this
     * tap.
     */
    private fun createTooltip(): PhotoSource? {
        dataSource.optionalContext?.let { ctx ->
            val lifecycleOwner = (ctx as? AppCompatActivity?)
            val builder = TooltipBuilder(ctx).apply {
                // All dp values use the system display metrics rather than ctx's, and are rounded:
                // at density 2.75, -3 dp is -8.25, which rounds to -8.
                j = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).roundToInt()
                l = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -3f, Resources.getSystem().displayMetrics).roundToInt()
                m = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -3f, Resources.getSystem().displayMetrics).roundToInt()
                o = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, Resources.getSystem().displayMetrics).roundToInt()

                i = ContextCompat.getColor(ctx, com.bravovik.remotefortcl.R.color.color_device_details_balloon_arrow)
                c()
                a()
                b(12)
                q = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics)
                h = true
                p = ContextCompat.getColor(ctx, com.bravovik.remotefortcl.R.color.colorTooltipBackground)
                s = ContextCompat.getColor(ctx, com.bravovik.remotefortcl.R.color.colorTooltipText)
                R = 3
                v = 2.5f
                t = 13f
                // Throws if the font cannot be loaded.
                u = ResourcesCompat.getFont(ctx, com.bravovik.remotefortcl.R.font.satoshi_medium)!!
                A = true
                z = true
                // The value is in dp and converted with system metrics once: at
                // density 3, 100 dp becomes 300 px.
                b = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    100f,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
                D = lifecycleOwner
            }

            val balloon = PhotoSource(ctx, builder)
            // Runs through the dismiss listener, so after a dismissal the next tap counts as a new
            // item.
            val resetAction = ResetAction {
                lastItem = null
            }
            val anchorListener = TooltipAnchorListener(resetAction)
            val listener = BalloonDismissListener(balloon, anchorListener)
            balloon.d_2.setOnDismissListener(listener)
            return@createTooltip balloon
        }
        return null
    }

    /**
     * Resolution order is the callback's resolveTitle, then a string resource. The result is null
     * when the item has no title or neither source yields one.
     */
    private suspend fun localizedTitle(context: Context, item: DeviceComponent): String? {
        return item.itemTitle?.let { title ->
            dataSource.fetchCallback()?.resolveTitle(title)?.let {
                return@localizedTitle it
            }

            // Builds a resource name from the title, e.g. "Model: Name" → "model: name" →
            // "model:_name" → "device_detail_model__name".
            val detailStrHolder1 = "device_detail_" + title
                .lowercase(Locale.ROOT)
                .replace(" ", "_")
                .replace(":", "_")

            val detailStrHolder = detailStrHolder1
            // getIdentifier returns 0 when no such string resource exists in the app's package.
            val id = context.resources.getIdentifier(detailStrHolder, "string", context.packageName)

            if (id == 0) {
                println("TODO: Add $detailStrHolder to device information string resource!")
            }

            val stringId = if (id == 0) null else id
            stringId?.let { context.getString(stringId) }
        }
    }
}
