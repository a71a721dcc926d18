/*
 * Turns a device-info response string into a coroutine result by parsing it as XML, with external
 * entities, external DTD loading and XInclude switched off. The parsed document is passed with the
 * stored payload and filter flag to parseAppList. The callback is stored as a Function1 and
 * invoked with the raw response. For kind 0 it resumes the waiting continuation with a
 * CoroutineResult holding either the app list or an exception. Any other kind does nothing and
 * leaves the continuation suspended.
 */
package app.device.remote

import java.io.ByteArrayInputStream
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.coroutines.resume
import app.remote.parseAppList
import kotlinx.coroutines.CancellableContinuation

class DeviceInfoCallback (val kind: Int,  val continuation: CancellableContinuation<Any?>, val payload: Any?, val filterEnabled: Boolean)  : Function1<Any?, Unit> {

    /**
     * sendRequest uses this constructor, which fixes kind at 0; it passes the request body as
     * payload.
     */
    constructor(continuation: CancellableContinuation<Any?>, payload: Any?, filterEnabled: Boolean) : this(0, continuation, payload, filterEnabled)


	override fun invoke(respOrViewStub: Any?) {

        when (kind) {

            0 -> {
                 val response =  respOrViewStub as String?

                if (continuation.isActive) {

                    // A null response skips parsing and gives the "No device info" error. Any
                    // Exception thrown while parsing turns into null below and gives "Invalid
                    // device info" instead.
                    val r = response?.let{ x->
                        val parse = x
                            .toByteArray(Charsets.UTF_8)
                            .let {  bis ->
                                val factory: DocumentBuilderFactory = newDocumentBuilderFactory()
                                try {
                                    factory
                                        .newDocumentBuilder()
                                        .parse(ByteArrayInputStream(bis))
                                        .also { xmlDoc ->
                                            xmlDoc.documentElement.normalize()
                                        }
                                } catch (e: Exception) {
                                    null
                                }
                            }
                        if (parse == null) {
                            CoroutineResult(e = Exception("Error: Invalid device info!"))
                        } else {
                            // payload is cast to String here, so a non-String payload throws
                            // ClassCastException inside invoke rather than resuming the
                            // continuation.
                            val appList = parseAppList(payload as String, filterEnabled, parse)
                            CoroutineResult(appList = appList)
                        }
                    } ?: CoroutineResult(e = Exception("Error: No device info! (435)"))
                    // Reached only after the isActive check above, so a reply that arrives after
                    // cancellation is dropped.
                    continuation.resume(r)
                }

            }

        }
    }

    /**
     * Each setFeature call has its own try, because a parser may reject a feature name it does not
     * know; a rejected feature is skipped and the others are still applied.
     */
    private fun newDocumentBuilderFactory(): DocumentBuilderFactory {
        val factory = DocumentBuilderFactory.newInstance()
        for (feature in listOf(
            "http://xml.org/sax/features/external-general-entities",
            "http://xml.org/sax/features/external-parameter-entities",
            "http://apache.org/xml/features/nonvalidating/load-external-dtd"
        )) {
            try {
                factory.setFeature(feature, false)
            } catch (e: Exception) {
            }
        }
        // Parsers that do not support XInclude throw here; the error is swallowed and the factory
        // is returned unchanged.
        try {
            factory.isXIncludeAware = false
        } catch (e: Exception) {
        }
        return factory
    }
}
