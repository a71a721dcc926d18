/*
 * Builds ordinal-to-case tables in a static initializer for ModalityProto, for the array IntEnums
 * supplies, and for Visibility; the ModalityProto and Visibility tables are published as fields.
 */
package app.model2;

import enumsupport.IntEnums;
import metadata.ModalityProto;
import metadata.Visibility;

public abstract class TypeMappings {
    public static final int[] $SwitchMap$metadata$ModalityProto;
    public static final int[] $SwitchMap$metadata$Visibility;

    static {
        // ModalityProto ordinals 0 to 3 give 1 to 4; the enum needs at least four constants, or
        // class initialization fails on an uncaught index error.
        int[] modalities = new int[ModalityProto.values().length];
        try {
            modalities[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modalities[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modalities[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            modalities[3] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$metadata$ModalityProto = modalities;
        // Sized by the length of the array IntEnums.values returns for 4; indexes 0 to 3 give 1 to
        // 4.
        int[] kinds = new int[IntEnums.values(4).length];
        try {
            kinds[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[3] = 4;
        } catch (NoSuchFieldError e) {}
        // Visibility is not in ordinal order: 4 gives 3, 2 gives 4 and 3 gives 5, while 0, 1 and 5
        // give 1, 2 and 6.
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
        // Ordinals past 5, if any, keep 0, which no listed entry uses.
        $SwitchMap$metadata$Visibility = visibilities;
    }
}
