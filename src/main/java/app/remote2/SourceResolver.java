/*
 * Handles requests to show or choose an input source on the connected device through one of two
 * paths chosen by kind. Kind 0 sends the "input_src" IR pattern through a RemoteController. Any
 * other kind finds a DeviceConnector through the RemoteDelegateHub and hands AppLauncher two
 * adapters: one that fetches the input list and one that sends an input by id. Failures are
 * returned as values, not thrown.
 */
package app.remote2;

import android.content.Context;

import apps.AppLauncher;
import app.bridge.PluginCallbacks;
import app.commands.DeviceRequestAdapter;
import app.commands.RemoteDelegateHub;
import app.commands.TopStripClickAdapter;
import app.devices.DeviceConnector;
import app.devices.DeviceRepository;
import app.remotebase.RemoteComponent;

import ads2.AdSettingsContinuation;
import ads2.PelreLixBaseActivity;

import com.bravovik.remotefortcl.tools.MissingResourcesException;

import keyevent.EventContinuation;

public final class SourceResolver implements PluginCallbacks {
    // 0: source is a RemoteController, otherwise a RemoteDelegateHub
    public final int kind;
    /**
     * Must be set before either method is called; its runtime type has to match kind or the cast
     * throws ClassCastException.
     */
    public RemoteComponent source;

    public SourceResolver(int i) {
        this.kind = i;
    }

    @Override // app.bridge.PluginCallbacks
    public final Object loadItem(Context context, String str, EventContinuation continuation) {
        Object result;
        switch (this.kind) {
            case 0:
                RemoteController remoteController = (RemoteController) this.source;
                return remoteController != null ? RemoteController.transmitIrPattern(remoteController, context, "input_src", continuation) : null;
            default:
                RemoteDelegateHub remoteDelegateHub = (RemoteDelegateHub) this.source;
                DeviceRepository deviceRepository = null;
                RemoteDelegateHub remoteDelegateHub2 = remoteDelegateHub != null ? remoteDelegateHub : null;
                if (remoteDelegateHub2 == null) {
                    return new MissingResourcesException();
                }
                if (remoteDelegateHub != null) {
                    deviceRepository = (DeviceRepository) remoteDelegateHub.presenterRef.storageDelegate;
                }
                DeviceConnector deviceConnector = deviceRepository instanceof DeviceConnector ? (DeviceConnector) deviceRepository : null;
                if (deviceConnector == null) {
                    return new MissingResourcesException();
                }
                // The adapters refer to the connector methods by name and signature, so
                // AppLauncher can call back into fetchInputListOrOpenInputs and sendInputById; str
                // is passed along as the requested input.
                result = AppLauncher.instance.launchApp(remoteDelegateHub2, new TopStripClickAdapter(2, deviceConnector, DeviceConnector.class, "fetchInputListOrOpenInputs", "fetchInputListOrOpenInputs(Landroid/content/Context;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 3), new DeviceRequestAdapter(3, deviceConnector, DeviceConnector.class, "sendInputById", "sendInputById(Landroid/content/Context;Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 3), str, continuation);
                return result;
        }
    }

    @Override // app.bridge.PluginCallbacks
    public final Object fetchItem(PelreLixBaseActivity pelreLixBaseActivity, AdSettingsContinuation adSettingsContinuation) {
        switch (this.kind) {
            case 0:
                RemoteController remoteController = (RemoteController) this.source;
                return remoteController != null ? RemoteController.transmitIrPattern(remoteController, pelreLixBaseActivity, "input_src", adSettingsContinuation) : null;
            default:
                RemoteDelegateHub remoteDelegateHub = (RemoteDelegateHub) this.source;
                RemoteDelegateHub remoteDelegateHub2 = remoteDelegateHub != null ? remoteDelegateHub : null;
                if (remoteDelegateHub2 == null) {
                    return new MissingResourcesException();
                }
                DeviceRepository deviceRepository = remoteDelegateHub != null ? (DeviceRepository) remoteDelegateHub.presenterRef.storageDelegate : null;
                DeviceConnector deviceConnector = deviceRepository instanceof DeviceConnector ? (DeviceConnector) deviceRepository : null;
                return deviceConnector == null ? new MissingResourcesException() : AppLauncher.instance.pickApp(remoteDelegateHub2, false, new TopStripClickAdapter(2, deviceConnector, DeviceConnector.class, "fetchInputListOrOpenInputs", "fetchInputListOrOpenInputs(Landroid/content/Context;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 2), new DeviceRequestAdapter(3, deviceConnector, DeviceConnector.class, "sendInputById", "sendInputById(Landroid/content/Context;Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 2), adSettingsContinuation);
        }
    }
}
