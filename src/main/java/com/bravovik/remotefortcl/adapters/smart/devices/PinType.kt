/*
 * Lists the two kinds of pin a smart device can carry.
 */
package com.bravovik.remotefortcl.adapters.smart.devices

enum class PinType {
    MANUAL_DEVICE, LAST_CONNECTED_DEVICE
}
