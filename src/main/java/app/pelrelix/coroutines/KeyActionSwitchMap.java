/*
 * Fills slots 3 and 4 of a table sized to PopupAction.values() with case numbers 1 and 2, once at
 * class load. Every other slot stays 0, and a NoSuchFieldError only skips the entry it occurs in.
 */
package app.pelrelix.coroutines;

import keyevent.PopupAction;

public abstract class KeyActionSwitchMap {
    // Maps enum ordinals to switch case labels.
    public static final int[] $SwitchMap$keyevent$PopupAction;

    static {
        int[] is = new int[PopupAction.values().length];
        try {
            PopupAction action = PopupAction.POP_OPEN_KEYBOARD;
            is[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PopupAction action = PopupAction.POP_OPEN_KEYBOARD;
            is[4] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$keyevent$PopupAction = is;
    }
}
