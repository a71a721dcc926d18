/*
 * Single builder for both pair messages: type 0 builds FirstIntPair and any other type builds
 * SecondIntPair. It keeps value1, value2 and their presence bits. It fills them by merging a
 * message, or by parsing a CodedInput into a message and merging that. buildFirstMessage or
 * buildSecondMessage then copies them into a new message. Merges only set bits and overwrite
 * values, so repeated merges accumulate fields and the last set value wins. OuterBuilder uses it
 * to combine sub-messages.
 */
package app.proto;

import protolite.CodedInput;
import protolite.ExtensionRegistry;
import protolite.GeneratedLiteBuilder;
import protolite.GeneratedLiteMessage;
import protolite.LiteMessage;
import protolite.LiteMessageOrBuilder;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class PairBuilder extends GeneratedLiteBuilder implements LiteMessageOrBuilder {
    /**
     * Bit 1 means value1 has been set and bit 2 means value2 has been set; values with a clear bit
     * are still copied into built messages but are not serialized.
     */
    public int bitField0;
    public int value1;
    public int value2;
    /**
     * Fixed at construction: 0 selects the FirstIntPair paths in build, mergeFrom and clone, and
     * every other value selects the SecondIntPair paths.
     */
    public final int type;

    public PairBuilder(int type) {
        super();
        this.type = type;
    }

    @Override
    public final LiteMessage build() {

        // isInitialized only caches its always-true result; the built message is returned either
        // way.
        switch (this.type) {

            case 0:
                FirstIntPair firstMsg = this.buildFirstMessage();

                firstMsg.isInitialized();
                return firstMsg;

            default:
                SecondIntPair secondMsg = this.buildSecondMessage();

                secondMsg.isInitialized();
                return secondMsg;
        }
    }

    @Override
    public final GeneratedLiteBuilder mergeFrom(CodedInput input, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException {

        switch (this.type) {

            case 0: {
                FirstIntPair parsedMsg = null;
                try {
                    FirstIntPair.PARSER.getClass();

                    // The finally block merges either the fully parsed message on success or the
                    // unfinished one attached to the exception on failure, before returning or
                    // rethrowing.
                    parsedMsg = new FirstIntPair(input);
                    return this;
                } catch (InvalidProtocolBufferException err) {
                    parsedMsg = (FirstIntPair) err.unfinishedMessage;
                    throw err;
                } finally {
                    if (parsedMsg != null) {
                        this.mergeFirst(parsedMsg);
                    }

                }
            }

            default: {

                SecondIntPair parsedMsg = null;

                try {
                    SecondIntPair.PARSER.getClass();

                    parsedMsg = new SecondIntPair(input);
                    return this;
                } catch (InvalidProtocolBufferException err) {
                    parsedMsg = (SecondIntPair) err.unfinishedMessage;
                    throw err;
                } finally {
                    if (parsedMsg != null) {
                        this.mergeSecond(parsedMsg);
                    }

                }
            }
        }
    }

    @Override
    public final GeneratedLiteBuilder mergeFrom(GeneratedLiteMessage other) {

        switch (this.type) {

            case 0:
                // The message must match the builder type; for example, a SecondIntPair given to a
                // type-0 builder fails the cast.
                this.mergeFirst((FirstIntPair) other);

                return this;
            default:
                this.mergeSecond((SecondIntPair) other);

                return this;
        }
    }


    @Override
    public final Object clone() {

        Object firstClone;

        switch (this.type) {

            case 0:

                // A clone of any non-zero type is created with type 1, which behaves the same
                // because only 0 is distinguished.
                firstClone = new PairBuilder(0);
                ((PairBuilder) firstClone).mergeFirst(this.buildFirstMessage());
                break;
            default:

                firstClone = new PairBuilder(1);
                ((PairBuilder) firstClone).mergeSecond(this.buildSecondMessage());
                break;
        }
        return firstClone;
    }

    /**
     * The constructor takes the builder's unknown fields, then the values and bits are copied.
     * Example: bitField0=2, value1=0, value2=5 gives a message with bitField0=2 that writes only
     * field 2, with value 5.
     */
    public FirstIntPair buildFirstMessage() {
        FirstIntPair firstResultMsg = new FirstIntPair(this);
        int builderBits = this.bitField0;
        int b1 = 0;

        // Only bits 1 and 2 carry over to the message.
        if ((builderBits & 1) == 1) {
            b1 = 1;
        }

        firstResultMsg.value1 = this.value1;
        int b2 = b1;

        if ((builderBits & 2) == 2) {
            b2 = b1 | 2;
        }

        firstResultMsg.value2 = this.value2;
        firstResultMsg.bitField0 = b2;
        return firstResultMsg;
    }

    /**
     * Same copy as buildFirstMessage but into a SecondIntPair; it can be called on a builder of
     * either type.
     */
    public SecondIntPair buildSecondMessage() {
        SecondIntPair secondResultMsg = new SecondIntPair(this);
        int builderBits = this.bitField0;
        int b1 = 0;

        if ((builderBits & 1) == 1) {
            b1 = 1;
        }

        secondResultMsg.value1 = this.value1;
        int b2 = b1;

        if ((builderBits & 2) == 2) {
            b2 = b1 | 2;
        }

        secondResultMsg.value2 = this.value2;
        secondResultMsg.bitField0 = b2;
        return secondResultMsg;
    }

    /**
     * Skips the shared default by identity. Otherwise, each field whose bit is set in the source
     * overwrites the builder's value and sets its bit, while unset source fields leave the builder
     * unchanged. Example: a builder with value1=3 and a source with only value2=7 keeps value1=3
     * and sets value2=7.
     */
    public void mergeFirst(FirstIntPair defaultPair) {
        if (defaultPair == FirstIntPair.DEFAULT_INSTANCE) {
            return;
        }

        int prB = defaultPair.bitField0;

        if ((prB & 1) == 1) {
            int primary1 = defaultPair.value1;
            this.bitField0 = this.bitField0 | 1;
            this.value1 = primary1;
        }

        if ((prB & 2) == 2) {
            int primary2 = defaultPair.value2;
            this.bitField0 = this.bitField0 | 2;
            this.value2 = primary2;
        }

        // Unknown fields accumulate across merges rather than being replaced.
        this.unknownFields = this.unknownFields.concat(defaultPair.unknownFields);
    }

    /**
     * Mirror of mergeFirst for SecondIntPair, with the same skip, overwrite and append rules.
     */
    public void mergeSecond(SecondIntPair defaultPair) {

        if (defaultPair == SecondIntPair.DEFAULT_INSTANCE) {
            return;
        }

        int prB = defaultPair.bitField0;

        if ((prB & 1) == 1) {
            int primary1 = defaultPair.value1;
            this.bitField0 = this.bitField0 | 1;
            this.value1 = primary1;
        }

        if ((prB & 2) == 2) {
            int primary2 = defaultPair.value2;
            this.bitField0 = this.bitField0 | 2;
            this.value2 = primary2;
        }

        this.unknownFields = this.unknownFields.concat(defaultPair.unknownFields);
    }
}
