/*
 * Configures a Play services client for the telemetry service, built the same way as the
 * notification client but with its own descriptor, start action and integer constant. It keeps the
 * TelemetryLoggingOptions given at construction and passes a fixed 270 to the base constructor. c
 * wraps a binder in a TelemetryServiceProxy unless the local interface already is one, and g
 * supplies the extra bundle.
 */
package telemetry;

import M0.m_2;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

public final class ClientTelemetryClient extends com.google.android.gms.common.internal.a_2 {
    public final TelemetryLoggingOptions options;

    public ClientTelemetryClient(Context context, Looper looper, ClientSettings settings, TelemetryLoggingOptions options, m_2 callbacks, m_2 failedListener) {
        // The base-class integer is fixed at 270 here, where the notification client takes it from
        // its caller.
        super(context, looper, 270, settings, callbacks, failedListener);
        this.options = options;
    }

    // Uses the local interface when the binder has one, otherwise wraps the binder in a proxy.
    @Override
    public final IInterface c(IBinder binder) {
        IInterface localInterface;
        if (binder == null) {
            localInterface = null;
        } else {
            localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            // A local interface that is not a TelemetryServiceProxy, including null, leads to a
            // new proxy built from the binder, this descriptor and the integer 1.
            localInterface = localInterface instanceof TelemetryServiceProxy ? (TelemetryServiceProxy) localInterface : new TelemetryServiceProxy(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 1);
        }
        return localInterface;
    }

    @Override
    public final int b() {
        return 203400000;
    }

    @Override
    public final Feature[] f() {
        // Returns the same shared Z0.b_2.c array as the notification client.
        return Z0.b_2.c;
    }

    @Override
    public final Bundle g() {
        // getClass throws NullPointerException when options is null; otherwise options adds
        // nothing, and each call returns a new empty Bundle.
        this.options.getClass();
        return new Bundle();
    }

    @Override
    public final String j() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String k() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean l() {
        return true;
    }
}
