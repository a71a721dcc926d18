/*
 * Tracks the host address of the wanted route and a connection state, and runs the steps for
 * connecting to and disconnecting from a media route. CastRouteCallback calls disconnect and then
 * connectToRoute whenever an added or changed route has a host address equal to targetHostAddress.
 * The three flags of disconnect pick independent steps. connectToRoute sets the state to
 * CONNECTING before selecting the route. The companion helpers compare host addresses taken from
 * the current session or from a route's extras.
 */
package app.cast.route

import android.content.Context
import androidx.mediarouter.media.MediaRouter
import app.cast.CastSessionManager
import app.tv.remote.RemoteSessionHandler
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.common.internal.Preconditions
import app.util4.i_2

/**
 * Manages the casting connection to the route whose host address matches [targetHostAddress].
 */

class CastSessionController(val routeCallback: CastSessionManager?) {

    /**
     * The host address of the target we want to connect.
     */
    internal var targetHostAddress: String? = null

    /**
     * The state which describes and identifies a connection.
     */
    internal var connectionState: CastConnectionState = CastConnectionState.IDLE_OR_CONNECTED

    /**
     * A callback we register when we want to listen to route changes.
     */
    internal val castRouteCallback = CastRouteCallback(this)

    /**
     * Session manager listener we register when we wait for the sessionManager to start.
     */
    internal val sessionListener = RemoteSessionHandler(this)

    /**
     * When we want to disconnect the current [MediaRouter] or the current [SessionManager]
     */
    internal fun disconnect(
        context: Context,
        force: Boolean,
        clearRouteCallback: Boolean,
        onSessionEnded: Boolean
    ) {
        if (force) {
            val sessionManager = h1.b.b(context).a()
            sessionManager.b( /* stopCasting = */true)
        }
        // Removing castRouteCallback stops further route events from reaching handleRouteChange,
        // so no new connect is started until the callback is added again.
        if (clearRouteCallback) {
            MediaRouter.getInstance(context).removeCallback(castRouteCallback)
            connectionState = CastConnectionState.IDLE_OR_CONNECTED
        }
        // Resets only the state and leaves the route callback registered.
        if (onSessionEnded) {
            connectionState = CastConnectionState.IDLE_OR_CONNECTED
        }
    }

    internal fun connectToRoute(context: Context, info: MediaRouter.RouteInfo) {
        val sessionManager = h1.b.b(context).a()
        val currentSession = sessionManager.c()
        // The checkMainThread calls mean this path expects the main thread.
        val connectedDeviceAddress = if (currentSession != null) {
            Preconditions.checkMainThread("Must be called from the main thread.")
            currentSession.k?.c?.hostAddress
        } else {
            null
        }
        // Returns early when the route already matches the current session's device. Two nulls
        // also count as equal, for example when there is no session and the route's extras yield
        // no CastDevice.
        if (connectedDeviceAddress == getRouteHostAddress(info)) {
            return
        }
        // Runs only the force step, so the route callback stays registered and the state is left
        // unchanged here.
        disconnect(
            context,
            force = true,
            clearRouteCallback = false,
            onSessionEnded = false
        )
        // The isSessionManagerListening flag keeps sessionListener from being added more than once
        // across repeated connects.
        if (!sessionListener.isSessionManagerListening) {
            sessionListener.isSessionManagerListening = true
            val sessionManager1 = h1.b.b(context).a()
            sessionManager1.a(sessionListener)
        }
        connectionState = CastConnectionState.CONNECTING
        info.select()
    }


    companion object {
        /**
         * Returns nullableSession.j only when the session, its j and k values and k's host address
         * are all non-null, a() is true, and that address equals hostAddress. A null hostAddress
         * therefore never matches.
         */
        internal fun findMatchingSession(context: Context, hostAddress: String?): i_2? {
            val sessionManager = h1.b.b(context).a()
            val nullableSession = sessionManager.c()
            if (nullableSession != null) {
                Preconditions.checkMainThread("Must be called from the main thread.")
                val remoteClient = nullableSession.j
                if (remoteClient != null) {
                    Preconditions.checkMainThread("Must be called from the main thread.")
                    val device = nullableSession.k
                    if (device != null) {
                        val connectedDevAddr = device.c.hostAddress
                        if (connectedDevAddr != null && nullableSession.a() && connectedDevAddr == hostAddress) {
                            return remoteClient
                        }
                    }
                }
            }
            return null
        }

        /**
         * A missing device and any exception thrown while reading the extras both give null, which
         * handleRouteChange treats as no match.
         */
        internal fun getRouteHostAddress(info: MediaRouter.RouteInfo): String? {
            return try {
                CastDevice.getFromBundle(info.extras)?.c?.hostAddress
            } catch (e: Exception) {
                null
            }
        }
    }

}
