package ads2

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.purchase.ButtonStyle
import category.AppCategory
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.ActivityPelreLixNewBinding
import container.AdNavigation
import app.dialog2.OverlayDialog
import holder.RefHolder
import keyevent.KeyAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.AppNavigation
import app.text.MutexHolder
import app.window.StatusBarUtils
import com.bravovik.remotefortcl.topbar.TopBarView
import java.io.Serializable

/**
 * Hosts the fragment container and the banner and interstitial ads. Subclasses supply the load
 * steps and key handling, while top-bar and key calls are forwarded to delegate.
 */
abstract class PelreLixBaseActivity : BaseActivity(),
    AppNavigation, AdNavigation {

    // Activity has its own isResumed(), so this flag takes another JVM name.
    @get:JvmName("isContainerResumed")
    var isResumed = false
    var fragmentCallbacksRegistered = false
    var hasPendingState = false

    var wasStopped = false
    var hasPendingAction = false




    private lateinit var binding: ActivityPelreLixNewBinding

    companion object {
        var shouldRegisterCallbacks = true
    }

    val fragmentLifecycleCallbacks = KeyFragmentCallbacks()
    @JvmField
    val delegate = AdLoader()
    val backPressStateHolder = RefHolder(7, false)
    var canReplaceFragment: Boolean = true

    fun getBinding(): ActivityPelreLixNewBinding = binding

    val isLoading = MutexHolder(false)

    /**
     * Points each helper back at this activity so its callbacks can reach it. This runs before
     * onCreate, so binding is not inflated yet.
     */
    init {
        // The ad listeners are pointed at this activity in PelreLixBaseActivity.rest.kt.
        fragmentLifecycleCallbacks.host = this
        delegate.activity = this
        backPressStateHolder.owner = this
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isResumed = true

        val newBinding =
            ActivityPelreLixNewBinding.inflate(layoutInflater, null, false)
        binding = newBinding
        with(StatusBarUtils) { setStatusBarColor2(R.color.colorVcBackgroundStart) }

        setContentView(newBinding.root)
        // Guarded by fragmentCallbacksRegistered, so the later call from onResume does not
        // register the callbacks twice.
        registerLifecycleCallbacks()

        // Runs onBeforeLoad, prepareContent and fetchSuggestions in order on the main thread. The
        // first exception skips the remaining steps and goes to onLoadError, which also catches
        // cancellation because CancellationException is an Exception. onAfterLoad runs in every
        // case.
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

    }

    open fun onBeforeLoad() = Unit

    // Checked before every key is sent; a container that may refuse keys returns the error.
    open suspend fun checkTv(action: KeyAction?): Exception? = null

    // The timer and the input picker belong to the containers that have them.
    open suspend fun openTimer() = Unit
    open suspend fun openInputSources() = Unit

    // Back leaves the container for remote select.
    open fun shouldOpenZenveZa(): Boolean = true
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
        delegate.activity?.showFragmentFor(category)
    }



    final override fun hideTopBarMenu() {
        delegate.hideTopBarMenu()
    }

    /**
     * Returns this activity itself.
     */
    final override val cBParent: Any
        get() = this

    final override fun topBarView(): TopBarView {
        return delegate.topBarView()
    }

    override fun remoteActivityDidLoaded(btnsContainer: View) {
        delegate.remoteActivityDidLoaded(btnsContainer)
    }

    /**
     * The delegate's activity is set to this instance in init.
     */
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
        delegate.onKeyAction(action, ButtonStyle.NORMAL_BUTTON)
    }

    final override fun resetTopBarButtons() {
        delegate.resetTopBarButtons()
    }

    final override fun setTopBarVisible(show: Boolean) {
        delegate.setTopBarVisible(show)
    }

    override fun onStop() {
        // The flag is cleared so the next registerLifecycleCallbacks call registers again.
        if (fragmentCallbacksRegistered) {
            fragmentCallbacksRegistered = false
            supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
        }
        wasStopped = true
        isResumed = false
        super.onStop()
    }
}
