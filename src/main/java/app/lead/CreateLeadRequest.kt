/*
 * Posts a lead's name, phone and source as JSON to the workspace's from-phone-book endpoint and
 * turns the reply into a Result. The call borrows the WebView's session: the XSRF-TOKEN cookie
 * stored for the workspace host is copied into the X-XSRF-TOKEN header. The blocking OkHttp call
 * runs on the IO dispatcher. Only IOException is turned into a failed Result; other exceptions
 * reach the caller.
 */
package app.lead

import android.webkit.CookieManager
import java.io.IOException
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Typed request/response around the mobile API's `from-phone-book` endpoint.
 */
class CreateLeadRequest(
    private val workspaceSubdomain: String,
    private val leadName: String,
    private val phone: String,
    private val source: String,
    private val api: JsonHttpClient
) {

    suspend fun send(): Result = withContext(Dispatchers.IO) {
        // One base URL feeds the endpoint, Referer, Origin and cookie lookup, so all four name the
        // same host.
        val baseUrl = "https://$workspaceSubdomain.crm.example"
        val url = "$baseUrl/api/mobile/leads/from-phone-book"

        val jsonBody = JSONObject()
            .put("name", leadName)
            .put("phone", phone)
            .put("source", source)
            .toString()

        val body = jsonBody
            .toRequestBody(JsonHttpClient.JSON_MEDIA_TYPE)

        // Build the request; the XSRF header is attached after decoding the cookie.
        val reqBuilder = Request.Builder()
            .url(url)
            .post(body)
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            // Mark as an XHR request
            .header("X-Requested-With", "XMLHttpRequest")
            .header("Referer", "$baseUrl/dashboard")
            .header("Origin", baseUrl)

        // Read WebView cookies for the workspace host (same origin as the WebView).
        val cookieHeader = CookieManager.getInstance().getCookie(baseUrl)

        // Extract XSRF-TOKEN (URL-decoded) so we can include it in the X-XSRF-TOKEN header.
        val xsrfValue = cookieHeader
            ?.split(";")
            ?.map { it.trim() }
            ?.firstOrNull { it.startsWith("XSRF-TOKEN=") }
            ?.substringAfter("XSRF-TOKEN=")
            ?.let { raw ->
                // XSRF token is often URL-encoded in cookies; decode for header use.
                runCatching { URLDecoder.decode(raw, "UTF-8") }.getOrDefault(raw)
            }

        // Without the cookie the request still goes out, just without the XSRF header.
        if (xsrfValue != null) {
            reqBuilder.header("X-XSRF-TOKEN", xsrfValue)
        }

        try {
            val request = reqBuilder.build()

            // use closes the response once the body has been read.
            api.client.newCall(request).execute().use { resp ->
                val bodyString = resp.body?.string()
                // An empty or non-JSON body leaves json null, so duplicate is false, leadId is
                // null and the message comes from the status code.
                val json = try { JSONObject(bodyString ?: "") } catch (_: Throwable) { null }

                val success = resp.isSuccessful
                // Read regardless of status, so a successful reply can also report duplicate as
                // true.
                val isDuplicate = json?.optBoolean("duplicate", false) ?: false

                val code = resp.code
                // Both 419 and 401 count as an expired session.
                val isUnauth = (code == 419 || code == 401)

                // optString gives an empty string for a missing key, which takeIf turns into null.
                val serverMessage = json?.optString("message")?.takeIf { it.isNotBlank() }
                // A server message wins in every case; for example a 401 with message
                // "Unauthenticated." shows that text while unauthorized stays true.
                val message = when {
                    serverMessage != null -> serverMessage
                    isUnauth -> "Your CRM session has expired. Open SalesCRM and log in again."
                    code == 422 -> "Check the contact details and try again."
                    else -> "Could not create the lead ($code)."
                }

                // optLong yields 0 when "id" is missing, so a missing id, or any id of 0 or less,
                // becomes null.
                val leadId = json?.optJSONObject("lead")?.optLong("id")?.takeIf { it > 0 }

                return@withContext Result(
                    success = success,
                    duplicate = isDuplicate,
                    unauthorized = isUnauth,
                    message = message,
                    leadId = leadId
                )
            }
        } catch (_: IOException) {
            // Network issue or timeout
            return@withContext Result(
                success = false,
                duplicate = false,
                unauthorized = false,
                message = "Unable to connect. Check your internet connection.",
                leadId = null
            )
        }
    }
}
