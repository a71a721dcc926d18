/*
 * Has the fragment's current connection, if any, connect using the given activity.
 */
package app.connection.ui

import androidx.fragment.app.FragmentActivity

suspend fun connectDeviceCoroutine(
    connect: BaseConnectionFragment,
    androidComponent: FragmentActivity
) {
    connect.fetchConnection()?.connect(androidComponent)
}
