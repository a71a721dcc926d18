package app.picker

import android.os.Bundle
import android.view.View
import ads2.PelreLixBaseActivity
import app.connection.ui.MediaFileInfo
import app.media.list.CastMediaFragment
import com.bravovik.remotefortcl.R

class OpenAssetsAction (
    val source: CastSelectionFragment,
    val assets: ArrayList<MediaFileInfo>,
    val branchId: Int
   ) :
    Function0<Unit> {
    /**
     * All three branchId arms yield source, so each when evaluates to source.activity. Nothing
     * happens if the fragment has no activity or the activity is not the container.
     */
    override fun invoke() {
        if (when (branchId) {
                0 -> source
                1 -> source
                else -> source
            }.activity != null) {
            if ((when (branchId) {
                    0 -> source
                    1 -> source
                    else -> source
                }.activity is PelreLixBaseActivity)) {
                (when (branchId) {
                    0 -> source
                    1 -> source
                    else -> source
                }.activity as PelreLixBaseActivity).delegate.onFragmentSwitch()
                // Branch 0 opens CastMediaFragment with "media_assets"; every other branch opens
                // SlideshowSettingsFragment with "slideshow_assets". Both replace the container
                // under the tag "curr_frag".
                when (branchId) {
                    0 ->
                    {
                        val bundle =
                            Bundle()
                        // The list and every element in it must be Serializable for the bundle to
                        // hold them.
                        bundle.putSerializable("media_assets", assets)
                        // Checked non-null above.
                        val b = (when (branchId) {
                            0 -> source
                            1 -> source
                            else -> source
                        }.activity)!!
                        // In RTL layouts the animations are mirrored: going forward exits to the
                        // right and enters from the left, and going back reverses this.
                        val isRtl = (b.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL)
                        val exitTransition =
                            if (isRtl) R.anim.fragment_switch_exit_to_right else R.anim.fragment_switch_exit_to_left
                        val enterTransition =
                            if (isRtl) R.anim.fragment_switch_enter_from_left else R.anim.fragment_switch_enter_from_right
                        val popExitTransition =
                            if (isRtl) R.anim.fragment_switch_exit_to_left else R.anim.fragment_switch_exit_to_right
                        val popEnterTransition =
                            if (isRtl) R.anim.fragment_switch_enter_from_right else R.anim.fragment_switch_enter_from_left
                        // The arguments go in the order enter, exit, popEnter, popExit; swapping
                        // any of them reverses the direction of the forward or back animation.
                        b.supportFragmentManager.beginTransaction().setCustomAnimations(
                            enterTransition,
                            exitTransition,
                            popEnterTransition,
                            popExitTransition
                        )
                            .replace(
                                R.id.fragmentContainerView,
                                CastMediaFragment::class.java,
                                bundle,
                                "curr_frag"
                            ).addToBackStack("media_cast_fragment").commit()
                    }

                    // Any other branch (the slideshow's settings) is in OpenAssetsAction.rest.kt
                    // until that screen is built.
                }
            }
        }
    }
}
