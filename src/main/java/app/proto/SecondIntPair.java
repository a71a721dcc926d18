/*
 * Second lite message with the same shape as FirstIntPair: optional int32 fields 1 and 2, presence
 * bits, raw unknown fields and a cached size, but with its own parser and default instance. It is
 * created by parsing a CodedInput, by a type-1 PairBuilder, or through newBuilder, which seeds a
 * builder from an existing instance. Only fields with a set bit are sized and written, followed by
 * the unknown bytes. OuterBuilder holds four fields of this type.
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

public final class SecondIntPair extends GeneratedLiteMessage {

    /**
     * Raw bytes of unrecognized fields, written back by writeTo and counted in the size.
     */
    public final ByteSequence unknownFields;
    public int value1;
    public int value2;
    /**
     * Bit 1 marks value1 as present and bit 2 marks value2; a clear bit keeps that value out of
     * the wire form.
     */
    public int bitField0;
    public byte memoizedIsInitialized;
    /**
     * Cache for getSerializedSize, -1 until first computed; later field changes do not reset it.
     */
    public int memoizedSerializedSize;
    public static final MessageParser PARSER;
    public static final SecondIntPair DEFAULT_INSTANCE;

    static {
        PARSER = new MessageParser(25);
        // Identity sentinel: merges skip it, and newBuilder called with it yields an empty
        // builder.
        DEFAULT_INSTANCE = new SecondIntPair();
        SecondIntPair.DEFAULT_INSTANCE.value1 = 0;
        SecondIntPair.DEFAULT_INSTANCE.value2 = 0;
    }

    public SecondIntPair() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = ByteSequence.EMPTY;
    }

    /**
     * Copies only unknown fields; buildSecondMessage sets the values and bits next.
     */
    public SecondIntPair(final PairBuilder pairBuilder) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = ((GeneratedLiteBuilder) pairBuilder).unknownFields;
    }

    public SecondIntPair(final CodedInput codedInputStream) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.value1 = 0;
        this.value2 = 0;
        final ByteSequenceOutput unknownFieldsOutput = new ByteSequenceOutput();

        final CodedOutput unknownFieldsCodedOutput = CodedOutput.newInstance(unknownFieldsOutput, 1);
        int done = 0;

        try {
            // Tags 8 and 16 are fields 1 and 2 with varint wire type; tag 0 ends the input, and a
            // false from skipField also stops the loop.
            while (done == 0) {

                final int tag = codedInputStream.readTag();

                if (tag != 0) {

                    if (tag == 8) {
                        this.bitField0 |= 1;
                        this.value1 = codedInputStream.readInt32();
                        continue;

                    } else if (tag == 16) {
                        this.bitField0 |= 2;
                        this.value2 = codedInputStream.readInt32();
                        continue;

                    } else if (codedInputStream.skipField(tag, unknownFieldsCodedOutput)) {
                        continue;
                    }
                }
                done = 1;
            }
        } catch (InvalidProtocolBufferException err) {
            // Attaches the partial message so a PairBuilder can merge what was read before the
            // error.
            err.unfinishedMessage = this;
            throw err;
        } catch (IOException err2) {
            // I/O failures become InvalidProtocolBufferException with the partial message
            // attached.
            final InvalidProtocolBufferException wrappedErr = new InvalidProtocolBufferException(err2.getMessage());
            wrappedErr.unfinishedMessage = this;

            throw wrappedErr;
        } finally {

            try {
                // A flush error is ignored; the inner finally still stores the unknown bytes
                // collected so far.
                unknownFieldsCodedOutput.flush();

            } catch (IOException e) {
            } finally {

                this.unknownFields = unknownFieldsOutput.toByteSequence();
            }
        }
    }

    /**
     * Returns a type-1 builder already holding the set fields and unknown bytes of the given
     * message; OuterBuilder calls it to merge into a field it already holds.
     */
    public static PairBuilder newBuilder(SecondIntPair defaultInstance) {
        final PairBuilder pairBuilder = new PairBuilder(1);

        pairBuilder.mergeSecond(defaultInstance);

        return pairBuilder;
    }

    @Override
    public final int getSerializedSize() {

        int memSize = this.memoizedSerializedSize;

        if (memSize != -1) {
            return memSize;
        }

        // Example: value1=1 and value2=300, both set, give 2 + 3 = 5 bytes (300 needs two varint
        // bytes), plus the unknown bytes.
        int n = 0;
        if ((this.bitField0 & 1) == 1) {
            n = 0 + CodedOutput.computeInt32Size(1, this.value1);
        }

        int size = n;
        if ((this.bitField0 & 2) == 2) {
            size = n + CodedOutput.computeInt32Size(2, this.value2);
        }

        return this.memoizedSerializedSize = size + this.unknownFields.size();
    }

    @Override
    public final GeneratedLiteBuilder newBuilderForType() {
        return new PairBuilder(1);
    }

    @Override
    public final GeneratedLiteBuilder toBuilder() {
        return newBuilder(this);
    }

    @Override
    public final void writeTo(final CodedOutput output) {
        // Ensures the size is cached before any bytes are written.
        this.getSerializedSize();

        if ((this.bitField0 & 1) == 1) {
            output.writeInt32(1, this.value1);
        }

        if ((this.bitField0 & 2) == 2) {
            output.writeInt32(2, this.value2);
        }

        output.writeRawBytes(this.unknownFields);
    }

    @Override
    public final boolean isInitialized() {

        // With no required fields this is always true; the byte only caches that.
        if (this.memoizedIsInitialized == 1) {
            return true;
        }

        this.memoizedIsInitialized = 1;
        return true;
    }
}
