/*
 * Shows a grid of media assets passed in the "media_assets" argument and casts the selected one.
 * When onConnectionUnavailable runs, it fills MediaAssetAdapter once, sets up a four-column grid
 * and plays the selected item. Grid clicks and that first load both go through playAsset.
 * playAsset swaps mediaLoader between a CompositeHelper for photos and a CastPlaybackController
 * for videos, loads a preview with Glide and shows the asset's date. Layout setup is posted as
 * LayoutSetupTask runnables, and binding is null outside the view's lifetime, so most view access
 * goes through ?.
 */
package app.media.list

import app.connection.ui.BaseConnectionFragment
import app.connection.ui.MediaFileInfo
import app.connection.ui.PhotoAsset
import app.connection.ui.VideoAsset
import app.dialog2.DialogGestureListener
import app.purchase.ButtonStyle
import app.zenveza.ClickHandler
import app.slideshow.BackPressHandler
import app.touch.feedback.ScaleTouchListener
import app.touch.feedback.TouchFeedback
import app.util4.fadeIn
import app.util4.fadeOut
import app.cast2.CastPlaybackController
import com.bravovik.remotefortcl.databinding.CastMediaFragmentBinding
import ui.dialog.DialogFactory.createSimpleDialog
import cast.CompositeHelper
import cast.PreviewTarget
import app.video.ItemIndex
import keyevent.CastPlaybackButtonKeyEvent
import results.ActivityResultHandler
import app.media.Direction
import loader.MediaLoader
import loader.PlaybackCallback
import panels.SwipePanel
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import kotlinx.coroutines.Dispatchers
import com.bumptech.glide.Glide
import com.bravovik.remotefortcl.R
import androidx.recyclerview.widget.GridLayoutManager
import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Locale

class CastMediaFragment : BaseConnectionFragment(), PlaybackCallback, SwipePanel {

    /**
     * Replaced on every playAsset call; the previous loader is released there only when its class
     * differs from the new one.
     */
    var mediaLoader: MediaLoader? = null
    /**
     * Set by LayoutSetupTask in FIRST_LAYOUT mode to a negative pixel margin.
     */
    override var headerOffset = 0
    override var touchStartX = 0f
    override var touchStartY = 0f
    override var touchCurrentY = 0f
    override var touchStartTime = 0L
    override var isDragging = false
    var dragDistance = 0f
    lateinit var gestureDetector: GestureDetector
    /**
     * Set in onCreateView and cleared in onDestroyView; onViewCreated dereferences it with !!, so
     * it relies on onCreateView having run first.
     */
    var binding: CastMediaFragmentBinding? = null

    companion object {
        private const val DEFAULT_ANIM_DUR_MS = 500L
    }

    var currentAsset: MediaFileInfo? = null


    var reloadPending = false
    /**
     * A field, so the selection and loaded items live as long as the fragment object, not just its
     * view.
     */
    val adapter = MediaAssetAdapter(this)
    val backPressedCallback = BackPressHandler(this, 7)
    /**
     * Each control gets a ScaleTouchListener that delegates to a PlayerActionHandler with its own
     * member index, 0 to 3.
     */
    val rewindTouchListener = ScaleTouchListener({ PlayerActionHandler(this, 0)(it) })
    val fastForwardTouchListener = ScaleTouchListener({ PlayerActionHandler(this, 1)(it) })
    val playTouchListener = ScaleTouchListener({ PlayerActionHandler(this, 2)(it) })
    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * fragment is started, as the AndroidX result API requires.
     */
    val pickMediaLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this, 3)
    )
    val addMediaTouchListener = ScaleTouchListener({ PlayerActionHandler(this, 3)(it) })
    val volumeContainerTouchListener = PlayerTouchListener(this, 0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated from the fragment's own layoutInflater and not attached to container; the
        // fragment host adds the returned root.
        val binding = CastMediaFragmentBinding.inflate(layoutInflater)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later callbacks see null here and skip their view work instead of touching a destroyed
        // hierarchy.
        currentAsset = null
        binding = null
    }

    override fun onResume() {
        super.onResume()

        reloadPending = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(this.binding!!) {
            toolbar.setNavigationOnClickListener(ClickHandler(this@CastMediaFragment, 29))
            volumeContainer.setOnTouchListener(volumeContainerTouchListener)
            playbackFfBtn.setOnTouchListener(rewindTouchListener)
            playbackRewBtn.setOnTouchListener(fastForwardTouchListener)
            playbackPlayBtn.setOnTouchListener(playTouchListener)
            addMediaBtn.setOnTouchListener(addMediaTouchListener)

            // Request layout completion
            assetContainer.post(LayoutSetupTask(this@CastMediaFragment, this))

            // Set up gesture detector
            gestureDetector = GestureDetector(context, DialogGestureListener(this@CastMediaFragment, 2))
            // The argument order picks the mode. (fragment, binding) above posts the Empty mode,
            // while (binding, fragment) here posts FIRST_LAYOUT on root. A posted runnable runs
            // after layout, so measuredHeight is available to it.
            root.post(LayoutSetupTask(this, this@CastMediaFragment))

        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Tied to this fragment as lifecycle owner, so the dispatcher drops the callback when the
     * fragment is destroyed.
     */
    override fun onConnectionUnavailable() {
        // Back listener
        activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)

        // Adapter & listener
        adapter.run {
            // On the first run, both indexes default to item 0, so the getOrNull below has an
            // index and the first click deselects item 0's border.
            if (selectedPosition == null) {
                selectedPosition = 0
                previousSelection = 0
            }

            // Runs only while the adapter is empty; with items present, neither the grid setup nor
            // the auto-play below runs.
            if (items.size == 0) {
                context?.let { context ->
                    binding?.let { binding ->
                        val receivedList = arguments?.let { args ->
                            val serializable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                // API 33+ uses the typed overload; older versions only offer the
                                // deprecated untyped call.
                                args.getSerializable("media_assets", ArrayList::class.java)
                            } else {
                                @Suppress("DEPRECATION")
                                args.getSerializable("media_assets")
                            }
                            // Only the ArrayList type is checked, not the element type; any other
                            // value becomes null and nothing is added.
                            @Suppress("UNCHECKED_CAST")
                            serializable as? ArrayList<MediaFileInfo>
                        }
                        receivedList?.let { assets ->
                            addItems(assets)

                            // Set up RV
                            val layoutManager = GridLayoutManager(context, 4)
                            val rv = binding.rv
                            rv.layoutManager = layoutManager
                            rv.adapter = adapter
                            val density = Resources.getSystem().displayMetrics.density
                            // For example, density 2.75 gives 440 px. With clipToPadding false,
                            // the last rows can scroll up past this bottom padding.
                            val doubleSpacePx = (160 * density).toInt() // 160dp in pixels
                            rv.setPadding(0, 0, 0, doubleSpacePx)
                            rv.clipToPadding = false
                        }
                    }
                }

                // Play the selected asset
                val selectedAsset = adapter.items.getOrNull(adapter.selectedPosition!!)
                // With no arguments or an empty list, selectedAsset is null and nothing plays.
                context?.let { context -> selectedAsset?.let { playAsset(context, it) } }
            }
        }
    }


    fun playAsset(context: Context, currentAsset: MediaFileInfo) {

        this.currentAsset = currentAsset

        if (currentAsset is PhotoAsset) {
            val compositeHelper = CompositeHelper(0)
            compositeHelper.target = this
            mediaLoader?.let {
                // The old loader is released only when the new one is of a different class.
                if (compositeHelper.javaClass != it.javaClass)
                    mediaLoader?.release()
            }
            mediaLoader = compositeHelper

            // Photos hide the playback and volume controls; the video branch fades them back in.
            binding?.playbackBtnsContainer?.let { fadeOut(it) }
            binding?.volumeContainer?.let { fadeOut(it) }
            binding?.let { binding ->
                val previewIv = binding.previewIv
                val previewSetter = PreviewImageSetter(this, binding, 1)

                // Read only the image bounds, to keep its aspect ratio
                val options = BitmapFactory.Options()
                // With this flag, decodeStream allocates no bitmap and only fills outWidth and
                // outHeight.
                options.inJustDecodeBounds = true
                var width = 0
                var height = 0
                // A missing file or a denied permission leaves width and height at 0, which falls
                // through to previewSetter(null).
                try {
                    previewIv.context.contentResolver.openInputStream(Uri.parse(currentAsset.uriString))?.use { stream ->
                        BitmapFactory.decodeStream(stream, null, options)
                        width = options.outWidth
                        height = options.outHeight
                    }
                } catch (e: FileNotFoundException) {
                } catch (e: SecurityException) {
                }
                if (width != 0 && height != 0) {
                    // The height is fixed at 1000 and the aspect ratio is kept; for example,
                    // 4000x3000 gives (1000 × 1.333).toInt() = 1333 by 1000.
                    Glide.with(previewIv).asBitmap().load(currentAsset.uriString)
                        .override((1000 * (width.toFloat() / height)).toInt(), 1000)
                        .into(PreviewTarget(0, previewSetter))
                } else {
                    previewSetter(null)
                }
            }
        } else if (currentAsset is VideoAsset) {
            val vidCtrl = CastPlaybackController()
            vidCtrl.session = this
            vidCtrl.castHolder = ItemIndex(vidCtrl)
            mediaLoader?.let {
                if (vidCtrl.javaClass != it.javaClass)
                    mediaLoader?.release()
            }
            mediaLoader = vidCtrl

            vidCtrl.stopCast(launchPlayback = false)
            binding?.playbackBtnsContainer?.let { fadeIn(it, DEFAULT_ANIM_DUR_MS) }
            binding?.volumeContainer?.let { fadeIn(it, DEFAULT_ANIM_DUR_MS) }


            // Show the loading progress, cancelling it stops the cast
            val progressDialog = findProgressDialog()?.also {
                // Reuses an open progress dialog reset to 0, or else pushes a new one through the
                // host activity. If neither exists, progressDialog is null and no cancel hook is
                // set.
                it.updateProgress(R.string.cast_video_media_loading_1, 0f)
            } ?: getHostCallback()?.activity?.let { activity ->
                createSimpleDialog(activity, R.string.cast_video_media_loading_1).also {
                    it.push()
                }
            }
            progressDialog?.setUserOnCancelBtnClick {
                vidCtrl.stopCast(true)
            }

            // Runs on the IO dispatcher inside lifecycleScope, so the work is cancelled when the
            // fragment's lifecycle is destroyed.
            lifecycleScope.launch(Dispatchers.IO) { prepareVideoForCast(vidCtrl, context, currentAsset) }

            binding?.let { binding ->
                val previewSetter = PreviewImageSetter(this, binding, 0)
                Glide.with(binding.previewIv.context).load(currentAsset.uriString)
                    .into(PreviewTarget(1, previewSetter))
            }
        } else {
            // Any MediaFileInfo that is neither PhotoAsset nor VideoAsset throws, so the date
            // update below runs only for those two types.
            throw RuntimeException("What is this state here?!")
        }

        // Update the 'date_tv' with the asset's date if it exists
        if (currentAsset.date != null) {
            // Format the date (e.g., "Mon, Jan 1, 12:00")
            val dateFormat = SimpleDateFormat("EEE, MMM d, HH:mm", Locale.getDefault())
            // The !! is needed because the compiler cannot smart-cast this property after the null
            // check.
            val formattedDate = dateFormat.format(currentAsset.date!!)

            // Update the 'date_tv' with the formatted date
            binding?.dateTv?.text = formattedDate
        }
    }

    fun loadThumbnail(view: ImageView, model: Any) {
        // Glide.with(this) ties the request to the fragment's lifecycle; the corners are rounded
        // by 24 px, not dp.
        Glide.with(this).asBitmap().load(model).transform(RoundedCorners(24))
            .into(ImageTarget(view, this))
    }

    /**
     * On press, shrinks the view to 60% over 100 ms. On release, restores its scale and only then
     * sends the direction as a key event.
     */
    fun handlePlaybackTouch(event: MotionEvent, view: View, direction: Direction) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                view.animate()
                    .scaleX(0.6f)
                    .scaleY(0.6f)
                    .setDuration(100)
                    .withEndAction(null)
                    .start()
            }

            MotionEvent.ACTION_UP -> {
                TouchFeedback.resetScale(view)
                // Nothing is sent if there is no host callback.
                getHostCallback()?.sendKeyEvent(CastPlaybackButtonKeyEvent(direction), ButtonStyle.NORMAL_BUTTON)
            }
        }
    }

    override fun onError(error: Exception) {
        // Any loader error leaves this screen by popping the back stack.
        popBackStack()
    }
}
