package app.auth

import A0.d_2
import G2.i
import K2.l_2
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
 * @param channels List of lead channel names
 * @param vehicles List of vehicle category names
 * @param apiClient Shared ApiClient for HTTP client
 * @return CompanyResult with success, subdomain, or message (and fieldErrors on failure)
 */
suspend fun registerCompanyCoroutine(
    companyName: String,
    subDomain: String,
    mobileNo: String,
    channels: List<String>,
    vehicles: ArrayList<String>,
    apiClient: ApiClient
): CompanyResult {
    // Only IOException is caught; a JSON error, such as a success body that is not a JSON object,
    // reaches the caller.
    try {
        val json = JSONObject()
            .put("name", companyName)
            .put("subdomain", subDomain)
            .put("mobile", mobileNo)
            .put("lead_types", JSONArray(channels))
            .put("vehicle_types", JSONArray(vehicles))
        val body = l_2.k(json.toString(), ApiClient.jsonMediaType)
        val requestBuilder = d_2()
        requestBuilder.n("https://company.example/api/register-company")
        requestBuilder.i("POST", body)
        requestBuilder.h("Accept", "application/json")
        val request = requestBuilder.a()

        // use closes the response on both return paths and when an exception is thrown.
        i(apiClient.httpClient, request).c().use { response ->
            val responseBody = response.n?.h() ?: ""
            if (response.b()) {
                // Falls back to the requested subdomain when the response omits "subdomain" or
                // leaves it blank.
                val registeredSubdomain = JSONObject(responseBody).optString("subdomain").ifBlank {
                    subDomain
                }
                return CompanyResult(success = true, subdomain = registeredSubdomain)
            } else {
                val httpCode = response.k
                // Server field errors are passed on keyed by the server's field names, such as
                // "subdomain" or "mobile".
                val (message, fieldErrors) = ApiClient.parseErrorResponse(responseBody, httpCode)
                return CompanyResult(success = false, subdomain = null, message = message, fieldErrors = fieldErrors)
            }
        }
    } catch (e: IOException) {
        // Connection failures carry a fixed message and no field errors.
        return CompanyResult(success = false, subdomain = null, message = "Unable to connect. Check your internet connection.")
    }
}
