/*
 * Runnable that posts a ResponderTask carrying its code to the session's device: action 0 first
 * clears the device's busy flag, retry count and pending item and uses task kind 1, while any
 * other action leaves the device untouched and uses kind 7.
 */
package app.tcp;

import app.common.RefHolder;

public final class ClientStep implements Runnable {
    public final int action;
    public final RefHolder holder;
    public final int code;

    public ClientStep(RefHolder holder, int code, int action) {
        this.action = action;
        this.holder = holder;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                RemoteSession session = ((ConfigHolder) this.holder.value).session;
                RemoteDevice device = session.device;
                device.busy = false;
                device.retryCount = 0;
                device.pending = null;
                device.post(new ResponderTask(session, this.code, 1));
                return;
            default:
                RemoteSession session2 = ((ConfigHolder) this.holder.value).session;
                session2.getClass();
                session2.device.post(new ResponderTask(session2, this.code, 7));
                return;
        }
    }
}
