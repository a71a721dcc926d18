package learnpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dorvevex.LearnMoreSmartFragment
import app.session.SessionState
import norletra.NorleTraFragment

/** The learn-more pages, one per session state, in the order of the tabs. */
class TabsPagerAdapter(private val tabs: List<SessionState>, activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment = when (tabs[position]) {
        SessionState.SMART -> LearnMoreSmartFragment()
        SessionState.INPUT -> NorleTraFragment()
        // The tree holds no page of its own for the IR state.
        else -> LearnMorePlaceholderFragment.newInstance(tabs[position])
    }
}
