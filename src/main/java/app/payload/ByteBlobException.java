/*
 * Error that carries a byte array alongside its message; the array it keeps is whatever
 * BankRepository.copyBytes returns for the argument.
 */
package app.payload;

import ads2.BankRepository;
import errors.BaseError;

public final class ByteBlobException extends BaseError {
    public final byte[] bytes;

    public ByteBlobException(byte[] bytes, String string) {
        super(string);
        this.bytes = BankRepository.copyBytes(bytes);
    }
}
