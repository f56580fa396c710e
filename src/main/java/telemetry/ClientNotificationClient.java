/*
 * Tells the Play services base class how to reach the notification telemetry service. It does this
 * through overrides that return the interface descriptor, the start action string, the shared
 * feature array, a fixed integer and true for l, while c turns a binder returned by the service
 * into an interface object. The same descriptor string appears in both c and j.
 */
package telemetry;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

public final class ClientNotificationClient extends com.google.android.gms.common.internal.a_2 {
    // Uses the local interface when the binder has one, otherwise wraps the binder in a proxy.
    @Override
    public final IInterface c(IBinder binder) {
        IInterface localInterface;
        if (binder == null) {
            localInterface = null;
        } else {
            // Queries with the same descriptor string that j returns.
            localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientNotificationTelemetryService");
            // A local interface that is not a ClientNotificationServiceProxy, including null,
            // leads to a new proxy built from the binder, the descriptor and the integer 1.
            localInterface = localInterface instanceof ClientNotificationServiceProxy ? (ClientNotificationServiceProxy) localInterface : new ClientNotificationServiceProxy(binder, "com.google.android.gms.common.internal.service.IClientNotificationTelemetryService", 1);
        }
        return localInterface;
    }

    @Override
    public final int b() {
        return 253600000;
    }

    @Override
    public final Feature[] f() {
        // Returns the shared Z0.b_2.c array, the same one ClientTelemetryClient returns, so
        // neither client owns a private copy.
        return Z0.b_2.c;
    }

    @Override
    public final String j() {
        return "com.google.android.gms.common.internal.service.IClientNotificationTelemetryService";
    }

    @Override
    public final String k() {
        return "com.google.android.gms.common.telemetry.notification.service.START";
    }

    @Override
    public final boolean l() {
        return true;
    }

    /**
     * Forwards every argument, including the caller's integer i, unchanged to the base
     * constructor.
     */
    public ClientNotificationClient(Context context, Looper looper, int i, ClientSettings settings, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        super(context, looper, i, settings, callbacks, failedListener);
    }
}
