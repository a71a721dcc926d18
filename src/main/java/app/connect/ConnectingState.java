/*
 * Connecting-state marker, held in one shared instance with no fields of its own.
 */
package app.connect;

import states.AppContext;

public final class ConnectingState extends AppContext {
    public static final ConnectingState instance = new ConnectingState();
}
