// The information-icon branch of DeviceClickListener.kt, which opens the details sheet (not built
// yet); this file stays out of the build (see README.md) until it is.
package app.adapters.devices

import app.discovery2.DeviceContactCoroutine

            else -> {
                val i = view?.tag as Int
                val device = adapter.devices.getOrNull(i) ?: return
                val activity =
                    adapter.activity?.connectionController?.target as DiscoveryActivity? ?: return
                activity.lifecycleScope.launch(Dispatchers.Main, block = DeviceContactCoroutine(activity, device))
            }
