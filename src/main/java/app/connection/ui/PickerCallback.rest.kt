// The kinds of PickerCallback.kt whose classes are not built yet (the slideshow's music preview,
// the top strip's items) and its preview builder; this file stays out of the build (see README.md)
// until they are.
package app.connection.ui

import actions.ClickAction
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.work.c_2
import animations.fadeIn
import animations.fadeOut
import com.google.firebase.storage.StorageReference
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.topstrip.top.TopStripView
import databinding.DialogTrackListBinding
import databinding.MusicTrackPreviewViewBinding
import dialogs.StatusDialog
import extensions.applyConstraints
import extensions.capitalizeFirst
import extensions.constrainTo
import feedback.ButtonFeedbackActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.slideshow.SeekBarListener
import player.ui.PlaybackActions
import musicplayer.TrackPreviewController
import prefs.PrefsManager
import runnables.DelayedAction
import stripfragments.TopStripItemsFragment
import stripitems.StripItemsView
import stripitemsdata.ItemsResultCoroutine
import stripitemsdata.StripItemsLoader
import striptasks.StripLayoutTask
import topstripcontrol.TopStripController
import touch.PressTouchListener
import actions.TouchPadFragment
import trackpreview.TrackPreviewView
import tracks.MusicTrack

            1 -> {
                val totalSeconds = value as Int
                val controller = source as TrackPreviewController
                val track = target as MusicTrack
                val preview: TrackPreviewView
                // Reuses the controller's preview and creates one only when none exists.
                if (controller.preview != null) {
                    preview = controller.preview!!
                } else {
                    val created = createPreview(controller)
                    if (created == null) {
                        // onPreviewShown is still called when no preview could be created.
                        controller.onPreviewShown()
                        return
                    }
                    preview = created
                }
                // Fades in only when the preview is hidden or fully transparent.
                if (preview.alpha == 0.0f || preview.visibility == View.GONE) {
                    preview.fadeIn()
                }
                preview.setTotalSeconds(totalSeconds)
                preview.refreshTimeLabels()
                preview.binding.trackTv.text = track.displayName
                // A newly shown track starts with the seek bar at zero.
                preview.binding.timestampSeekBar.progress = 0
                controller.onPreviewShown()
            }

            3 -> {
                val result = value as Result<*>
                val error = result.exceptionOrNull()
                val callback = target as PlaybackActions
                if (error == null) {
                    val activity = (source as TrackPreviewController).fragment.activity
                    (activity as? ButtonFeedbackActivity)?.playButtonFeedback()
                    callback.invoke(null)
                } else {
                    callback.invoke(error as? Exception)
                }
            }

            // Nothing is built when the strip container, the touch pad or its context is missing.
            4 -> {
                val bankItems = value as HashMap<*, *>
                val controller = source as TopStripController
                val container = controller.getStripContainer()
                if (container != null) {
                    val touchPad = (controller.host as TouchPadFragment?)?.binding?.touchPad
                    if (touchPad != null) {
                        val context = touchPad.context
                        if (context != null) {
                            val itemsView = StripItemsView(context)
                            val itemsFragment = target as TopStripItemsFragment
                            itemsFragment.itemsView = itemsView
                            itemsView.setCallback(itemsFragment)
                            itemsView.setCollectionDelegate(itemsFragment)
                            val savedItems = PrefsManager.getInstance().getMap("touch_pad_top_strip_items")
                            itemsView.closeListener = c_2(itemsFragment, 1)
                            // The items view stays invisible until the posted layout task runs.
                            itemsView.visibility = View.INVISIBLE
                            container.visibility = View.VISIBLE
                            container.bringToFront()
                            // Posted so the task runs on a later main-loop pass, after the
                            // container's visibility change.
                            container.post(StripLayoutTask(container, itemsView, bankItems, savedItems, 2))
                        }
                    }
                }
            }

            5 -> {
                val index = value as Int
                // Here the target is the items map and the value is the selected index.
                TopStripView.selectItem(source as TopStripView, target as HashMap<*, *>, index)
            }

            else -> {
                // Every kind not matched above lands here. The result is dropped when the loader
                // has no fragment or no safeLifecycleScope.
                val result = value as Result<*>
                val loader = source as StripItemsLoader
                val fragment = loader.fragment
                if (fragment != null) {
                    val scope = fragment.safeLifecycleScope
                    if (scope != null) {
                        scope.launch(Dispatchers.Main, block = ItemsResultCoroutine(result, loader, target as String))
                    }
                }
            }
        }
    }

    /**
     * Returns null when there is no anchor, or its parent is not a ConstraintLayout holding view
     * 12221.
     */
    private fun createPreview(controller: TrackPreviewController): TrackPreviewView? {
        val anchor = controller.anchorView ?: return null
        val constraintParent = anchor.parent as? ConstraintLayout
        // 12221 is the id of the sibling view the preview is placed above
        val aboveView = constraintParent?.findViewById<View>(12221) ?: return null
        val group = anchor.parent as? ViewGroup ?: return null
        // Clipping is turned off on the parent so the preview is not cut where it extends past the
        // parent's bounds.
        group.clipChildren = false
        group.clipToOutline = false
        group.clipToPadding = false
        val preview = TrackPreviewView(group.context)
        val view = View.inflate(preview.context, R.layout.music_track_preview_view, preview)
        preview.binding = MusicTrackPreviewViewBinding.bind(view)
        val touchListener = PressTouchListener(ClickAction(preview, 8))
        preview.tag = 99123
        // -1 is MATCH_PARENT width; the height is 250 px.
        preview.layoutParams = ConstraintLayout.LayoutParams(-1, 250)
        preview.binding.timestampSeekBar.setOnSeekBarChangeListener(SeekBarListener(preview, 1))
        preview.binding.statusContainerIv.setOnTouchListener(touchListener)
        preview.setCallback(controller)
        // Starts transparent so the fadeIn below animates from zero.
        preview.alpha = 0.0f
        preview.tag = 99120
        group.addView(preview)
        // The margin is 24dp converted to pixels: at density 2.75 that is 66.
        preview.constrainTo(4, aboveView, 3, (24.0f * Resources.getSystem().displayMetrics.density).toInt())
        preview.constrainTo(6, preview.parent as View, 6, 0)
        preview.applyConstraints()
        preview.fadeIn()
        preview.post(DelayedAction(8, controller, preview))
        return preview
    }
}
