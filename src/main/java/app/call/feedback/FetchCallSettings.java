/*
 * Fetches the subdomain's call settings inside a Kotlin coroutine. create builds a fresh instance
 * that carries the captured subdomain and holder, invoke runs it, and invokeSuspend makes one
 * blocking GET with the OkHttp client held by the repository. A non-2xx response or an IOException
 * gives SettingsResult(false). A successful body is parsed as JSON, and its call_recording_enabled
 * flag is read, defaulting to false when the key is absent. Other exceptions, such as a body that
 * is not a JSON object, propagate to the caller.
 */
package app.call.feedback;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.media.MediaHolder;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Reads the subdomain's call settings (whether call recording is enabled) via
 * GET /api/mobile/call-settings. A failed request or an unsuccessful response yields a disabled
 * result.
 */
public final class FetchCallSettings extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String subdomain;
    public final MediaHolder repository;

    public FetchCallSettings(String subdomain, MediaHolder repository, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.subdomain = subdomain;
        this.repository = repository;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new FetchCallSettings(this.subdomain, this.repository, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FetchCallSettings) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // Rethrows at once if the coroutine was resumed with a failure, so no request is made
            // in that case.
            kotlin.ResultKt.throwOnFailure(result);
            // The subdomain becomes the first label of the host. The same base is used for the
            // request path and for the Referer header.
            String baseUrl = "https://" + this.subdomain + ".crm.example";
            Request.Builder builder = new Request.Builder();
            builder.url(baseUrl + "/api/mobile/call-settings");
            builder.method("GET", null);
            builder.header("Accept", "application/json");
            builder.header("X-Requested-With", "XMLHttpRequest");
            builder.header("Referer", baseUrl + "/dashboard");
            try {
                OkHttpClient client = this.repository.httpClient;
                Request request = builder.build();
                // execute() blocks the calling thread until the response arrives. An IOException
                // here lands in the catch below and yields a disabled result.
                Response response = client.newCall(request).execute();
                SettingsResult settingsResult;
                try {
                    if (!response.isSuccessful()) {
                        settingsResult = new SettingsResult(false);
                    } else {
                        ResponseBody responseBody = response.body();
                        // A null body is treated as empty. An empty string is not valid JSON, so
                        // the parse then throws rather than returning false.
                        String body = responseBody != null ? responseBody.string() : null;
                        if (body == null) {
                            body = "";
                        }
                        settingsResult = new SettingsResult(new JSONObject(body).optBoolean("call_recording_enabled", false));
                    }
                } catch (Throwable th) {
                    // Closes the response even when reading or parsing fails, attaching any close
                    // failure to th before it is rethrown.
                    kotlin.io.CloseableKt.closeFinally(response, th);
                    throw th;
                }
                kotlin.io.CloseableKt.closeFinally(response, null);
                return settingsResult;
            } catch (IOException e) {
                // This also catches an IOException thrown by responseBody.string(), after the
                // inner catch has already closed the response.
                return new SettingsResult(false);
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws itself, so the throw keyword is never reached. It lets
            // checked throwables escape without being declared.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is rethrown unchanged.
        throw (T) thrown;
    }
}
