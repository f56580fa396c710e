/*
 * Handles clicks on the user sign-up screen. It checks the name, email and password fields locally
 * and, if all pass, runs SignUpSuspendAction in the activity's lifecycle scope.
 */
package app.signup

import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.alderia.app.ui.signup.UserRegisterActivity
import kotlinx.coroutines.launch

// Mode 0 validates and submits the form, other modes return to login.
class UserRegisterClickListener(private val activity: UserRegisterActivity, private val mode: Int) : android.view.View.OnClickListener {

    override fun onClick(it: android.view.View?) {
        when (mode) {
            0 -> {
                // These casts throw ClassCastException if the binding's views are of other types.
                val fullName = (activity.binding.firstText as TextInputEditText).text.toString().trim()
                val email = (activity.binding.secondText as TextInputEditText).text.toString().trim()
                // Passwords are not trimmed, so spaces count toward the minimum and must match the
                // confirmation exactly.
                val password = (activity.binding.thirdText as TextInputEditText).text.toString()
                val confirm = activity.binding.input.text.toString()

                // The title view is hidden and earlier errors are cleared before checking.
                activity.binding.title.visibility = android.view.View.GONE
                (activity.binding.firstView as TextInputLayout).error = null
                (activity.binding.secondView as TextInputLayout).error = null
                (activity.binding.group as TextInputLayout).error = null

                // Checks stop at the first failure, and the email is only tested for being
                // non-blank.
                if (fullName.isBlank()) {
                    activity.showError("Your name is required.")
                } else if (email.isBlank()) {
                    activity.showError("Email is required.")
                } else if (password.length < 8) {
                    activity.showError("Password must be at least 8 characters.")
                } else if (password != confirm) {
                    activity.showError("Passwords do not match.")
                } else {
                    // Loading is set before the launch, and the confirmation is passed along with
                    // the password.
                    activity.setLoading(true)
                    activity.lifecycleScope.launch {
                        SignUpSuspendAction(activity, fullName, email, password, confirm)
                    }
                }
            }
            1 -> {
                // Mode 1 and every other mode act the same.
                activity.navigateToLogin()
            }
            else -> {
                activity.navigateToLogin()
            }
        }
    }
}
