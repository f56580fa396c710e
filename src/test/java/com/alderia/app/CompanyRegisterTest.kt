/*
 * Robolectric tests of company registration. They cover how the subdomain is derived from the
 * company name, the order of the form rules, the error for a taken subdomain, the phone-number
 * hint and its SIM fallbacks, and returning to sign-in. Each test gets a new stub backend and a
 * new activity. SignInClient.hintAvailable is a static switch that some tests turn off, so
 * tearDown restores it.
 */
package com.alderia.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alderia.app.ui.login.LoginActivity
import com.alderia.app.ui.signup.CompanyRegisterActivity
import com.alderia.app.ui.signup.UserRegisterActivity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.material.internal.CheckableImageButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class CompanyRegisterTest {
    private lateinit var backend: Backend
    private lateinit var activity: CompanyRegisterActivity

    @Before
    fun setUp() {
        backend = freshBackend()
        activity = Robolectric.buildActivity(CompanyRegisterActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        SignInClient.hintAvailable = true
    }

    /**
     * setText alone does not fire the dropdown's item click, so fill calls the listener itself
     * with the item's index in leadTypes, just as a real pick would.
     */
    private fun fill(name: String, mobile: String, type: String?) {
        activity.binding.companyNameInput.setText(name)
        activity.binding.mobileInput.setText(mobile)
        if (type != null) {
            activity.binding.companyTypeInput.setText(type)
            activity.binding.companyTypeInput.onItemClickListener
                .onItemClick(null, null, CompanyRegisterActivity.leadTypes.indexOf(type), 0)
        }
    }

    @Test
    fun validRegistrationOpensUserRegistrationWithTheSubdomain() {
        fill("Acme Motors Ltd.", "9876543210", "Automobile Lead")
        // "Acme Motors Ltd." becomes "acmemotorsltd": the letters are lowercased and the spaces
        // and the dot are dropped.
        assertEquals("acmemotorsltd", activity.binding.subdomainInput.text.toString())
        assertEquals(View.VISIBLE, activity.binding.vehicleTypesContainer.visibility)
        (activity.binding.checkBoxContainer.getChildAt(3) as CheckBox).isChecked = true
        activity.binding.primaryButton.performClick()
        waitFor { activity.isFinishing }

        val company = backend.companies.single()
        assertEquals(listOf("Automobile Lead"), company.leadTypes)
        assertEquals(listOf("Truck"), company.vehicleTypes)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(UserRegisterActivity::class.java.name, next.component?.className)
        // The derived subdomain is passed to the user form as the extra_company extra.
        assertEquals("acmemotorsltd", next.getStringExtra("extra_company"))
    }

    @Test
    fun aTakenSubdomainIsExplainedUnderItsField() {
        // A company registered beforehand as "acme" collides with the subdomain derived from the
        // name "Acme".
        backend.addCompany("acme")
        fill("Acme", "9876543210", "Loan Lead")
        activity.binding.primaryButton.performClick()
        // The wait lasts until the request was sent and the button is enabled again, which means
        // the response has been handled.
        waitFor { backend.requests.isNotEmpty() && activity.binding.primaryButton.isEnabled }
        assertEquals(
            "This company is already registered with us. Please email admin@company.example to get it activated.",
            activity.binding.subdomainLayout.error.toString(),
        )
        // The count stays at one, so the rejected company was not stored.
        assertEquals(1, backend.companies.size)
    }

    @Test
    fun formRulesRunInOrderAndSendNothing() {
        // The rules are checked one at a time. The 5-digit mobile fails first. A valid mobile with
        // "Automobile Lead" and no vehicle ticked fails next. "Loan Lead" hides the vehicle
        // section.
        fill("Acme", "12345", null)
        activity.binding.primaryButton.performClick()
        assertEquals("Enter a valid 10-digit mobile number.", activity.binding.errorText.text.toString())
        fill("Acme", "9876543210", "Automobile Lead")
        activity.binding.primaryButton.performClick()
        assertEquals("Select at least one vehicle type for Automobile leads.", activity.binding.errorText.text.toString())
        fill("Acme", "9876543210", "Loan Lead")
        assertEquals(View.GONE, activity.binding.vehicleTypesContainer.visibility)
        assertTrue(backend.requests.isEmpty())
    }

    @Test
    fun subdomainFollowsTheNameUntilEditedByHand() {
        activity.binding.companyNameInput.setText("Globex Corp")
        assertEquals("globexcorp", activity.binding.subdomainInput.text.toString())
        // The subdomain field gets focus before its text changes, as it would during a user's own
        // edit. After that, changes to the name no longer rewrite the subdomain.
        activity.binding.subdomainInput.requestFocus()
        activity.binding.subdomainInput.setText("globex")
        activity.binding.companyNameInput.setText("Globex Corporation")
        assertEquals("globex", activity.binding.subdomainInput.text.toString())
    }

    private fun tapPhoneHintIcon() {
        // The end icon is found by the Material library's own view id.
        activity.binding.mobileLayout.findViewById<CheckableImageButton>(com.google.android.material.R.id.text_input_end_icon).performClick()
        waitFor { true }
    }

    @Test
    fun thePickedHintNumberIsNormalizedIntoTheMobileField() {
        tapPhoneHintIcon()
        val request = shadowOf(activity).lastIntentSenderRequest
        val picked = Intent().putExtra(SignInClient.EXTRA_PHONE_NUMBER, "+91 98765 43210")
        // The picked hint is fed back through the activity's result registry. "+91 98765 43210"
        // loses its country code and spaces and becomes "9876543210".
        activity.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, picked)
        assertEquals("9876543210", activity.binding.mobileInput.text.toString())
    }

    private fun sims(vararg numbers: String) {
        // Each SIM gets an id starting at 1 and a slot starting at 0. The phone-state permission
        // is granted so that the SIM list can be read.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val infos = numbers.mapIndexed { i, number ->
            SubscriptionInfoBuilder.newBuilder().setId(i + 1).setSimSlotIndex(i).setDisplayName("Carrier ${i + 1}")
                .setNumber(number).buildSubscriptionInfo()
        }
        shadowOf(activity.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfoList(infos)
    }

    @Test
    fun withoutTheHintOneSimFillsTheFieldAndTwoSimsAskWhichOne() {
        SignInClient.hintAvailable = false
        // With one SIM and no hint service, the field is filled straight away: "+919812345678"
        // becomes "9812345678".
        sims("+919812345678")
        tapPhoneHintIcon()
        assertEquals("9812345678", activity.binding.mobileInput.text.toString())

        sims("+919812345678", "09123456780")
        tapPhoneHintIcon()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(2131820726), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // Choosing the second item picks "09123456780", whose leading 0 is dropped to give
        // "9123456780".
        dialog.listView.performItemClick(null, 1, 1)
        assertEquals("9123456780", activity.binding.mobileInput.text.toString())
    }

    @Test
    fun withoutHintOrSimNumberTheUserIsToldToTypeIt() {
        SignInClient.hintAvailable = false
        sims()
        // A device where the own line number needs a permission the app does not hold.
        shadowOf(activity.getSystemService(TelephonyManager::class.java)).setReadPhoneStatePermission(false)
        tapPhoneHintIcon()
        assertEquals(activity.getString(2131820729), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backReturnsToSignInClearingTheTask() {
        // The secondary button returns to sign-in with the task cleared and sends nothing to the
        // backend.
        activity.binding.secondaryButton.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNull(backend.requests.firstOrNull())
    }
}
