package androidx.work

import com.bravovik.remotefortcl.instructionsnew.InstructionsActivityNew

// Runs one small task posted on a view; kind selects the task, owner is its argument. Only the
// kind the built screens post is here.
class c_2(
    @JvmField val owner: Any?,
    @JvmField val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            7 -> {
                val activity = owner as InstructionsActivityNew
                val pad = activity.binding.selectButton
                // The D-pad splits its touches at its centre, known once it is laid out (this is
                // posted on it): 0 before layout.
                activity.touchStartX = (pad.measuredWidth * 0.5).toFloat()
                activity.touchStartY = (pad.measuredHeight * 0.5).toFloat()
            }
        }
    }
}
