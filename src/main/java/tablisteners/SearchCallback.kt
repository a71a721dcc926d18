package tablisteners

import com.bravovik.remotefortcl.learnmore.LearnMoreActivityNew
import com.flyco.tablayout.listener.OnTabSelectListener

/** The learn-more screen's tabs: a picked tab turns the pager to its page (same order). */
class SearchCallback(private val activity: LearnMoreActivityNew) : OnTabSelectListener {
    override fun onTabSelect(position: Int) {
        activity.binding.pager.currentItem = position
    }

    override fun onTabReselect(position: Int) {}
}
