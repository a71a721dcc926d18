/*
 * Fetches the help document from Firestore, converts it to a DBHelpItemsWrapper and passes the
 * outcome to the activity. The get is awaited inside try, so a missing document and any thrown
 * exception both end as a failed Result.
 */
package app.quabevo

import com.google.firebase.firestore.FirebaseFirestore
import com.bravovik.remotefortcl.help.HelpSelectionActivity
import com.bravovik.remotefortcl.help.objs.DBHelpItemsWrapper
import kotlinx.coroutines.tasks.await
import com.google.gson.Gson

suspend fun loadHelpItems(activity: HelpSelectionActivity) {
    val db = FirebaseFirestore.getInstance()
    val docRef = db.collection("tcl").document("help")

    val errorMessage: String? = "tcl"

    val result = try {
        val document = docRef.get().await()

        val documentData = document.data
        if (documentData != null) {
            val gson = Gson()
            // Gson writes the Firestore field map to JSON and parses it back, matching field names
            // to the wrapper's properties.
            val json = gson.toJson(documentData)
            val wrapper = gson.fromJson(json, DBHelpItemsWrapper::class.java)
            Result.success(wrapper)
        } else {
            Result.failure(Exception("Document does not exist"))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    result.onSuccess { it ->
        activity.onHelpLoaded(it)
    }
    // Only one of the two handlers runs, so onHelpLoaded gets either the wrapper or null.
    result.onFailure { ex ->
        println("Error: $ex")
        activity.onHelpLoaded(null)
    }

    // Without a collection name there is nothing to show
    if (errorMessage == null) {
        activity.onHelpLoaded(null)
    }
}
