/*
 * Base activity for the remote containers. It inflates the layout and connects the top bar to an
 * AdLoader delegate, which also receives most AppNavigation and AdNavigation calls and points back
 * to this activity. onCreate runs the subclass load steps in a coroutine. Each onResume either
 * tears the ads down when ads are not allowed, or rebuilds the banner and two interstitials from
 * remote config. Fragment lifecycle callbacks are registered in onCreate and onResume and
 * unregistered in onStop, with fragmentCallbacksRegistered tracking which state is current.
 */
package ads2

import android.app.Activity
import android.os.Handler
import android.os.Looper
import adconfig.AdConfigProvider
import app.ads.AdLoader as InterAdUnit
import app.ads.AdState
import app.config.ConfigHolder
import app.remotecontrol.MultiRoleHandler as RemoteConfigManager
import billing.AdsEligibility
import clicks.ContainerClickListener
import com.google.android.gms.ads.AdView as AdManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import common.AppContext
import features.FeatureKeys
import forced.ForcedInterstitialAd
import interstitial.InterstitialAd
import sequence.SequenceHolder
import zenveza.setup.ZenveZaHelper
import prompts.PromptCallbacks
import rating.RateUsPrompt
import java.util.concurrent.atomic.AtomicBoolean
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.purchase.ButtonStyle
import app.pelratro.ButtonTextSender
import category.AppCategory
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.ActivityPelreLixNewBinding
import com.bravovik.remotefortcl.pelrelix.types.ir.builtin.PelreLixIRActivity
import container.AdNavigation
import app.dialog2.OverlayDialog
import holder.RefHolder
import keyevent.KeyAction
import keyevent.KeyEventResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.AppNavigation
import app.text.MutexHolder
import app.window.StatusBarUtils
import app.slideshow.BackPressHandler
import viewcontrollers.ViewControllerHolder
import com.bravovik.remotefortcl.topbar.TopBarView
import java.io.Serializable

abstract class PelreLixBaseActivity : BaseActivity(),
    AppNavigation, ViewControllerHolder, AdNavigation {

    // Activity has its own isResumed(), so this flag takes another JVM name.
    @get:JvmName("isContainerResumed")
    var isResumed = false
    /**
     * Read and written by registerLifecycleCallbacks and onStop, so callbacks are registered at
     * most once between stops.
     */
    var fragmentCallbacksRegistered = false
    @JvmField
    var hasPendingState = false

    var wasStopped = false
    var hasPendingAction = false




    /**
     * When this is still null during a resume in which ads are allowed, building a banner is
     * posted to adsContainer.
     */
    var bannerAd: AdManager? = null

    /**
     * firstInterAd and secondInterAd are released and replaced on every resume in which ads are
     * allowed.
     */
    var firstInterAd: InterstitialAd? = null

    var secondInterAd: ForcedInterstitialAd? = null

    /**
     * Holds both interstitials in the order forced ad first, then the plain one.
     */
    var adSequence: SequenceHolder? = null

    val interAdListener = AdLifecycleCallback()

    val bannerListener = AdEventListener()

    private lateinit var binding: ActivityPelreLixNewBinding

    companion object {
        /**
         * This lives in the companion, so one value is shared by every container instance;
         * onResume registers the callbacks only while it is true.
         */
        var shouldRegisterCallbacks = true
    }

    val fragmentLifecycleCallbacks = KeyFragmentCallbacks()
    @JvmField
    val delegate = AdLoader()
    val backPressStateHolder = RefHolder(7, false)
    /**
     * While this is false, showFragmentFor ignores every category. Each replace it starts sets the
     * flag to false.
     */
    var canReplaceFragment: Boolean = true

    fun getBinding(): ActivityPelreLixNewBinding = binding

    val isLoading = MutexHolder(false)

    /**
     * The helpers get their back-reference during construction, so it is already set before
     * onCreate or any of their callbacks run.
     */
    init {
        interAdListener.host = this
        bannerListener.host = this
        fragmentLifecycleCallbacks.host = this
        delegate.activity = this
        backPressStateHolder.owner = this
    }


    /**
     * Added to the back-press dispatcher at the end of onCreate.
     */
    val backPressCallback = BackPressHandler(this, 8)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isResumed = true

        val newBinding =
            ActivityPelreLixNewBinding.inflate(layoutInflater, null, false)
        binding = newBinding
        with(StatusBarUtils) { setStatusBarColor2(R.color.colorVcBackgroundStart) }

        setContentView(newBinding.root)
        // The top bar's buttons and feature menu reach the container through its delegate.
        newBinding.topBar.callback = delegate
        // The callbacks are registered before loading starts, so fragments that loading adds are
        // already observed.
        registerLifecycleCallbacks()
        ZenveZaHelper.saveLastViewController(this)

        // Runs onBeforeLoad, then prepareContent, then fetchSuggestions. An exception from any of
        // them skips the remaining steps and goes to onLoadError. onAfterLoad runs on both paths.
        // The work is tied to lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                onBeforeLoad()
                prepareContent()
                fetchSuggestions()
            } catch (ex: Exception) {
                onLoadError(ex)
            } finally {
                onAfterLoad()
            }
        }

        onBackPressedDispatcher.addCallback(backPressCallback)

    }

    open fun onBeforeLoad() = Unit

    // Checked before every key is sent; a container that may refuse keys returns the error.
    open suspend fun checkTv(action: KeyAction?): Exception? = null

    // The timer belongs to the containers that have one.
    open suspend fun openTimer() = Unit

    /**
     * The input source key: a TV on the network opens its input picker, an IR remote sends its
     * input key (the connected adapter's PluginCallbacks).
     */
    open suspend fun openInputSources() {
        // When the resolver returns no source, nothing happens.
        KeyEventResolver.RESOLVER.resolveInputSource()?.fetchItem(this)
    }

    /**
     * A key let go on a panel that names its keys by string resources (the external-TV panel's
     * volume rocker): the key the resource names goes out as a normal button press.
     */
    suspend fun handleKeyUp(keyCode: Int) {
        ButtonTextSender(this, this, keyCode).send()
    }

    // Back leaves the container for remote select.
    open fun shouldOpenZenveZa(): Boolean = true

    // Set when the forced interstitial's time is up; the next key press shows it.
    var isInterPopTime = false
    // Set once an interstitial has shown, so the forced one loads again on the next key press.
    var interstitialShown = false

    fun timeToPopInterReached() {
        isInterPopTime = true
    }

    /**
     * Acts at most once per pop time: it clears the flag first, then loads the forced ad held in
     * secondInterAd, but only if that ad is active.
     */
    fun showFirstInterAd() {
        if (!isInterPopTime) return
        isInterPopTime = false
        secondInterAd?.takeIf { it.isActive() }?.loadAd(true)
    }
    abstract override suspend fun handleKeyAction(action: KeyAction): Serializable?
    abstract suspend fun checkCanShowAds(): Boolean
    abstract suspend fun prepareContent()
    open fun onAfterLoad() = Unit
    abstract suspend fun fetchSuggestions()
    abstract suspend fun onLoadError(ex: Exception)

    final override fun topBarHeight(): Int {
        return delegate.topBarHeight()
    }

    final override suspend fun performKeyAction(action: KeyAction, navDestination: ButtonStyle): Serializable? {
        return delegate.performKeyAction(action, navDestination)
    }

    final override fun showCategory(category: AppCategory) {
        // Goes through the delegate's activity, which init sets to this; if that value were null,
        // nothing would be shown.
        delegate.activity?.showFragmentFor(category)
    }



    override fun onResume() {
        super.onResume()
        isResumed = true

        // When ads are not allowed, the banner and its container are hidden and both interstitials
        // are released. The fields keep their references.
        if (!AdsEligibility.getInstance().shouldShowAds()) {
            bannerAd?.destroy()
            bannerAd?.visibility = View.GONE

            binding.adsContainer.visibility = View.GONE

            secondInterAd?.release()
            firstInterAd?.release()
        } else {

            if (bannerAd == null) {
                val bannerName: String =
                    ZenveZaHelper.readStringPref(AppContext.prefs(), "ADS_" + "banner_online")!!
                binding.adsContainer.post(androidx.media3.common.util.f(26, this, bannerName))
            }

            // The package-specific key is tried first. For example, package a.b.c reads
            // a_b_c_online_inter_pop_delay_secs. A value of 0, which is also what remote config
            // returns for a missing long, falls back to the shared key.
            val prefKey = packageName.replace(".", "_")
            var popDelaySeconds = config().getLong(prefKey + "_online_inter_pop_delay_secs")
            if (popDelaySeconds == 0L) {
                popDelaySeconds = config().getLong("online_inter_pop_delay_secs")
            }
            val onAdPoppable = this::timeToPopInterReached
            // The delay is converted from seconds to milliseconds, so 90 seconds becomes 90000.
            val timeToPop = popDelaySeconds * 1000
            val listener = interAdListener
            // The internal-IR limit applies only when the HAS_IR pref is set and this instance is
            // the IR activity. Otherwise the general limit is used.
            val maxPower: Long =
                if (AppContext.prefs().getBoolean("HAS_IR", false) && this is PelreLixIRActivity) {
                    config().getLong("ads_max_power_internal_ir")
                } else {
                    config().getLong("ads_max_power")
                }
            val delayMin = config().getLong("inter_online_container_first_ad_force_min_secs")
            val delayMax = config().getLong("inter_online_container_first_ad_force_max_secs")

            // The previous pair is released before new ones are created, so ads from an earlier
            // resume do not stay live.
            secondInterAd?.release()
            firstInterAd?.release()

            val ad1 = InterstitialAd(listener, -1, AdConfigProvider(13), timeToPop)
            ad1.maxPower = maxPower.toInt()

            val ad2 = ForcedInterstitialAd(listener, 1, AdConfigProvider(14), timeToPop)
            ad2.forceMinSecs = delayMin.toInt()
            ad2.forceMaxSecs = delayMax.toInt()
            ad2.onPopTimeReached = onAdPoppable
            ad2.handler = Handler(Looper.getMainLooper())
            ad2.isPopScheduled = AtomicBoolean(false)

            val holder = SequenceHolder()
            // The sequence holds the forced ad first; both ads share the same listener as their
            // sequence.
            holder.ads = arrayOf<InterAdUnit>(ad2, ad1)
            holder.listener = listener

            firstInterAd = ad1
            secondInterAd = ad2
            adSequence = holder

            // Both ads in the sequence get this same unit id, plus a link back to the sequence.
            val adUnitId: String =
                ZenveZaHelper.readStringPref(AppContext.prefs(), "ADS_" + "inter_online")!!
            val currentSequence = adSequence!!
            for (ad in currentSequence.ads) {
                ad.sequenceHolder = currentSequence
                ad.withUnitId = adUnitId
                // Each ad observes the lifecycle of its coordinator's host, if there is one.
                ad.interAdCoordinatorCallback.host?.lifecycle?.addObserver(ad)
                // postValue delivers IDLE on the main thread later, not immediately.
                ad.state.postValue(AdState.IDLE)
            }
        }

        if (shouldRegisterCallbacks) {
            registerLifecycleCallbacks()
        }

        // The prompt shows only on the exact session count that matches the config value, not on
        // later sessions.
        val sessionCount = ZenveZaHelper.readIntPref(AppContext.prefs(), "startup_count")
        if (sessionCount == config().getLong("recommend_us_session_count").toInt()) {
            RateUsPrompt.show(this, PromptCallbacks(9))
        }

        val topBar = binding.topBar
        var hasFeatureEnabled = false
        // The badge is visible if either feature key is true. A key that is missing counts as
        // true.
        for (key in listOf(FeatureKeys.PRIMARY, FeatureKeys.SECONDARY)) {
            if (AppContext.prefs().getBoolean(key, true)) {
                hasFeatureEnabled = true
                break
            }
        }
        topBar.binding.badgeView.visibility =
            if (hasFeatureEnabled) {
                View.VISIBLE
            } else {
                View.GONE
            }

        binding.fragmentContainerView.setOnClickListener(ContainerClickListener(this, 1))
    }

    // Lazily creates the shared remote config manager.
    private fun config(): FirebaseRemoteConfig {
        if (ConfigHolder.multiRoleHandler == null) {
            val manager = RemoteConfigManager(27, false)
            manager.delegate = RemoteConfigManager.initRemoteConfig()
            ConfigHolder.multiRoleHandler = manager
            RemoteConfigManager.initRemoteConfig()
        }
        return ConfigHolder.multiRoleHandler!!.delegate as FirebaseRemoteConfig
    }

    final override fun hideTopBarMenu() {
        delegate.hideTopBarMenu()
    }

    final override val cBParent: Any
        get() = this

    final override fun topBarView(): TopBarView {
        return delegate.topBarView()
    }

    override fun remoteActivityDidLoaded(btnsContainer: View) {
        delegate.remoteActivityDidLoaded(btnsContainer)
    }

    final override val activity: Activity?
        get() = delegate.activity

    final override fun showDialog(dialog: OverlayDialog) {
        delegate.showDialog(dialog)
    }

    final override fun showTopBarMenu() {
        delegate.showTopBarMenu()
    }

    final override fun refreshTopBar() {
        delegate.refreshTopBar()
    }

    final override fun updateTopBarTitle() {
        delegate.updateTopBarTitle()
    }

    final override fun onKeyAction(action: KeyAction, destination: ButtonStyle) {
        delegate.onKeyAction(action, destination)
    }

    final override fun resetTopBarButtons() {
        delegate.resetTopBarButtons()
    }

    final override fun setTopBarVisible(show: Boolean) {
        delegate.setTopBarVisible(show)
    }

    override fun onStop() {
        // Unregistering and clearing the flag here lets the next onResume or onCreate register the
        // callbacks again.
        if (fragmentCallbacksRegistered) {
            fragmentCallbacksRegistered = false
            supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
        }
        wasStopped = true
        isResumed = false
        super.onStop()
    }
}
