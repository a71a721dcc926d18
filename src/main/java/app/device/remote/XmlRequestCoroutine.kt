package app.device.remote

import com.android.volley.RequestQueue
import network.sendRequest
import network.toDocument
import org.w3c.dom.Document

suspend fun requestXml(requestQueue: RequestQueue?, port: Int, request: String): CoroutineResult = if (requestQueue == null){
    CoroutineResult(e=Exception("ERROR: Response failed"))
} else {
    try {
        val response = requestQueue.sendRequest(port, request)
        // Checked before parsing, so an empty reply is reported as no content rather than as a
        // parse failure.
        if (response == "") {
            CoroutineResult(isNoContent=true)
        } else {
            val xmlDoc: Document? = response.toDocument()
            xmlDoc?.let { x->
                CoroutineResult(d=x)
            }?:CoroutineResult(e=Exception("ERROR: Parse failed"))
        }
    } catch (e: Exception) {
        CoroutineResult(e=e)
    }
}
