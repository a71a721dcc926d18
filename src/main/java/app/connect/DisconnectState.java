package app.connect;

import states.AppContext;

public final class DisconnectState extends AppContext {
    /**
     * The shared instance that stands for the disconnect state.
     */
    public static final DisconnectState instance = new DisconnectState();
}
