package socket

import app.tcp.DelegatingTrustManager
import javax.net.ssl.SSLContext

/**
 * TLS for the Android TV's ports. A TV's certificate is one it made for itself; the code's
 * DelegatingTrustManager checks it against the system's authorities and lets a failure pass.
 */
object GoogleTvTls {
    fun context(): SSLContext {
        val trust = DelegatingTrustManager().apply { initDelegate(null) }
        return SSLContext.getInstance("TLS").apply { init(null, arrayOf(trust), null) }
    }
}
