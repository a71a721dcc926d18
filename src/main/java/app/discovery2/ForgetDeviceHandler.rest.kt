// A class of ForgetDeviceHandler.kt that belongs to the Google sign-in helper (app.auth2), not to
// forgetting a TV; its classes are not in the build, so it stays out (see README.md).
package app.discovery2

import app.auth2.GoogleSignInHelper
import kotlin.jvm.internal.Ref
import utils.AppContext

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
