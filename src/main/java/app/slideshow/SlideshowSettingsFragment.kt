/*
 * Fragment where the user configures a slideshow: photo duration, music and resolution.
 * onCreateView checks that every required view exists, binds the layout, reads the asset list from
 * the arguments and wires the touch listeners. The create button stays disabled until
 * setResolution is called. onResume closes the screen when no assets arrived and reapplies stored
 * choices to the new view. onStop and onDestroy stop and release the preview audio player.
 */
package app.slideshow

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.preview.SlideshowPreviewState
import app.resolution.ResolutionCallbacks
import app.resolution.ResolutionController
import app.resolution.ResolutionOption
import app.touch.feedback.ScaleTouchListener
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.addtomodulesssss.views.AppButtonView
import com.bravovik.remotefortcl.viewsused.AppToolbarView
import java.io.Serializable
import player.ui.TrackPreviewPlayer
import java.util.ArrayList
import text.StringHelpers
import com.bravovik.remotefortcl.databinding.FragmentSlideshowSettingsBinding as DialogBinding

class SlideshowSettingsFragment : Fragment() {

    /**
     * Taken from the "slideshow_assets" argument. If it is still null in onResume, the fragment
     * pops itself off the back stack.
     */
    var slideshowAssets: ArrayList<*>? = null
    var binding: DialogBinding? = null
    val resolutionController = ResolutionController()
    var previewState: SlideshowPreviewState? = null
    var resolution: ResolutionOption? = null
    /**
     * Registered with the activity's back dispatcher in onCreateView, with this fragment as the
     * lifecycle owner.
     */
    val backCallback = BackPressHandler(this, 0)

    val audioPlayer = TrackPreviewPlayer(this)

    /**
     * The index given to ClickHandler tells the music, resolution and create targets apart, and
     * each listener wraps its handler in ScaleTouchListener.
     */
    val musicTouchListener = ScaleTouchListener(ClickHandler(this, 0))

    val resolutionTouchListener = ScaleTouchListener(ClickHandler(this, 1))

    val createTouchListener = ScaleTouchListener(ClickHandler(this, 2))

    /**
     * The controller gets this fragment and its callbacks at construction, before any view exists.
     */
    init {
        resolutionController.fragment = this
        resolutionController.callbacks = ResolutionCallbacks(resolutionController)
    }

    /**
     * The value is stored even when there is no view, so onResume can apply it once a binding
     * exists again. Choosing a resolution is what enables the create button.
     */
    // Its own JVM name: the resolution property's setter has the same signature.
    @JvmName("applyResolution")
    fun setResolution(resolution: ResolutionOption) {
        this.resolution = resolution
        // With no view, for example after onDestroyView, only the field is updated, and onResume
        // applies it later.
        val b = binding ?: return
        b.resolutionSelectTv.text = resolution.text
        b.createSlideshowBtn.isEnabled = true
        b.createSlideshowBtn.alpha = 1f
    }

    override fun onCreateView(inflater: LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_slideshow_settings, container, false)

        // every required view is looked up in turn; the id of the first missing one is reported
        var missingId = R.id.create_slideshow_btn
        val createdBinding = run {
            val createSlideshowBtn = ViewBindings.findChildViewById<AppButtonView>(root, missingId) ?: return@run null
            missingId = R.id.duration_max_tv
            val durationMaxTv = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run null
            missingId = R.id.duration_min_tv
            val durationMinTv = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run null
            missingId = R.id.duration_tv
            ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run null
            missingId = R.id.music_arrow
            ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run null
            missingId = R.id.music_container_view
            val musicContainerView = ViewBindings.findChildViewById<ConstraintLayout>(root, missingId) ?: return@run null
            missingId = R.id.music_iv
            ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run null
            missingId = R.id.music_select_tv
            val musicSelectTv = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run null
            missingId = R.id.music_tv
            ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run null
            missingId = R.id.photo_duration_seek_bar
            val photoDurationSeekBar = ViewBindings.findChildViewById<AppCompatSeekBar>(root, missingId) ?: return@run null
            missingId = R.id.resolution_arrow
            ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run null
            missingId = R.id.resolution_container_view
            val resolutionContainerView = ViewBindings.findChildViewById<ConstraintLayout>(root, missingId) ?: return@run null
            missingId = R.id.resolution_iv
            ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run null
            missingId = R.id.resolution_select_tv
            val resolutionSelectTv = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run null
            missingId = R.id.resolution_tv
            ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run null
            missingId = R.id.scrollView
            ViewBindings.findChildViewById<ScrollView>(root, missingId) ?: return@run null
            missingId = R.id.sculpture_iv
            val sculptureIv = ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run null
            missingId = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<AppToolbarView>(root, missingId) ?: return@run null
            missingId = R.id.toolbar_title
            ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run null
            // Binding happens only after every lookup has succeeded; otherwise run yields null and
            // the exception below is thrown.
            DialogBinding.bind(root)
        }
        if (createdBinding == null) {
            val resourceName = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = createdBinding

        val args = arguments
        // On API 33 and above the type-checked getSerializable overload is used; older versions
        // use the untyped call with a safe cast.
        val assets = if (args != null) {
            val serializable: Serializable? = if (Build.VERSION.SDK_INT >= 33) {
                args.getSerializable("slideshow_assets", ArrayList::class.java)
            } else {
                args.getSerializable("slideshow_assets") as? ArrayList<*>
            }
            serializable as ArrayList<*>?
        } else {
            null
        }
        // A missing argument does not clear assets that were set earlier.
        if (assets != null) {
            slideshowAssets = assets
        }

        // The binding was assigned just above, so it is non-null at this point.
        val b = binding!!
        b.createSlideshowBtn.setOnTouchListener(createTouchListener)
        b.musicContainerView.setOnTouchListener(musicTouchListener)
        b.resolutionContainerView.setOnTouchListener(resolutionTouchListener)

        val context = b.root.context
        var subTvText = StringHelpers.concatBuilder("2 ", context.getString(R.string.seconds))
        b.durationMinTv.text = subTvText
        subTvText = StringHelpers.concatBuilder("30 ", context.getString(R.string.seconds))
        b.durationMaxTv.text = subTvText
        // Progress runs from 0 to 28 and maps to 2–30 seconds by adding 2, so the starting value
        // of 6 means 8 seconds. It is within the default max, set on the next line.
        b.photoDurationSeekBar.progress = 6
        b.photoDurationSeekBar.max = 28 //2 to 30 seconds
        //disabled until a resolution is set
        b.createSlideshowBtn.alpha = .5f
        b.createSlideshowBtn.isEnabled = false

        //handle toolbar
        b.toolbar.setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        val act = activity
        if (act != null) {
            // The callback is tied to this fragment's lifecycle, so the dispatcher drops it when
            // the fragment is destroyed.
            act.onBackPressedDispatcher.addCallback(this, backCallback)
            backCallback.isEnabled = true
        }

        return b.root
    }

    override fun onResume() {
        super.onResume()
        // Without assets the screen has nothing to build, so it closes itself.
        if (slideshowAssets == null) {
            activity?.supportFragmentManager?.popBackStack()
        } else {
            println("Here!")
            //restore state
            if (previewState != null) {
                // The music caption is restored into the recreated view.
                val state = previewState!!
                binding?.musicSelectTv?.setText(state.caption)
                previewState = state
            }
            if (resolution != null) {
                // Reapplies the stored resolution to the new binding, which also enables the
                // create button again.
                setResolution(resolution!!)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The player is marked inactive and its pending handler work is cleared before playback
        // stops, so no queued callback restarts audio.
        audioPlayer.isActive = false
        audioPlayer.handler.removeCallbacksAndMessages(null)
        audioPlayer.mediaPlayer?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released only here, because onStop merely stops it and the fragment may
        // start again.
        audioPlayer.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, setResolution and onResume see no binding and do not touch the old views.
        binding = null
    }
}
