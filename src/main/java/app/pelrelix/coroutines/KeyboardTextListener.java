/*
 * Passes typed text from a QuickInputDialog callback to the activity's delegate. The second and
 * third arguments, both cast to String, become one KeyboardTextKeyEvent dispatched with
 * ButtonStyle.KEYBOARD_TYPE. The dialog argument is cast but not otherwise used.
 */
package app.pelrelix.coroutines;

import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity;

import app.dialogs.QuickInputDialog;
import app.purchase.ButtonStyle;
import keyevent.KeyboardTextKeyEvent;

public final class KeyboardTextListener implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    public final SmartPelreLixActivity activity;

    public KeyboardTextListener(SmartPelreLixActivity smartPelreLixActivity) {
        this.activity = smartPelreLixActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        QuickInputDialog quickInputDialog = (QuickInputDialog) obj;
        String str = (String) obj2;
        String str2 = (String) obj3;
        this.activity.delegate.dispatch(new KeyboardTextKeyEvent(str, str2), ButtonStyle.KEYBOARD_TYPE);
        return kotlin.Unit.INSTANCE;
    }
}
