/*
 * Handles clicks on the slideshow settings screen by kind: 0 opens a music list sheet, 1 a
 * resolution list sheet, and any other kind moves to the cast screen. Both sheets are
 * ListSheetDialog instances set up the same way (title, draggable, close on outside tap) and
 * pushed before their contents are filled. The cast branch packs the fragment's assets,
 * resolution, duration bar value and preview state into SlideshowCastArgs and replaces the current
 * fragment, adding a back stack entry that BackPressHandler kind 0 pops.
 */
package app.slideshow

import android.media.AudioAttributes
import android.os.Bundle
import android.util.Size
import android.view.View
import app.dorvizo.DorviZoFragment
import app.dorvizo.SlideshowCastArgs
import app.listdialog.ListSheetDialog
import app.resolution.ResolutionOption
import app.ui.actions.CallbackDispatcher
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.ListSheetDialogBinding as DialogBinding

class ClickHandler(
    private val owner: SlideshowSettingsFragment,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(it: View) {
        val b = owner
        when (kind) {
            0 -> {
                val activity = b.activity
                if (activity != null) {
                    // The preview's media player that each open installs is in
                    // ClickHandler.rest.kt: the preview's views are not in the tree.
                    val player = b.audioPlayer
                    // The action gets the sheet only at the end, after the title, adapter and
                    // status are in place.
                    val action = CallbackDispatcher(player, 6)
                    val trackList = player.playlistState
                    val dialog = ListSheetDialog(activity)
                    (dialog.binding as DialogBinding).titleText.setText(R.string.select_music)
                    dialog.setDraggable(true)
                    dialog.closeOnOutsideTap = true
                    dialog.dismissOnTap = true
                    ListSheetDialog.attachAdapter(dialog, trackList.adapter)
                    dialog.push()
                    val status = dialog.context.getString(R.string.fetching_tracks)
                    // The status is switched on after push() and before the action receives the
                    // sheet.
                    dialog.showStatus(
                        true,
                        status,
                        R.dimen.external_volume_dialog_status_normal_size,
                        R.color.colorGenericStatus
                    )
                    action.invoke(dialog)
                }
            }
            1 -> {
                val activity = b.activity
                if (activity != null) {
                    val controller = b.resolutionController
                    val dialog = ListSheetDialog(activity)
                    (dialog.binding as DialogBinding).titleText.setText(R.string.select_resolution)
                    dialog.setDraggable(true)
                    dialog.closeOnOutsideTap = true
                    dialog.dismissOnTap = true
                    val adapter = controller.adapter
                    ListSheetDialog.attachAdapter(dialog, adapter)
                    (dialog.binding as DialogBinding).headerView.visibility = View.GONE
                    // This overrides the true set above, so the resolution sheet is pushed with
                    // dismissOnTap false while the music sheet keeps it true.
                    dialog.dismissOnTap = false
                    dialog.push()
                    // Two fixed options, medium at 640×480 and high at 1280×720, are built on each
                    // click and assigned only after push().
                    val medium = ResolutionOption(
                        R.string.medium_resolution_title,
                        R.string.medium_resolution_subtitle,
                        R.drawable.resolution_medium,
                        4.0f,
                        2000000,
                        Size(640, 480)
                    )
                    val high = ResolutionOption(
                        R.string.high_resolution_title,
                        R.string.high_resolution_subtitle,
                        R.drawable.resolution_high,
                        30.0f,
                        5000000,
                        Size(1280, 720)
                    )
                    val options = listOf(medium, high)
                    adapter.items = options
                    // The range covers positions 0 to 1, the size of the new list.
                    adapter.notifyItemRangeChanged(0, options.size)
                }
            }

            else -> run {
                // Nothing happens unless slideshowAssets, resolution and binding are all non-null
                // and the fragment still has an activity.
                b.apply {
                    slideshowAssets?.let { assets ->
                        resolution?.let { res ->
                            binding?.let {
                                // The progress is offset by 2, so 0 gives 2 and 5 gives 7.
                                // SeekBarListener adds the same 2 to its tooltip text, so the
                                // number shown is the number sent.
                                val fps = it.photoDurationSeekBar.progress + 2

                                val transferPackage = SlideshowCastArgs()
                                transferPackage.assets = assets
                                transferPackage.resolution = res
                                transferPackage.fps = fps
                                transferPackage.previewState = previewState

                                activity?.let { act ->
                                    val args = Bundle().apply {
                                        // putSerializable compiles here only because
                                        // SlideshowCastArgs is Serializable.
                                        putSerializable("slideshow_cast_package", transferPackage)
                                    }

                                    // Custom slide-in/out animation resources
                                    var isRtl = false
                                    // The layout direction mirrors the animations. Left to right,
                                    // the new fragment enters from the right and the old one exits
                                    // to the left; right to left, the sides swap.
                                    if (act.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                                        isRtl = true
                                    }
                                    val nextIn = if (isRtl) R.anim.fragment_switch_exit_to_right else R.anim.fragment_switch_exit_to_left
                                    val nextOut = if (isRtl) R.anim.fragment_switch_enter_from_left else R.anim.fragment_switch_enter_from_right
                                    val prevIn = if (isRtl) R.anim.fragment_switch_exit_to_left else R.anim.fragment_switch_exit_to_right
                                    val prevOut = if (isRtl) R.anim.fragment_switch_enter_from_right else R.anim.fragment_switch_enter_from_left

                                    val fm = act.supportFragmentManager
                                    // setCustomAnimations takes enter, exit, popEnter and popExit
                                    // in that order. Popping slideshow_cast_fragment therefore
                                    // plays the reverse: left to right, the settings fragment
                                    // re-enters from the left while the cast fragment exits to the
                                    // right.
                                    fm.beginTransaction()
                                        .setCustomAnimations(nextOut, nextIn, prevOut, prevIn)
                                        .replace(R.id.fragmentContainerView, DorviZoFragment::class.java, args, "curr_frag")
                                        .addToBackStack("slideshow_cast_fragment")
                                        .commit()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
