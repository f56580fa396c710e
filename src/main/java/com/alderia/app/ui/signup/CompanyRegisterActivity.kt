/*
 * Builds the company registration form and runs its phone-number hint flow. onCreate inflates the
 * binding, draws edge to edge, fills the company-type dropdown from leadTypes, adds one checkbox
 * per vehicleTypes entry, and wires listeners that get this activity plus an integer tag. The tag
 * picks which action a shared listener class runs. requestPhoneHint asks the Identity sign-in
 * client for a hint intent; success goes through phoneHintLauncher, and failure goes straight to
 * the shared PhoneHintCallback. setLoading toggles the overlay and disables both buttons while it
 * is shown.
 */
package com.alderia.app.ui.signup

import app.auth.ApiClient

import app.dispatch.TaskDispatcher

import B0.h_2 as TransportTaskHandler

import focus.MobileFocusListener

import insets.InsetsCallback

import phonehint.PhoneHintLauncherCallback

import ui.CompanyRegisterBinding

import app.signup.CompanyRegisterClickListener
import app.signup.CompanyTypeItemClickListener
import app.signup.PhoneHintCallback
import app.signup.SubdomainTextWatcher

import b0.E_2

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.LinearLayout

import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.alderia.app.R

import androidx.appcompat.app.AppCompatActivity

/**
 * Company registration screen.
 */
class CompanyRegisterActivity : AppCompatActivity() {

    lateinit var binding: CompanyRegisterBinding
    var subdomainEditedManually = false
    var updatingSubdomain = false

    /** Set once the phone-number hint has been requested. */
    var phoneHintRequested = false
    val validator = ApiClient()

    /** Vehicle-type checkboxes added to the checkbox container. */
    val checkBoxes = ArrayList<CheckBox>()

    /**
     * Registered in a field initializer, so registration happens while the activity is
     * constructed, before it can reach STARTED, as registerForActivityResult requires.
     */
    val phoneHintLauncher = registerForActivityResult(E_2(6), TransportTaskHandler(7, this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CompanyRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Draw behind the system bars and let the root handle the insets.
        val root = binding.root
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(root, InsetsCallback(WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.captionBar()))
        ViewCompat.requestApplyInsets(root)

        // Company type dropdown.
        binding.companyTypeInput.setAdapter(
            ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, leadTypes)
        )
        // The click listener tagged 4 below is also attached to this field, alongside the item
        // listener that receives the chosen lead type.
        binding.companyTypeInput.threshold = 0
        binding.companyTypeInput.setOnClickListener(CompanyRegisterClickListener(this, 4))
        binding.companyTypeInput.setOnItemClickListener(CompanyTypeItemClickListener(this))

        // One watcher class serves both fields; tag 0 marks the company-name field and tag 1 the
        // subdomain field.
        binding.companyNameInput.addTextChangedListener(SubdomainTextWatcher(this, 0))
        binding.subdomainInput.addTextChangedListener(SubdomainTextWatcher(this, 1))

        // One checkbox per vehicle type.
        for (code in vehicleTypes) {
            // Each box is labelled with its vehicle-type string and added in list order, so
            // checkBoxes[i] matches vehicleTypes[i].
            val cb = CheckBox(this).apply {
                text = code
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                )
            }
            binding.checkBoxContainer.addView(cb)
            checkBoxes.add(cb)
        }

        // Fixed suffix shown under the subdomain field; it is not part of the field's text.
        binding.subdomainLayout.helperText = ".crm.example"

        // Tags 0 to 3 select the primary, secondary, help and mobile end-icon actions; tag 4 is
        // used by the company-type field above.
        binding.primaryButton.setOnClickListener(CompanyRegisterClickListener(this, 0))
        binding.secondaryButton.setOnClickListener(CompanyRegisterClickListener(this, 1))
        binding.helpIcon.setOnClickListener(CompanyRegisterClickListener(this, 2))
        binding.mobileLayout.setEndIconOnClickListener(CompanyRegisterClickListener(this, 3))

        binding.mobileInput.onFocusChangeListener = MobileFocusListener(2, this)
        // Posting defers the task until the view is attached and the main-thread queue reaches it,
        // which is after onCreate returns.
        binding.root.post(TaskDispatcher(TaskDispatcher.TAG_REGISTER_LOADING_DONE, this))
    }

    /** Put the given text into the mobile field and move the cursor to its end. */
    fun applyMobile(mobile: String) {
        // Clears any earlier error before the new number is shown.
        binding.mobileLayout.error = null
        binding.mobileInput.setText(mobile)
        // Put the cursor after the inserted text.
        binding.mobileInput.setSelection(mobile.length)
    }

    /**
     * Open the system phone-number picker. Unless [userInitiated], nothing happens when the hint
     * was already requested or the mobile field is not blank.
     */
    fun requestPhoneHint(userInitiated: Boolean) {
        // An automatic request happens at most once and only while the mobile field is blank. A
        // user-initiated request always goes through.
        if (!userInitiated && phoneHintRequested) return
        // Example: an automatic call while the field holds "98" returns here without setting the
        // flag, so a later automatic call can still fire once the field is blank.
        if (!userInitiated) {
            val text = binding.mobileInput.text
            if (!text.isNullOrBlank()) return
        }
        // Set before the asynchronous request, so a second automatic call made while the first is
        // pending returns early.
        phoneHintRequested = true

        val callback = PhoneHintCallback(this, userInitiated)
        val request = GetPhoneNumberHintIntentRequest.builder().build()
        val phoneNumberHintIntent = Identity.getSignInClient(this).getPhoneNumberHintIntent(request)
        // Success and failure listeners share one callback object that carries userInitiated; only
        // success goes through the launcher wrapper.
        phoneNumberHintIntent.addOnSuccessListener(
            TransportTaskHandler(8, PhoneHintLauncherCallback(phoneHintLauncher, 2, callback))
        )
        phoneNumberHintIntent.addOnFailureListener(TransportTaskHandler(9, callback))
    }

    /** Show or hide the loading overlay. */
    fun setLoading(loading: Boolean) {
        // Both buttons stay disabled for as long as the overlay is visible.
        binding.progressContainer.visibility = if (loading) View.VISIBLE else View.GONE
        binding.primaryButton.isEnabled = !loading
        binding.secondaryButton.isEnabled = !loading
        val dots = binding.loadingIndicator.dotsContainer
        if (loading) dots.startLoadingAnimation() else dots.stopLoadingAnimation()
    }

    /**
     * Offsets are 0, 200 and 400 ms for dot_1, dot_2 and dot_3, giving a staggered pulse; a dot
     * missing from the layout is skipped.
     */
    private fun LinearLayout.startLoadingAnimation() {
        for ((index, id) in intArrayOf(R.id.dot_1, R.id.dot_2, R.id.dot_3).withIndex()) {
            findViewById<View>(id)?.startAnimation(
                AnimationUtils.loadAnimation(context, R.anim.pulse).apply {
                    startOffset = (index * 200L)
                }
            )
        }
    }

    /**
     * Clearing each dot's animation stops the pulse loop started above.
     */
    private fun LinearLayout.stopLoadingAnimation() {
        for (id in intArrayOf(R.id.dot_1, R.id.dot_2, R.id.dot_3)) {
            findViewById<View>(id)?.clearAnimation()
        }
    }

    /** Show a validation/API error. */
    fun showError(message: String) {
        // Only the error text view changes; the loading state and field errors are left untouched.
        binding.errorText.text = message
        binding.errorText.visibility = View.VISIBLE
    }

    companion object {
        @JvmField
        val leadTypes = listOf(
            "Automobile Lead", "Education Lead", "Healthcare Lead", "Insurance Lead",
            "Loan Lead", "Real Estate Lead", "Marketing Lead", "Travel Lead",
            "Furniture Lead", "Digital Business Lead",
        )

        /**
         * Four entries, so onCreate adds four checkboxes.
         */
        @JvmField
        val vehicleTypes = listOf("Bike", "Infra", "Tractor", "Truck")
    }
}
