/*
 * Drives two kinds of seek bar. Kind 0 floats a tooltip over a SlideshowSettingsFragment bar's
 * thumb, showing the value plus 2. That tooltip is kept in the fragment's photoSource and rebuilt
 * after its dismiss listener clears it. Touch start cancels the pending hide in hideJob, and touch
 * end schedules PreviewHideJob to dismiss it a second later. Any other kind updates a
 * TrackPreviewLayout's time text, pauses it during the drag and seeks only on release.
 */
package app.slideshow

import android.content.res.Resources
import android.util.TypedValue
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import app.balloon.BalloonDismissListener
import app.balloon.DismissBridge
import app.balloon.TooltipBuilder
import app.balloon.TooltipBuilderResult
import app.tooltip.setTooltipText
import com.bravovik.remotefortcl.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ui.player.TrackPreviewLayout

class SeekBarListener(
    private val kind: Int,
    private val owner: Any,
) : SeekBar.OnSeekBarChangeListener {
    /**
     * Only kind 0 uses this field. It holds the latest hide so a new touch can cancel it.
     */
    private var hideJob: Job? = null

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (kind) {
            0 -> run {
                val b = owner as SlideshowSettingsFragment

                // Nothing to place until the bar has been measured
                if (seekBar.measuredWidth == 0) return
                // A fragment without a context ignores the change.
                val context = b.context ?: return
                // The stored tooltip is reused; a new one is built and stored only when
                // photoSource is null.
                val balloon = b.photoSource ?: run {
                    val builder = TooltipBuilder(context).apply {
                        arrowSize = com.bumptech.glide.c_2.u(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                10f,
                                Resources.getSystem().displayMetrics
                            )
                        )
                        useWrapWidth()
                        useWrapHeight()
                        arrowPosition = 0.5f
                        setPaddingDp(4)
                        cornerRadius = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            4.0f,
                            Resources.getSystem().displayMetrics
                        )
                        backgroundColor = ContextCompat.getColor(context, R.color.colorTooltipBackground)
                        textColor = ContextCompat.getColor(context, R.color.colorTooltipText)
                        arrowOrientation = 1

                        val font = ResourcesCompat.getFont(context, R.font.satoshi_medium)!!
                        textTypeface = font
                        isRtlSupport = isRtlSupport
                    }
                    val tooltip = TooltipBuilderResult(context, builder)
                    // Clearing photoSource on dismiss makes the next change build a fresh tooltip.
                    val dismissListener = BalloonDismissListener { b.photoSource = null }
                    tooltip.popupWindow.setOnDismissListener(DismissBridge(tooltip, dismissListener))
                    b.photoSource = tooltip
                    tooltip
                }

                // 1. Correct width measurement
                val barWidth = seekBar.width - seekBar.paddingLeft - seekBar.paddingRight

                // 2. Prepend and append three spaces to the value to prevent character clipping
                val pad = 3
                val padding = " ".repeat(pad)
                // For example, progress 5 gives "   7   ", length 7.
                val spaceString = "$padding${seekBar.progress + 2}$padding"

                // 3. Calculate the tooltip position above the thumb
                val position = seekBar.paddingLeft + (barWidth * progress / seekBar.max) -
                        (spaceString.length * 2 * Resources.getSystem().displayMetrics.density).toInt()

                // Example: width 232 with 16 padding each side gives barWidth 200. Progress 5 of
                // max 10 adds 100 to 16, then 7 × 2 × density 2 = 28 is subtracted, giving 88 px.
                balloon.setTooltipText(spaceString)
                if (!balloon.isShowing) {
                    // The card starts hidden so the move from showAt to TooltipShowJob's update is
                    // not seen; that job sets alpha 1 after about 200 ms.
                    balloon.binding.card.alpha = 0f
                    balloon.showAt(
                        position, seekBar, 0
                    )
                    b.lifecycleScope.launch {
                        TooltipShowJob(balloon, seekBar, position).run()
                    }
                } else {
                    balloon.update(seekBar, position)
                }
            }

            else -> run {
                val tpl = owner as TrackPreviewLayout
                val binding = tpl.binding
                val time = TrackPreviewLayout.formatTime(progress)
                binding.currentTimeText.text = time
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        when (kind) {
            0 -> run {
                // Cancelling the hide set by the last release keeps the tooltip up while dragging.
                // The job is null on the first touch.
                hideJob?.cancel()
            }
            else -> run {
                val tpl = owner as TrackPreviewLayout
                tpl.paused = true
            }
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        when (kind) {
            0 -> run {
                val b = owner as SlideshowSettingsFragment
                // The reference is replaced without cancelling; the next touch start cancels the
                // job stored here.
                hideJob = b.lifecycleScope.launch {
                    PreviewHideJob(b).run()
                }
            }

            else -> run {
                val b = owner as TrackPreviewLayout
                val callback = b.callback
                callback?.let {
                    val progress = seekBar.progress
                    // The seek happens once, with the final progress. Without a callback there is
                    // no seek, but paused is still cleared.
                    it.onSeekTo(b, progress)
                }

                b.paused = false
            }
        }
    }
}
