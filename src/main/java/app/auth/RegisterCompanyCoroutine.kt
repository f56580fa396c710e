package app.auth

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import org.json.JSONArray
import org.json.JSONObject

/**
 * Registers a company as a suspend function. Call from a coroutine.
 * POSTs the company details as JSON to the register-company endpoint using [ApiClient]'s HTTP client.
 *
 * @param companyName Company name
 * @param subDomain Subdomain
 * @param mobileNo Mobile number
 * @param leadTypes List of lead type names
 * @param vehicleTypes List of vehicle type names
 * @param apiClient Shared ApiClient for HTTP client
 * @return CompanyResult with success, subdomain, or message (and fieldErrors on failure)
 */
suspend fun registerCompanyCoroutine(
    companyName: String,
    subDomain: String,
    mobileNo: String,
    leadTypes: List<String>,
    vehicleTypes: ArrayList<String>,
    apiClient: ApiClient
): CompanyResult {
    // Only IOException is caught; a JSON error, such as a success body that is not a JSON object,
    // reaches the caller.
    try {
        val json = JSONObject()
            .put("name", companyName)
            .put("subdomain", subDomain)
            .put("mobile", mobileNo)
            .put("lead_types", JSONArray(leadTypes))
            .put("vehicle_types", JSONArray(vehicleTypes))
        val body = json.toString().toRequestBody(ApiClient.jsonMediaType)
        val requestBuilder = Request.Builder()
        requestBuilder.url("https://company.example/api/register-company")
        requestBuilder.method("POST", body)
        requestBuilder.header("Accept", "application/json")
        val request = requestBuilder.build()

        // use closes the response on both return paths and when an exception is thrown.
        apiClient.httpClient.newCall(request).execute().use { response ->
            val responseBody = response.body?.string() ?: ""
            if (response.isSuccessful) {
                // Falls back to the requested subdomain when the response omits "subdomain" or
                // leaves it blank.
                val registeredSubdomain = JSONObject(responseBody).optString("subdomain").ifBlank {
                    subDomain
                }
                return CompanyResult(success = true, subdomain = registeredSubdomain)
            } else {
                val httpCode = response.code
                // Server field errors are passed on keyed by the server's field names, such as
                // "subdomain" or "mobile".
                val (message, fieldErrors) = ApiClient.parseErrorResponse(responseBody, httpCode)
                return CompanyResult(success = false, subdomain = null, message = message, errors = fieldErrors)
            }
        }
    } catch (e: IOException) {
        // Connection failures carry a fixed message and no field errors.
        return CompanyResult(success = false, subdomain = null, message = "Unable to connect. Check your internet connection.")
    }
}
