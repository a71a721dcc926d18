/*
 * Hands a non-null fetched adapter, with this activity, to F2.b.Q.
 */
package app.connect

import com.bravovik.remotefortcl.connect.activity.ConnectionActivity

internal suspend fun ConnectionActivity.adapterConnectCoroutine() {
    fetchAdapter()?.also {
        F2.b.Q(this, it)
    }
}
