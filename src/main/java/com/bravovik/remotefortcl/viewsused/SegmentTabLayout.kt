package com.bravovik.remotefortcl.viewsused

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout
import tablisteners.OnTabSelectListener

/**
 * The tab strip of the learn-more screen: one tab per title, a listener told the position of the
 * tab the user picks, and the selected tab as currentTab. It stands on Material's TabLayout; the
 * strip library the code was written for is not served.
 */
class SegmentTabLayout(context: Context, attrs: AttributeSet) : TabLayout(context, attrs) {

    fun setTabData(titles: Array<String>) {
        removeAllTabs()
        titles.forEach { addTab(newTab().setText(it)) }
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener) {
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) = listener.onTabSelect(tab.position)
            override fun onTabUnselected(tab: Tab) {}
            override fun onTabReselected(tab: Tab) {}
        })
    }

    var currentTab: Int
        get() = selectedTabPosition
        set(value) {
            getTabAt(value)?.select()
        }
}
