/*
 * Listener for a pairing flow. It reports start, text messages and key events, then either success
 * with a PairingResult or failure through one of two exception callbacks, each given the
 * DeviceRepository involved. It also supplies the scope and context the flow uses and is told when
 * a dialog is shown.
 */
package app.devices;

import android.content.Context;

import coroutines.CoroutineScope;

import continuations.Continuation2;

import keyevent.RemoteKeyEvent;

import pairing.PairingResult;

import ui.dialog.BaseCentralDialog;

public interface PairingCallback {
    void onStart();

    void onMessage(String text);

    void onEvent(RemoteKeyEvent event);

    Object awaitResult(DeviceRepository t, Continuation2 ck);

    void onSuccess(DeviceRepository t, PairingResult coreResult);

    void onPairingFailed(DeviceRepository t, Exception e);

    void onPairingError(DeviceRepository t, Exception e);

    CoroutineScope getScope();

    Context getContext();

    void onDialogShown(BaseCentralDialog dialog);
}
