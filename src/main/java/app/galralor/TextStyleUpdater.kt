/*
 * Applies new status text, size and color to a CustomChoiceListView, shows or hides its progress
 * bar, and fades the text back in. showStatus passes it to fadeOut.
 */
package app.galralor

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import app.util4.fadeIn
import app.util4.fadeOut
import ui.binding.ChoiceListBinding

class TextStyleUpdater(
    val owner: CustomChoiceListView,
    val text: String,
    @DimenRes val textSizeRes: Int,
    @ColorRes val textColorRes: Int,
    val visible: Boolean
) : Runnable {

    override fun run() {
        val binding = owner.binding as ChoiceListBinding
        binding.statusTv.text = text
        val res = owner.resources
        // textSize takes sp, so the pixel dimension is divided by scaledDensity. For example, 28px
        // at scaledDensity 2 gives 14sp.
        binding.statusTv.textSize =
            res.getDimension(textSizeRes) / res.displayMetrics.scaledDensity
        binding.statusTv.setTextColor(ContextCompat.getColor(owner.context, textColorRes))
        // The bar fades in only from alpha 0 and out only from a nonzero alpha, so a repeat call
        // with the same visible value leaves it alone.
        if (visible && binding.statusPb.alpha == 0f) {
            binding.statusPb.fadeIn()
        } else if (!visible && binding.statusPb.alpha != 0f) {
            binding.statusPb.fadeOut()
        }
        binding.statusTv.fadeIn(200)
    }

}
