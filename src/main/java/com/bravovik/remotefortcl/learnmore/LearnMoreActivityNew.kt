package com.bravovik.remotefortcl.learnmore

import ads.AdManager
import android.os.Build
import android.os.Bundle
import androidx.credentials.provider.b
import androidx.media3.common.util.f
import app.base.BaseActivity
import core.AppContext
import learnmorebinding.LearnMoreBinding
import learnpager.TabsPagerAdapter
import learntabs.LearnMoreTabsProvider
import learntabs.SessionState
import prefs.readStringPref
import purchase.PurchaseManager
import app.remote.assets.RemoteUtils
import tablisteners.SearchCallback

class LearnMoreActivityNew : BaseActivity() {

    lateinit var binding: LearnMoreBinding
    var adManager: AdManager? = null

    val tabChosenListener = SearchCallback(this)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LearnMoreBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Set up the toolbar
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Set up the ViewPager2 and TabLayout
        val tabs = LearnMoreTabsProvider.get()
        val adapter = TabsPagerAdapter(tabs, this)
        binding.pager.adapter = adapter

        // Labels are built in the same order as the pager pages, so a tab index and a page index
        // always refer to the same tab.
        val sessionNames = tabs.map { getString(it.labelRes()) }.toTypedArray()
        binding.tabs.setTabData(sessionNames)
        binding.tabs.setOnTabSelectListener(tabChosenListener)

        // Set the initial state
        val tabsList = LearnMoreTabsProvider.get()
        // Below API 33 the older untyped getSerializableExtra is used; either way the value is
        // cast-checked below.
        val firstState: Any? = if (Build.VERSION.SDK_INT >= 33) {
            b.B(intent)
        } else {
            intent.getSerializableExtra("first_state") as? SessionState
        }
        val startupState = firstState as? SessionState
        // A missing extra, or one of another type, falls back to SMART.
        val startupIndex = tabsList.indexOf(startupState ?: SessionState.SMART)
        // Jump without animation, then select the same index in the tab strip so both start in
        // sync.
        binding.pager.setCurrentItem(startupIndex, false)
        binding.tabs.currentTab = startupIndex


        PurchaseManager.holder.apply {
            // Banner only when ads are enabled and none is shown yet
            if (
                RemoteUtils.getInstance().isAdsEnabled && adManager == null
            ) {
                // The banner ad unit id preference must be present; a missing value throws here.
                val adUnitId = AppContext.getPreferences().readStringPref("ADS_" + "banner_learn_more")!!
                // Posted to the container so the banner work runs after the current layout pass.
                binding.contentContainer.post(f(20, this@LearnMoreActivityNew, adUnitId))
            }
        }
    }

    // Handle toolbar back button
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
