/*
 * Runs one of several small UI or async steps as a Runnable, choosing the branch by the integer
 * task code and casting receiver and argument to the types that branch needs. Fields are read only
 * when run() is called, so an instance can be posted and run later, and a wrong receiver or
 * argument type fails at that point with a ClassCastException.
 */
package app.dispatch

import ads.BannerAds
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.GridSpacingDecoration
import app.dialogs.IconGridView
import app.util4.fadeIn
import com.bravovik.remotefortcl.R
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
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Callable
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Runs one of a fixed set of small tasks, selected by [task], on [receiver] with an optional [argument].
 */
class TaskDispatcher(
        @JvmField val task: Int, @JvmField val receiver: Any?, @JvmField val argument: Any?
) : Runnable {

    // addProvider (task 12) is in TaskDispatcher.rest.kt: its library types are not built.


    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Task codes with no branch do nothing.
        when (task) {
            13 -> {
                val input: View = ((receiver as BottomInputDialog).binding as BottomInputBinding).inputET
                // The delayed post is queued before the argument runs, and a null argument is
                // skipped.
                input.postDelayed(DeferredViewTask(input, 8), 200L)
                (argument as Runnable?)?.run()
            }
            3 -> {
                val source = receiver as TaskCompletionSource<Any?>
                val callable = argument as Callable<*>
                try {
                    // The Callable runs on whichever thread runs this Runnable.
                    source.setResult(callable.call())
                } catch (e: Exception) {
                    source.setException(e)
                    // After the task is failed, the exception is also rethrown wrapped, so the
                    // running thread sees the failure too; Errors are not caught here.
                    throw RuntimeException(e)
                }
            }
            9 -> {
                (receiver as ConstraintLayout).requestLayout()
                // requestLayout only schedules a layout pass, so this callback runs before the new
                // layout is applied.
                val onLaidOut = argument as Function0<*>?
                onLaidOut?.invoke()
            }
            // The other tasks are in TaskDispatcher.rest.kt: their screens are not built yet.
            18 -> {
                val recyclerView = receiver as RecyclerView
                val width = recyclerView.width
                val gridView = argument as IconGridView
                val itemSize = gridView.resources.getDimensionPixelSize(R.dimen.list_item_grid_iv_size)
                val minGap = gridView.resources.getDimensionPixelSize(R.dimen.min_grid_gap)
                val maxGap = gridView.resources.getDimensionPixelSize(R.dimen.max_grid_gap)
                // Fits as many items as possible with at least minGap between them, and never
                // fewer than one column; for example, width 1000, item 200 and minGap 20 give 1020
                // / 220 = 4 columns, then a gap of 200 / 3 = 66, which is clamped to maxGap if it
                // is larger.
                val columns = Math.max(1, (width + minGap) / (itemSize + minGap))
                // Spread the spare width between the columns, kept within the allowed gap range
                val gap = (if (columns > 1)
                    (width - itemSize * columns).toFloat() / (columns - 1) else 0.0f).toInt().coerceIn(minGap,
                        maxGap)
                // The layout manager and the decoration share the same column count, so the
                // spacing lines up with the spans.
                recyclerView.layoutManager = GridLayoutManager(gridView.context, columns)
                recyclerView.adapter = gridView.gridAdapter
                recyclerView.setHasFixedSize(true)
                recyclerView.addItemDecoration(GridSpacingDecoration(columns, gap))
                fadeIn(recyclerView)
            }
            7 -> {
                val activity = receiver as DiscoveryActivity
                // The argument must be a non-null String, and the created banner is kept on the
                // activity.
                activity.adView = BannerAds.createBannerAdDefault(activity, activity.binding.adsContainer, argument as String, 24)
            }
            17 -> {
                val dialog: BaseDialogView = receiver as QuickInputDialog
                val insetsRef = Ref.ObjectRef<Any?>()
                val lastInset = Ref.IntRef()
                // These are fresh holders shared only with this listener, so each run starts from
                // its own state, with lastInset at -1.
                lastInset.element = -1
                ViewCompat.setOnApplyWindowInsetsListener(dialog, InsetsListener(lastInset, insetsRef, dialog, 2))
                // Requesting insets makes the framework send them to the listener that was just
                // set.
                ViewCompat.requestApplyInsets(dialog)
                (dialog.binding as QuickInputBinding).inputField.inputType = 524432
                val input: View = (dialog.binding as QuickInputBinding).inputField
                // This is the same delayed step as task 13, queued before the rest of the show
                // sequence runs.
                input.postDelayed(DeferredViewTask(input, 8), 200L)
                // The argument is the rest of the dialog's show sequence.
                (argument as Runnable).run()
            }
        }
    }
}
