package com.bravovik.remotefortcl.zenveza

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.base.BaseActivity
import app.container.ContainerType
import app.model.Metadata
import app.remote.select.ZenveZaFragment
import app.container.ContainerNavigator
import app.zenveza.RemoteListAdapter
import app.touch.feedback.ScaleTouchListener
import app.ui.actions.CallbackDispatcher
import com.bravovik.remotefortcl.databinding.ActivityZenvezaBinding
import com.bravovik.remotefortcl.databinding.LayoutRemoteSelectBinding as ImplementerBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import viewcontrollers.ViewControllerHolder
import zenveza.setup.ZenveZaHelper

/**
 * Remote select, where a fresh install lands: a carousel of the remotes the app ships. Picking one
 * saves it as the last used remote and goes on to the remote container for the session state in
 * use (for a smart TV, by way of discovery and the connection screen).
 */
class ZenveZaActivity : BaseActivity(), ZenveZaFragment, ViewControllerHolder {

    lateinit var binding: ActivityZenvezaBinding

    override var zenveZaAdapter: RemoteListAdapter? = null
    override var currRVPosition: Int = 0
    override var irCheckNodes: ArrayList<Any>? = null

    override val crashUniqueIdentifier: String
        get() = "zzav"

    /** The settings button reads the adapter under this name (it acts only once it is clickable). */
    val listAdapter: RemoteListAdapter?
        get() = zenveZaAdapter

    override val implementerBinding: ImplementerBinding?
        get() = if (::binding.isInitialized) binding.implementer else null

    /** Null when there is no adapter or currRVPosition is out of range. */
    override val currentRemoteNode: Metadata?
        get() = zenveZaAdapter?.items?.getOrNull(currRVPosition)

    override val activity: AppCompatActivity
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityZenvezaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        FirebaseCrashlytics.getInstance().log("ZZA: onCreate")
        ZenveZaHelper.setupRecyclerView(this)
        ZenveZaHelper.populateRemoteList(this)
        binding.settingsBtn.setOnTouchListener(ScaleTouchListener({ CallbackDispatcher(this, 0)(it) }))
    }

    override fun onResume() {
        super.onResume()
        // Remote select is the screen in front, so the next start opens it again until another
        // main screen takes over.
        ZenveZaHelper.saveLastViewController(this)
    }

    override fun currentVcType(): ContainerType = ContainerType.REMOTE_SELECT

    override fun onRemoteClicked(node: Metadata) {
        // Clicks that arrive before the adapter exists are ignored.
        zenveZaAdapter ?: return
        // The "missing_remote" entry opens the not-found dialog instead of selecting a remote.
        if (node.label == "missing_remote") {
            ZenveZaHelper.showNotFoundDialog(this)
        } else {
            ZenveZaHelper.onRemoteClicked(this, node)
        }
    }

    override suspend fun onRemoteSelected(node: Metadata) {
        FirebaseCrashlytics.getInstance().log("ZZA: selected ${node.label}")
        withContext(Dispatchers.Main) {
            // Clicks come back for when the user returns to this screen.
            zenveZaAdapter?.clickable = true
            ContainerNavigator.navigateToSessionContainer(this@ZenveZaActivity)
        }
    }

    override fun onAdapterItemClick(adapter: RemoteListAdapter, node: Metadata) {
        ZenveZaHelper.handleItemClick(this, adapter, node)
    }

    /** A long press does nothing here. */
    override fun onAdapterItemLongClick(adapter: RemoteListAdapter, node: Metadata): Boolean = false

    override fun openForm() {
        // The contact form comes with its own work; it is started by name until it is in the
        // build.
        startActivity(Intent().setClassName(this, "com.bravovik.remotefortcl.form.FormActivity"))
    }
}
