package app.discovery2

import androidx.lifecycle.lifecycleScope
import app.auth2.GoogleSignInHelper
import app.details.BottomDeviceDetailsDialogView
import app.remote.bridge.TypedHolder
import app.ui.dialog.CentralChoiceDialogView
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import utils.AppContext

/**
 * Positive-button action of the forget dialog. It runs the forget steps on IO in the activity's
 * lifecycle scope, so they are cancelled when the activity is destroyed.
 */
class ForgetDeviceHandler(
    private val disposedActivity: DiscoveryActivity,
    private val holder: TypedHolder<DiscoveryActivity>,
    private val device: SavedContactableDevice,
    private val deviceName: String,
    private val callback: BottomDeviceDetailsDialogView
) : (CentralChoiceDialogView) -> Unit {

    override fun invoke(view: CentralChoiceDialogView) {
        disposedActivity.lifecycleScope.launch(Dispatchers.IO) {
            ForgetDeviceCoroutine(holder, device, disposedActivity, deviceName, callback, view).invoke()
        }
    }
}

/**
 * Stores a fetched access token and sends the pending request with it,
 * or hands the failure on to the callback.
 */
class AccessTokenResultHandler(
    private val helper: GoogleSignInHelper,
    private val endpoint: String,
    private val payload: String,
    private val ref: Ref.ObjectRef<String>,
    private val callback: (Result<String>) -> Unit
) : (Result<String>) -> Unit {

    override fun invoke(result: Result<String>) {
        val error = result.exceptionOrNull()
        if (error == null) {
            val token = result.getOrNull()
            // The token is stored before the request goes out, whatever the request's outcome.
            AppContext.prefs().putString("google_api_access_token", token)
            // For a successful Result<String>, getOrNull returns a non-null String, so this !!
            // cannot throw.
            helper.sendRequest(endpoint, token!!, payload, ref.element, callback)
        } else {
            callback(Result.failure(error))
        }
    }
}
