package app.call.feedback;

import C2.A_2;
import C2.B_2;
import C2.v_2;
import C2.x_2;

import app.media.MediaHolder;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Reads the subdomain's call settings (whether call recording is enabled) via
 * GET /api/mobile/call-settings. A failed request or an unsuccessful response yields a disabled
 * result.
 */
public final class FetchCallSettings extends d2.g_2 implements k2.p_2 {
    public final String subdomain;
    public final MediaHolder httpClient;

    public FetchCallSettings(String subdomain, MediaHolder httpClient, b2.d_2 continuation) {
        super(2, continuation);
        this.subdomain = subdomain;
        this.httpClient = httpClient;
    }

    @Override
    public final b2.d_2 create(Object obj, b2.d_2 continuation) {
        return new FetchCallSettings(this.subdomain, this.httpClient, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchCallSettings) create((t2.t_2) obj, (b2.d_2) obj2)).invokeSuspend(X1.h_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            U0.a_2.O(obj);
            // The call-settings path and the Referer share this base, so both name the same
            // subdomain host.
            String str = "https://" + this.subdomain + ".crmportal.example";
            A0.d_2 builder = new A0.d_2();
            builder.n(str + "/api/mobile/call-settings");
            builder.i("GET", null);
            builder.h("Accept", "application/json");
            builder.h("X-Requested-With", "XMLHttpRequest");
            builder.h("Referer", str + "/dashboard");
            try {
                // httpClient.value is cast to v_2 on every call; any other type throws
                // ClassCastException.
                v_2 client = (v_2) this.httpClient.value;
                x_2 request = builder.a();
                A_2 response = new G2.i(client, request).c();
                SettingsResult settingsResult;
                try {
                    // A non-successful status yields a disabled result without reading the body.
                    if (!response.b()) {
                        settingsResult = new SettingsResult(false);
                    } else {
                        B_2 responseBody = response.n;
                        String str2 = responseBody != null ? responseBody.h() : null;
                        if (str2 == null) {
                            str2 = "";
                        }
                        // A body without call_recording_enabled reads as disabled.
                        settingsResult = new SettingsResult(new JSONObject(str2).optBoolean("call_recording_enabled", false));
                    }
                } catch (Throwable th) {
                    U0.a_2.j(response, th);
                    throw th;
                }
                U0.a_2.j(response, null);
                return settingsResult;
            } catch (IOException e) {
                return new SettingsResult(false);
            }
        } catch (Throwable thrown) {
            // Rethrows the throwable unchanged, including checked exceptions that invokeSuspend
            // does not declare.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
