/*
 * Wraps a telemetry service binder, passing binder, descriptor and integer unchanged to Y0.a_2.
 */
package telemetry;

import android.os.IBinder;

public final class TelemetryServiceProxy extends Y0.a_2 {
    public TelemetryServiceProxy(IBinder binder, String descriptor, int i) {
        super(binder, descriptor, i);
    }
}
