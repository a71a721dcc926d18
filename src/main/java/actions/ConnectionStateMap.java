/*
 * Builds the table once at class load, sized to the ConnectionAction value count; slot 0 holds 1
 * and every other slot 0.
 */
package actions;

import app.state.ConnectionAction;

// Lookup table used when switching over ConnectionAction values
public abstract class ConnectionStateMap {
    public static final int[] switchMap;

    static {
        int[] mapping = new int[ConnectionAction.values().length];
        try {
            ConnectionAction action = ConnectionAction.DISCONNECT;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        switchMap = mapping;
    }
}
