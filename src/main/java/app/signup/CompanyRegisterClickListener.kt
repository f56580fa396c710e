/*
 * Handles clicks on the company sign-up screen, with the constructor mode choosing the action. The
 * submit path reads the form from the activity's binding, clears old errors, checks fields in
 * order, and then launches createCompany in the activity's lifecycle scope. Loading state is
 * switched on here and switched off by createCompany.
 */
package app.signup

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.alderia.app.ui.login.LoginActivity
import com.alderia.app.ui.signup.CompanyRegisterActivity
import kotlinx.coroutines.launch

// Mode 0 validates and submits the form, modes 1 and 2 return to login,
// any mode above 3 opens the business type list.
class CompanyRegisterClickListener(private val activity: CompanyRegisterActivity, private val mode: Int) : android.view.View.OnClickListener {

    override fun onClick(it: android.view.View?) {
        when (mode) {
            0 -> {
                val name = activity.binding.companyNameInput.text.toString().trim()
                val mobile = activity.binding.mobileInput.text.toString().trim()
                // Lowercasing with Locale.ROOT keeps letters such as "I" from changing under the
                // device locale.
                val subdomain = activity.binding.subdomainInput.text.toString().trim().lowercase(java.util.Locale.ROOT)
                val businessType = activity.binding.companyTypeInput.text.toString().trim()
                // On submit this is always a one-item list, because a blank business type is
                // rejected below.
                val leadTypes = if (businessType.isBlank()) emptyList() else listOf(businessType)
                // Holds the labels of the ticked vehicle checkboxes, for example ["Car", "Bike"].
                val vehicleLeadTypes = activity.checkBoxes.filter { it.isChecked }.mapTo(ArrayList<String>()) { it.text.toString() }

                // Errors are cleared first so messages from an earlier attempt do not stay on
                // screen.
                activity.binding.errorText.visibility = android.view.View.GONE
                activity.binding.companyNameLayout.error = null
                activity.binding.subdomainLayout.error = null
                activity.binding.mobileLayout.error = null
                activity.binding.businessTypeLayout.error = null

                // Only the first failing check is reported.
                if (name.isBlank()) {
                    activity.showError("Company name is required.")
                } else if (!"^[6-9][0-9]{9}\$".toRegex().matches(mobile)) {
                    activity.showError("Enter a valid 10-digit mobile number.")
                } else if (subdomain.isBlank()) {
                    activity.showError("Choose a subdomain for your workspace.")
                } else if (businessType.isBlank()) {
                    activity.showError("Select a business type.")
                } else if (businessType == "Automobile Lead" && vehicleLeadTypes.isEmpty()) {
                    activity.showError("Select at least one vehicle type for Automobile leads.")
                } else {
                    // Loading starts before the coroutine, and createCompany clears it when the
                    // request returns. The coroutine is cancelled if the activity's lifecycle
                    // ends.
                    activity.setLoading(true)
                    activity.lifecycleScope.launch {
                        createCompany(activity, name, subdomain, mobile, leadTypes, vehicleLeadTypes)
                    }
                }
            }
            1 -> {
                // Clearing the task removes this screen from the back stack.
                activity.startActivity(Intent(activity, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                activity.finish()
            }
            2 -> {
                activity.startActivity(Intent(activity, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                activity.finish()
            }
            3 -> {
                // Mode 3 asks the activity for a phone hint.
                activity.requestPhoneHint(true)
            }
            else -> {
                // Negative modes also reach this branch.
                activity.binding.companyTypeInput.showDropDown()
            }
        }
    }
}
