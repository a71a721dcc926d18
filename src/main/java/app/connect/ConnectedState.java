/*
 * Connected-state marker; the single shared instance here is the only one this class creates.
 */
package app.connect;

import states.AppContext;

public final class ConnectedState extends AppContext {
    public static final ConnectedState instance = new ConnectedState();

}
