/*
 * Hosts a tabbed pager of remote-type pages under a blurred tab bar, picks the starting page from
 * an optional serialized extra, and may load a banner ad. The tabs are built from stored flags.
 * Pages call back through applyTopPadding so their content starts below the tab bar, whose height
 * is cached in topPadding once it has been measured.
 */
package com.bravovik.remotefortcl.learnmore

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.appcompat.app.AppCompatActivity

import com.bravovik.remotefortcl.App
import com.bravovik.remotefortcl.R

import eightbitlab.com.blurview.RenderScriptBlur

import ob.BannerAdLoader
import ad.PrefsHelper
import tb.AdsManager
import uc.RemoteType
import wb.LearnMoreBinding
import zb.LearnMoreData
import zb.InsetTarget
import zb.InsetListener
import zb.LearnMorePagerAdapter
import bc.AdsConfig

class LearnMoreActivity : AppCompatActivity(), InsetListener {

    lateinit var binding: LearnMoreBinding
    /**
     * Null until the tab bar has been measured once, and afterwards holds its height in pixels.
     */
    var topPadding: Int? = null

    companion object {
        const val DEFAULT_PADDING = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LearnMoreBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Set up the toolbar
        setSupportActionBar(binding.toolbar)
        // The toolbar was just installed as the action bar, so the non-null assertions hold here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // Blur effect logic
        with(window) {
            with(decorView) {
                var content = findViewById<View>(Window.ID_ANDROID_CONTENT)
                var windowBackground = background
                // The blur samples the window's content root and clears each frame with the window
                // background, redrawing as the content behind the tabs changes.
                binding.tabsContainer.setupWith(content as ViewGroup)
                    .setFrameClearDrawable(windowBackground)
                    .setBlurAlgorithm(RenderScriptBlur(this@LearnMoreActivity))
                    .setBlurRadius(12f)
                    .setBlurAutoUpdate(true)
                    .setHasFixedTransformationMatrix(true)
            }
        }

        // view pager logic
        val availableTypes: MutableList<RemoteType> = ArrayList()
        val hasIr = PrefsHelper.getBoolean(App.ctx(), "HAS_IR")
        // Exactly one of IR or INPUT is always added, and SMART is added only when its flag is
        // set.
        if (hasIr) availableTypes.add(RemoteType.IR) else availableTypes.add(RemoteType.INPUT)
        if (PrefsHelper.getBoolean(App.ctx(), "is_app_smart")) availableTypes.add(RemoteType.SMART)

        // IR is dropped before the pager is built, so tab titles and page positions all index this
        // filtered list.
        val filteredTypes = availableTypes.filter { it != RemoteType.IR }
        val adapter = LearnMorePagerAdapter(filteredTypes, this)
        binding.pager.adapter = adapter
        binding.tabLayout.setViewPager(binding.pager)
        binding.tabLayout.a(
            filteredTypes.map { t -> getString(t.titleId) }
        )

        // go to a specific page
        val learnMoreData = getLearnMoreBundle()
        if (learnMoreData?.remoteType != null) {
            // indexOf returns -1 when the requested type is not among the tabs; false switches
            // pages without a scroll animation.
            binding.pager.setCurrentItem(filteredTypes.indexOf(learnMoreData.remoteType), false)
        }

        if (AdsManager.getInstance().areAdsEnabled()) {
            // The unit id is read under a key with the ADS_ prefix, and a null result throws.
            val adUnitId = PrefsHelper.getString(App.ctx(), "ADS_" + "banner_learn_more")!!
            val adsContainer = binding.adsContainer
            BannerAdLoader.loadBannerInContainer(
                this,
                adsContainer,
                adUnitId,
                safeDistanceRes = R.dimen.ads_safe_distance
            )
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // animate back
        overridePendingTransition(R.anim.freeze, R.anim.slide_out_left)
    }

    /**
     * Up navigation reuses the back path, so it gets the same slide-out transition.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun applyTopPadding(v: InsetTarget) {
        val insetView = v.insetView
        if (insetView != null) {
            // On the first call the tab bar may not be laid out yet, so its height is read in a
            // posted runnable, and later calls reuse the cached value. Each call made before that
            // runnable runs posts its own runnable.
            if (topPadding == null) {
                // measure the tabs once they are laid out, then pad the page below them
                binding.tabsContainer.post {
                    val height = binding.tabsContainer.height
                    topPadding = height
                    insetView.setPadding(
                        insetView.paddingLeft, height, insetView.paddingRight, insetView.paddingBottom
                    )
                }
            } else {
                insetView.setPadding(
                    insetView.paddingLeft, topPadding!!, insetView.paddingRight, insetView.paddingBottom
                )
            }
        }
    }

    fun getLearnMoreBundle(): LearnMoreData? {
        // Retrieve the bundle from the intent
        return intent.getSerializableExtra("learn_more_bundle") as? LearnMoreData
    }

    override fun getAdsConfig(): AdsConfig? {
        getLearnMoreBundle()
        return null
    }
}
