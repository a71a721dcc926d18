/*
 * Timeout-state marker; ConnectionUiRunnable action 1 sets this shared instance on the activity.
 */
package app.connect;

import states.AppContext;

public final class TimeoutState extends AppContext {
    public static final TimeoutState instance = new TimeoutState();

}
