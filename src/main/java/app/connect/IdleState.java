package app.connect;

import states.AppContext;

public final class IdleState extends AppContext {
    /**
     * The shared instance that stands for the idle state.
     */
    public static final IdleState instance = new IdleState();
}
