package app.connect;

import states.AppContext;

public final class ReconnectState extends AppContext {
    /**
     * The shared instance that stands for the reconnect state.
     */
    public static final ReconnectState instance = new ReconnectState();
}
