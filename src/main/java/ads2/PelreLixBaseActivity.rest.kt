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
import remoteconfig.RemoteConfigManager
import zenveza.setup.ZenveZaHelper
import sequence.SequenceHolder
import app.text.MutexHolder
import tasks.TaskRunnable
import viewcontroller.ViewControllerHolder
import app.window.StatusBarUtils
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean



// The forced interstitial's pop runnable as the code sets it (tasks.TaskRunnable here is a library
// class of another kind; ForcedInterstitialAd keeps its own):
            ad2.popRunnable = TaskRunnable(ad2, 13)

