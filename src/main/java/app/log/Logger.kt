package app.log

import android.util.Log

/** Writes the IR sender's messages to the device log under the tag it is made with. */
class Logger(private val tag: String, private val level: Int) {

    fun log(message: String) {
        Log.println(if (level > 1) Log.INFO else Log.DEBUG, tag, message)
    }

    fun logError(message: String, exc: Exception) {
        Log.e(tag, message, exc)
    }
}
