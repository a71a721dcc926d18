package app.topstrip

import android.content.Context

/**
 * A TV adapter that launches the apps and switches to the inputs the strip's items name. The
 * connected adapter is asked for it when such an item is tapped; one that is not a BankResult
 * leaves the tap unanswered.
 */
interface BankResult {
    suspend fun tapTopStripApp(context: Context, key: String): Any?

    suspend fun tapTopStripInput(context: Context, key: String): Any?
}
