/*
 * Signs the user in or opens company registration. The sign-in path requires non-blank fields and
 * sets loading, then awaits loginState.login in the activity's lifecycle scope. On success with a
 * redirect URL it stores the company data and API token, registers for push and flushes cookies.
 * It then opens the web view at the chosen start URL and finishes. Any other result clears loading
 * and shows the message.
 */
package app.login

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import androidx.lifecycle.lifecycleScope
import com.alderia.app.ui.login.LoginActivity
import com.alderia.app.ui.signup.CompanyRegisterActivity
import com.alderia.app.ui.webview.WebViewActivity
import kotlinx.coroutines.launch
import app.push.FcmTokenRegistrar

/**
 * Click listener for [LoginActivity], selected by [mode]:
 *  - 0: validates the credentials and signs in.
 *  - otherwise: opens [CompanyRegisterActivity].
 */
class LoginClickListener(private val activity: LoginActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val binding = activity.binding
                // The email is trimmed but the password is kept as typed.
                val name = binding.input.text.toString().trim()
                val password = binding.secondInput.text.toString()

                // A password made only of spaces is rejected here even though it is never trimmed.
                if (name.isBlank() || password.isBlank()) {
                    binding.title.text = "Email and password are required."
                    binding.title.visibility = View.VISIBLE
                    return
                }

                // Loading is cleared only on failure, because on success the activity finishes.
                activity.setLoading(true)
                activity.lifecycleScope.launch {
                    val result = activity.loginState.login(name, password)
                    when {
                        // A successful result without a redirect URL is handled as a failure.
                        result.success && result.redirectUrl != null -> {
                            val sessionPrefs = activity.sessionPrefs
                            result.company?.let(sessionPrefs::setCompanyName)
                            // The token and user name are written only when a token is present,
                            // and the user name may be null.
                            result.apiToken?.let {
                                (sessionPrefs.mFileStore as SharedPreferences).edit()
                                    .putString("api_token", it)
                                    .putString("user_name", result.userName)
                                    .apply()
                            }
                            // The logo URL is stored even when null, replacing any earlier value.
                            sessionPrefs.setCompanyLogoUrl(result.companyLogoUrl)
                            FcmTokenRegistrar.register(activity)
                            // Flushing persists the session cookies before the web view opens.
                            CookieManager.getInstance().flush()
                            binding.title.visibility = View.GONE
                            // A requested start URL replaces the redirect only if it is HTTPS on
                            // the redirect's host and port; an http extra falls back to the
                            // redirect.
                            val targetUrl = activity.intent.getStringExtra("extra_start_url")
                                ?.takeIf { isSameHttpsHost(it, result.redirectUrl) }
                                ?: result.redirectUrl
                            activity.startActivity(Intent(activity, WebViewActivity::class.java)
                                .putExtra("extra_start_url", targetUrl))
                            activity.finish()
                        }
                        else -> {
                            activity.setLoading(false)
                            // A null message shows "Login failed.".
                            binding.title.text = result.message ?: "Login failed."
                            binding.title.visibility = View.VISIBLE
                        }
                    }
                }
            }
            else -> {
                activity.startActivity(Intent(activity, CompanyRegisterActivity::class.java))
            }
        }
    }

    /**
     * Returns true only for an HTTPS URL whose host matches the reference's host, ignoring case,
     * with the same port. Since a missing port parses as -1, an explicit ":443" on one side and
     * none on the other fails.
     */
    private fun isSameHttpsHost(url: String, reference: String?): Boolean {
        if (reference == null) return false
        val target = Uri.parse(url)
        val base = Uri.parse(reference)
        // A URL without a host never matches.
        val host = target.host ?: return false
        return "https".equals(target.scheme, ignoreCase = true) &&
            host.equals(base.host, ignoreCase = true) &&
            target.port == base.port
    }
}
