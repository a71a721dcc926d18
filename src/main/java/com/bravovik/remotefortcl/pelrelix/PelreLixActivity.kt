/*
 * Hosts the remote-control screen. It builds a ContainerState for the remote type saved in
 * preferences (IR, INPUT or SMART), turns that state's features into tab pages, and routes key
 * presses, typed text, dialogs and back presses through the current state. Switching to IR or
 * INPUT disposes the old state and rebuilds the tabs in place, while choosing SMART hands off to
 * SearchActivity and finishes this screen. When ads are enabled, a timed and an event-driven
 * interstitial coordinator are registered with one InterAdManager, and each key press adds
 * config-defined power to the event coordinator. onCreate must run setupTabs before setupAds,
 * because setupAds reads its ad keys from currState.
 */
package com.bravovik.remotefortcl.pelrelix

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.review.ReviewManagerFactory
import com.mikepenz.materialdrawer.widget.AccountHeaderView
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import com.bravovik.remotefortcl.App
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.ads.interstitial.coordinator.events.EventInterAdCoordinator
import com.bravovik.remotefortcl.ads.interstitial.coordinator.shared.InterAdCoordinator
import com.bravovik.remotefortcl.ads.interstitial.coordinator.shared.InterAdLifespan
import com.bravovik.remotefortcl.ads.interstitial.coordinator.shared.InterAdState
import com.bravovik.remotefortcl.ads.interstitial.coordinator.time.TimedInterAdCoordinator
import com.bravovik.remotefortcl.databinding.ActivityPelreLixBinding
import com.bravovik.remotefortcl.pelrelix.states.irs.input.PelreLixIRInputState
import com.bravovik.remotefortcl.pelrelix.states.irs.regular.PelreLixIRState
import com.bravovik.remotefortcl.pelrelix.states.smart.PelreLixSmartState
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity
import com.bravovik.remotefortcl.search.SearchActivity
import com.bravovik.remotefortcl.views.customswitchview.CustomSwitchView
import ads.AdsManager
import ads.AdsManagerKey
import admanager.InterAdManager
import banner.BannerAdLoader
import container.ActivityView
import container.ContainerViewModel
import container.ContainerViewModelFactory
import container.EventAdShowCallback
import container.OnlineContainerCallback
import container.TabPageChangeCallback
import container.TimedAdCondition
import container.TimedAdShowCallback
import containerstate.ContainerState
import containerstate.ContainerStateCallback
import dialogs.DialogHost
import drawer.DrawerCallback
import drawer.DrawerController
import drawer.DrawerHeaderSetup
import drawer.DrawerItemClick
import extensions.showToast
import featureadapter.FeaturesAdapter
import features.Feature
import ge.g_2
import interad.InterAdCallback
import interad.InterAdListener
import iradapter.IrStateController
import k1.l_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listpicker.ListItem
import padding.ApplyPaddingTask
import remoteadapter.RemoteAdapterListener
import remoteconfig.RemoteConfig
import remotetype.RemoteType
import smartadapter.SearchItem
import smartremotes.SmartRemoteAdapter
import stateswitch.StateSwitchCallback
import stateswitch.StateSwitchController
import java.util.ArrayList

class PelreLixActivity :
    AppCompatActivity(),
    OnlineContainerCallback,
    ContainerStateCallback,
    DrawerCallback,
    StateSwitchCallback,
    InterAdCallback,
    DialogHost,
    RemoteAdapterListener {

    /**
     * These stay null when ads are disabled; every reader null-checks them, so ad logic quietly
     * does nothing in that case.
     */
    private var eventInterAdCoordinator: EventInterAdCoordinator? = null
    private var timedInterAdCoordinator: TimedInterAdCoordinator? = null
    private var interAdManager: InterAdManager? = null

    // region properties
    private val viewModel: ContainerViewModel by viewModels { ContainerViewModelFactory(this) }

    companion object {
        const val NO_VALUE = 0
    }

    // holds all the possible features (tabs) that the user can have on this device
    private lateinit var features: ArrayList<Feature>
    /**
     * While this is null, adjustTopPadding defers the padding to an ApplyPaddingTask posted on the
     * tab layout; once it holds a value, that value is applied directly.
     */
    var topPadding: Int? = null
    /**
     * Assigned only in setupTabs; every callback that reads it relies on onCreate having already
     * run setupTabs.
     */
    lateinit var currState: ContainerState<*>

    /**
     * Set by hideKeyboard only when the input field was showing; onResume reopens the keyboard 200
     * ms after resuming while this is true.
     */
    private var restoreKeyboardOnResume = false
    /**
     * Gates showDialog, so fragment transactions are not attempted between onStop and the next
     * onCreate or onResume.
     */
    private var isStopped = false
    /**
     * When true, the next sendKeyAndUpdateAdPower call sends no key: it only shows the timed
     * interstitial if ready and then clears this flag.
     */
    var skipInterAd = false

    /**
     * Both controllers are built with this activity before onCreate runs; they receive their views
     * later through populate, attach and refresh.
     */
    private val drawerController = DrawerController(this)
    private val stateSwitchController = StateSwitchController(this, this)
    private lateinit var binding: ActivityPelreLixBinding
    // endregion

    // region create and destroy methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isStopped = false
        binding = ActivityPelreLixBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without an adapter and a device, setupTabs would throw on its !! reads, so the screen
        // finishes before building anything.
        if (App.currentAdapter == null || App.getDevice() == null) {
            finish()
            return
        }

        // drawer
        binding.drawer.let {
            // The items must be populated before the header and click listener are attached,
            // because DrawerItemClick works through the same controller.
            drawerController.populate(it)
            val header = AccountHeaderView(this).apply(DrawerHeaderSetup(it))
            it.headerView = header
            it.onDrawerItemClickListener = DrawerItemClick(drawerController)
        }

        // tabs and users
        stateSwitchController.attach(getStateSwitch())
        setupTabs()

        // title and actionbar
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // For example, HAS_IR true with is_app_smart false gives [IR], so the title becomes the
        // control string; with smart enabled as well there are two types and the title is left
        // empty.
        val possibleRemoteTypes = getPossibleRemoteTypes()
        val title =
            if (possibleRemoteTypes.size == 1) getString(R.string.control) else ""
        // just change the title if there's only one available remote
        binding.toolbar.title = title
        supportActionBar!!.title = title

        // blurry bottom bar
        blurActionBar()

        // banner and inter ads
        if (AdsManager.getInstance().shouldShowAds()) {
            loadBannerAd()
            setupAds()
        }
    }

    /**
     * Builds both interstitial coordinators from remote-config values and loads the interstitial.
     * The timed coordinator uses the initial-delay and interval keys supplied by the current
     * state, and the event coordinator uses ads_max_power as its threshold. The inter_online ad id
     * must already be stored in preferences, since the !! read throws otherwise.
     */
    private fun setupAds() {
        val timedAdCondition = TimedAdCondition(this)
        val adKeys = currState.getAdKeys()
        val maxPower = RemoteConfig.getInstance().getLong("ads_max_power")
        val initialDelay = RemoteConfig.getInstance().getLong(adKeys.initialDelayKey)
        val interval = RemoteConfig.getInstance().getLong(adKeys.intervalKey)
        val eventCoordinator = EventInterAdCoordinator(
            maxPower.toInt(),
            this,
            null,
            -1,
            InterAdLifespan.SESSION_LIFE,
            EventAdShowCallback(this),
            3,
            true,
            1500L,
            null
        )
        val timedCoordinator = TimedInterAdCoordinator(
            initialDelay.toInt(),
            interval.toInt(),
            this,
            timedAdCondition,
            null,
            1,
            InterAdLifespan.SESSION_LIFE,
            TimedAdShowCallback(this),
            3,
            true,
            1500L,
            null
        )
        val manager = InterAdManager(
            arrayOf<InterAdCoordinator>(timedCoordinator, eventCoordinator),
            interAdListener,
            null
        )
        // Stored on the activity so that updateAdPower, sendKeyAndUpdateAdPower and
        // resumePendingInterAd can reach the coordinators later.
        eventInterAdCoordinator = eventCoordinator
        timedInterAdCoordinator = timedCoordinator
        interAdManager = manager
        val interId = App.getPrefs().readString("ADS_" + "inter_online")!!
        interAdManager!!.load(this, interId)
    }

    private fun loadBannerAd() {
        // As with the interstitial, the banner_online id must already be present in preferences.
        val bannerId = App.getPrefs().readString("ADS_" + "banner_online")!!
        BannerAdLoader.load(
            activity = this,
            containerToAdd = binding.adsContainer,
            adId = bannerId,
            safeDistanceRes = R.dimen.ads_safe_distance
        )
    }
    // endregion

    // region callbacks
    override fun updateStateSwitch(type: RemoteType?) {
        stateSwitchController.select(type)
    }

    override fun getDrawer(): MaterialDrawerSliderView = binding.drawer
    override fun getActivity(): AppCompatActivity = this
    override fun getLifecycleOwner(): LifecycleOwner = this
    override fun getContainerLifecycle(): Lifecycle = lifecycle

    override fun showDialog(fragment: DialogFragment, tag: String) {
        // dialogs are not shown once the activity was stopped
        if (!isStopped) {
            fragment.show(this.supportFragmentManager, tag)
        }
    }

    /**
     * Returns the feature at the saved last_tab_idx, provided it is within the current adapter's
     * feature list. For example, an index of 2 with three features gives the third one, while an
     * index of 3, or the default of -1, gives null.
     */
    override fun getLastFeature(): Feature? {
        // make sure that there's an active user
        val device = App.getDevice() ?: return null

        // if we have a user, then we have a state as well
        val possibleFeatures = currState.getAdapter()?.getFeatures(device) ?: return null
        val lastSelectedTabIdx = App.getPrefs().getInt("last_tab_idx", -1)
        return if (lastSelectedTabIdx != -1 && lastSelectedTabIdx < possibleFeatures.size) possibleFeatures[lastSelectedTabIdx]
        else null
    }
    // endregion

    // region base methods
    override fun getStateSwitch(): CustomSwitchView = binding.stateSwitch

    /**
     * Handles a choice on the state switch. IR and INPUT replace the state inside this activity,
     * while SMART leaves for SearchActivity.
     */
    override fun onStateSwitchChanged(type: RemoteType) {
        when (type) {
            RemoteType.IR, RemoteType.INPUT -> {
                lifecycleScope.launch(Dispatchers.Main) {

                    // remove all the callbacks that are related to the current state
                    getStateSwitch().detach()
                    lifecycle.removeObserver(currState)
                    currState.dispose()

                    // and set the new state
                    App.getPrefs().putString("curr_session_state_name", type.name)
                    App.getPrefs().putString("last_session_state", type.name)

                    // it's important that we update the remote type
                    if (type == RemoteType.IR || type == RemoteType.INPUT) {
                        // IR and INPUT both use a fresh IrStateController, and the smart adapter
                        // is cleared.
                        App.currentAdapter = IrStateController()
                        App.smartAdapter = null
                    }

                    val drawerMenu = getDrawer()
                    drawerController.reloadItems(drawerMenu)

                    // this will switch the cards in the container
                    setupTabs()
                }
            }
            RemoteType.SMART -> {
                // Both preference keys are set to SMART, then the activity finishes. A new
                // SearchActivity is started only when none is in the stack; otherwise finish is
                // the only step taken.
                SearchActivity.autoStart = false
                App.getPrefs().putString("curr_session_state_name", "SMART")
                App.getPrefs().putString("last_session_state", "SMART")
                if (!SearchActivity.isInStack) {
                    startActivity(Intent(this, SearchActivity::class.java))
                    overridePendingTransition(R.anim.slide_in_right, R.anim.freeze)
                }
                finish()
            }
        }
    }

    override fun onInputsClick() {
        // Only adapters that are SearchItem instances support inputs; showInputs runs on the IO
        // dispatcher.
        val searchItem = currState.getAdapter() as? SearchItem ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            searchItem.showInputs()
        }
    }

    /**
     * Creates a new SmartRemoteAdapter on every call, but only when SMART is among the possible
     * remote types; otherwise it returns null.
     */
    override fun getSmartAdapter(): SearchItem? {
        val remoteTypes = getPossibleRemoteTypes()
        if (remoteTypes.contains(RemoteType.SMART)) {
            val search = ArrayList<SearchItem>().apply {
                add(SmartRemoteAdapter())
            }.firstOrNull()
            return search
        }
        return null
    }

    override fun getDrawerController() = drawerController

    override fun popListPicker(
        title: String,
        items: ArrayList<ListItem>,
        onDone: suspend (ListItem) -> Unit
    ) {
        // The dialog is built on Main. The picked index maps back to the same position in items,
        // and the suspend onDone callback runs on IO.
        lifecycleScope.launch(Dispatchers.Main) {
            AlertDialog.Builder(this@PelreLixActivity, R.style.ListItemDialog).setTitle(title)
                .setItems(items.map { it.title }.toTypedArray()) { _, which ->
                    val item = items[which]
                    lifecycleScope.launch(Dispatchers.IO) {
                        onDone(item)
                    }
                }.create().show()
        }
    }

    /**
     * A normal key press first adds ad power, then vibrates for 80 ms unless vibrate_on is false
     * (it defaults to true), then sends the key on IO. VibrationEffect is used on API 26 and
     * above, and the plain duration call below that.
     */
    override fun sendKeyAndUpdateAdPower(key: String, adKey: AdsManagerKey) {
        if (skipInterAd) {
            val generic = timedInterAdCoordinator
            if (generic?.isReady() == true)
                generic.show(true)
            skipInterAd = false
            return
        }
        updateAdPower(adKey)
        // vibrate if needed
        if (App.getPrefs().getBoolean("vibrate_on", true)) {
            val vibratorService = this.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibratorService.vibrate(
                    VibrationEffect.createOneShot(
                        80,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
            } else vibratorService.vibrate(80)
        }
        lifecycleScope.launch(Dispatchers.IO) {
            currState.sendKey(key)
        }
    }

    /**
     * Power is added to the shared EventInterAdCoordinator.currentPower, and only while the
     * coordinator is ready. For example, with a key value of 0.5 and a maxPower of 3, the sixth
     * press reaches 3.0 and calls show(true). A press while the coordinator is not ready adds
     * nothing.
     */
    override fun updateAdPower(adKey: AdsManagerKey) {
        val generic = eventInterAdCoordinator ?: return

        // the power that this key adds to the event based inter ad
        val adsParamValue = RemoteConfig.getInstance().getValue(adKey.key).asDouble()

        if (generic.isReady()) {
            EventInterAdCoordinator.currentPower += adsParamValue
            if (EventInterAdCoordinator.currentPower >= generic.maxPower && generic.isReady()) {
                generic.show(true)
            }
        }
    }

    override fun callSuperOnBackPressed() {
        lifecycleScope.launch(Dispatchers.Main) {
            // RemoteType.valueOf throws if the stored name is missing or is not a RemoteType name.
            val sessionStateType = RemoteType.valueOf(
                App.getPrefs().readString("curr_session_state_name")!!
            )
            var backPressHandled = false
            if (sessionStateType == RemoteType.IR || RemoteType.valueOf(
                    App.getPrefs().readString("curr_session_state_name")!!
                ) == RemoteType.INPUT
            ) {
                // With SearchActivity in the stack, back from IR or INPUT returns to
                // ZenveZaActivity. CLEAR_TOP removes the activities above it instead of
                // stacking a new one.
                if (SearchActivity.isInStack) {
                    startActivity(Intent(this@PelreLixActivity, ZenveZaActivity::class.java).apply {
                        // this set of flags make sure that there are not backstack
                        flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    })
                    overridePendingTransition(R.anim.slide_in_right, R.anim.freeze)
                    backPressHandled = true
                }
            }
            // In all other cases the default back behaviour runs, with the slide-out animation.
            if (!backPressHandled) {
                super.onBackPressed()
                overridePendingTransition(R.anim.freeze, R.anim.slide_out_left)
            }
        }
    }

    override fun blinkDrawerItem(duration: Long) {
        // The drawer is opened first so that the blink is visible.
        if (!binding.drawerLayout.isOpen) {
            binding.drawerLayout.open()
        }
        lifecycleScope.launch(Dispatchers.Main) {
            drawerController.blinkItem(binding.drawer, duration)
        }
    }

    override fun finishScreen() {
        finish()
    }

    /**
     * Gives null when no fragment has this tag; a fragment with this tag that is not a
     * DialogFragment makes the cast throw.
     */
    override fun findDialog(tag: String): DialogFragment? =
        this.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    override fun showFragment(fragment: Fragment) {
        currState.showFragment(fragment)
    }

    override fun getSnackbarContainer(): ViewGroup = binding.snackbarContainer

    override fun hasSnackbar(): Boolean {
        return binding.snackbarContainer.childCount > 0
    }

    override fun clearSnackbars() {
        binding.snackbarContainer.removeAllViews()
    }

    override fun hasActiveAdapter(): Boolean {
        val remoteType = App.getActiveAdapter()
        return remoteType != null
    }

    /**
     * Only a timed interstitial in the PENDING state is resumed.
     */
    override fun resumePendingInterAd() {
        val generic = timedInterAdCoordinator
        if (generic != null && generic.state.value == InterAdState.PENDING) {
            generic.resumePending()
        }
    }

    /**
     * The listener is dropped on every destroy, and onResume sets it again. The adapters are
     * cleared only when the activity is really finishing, so a recreated instance keeps them.
     */
    override fun onDestroy() {
        super.onDestroy()
        App.currentAdapter?.listener = null
        if (isFinishing) {
            App.smartAdapter = null
            App.currentAdapter = null
        }
    }

    override fun onStop() {
        // Marked stopped first so that any dialog requested from here on is skipped.
        // hideKeyboard(true) records that the keyboard should come back on resume.
        isStopped = true
        binding.snackbarContainer.removeAllViews()
        hideKeyboard(true)
        super.onStop()
    }

    /**
     * Only the top padding is replaced; left, right and bottom keep their current values. A screen
     * with no content view is left unchanged.
     */
    override fun adjustTopPadding(screen: ActivityView) {
        val v = screen.getContentView() ?: return
        if (topPadding == null) {
            binding.tabLayout.post(ApplyPaddingTask(this, v))
        } else {
            val left = v.paddingLeft
            val right = v.paddingRight
            val bottomPadding = v.paddingBottom
            v.setPadding(left, topPadding!!, right, bottomPadding)
        }
    }

    override fun onAppsClick() {
        val searchItem = currState.getAdapter() as? SearchItem ?: return
        // Unlike onInputsClick, this launches on the lifecycleScope default dispatcher, which is
        // Main.
        lifecycleScope.launch {
            searchItem.showApps()
        }
    }

    /**
     * A feature that is not among the current tabs is ignored, and no toast is shown for it.
     */
    override fun selectFeature(feature: Feature, messageRes: Int?) {
        val idx = features.indexOf(feature)
        if (idx != -1) {
            binding.pager.setCurrentItem(idx, true)
            messageRes?.let {
                showToast(it)
            }
        }
    }

    override fun setPagerSwipeEnabled(enabled: Boolean) {
        binding.pager.isUserInputEnabled = enabled
    }

    /**
     * The input field is only shown when hidden; typed text comes back through
     * sendTextAndUpdatePower.
     */
    override fun showKeyboardInput() {
        if (binding.userInputEt.visibility != View.VISIBLE) {
            binding.userInputEt.show(::sendTextAndUpdatePower)
        }
    }
    // endregion

    // region listeners
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Any touch hides the keyboard with restore set to false, so a keyboard dismissed by
        // touching also clears the restore-on-resume flag.
        hideKeyboard(false)
        return super.dispatchTouchEvent(ev)
    }

    fun onDrawerBtnClick(v : View){
        binding.drawerLayout.open()
    }

    /**
     * An open drawer takes the back press; otherwise the current state decides what back does.
     */
    override fun onBackPressed() {
        if (binding.drawerLayout.isOpen) {
            binding.drawerLayout.close()
        } else {
            currState.onBackPressed(this, this.lifecycleScope)
        }
    }

    /**
     * The up button is routed through the same back handling as the system back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return false
    }

    override fun onResume() {
        super.onResume()

        // Set the activity to not stopped
        isStopped = false
        setInterContainerVisible(false)

        // The screen finishes if no adapter is active, for example after the adapters were cleared
        // elsewhere.
        if (!hasActiveAdapter()) {
            finish()
            return
        }

        stateSwitchController.refresh(getStateSwitch())
        if (restoreKeyboardOnResume) {
            Handler().postDelayed({
                showKeyboardInput()
            }, 200)
        }

        evaluateRating()
        val adapter = App.currentAdapter!!
        // Sets the listener again after onDestroy has cleared it on a previous instance.
        if (adapter.listener == null) App.currentAdapter!!.listener = this
    }
    // endregion

    // region privates
    fun canShowAds(): Boolean {
        return AdsManager.getInstance().shouldShowAds() && currState.allowsAds()
    }

    /**
     * The loading overlay is shown while an interstitial loads and hidden when it closes or fails.
     * When the ad shows, the keyboard is hidden with restore enabled so it returns on resume.
     */
    private val interAdListener = object : InterAdListener {
        override fun onAdShowing() {
            hideKeyboard(true)
        }

        override fun onAdLoading() {
            setInterContainerVisible(true)
        }

        override fun onAdClosed() {
            setInterContainerVisible(false)
        }

        override fun onAdFailed(error: l_2?) {
            setInterContainerVisible(false)
        }
    }

    /**
     * Builds the state named in curr_session_state_name and registers it as a lifecycle observer,
     * then fills the pager and tab layout with its features. It then restores the last tab: a
     * saved index that is not below features.size becomes -1. For example, a saved 4 with three
     * features falls back to the index of Feature.REMOTE.
     */
    fun setupTabs() {
        currState = when (RemoteType.valueOf(
            App.getPrefs().readString("curr_session_state_name")!!
        )) {
            RemoteType.IR -> PelreLixIRState(this)
            RemoteType.SMART -> PelreLixSmartState(this)
            RemoteType.INPUT ->
                PelreLixIRInputState(this)
        }
        this.lifecycle.addObserver(currState)
        features = currState.getAdapter()!!.getFeatures(
            App.getDevice()!!
        )
        binding.pager.adapter = FeaturesAdapter(features, this)
        binding.tabLayout.setViewPager(binding.pager)
        binding
            .tabLayout.a( features.map { getString(it.titleRes) }
        )
        val tabPageListener = TabPageChangeCallback(this)
        val idx = App.getPrefs().getInt("last_tab_idx", -1).let { if (it < features.size) it else -1 }
        if (idx <= features.size) {
            var lastSelectedIdx = idx
            if (lastSelectedIdx == -1) {
                // this must mean that this is the user's first tab
                lastSelectedIdx = features.indexOf(Feature.REMOTE)
            }
            // The page callback is registered before setCurrentItem, so the restored selection is
            // reported to it as well.
            binding.pager.registerOnPageChangeCallback(tabPageListener)
            binding.pager.setCurrentItem(lastSelectedIdx, false)
        }
        // The active adapter must exist here, because the !! read throws otherwise.
        App.getPrefs().putString(
            "last_used_adapter_name", App.getActiveAdapter()!!.getName()
        )
    }

    /**
     * Blurs the activity's root content behind the tabs container with a radius of 12. The window
     * background is used as the clear drawable, and the blur updates automatically.
     */
    private fun blurActionBar() {
        val decorView = window.decorView
        val rootView = decorView.findViewById<View>(android.R.id.content)

        // Set up the window's background drawable
        val windowBackground = decorView.background

        // blur whatever is behind the tabs container
        binding.tabsContainer.setupWith(rootView as ViewGroup)
            .setFrameClearDrawable(windowBackground)
            .setBlurAlgorithm(g_2(this))
            .setBlurRadius(12f)
            .setBlurAutoUpdate(true)
            .setHasFixedTransformationMatrix(true)
    }

    /**
     * Always contains exactly one of IR or INPUT, chosen by HAS_IR, plus SMART when is_app_smart
     * is true, so its size is either 1 or 2.
     */
    private fun getPossibleRemoteTypes(): ArrayList<RemoteType> {
        val possibleRemoteTypes = ArrayList<RemoteType>().apply {
            if (App.getPrefs().readBoolean("HAS_IR")) {
                add(RemoteType.IR)
            } else {
                add(RemoteType.INPUT)
            }
            if (App.getPrefs().readBoolean("is_app_smart")) {
                add(RemoteType.SMART)
            }
        }
        return possibleRemoteTypes
    }

    fun setInterContainerVisible(isVisible: Boolean){
        binding.interContainer.root.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Acts only when some view has focus and the input field is visible. It records whether the
     * keyboard should return on resume, hides the soft input and dismisses the field.
     */
    private fun hideKeyboard(restoreOnResume: Boolean) {
        if (this.currentFocus != null) {
            val isKeyboardVisible =
                binding.userInputEt.visibility == View.VISIBLE
            if (isKeyboardVisible) {
                restoreKeyboardOnResume = restoreOnResume
                val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(
                    (currentFocus ?: View(this)).windowToken,
                    InputMethodManager.RESULT_UNCHANGED_SHOWN
                )
                binding.userInputEt.dismiss()
            }
        }
    }

    /**
     * Typed text counts as a KEYBOARD_TYPE press for ad power before it is sent on the
     * lifecycleScope.
     */
    private fun sendTextAndUpdatePower(key: String, toSend: String) {
        // update power status
        updateAdPower(AdsManagerKey.KEYBOARD_TYPE)

        // send the text
        lifecycleScope.launch {
            currState.sendText(key, toSend)
        }
    }

    /**
     * Asks for an in-app review only when startup_count exactly equals recommend_us_session_count.
     * For example, with a config value of 5 the request happens only while the count reads 5, and
     * then on every onResume in that session. The review flow is launched only if the request task
     * succeeds.
     */
    private fun evaluateRating() {
        val previousStartCount: Int = App.getPrefs().readInt("startup_count")
        val recommendSessionCount = RemoteConfig.getInstance().getLong("recommend_us_session_count")
        if (previousStartCount == recommendSessionCount.toInt()) {
            val taskSucceeded: () -> Unit = { }
            val manager = ReviewManagerFactory.create(this)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    manager.launchReviewFlow(this, task.result).addOnCompleteListener { taskSucceeded() }
                }
            }
        }
    }
}
// endregion
