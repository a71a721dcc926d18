// A member of SsdpMulticastGroup (upnp/discovery/SsdpMulticastGroup.kt) that nothing reads and
// whose delegate classes are not in the build; it stays out of the build (see README.md).
package upnp.discovery

import app.actions.ResetAction
import app.listeners.createDeferredAction

    private var timeout: Int by createDeferredAction(0, ResetAction(this, 1))
