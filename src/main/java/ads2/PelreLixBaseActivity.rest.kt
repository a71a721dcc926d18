package ads2
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import adconfig.AdConfigProvider
import adunit.AdState
import adunit.InterAdUnit
import appcontext.AppContext
import app.slideshow.BackPressHandler
import banner.AdManager
import app.base.BaseActivity
import billing.AdsEligibility
import app.purchase.ButtonStyle
import category.AppCategory
import clicks.ContainerClickListener
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.ActivityPelreLixNewBinding
import com.bravovik.remotefortcl.pelrelix.types.ir.builtin.PelreLixIRActivity
import com.bravovik.remotefortcl.topbar.TopBarView
import config.ConfigHolder
import container.AdNavigation
import app.dialog2.OverlayDialog
import features.FeatureKeys
import forced.ForcedInterstitialAd
import holder.RefHolder
import interstitial.InterstitialAd
import keyevent.KeyAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.AppNavigation
import prompts.PromptCallbacks
import rating.RateUsPrompt
import remoteconfig.RemoteConfigManager
import zenveza.setup.ZenveZaHelper
import sequence.SequenceHolder
import app.text.MutexHolder
import tasks.TaskRunnable
import viewcontroller.ViewControllerHolder
import app.window.StatusBarUtils
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean

// Members of PelreLixBaseActivity for the banner and the interstitials, whose ad classes
// (banner.AdManager, interstitial.InterstitialAd, forced.ForcedInterstitialAd, sequence.SequenceHolder,
// adcallbacks.ScreenAdCallback, ...) are not built yet. onResume also holds the no-ads check.

    var bannerAd: AdManager? = null

    var firstInterAd: InterstitialAd? = null

    var secondInterAd: ForcedInterstitialAd? = null

    var adSequence: SequenceHolder? = null

    val interAdListener = AdLifecycleCallback()

    val bannerListener = AdEventListener()

    override fun onResume() {
        super.onResume()
        isResumed = true

        // When ads are not allowed, the banner and both interstitials are released and the ad
        // container is hidden.
        if (!AdsEligibility.getInstance().shouldShowAds()) {
            bannerAd?.destroy()
            bannerAd?.visibility = View.GONE

            binding.adsContainer.visibility = View.GONE

            secondInterAd?.release()
            firstInterAd?.release()
        } else {

            // The banner is built only once and reused on later resumes. The !! throws if no
            // banner name is stored.
            if (bannerAd == null) {
                val bannerName: String =
                    ZenveZaHelper.getString(AppContext.preferences(), "ADS_" + "banner_online")!!
                binding.adsContainer.post(androidx.media3.common.util.f(26, this, bannerName))
            }

            // The per-package key wins and the global key is used only when it reads 0. For
            // package "a.b.c" the first key is "a_b_c_online_inter_pop_delay_secs".
            val prefKey = packageName.replace(".", "_")
            var popDelaySeconds = config().getLong(prefKey + "_online_inter_pop_delay_secs")
            if (popDelaySeconds == 0L) {
                popDelaySeconds = config().getLong("online_inter_pop_delay_secs")
            }
            val onAdPoppable = this::timeToPopInterReached
            // Converts seconds to milliseconds, so 30 becomes 30000.
            val timeToPop = popDelaySeconds * 1000
            val listener = interAdListener
            // Only the IR subclass with HAS_IR set uses the internal IR power cap.
            val maxPower: Long =
                if (AppContext.preferences().getBoolean("HAS_IR", false) && this is PelreLixIRActivity) {
                    config().getLong("ads_max_power_internal_ir")
                } else {
                    config().getLong("ads_max_power")
                }
            val delayMin = config().getLong("inter_online_container_first_ad_force_min_secs")
            val delayMax = config().getLong("inter_online_container_first_ad_force_max_secs")

            val ad1 = InterstitialAd(listener, -1, AdConfigProvider(13), timeToPop)
            ad1.maxPower = maxPower.toInt()

            val ad2 = ForcedInterstitialAd(listener, 1, AdConfigProvider(14), timeToPop)
            ad2.forceMinSecs = delayMin.toInt()
            ad2.forceMaxSecs = delayMax.toInt()
            ad2.onPopTimeReached = onAdPoppable
            ad2.handler = Handler(Looper.getMainLooper())
            ad2.isPopScheduled = AtomicBoolean(false)
            ad2.popRunnable = TaskRunnable(ad2, 13)

            val holder = SequenceHolder()
            // Order matters here: the forced ad comes first, then ad1.
            holder.ads = arrayOf<InterAdUnit>(ad2, ad1)
            holder.listener = listener

            firstInterAd = ad1
            secondInterAd = ad2
            adSequence = holder

            val adUnitId: String =
                ZenveZaHelper.getString(AppContext.preferences(), "ADS_" + "inter_online")!!
            val currentSequence = adSequence!!
            // Every ad shares the same holder and unit id and observes this activity's lifecycle.
            // Its state is reset to IDLE asynchronously through postValue.
            for (ad in currentSequence.ads) {
                ad.sequenceHolder = currentSequence
                ad.adUnitId = adUnitId
                ad.listener.activity?.lifecycle?.addObserver(ad)
                ad.state.postValue(AdState.IDLE)
            }
        }

        // onStop unregisters the fragment callbacks, so they are registered again here when the
        // shared flag allows it.
        if (shouldRegisterCallbacks) {
            registerLifecycleCallbacks()
        }

        val sessionCount = ZenveZaHelper.getInt(AppContext.preferences(), "startup_count")
        // The prompt shows only when the count matches exactly, not on later sessions.
        if (sessionCount == config().getLong("recommend_us_session_count").toInt()) {
            RateUsPrompt.show(this, PromptCallbacks(9))
        }

        val topBar = binding.topBarView
        var hasFeatureEnabled = false
        // An absent key counts as true, so the badge is hidden only when both keys are stored as
        // false.
        for (key in listOf(FeatureKeys.PRIMARY, FeatureKeys.SECONDARY)) {
            if (AppContext.preferences().getBoolean(key, true)) {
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
    private fun config(): RemoteConfigManager {
        if (ConfigHolder.instance == null) {
            val manager = RemoteConfigManager(27, false)
            manager.source = RemoteConfigManager.provideSource()
            ConfigHolder.instance = manager
            RemoteConfigManager.provideSource()
        }
        return ConfigHolder.instance!!
    }

// Held out until remote select (ZenveZaHelper, viewcontroller.ViewControllerHolder, ContainerType) is
// built: the class also implements ViewControllerHolder, and onCreate saves the container as the
// last view controller right after registerLifecycleCallbacks():
//     abstract class PelreLixBaseActivity : DeviceStore(),
//         AppNavigation, ViewControllerHolder, AdNavigation {
        ZenveZaHelper.saveLastViewController(this)

// Held out until the back handler's screens are built (remote select's ZenveZaActivity, which back
// opens, and the connection's ReconnectDialog, which back keeps open): the back callback, added at
// the end of onCreate.
    val backPressCallback = BackPressHandler(this, 8)
        onBackPressedDispatcher.addCallback(backPressCallback)
