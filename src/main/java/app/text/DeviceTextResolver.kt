/*
 * Fills a string resource with the last used remote's owner name, swapping the phone word for the
 * tablet word on tablets.
 */
package app.text

import android.content.Context
import app.remote.state.LastUsedRemoteStore
import com.bravovik.remotefortcl.R
import common.AppContext

object DeviceTextResolver {

    suspend fun resolveDeviceString(context : Context, stringId : Int) : String {

        val original = context.getString(stringId)
        // With no last used remote, or one without an owner, the text is returned unchanged.
        val metadata = LastUsedRemoteStore.getLastUsedRemote() ?: return original

        val owner = metadata.owner ?: return original

        val isTablet = AppContext.prefs().getBoolean("is_tablet", false)
        val phoneToken = context.getString(R.string.phone)
        val tabletToken = context.getString(R.string.tablet)
        val base = if (isTablet) original.replace(phoneToken, tabletToken) else original

        val deviceToken = context.getString(R.string.device)
        return base.replace(deviceToken, owner.name)
    }
}
