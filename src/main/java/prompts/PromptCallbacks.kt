package prompts

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * What runs when a prompt over the container ends; the kind names the prompt. Kind 9, the rate-us
 * card, leaves nothing to do but note it (the review library doesn't tell whether the user rated).
 */
class PromptCallbacks(private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            9 -> FirebaseCrashlytics.getInstance().log("PLBA: rate-us card closed")
        }
    }
}
