/*
 * Drives company and user registration against a Backend that starts with no companies. submit
 * fills the name, email, password and confirm fields, then clicks the primary button. The first
 * test follows the full path: company registration starts UserRegisterActivity with the intent it
 * leaves, and the user's registration stores a session and opens the new company's dashboard. The
 * other tests check refusals on the device and from the server, and the back button.
 */
package com.alderia.app

import android.content.Intent
import com.alderia.app.ui.login.LoginActivity
import com.alderia.app.ui.signup.CompanyRegisterActivity
import com.alderia.app.ui.signup.UserRegisterActivity
import com.alderia.app.ui.webview.WebViewActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class UserRegisterTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = freshBackend()
    }

    private fun open(intent: Intent) = Robolectric.buildActivity(UserRegisterActivity::class.java, intent).setup().get()

    private fun UserRegisterActivity.submit(name: String, email: String, password: String, confirm: String) {
        binding.firstText.text = name
        binding.secondText.text = email
        binding.thirdText.text = password
        binding.input.setText(confirm)
        binding.primaryButton.performClick()
    }

    @Test
    fun registeringACompanyThenItsUserOpensTheNewDashboard() {
        val company = Robolectric.buildActivity(CompanyRegisterActivity::class.java).setup().get()
        company.binding.companyNameInput.setText("Copper Leaf")
        company.binding.mobileInput.setText("9876543210")
        company.binding.companyTypeInput.setText("Loan Lead")
        company.binding.primaryButton.performClick()
        // Waits for the company screen to finish; the intent it started names the user screen and
        // hands on the new company.
        waitFor { company.isFinishing }

        // Opening the user screen with the very intent the company screen started keeps every
        // extra it passed.
        val user = open(shadowOf(company).nextStartedActivity)
        user.submit("Dev Mehta", "dev@copperleaf.test", "password1", "password1")
        waitFor { user.isFinishing }

        // The company named "Copper Leaf" is stored under the key copperleaf, in lower case with
        // the space dropped.
        assertEquals("Dev Mehta", backend.users.single { it.company == "copperleaf" }.name)
        assertEquals("copperleaf", appPrefs().getString("company", null))
        assertTrue(appPrefs().getString("api_token", null).orEmpty().isNotBlank())
        val next = shadowOf(user).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, next.component?.className)
        assertEquals("https://copperleaf.crm.example/dashboard", next.getStringExtra("extra_start_url"))
        // The new company's workspace host resolves to the stand-in: its dashboard loads.
        assertEquals(200, loadPage(next.getStringExtra("extra_start_url")!!))
    }

    @Test
    fun rulesAndServerErrorsShowBeforeAnythingIsStored() {
        backend.addCompany("acme")
        backend.addUser("acme", "Asha", "asha@acme.test", "secret123")
        val user = open(Intent(appContext(), UserRegisterActivity::class.java).putExtra("extra_company", "acme"))
        // Mismatched passwords are refused on the device, so no request reaches Backend.
        user.submit("Ravi", "ravi@acme.test", "password1", "password2")
        assertEquals("Passwords do not match.", user.binding.title.text.toString())
        assertTrue(backend.requests.isEmpty())

        user.submit("Ravi", "asha@acme.test", "password1", "password1")
        // The button being enabled again shows the server's reply has been handled.
        waitFor { backend.requests.isNotEmpty() && user.binding.primaryButton.isEnabled }
        // The server's field error for the email appears as the error of secondView's
        // TextInputLayout, and no token is stored.
        assertEquals("The email has already been taken.", (user.binding.secondView as TextInputLayout).error.toString())
        assertEquals(null, appPrefs().getString("api_token", null))
    }

    @Test
    fun backReturnsToSignIn() {
        val user = open(Intent(appContext(), UserRegisterActivity::class.java).putExtra("extra_company", "acme"))
        // The secondary button leads back to sign-in and closes this screen.
        user.binding.secondaryButton.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(user).nextStartedActivity.component?.className)
        assertTrue(user.isFinishing)
    }
}
