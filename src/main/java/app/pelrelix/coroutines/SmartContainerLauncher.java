package app.pelrelix.coroutines;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity;

import keyevent.PopupAction;

public abstract class SmartContainerLauncher {
    /**
     * Launches on the activity's lifecycle scope, so the task is cancelled when that lifecycle is
     * destroyed.
     */
    public static final void launch(SmartPelreLixActivity $this$launch, PopupAction popupAction) {
        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope($this$launch);
        Ob.d dispatcher = Hb.Q_2.a;
        Hb.G_2.v(lifecycleScope, Mb.n_2.a, null, new ShowVoiceDialogTask($this$launch, popupAction, null), 2);
    }
}
