/*
 * Hosts a media-remote screen: it inflates its binding, gives the navigation pad and each VCR,
 * back and home control a touch listener, and starts a coroutine that fetches the media state.
 * Direction highlights that fade in reach onIconShown, which passes their tag to
 * DirectionKeyHandler. The binding exists only between onCreateView and onDestroyView.
 */
package app.raltevio

import container.AdHost
import app.signals.AdSignalUtils
import app.touch.feedback.ShadowTouchListener
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import category.AppCategory
import com.bravovik.remotefortcl.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import remote.MediaState
import state.Delay
import routing.ConfigRouter
import common.AppContext
import com.bravovik.remotefortcl.databinding.FragmentRalteVioBinding as ScreenBinding
import kotlin.jvm.internal.Ref

class RalteVioFragment : Fragment(), AdHost {
    override fun category() = AppCategory.MEDIA

    /**
     * Set first in onCreateView, which the later !! calls there rely on, and cleared in
     * onDestroyView.
     */
    var binding: ScreenBinding? = null

    var rootView: View? = null
    var touchStartX = 0f
    var touchStartY = 0f
    var isReady = true

    val pendingItems = ArrayList<Any>()

    // The direction-pad highlight now shown (its tag is the direction), and the tags shown so far.
    var currentIcon: View? = null
    val shownTags = ArrayList<String>()

    /** A highlight has faded in: its tag (1 to 4) names the direction the press sends. */
    fun onIconShown(view: View) {
        // The tag is wrapped in a reference because DirectionKeyHandler reads its code from one;
        // for example, a tag of 3 launches the RIGHT overlay job.
        val direction = Ref.ObjectRef<Any?>()
        direction.element = view.tag
        DirectionKeyHandler(direction, this).handle()
    }

    fun onBackPressed() {
        com.google.android.gms.internal.ads.d.b(this)
    }

    fun onHide() {}
    fun isSupported(): Boolean? = true
    fun isSelectable(): Boolean = false

    fun refreshLayout() {
        // Posting defers the work to the UI thread's queue, and a null binding, as after
        // onDestroyView, skips it.
        binding?.let { b ->
            b.bodyLayout.post(androidx.media3.common.util.f(21, this, b))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ScreenBinding.inflate(inflater, container, false)

        // The navigation and play containers share RemoteTouchListener with second arguments 0 and
        // 2, and the play listener is wrapped in ShadowTouchListener.
        binding!!.navigationContainer.setOnTouchListener(RemoteTouchListener(this, 0))
        binding!!.vcrPlayContainer.setOnTouchListener(
            ShadowTouchListener(null, RemoteTouchListener(this, 2)))
        binding!!.selectButton.setOnTouchListener(AdSignalUtils.createLoaderState(this))
        binding!!.vcrEndContainer.setOnTouchListener(AdSignalUtils.createLoaderState(this))
        binding!!.vcrStartContainer.setOnTouchListener(AdSignalUtils.createLoaderState(this))
        binding!!.vcrRewindContainer
            .setOnTouchListener(AdSignalUtils.createLoaderState(this))
        binding!!.vcrFastForwardContainer
            .setOnTouchListener(AdSignalUtils.createLoaderState(this))
        binding!!.backContainer.setOnTouchListener(AdSignalUtils.createLoaderState(this))
        binding!!.homeContainer.setOnTouchListener(AdSignalUtils.createLoaderState(this))

        // The fetched state is not kept, and lifecycleScope cancels the job when the fragment is
        // destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            fetchMediaState()
        }
        return binding!!.rootLayout
    }

    /**
     * Returns null when the router yields anything other than a MediaState.
     */
    suspend fun fetchMediaState(): MediaState? =
        ConfigRouter.mediaState(Delay) as? MediaState

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references, because the fragment can outlive its view.
        rootView = null; binding = null
    }

    override fun onResume() {
        super.onResume()
        binding?.let { b ->
            b.bodyLayout.post(androidx.media3.common.util.f(21, this, b))
        }

        var needsRotation = false

        val app = App.instance
        // A stored is_tablet flag, read as false when absent, sets needsRotation.
        if (AppContext.settings()
                .getBoolean("is_tablet", false)
        ) {
            needsRotation = true
        }

        if (needsRotation) {
            when (resources.configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                }

                Configuration.ORIENTATION_LANDSCAPE -> {
                }
            }
        }
    }

}
