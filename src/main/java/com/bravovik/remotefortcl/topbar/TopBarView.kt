/*
 * Custom top bar layout that inflates its own views and routes their touches and clicks to
 * listener objects built with a reference back to this bar. Construction runs initViews, which
 * creates the binding, attaches scale-feedback touch listeners and links the menu controller back
 * to this view. Callers then switch the bar between normal and editing states, replace the title
 * text, and ask for the height of the hosting activity's banner ad.
 */
package com.bravovik.remotefortcl.topbar

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravovik.remotefortcl.R
import app.ui.topbar.TopBarClickListener
import app.ui.topbar.TopBarHolder
import app.ui.topbar.TopBarMenuController
import app.zenveza.ClickHandler
import category.AppCategory
import app.ui.topbar.TopBarState
import app.touch.feedback.ScaleTouchListener
import com.bravovik.remotefortcl.databinding.TopBarViewBinding
import app.listeners.setEnabledRecursively
import app.util4.fadeIn
import app.util4.fadeOut
import topstrip.TopStripCallbacks
import ads2.PelreLixBaseActivity
import ads2.AdLoader as RefHolder
import app.bridge.BridgeCapability

class TopBarView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), TopBarHolder {

    /**
     * Assigned only in initViews during construction, and every accessor below depends on that
     * having run.
     */
    private lateinit var binding: TopBarViewBinding
    var callback: TopBarState? = null
    lateinit var onSettingsContainerTouch: ScaleTouchListener
    lateinit var onMicClick: ScaleTouchListener
    lateinit var onInfoBtnClick: ScaleTouchListener
    // The strip being edited while the done button shows: its fragment's TopStripCallbacks (the
    // holder of the strip's fragment that the code calls a CompositeHelper).
    var pendingAction: TopStripCallbacks? = null
    var features: ArrayList<AppCategory>? = null
    lateinit var onActionsFeaturesClick: View.OnClickListener
        private set
    /**
     * Declared above the init block so it already exists when initViews assigns its topBarView,
     * because Kotlin runs property initializers and init blocks in declaration order.
     */
    var floatingRVHandler = TopBarMenuController().apply {
        selectionPending = true
        animating = true
    }

    init {
        initViews()
    }

    // Inflated with this as parent, so the layout's views become children of this bar. The menu's
    // arrow is wired in TopBarView.rest.kt's initViews, whose parts are not built yet.
    private fun initViews() {
        val view = inflate(context, R.layout.top_bar_view, this)
        binding = TopBarViewBinding.bind(view)
        val settingsContainer = binding.settingsContainer
        // Each listener receives this bar and a different integer, so one listener class serves
        // several buttons.
        onSettingsContainerTouch = ScaleTouchListener(TopBarClickListener(this, 0))
        onMicClick = ScaleTouchListener(TopBarClickListener(this, 1))
        settingsContainer.setOnTouchListener(onSettingsContainerTouch)
        binding.micBtn.setOnTouchListener(onMicClick)
        onInfoBtnClick = ScaleTouchListener(TopBarClickListener(this, 2))

        binding.doneBtn.setOnTouchListener(ScaleTouchListener(TopBarClickListener(this, 3)))
        binding.infoBtn.setOnTouchListener(onInfoBtnClick)
        onActionsFeaturesClick = ClickHandler(this, 14)

        floatingRVHandler.topBarView = this

        // both containers share one click listener; the tag tells them apart
        binding.titleContainer.setTag(96)
        binding.titleContainer.setOnClickListener(onActionsFeaturesClick)
        binding.actionsContainer.setTag(95)
        binding.actionsContainer.setOnClickListener(onActionsFeaturesClick)
    }


    val backButton: View?
        get() = binding.backBtn

    override fun getBinding(): TopBarViewBinding = binding


    fun setFeature(@StringRes byTextRes: Int){
        val tv = binding.titleTV
        // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        val dimen = resources.getDimension(R.dimen.feature_selection_text_size)
        tv.setText(byTextRes)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen)
        // The new title can change the bar's width, so the layout is measured again.
        requestLayout()
    }

    fun setEditing(editing: Boolean, action: TopStripCallbacks?) {
        setEnabledRecursively(this, !editing)
        val contentContainer = binding.contentContainer
        val doneBtn = binding.doneBtn
        // Must come after setEnabledRecursively, which disables the done button too and would
        // otherwise leave it unusable while editing.
        doneBtn.isEnabled = editing
        // Replaced on every call, so leaving editing with a null action clears the stored strip.
        this.pendingAction = action
        // Editing shows only the done button, and leaving it restores the content container.
        if (editing) {
            fadeIn(doneBtn)
            fadeOut(contentContainer)
        } else {
            fadeOut(doneBtn)
            fadeIn(contentContainer)
        }
    }

    var capabilities: ArrayList<BridgeCapability>? = null

    /**
     * Returns 0 when no callback is set, the activity is null or it has no banner. Otherwise it
     * returns the banner's measured height, which is also 0 until the banner has gone through a
     * measure pass.
     */
    override fun getBannerAdHeight(): Int {
        callback?.let {
            val activity = (it as RefHolder).activity as PelreLixBaseActivity?
            if (activity != null) {
                val bannerAdv = activity.bannerAd ?: return DEFAULT_VALUE
                return bannerAdv.measuredHeight
            }
        }

        return DEFAULT_VALUE
    }

    companion object {
        const val DEFAULT_VALUE = 0

    }

    /**
     * Returns this same instance, so code that only holds a TopBarHolder can reach the concrete
     * view.
     */
    override fun getTopBarView(): TopBarView {
        return this
    }
}
