/*
 * Robolectric tests of the lead form opened from a WhatsApp-notification prompt or a share. They
 * cover prefilling, the source recorded with each lead, duplicate numbers, one error at a time,
 * and locking the form when the session or company is missing. Each test starts with a new backend
 * that has the company "acme", a stored session and the dashboard page loaded.
 */
package com.alderia.app

import android.content.Intent
import android.view.View
import android.webkit.CookieManager
import com.alderia.app.ui.lead.CreateLeadFromShareActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class CreateLeadTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = freshBackend()
        backend.addCompany("acme")
        storeSession("acme", "token")
        loadPage("https://acme.crm.example/dashboard")
    }

    private fun open(intent: Intent) = Robolectric.buildActivity(CreateLeadFromShareActivity::class.java, intent).setup().get()

    /**
     * The prompt intent carries the caller's number and name, both of which the form prefills.
     */
    private fun fromWhatsAppPrompt() = Intent(appContext(), CreateLeadFromShareActivity::class.java)
        .setAction("com.alderia.app.action.CREATE_LEAD_FROM_WHATSAPP_NOTIFICATION")
        .putExtra("com.alderia.app.extra.RECENT_CALL_PHONE", "9876543210")
        .putExtra("com.alderia.app.extra.RECENT_CALL_NAME", "Ravi Kumar")

    /**
     * Returns null when the mobile field shows no error.
     */
    private fun CreateLeadFromShareActivity.mobileError() = (binding.secondView as TextInputLayout).error?.toString()

    @Test
    fun aPromptCreatesTheLeadAndTheSameNumberAgainIsADuplicate() {
        val first = open(fromWhatsAppPrompt())
        assertEquals("Ravi Kumar", first.binding.input.text.toString())
        first.binding.button.performClick()
        // The button is disabled while the request is in flight.
        assertFalse(first.binding.button.isEnabled)
        waitFor { first.isFinishing }
        assertEquals(first.getString(R.string.create_lead_success), ShadowToast.getTextOfLatestToast())
        val lead = backend.leads("acme").single()
        assertEquals("9876543210", lead.phone)
        // A lead created from the prompt is recorded with the source "WhatsApp".
        assertEquals("WhatsApp", lead.source)

        val again = open(fromWhatsAppPrompt())
        again.binding.button.performClick()
        // The second send of the same number is rejected by the backend, and its message appears
        // under the mobile field.
        waitFor { again.mobileError() != null }
        assertEquals("A lead with this phone number already exists.", again.mobileError())
        assertEquals(1, backend.leads("acme").size)
    }

    @Test
    fun aSharedContactFillsTheFormAndGoesInAsPhoneBook() {
        // The name comes from the vCard's FN line, and the TEL value "+91 87654 32109" is
        // normalized to "8765432109".
        val vcard = "BEGIN:VCARD\nVERSION:3.0\nFN:Meera Shah\nTEL;TYPE=CELL:+91 87654 32109\nEND:VCARD"
        val activity = open(Intent(Intent.ACTION_SEND).setType("text/x-vcard").putExtra(Intent.EXTRA_TEXT, vcard))
        assertEquals("Meera Shah", activity.binding.input.text.toString())
        assertEquals("8765432109", activity.binding.secondInput.text.toString())
        // Typing the number back in the +91 form with spaces still stores "8765432109".
        activity.binding.secondInput.setText("+91 87654 32109")
        activity.binding.button.performClick()
        waitFor { activity.isFinishing }
        val lead = backend.leads("acme").single()
        assertEquals("Phone Book", lead.source)
        assertEquals("8765432109", lead.phone)
    }

    @Test
    fun rulesShowOneErrorAtATime() {
        // Shared plain text fills only the mobile field, so the first submit fails on the missing
        // name.
        val activity = open(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "5555512345"))
        activity.binding.button.performClick()
        assertEquals(activity.getString(R.string.create_lead_error_name_required), (activity.binding.container as TextInputLayout).error)
        activity.binding.input.setText("Sam")
        activity.binding.button.performClick()
        // Once a name is given, its error clears and the mobile rule produces the next error. No
        // request is sent.
        assertEquals(null, (activity.binding.container as TextInputLayout).error)
        assertEquals(activity.getString(R.string.create_lead_error_mobile_invalid), activity.mobileError())
        assertTrue(backend.requests.none { it.path.endsWith("from-phone-book") })
    }

    @Test
    fun anExpiredSessionOrNoCompanyLocksTheForm() {
        // Clearing every cookie, with no callback, makes the first submit end in the
        // session-expired message and a disabled button.
        CookieManager.getInstance().removeAllCookies(null)
        val expired = open(fromWhatsAppPrompt())
        expired.binding.button.performClick()
        waitFor { expired.binding.title.visibility == View.VISIBLE }
        assertEquals(expired.getString(R.string.create_lead_session_expired), expired.binding.title.text.toString())
        assertFalse(expired.binding.button.isEnabled)

        // With the prefs cleared, the form is locked as soon as it opens, before any tap.
        appPrefs().edit().clear().commit()
        val signedOut = open(fromWhatsAppPrompt())
        assertEquals(View.VISIBLE, signedOut.binding.title.visibility)
        assertFalse(signedOut.binding.button.isEnabled)
    }
}
