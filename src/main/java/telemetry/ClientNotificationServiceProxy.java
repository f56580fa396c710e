package telemetry;

import android.os.IBinder;

/**
 * Adds nothing to the base class. The type only lets ClientNotificationClient.c() recognize its
 * own proxies.
 */
public final class ClientNotificationServiceProxy extends Y0.a_2 {
    public ClientNotificationServiceProxy(IBinder binder, String descriptor, int i) {
        super(binder, descriptor, i);
    }
}
