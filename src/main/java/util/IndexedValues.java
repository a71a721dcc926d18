package util;

/**
 * values is the varargs array itself, so a caller's array is shared.
 */
public final class IndexedValues {
    public final int code;
    public final int[] values;

    public IndexedValues(int code, int... values) {
        this.code = code;
        this.values = values;
    }
}
