/*
 * Runs one of several UI jobs picked by the integer task code, casting the untyped slots receiver,
 * t and m to whatever that job expects. The two secondary constructors fix the code and slot order
 * for tasks 1 and 17, while other jobs come through the primary constructor. The jobs size and
 * centre a horizontal list, swap and fade in an icon, clear overlays, place views below a top bar,
 * wire a page's buttons, forward a voice command and run a scale animation. A code with no branch
 * of its own falls to the last one, and a slot of the wrong type throws ClassCastException inside
 * run.
 */
package app.youtube.tasks

import android.app.Activity
import android.content.Context
import androidx.lifecycle.lifecycleScope
import actions.ActionHandler
import app.dorvevex.LearnMoreSmartFragment
import app.dorvevex.WifiDescriptionUpdater
import app.touch.feedback.ScaleTouchListener
// The Wi-Fi learn-more page's binding; the page and its tasks call it by both names.
import com.bravovik.remotefortcl.databinding.LearnMoreSmartBinding as LearnMoreBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.dialog2.OverlayDialog
import app.remote.select2.VoiceCommandDialog
import app.voice.VoiceCommandHandler
import topstrip.TopStripCallbacks
import app.discovery.DispatchFunction
import actions.BindingRunnable
import actions.TouchPadFragment
import com.bumptech.glide.Glide
import ui.binding.RemoteBinding
import androidx.constraintlayout.widget.ConstraintLayout
import common.AppContext
import com.bravovik.remotefortcl.topbar.TopBarView
import remote.ui.OnlineRemoteFragment
import app.model.ConnectionType
import app.model.Metadata
import app.remote.select.updatePageIndicator
import app.remote.select.ZenveZaFragment
import app.util4.fadeIn
import com.bravovik.remotefortcl.zenveza.implementer.list.SmoothRecyclerView

// The tasks for screens not in the build yet sit in DispatchTask.rest.kt.
class DispatchTask(val receiver: Any?, val t: Any?, val m: Any?, val task: Int) : Runnable {

    /**
     * Task 1 takes the list to size, the item list to extend and the fragment whose adapter
     * receives both.
     */
    constructor(receiver: SmoothRecyclerView, m: ArrayList<*>, t: ZenveZaFragment) : this(receiver, t, m, 1)

    /** Fixes task 17, the Wi-Fi learn-more page's texts and buttons. */
    constructor(receiver: LearnMoreSmartFragment, t: LearnMoreBinding, m: Context) : this(receiver, t, m, 17)

    override fun run() {
        when (task) {
            1 -> {
                val rsrw = receiver as SmoothRecyclerView
                // measuredHeight is 0 until the list has been measured, so this task needs to run
                // after layout.
                val rsw = rsrw.measuredHeight
                val missingRemote = Metadata()
                missingRemote.label = "missing_remote"
                missingRemote.owner = ConnectionType.TV
                val items = m as ArrayList<Metadata>
                // The caller's list is changed in place, so each run appends another
                // missing_remote entry.
                items.add(missingRemote)
                val f = t as ZenveZaFragment
                val adapter = f.zenveZaAdapter
                // With no adapter nothing is sized, but the entry added above stays in the list.
                if (adapter != null) {
                    // A row is as tall as the list and as wide as a share of the screen.
                    adapter.itemHeight = rsw
                    adapter.items = items
                    // The result is truncated. For example, a 1100 px wide screen gives 500.
                    adapter.itemWidth = (Resources.getSystem().displayMetrics.widthPixels / 2.2).toInt()
                    // This copies the height set a few lines up, so it must come after that
                    // assignment.
                    adapter.itemLayoutHeight = adapter.itemHeight

                    val widthPixels = Resources.getSystem().displayMetrics.widthPixels
                    // Example: 1080 px width and an itemWidth of 500 leave 580, so each side gets
                    // 290.
                    val remaining = widthPixels - (f.zenveZaAdapter?.itemWidth ?: 250)
                    // side padding that centres one item
                    val p = remaining / 2
                    // With clipping off, neighbouring items draw into the side padding instead of
                    // being cut at it.
                    rsrw.clipToPadding = false
                    rsrw.setPadding(p, 0, p, 0)

                    f.implementerBinding?.let { binding ->
                        updatePageIndicator(f, binding, f.currRVPosition + 1)
                        fadeIn(binding.pageIndicator)
                    }
                }
            }

            16 -> {
                // The count is also the Glide model, and Glide loads an Int as a resource id.
                val pendingCommandsCount = receiver as Int
                val f = m as TouchPadFragment
                val rb = t as RemoteBinding

                // The picture reloads only when its drawable changed. The fade-in below runs
                // every time.
                if (f.pendingCount != pendingCommandsCount) {
                    f.pendingCount = pendingCommandsCount
                    // With no activity the new count is still stored, so a later call with the
                    // same count skips the reload.
                    f.activity?.let { activity ->
                        Glide
                            .with(activity)
                            .load(pendingCommandsCount)
                            .into(rb.iconView)
                    }
                }

                fadeIn(rb.iconView, 200)
            }

            5 -> {
                val l = receiver as MutableSet<OverlayDialog>
                l.remove(t as OverlayDialog)

                // Decor children matching DispatchFunction(12) are removed only once the last
                // overlay is gone; removing an overlay that is not in the set still runs this
                // check.
                if (l.isEmpty()) {
                    val v = (m as Activity).window.decorView as? ViewGroup
                    v?.apply {
                        // toList copies the matches first, so removeView does not change the
                        // children while they are being walked.
                        v.children.filter { DispatchFunction(12)(it) == true }.toList()
                            .let {
                                it.forEach { child -> v.removeView(child) }
                            }
                    }
                }
            }

            15 -> {
                val rbb = receiver as RemoteBinding
                val tb = t as TopBarView
                rbb.contentView.apply {
                    // The bar height is kept both as the view's tag and as its top margin before
                    // the follow-up in m runs.
                    tag = tb.measuredHeight
                    (rbb.contentView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = tb.measuredHeight
                }

                (m as BindingRunnable).run()
            }

            17 -> {
                val f = receiver as LearnMoreSmartFragment
                val binding = t as LearnMoreBinding
                // update runs in a coroutine on the main thread tied to the fragment's lifecycle,
                // while the touch listeners below are set at once, before it finishes.
                f.lifecycleScope.launch(
                    Dispatchers.Main
                ) {
                    WifiDescriptionUpdater(
                        m as Context,
                        binding,
                        f
                    ).update()
                }
                binding.connectBtn.setOnTouchListener(ScaleTouchListener(ActionHandler(f, 1)))
                binding.iconImage.setOnTouchListener(ScaleTouchListener(pressScale = 0.75f))
            }
            18 -> {
                ((receiver as TopStripCallbacks).callback as VoiceCommandHandler?)?.let {
                    // A null callback skips this; t is the spoken text and m the dialog it came
                    // from.
                    it.onVoiceCommand(t as String, m as VoiceCommandDialog)
                }
            }

            3 -> {
                // Both runnables are optional in animateScaleOut.
                (receiver as Runnable?)?.run()
                // The view scales back to 1 over 500 ms; the receiver runnable runs before the
                // animation starts, and m runs at its end.
                val imageView = t as View
                val animEnd = m as Runnable?
                imageView
                    .animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(500)
                    .withEndAction(animEnd)
                    .start()
            }

            else -> {
                (receiver as OnlineRemoteFragment).binding?.let { b ->
                    val labelView = b.labelView as ConstraintLayout
                    // If the binding is null the whole branch is skipped, including the runnable
                    // in m.
                    val location = IntArray(2)
                    val topBar = t as TopBarView
                    topBar.getLocationOnScreen(location)
                    val y = location[1].toFloat()
                    val px = AppContext.get().resources.displayMetrics.density
                    // Top padding is the bar height plus the bar's screen y divided by density: a
                    // 168 px bar at y 72 px with density 3 gives 168 + 24 = 192.
                    labelView.setPadding(0, topBar.measuredHeight + (y / px).toInt(), 0, 0)
                    (m as Runnable).run()
                }
            }
        }
    }
}
