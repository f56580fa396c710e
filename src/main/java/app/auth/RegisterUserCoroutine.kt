package app.auth

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import org.json.JSONObject

/**
 * Registers a user as a suspend function. Call from a coroutine.
 * POSTs company, name, email and password as JSON to the register endpoint using [ApiClient]'s HTTP client.
 *
 * @param subdomain Company subdomain (e.g. from registerCompanyCoroutine result)
 * @param userName User name
 * @param email User email
 * @param password Password
 * @param confirmPassword Password confirmation (sent as password_confirmation)
 * @param apiClient Shared ApiClient for HTTP client
 * @return UserResult with success, token, or message (and fieldErrors on failure)
 */
suspend fun registerUserCoroutine(
    subdomain: String,
    userName: String,
    email: String,
    password: String,
    confirmPassword: String,
    apiClient: ApiClient
): UserResult {
    // Only IOException is caught; a JSON error from a success body that is not a JSON object
    // reaches the caller.
    try {
        val json = JSONObject()
            .put("company", subdomain)
            .put("name", userName)
            .put("email", email)
            .put("password", password)
            .put("password_confirmation", confirmPassword)
            .put("device_name", "android")
        val body = json.toString().toRequestBody(ApiClient.jsonMediaType)
        val requestBuilder = Request.Builder()
        requestBuilder.url("https://company.example/api/auth/register")
        requestBuilder.method("POST", body)
        requestBuilder.header("Accept", "application/json")
        val request = requestBuilder.build()

        apiClient.httpClient.newCall(request).execute().use { response ->
            val responseBody = response.body?.string() ?: ""
            if (response.isSuccessful) {
                // A blank or missing token becomes null, so a successful result can still have no
                // token.
                val token = JSONObject(responseBody).optString("token").ifBlank { null }
                return UserResult(success = true, token = token)
            } else {
                val httpCode = response.code
                // Uses the same error mapping as company registration, including the rewrite of
                // the subdomain-taken message.
                val (message, fieldErrors) = ApiClient.parseErrorResponse(responseBody, httpCode)
                return UserResult(success = false, token = null, message = message, fieldErrors = fieldErrors)
            }
        }
    } catch (e: IOException) {
        // Connection failures carry a fixed message and no field errors.
        return UserResult(success = false, token = null, message = "Unable to connect. Check your internet connection.")
    }
}
