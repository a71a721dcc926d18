/*
 * Suspends until the activity's discovery has stopped, by awaiting awaitStop.
 */
package app.discovery2

import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import discovery.awaitStop

suspend fun DiscoveryActivity.stopDiscovery() = awaitStop()
