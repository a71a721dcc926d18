/*
 * Hosts the remote-selection sheet over an OnlineRemoteFragment, reached through callback.ref, and
 * takes its activity and coroutine scope from that fragment. setupViews hides the list and hands
 * setup to ZenveZaHelper. onShow then launches ScrollToSelectedNode, which scrolls to the
 * last-used remote and fades the list in. Item clicks and long clicks go to ZenveZaHelper, and
 * onRemoteSelected reloads the fragment's remote when it differs, then closes the sheet. Without
 * callback, activity is null, onShow launches nothing and openForm only dismisses.
 */
package app.remote.select2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.model.Metadata
import app.remote.select.ZenveZaFragment
import app.zenveza.RemoteListAdapter
import app.touch.feedback.ScaleTouchListener
import app.ui.overlay.DraggableBottomDialog
import android.content.res.Resources
import com.bravovik.remotefortcl.App
import common.AppContext
import holder.RefHolder
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import remote.ui.OnlineRemoteFragment
import zenveza.setup.ZenveZaHelper
import com.bravovik.remotefortcl.databinding.LayoutRemoteSelectBinding as ImplementerBinding
import com.bravovik.remotefortcl.databinding.SheetRemoteSelectBinding as ZenveZaBinding
import app.util4.fadeOut

@SuppressLint("ViewConstructor")
class ZenveZaBottomSheet(activity: Activity) : DraggableBottomDialog(activity),
    ZenveZaFragment {
    // The keypad's holder of itself (OnlineRemoteFragment.viewHelper).
    var callback: RefHolder? = null
    override var currRVPosition: Int = 0

    /**
     * This is fixed at construction from the whole display: a 2000 px tall screen gives 2000 *
     * 0.86 = 1720 px, truncated by toInt.
     */
    val NORMAL_HEIGHT = (Resources.getSystem().displayMetrics.heightPixels * 0.86).toInt()
    override var irCheckNodes: ArrayList<Any>? = null
    override var zenveZaAdapter: RemoteListAdapter? = null

    private val touchListener = ScaleTouchListener({ dismiss() })

    override val crashUniqueIdentifier: String
        get() = "brsdv"

    /**
     * This is null when there is no adapter or currRVPosition lies outside its items, because
     * getOrNull is used.
     */
    override val currentRemoteNode: Metadata?
        get() = zenveZaAdapter?.items?.getOrNull(currRVPosition)


    val scope: LifecycleCoroutineScope?
        get() = activity?.lifecycleScope

    override fun onRemoteClicked(node: Metadata) {
        // Clicks that arrive before the adapter exists are ignored.
        zenveZaAdapter ?: return
        // The label missing_remote marks an entry that opens the not-found dialog instead of
        // selecting a remote.
        if (node.label == "missing_remote") {
            ZenveZaHelper.showNotFoundDialog(this)
        } else {
            ZenveZaHelper.onRemoteClicked(this, node)
        }
    }


    override fun createBinding(): ViewBinding =
        ZenveZaBinding.inflate(LayoutInflater.from(context), this, true)

    override suspend fun onRemoteSelected(node: Metadata) {
        // No reload happens when callback holds nothing or the fragment already shows this remote;
        // the sheet is dismissed in every case.
        val obj = callback?.ref as OnlineRemoteFragment?
        if (obj != null && obj.remoteName != node.label) {
            obj.binding?.let {
                // The selection runs on IO; the fade is a view animation, so it runs on the main
                // thread, as the dismiss below does.
                withContext(Dispatchers.Main) { fadeOut(it.remoteContainer, 350L) { obj.reloadRemote() } }
            }
        }
        withContext(Dispatchers.Main) { dismiss() }
    }


    override fun setupViews() {
        (binding as ZenveZaBinding).apply {
            closeIV.setOnTouchListener(touchListener)

            val remotesRV = implementer.remotesRecyclerView
            // The list stays hidden until ScrollToSelectedNode fades it in, so it is not seen
            // before it is scrolled.
            remotesRV.visibility = View.GONE
        }
        ZenveZaHelper.setupRecyclerView(this)
    }

    override fun onAdapterItemClick(adapter: RemoteListAdapter, node: Metadata) {
        ZenveZaHelper.handleItemClick(this, adapter, node)
    }

    override fun onShow(runnable: Runnable?) {
        super.onShow(runnable)
        val activity = activity ?: return
        // This runs on Main because the scroll and fade touch views. It is tied to the activity's
        // lifecycle, so it is cancelled if the activity is destroyed.
        activity.lifecycleScope.launch(Dispatchers.Main) { ScrollToSelectedNode(this@ZenveZaBottomSheet).scrollToSelected() }
    }

    override fun openForm() {
        val frag = callback?.ref as OnlineRemoteFragment?
        frag?.activity?.apply {
            // The contact form is started by name until it is in the build.
            val intent = Intent().setClassName(this, "com.bravovik.remotefortcl.form.FormActivity")
            this.startActivity(intent)
        }
        dismiss()
    }


    override val implementerBinding: ImplementerBinding?
        get() = (binding as ZenveZaBinding).implementer


    override fun setInitialLayoutParams(completion: Runnable) {
        // Without a ConstraintLayout parent the method returns before calling super, so completion
        // is not passed on.
        parent as? ConstraintLayout ?: return

        val app = App.instance
        val isTablet = AppContext.prefs().getBoolean("is_tablet", false)
        // Tablets keep the height from their current layout params; other devices get
        // NORMAL_HEIGHT.
        if (!isTablet) {
            layoutParams.height = NORMAL_HEIGHT
            requestLayout()
        }
        super.setInitialLayoutParams(completion)
    }

    override val activity: AppCompatActivity?
        get() = (callback?.ref as OnlineRemoteFragment?)?.activity as? AppCompatActivity

    override fun onAdapterItemLongClick(adapter: RemoteListAdapter, node: Metadata): Boolean =
        ZenveZaHelper.handleItemLongClick(this, adapter, node)
}
