/*
 * A two-choice picker for the session mode, inflated from its own layout. At construction it
 * checks that seven child views exist, keeping the two radio buttons and the learn-more container
 * in the binding. In the layout editor it only shows labels. At runtime the first button stands
 * for IR when TabsProvider offers it and INPUT otherwise, the second for SMART, each tagged with
 * its state, and the checked button follows TabsProvider.currentSession(). Both buttons share one
 * scaling touch listener, and learn-more has another.
 */
package com.bravovik.remotefortcl.viewsused

import app.session.SessionState
import app.touch.feedback.ScaleTouchListener
import bindings.SessionStateBinding
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.viewsused.settings.SettingsHeader
import app.callbacks.SettingsCallbacks as SessionStateCallbacks
import viewsupport.SessionStateClick
import app.session.TabsProvider

class SessionStateContainerView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    var binding: SessionStateBinding
    var callback: SessionStateCallbacks? = null

    init {
        val view = View.inflate(context, R.layout.layout_session_state_container, this)
        // These four lookups only confirm the views exist; a missing one throws a
        // NullPointerException naming its id.
        ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.connectionModeContainer)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.connectionModeContainer)
            )
        ViewBindings.findChildViewById<RadioGroup>(view, R.id.connectionRadioGroup)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.connectionRadioGroup)
            )
        ViewBindings.findChildViewById<SettingsHeader>(view, R.id.header)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.header)
            )
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.headerContainer)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.headerContainer)
            )
        val infraRedRB = ViewBindings.findChildViewById<AppCompatRadioButton>(view, R.id.infraRedRB)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.infraRedRB)
            )
        val learnMoreContainer = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.learnMoreContainer)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.learnMoreContainer)
            )
        val wifiConnectionRB = ViewBindings.findChildViewById<AppCompatRadioButton>(view, R.id.wifiConnectionRB)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.wifiConnectionRB)
            )
        binding = SessionStateBinding(view, infraRedRB, learnMoreContainer, wifiConnectionRB)
        // SessionStateClick with 0 serves both radio buttons and scales them to 0.9; the one with
        // 1 serves learn-more with the listener's default factor.
        val touchListener = ScaleTouchListener(SessionStateClick(this, 0), 0.9f)
        val touchListener2 = ScaleTouchListener(SessionStateClick(this, 1))

        // isInEditMode is true in the layout editor preview; that branch shows the IR and SMART
        // labels, sets no tags or listeners and does not query TabsProvider.
        if(isInEditMode) {
            binding.apply {
                infraRedRB.setText(SessionState.IR.label())
                wifiConnectionRB.isChecked = false
                wifiConnectionRB.setText(SessionState.SMART.label())
            }
        } else {
            // If IR is not among the available states, the first button becomes INPUT, with tag
            // and label to match.
            if(TabsProvider.getAvailableStates().contains(SessionState.IR)) {
                binding.infraRedRB.tag = SessionState.IR
                binding.infraRedRB.setText(SessionState.IR.label())

            } else {
                binding.infraRedRB.tag = SessionState.INPUT
                binding.infraRedRB.setText(SessionState.INPUT.label())
            }
            binding.wifiConnectionRB.tag = SessionState.SMART
            binding.infraRedRB.setOnTouchListener(touchListener)
            binding.wifiConnectionRB.setOnTouchListener(touchListener)
            binding.learnMoreContainer.setOnTouchListener(touchListener2)

            // Both buttons are set each time, so exactly one is checked: a current session of IR
            // or INPUT checks the first, any other checks the second.
            if(TabsProvider.currentSession() == SessionState.IR || TabsProvider.currentSession() == SessionState.INPUT) {
                binding.infraRedRB.isChecked = true
                binding.wifiConnectionRB.isChecked = false
            } else {
                binding.infraRedRB.isChecked = false
                binding.wifiConnectionRB.isChecked = true
            }
        }
    }
}
