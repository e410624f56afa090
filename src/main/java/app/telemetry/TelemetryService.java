/*
 * Binder-backed connection to the client telemetry service, built on
 * com.google.android.gms.common.internal.c. The constructor hands 270, the settings and both
 * callbacks to the base and keeps the ClientOptions. The overrides give the base its interface
 * descriptor (A), start action (B), the value from i, the feature list from TelemetryFeatures and
 * the options as a Bundle (w). o turns the bound IBinder into the TelemetryServiceProxy that
 * TelemetryCall later invokes.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import app.gmsapi.CompletionSource;
import app.gmsapi.ConnectionListener;

import app.gmsclient.ClientOptions;
import app.gmsclient.ClientSettings;

import app.features.TelemetryFeatures;

public final class TelemetryService extends com.google.android.gms.common.internal.c {
    private final ClientOptions config;

    public TelemetryService(Context context, Looper looper, ClientSettings clientSettings, ClientOptions clientOptions, ConnectionListener connectionCallbacks, CompletionSource onConnectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, onConnectionFailedListener);
        this.config = clientOptions;
    }

    @Override
    protected final String A() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String B() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final boolean E() {
        return true;
    }

    @Override
    public final int i() {
        return 203400000;
    }

    @Override
    protected final IInterface o(IBinder iBinder) {
        // With no binder there is no interface to return.
        if (iBinder == null) {
            return null;
        }
        // This descriptor must match the one A returns.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        // A same-process binder may already hold a proxy under that descriptor, which is reused;
        // across processes queryLocalInterface returns null and a new proxy wraps the binder.
        if (queryLocalInterface instanceof TelemetryServiceProxy) {
            return (TelemetryServiceProxy) queryLocalInterface;
        }
        return new TelemetryServiceProxy(iBinder);
    }

    @Override
    public final Feature[] r() {
        return TelemetryFeatures.FEATURES;
    }

    @Override
    protected final Bundle w() {
        // Built afresh on each call; config must be non-null or this throws NullPointerException.
        return this.config.toBundle();
    }
}
