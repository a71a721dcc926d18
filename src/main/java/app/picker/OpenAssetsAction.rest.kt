// The branch of OpenAssetsAction.kt that opens the slideshow's settings (SlideshowSettingsFragment,
// not built yet); this file stays out of the build (see README.md) until it is.
import app.slideshow.SlideshowSettingsFragment

                    else -> {
                        val bundle =
                            Bundle()
                        bundle.putSerializable("slideshow_assets", assets)
                        val b = (when (branchId) {
                            0 -> source
                            1 -> source
                            else -> source
                        }.activity)!!
                        val isRtl = (b.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL)
                        val exitTransition =
                            if (isRtl) R.anim.fragment_switch_exit_to_right else R.anim.fragment_switch_exit_to_left
                        val enterTransition =
                            if (isRtl) R.anim.fragment_switch_enter_from_left else R.anim.fragment_switch_enter_from_right
                        val popExitTransition =
                            if (isRtl) R.anim.fragment_switch_exit_to_left else R.anim.fragment_switch_exit_to_right
                        val popEnterTransition =
                            if (isRtl) R.anim.fragment_switch_enter_from_right else R.anim.fragment_switch_enter_from_left
                        b.supportFragmentManager.beginTransaction().setCustomAnimations(
                            enterTransition,
                            exitTransition,
                            popEnterTransition,
                            popExitTransition
                        ).replace(
                            R.id.fragmentContainerView,
                            SlideshowSettingsFragment::class.java,
                            bundle,
                            "curr_frag"
                        ).addToBackStack("slideshow_settings_fragment")
                            .commit()
                    }
