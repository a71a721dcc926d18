/*
 * Stops Chromecast discovery first, then returns the saved devices fetched with a false flag.
 */
package app.discovery3

import savedDevices.SavedDevicesStore

class ServiceResumeLambda(private val viewModel: ServiceDiscovery) {

    suspend fun invoke(): Any? {
        viewModel.stopChromecastDiscovery()
        return SavedDevicesStore.instance.getSavedDevices(false)
    }
}
