/*
 * Builds lookup tables in a static initializer that turn enum ordinals into small case numbers
 * starting at 1, one array per enum type. Each array is sized by values().length, so every ordinal
 * has a slot, and ordinals left unlisted keep the default 0, a value no listed entry uses. Each
 * store sits in its own try block, so a NoSuchFieldError on one entry leaves the others set. Two
 * of the tables are published as static fields.
 */
package app.model2;

import descriptors.ClassKind;
import descriptors.Modality;
import descriptors.ModalityCompanion;
import metadata.ClassKindProto;
import metadata.MemberKind;
import metadata.Projection;
import metadata.TypeParameterVariance;
import metadata.Visibility;
import types.Variance;

public abstract class EnumMappings {
    /**
     * Maps MemberKind ordinals 0 to 3 onto 1 to 4.
     */
    public static final int[] $SwitchMap$metadata$MemberKind;
    /**
     * Holds the ClassKindProto table built below, despite the Modality in its name.
     */
    public static final int[] $SwitchMap$descriptors$Modality;

    static {
        // Each enum must have at least as many constants as its highest stored index plus one. A
        // shorter values() array throws ArrayIndexOutOfBoundsException, which the catches do not
        // handle, and class initialization fails.
        int[] memberKinds = new int[MemberKind.values().length];
        try {
            memberKinds[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            memberKinds[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            memberKinds[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            memberKinds[3] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$metadata$MemberKind = memberKinds;
        // Modality case order differs from ordinal order: ordinal 0 gives 1, 2 gives 2, 3 gives 3
        // and 1 gives 4.
        int[] modalities = new int[Modality.values().length];
        try {
            modalities[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ModalityCompanion companion = Modality.Companion;
            modalities[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ModalityCompanion companion = Modality.Companion;
            modalities[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ModalityCompanion companion = Modality.Companion;
            modalities[1] = 4;
        } catch (NoSuchFieldError e) {}
        // Visibility ordinals map as 0 to 1, 1 to 2, 4 to 3, 2 to 4, 3 to 5 and 5 to 6.
        int[] visibilities = new int[Visibility.values().length];
        try {
            visibilities[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            visibilities[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            visibilities[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            visibilities[2] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            visibilities[3] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            visibilities[5] = 6;
        } catch (NoSuchFieldError e) {}
        // ClassKindProto ordinal k gives k+1 for k from 0 to 6; for example, ordinal 4 gives 5.
        int[] classKindProtos = new int[ClassKindProto.values().length];
        try {
            classKindProtos[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            classKindProtos[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            classKindProtos[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            classKindProtos[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            classKindProtos[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            classKindProtos[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            classKindProtos[6] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$descriptors$Modality = classKindProtos;
        // ClassKind ordinal k gives k+1 for k from 0 to 5.
        int[] classKinds = new int[ClassKind.values().length];
        try {
            classKinds[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ClassKind classKind = ClassKind.CLASS;
            classKinds[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ClassKind classKind = ClassKind.CLASS;
            classKinds[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ClassKind classKind = ClassKind.CLASS;
            classKinds[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ClassKind classKind = ClassKind.CLASS;
            classKinds[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ClassKind classKind = ClassKind.CLASS;
            classKinds[5] = 6;
        } catch (NoSuchFieldError e) {}
        // TypeParameterVariance ordinals 0 to 2 give 1 to 3.
        int[] parameterVariances = new int[TypeParameterVariance.values().length];
        try {
            parameterVariances[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            parameterVariances[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            parameterVariances[2] = 3;
        } catch (NoSuchFieldError e) {}
        // Projection ordinals 0 to 3 give 1 to 4.
        int[] projections = new int[Projection.values().length];
        try {
            projections[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            projections[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            projections[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            projections[3] = 4;
        } catch (NoSuchFieldError e) {}
        // Variance ordinal 1 gives 1, 2 gives 2 and 0 gives 3, so ordinal 0 comes last in case
        // order.
        int[] variances = new int[Variance.values().length];
        try {
            variances[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Variance variance = Variance.INVARIANT;
            variances[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Variance variance = Variance.INVARIANT;
            variances[0] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
