// The line of SelectRemoteCoroutine.kt that needs the IR remote adapter (app/remote2/RemoteController),
// which is not in the build yet; this file stays out of the build (see README.md) until it is.
package app.remote.select
import app.remote2.RemoteController

// from line 21:
    RemoteController.sessionCache = null
