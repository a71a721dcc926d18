/*
 * Builds one static table that maps ValueType ordinals to switch case numbers, with each store
 * guarded by its own NoSuchFieldError catch.
 */
package app.model2;

import metadata.ValueType;

public abstract class TypeMapping {
    public static final int[] $SwitchMap$metadata$ValueType;

    static {
        // ValueType needs at least 13 constants; with fewer, an index store throws
        // ArrayIndexOutOfBoundsException, which is not caught, and class initialization fails. Any
        // constants beyond the thirteenth keep 0.
        int[] valueTypes = new int[ValueType.values().length];
        try {
            valueTypes[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypes[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypes[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypes[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypes[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypes[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypes[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypes[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypes[8] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypes[9] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypes[10] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypes[11] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypes[12] = 13;
        } catch (NoSuchFieldError e) {}
        // The published table maps ordinal k to k+1; for example, ordinal 0 gives 1 and ordinal 12
        // gives 13.
        $SwitchMap$metadata$ValueType = valueTypes;
    }
}
