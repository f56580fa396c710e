/*
 * Drives LoginActivity against a Backend holding one company with a display name. A sign-in fills
 * the email and password fields and clicks the button, and waitFor runs the looper until the
 * network reply is handled. The tests check what a good sign-in leaves in preferences and which
 * screen it opens. They also check that bad input is refused with a message, which start URLs a
 * signed-in launch passes on, and where the launcher entry and the register link lead.
 */
package com.alderia.app

import android.content.Intent
import android.view.View
import com.alderia.app.ui.login.LoginActivity
import com.alderia.app.ui.signup.CompanyRegisterActivity
import com.alderia.app.ui.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = freshBackend()
        backend.addCompany("acme", "Acme Motors")
    }

    private fun start(intent: Intent = Intent(appContext(), LoginActivity::class.java)) =
        Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

    private fun signIn(activity: LoginActivity, email: String, password: String) {
        activity.binding.input.setText(email)
        activity.binding.secondInput.setText(password)
        activity.binding.button.performClick()
    }

    @Test
    fun signInStoresTheSessionRegistersThePushTokenAndOpensTheDashboard() {
        backend.addUser("acme", "Asha Rao", "asha@acme.test", "secret123")
        val activity = start()
        signIn(activity, "asha@acme.test", "secret123")
        // The container is already showing straight after the click, before any reply arrives.
        assertEquals(View.VISIBLE, activity.binding.container.visibility)
        waitFor { activity.isFinishing }

        val prefs = appPrefs()
        assertEquals("acme", prefs.getString("company", null))
        assertEquals("Asha Rao", prefs.getString("user_name", null))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        // With no start URL requested, the WebView opens the company's dashboard, on a host built
        // from the company key.
        assertEquals("https://acme.crm.example/dashboard", started.getStringExtra("extra_start_url"))
        // The push-token upload is awaited on its own, since it need not have landed when the
        // activity finishes.
        waitFor { backend.fcmTokens["asha@acme.test"] != null }
        assertTrue(backend.fcmTokens.getValue("asha@acme.test").token.isNotBlank())
    }

    @Test
    fun blankOrWrongCredentialsShowWhyAndKeepTheForm() {
        backend.addUser("acme", "Asha Rao", "asha@acme.test", "secret123")
        val activity = start()
        // A password of only spaces counts as blank: the form refuses it before any request is
        // sent.
        signIn(activity, "asha@acme.test", "  ")
        assertEquals("Email and password are required.", activity.binding.title.text.toString())
        assertTrue(backend.requests.isEmpty())

        signIn(activity, "asha@acme.test", "wrong-password")
        // Waiting for the button to be enabled again, as well as for the request, ensures the
        // reply was handled and not just sent.
        waitFor { backend.requests.isNotEmpty() && activity.binding.button.isEnabled }
        assertEquals("These credentials do not match our records.", activity.binding.title.text.toString())
        assertEquals(View.GONE, activity.binding.container.visibility)
        assertNull(appPrefs().getString("api_token", null))
    }

    @Test
    fun aSignedInStartOpensOnlyDashboardHostUrls() {
        storeSession("acme", "token")
        // Launches with a stored session and a requested URL; the activity finishes at once, and
        // this returns the URL it passed to the next screen.
        fun opened(requested: String?): String? {
            val intent = Intent(appContext(), LoginActivity::class.java).putExtra("extra_start_url", requested)
            val activity = start(intent)
            assertTrue(activity.isFinishing)
            return shadowOf(activity).nextStartedActivity.getStringExtra("extra_start_url")
        }
        assertEquals("https://acme.crm.example/leads/7", opened("https://acme.crm.example/leads/7"))
        // Only https URLs on the company's own host with no user info pass unchanged. Another
        // host, plain http, user info before the host, or a backslash before an @ all fall back to
        // the dashboard.
        assertEquals("https://acme.crm.example/dashboard", opened("https://evil.example/leads"))
        assertEquals("https://acme.crm.example/dashboard", opened("http://acme.crm.example/leads"))
        assertEquals("https://acme.crm.example/dashboard", opened("https://user@acme.crm.example/x"))
        assertEquals("https://acme.crm.example/dashboard", opened("https://acme.crm.example\\@evil.example/"))
    }

    @Test
    fun theLauncherActivityShowsTheSignInForm() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(appContext().packageName)
        // Resolves the launcher entry from the app's manifest, so this fails if another activity
        // takes that role.
        val launcher = appContext().packageManager.resolveActivity(launch, 0)!!.activityInfo.name
        assertEquals(LoginActivity::class.java.name, launcher)
        val activity = start(launch.setClassName(appContext(), launcher))
        assertEquals(View.VISIBLE, activity.binding.input.visibility)
        assertEquals(View.VISIBLE, activity.binding.secondInput.visibility)
        assertEquals(activity.getString(R.string.login_button), activity.binding.button.text.toString())
    }

    @Test
    fun registerLinkOpensCompanyRegistration() {
        val activity = start()
        activity.binding.secondView.performClick()
        assertEquals(CompanyRegisterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
