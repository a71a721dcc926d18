/*
 * GoogleApi client for client telemetry. A static block builds the shared Api once, named
 * ClientTelemetry.API, from a TelemetryClientBuilder and a fresh ClientKey. sendTelemetry wraps
 * each TelemetryData in a TaskApiCall that declares the zaf.zaa feature and turns off
 * auto-resolve, then submits it through doBestEffortWrite, which returns a Task.
 */
package telemetry;

import clients.TelemetryClientBuilder;

import calls.TaskRequestBuilder;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.base.zaf;
import com.google.android.gms.tasks.Task;

import refs.RefHolder;

import features.Feature;

public final class TelemetryClient extends GoogleApi {
    public static final Api API;
    static {
        Api.ClientKey clientKey = new Api.ClientKey();
        TelemetryClientBuilder builder = new TelemetryClientBuilder(12);
        API = new Api("ClientTelemetry.API", builder, clientKey);
    }
    public TelemetryClient(Context context, Activity activity, Api clientKey, Api.ApiOptions apiOptions, GoogleApi.Settings settings) {
        super(context, activity, clientKey, apiOptions, settings);
    }
    public final Task sendTelemetry(TelemetryData telemetryData) {
        TaskRequestBuilder builder = TaskApiCall.builder();
        builder.features = new Feature[]{zaf.zaa};
        builder.call = new RefHolder(telemetryData, 5);
        builder.autoResolve = false;
        return doBestEffortWrite(builder.build());
    }
}
