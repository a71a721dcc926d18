/*
 * Supplies a new main-looper Handler on each invoke; the companion holds one shared provider
 * instance.
 */
package app.balloon

import android.os.Handler
import android.os.Looper

class MainHandlerProvider : () -> Any? {

    override fun invoke(): Any? {
        return Handler(Looper.getMainLooper())
    }

    companion object {
        val instance: () -> Any? = MainHandlerProvider()
    }
}
