/*
 * Resumes a suspended request with a result built from the value the transport hands the callback;
 * the kind chosen at construction decides how that value is read. Kinds 0 and 1 parse an XML
 * string with external entities, DTD loading and XInclude disabled. Kind 0 wraps the document in a
 * CoroutineResult, and kind 1 extracts the warm-standby setting as a Result<Boolean>. Kinds 2 to 4
 * expect an Exception and wrap it, and kind 2 turns NoContentException into no error. Any other
 * kind resumes with false, and each branch resumes only while the continuation is active.
 */
package app.device.remote

import com.bravovik.remotefortcl.adapters.smart.connect.types.tcl.connectors.roku.NoContentException
import java.io.ByteArrayInputStream
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import org.w3c.dom.Document

/**
 * Kinds used by the code shown: 0 sendCommand, 1 sendCommandWithResponse, 2 sendKey, 3
 * sendKeyWithResponse, and 5 the quick start dialog's negative button.
 */
class ResponseCallback (private val kind: Int, private val continuation: CancellableContinuation<Any?>) : Function1<Any?, Unit> {

    override fun invoke(respOrDocOrViewStub: Any?) {

        when (kind) {

            0 -> {
                val response = respOrDocOrViewStub as String?

                if (continuation.isActive) {

                    // A null response gives error 435. A string that fails to parse becomes null
                    // and gives "No parse!"; a successful parse is wrapped as CoroutineResult(d =
                    // document).
                    val r = if (response == null) {
                        CoroutineResult(e = Exception("Error: No device info! (435)"))
                    } else {
                        response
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
                            }?.let { CoroutineResult(d = it) } ?: CoroutineResult(e = Exception("Error: No parse!"))
                    }
                    continuation.resume(r)
                }
            }


            // This branch resumes with kotlin.Result<Boolean>, not CoroutineResult, so its caller
            // must unpack a different type from the other kinds.
            1 -> {
                val r =  respOrDocOrViewStub as String?
                if (continuation.isActive){
                    if (r == null){
                        continuation.resume(Result.failure<Boolean>(Exception("Error: No data!")))
                    } else {
                        val doc: Document? = r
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
                        if (doc == null){
                            continuation.resume(Result.failure<Boolean>(Exception("Error: No parse!")))
                        } else {
                            // Only the first settings element and its first warm-standby child are
                            // read; if either is absent, the result is a failure.
                            val parse = doc.getElementList("settings").getOrNull(0)?.getChildElements("warm-standby")?.getOrNull(0)

                            if (parse == null){
                                continuation.resume(Result.failure<Boolean>(Exception("Error: No parse!")))
                            } else {
                                val string = parse.textContent
                                // The comparison ignores case, so "TRUE" or "True" give
                                // success(true); any other text, including an empty one, gives
                                // success(false).
                                val b = string.equals("true", ignoreCase = true)
                                continuation.resume(Result.success(b))
                            }
                        }
                    }
                }
            }

            2 -> {
                // The cast is unchecked, so a null or non-Exception argument throws
                // ClassCastException here.
                var exception: Exception? = respOrDocOrViewStub as Exception

                // a missing body is not reported as an error
                if (exception is NoContentException){
                    // The caller then receives a CoroutineResult whose e is null.
                    exception = null
                }

                if (continuation.isActive){
                    continuation.resume(CoroutineResult(e = exception))
                }
            }

            3 -> {
                // Unlike kind 2, every exception is passed through as it is, NoContentException
                // included.
                val exception = respOrDocOrViewStub as Exception

                if (continuation.isActive){
                    continuation.resume(CoroutineResult(e = exception))
                }
            }
            4 -> {
                // Kind 4 behaves exactly like kind 3.
                val exception = respOrDocOrViewStub as Exception

                if (continuation.isActive){
                    continuation.resume(CoroutineResult(e = exception))
                }
            }

            else -> {
				// Reached by kind 5 from the dialog's negative button, so declining resumes the
				// dialog with false.
				if (continuation.isActive) {
					continuation.resume(false)
				}
            }
        }
    }

    /**
     * Each option is set in its own try, so a parser that rejects one option still gets the
     * others.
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
        try {
            factory.isXIncludeAware = false
        } catch (e: Exception) {
        }
        return factory
    }
}
