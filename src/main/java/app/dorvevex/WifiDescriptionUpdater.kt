/*
 * Fills the learn-more-smart screen with its Wi-Fi text: update resolves the connect-via-Wi-Fi
 * description into the top text view, then passes the instruction layout to
 * LearnMoreSmartFragment.setupInstructions.
 */
package app.dorvevex

import android.content.Context
import app.text.DeviceTextResolver
import com.bravovik.remotefortcl.R
import common.AppContext
import com.bravovik.remotefortcl.databinding.LearnMoreSmartBinding

class WifiDescriptionUpdater(
    private val context: Context,
    private val binding: LearnMoreSmartBinding,
    private val fragment: LearnMoreSmartFragment
) {

    suspend fun update() {
        val descriptionText = DeviceTextResolver.resolveDeviceString(context, R.string.connect_via_wifi_description)
        AppContext.applyText(
            binding.learnMoreSmartTopTV,
            customText = descriptionText
        )

        val instructionsLL = binding.instructionalLinearLayout
        // Suspends until the instruction labels are added.
        LearnMoreSmartFragment.setupInstructions(fragment, instructionsLL)
    }
}
