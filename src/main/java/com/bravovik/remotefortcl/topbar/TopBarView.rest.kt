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

// The first initViews of TopBarView, whose parts (the menu's arrow: TopBarDefaults, TaskRunner2 kind
// 19) are not built yet.
// The settings, help, info and done buttons' listeners, setEditing and its pending action, the
// callback and the feature menu's listener, features and controller stand in TopBarView.kt (the
// controller's flags and holder under their names there).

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
