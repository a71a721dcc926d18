package com.bravovik.remotefortcl.pelrelix.types.smart.activity

import ads2.PelreLixBaseActivity
import ads2.keyInitiate
import android.os.Bundle
import app.pelrelix.coroutines.ActivityHolder
import app.reconnect.ConnectionMaintainer
import app.reconnect.ConnectionMaintainerLoop
import androidx.lifecycle.lifecycleScope
import app.pelrelix.coroutines.ShowTextInputDialog
import kotlinx.coroutines.launch
import app.purchase.ButtonStyle
import ads2.LastFeatureRestorer
import app.container.ContainerType
import keyevent.KeyAction
import java.io.Serializable
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.topstrip.top.TopStripView
import util.ConnectedAdapter

/**
 * The remote container for a TV on the network, opened once a TV is connected. It loads the saved
 * TV, reopens the last feature, and sends the fragments' keys to the TV. Its older members, whose
 * screens and controllers are not built, are in SmartPelreLixActivity.rest.kt.
 */
class SmartPelreLixActivity : PelreLixBaseActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    // Text kept for the keyboard dialog while it is closed; the dialog takes it when it opens.
    var pendingText: String? = null
    var pendingDialog: String? = null

    // Keeps the TV's connection while the container lives: it hears a drop and reconnects.
    val inputSession = ConnectionMaintainer(ActivityHolder().also { it.activity = this })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hub's pickers and voice requests show on this container and run in its scope.
        ConnectedAdapter.setRiskyProps(this, lifecycleScope)
        // Attached once: the hub's news reaches the maintainer while the container is started.
        lifecycleScope.launch { inputSession.attachObserver() }
    }

    // The first load step, SmartContainerLoader(this).load() (the saved TV's details sheet, which
    // connects it), is in SmartPelreLixActivity.rest.kt until the container's device callback is
    // built.
    override suspend fun prepareContent() = Unit

    override suspend fun fetchSuggestions() {
        LastFeatureRestorer(this).restore()
    }

    override suspend fun onLoadError(ex: Exception) {
        println("Smart container: ${ex.localizedMessage}")
        // A key the TV did not take means its connection dropped: the maintainer reconnects.
        ConnectionMaintainerLoop(inputSession)
    }

    override suspend fun checkCanShowAds(): Boolean = true

    // Saved as the last main screen, so the next start comes back to the container.
    override fun currentVcType(): ContainerType = ContainerType.REMOTE_CONTAINER

    override suspend fun handleKeyAction(action: KeyAction): Serializable? =
        keyInitiate(action, ButtonStyle.NORMAL_BUTTON)

    /**
     * The top bar's edit: the strip of the open feature goes into edit mode. A feature without a
     * strip, or one whose strip is not filled yet, stays as it is.
     */
    fun launchEdit() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainerView) ?: return
        fragment.view?.findViewById<TopStripView>(R.id.topStripView)?.requestData()
    }

    /** Opens the keyboard dialog, whose text goes to the TV as it is typed. */
    fun openKeyboard() {
        val text = pendingText ?: ""
        pendingText = null
        lifecycleScope.launch { ShowTextInputDialog(this@SmartPelreLixActivity, text)() }
    }
}
