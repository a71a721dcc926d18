/*
 * Callback with two behaviours picked by kind for an AgtvProvider's dialogs: kind 0 reports a
 * pairing failure, and any other kind records the dialog's checkbox choice and then reports a
 * start. Both paths return Unit and skip a null listener.
 */
package app.alriza;

import app.common.AppContext;

import app.devices.ProviderListener;

import app.functions.Function1;

import app.lang.Unit;

import app.ui.dialog.CentralChoiceDialogView;

import com.bravovik.remotefortcl.App;

import ui.binding.CentralChoiceBinding;

public final class ErrorHandler implements Function1 {
    public final int kind;
    public final AgtvProvider owner;

    public ErrorHandler(AgtvProvider agtvProvider, int kind) {
        this.kind = kind;
        this.owner = agtvProvider;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                ProviderListener failureListener = this.owner.listener;
                if (failureListener != null) {
                    failureListener.onPairingFailed(this.owner, new Exception("Error: App non exists"));
                }
                return unit;
            }
            default: {
                // For non-zero kinds the argument must be a CentralChoiceDialogView; only a
                // checked box writes true under the quick-start preference key, and an unchecked
                // one leaves the stored value as it was.
                if (((CentralChoiceBinding) ((CentralChoiceDialogView) obj).getBinding()).checkBox.isChecked()) {
                    App app = App.instance;
                    AppContext.getPreferences().putBoolean("tcl_notification_gtv_quick_start", true);
                }
                ProviderListener startListener = this.owner.listener;
                if (startListener != null) {
                    startListener.onStart();
                }
                return unit;
            }
        }
    }
}
