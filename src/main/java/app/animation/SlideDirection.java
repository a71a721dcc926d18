/*
 * Each of the four slide directions carries an integer code one above its ordinal, from 1 to 4.
 */
package app.animation;

public enum SlideDirection {
    LEFT_TO_RIGHT(1),
    RIGHT_TO_LEFT(2),
    TOP_TO_BOTTOM(3),
    BOTTOM_TO_END(4);

    public final int value;

    SlideDirection(int value) {
        this.value = value;
    }
}
