/*
 * Runnable that, for kind 0, clears the device's configuration and posts a kind-1 ResponderTask,
 * and for any other kind posts a kind-7 ResponderTask; both receive the stored sequence and are
 * queued on the device's handler.
 */
package app.tcp;

import app.media.PlayerParams;
import bluetooth.BluetoothConnector;

public final class ConfigureTask
implements Runnable {
    public final int kind;
    public final PlayerParams holder;
    public final int sequence;

    public ConfigureTask(PlayerParams playerParams, int sequence, int kind) {
        this.kind = kind;
        this.holder = playerParams;
        this.sequence = sequence;
    }

    @Override
    public final void run() {
        int n = this.kind;
        switch (n) {
            default: {
                // The session is reached through the PlayerParams delegate, which must be a
                // BluetoothConnector whose session is a BasicRemoteSession.
                BasicRemoteSession basicRemoteSession = (BasicRemoteSession)((BluetoothConnector)this.holder.delegate).session;
                basicRemoteSession.getClass();
                ResponderTask responderTask = new ResponderTask(basicRemoteSession, this.sequence, 7);
                basicRemoteSession.device.postRunnable(responderTask);
                return;
            }
            case 0: 
        }
        n = this.sequence;
        BasicRemoteSession basicRemoteSession = (BasicRemoteSession)((BluetoothConnector)this.holder.delegate).session;
        RemoteDevice remoteDevice = basicRemoteSession.device;
        // Clearing configured makes sendRequest return an UnconfiguredException until onConfigured
        // sets it again.
        remoteDevice.configured = false;
        remoteDevice.majorVersion = 0;
        remoteDevice.deviceName = null;
        remoteDevice.postRunnable(new ResponderTask(basicRemoteSession, n, 1));
    }
}
