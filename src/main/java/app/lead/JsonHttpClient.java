package app.lead;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import app.auth.WebViewCookieJar;

import java.util.concurrent.TimeUnit;

/**
 * JsonHttpClient sets up an HTTP client with 30-second timeouts
 * and a cookie jar, and holds the JSON media type.
 */
public final class JsonHttpClient {
    public static final MediaType JSON_MEDIA_TYPE;
    public final OkHttpClient client;

    static {
        // Parsed once at class load and shared by every client.
        JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    }

    /** Builds a client with 30-second timeouts and the cookie jar. */
    public JsonHttpClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Every instance shares the same cookie jar singleton.
        builder.cookieJar(WebViewCookieJar.INSTANCE);
        // The three timeouts are all 30 seconds.
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(30L, TimeUnit.SECONDS);
        client = builder.build();
    }
}
