/*
 * Launches a ShowVoiceDialogTask for the given activity in that activity's lifecycle coroutine
 * scope, on the main dispatcher with default start. The task is therefore cancelled when the
 * activity's lifecycle is destroyed.
 */
package app.pelrelix.coroutines;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public abstract class SmartContainerLauncher {
    public static final void launch(SmartPelreLixActivity $this$launch) {
        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope($this$launch);
        BuildersKt.launch(lifecycleScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ShowVoiceDialogTask($this$launch));
    }
}
