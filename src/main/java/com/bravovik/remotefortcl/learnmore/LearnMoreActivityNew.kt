/*
 * Shows a learn-more screen whose pager pages and tab titles are both built from one list of
 * session states. It then opens on the state passed in the intent. The pager and the tab strip are
 * separate widgets kept in step by index: page i and tab title i come from element i of the list,
 * and the start index is set on both. A banner is requested only when ads are eligible and no
 * banner is held yet.
 */
package com.bravovik.remotefortcl.learnmore

import com.google.android.gms.ads.AdView as AdManager
import android.os.Build
import android.os.Bundle
import androidx.media3.common.util.f
import app.base.BaseActivity
import common.AppContext
import com.bravovik.remotefortcl.databinding.ActivityLearnMoreBinding as LearnMoreBinding
import learnpager.TabsPagerAdapter
import app.session.TabsProvider as LearnMoreTabsProvider
import app.session.SessionState
import billing.AdsEligibility
import com.bravovik.remotefortcl.viewsused.label
import zenveza.setup.ZenveZaHelper
import tablisteners.SearchCallback

class LearnMoreActivityNew : BaseActivity() {

    lateinit var binding: LearnMoreBinding
    var bannerAd: AdManager? = null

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
        val tabs = LearnMoreTabsProvider.getAvailableStates()
        val adapter = TabsPagerAdapter(tabs, this)
        binding.pager.adapter = adapter

        // Titles are mapped in list order, so each tab title lines up with the pager page at the
        // same index.
        val sessionNames = tabs.map { getString(it.label()) }.toTypedArray()
        binding.tabs.setTabData(sessionNames)
        binding.tabs.setOnTabSelectListener(tabChosenListener)

        // Set the initial state
        val tabsList = LearnMoreTabsProvider.getAvailableStates()
        // API 33 added a typed getSerializableExtra; older versions use the untyped call plus a
        // safe cast.
        val firstState: Any? = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("first_state", SessionState::class.java)
        } else {
            intent.getSerializableExtra("first_state") as? SessionState
        }
        val startupState = firstState as? SessionState
        // A missing or wrong-typed extra falls back to SMART; for example, if SMART is third in
        // the list, pager and tabs both open at index 2.
        val startupIndex = tabsList.indexOf(startupState ?: SessionState.SMART)
        // Passing false jumps straight to the page without the scroll animation.
        binding.pager.setCurrentItem(startupIndex, false)
        binding.tabs.currentTab = startupIndex


        run {
            // Banner only when ads are enabled and none is shown yet
            if (
                AdsEligibility.getInstance().shouldShowAds() && bannerAd == null
            ) {
                // The ad unit id is read from preferences under the key "ADS_banner_learn_more".
                val adUnitId = ZenveZaHelper.readStringPref(AppContext.prefs(), "ADS_" + "banner_learn_more")!!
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
