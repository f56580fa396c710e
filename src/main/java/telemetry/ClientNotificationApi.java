/*
 * Defines two Google Play services API descriptors, named ClientNotification.API and
 * ClientTelemetry.API and built once in the static initializer, plus a client class on base i that
 * takes any such descriptor with a context, activity, options and settings.
 */
package telemetry;

import L0.i;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

public final class ClientNotificationApi extends i {
    public static final C.i CLIENT_NOTIFICATION_API;
    public static final C.i CLIENT_TELEMETRY_API;

    static {
        // Each descriptor gets its own new L0.d_2 instance, and the two G0.b_2 builders differ
        // only in their integer argument, 2 here and 3 below.
        L0.d_2 notificationKey = new L0.d_2();
        G0.b_2 notificationBuilder = new G0.b_2(2);
        C.i notificationApi = new C.i("ClientNotification.API", notificationBuilder, notificationKey);
        CLIENT_NOTIFICATION_API = notificationApi;
        L0.d_2 telemetryKey = new L0.d_2();
        G0.b_2 telemetryBuilder = new G0.b_2(3);
        C.i telemetryApi = new C.i("ClientTelemetry.API", telemetryBuilder, telemetryKey);
        CLIENT_TELEMETRY_API = telemetryApi;
    }

    /**
     * All arguments go unchanged to the base i constructor.
     */
    public ClientNotificationApi(Context context, Activity activity, C.i api, Api.ApiOptions apiOptions, GoogleApi.Settings settings) {
        super(context, activity, api, apiOptions, settings);
    }
}
