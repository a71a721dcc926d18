package unnamed

import common.AppContext
import org.json.JSONObject
import java.io.File

// The JSON documents fetched from the server are cached as files in the app's files folder.

/** The cached copy of [fileName]; null when there is none or it cannot be read. */
fun CachedJsonLoader(fileName: String): JSONObject? = try {
    val file = File(AppContext.getContext().filesDir, fileName)
    if (file.exists()) JSONObject(file.readText()) else null
} catch (e: Exception) {
    null
}

fun JsonCacheWriter(json: JSONObject, fileName: String) {
    File(AppContext.getContext().filesDir, fileName).writeText(json.toString())
}
