/*
 * Shows the instructions passed in the intent: an optional embedded YouTube video, top and bottom
 * instruction lines, help text, an OK button and, when a device is connected and the bundle allows
 * it, an on-screen D-pad. onCreate reads the serialized bundle and previous-activity extras,
 * finishes if either is missing, then sets up the player, labels, touch listeners and an optional
 * banner ad. loadVideo and onDirectionSelected pass a Direction to instructions.loadVideo in a
 * main-thread coroutine. showInstruction fades in a view and records its tag in tags.
 */
package com.bravovik.remotefortcl.instructionsnew

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.f
import androidx.work.c_2
import app.media.Direction
import com.bravovik.remotefortcl.databinding.ActivityInstructionalBinding
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer as AnalyticsTracker
import app.slideshow.BackPressHandler
import app.dorvizo.ViewTouchHandler
import app.touch.feedback.ScaleTouchListener
import app.touch.feedback.ShadowTouchListener
import app.util4.fadeIn
import app.youtube.tasks.FullscreenDispatcher
import billing.AdsEligibility
import com.google.android.gms.ads.AdView as AdManager
import common.AppContext
import app.base.BaseActivity
import com.bravovik.remotefortcl.addtomodulesssss.views.InstructionalLinearLayout
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import viewsupport.InstructionsType
import instructions.InstructionalBundle
import instructions.InstructionsClickListener
import instructions.PreviousActivity
import instructions.VideoPlayerListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import zenveza.setup.ZenveZaHelper

class InstructionsActivityNew : BaseActivity() {

    /**
     * Assigned first thing in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityInstructionalBinding
    /**
     * The ad block in onCreate runs only while this is null.
     */
    var bannerAd : AdManager? = null
    /**
     * The view most recently passed to showInstruction.
     */
    var lastView : View? = null
    var touchStartX = 0f
    var touchStartY = 0f
    var isLoading = false
    // A field, so it doesn't clash with Activity.setVisible.
    @JvmField var isVisible : Boolean = true
    // Set while the video plays fullscreen (FullscreenDispatcher); back leaves fullscreen first.
    var isFullscreen = false

    var isDeviceConnected = false

    // Set while no direction is on its way to the TV (instructions.loadVideo clears it while one
    // is sent, and leaves it cleared after the TV refused one).
    var videoPending = true

    var analyticsTracker : AnalyticsTracker? = null
    /**
     * Gets one entry per showInstruction call; repeated taps add duplicates.
     */
    val tags = ArrayList<String>()

    val backPressHandler = BackPressHandler(this, 4)

    val scaleTouchListener = ScaleTouchListener(InstructionsClickListener(this, 0))

    val viewTouchHandler = ViewTouchHandler(this, 6)

    val shadowTouchListener = ShadowTouchListener(InstructionsClickListener(this, 1))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInstructionalBinding.inflate(layoutInflater)
        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(backPressHandler)

        val instructionalBundle : InstructionalBundle?
        val previousActivity : PreviousActivity?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            instructionalBundle = intent.getSerializableExtra("instructional_bundle", InstructionalBundle::class.java)
            previousActivity = intent.getSerializableExtra("previous_activity", PreviousActivity::class.java)
        } else {
            instructionalBundle = intent.getSerializableExtra("instructional_bundle") as? InstructionalBundle
            previousActivity = intent.getSerializableExtra("previous_activity") as? PreviousActivity
        }

        // Both extras are needed for the screen, so the activity closes without building any
        // views.
        if (instructionalBundle == null || previousActivity == null) {
            finish()
            return
        }

        isDeviceConnected = intent.getBooleanExtra("is_device_connected", false)
        val videoId = instructionalBundle.videoId
        // Without a video id the whole video area is hidden and the player is never initialized.
        if (videoId == null) binding.videoFlipper.visibility = View.GONE else {
            // Index 1 selects the flipper's second child.
            binding.videoFlipper.displayedChild = 1
            lifecycle.addObserver(binding.ytPlayer)
            binding.ytPlayer.setVisibility(View.VISIBLE)
            // Must be off before the manual initialize call below.
            binding.ytPlayer.enableAutomaticInitialization = false
            binding.ytPlayer.addFullscreenListener(FullscreenDispatcher(this@InstructionsActivityNew, 1))

            // set the video url
            val playerOptions = IFramePlayerOptions.Builder().controls(1).fullscreen(1).build()
            // controls(1) and fullscreen(1) show the player controls and its fullscreen button;
            // VideoPlayerListener receives videoId.
            binding.ytPlayer.initialize(VideoPlayerListener(this@InstructionsActivityNew, videoId), true, playerOptions)
            lifecycle.addObserver(binding.ytPlayer)
        }

        // set all instructions
        binding.toolbarTitle.text = if (instructionalBundle.navigationTitle.isNotBlank()) instructionalBundle.navigationTitle else null
        addInstructionLines(binding.topInstructionalLinearLayout, instructionalBundle.topInstructions)

        // bottom container
        addInstructionLines(binding.bottomInstructionalLinearLayout, instructionalBundle.bottomInstructions)
        // Help text is chosen by the adapter name, always as connection instructions.
        binding.ifForSomeReasonContainer.setupHelpText(instructionalBundle.adapterName, InstructionsType.CONNECTION_INSTRUCTIONS)

        binding.okBtn.setOnTouchListener(scaleTouchListener)
        binding.okBtn.tag = previousActivity


        // The D-pad is wired and shown only when both hold; otherwise it is hidden and gets no
        // listeners.
        if (isDeviceConnected && instructionalBundle.withRemoteControl) {
            binding.selectButton.setOnTouchListener(viewTouchHandler)
            binding.remoteNavigationContainer.setOnTouchListener(shadowTouchListener)
            binding.downIV.setOnTouchListener(shadowTouchListener)
            binding.homeContainer.setOnTouchListener(shadowTouchListener)
            binding.remoteOuterContainer.visibility = View.VISIBLE
        } else {
            binding.remoteOuterContainer.visibility = View.GONE
        }

        // ads
        if (AdsEligibility.getInstance().shouldShowAds() && bannerAd == null) {
            // The key is "ADS_banner_learn_more"; !! throws if the preference read returns null.
            val title = ZenveZaHelper.readStringPref(AppContext.prefs(), "ADS_" + "banner_learn_more")!!
            val runnable = f(19, this, title)
            // post queues the runnable on the UI thread, so it runs after onCreate returns.
            binding.adsContainer.post(runnable)
        }

        // back btn
        setSupportActionBar(binding.toolbar)
        // The empty title keeps the action bar from showing its own label beside toolbarTitle; the
        // up arrow leads to onSupportNavigateUp.
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

    }



    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, while a device is connected.
        if (isDeviceConnected) {
            val runnable = c_2(
                this,
                7
            )
            binding.selectButton.post(runnable)
        }
    }

    fun loadVideo(direction: Direction) {
        // lifecycleScope cancels the coroutine when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            instructions.loadVideo(this@InstructionsActivityNew, direction)
        }
    }

    /** A direction of the D-pad (pressed quadrant, OK, back or home) goes to the connected TV. */
    fun onDirectionSelected(direction: Direction) = loadVideo(direction)

    /** The pressed quadrant's arrow shows while the finger is down. */
    fun handleTap(view: View) = showInstruction(view)

    fun showInstruction(view: View) {
        lastView = view
        // Alpha goes to 0 before the view is made visible, so the fade starts from fully
        // transparent.
        view.alpha = 0f
        view.visibility = View.VISIBLE
        // The view's tag must be a String, or the cast throws ClassCastException.
        tags.add(view.tag as String)
        fadeIn(
            view,
            animationDelay = 50,
            action = f(
                18,
                this,
                view
            ))


    }

    /**
     * Strings are used as they are, Ints are resolved as string resources, and anything else is
     * skipped; for example, ["Press OK", R.string.x, 2.5] adds two labels. An empty list hides the
     * container.
     */
    fun addInstructionLines(container: InstructionalLinearLayout, labels: ArrayList<*>) {
        if (labels.isEmpty()) {
            container.visibility = View.GONE
            return
        }
        for (element in labels) {
            val label: String = when (element) {
                is String -> {
                    element
                }
                is Int -> {
                    getString(element)
                }
                else -> continue
            }

            InstructionalLinearLayout.addLabel(container, label)
        }
    }

    /**
     * Closes the screen directly instead of navigating to a parent activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
