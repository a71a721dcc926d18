/*
 * Warning-named error that carries a byte array with its message, keeping the array
 * BankRepository.copyBytes returns for the argument.
 */
package app.payload;

import ads2.BankRepository;
import errors.BaseError;

public final class ByteBlobWarning extends BaseError {
    public final byte[] bytes;

    public ByteBlobWarning(byte[] bytes, String string) {
        super(string);
        this.bytes = BankRepository.copyBytes(bytes);
    }
}
