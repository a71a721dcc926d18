/*
 * Requests a consent info update from the User Messaging Platform and suspends until the update
 * succeeds, fails or the timeout passes. Build properties decide whether the device looks like an
 * emulator, and if it does, debug settings are attached before the request is built. Either
 * callback resumes the coroutine, so the method returns normally in every case and only logs a
 * warning when time runs out.
 */
package consent

import android.app.Activity
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import java.util.Locale

object ConsentLoader {

    suspend fun awaitConsent(
        activity: Activity,
        timeoutMs: Long
    ) {
        // withTimeoutOrNull yields Unit when the request finishes in time and null when the
        // timeout cancels the block.
        val completed = withTimeoutOrNull(timeoutMs) {
            val paramsBuilder = ConsentRequestParameters.Builder()
            // On emulators the request uses debug consent settings.
            val deviceFingerprint = android.os.Build.FINGERPRINT.lowercase(Locale.ROOT)
            val deviceModel = android.os.Build.MODEL.lowercase(Locale.ROOT)
            val deviceProduct = android.os.Build.PRODUCT.lowercase(Locale.ROOT)
            val deviceBrand = android.os.Build.BRAND.lowercase(Locale.ROOT)
            val deviceDevice = android.os.Build.DEVICE.lowercase(Locale.ROOT)
            val deviceManufacturer = android.os.Build.MANUFACTURER.lowercase(Locale.ROOT)
            val deviceHardware = android.os.Build.HARDWARE.lowercase(Locale.ROOT)

            // Any single match counts as an emulator, except the brand and device checks, which
            // must both start with generic to count.
            val isEmulator =
                deviceFingerprint.contains("generic") ||
                        deviceFingerprint.contains("emulator") ||
                        deviceModel.contains("google_sdk") ||
                        deviceModel.contains("emulator") ||
                        deviceModel.contains("android sdk built for x86") ||
                        (deviceBrand.startsWith("generic") && deviceDevice.startsWith("generic")) ||
                        deviceProduct == "google_sdk" ||
                        deviceManufacturer.contains("genymotion") ||
                        deviceHardware.contains("goldfish") ||
                        deviceHardware.contains("ranchu")

            if (isEmulator) {
                val debugSettingsBuilder = ConsentDebugSettings.Builder(activity)
                debugSettingsBuilder.setDebugGeography(1)
                paramsBuilder.setConsentDebugSettings(debugSettingsBuilder.build())
            }

            val params = paramsBuilder.build()
            val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            // The isActive check keeps a callback from resuming the coroutine after timeout
            // cancellation has ended it.
            suspendCancellableCoroutine<Unit> { cont ->
                consentInformation.requestConsentInfoUpdate(
                    activity,
                    params,
                    { if (cont.isActive) cont.resume(Unit) },
                    // A failed update also lets startup go on.
                    { if (cont.isActive) cont.resume(Unit) }
                )
            }
        }

        // The consent info update did not finish before the timeout.
        if (completed == null) {
            android.util.Log.w("Consent", "Timeout after $timeoutMs ms; using cached consent or fallback UI")
        }
    }
}
