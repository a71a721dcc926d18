/*
 * Each direction carries an integer code one above its ordinal, so TO_RIGHT is 1, not 0.
 */
package app.animation;

public enum HorizontalDirection {
    TO_RIGHT(1),
    TO_LEFT(2);

    public final int value;

    HorizontalDirection(int value) {
        this.value = value;
    }
}
