/*
 * Posted from CastMediaFragment.onViewCreated in one of two modes, chosen by the order of
 * constructor arguments. FIRST_LAYOUT sizes the grid container to the root's measured height and
 * computes a negative headerOffset from it and 300dp. It passes that offset to animateConstraint,
 * pinning the container's top to its parent's bottom with no duration. It then pins
 * assetContainer's bottom to the grid's top and installs touch listeners on the container and the
 * RecyclerView. Empty mode only reads assetContainer's height.
 */
package app.media.list

import android.content.res.Resources
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import app.listeners.animateConstraint
import com.bravovik.remotefortcl.databinding.CastMediaFragmentBinding

/**
 * The primary constructor is private, so the mode is set only through the two overloads below.
 */
class LayoutSetupTask private constructor(
    val mode: Mode1, val binding: CastMediaFragmentBinding, val fragment: CastMediaFragment
) : Runnable {

    // Define the possible modes as an enum
    enum class Mode1 {
        Empty, FIRST_LAYOUT
    }

    constructor(fragment: CastMediaFragment, binding: CastMediaFragmentBinding) : this(
        mode = Mode1.Empty,
        binding = binding,
        fragment = fragment
    )

    /**
     * Same types as the constructor above in reverse order; passing binding first selects
     * FIRST_LAYOUT.
     */
    constructor(binding: CastMediaFragmentBinding, fragment: CastMediaFragment) : this(
        mode = Mode1.FIRST_LAYOUT,
        binding = binding,
        fragment = fragment
    )

    override fun run() {
        when (mode) {
            Mode1.FIRST_LAYOUT -> {
                // Valid only after a layout pass, which is why this runs from a posted runnable.
                val rootHeight = binding.root.measuredHeight
                val v = binding.gridContainerView
                v.layoutParams.height = rootHeight
                // For example, height 2400 px at density 3 gives (2400 - 900) * -1 = -1500.
                fragment.headerOffset = (rootHeight - (300f * Resources.getSystem().displayMetrics.density).toInt()) * -1
                v.animateConstraint(
                    ConstraintSet.TOP,
                    ConstraintSet.BOTTOM,
                    v.parent as View,
                    ConstraintSet.BOTTOM,
                    fragment.headerOffset,
                    0L,
                    {
                        binding.assetContainer
                            .animateConstraint(
                                ConstraintSet.BOTTOM,
                                ConstraintSet.BOTTOM,
                                binding.gridContainerView,
                                ConstraintSet.TOP,
                                0,
                                0L,
                                null,
                            )
                    }
                )

                // The fragment's volume container uses member 0; the grid container and the
                // RecyclerView use members 1 and 2.
                v.setOnTouchListener(PlayerTouchListener(fragment, 1))
                binding.rv.setOnTouchListener(PlayerTouchListener(fragment, 2))
            }

            Mode1.Empty -> {
                val h = binding.assetContainer.layoutParams.height
            }
        }
    }


}
