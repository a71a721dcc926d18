package util;

/**
 * One IR pattern: the carrier frequency in Hz and its timings. timings is the varargs array
 * itself, so a caller's array is shared.
 */
public final class IndexedValues {
    public final int frequency;
    public final int[] timings;

    public IndexedValues(int frequency, int... timings) {
        this.frequency = frequency;
        this.timings = timings;
    }
}
