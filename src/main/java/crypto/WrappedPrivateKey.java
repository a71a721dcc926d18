/*
 * PrivateKey whose identity is its key data: equals and hashCode both work on the short array that
 * BankRepository.toShortArray builds from keyParams.keyData. getEncoded serializes the params and
 * attributes through RemoteUtils.createKeyParameters. Both fields are transient, so default Java
 * serialization does not carry them.
 */
package crypto;

import ads2.BankRepository;

import keys.KeyAttributes;

import params.PrivateKeyParams;

import app.remote.assets.RemoteUtils;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;

public final class WrappedPrivateKey implements Key, PrivateKey {
    public transient PrivateKeyParams keyParams;
    public transient KeyAttributes encoder;

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof WrappedPrivateKey)) {
            return false;
        }
        WrappedPrivateKey wrappedPrivateKey = (WrappedPrivateKey)other;
        short[] secret = BankRepository.toShortArray(this.keyParams.keyData);
        short[] otherSecret = BankRepository.toShortArray(wrappedPrivateKey.keyParams.keyData);
        // The same reference counts as equal, including both being null. Otherwise both arrays
        // must be non-null, the same length and equal element by element. Example: {1,2} against
        // {1,3} stops at i = 1 and returns false, and a null array against a non-null one is
        // false.
        boolean same = secret == otherSecret;
        if (same) {
            return true;
        }
        if (secret != null && otherSecret != null && secret.length == otherSecret.length) {
            int i = 0;
            while (true) {
                int otherValue;
                int length = secret.length;
                if (i != length) {
                    int value = secret[i];
                    otherValue = otherSecret[i];
                    if (value == otherValue) {
                        ++i;
                        continue;
                    }
                } else {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    @Override
    public final String getAlgorithm() {
        return "NH";
    }

    @Override
    public final byte[] getEncoded() {
        KeyAttributes attributes = this.encoder;
        PrivateKeyParams params = this.keyParams;
        try {
            return RemoteUtils.createKeyParameters(params, attributes).toBytes();
        }
        catch (IOException iOException) {
            // An IOException during encoding gives null instead of an exception, so callers must
            // handle a null encoding.
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "PKCS#8";
    }

    @Override
    public final int hashCode() {
        // Hashes the same converted array that equals compares, so the two stay tied to the same
        // key data.
        short[] secret = BankRepository.toShortArray(this.keyParams.keyData);
        return BankRepository.hashShorts(secret);
    }
}
