package app.cast.route

import androidx.mediarouter.media.MediaRouter

/**
 * Route add and change events both run handleRouteChange; removal only logs.
 */
class CastRouteCallback(private val controller: CastSessionController) : MediaRouter.Callback() {

    /**
     * Observes when a route appears we want to connect to. If the route from the session controller
     * matches the one which triggered this call, we connect.
     */
    fun handleRouteChange(info: MediaRouter.RouteInfo) {
        // Nothing happens until a target host is set, or when the route carries no readable cast
        // device address.
        val desiredHostAddress = controller.targetHostAddress ?: return
        val routeHostAddress = CastSessionController.getRouteHostAddress(info) ?: return
        if (desiredHostAddress == routeHostAddress) {
            val rc = controller.routeCallback
            rc?.repository?.context?.let {
                // Removes this callback before connecting, so later events for the same route do
                // not start a second connect.
                controller.disconnect(it, force = false, clearRouteCallback = true, onSessionEnded = false)
                controller.connectToRoute(it, info)
            }
        }
    }

    override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) {
        super.onRouteAdded(router, route)
        handleRouteChange(route)
    }

    override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) {
        super.onRouteChanged(router, route)
        handleRouteChange(route)
    }


    override fun onRouteRemoved(router: MediaRouter, route: MediaRouter.RouteInfo) {
        super.onRouteRemoved(router, route)
        println("REmoved: $route")
    }

}
