package network

import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.ByteArrayInputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document

/** Sends one HTTP request through Volley and returns the body; an empty body comes back as "". */
suspend fun RequestQueue.sendRequest(method: Int, url: String): String =
    suspendCancellableCoroutine { continuation ->
        val request = StringRequest(method, url,
            { body -> if (continuation.isActive) continuation.resume(body ?: "") },
            { error -> if (continuation.isActive) continuation.resumeWithException(error) })
        add(request)
        continuation.invokeOnCancellation { request.cancel() }
    }

/** Parses the text as XML; null when it is not well formed. */
fun String.toDocument(): Document? = try {
    entitySafeFactory().newDocumentBuilder()
        .parse(ByteArrayInputStream(toByteArray(Charsets.UTF_8)))
        .also { it.documentElement.normalize() }
} catch (e: Exception) {
    null
}

/** A parser factory that loads no external entities or DTDs: a TV's XML reply may declare them. */
fun entitySafeFactory(): DocumentBuilderFactory = DocumentBuilderFactory.newInstance().apply {
    isExpandEntityReferences = false
    for (feature in listOf(
        "http://xml.org/sax/features/external-general-entities",
        "http://xml.org/sax/features/external-parameter-entities",
        "http://apache.org/xml/features/nonvalidating/load-external-dtd"
    )) {
        try {
            setFeature(feature, false)
        } catch (e: Exception) {
        }
    }
}
