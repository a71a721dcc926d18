package app.device.remote

import com.bravovik.remotefortcl.adapters.smart.connect.types.tcl.connectors.roku.NoContentException
import org.w3c.dom.Document

/**
 * The outcome of one Roku request: an error, a parsed XML document, or an app list. An empty
 * reply counts as no content, which is an error only for callers that need a body.
 */
class CommandResult(
    val error: Exception? = null,
    val document: Document? = null,
    val list: ArrayList<app.version.AppEntry>? = null,
) {
    // The same result under the argument names the socket callbacks and requestXml use.
    constructor(e: Exception? = null, d: Document? = null, appList: ArrayList<app.version.AppEntry>? = null, isNoContent: Boolean = false, unused: Unit = Unit) :
        this(if (isNoContent) NoContentException() else e, d, appList)

    val result: ArrayList<app.version.AppEntry>? get() = list
}

/** The name the request helpers use for the same result. */
typealias CoroutineResult = CommandResult
