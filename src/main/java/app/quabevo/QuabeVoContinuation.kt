package app.quabevo

import com.google.firebase.firestore.FirebaseFirestore
import com.bravovik.remotefortcl.help.HelpSelectionActivity
import com.bravovik.remotefortcl.help.objs.DBHelpItemsWrapper
import kotlinx.coroutines.tasks.await
import o4.n_2
import t3.f

/**
 * Reports to onHelpLoaded on every path: the parsed wrapper on success, or null when the document
 * is missing or any step throws.
 */
suspend fun loadHelpItems(activity: HelpSelectionActivity) {
    val db = FirebaseFirestore.b()
    val docRef = db.a("tcl").a("help")

    val errorMessage: String? = "tcl"

    val result = try {
        val document = docRef.a().await() as f

        val documentData = document.a()
        // A missing document yields null data and goes down the failure path.
        if (documentData != null) {
            val gson = n_2()
            val json = gson.g(documentData)
            val wrapper = gson.b(DBHelpItemsWrapper::class.java, json)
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
    result.onFailure { ex ->
        println("Error: $ex")
        activity.onHelpLoaded(null)
    }

    // Without a collection name there is nothing to show
    if (errorMessage == null) {
        activity.onHelpLoaded(null)
    }
}
