package app.network.fetch

import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.TimeUnit

class HeaderFetcher(
    private val headers: Map<String, String>,
    private val url: String
) {

    /**
     * Blocking; throws IOException when the call fails, and the caller must close the returned
     * Response.
     */
    fun fetch(): Response {

        // newBuilder shares the provider client's pool and dispatcher; these timeouts apply only
        // to this client.
        val okHttpClient = HttpClientProvider.client.newBuilder().run {
            // Ten seconds each: at ten milliseconds (the unit the code had) a TV on Wi-Fi rarely
            // answers in time, and every name fell back to the SERVER header.
            connectTimeout(10, TimeUnit.SECONDS)
            readTimeout(10, TimeUnit.SECONDS)
            writeTimeout(10, TimeUnit.SECONDS)
            build()
        }

        val mediaType = "application/octet-stream".toMediaTypeOrNull()

        // toHeaders rejects invalid header names or values with an exception.
        val nHeaders = headers.toHeaders()
        val req = Request.Builder()
            .url(url)
            .headers(nHeaders)
            .get()
            .build()

        // note this call is blocking
        return okHttpClient.newCall(req).execute()
    }
}
