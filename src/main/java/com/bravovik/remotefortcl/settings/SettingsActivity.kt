/*
 * Shows the settings list for the screen that opened it. onCreate styles the system bars and reads
 * a ConnectionSender code from the "sender_tag" extra. It then attaches a SettingsAdapter to the
 * RecyclerView and sets up the toolbar. The adapter starts empty and is filled later by
 * UpdateListAdapterState in a lifecycle coroutine, after which the whole list is redrawn. System
 * back presses and the toolbar's up arrow both go through the same BackPressHandler.
 */
package com.bravovik.remotefortcl.settings

import app.base.BaseActivity
import app.callbacks.SettingsCallbacks
import app.listeners.ToolbarScrollListener2
import app.settings.ConnectionSender
import app.settings.SettingsAdapter
import app.settings.UpdateListAdapterState
import app.slideshow.BackPressHandler
import app.ui.styledtext.ThemeState
import app.window.StatusBarUtils
import app.window.WindowBarUtils
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.ActivitySettingsBinding
import kotlinx.coroutines.launch

class SettingsActivity : BaseActivity(), SettingsCallbacks {

    lateinit var binding: ActivitySettingsBinding
    lateinit var sender: ConnectionSender

    lateinit var listAdapter: SettingsAdapter

    private val onBackPressedCallback = BackPressHandler(this, 2)

    // The property already has the JVM getter getBinding.
    @JvmName("requireBinding")
    fun getBinding(): ActivitySettingsBinding = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySettingsBinding.inflate(layoutInflater)
        // Without button navigation the bar takes the standard background, with the last flag
        // following the theme; with button navigation it goes transparent and the status bar
        // insets are applied instead.
        if (with(WindowBarUtils) { !isButtonNavigation() }) WindowBarUtils.setNavigationBarColor2(this, R.color.colorStandardBackground, !ThemeState.isDarkMode())
        else {
            WindowBarUtils.setNavigationBarColor2(this, R.color.colorTransparent, true)
            with(StatusBarUtils) { applyStatusBarInsets() }
        }

        with(StatusBarUtils) { setStatusBarColor2(R.color.colorStandardBackground) }
        setContentView(binding.root)

        FirebaseCrashlytics.getInstance().log("SA: created")

        // A missing extra yields -1; when no ConnectionSender has the code, finish() is called and
        // onCreate returns, so the back callback, adapter and toolbar are never set up.
        intent.getIntExtra("sender_tag", -1).let { senderCode ->
            sender = ConnectionSender.values().firstOrNull { it.code == senderCode } ?: return finish()
        }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        listAdapter = SettingsAdapter().also { it.activity = this }

        binding.rv.apply {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(context)
        }

        // add the scroll listener
        binding.toolbar.apply{
            elevation = 0f
            binding.rv.addOnScrollListener(ToolbarScrollListener2(binding.rv, this))
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // The adapter was attached before its data existed, so once the state update completes the
        // full list must be rebound.
        lifecycleScope.launch {
            UpdateListAdapterState(this@SettingsActivity).invoke()
            listAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Up is routed through the same back handler as the system back button, and returning false
     * leaves the navigation to that handler.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressedCallback.handleOnBackPressed()
        return false
    }

    companion object {
        const val DEFAULT_SENDER_TAG = 0
    }
}
