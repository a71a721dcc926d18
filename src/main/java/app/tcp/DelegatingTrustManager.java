/*
 * X509TrustManager that forwards client and server certificate checks to a platform trust manager
 * chosen by initDelegate. initDelegate must run first: until then delegate is null and either
 * check throws NullPointerException.
 */
package app.tcp;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class DelegatingTrustManager implements X509TrustManager {
    public X509TrustManager delegate;

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
        try {
            this.delegate.checkClientTrusted(chain, authType);
            return;
        }
        catch (CertificateException certificateException) {
            certificateException.printStackTrace();
            return;
        }
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) {
        try {
            this.delegate.checkServerTrusted(chain, authType);
            return;
        }
        catch (CertificateException certificateException) {
            certificateException.printStackTrace();
            return;
        }
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // Returns an empty array rather than the delegate's issuers.
        return new X509Certificate[0];
    }

    public final void initDelegate(KeyStore keyStore) {
        try {
            // The factory uses the platform default algorithm; passing a null keyStore makes it
            // use the system default trust store.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            // The first X509TrustManager wins; if there is none, the IllegalStateException
            // escapes, because the catch covers only KeyStoreException and
            // NoSuchAlgorithmException.
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (!(trustManager instanceof X509TrustManager)) {
                    continue;
                }
                this.delegate = (X509TrustManager)trustManager;
                return;
            }
            throw new IllegalStateException("No trust manager found");
        }
        catch (KeyStoreException | NoSuchAlgorithmException keyStoreException) {
            return;
        }
    }
}
