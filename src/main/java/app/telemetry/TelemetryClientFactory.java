/*
 * Factory the telemetry a_2 uses to build its connection: b casts the options to ClientOptions and
 * returns a TelemetryService with the given context, looper, settings and callbacks.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import app.gmsapi.CompletionSource;
import app.gmsapi.ConnectionListener;

import app.gmsclient.ClientOptions;
import app.gmsclient.ClientSettings;

final class TelemetryClientFactory extends com.google.android.gms.common.api.a_2.a_3 {
    @Override
    public final com.google.android.gms.common.api.a_2.f_2 b(Context context, Looper looper, ClientSettings settings, Object options, ConnectionListener listener, CompletionSource source) {
        // Options of any other type throw ClassCastException here.
        ClientOptions clientOptions = (ClientOptions) options;
        return new TelemetryService(context, looper, settings, clientOptions, listener, source);
    }
}
