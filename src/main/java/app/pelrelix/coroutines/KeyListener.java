/*
 * Forwards keyboard input from a QuickInputDialog callback to the activity's delegate as key
 * events tagged ButtonStyle.KEYBOARD_TYPE. The type given at construction picks which callback one
 * instance serves. With type 0, the second argument is unboxed as an Integer and sent in a
 * KeyboardImeActionKeyEvent. With any other type, it is cast to String and sent in a
 * KeyboardDeleteKeyEvent.
 */
package app.pelrelix.coroutines;

import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity;

import app.dialogs.QuickInputDialog;
import app.purchase.ButtonStyle;
import keyevent.KeyboardDeleteKeyEvent;
import keyevent.KeyboardImeActionKeyEvent;

public final class KeyListener implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SmartPelreLixActivity activity;
    public final int type;

    public KeyListener(SmartPelreLixActivity smartPelreLixActivity, int i) {
        this.type = i;
        this.activity = smartPelreLixActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int type = this.type;
        QuickInputDialog quickInputDialog = (QuickInputDialog) obj;
        switch (type) {
            case 0: {
                int i = (Integer) obj2;
                this.activity.delegate.dispatch(new KeyboardImeActionKeyEvent(i), ButtonStyle.KEYBOARD_TYPE);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                String str = (String) obj2;
                this.activity.delegate.dispatch(new KeyboardDeleteKeyEvent(str), ButtonStyle.KEYBOARD_TYPE);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
