/*
 * Remote operation that, given the connected TelemetryService and a TaskCompletionSource, casts
 * the result of service.z() to TelemetryServiceProxy, sends the stored TelemetryData through it,
 * then completes the task.
 */
package app.telemetry;

import com.google.android.gms.common.internal.TelemetryData;

import app.gmsapi.RemoteOperation;

import app.tasks.TaskCompletionSource;

public final class TelemetryCall implements RemoteOperation {
    public final TelemetryData telemetryData;

    public TelemetryCall(TelemetryData telemetryData) { this.telemetryData = telemetryData; }

    @Override
    public final void accept(Object telemetry, Object completionSource) {
        TelemetryData data = this.telemetryData;
        TelemetryService service = (TelemetryService) telemetry;
        TaskCompletionSource source = (TaskCompletionSource) completionSource;

        int version = TelemetryClient.version;
        ((TelemetryServiceProxy) service.z()).logTelemetry(data);

        // The task gets its null result only after logTelemetry returns; an exception from that
        // call propagates first.
        source.setResult(null);
    }
}
