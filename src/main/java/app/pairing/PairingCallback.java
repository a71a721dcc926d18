/*
 * Receiver for a pairing attempt: onResult gets a PairingSession, onError an exception, and
 * getSession supplies a session.
 */
package app.pairing;

import app.session.PairingSession;

import com.google.p001c.polo.exception.PoloException;

import java.io.IOException;

public interface PairingCallback {

    void onResult(PairingSession session) throws PoloException, IOException;

    void onError(Exception e) throws IOException;

    PairingSession getSession();
}
