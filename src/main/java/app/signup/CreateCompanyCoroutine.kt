/*
 * Runs the company registration request off the main thread, then turns its outcome into
 * navigation, field errors or a general message.
 */
package app.signup

import android.content.Intent
import app.auth.registerCompanyCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.alderia.app.ui.signup.CompanyRegisterActivity
import com.alderia.app.ui.signup.UserRegisterActivity

suspend fun createCompany(activity: CompanyRegisterActivity, name: String, subdomain: String, mobile: String, leadTypes: List<String>, vehicleLeadTypes: ArrayList<String>) {
    // The request runs on the IO dispatcher, and the code after this line resumes on the caller's
    // dispatcher to update views.
    val outcome = withContext(Dispatchers.IO) { registerCompanyCoroutine(name, subdomain, mobile, leadTypes, vehicleLeadTypes, activity.validator) }
    // Loading is cleared for every outcome.
    activity.setLoading(false)
    val subdomainVal = outcome.subdomain
    // Success with a null subdomain falls through to the error branches.
    if (outcome.success && subdomainVal != null) {
        activity.startActivity(Intent(activity, UserRegisterActivity::class.java).putExtra("extra_company", subdomainVal))
        activity.finish()
    } else if (outcome.errors.keys.any { it == "name" || it == "mobile" || it == "subdomain" }) {
        outcome.errors["name"]?.let { activity.binding.companyNameLayout.error = it }
        outcome.errors["mobile"]?.let { activity.binding.mobileLayout.error = it }
        outcome.errors["subdomain"]?.let { activity.binding.subdomainLayout.error = it }
    } else {
        // Errors for no field on the form show the message; fallback text when there is none.
        activity.showError(outcome.message ?: "Could not create company. Please try again.")
    }
}
