package com.bravovik.remotefortcl.topbar

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import ads2.PelreLixBaseActivity
import animations.fadeIn
import animations.fadeOut
import bridge.BridgeCapability
import cast.CompositeHelper
import categories.AppCategory
import com.bravovik.remotefortcl.R
import app.dispatch.TaskRunner2
import app.ui.topbar.TopBarClickListener
import header.TopBarDefaults
import app.ui.topbar.TopBarHolder
import app.ui.topbar.TopBarMenuController
import app.ui.topbar.TopBarState
import app.util2.ComponentHelper
import layouts.TopBarViewBinding
import listeners.setEnabledRecursively
import refs.RefHolder
import app.zenveza.ClickHandler
import app.touch.feedback.ScaleTouchListener

// Members of TopBarView whose dependencies (the menu's arrow, the banner's height) are not built yet.
// The settings, help, info and done buttons' listeners, setEditing and its pending action, the
// callback and the feature menu's listener, features and controller stand in TopBarView.kt (the
// controller's flags and holder under their names there).

    var capabilities: ArrayList<BridgeCapability>? = null
    private fun initViews() {
        // Inflated with this as parent, so the layout's views become children of this bar.
        val view = inflate(context, R.layout.top_bar_view, this)
        binding = TopBarViewBinding.bind(view)
        val settingsContainer = binding.settingsContainer
        val titleContainer = binding.titleContainer


        val componentHelper: ComponentHelper? = TopBarDefaults.componentHelper

        // Posted, so the task runs on the UI thread after construction, once the view is attached.
        binding.actionsContainerIV.post(TaskRunner2(this, 19))
    }
    override fun getBannerAdHeight(): Int {
        callback?.let {
            // Assumes callback is a RefHolder; any other TopBarState implementation fails this
            // cast.
            val activity = (it as RefHolder).activity as PelreLixBaseActivity?
            if (activity != null) {
                val bannerAdv = activity.bannerAd ?: return DEFAULT_VALUE
                // measuredHeight stays 0 until the banner has been measured.
                return bannerAdv.measuredHeight
            }
        }

        return DEFAULT_VALUE
    }
