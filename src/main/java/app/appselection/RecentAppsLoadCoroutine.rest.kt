package app.appselection

import app.listeners.capitalizeWords
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// recentAppsLoadCoroutine's dialog step for the media apps (qualifier "3"): "<app> works best
// with", whose button opens the media pad. Its dialog (ShowDialogCoroutine, on DialogFactory's
// info dialog and ActionHandler kind 4) is not built yet.

            // For qualifier "3", run the dialog step with the app's readable name
            if (AppQualifier == "3") {
                // Underscores are turned into spaces before capitalizeWords runs.
                val appName = capitalizeWords(item.packageName.replace("_", " "))
                withContext(Dispatchers.Main) { // Show the dialog on the main thread
                    ShowDialogCoroutine(appName)
                }
            }
