/*
 * Shows text that the activity saved for later. create and invoke wrap the same
 * SmartPelreLixActivity in a new instance. invokeSuspend reads its pendingText and passes it to
 * showText. It then clears the field so a later run does not show the same text again.
 */
package app.pelrelix.coroutines;

import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity;

public final class PendingTextCoroutine extends ga.i_2 implements na.c_2 {
    public final SmartPelreLixActivity activity;

    public PendingTextCoroutine(SmartPelreLixActivity smartPelreLixActivity, ea.d continuation2) {
        super(2, continuation2);
        this.activity = smartPelreLixActivity;
    }

    @Override
    public final ea.d create(Object obj, ea.d continuation2) {
        return new PendingTextCoroutine(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PendingTextCoroutine) create((Hb.D_2) obj, (ea.d) obj2)).invokeSuspend(aa.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = fa.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.d.N(obj);
        String str = this.activity.pendingText;
        // With nothing pending it returns null rather than aa.v_2.a and leaves the activity
        // untouched.
        if (str == null) {
            return null;
        }
        this.activity.showText(str);
        this.activity.pendingText = null;
        return aa.v_2.a;
    }
}
