/*
 * Runnable that dispatches on a fixed action code against the session held in a RefHolder's
 * ConfigHolder: 0 signals readiness, 1 refreshes the tracker, 2 posts a ResponderTask with code 3
 * to the device, and other codes only dereference the session.
 */
package app.tcp;

import app.common.RefHolder;

public final class ClientAction implements Runnable {
    public final int action;
    public final RefHolder holder;

    public ClientAction(RefHolder holder, byte flag, int action) {
        this.action = action;
        this.holder = holder;
    }

    public ClientAction(RefHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ((ConfigHolder) this.holder.value).session.onReady();
                return;
            case 1:
                ((ConfigHolder) this.holder.value).session.tracker.update();
                return;
            case 2:
                RemoteSession session = ((ConfigHolder) this.holder.value).session;
                // getClass() throws NullPointerException if the session is null, before anything
                // is posted.
                session.getClass();
                session.device.post(new ResponderTask(session, 3));
                return;
            case 3:
                ((ConfigHolder) this.holder.value).session.getClass();
                return;
            default:
                ((ConfigHolder) this.holder.value).session.getClass();
                return;
        }
    }
}
