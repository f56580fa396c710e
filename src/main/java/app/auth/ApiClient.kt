package app.auth

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.json.JSONObject

/**
 * Shared HTTP client and JSON media type for API auth calls (company and user registration).
 * Request execution is done by the caller via [httpClient].
 */
class ApiClient {
    internal val httpClient: OkHttpClient = OkHttpClient.Builder().build()

    companion object {
        internal val jsonMediaType: MediaType = "application/json; charset=utf-8".toMediaType()

        /** Parses an error response body into a display message and per-field errors. */
        internal fun parseErrorResponse(responseBody: String, httpCode: Int): Pair<String, Map<String, String>> {
            return try {
                val json = JSONObject(responseBody)
                val fieldErrors = mutableMapOf<String, String>()
                json.optJSONObject("errors")?.let { errorsObj ->
                    errorsObj.keys().forEach { field ->
                        val arr = errorsObj.optJSONArray(field)
                        // Only the first message in each field's array is kept; fields with a
                        // missing, empty or blank first entry add no entry.
                        val raw = arr?.optString(0)?.takeIf { it.isNotBlank() }
                        raw?.let { msg -> fieldErrors[field] = friendlyError(msg) }
                    }
                }
                val badResponse = "Something went wrong ($httpCode)."
                var message = json.optString("message")
                // Message fallback order: top-level "message", then the first field error, then
                // generic text with the HTTP code, e.g. "Something went wrong (422).".
                if (message.isBlank()) {
                    message = fieldErrors.values.firstOrNull() ?: ""
                }
                if (message.isBlank()) {
                    message = badResponse
                }
                Pair(friendlyError(message), fieldErrors)
            } catch (e: Exception) {
                Pair("Something went wrong ($httpCode).", emptyMap())
            }
        }

        /** Maps known server validation messages to user-friendly wording. */
        fun friendlyError(message: String): String {
            val normalized = message.trim().lowercase()
            // Matching is case-insensitive after trimming, so "The Subdomain has already been
            // taken." is rewritten too.
            if (normalized.contains("subdomain") && (normalized.contains("already been taken") || normalized.contains("has already been taken"))) {
                return "This company is already registered with us. Please email admin@company.example to get it activated."
            }
            return message
        }
    }
}
