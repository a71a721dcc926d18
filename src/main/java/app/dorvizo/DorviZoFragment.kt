/*
 * Android screen for a cast slideshow. When onConnectionUnavailable runs, it reads
 * SlideshowCastArgs from the arguments, starts downloading into a temp file on the IO dispatcher,
 * shows the first item as a darkened preview and attaches the touch handlers. Playback touches
 * send CastPlaybackButtonKeyEvent through the host callback inside lifecycleScope. The binding
 * exists only between onCreateView and onDestroyView, and the methods that use it return early
 * while it is null.
 */
package app.dorvizo

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.connection.ui.BaseConnectionFragment
import app.media.Direction
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.purchase.ButtonStyle
import app.touch.feedback.ScaleTouchListener
import app.touch.feedback.TouchFeedback
import app.util4.fadeIn
import app.util4.fadeOut
import com.bravovik.remotefortcl.databinding.FragmentDorviZoBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bravovik.remotefortcl.R
import keyevent.CastPlaybackButtonKeyEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class DorviZoFragment: BaseConnectionFragment() {

    var binding: FragmentDorviZoBinding? = null
    var tempFile: File? = null
    /**
     * These handlers are created once per fragment instance, so each call to
     * onConnectionUnavailable attaches the same listener objects again.
     */
    val rewindTouchHandler = ScaleTouchListener({ sendPlaybackKey(Direction.REWIND) })
    val playTouchHandler = ScaleTouchListener({ sendPlaybackKey(Direction.PLAY) })
    val playFastForwardHandler = ScaleTouchListener({ sendPlaybackKey(Direction.FASTFORWARD) })
    // The save button: the slideshow's file goes to the phone's Movies.
    val volumeTouchHandler = ScaleTouchListener({ ViewClickHandler(this, 3)(it) })
    // The volume pad: its halves are the TV's volume down and up keys.
    val overlayTouchListener = ViewTouchHandler(this, 0)

    var volumeLevel: Float = 0f

    /**
     * If getHostCallback returns null, nothing is sent; the coroutine belongs to the fragment's
     * lifecycle and ends with it.
     */
    private fun sendPlaybackKey(direction: Direction) {
        lifecycleScope.launch {
            getHostCallback()?.sendKeyEvent(CastPlaybackButtonKeyEvent(direction), ButtonStyle.NORMAL_BUTTON)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Storing the binding here gives later methods access to the views.
        return FragmentDorviZoBinding.inflate(layoutInflater)
            .also { created -> binding = created }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once cleared, resetDownloadButton and onConnectionUnavailable return without touching
        // the old views.
        binding = null
    }

    override fun onStop() {
        super.onStop()
        // If no progress dialog is found, stopping reports nothing.
        findProgressDialog()?.showError(Exception(getString(R.string.generic_error)))
    }

    override fun onConnectionUnavailable() {
        val args = arguments
        val slideshowPackage = if (args != null) {
            // API 33 and later use the typed lookup; older versions cast with as?, so a value of
            // another type becomes null and the screen is popped.
            if (Build.VERSION.SDK_INT >= 33) {
                args.getSerializable("slideshow_cast_package", SlideshowCastArgs::class.java)
            } else {
                args.getSerializable("slideshow_cast_package") as? SlideshowCastArgs
            }
        } else null
        val items = slideshowPackage?.items
        // Returning here on missing or empty items means items.first() below always has an
        // element.
        if (slideshowPackage == null || items.isNullOrEmpty()) {
            popBackStack()
            return
        }
        // The arguments are checked before the binding, so the screen is popped even when its view
        // is gone.
        val vcrBinding = binding ?: return
        val context = this@DorviZoFragment.context
        if (context != null) {
            // The path is fixed, so deleting first means each download starts without an earlier
            // file, and mkdirs creates cast/slideshow if it is absent.
            val filePath = File(context.filesDir, "cast/slideshow/temp_slideshow_file.mp4")
            filePath.delete()
            filePath.parentFile?.mkdirs()
            lifecycleScope.launch(Dispatchers.IO) {
                downloadSlideshow(slideshowPackage, context, filePath)
            }
        }
        val imageView = vcrBinding.previewIv
        // Darken the preview image
        val greyValue = (255 * .65f).toInt()
        imageView.setColorFilter(
            PorterDuffColorFilter(Color.argb(255, greyValue, greyValue, greyValue), PorterDuff.Mode.MULTIPLY)
        )
        // The first item's URI is loaded as a bitmap with corners rounded to a radius of 35
        // pixels.
        Glide.with(imageView).asBitmap().apply(
            RequestOptions().transform(RoundedCorners(35))
        ).load(items.first().uriString).into(
            imageView
        )
        vcrBinding.volumeContainer.setOnTouchListener(overlayTouchListener)
        vcrBinding.playbackFfBtn.setOnTouchListener(playFastForwardHandler)
        vcrBinding.playbackRewBtn.setOnTouchListener(rewindTouchHandler)
        vcrBinding.playbackPlayBtn.setOnTouchListener(playTouchHandler)
        vcrBinding.downloadContainer.setOnTouchListener(volumeTouchHandler)
        vcrBinding.toolbar.setNavigationOnClickListener { popBackStack() }
    }

    fun handleButtonTouch(
        event: MotionEvent, view: View, direction: Direction
    ) {
        // ACTION_DOWN shrinks the view to 60 percent over 100 ms, and ACTION_UP restores it and
        // sends the key. Other actions, ACTION_CANCEL among them, neither reset the scale nor send
        // anything.
        if (event.action == MotionEvent.ACTION_DOWN) {
            view.animate()
                .scaleX(0.6f)
                .scaleY(0.6f)
                .setDuration(100)
                .withEndAction(null)
                .start()
        } else if (event.action == MotionEvent.ACTION_UP) {
            TouchFeedback.resetScale(view)
            getHostCallback()?.let {
                lifecycleScope.launch {
                    val ke = CastPlaybackButtonKeyEvent(direction)
                    it.sendKeyEvent(ke, ButtonStyle.NORMAL_BUTTON)
                }
            }
        }
    }

    /**
     * Does nothing without a binding. Otherwise it puts back the download label, hides the
     * progress bar and shows the icon again.
     */
    fun resetDownloadButton() {
        val vcrBinding = binding ?: return
        vcrBinding.downloadTv.setText(R.string.download)
        fadeOut(vcrBinding.downloadProgressBar)
        fadeIn(vcrBinding.downloadIv)
    }

    fun showError(exception: Exception) {
        // Dispatching to Main lets callers on the IO dispatcher, such as the download, report
        // errors through the dialog.
        lifecycleScope.launch(Dispatchers.Main) { findProgressDialog()?.showError(exception) }
    }
}
