package com.bumptech.glide

import app.discovery3.ServiceDiscovery
import kotlinx.coroutines.sync.withLock

/**
 * The details sheet's hold on the scan: the devices it names are taken off the scan's list of
 * those already reported, so the next round reports them again (to the sheet while it shows);
 * null names them all.
 */
object AppHelpers {
    suspend fun removeDevices(scanner: ServiceDiscovery, identifiers: Collection<String>) {
        scanner.mutex.withLock { scanner.pendingDevices.removeAll(identifiers.toSet()) }
    }

    suspend fun refreshDevices(scanner: ServiceDiscovery, identifiers: Collection<String>?) {
        if (identifiers == null) scanner.mutex.withLock { scanner.pendingDevices.clear() }
        else removeDevices(scanner, identifiers)
    }
}
