/*
 * A certificate encoding exception that carries another exception and reports it as its cause.
 */
package exception;

import java.security.cert.CertificateEncodingException;

/**
 * CertificateEncodingException mang theo Exception gốc làm cause.
 */
public final class CauseWrapperException extends CertificateEncodingException {

    /**
     * getCause returns this field rather than any cause set through the superclass.
     */
    public final Exception cause;

    public CauseWrapperException(String message, Exception cause) {
        super(message);
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return this.cause;
    }

}
