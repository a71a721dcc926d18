/*
 * Models a two-part encoded value made of an algorithm object and a digest object, built from or
 * turned into an encoded sequence. getInstance2 reads the two parts back by position in the same
 * order toPrimitive writes them.
 */
package app.crypto;

import app.encoding.CertExtensionParams;
import app.encoding.DiscoveryStyle;
import app.encoding.EncodableObject;
import app.encoding.EncodedPrimitive;
import app.encoding.EncodedSequence;
import app.encoding.Parser;

import app.remotecontrol.MultiRoleHandler;

public final class DigestInfo extends EncodableObject {
    public Parser algorithm;
    public CertExtensionParams digest;

    public DigestInfo() {
    }

    /**
     * Adds algorithm before digest; getInstance2 relies on this order when it reads positions 0
     * and 1.
     */
    @Override
    public final EncodedPrimitive toPrimitive() {
        MultiRoleHandler v = new MultiRoleHandler(6);
        v.addItem(this.algorithm);
        v.addItem(this.digest);
        return new DiscoveryStyle(v);
    }

    /**
     * Returns the argument itself if it is already a DigestInfo; otherwise it reads it as a
     * sequence, and element 0 must be a Parser or the cast throws ClassCastException. A null
     * argument throws IllegalArgumentException.
     */
    public static DigestInfo getInstance2(CertExtensionParams obj) {
        if (obj instanceof DigestInfo) {
            return (DigestInfo) obj;
        }
        if (obj != null) {
            EncodedSequence s = EncodedSequence.from(obj);
            DigestInfo digestInfo = new DigestInfo();
            digestInfo.algorithm = (Parser) s.objectAt(0);
            digestInfo.digest = s.objectAt(1);
            return digestInfo;
        }
        throw new IllegalArgumentException("null value in getInstance()");
    }
}
