/*
 * Loads a JSON document from a local file when the version stored in preferences matches the one
 * from remote config, and otherwise reads it from Firestore. A fetched document is written to the
 * local file and its version is recorded, so a later call with the same remote version reads the
 * file. All work runs on the IO dispatcher.
 */
package unnamed

import common.AppContext
import com.google.firebase.firestore.FirebaseFirestore
import config.ConfigHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.json.JSONObject
import remoteconfig.AdsConfigHandler

object RemoteJsonRepository {
    suspend fun loadJson(
        collectionName: String,
        documentId: String,
        databaseUpdatedCacheKey: String,
        configLoadedCacheKey: String,
        fileName: String
    ): Result<JSONObject> {
        return withContext(Dispatchers.IO) {
            // Init remote config if needed
            if (ConfigHolder.handler == null) {
                ConfigHolder.handler = AdsConfigHandler()
            }
            val remoteDatabaseUpdateAvailable =
                ConfigHolder.handler!!.configByDigitsKey(databaseUpdatedCacheKey)

            // Check if remote database is updated,
            val currentKey = AppContext.prefs().getLong(
                configLoadedCacheKey,
                -1
            )
            if (currentKey == remoteDatabaseUpdateAvailable) {
                val localJson = withContext(Dispatchers.IO) { CachedJsonLoader(fileName) }
                // A null from the loader falls through to the Firestore fetch.
                if (localJson != null) return@withContext Result.success(localJson)
            }

            // No usable local copy, fetch from firebase
            val firestore = FirebaseFirestore.getInstance()
            val document = firestore.collection(collectionName)
                .document(documentId)
            // Errors from the fetch, the JSON conversion or the cache write become Result.failure;
            // errors raised before this point are thrown.
            try {
                val jsonResult = document
                    .get().await()
                // Firestore gives null data for a document that does not exist, and that case
                // becomes a failure.
                val rawJson = jsonResult.data ?: return@withContext Result.failure(
                    Exception(
                        "Error: Parsing JSON failure (375)!"
                    )
                )
                val json = JSONObject(rawJson)
                // Cache the remote file
                withContext(Dispatchers.IO) {
                    JsonCacheWriter(
                        json,
                        fileName
                    )
                }
                AppContext.prefs().putLong(
                    remoteDatabaseUpdateAvailable,
                    configLoadedCacheKey
                )
                Result.success(json)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }
}
