package learnpager

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.session.SessionState
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.viewsused.label

/**
 * The learn-more page of a session state whose own page is not in the tree: it names the state,
 * so the tabs and the pager still line up.
 */
class LearnMorePlaceholderFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val state = requireArguments().getSerializable(STATE) as SessionState
        return TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            text = getString(R.string.learn_more_page_placeholder, getString(state.label()))
        }
    }

    companion object {
        private const val STATE = "state"

        fun newInstance(state: SessionState) = LearnMorePlaceholderFragment().apply {
            arguments = Bundle().apply { putSerializable(STATE, state) }
        }
    }
}
