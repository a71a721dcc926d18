/*
 * Accumulates the five sub-messages of an OuterMessage. first is a FirstIntPair and second through
 * fifth are SecondIntPair, each with a presence bit (1, 2, 4, 8, 16) in bitField0. Data arrives
 * either by parsing a CodedInput into an OuterMessage and merging it, or by merging an existing
 * OuterMessage. A field the builder already holds is combined value by value through a
 * PairBuilder; otherwise it is replaced. buildPartial copies references and bits into a new
 * OuterMessage and build adds the initialization call. Start from newBuilder so that no field is
 * null.
 */
package app.proto;

import protolite.CodedInput;
import protolite.ExtensionRegistry;
import protolite.GeneratedLiteBuilder;
import protolite.GeneratedLiteMessage;
import protolite.LiteMessage;
import protolite.LiteMessageOrBuilder;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class OuterBuilder extends GeneratedLiteBuilder implements LiteMessageOrBuilder {

    /**
     * Bit 1 marks first as explicitly set, 2 second, 4 third, 8 fourth and 16 fifth; merges only
     * set bits and never clear them.
     */
    public int bitField0;

    public FirstIntPair first;

    public SecondIntPair second;

    public SecondIntPair third;

    public SecondIntPair fourth;

    public SecondIntPair fifth;

    /**
     * Fills every field with the shared default instance, so merge identity checks recognize the
     * default and buildPartial never copies null; all four SecondIntPair fields start out pointing
     * at the same object.
     */
    public static OuterBuilder newBuilder() {
        OuterBuilder builder = new OuterBuilder();

        builder.first = FirstIntPair.DEFAULT_INSTANCE;

        SecondIntPair def2 = SecondIntPair.DEFAULT_INSTANCE;
        builder.second = def2;
        builder.third = def2;
        builder.fourth = def2;
        builder.fifth = def2;

        return builder;
    }

    @Override
    public final LiteMessage build() {
        // The isInitialized result is not checked; the message from buildPartial is returned
        // either way.
        var msgOne = buildPartial();
        msgOne.isInitialized();
        return msgOne;
    }

    @Override
    public final GeneratedLiteBuilder mergeFrom(CodedInput codedInputStream, ExtensionRegistry extensionRegistryLite) throws InvalidProtocolBufferException {
        OuterMessage parsedMsg = null;
        try {
            OuterMessage.PARSER.getClass();
            // On success, the finally block merges the complete message into this builder before
            // this is returned.
            parsedMsg = new OuterMessage(codedInputStream, extensionRegistryLite);
            return this;
        } catch (InvalidProtocolBufferException e) {
            // On a parse error, the finally block merges the partly read message and then the
            // error propagates, so fields read before the failure stay in the builder.
            parsedMsg = (OuterMessage) e.unfinishedMessage;
            throw e;
        } finally {
            if (parsedMsg != null) {
                this.mergeFrom(parsedMsg);
            }
        }
    }

    @Override
    public final GeneratedLiteBuilder mergeFrom(GeneratedLiteMessage baseOldMessage) {
        // Only OuterMessage is accepted; any other message type fails this cast with
        // ClassCastException.
        var mergable = (OuterMessage) baseOldMessage;
        this.mergeFrom(mergable);
        return this;
    }

    @Override
    public final Object clone() {
        OuterBuilder built = newBuilder();
        // Copies by building a message and merging it into a fresh builder; because the fresh
        // builder has no bits set, each set sub-message is taken by reference rather than
        // duplicated.
        built.mergeFrom(this.buildPartial());
        return built;
    }

    public final OuterMessage buildPartial() {

        OuterMessage msg = new OuterMessage(this);
        int b = this.bitField0;
        int b2 = 0;
        // Bits are copied one at a time, but all five references are assigned whether set or not,
        // so an unset field carries whatever the builder holds, normally the default instance.
        if ((b & 1) == 1) {
            b2 = 1;
        }
        msg.first = first;
        if ((b & 2) == 2) {
            b2 |= 2;
        }
        msg.second = second;
        if ((b & 4) == 4) {
            b2 |= 4;
        }
        msg.third = third;
        if ((b & 8) == 8) {
            b2 |= 8;
        }
        msg.fourth = fourth;
        if ((b & 0x10) == 16) {
            b2 |= 0x10;
        }
        msg.fifth = fifth;

        msg.bitField0 = b2;

        return msg;
    }

    public final void mergeFrom(OuterMessage defaultInstance) {

        // Merging the shared default is a no-op, including its unknown fields.
        if (defaultInstance == OuterMessage.DEFAULT_INSTANCE) {
            return;
        }

        if ((defaultInstance.bitField0 & 1) == 1) {
            FirstIntPair pr = defaultInstance.first;

            // A field-level merge happens only when this builder already holds a non-default
            // first. Example: a held value1=3 and an incoming value2=7 yield both values, while an
            // incoming value1=9 replaces the 3.
            if ((this.bitField0 & 1) == 1 && (first != FirstIntPair.DEFAULT_INSTANCE)) {

                var firstBuilder = new PairBuilder(0);
                firstBuilder.mergeFirst(first);
                firstBuilder.mergeFirst(pr);
                first = firstBuilder.buildFirstMessage();

            } else {
                // Otherwise the incoming object is taken by reference.
                first = pr;
            }
            bitField0 |= 1;
        }

        if ((defaultInstance.bitField0 & 2) == 2) {
            SecondIntPair pr = defaultInstance.second;

            if ((bitField0 & 2) == 2 && (second != SecondIntPair.DEFAULT_INSTANCE)) {
                // Same rule as for first, using a SecondIntPair-type builder seeded with the held
                // value; third, fourth and fifth repeat it with bits 4, 8 and 16.
                var secondBuilder = SecondIntPair.newBuilder(second);
                secondBuilder.mergeSecond(pr);
                second = secondBuilder.buildSecondMessage();
            } else {
                second = pr;
            }
            bitField0 |= 2;
        }

        if ((defaultInstance.bitField0 & 4) == 4) {
            SecondIntPair pr = defaultInstance.third;

            if ((bitField0 & 4) == 4 && (third != SecondIntPair.DEFAULT_INSTANCE)) {
                var secondBuilder = SecondIntPair.newBuilder(third);
                secondBuilder.mergeSecond(pr);
                third = secondBuilder.buildSecondMessage();
            } else {
                third = pr;
            }
            bitField0 |= 4;
        }

        if ((defaultInstance.bitField0 & 8) == 8) {
            SecondIntPair pr = defaultInstance.fourth;

            if ((bitField0 & 8) == 8 && (fourth != SecondIntPair.DEFAULT_INSTANCE)) {

                var secondBuilder = SecondIntPair.newBuilder(fourth);
                secondBuilder.mergeSecond(pr);
                fourth = secondBuilder.buildSecondMessage();
            } else {
                fourth = pr;
            }
            bitField0 |= 8;
        }

        if ((defaultInstance.bitField0 & 16) == 16) {
            SecondIntPair pr = defaultInstance.fifth;

            if ((bitField0 & 16) == 16 && (fifth != SecondIntPair.DEFAULT_INSTANCE)) {
                var secondBuilder = SecondIntPair.newBuilder(fifth);
                secondBuilder.mergeSecond(pr);
                fifth = secondBuilder.buildSecondMessage();
            } else {
                fifth = pr;
            }
            bitField0 |= 16;
        }

        // The merged message's unknown fields are appended after the builder's own.
        unknownFields = unknownFields.concat(defaultInstance.unknownFields);
    }
}
