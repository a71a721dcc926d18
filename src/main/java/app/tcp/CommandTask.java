/*
 * Runnable that carries out one command, chosen by kind, on the BasicRemoteSession held by the
 * BluetoothConnector stored as the PlayerParams delegate.
 */
package app.tcp;

import app.media.PlayerParams;
import bluetooth.BluetoothConnector;

public final class CommandTask implements Runnable {
    public final int kind;
    public final PlayerParams holder;

    public CommandTask(PlayerParams playerParams, byte tag, int kind) {
        this.kind = kind;
        this.holder = playerParams;
    }

    public CommandTask(PlayerParams playerParams, int kind) {
        this.kind = kind;
        this.holder = playerParams;
    }

    @Override
    public final void run() {
        // Kind 0 leaves the switch and starts voice input; 1 stops it; 2 posts a ResponderTask of
        // kind 3 to the device's handler; 3, 4 and any other kind only resolve the session. Every
        // path casts the delegate to BluetoothConnector and its session to BasicRemoteSession, so
        // a delegate of another type throws ClassCastException.
        switch (this.kind) {
            default: {
                ((BasicRemoteSession)((BluetoothConnector)this.holder.delegate).session).getClass();
                return;
            }
            case 4: {
                ((BasicRemoteSession)((BluetoothConnector)this.holder.delegate).session).getClass();
                return;
            }
            case 3: {
                ((BasicRemoteSession)((BluetoothConnector)this.holder.delegate).session).getClass();
                return;
            }
            case 2: {
                BasicRemoteSession basicRemoteSession = (BasicRemoteSession)((BluetoothConnector)this.holder.delegate).session;
                basicRemoteSession.getClass();
                ResponderTask responderTask = new ResponderTask(basicRemoteSession, 3);
                basicRemoteSession.device.postRunnable(responderTask);
                return;
            }
            case 1: {
                ((BasicRemoteSession)((BluetoothConnector)this.holder.delegate).session).voiceInput.stop();
                return;
            }
            case 0: 
        }
        ((BasicRemoteSession)((BluetoothConnector)this.holder.delegate).session).startVoiceInput();
    }
}
