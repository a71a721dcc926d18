/*
 * Connects the DeviceKey calls to the device service held by the attached RemoteDelegateHub. Each
 * method first resolves that service through getAppService, which yields null unless the remote
 * field is set and its presenter's repository is a DeviceInfoSource. The method then either
 * delegates or returns a fallback value. App picking and key-driven launching go through the
 * shared AppLauncher instance, which receives two adapters built around the service's
 * fetchAppListOrOpenApps and sendAppById methods.
 */
package app.commands;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.devices.DeviceInfoSource;
import app.devices.DeviceRepository;
import app.entries.AppEntry;
import keyevent.AppFromKeyKeyEventContinuation;
import app.keyevents.KeyLookupContinuation;
import ads2.AdIdContinuation;
import ads2.PelreLixBaseActivity;
import app.remote.DeviceKey;
import apps.AppLauncher;

import com.bravovik.remotefortcl.tools.MissingResourcesException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class AppProviderImpl implements DeviceKey {

    /**
     * Must be assigned from outside before use; while it is null, every method takes its fallback
     * path and never reaches a device.
     */
    public RemoteDelegateHub remote;

    @Override
    @Nullable
    public Object pickApp(@NonNull PelreLixBaseActivity context, @NonNull AdIdContinuation continuation) {
        RemoteDelegateHub remote = this.remote;
        if (remote == null) {
            remote = null;
        }
        DeviceInfoSource deviceInfoSource = getAppService();
        if (remote != null) {
            if (deviceInfoSource != null) {
                // The two adapters give the launcher the service's app-list and send-by-id
                // operations; their last argument is 1 here and 0 in launchFromKey.
                Object response = AppLauncher.instance.pickApp(remote, true, new TopStripClickAdapter(2, deviceInfoSource, DeviceInfoSource.class, "fetchAppListOrOpenApps", "fetchAppListOrOpenApps(Landroid/content/Context;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 1), new DeviceRequestAdapter(3, deviceInfoSource, DeviceInfoSource.class, "sendAppById", "sendAppById(Landroid/content/Context;Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 1), continuation);
                // Only the suspension marker is passed up, so the caller can suspend. A completed
                // response is discarded and Unit is returned, as it also is when remote or the
                // service is missing.
                if (response == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return response;
                }
            }
        }
        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public String getName() {
        DeviceInfoSource appService = getAppService();
        if (appService == null) {
            // Fixed fallback name, returned whenever no service can be resolved.
            return "abcd";
        }
        return appService.getName();
    }

    @Override
    @Nullable
    public Object fetchDetails(@NonNull Context context, @NonNull Continuation continuation) {
        DeviceInfoSource appService = getAppService();
        if (appService == null) {
            // Returning null, not throwing, is how this method reports that no service is
            // available.
            return null;
        }
        return appService.fetchDetails(context, continuation);
    }

    @Nullable
    public final DeviceInfoSource getAppService() {
        DeviceRepository info;
        RemoteDelegateHub remote = this.remote;
        if (remote == null) {
            remote = null;
        }
        if (remote != null) {
            // The repository is cast to DeviceRepository and then kept only if it is also a
            // DeviceInfoSource; any other repository makes this return null.
            info = (DeviceRepository) remote.presenterRef.repository;
        } else {
            info = null;
        }
        if (info instanceof DeviceInfoSource) {
            return (DeviceInfoSource) info;
        }
        return null;
    }

    @Override
    @Nullable
    public Object lookup(@NonNull Context context, @NonNull AppEntry entry, @NonNull KeyLookupContinuation continuation) {
        DeviceInfoSource info = getAppService();
        String packageName = entry.packageName;
        if (info == null) {
            return null;
        }
        // An entry without a package name can't be looked up, so null is returned before the
        // service is called.
        if (packageName == null) {
            return null;
        }
        return info.lookup(packageName, continuation);
    }

    @Override
    @Nullable
    public Object launchFromKey(@NonNull Context context, @NonNull String key, @NonNull AppFromKeyKeyEventContinuation continuation) {
        RemoteDelegateHub remote = this.remote;
        if (remote == null) {
            remote = null;
        }
        DeviceInfoSource deviceInfoSource = getAppService();
        if (remote != null && deviceInfoSource != null) {
            // Unlike pickApp, this returns the launcher's result as is, whether suspended or not,
            // and also passes the requested key along.
            return AppLauncher.instance.openApp(remote, new TopStripClickAdapter(2, deviceInfoSource, DeviceInfoSource.class, "fetchAppListOrOpenApps", "fetchAppListOrOpenApps(Landroid/content/Context;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 0), new DeviceRequestAdapter(3, deviceInfoSource, DeviceInfoSource.class, "sendAppById", "sendAppById(Landroid/content/Context;Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 0), key, continuation);
        }
        // The exception object is returned as the result, not thrown, so callers must check the
        // type of the returned value.
        return new MissingResourcesException();
    }
}
