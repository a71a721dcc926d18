/*
 * Runs a device search on the host's coroutine scope and ties it to an Android lifecycle.
 * startSearch remembers the target IP and launches runSearch on the main dispatcher. stopSearch
 * cancels that job and resets every registered adapter to IDLE. A found device stops the search
 * before it is reported on the main thread. As a lifecycle observer, ON_STOP pauses the search but
 * keeps the IP, so ON_RESUME restarts it as a forced search.
 */
package com.bravovik.remotefortcl.adapters.smart.tools

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import device.DiscoveredDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import screen.ActivityHolder
import search.SearchHost
import searchadapter.SearchAdapter
import status.SearchStatus
import java.util.HashMap

class DeviceAsyncDiscovery(private val host: SearchHost? = null): LifecycleEventObserver {

    private var requiredIp: String? = null
    private var adapterStatuses: HashMap<SearchAdapter, SearchStatus>? = null
    private var searchJob: Job? = null
    private var isForced = false
    private var isStopped = false

    fun onDeviceFound(device: DiscoveredDevice) {
        val scope = host?.scope() ?: return
        // Stopping with clearing drops the IP and the adapter map first, so a later ON_RESUME will
        // not restart a search that already found its device.
        stopSearch(true)
        isForced = false
        scope.launch(Dispatchers.Main) {
            notifyDeviceFound(device)
        }
    }

    fun startSearch(requiredIp: String, force: Boolean = false) {
        this.isStopped = false
        this.requiredIp = requiredIp
        this.isForced = force

        // If the holder's screen context is not an AppCompatActivity, or there is no scope, the
        // search is stopped with clearing and no job is launched.
        val activity = (host?.holder as ActivityHolder<*>?)?.screen?.context as? AppCompatActivity
        val scope = host?.scope()
        activity ?: run {
            stopSearch(true); return
        }
        scope ?: run {
            stopSearch(true); return
        }

        if (isStopped)
            return

        searchJob = scope.launch(Dispatchers.Main) {
            runSearch(activity)
        }
    }

    /**
     * With clear false, requiredIp survives so that onStateChanged can restart the search; with
     * clear true, the adapter map is dropped too.
     */
    fun stopSearch(clear: Boolean) {
        isStopped = true
        searchJob?.cancel()
        if (clear) requiredIp = null
        // When no adapters were registered there are no adapters to reset.
        if (adapterStatuses == null) return

        // reset and stop every adapter
        for (adapter in adapterStatuses!!.keys) {
            // Replacing the value of an existing key does not structurally change a HashMap, so
            // updating inside the keys loop is allowed.
            adapterStatuses!!.put(adapter, SearchStatus.IDLE)
            adapter.stop()
            adapter.handler.removeCallbacksAndMessages(null)
            adapter.listener = null
            adapter.job?.cancel()
            adapter.job?.cancel()
        }
        println("search: status changed to IDLE!")
        if (clear) {
            adapterStatuses = null
            requiredIp = null
        }

        host?.scope()?.launch(Dispatchers.Main) {
            onSearchStopped()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                requiredIp?.let{
                    startSearch(it, true)
                }
            }
            Lifecycle.Event.ON_STOP -> {
                stopSearch(false)
            }
            else -> {}
        }
    }
}
