package app.lead

import android.content.Context
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient

/**
 * Shared HTTP setup for the mobile leads API, plus the background phone lookup entry point.
 */
object LeadApi {

    val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

    /**
     * One shared client for all calls, so each call times out after 8 seconds to connect and 8
     * seconds per read.
     */
    val HTTP_CLIENT = OkHttpClient.Builder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(8, TimeUnit.SECONDS)
        .build()

    /**
     * Looks up [phone] in the background with the stored API token.
     *
     * Without a stored token [callback] receives [LookupResult.UNKNOWN] right away; otherwise it
     * is invoked on a background thread - callers that touch the UI must handle the thread switch
     * themselves.
     */
    fun sendPhoneLead(
        context: Context,
        phone: String,
        callback: (LookupResult) -> Unit
    ) {
        val appContext = context.applicationContext
        val token = appContext.getSharedPreferences("alderia_prefs", Context.MODE_PRIVATE)
            .getString("api_token", null)
            ?.takeIf { it.isNotBlank() }
        // A blank stored token is treated as missing, so the callback runs on the caller's thread
        // and no thread is started.
        if (token.isNullOrBlank()) {
            callback(LookupResult.UNKNOWN)
            return
        }

        Thread {
            PhoneLookup.lookup(phone, callback, token)
        }.start()
    }
}
