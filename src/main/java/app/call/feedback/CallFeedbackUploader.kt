/*
 * Builds and sends a multipart POST of an outgoing call's feedback to a CRM endpoint chosen by the
 * call context, and can attach a call recording streamed through the content resolver. Form fields
 * come from the constructor. The recording's media type is picked from its extension or its
 * declared MIME type. An XSRF token read from the WebView cookie store is echoed back as a header.
 * upload runs the call synchronously and turns the HTTP response, or a connection failure, into an
 * OperationResult that carries a user-facing message on failure.
 */
package app.call.feedback

import android.content.ContentResolver
import android.webkit.CookieManager
import android.webkit.MimeTypeMap
import app.media.MediaHolder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import java.io.IOException
import java.net.URLDecoder
import org.json.JSONObject

internal class CallFeedbackUploader(
    private val subdomain: String,
    private val leadType: CallContext,
    private val phone: String,
    private val feedback: String,
    private val callStartedAt: Long,
    private val callEndedAt: Long,
    private val durationSeconds: Long,
    private val status: String?,
    private val inventoryOwnerId: Long?,
    private val recording: RecordingMatch?,
    private val resolver: ContentResolver?,
    private val apiClient: MediaHolder
) {
    /**
     * Blocks on the HTTP call through execute(), so the calling coroutine's dispatcher decides
     * which thread waits; only IOException is turned into a result, and any other exception
     * propagates to the caller.
     */
    suspend fun upload(): OperationResult {
        val baseUrl = "https://$subdomain.crm.example"
        val endpoint = when (leadType) {
            CallContext.LEAD -> "/api/leads/call-feedback"
            CallContext.INVENTORY_OWNER -> "/api/inventory-owners/call-feedback"
        }
        val url = "$baseUrl$endpoint"

        val multipart = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("phone", phone)
            .addFormDataPart("feedback", feedback)
            .addFormDataPart("call_started_at", callStartedAt.toString())
            .addFormDataPart("call_ended_at", callEndedAt.toString())
            .addFormDataPart("duration_seconds", durationSeconds.toString())
            .addFormDataPart("direction", "outgoing")
            .apply {
                // status is sent only when it has non-whitespace content, and inventory_owner_id
                // only in the INVENTORY_OWNER context, so a lead upload never carries it even if
                // an id was passed.
                if (status != null && status.isNotBlank()) addFormDataPart("status", status)
                if (leadType == CallContext.INVENTORY_OWNER && inventoryOwnerId != null) {
                    addFormDataPart("inventory_owner_id", inventoryOwnerId.toString())
                }
            }

        val match = recording
        val audioResolver = resolver
        if (match != null && audioResolver != null) {
            val extension = apiClient.resolveAudioExtension(match)
            val mediaType = when (extension) {
                "m4a", "mp4" -> "audio/mp4".toMediaType()
                "aac" -> "audio/aac".toMediaType()
                "mp3" -> "audio/mpeg".toMediaType()
                "opus", "ogg" -> "audio/ogg".toMediaType()
                "wav" -> "audio/wav".toMediaType()
                "3gp" -> "audio/3gpp".toMediaType()
                "amr" -> "audio/amr".toMediaType()
                else -> {
                    // Example: extension "flac" with declared "audio/flac" parses and is used as
                    // is; with no declared type, MimeTypeMap is asked about "flac", and if it
                    // knows no type the part is sent as application/octet-stream.
                    val declaredMime = match.mimeType?.lowercase()
                    // Unknown extension: trust the declared MIME type if it parses, else guess from the extension
                    val declaredType = when {
                        declaredMime == null -> null
                        "m4a" in declaredMime || declaredMime == "audio/mp4" || declaredMime == "video/mp4" -> "audio/mp4".toMediaType()
                        else -> try {
                            declaredMime.toMediaType()
                        } catch (_: IllegalArgumentException) {
                            null
                        }
                    }
                    declaredType
                        ?: (MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                            ?: "application/octet-stream").toMediaType()
                }
            }

            // Each run of characters other than letters, digits, dot, underscore and hyphen
            // becomes one underscore, then everything from the first dot on is dropped, so "Call
            // with +1 (555).m4a" becomes "Call_with_1_555_" and the resolved extension is appended
            // afresh.
            val safeRecordingName = match.displayName.trim()
                .ifBlank { "call-recording" }
                .replace(Regex("[^A-Za-z0-9._-]+"), "_")
                .substringBefore('.')
            multipart.addFormDataPart(
                "recording",
                "$safeRecordingName.${apiClient.resolveAudioExtension(match)}",
                RecordingSource(mediaType, audioResolver, match.uri)
            )
        }

        val requestBuilder = Request.Builder()
            .url(url)
            .post(multipart.build())
            .header("Accept", "application/json")
            .header("X-Requested-With", "XMLHttpRequest")
            .header("Referer", "$baseUrl/dashboard")
            .header("Origin", baseUrl)

        // Reads the WebView's cookie string for this host; for example "a=1; XSRF-TOKEN=abc%3D"
        // yields "abc=", and if URL decoding throws, the raw value is sent instead.
        val xsrfToken = CookieManager.getInstance()
            .getCookie(baseUrl)
            ?.split(";")
            ?.map { it.trim() }
            ?.firstOrNull { it.startsWith("XSRF-TOKEN=") }
            ?.removePrefix("XSRF-TOKEN=")
            ?.let { raw -> runCatching { URLDecoder.decode(raw, "UTF-8") }.getOrDefault(raw) }
        if (xsrfToken != null) {
            requestBuilder.header("X-XSRF-TOKEN", xsrfToken)
        }

        return try {
            apiClient.httpClient.newCall(requestBuilder.build()).execute().use { response ->
                if (response.isSuccessful) {
                    OperationResult(true, null)
                } else {
                    // On a non-2xx reply the server's JSON "message" is shown when it is present
                    // and non-blank; a non-JSON body or a missing message gives, for example,
                    // "Could not save the update (422).".
                    val body = response.body?.string() ?: ""
                    OperationResult(
                        false,
                        runCatching { JSONObject(body).optString("message").takeIf(String::isNotBlank) }.getOrNull()
                            ?: "Could not save the update (${response.code})."
                    )
                }
            }
        } catch (_: IOException) {
            OperationResult(false, "Unable to connect. Check your internet connection.")
        }
    }
}
