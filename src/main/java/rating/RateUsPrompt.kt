package rating

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

/** Asks Google Play for its in-app review card over the remote container. */
object RateUsPrompt {

    /** Where the review manager comes from: Google Play's own; a test hands in the library's fake one. */
    @JvmField
    var managerFactory: (Context) -> ReviewManager = ReviewManagerFactory::create

    /**
     * Requests the review flow and launches it once granted; onDone runs when the card is closed.
     * A refused request (no store on the phone) shows nothing.
     */
    fun show(activity: Activity, onDone: () -> Unit) {
        val manager = managerFactory(activity)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                manager.launchReviewFlow(activity, request.result).addOnCompleteListener { onDone() }
            }
        }
    }
}
