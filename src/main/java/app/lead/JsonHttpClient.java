package app.lead;

import C2.r_2;
import C2.u_2;
import C2.v_2;

import app.auth.WebViewCookieJar;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * JsonHttpClient sets up an HTTP client with 30-second timeouts
 * and a cookie jar, and holds the JSON media type.
 */
public final class JsonHttpClient {
    public static final r_2 JSON_MEDIA_TYPE;
    public final v_2 client;

    static {
        // Reads the media type class's static pattern before the media type is parsed.
        Pattern pattern = r_2.d;
        // Parsed once at class load and shared by every client.
        JSON_MEDIA_TYPE = K2.l_2.z("application/json; charset=utf-8");
    }

    /** Builds a client with 30-second timeouts and the cookie jar. */
    public JsonHttpClient() {
        final u_2 builder = new u_2();
        // Every instance shares the same cookie jar singleton.
        builder.j_2 = WebViewCookieJar.INSTANCE;
        // The three timeouts are all 30 seconds. The middle one is written straight to the field.
        builder.a(30L, TimeUnit.SECONDS);
        builder.t = D2.b_2.b(30L, TimeUnit.SECONDS);
        builder.b(30L, TimeUnit.SECONDS);
        client = new v_2(builder);
    }
}
