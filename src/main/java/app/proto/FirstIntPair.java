/*
 * Lite protobuf-style message with two optional int32 fields, numbered 1 and 2, plus per-field
 * presence bits, preserved unknown fields and a cached serialized size. It is created either by
 * parsing a CodedInput, which copies unrecognized fields aside as raw bytes, or from a
 * PairBuilder, which fills values and bits after the constructor has taken its unknown fields.
 * writeTo emits only fields whose presence bit is set, then the unknown bytes unchanged.
 * DEFAULT_INSTANCE acts as an identity sentinel that merge code skips.
 */
package app.proto;

import parsers.MessageParser;

import protoio.CodedOutput;

import protolite.ByteSequence;
import protolite.ByteSequenceOutput;
import protolite.CodedInput;
import protolite.GeneratedLiteBuilder;
import protolite.GeneratedLiteMessage;

import java.io.IOException;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class FirstIntPair extends GeneratedLiteMessage {
    /**
     * Bytes of every field the parser did not recognize; writeTo re-emits them unchanged and
     * getSerializedSize counts them.
     */
    public final ByteSequence unknownFields;
    public int value1;
    public int value2;
    /**
     * Presence bits: 0x1 means value1 was set and 0x2 means value2 was set; a field with a clear
     * bit is neither sized nor written, even when its value is nonzero.
     */
    public int bitField0;
    public byte memoizedIsInitialized;
    /**
     * -1 means not yet computed; after the first getSerializedSize call the result stays here, and
     * later changes to the values or bits do not update it.
     */
    public int memoizedSerializedSize;
    public static final MessageParser PARSER;
    public static final FirstIntPair DEFAULT_INSTANCE;

    static
    {
        PARSER = new MessageParser(24);
        // Merge methods compare against this object by identity, so merging it changes nothing;
        // its bits stay 0, so it serializes to no field bytes.
        DEFAULT_INSTANCE = new FirstIntPair();
        FirstIntPair.DEFAULT_INSTANCE.value1 = 0;
        FirstIntPair.DEFAULT_INSTANCE.value2 = 0;
    }

    public FirstIntPair() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = ByteSequence.EMPTY;
    }

    /**
     * Takes only the builder's unknown fields; buildFirstMessage assigns value1, value2 and
     * bitField0 right after this call.
     */
    public FirstIntPair(final PairBuilder pairBuilder) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = ((GeneratedLiteBuilder) pairBuilder).unknownFields;
    }

    public FirstIntPair(final CodedInput codedInputStream) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.value1 = 0;
        this.value2 = 0;
        final ByteSequenceOutput unknownFieldsOutput = new ByteSequenceOutput();
        final CodedOutput unknownFieldsCodedOutput = CodedOutput.newInstance(unknownFieldsOutput, 1);
        int done = 0;
        try {
            // Reads tags until tag 0 (end of input) or until skipField returns false; tag 8 is
            // field 1 and tag 16 is field 2, each with varint wire type (field number shifted left
            // by 3, wire type 0).
            while (done == 0) {
                final int tag = codedInputStream.readTag();
                if (tag != 0) {
                    if (tag == 8) {
                        this.bitField0 |= 0x1;
                        this.value1 = codedInputStream.readInt32();
                        continue;
                    }
                    else if (tag == 16) {
                        this.bitField0 |= 0x2;
                        this.value2 = codedInputStream.readInt32();
                        continue;
                    }
                    else if (codedInputStream.skipField(tag, unknownFieldsCodedOutput)) {
                        continue;
                    }
                }
                done = 1;
            }
        }
        catch (final InvalidProtocolBufferException ex) {
            // The partly filled message travels on the exception so a builder can merge the fields
            // read before the failure.
            ex.unfinishedMessage = this;
            throw ex;
        }
        catch (final IOException ex) {
            // Plain I/O errors are rethrown as InvalidProtocolBufferException, so callers handle a
            // single exception type.
            final InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(ex.getMessage());
            wrapped.unfinishedMessage = this;
            throw wrapped;
        }
        finally {
            try {
                // Flush failures are ignored; the inner finally assigns unknownFields whether the
                // parse succeeded or threw.
                unknownFieldsCodedOutput.flush();
            }
            catch (final IOException ignored) {}
            finally {
                this.unknownFields = unknownFieldsOutput.toByteSequence();
            }
        }
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // Example: with only value1 set to 5, computeInt32Size(1, 5) is 1 tag byte plus 1 varint
        // byte, giving 2, plus unknownFields.size(). A negative int32 costs 1 + 10 bytes because
        // it is sign-extended to 64 bits.
        int n = 0;
        if ((this.bitField0 & 0x1) == 0x1) {
            n = 0 + CodedOutput.computeInt32Size(1, this.value1);
        }
        int n2 = n;
        if ((this.bitField0 & 0x2) == 0x2) {
            n2 = n + CodedOutput.computeInt32Size(2, this.value2);
        }
        return this.memoizedSerializedSize = n2 + this.unknownFields.size();
    }

    @Override
    public final GeneratedLiteBuilder newBuilderForType() {
        return new PairBuilder(0);
    }

    @Override
    public final GeneratedLiteBuilder toBuilder() {
        final PairBuilder pairBuilder = new PairBuilder(0);
        pairBuilder.mergeFirst(this);
        return pairBuilder;
    }

    @Override
    public final void writeTo(final CodedOutput output) {
        // Computes and caches the size before any bytes are written; the result is not otherwise
        // used here.
        this.getSerializedSize();
        if ((this.bitField0 & 0x1) == 0x1) {
            output.writeInt32(1, this.value1);
        }
        if ((this.bitField0 & 0x2) == 0x2) {
            output.writeInt32(2, this.value2);
        }
        output.writeRawBytes(this.unknownFields);
    }

    @Override
    public final boolean isInitialized() {
        // No field is required, so this always returns true; the byte only records that the check
        // has run.
        if (this.memoizedIsInitialized == 1) {
            return true;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }
}
