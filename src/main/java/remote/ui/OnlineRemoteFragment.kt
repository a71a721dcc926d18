package remote.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import actions.ActionHandler
import app.touch.feedback.ScaleTouchListener
import kotlinx.coroutines.launch
import app.util4.fadeIn
import container.AdHost
import category.AppCategory
import holder.RefHolder
import app.youtube.tasks.DispatchTask
import com.google.android.gms.internal.ads.d
import com.bravovik.remotefortcl.databinding.FragmentOnlineRemoteBinding

/**
 * viewHelper is handed to ZenveZaBottomSheet as its callback, so it must stay tied to this
 * instance.
 */
class OnlineRemoteFragment : Fragment(), AdHost {
    /**
     * Set from the last-used remote's label when the selection sheet opens, and null if none is
     * stored.
     */
    var remoteName: String? = null

    // Callback holder that keeps a reference to this fragment
    val viewHelper = RefHolder(14, false).apply {
        ref = this@OnlineRemoteFragment
    }

    // View binding
    var binding: FragmentOnlineRemoteBinding? = null

    // Remote type
    override fun category() = AppCategory.REMOTE

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is non-null only between this call and onDestroyView, so the !! uses are valid
        // only there.
        binding = FragmentOnlineRemoteBinding.inflate(inflater, container, false)

        // set touch listener
        binding!!.changeRemoteContainer.setOnTouchListener(
            ScaleTouchListener(ActionHandler(this, 10))
        )

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the view hierarchy is not held after the view is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adCB = ViewCallback(this, 0)
        // Nothing is posted if either lookup yields null or the fragment is detached.
        d.a(this)?.topBarView()?.let { hostView ->
            if (context != null) {
                // Posting defers the task to the host view's message queue instead of running it
                // inline.
                hostView.post(
                    DispatchTask(this, hostView, adCB, 20)
                )
            }
        }
    }

    /**
     * Lays the keys of the remote picked last out again, as after the picker sheet's choice, which
     * faded the remote out; it shows again once its keys are placed.
     */
    fun reloadRemote() {
        lifecycleScope.launch {
            refreshRemoteCoroutine(this@OnlineRemoteFragment)
            binding?.remoteContainer?.let { fadeIn(it) }
        }
    }

    fun isRemoteScreen(): Boolean? {
        // Always true, even though the type allows null.
        return true
    }

    fun hasRemoteControls(): Boolean {
        return true;
    }

    fun getCBParent(): Any {
        return this
    }

    fun notifyHost() {
        d.b(this)
    }

    fun onHidden() {
    }

    fun onShown() {
    }
}
