/*
 * Client that sends TelemetryData through the com.google.android.gms.common.api.c base. A static
 * block builds, once per class load, a key, a TelemetryClientFactory and an a_2 named
 * "ClientTelemetry.API" from them; every constructor passes that shared a_2 with its options.
 * sendTelemetry wraps the data in a TelemetryCall, marks the request with
 * TelemetryFeatures.TELEMETRY and returns the Task from d.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.internal.TelemetryData;

import app.gmsclient.ClientOptions;
import app.gmsclient.TelemetryApi;

import app.features.TelemetryFeatures;

import app.tasks.Task;

public final class TelemetryClient extends com.google.android.gms.common.api.c implements TelemetryApi {
    private static final com.google.android.gms.common.api.a_2.g_2 clientKey;
    private static final com.google.android.gms.common.api.a_2.a_3 clientBuilder;
    private static final com.google.android.gms.common.api.a_2 telemetryApi;
    public static final int version;
    static {
        version = 0;
        clientKey = new com.google.android.gms.common.api.a_2.g_2();
        clientBuilder = new TelemetryClientFactory();
        // clientBuilder and clientKey are assigned above because they are passed here; reordering
        // would pass null.
        telemetryApi = new com.google.android.gms.common.api.a_2("ClientTelemetry.API", clientBuilder, clientKey);
    }

    public TelemetryClient(Context context, ClientOptions options) {
        super(context, telemetryApi, options, com.google.android.gms.common.api.c.a_2.c);
    }

    @Override
    public final Task sendTelemetry(TelemetryData telemetryobject) {
        com.google.android.gms.common.api.internal.c.a_2 builder = com.google.android.gms.common.api.internal.c.a();
        builder.d(TelemetryFeatures.TELEMETRY);
        builder.c(false);
        builder.b(new TelemetryCall(telemetryobject));
        return d(builder.a());
    }
}
