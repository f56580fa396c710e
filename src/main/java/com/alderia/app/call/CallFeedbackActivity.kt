/*
 * Builds the post-call feedback form from CallSession.current, shown over the lock screen.
 * onCreate binds every required view, pads the root for system insets, and fills the title,
 * subtitle and reason chips according to whether the session context is INVENTORY_OWNER. It then
 * wires click listeners and, when a company is known, runs a recording-state update in
 * lifecycleScope. The result launchers, click listeners and loaders are all built with a reference
 * to this activity. searchRecording, startLoading, setSubmitting, showMessage and showFolderName
 * are public methods that update the form's state. If there is no current session, the activity
 * finishes before any of this setup.
 */
package com.alderia.app.call

import android.app.NotificationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import b0.E_2
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.alderia.app.R
import app.call.feedback.CallContext
import app.call.feedback.CallSession
import app.call.feedback.DelayedRecordingLoader
import app.call.feedback.RecordingStateUpdater
import app.call.feedback.FeedbackClickListener
import app.call.feedback.FeedbackResultCallback
import app.call.feedback.RecordingFinder
import app.call.feedback.RecordingMatch
import kotlinx.coroutines.launch
import app.media.MediaHolder
import app.session.SessionStore
import ui.FormViewBinding
import java.util.Locale

/**
 * Feedback form for the call that just ended, shown over the lock screen.
 */
class CallFeedbackActivity : AppCompatActivity() {

    lateinit var binding: FormViewBinding
    lateinit var sessionPrefs: SessionStore
    val repository = MediaHolder(9)
    /**
     * Filled in onCreate from the seller or agent reason array, chosen by the same context test as
     * the chip labels shown.
     */
    var reasonValues: Array<String> = emptyArray()
    /**
     * While this is non-null, showFolderName leaves the status text alone.
     */
    var recording: RecordingMatch? = null
    var recordingEnabled = false

    /**
     * These are registered as field initializers because registerForActivityResult must run before
     * the activity reaches STARTED. Each callback gets this activity and a distinct index.
     */
    val audioPermissionLauncher =
        registerForActivityResult(E_2(4), FeedbackResultCallback(this, 0))
    val recordingFileLauncher =
        registerForActivityResult(E_2(1), FeedbackResultCallback(this, 1))
    val folderLauncher =
        registerForActivityResult(E_2(2), FeedbackResultCallback(this, 2))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showOverLockscreen()

        // Every view of the layout is required; a missing one fails with its resource name.
        val rootView = layoutInflater.inflate(R.layout.activity_call_feedback, null, false)
        // Typed Nothing, so every elvis below leaves a non-null view type and onCreate stops at
        // the first absent ID.
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id),
        )
        val root = rootView as FrameLayout
        val formScroll = ViewBindings.findChildViewById<ScrollView>(rootView, R.id.form_scroll)
            ?: missingView(R.id.form_scroll)
        val cancelButton = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.cancel_button)
            ?: missingView(R.id.cancel_button)
        val cancelLink = ViewBindings.findChildViewById<TextView>(rootView, R.id.cancel_link)
            ?: missingView(R.id.cancel_link)
        val otherInput = ViewBindings.findChildViewById<TextInputEditText>(rootView, R.id.other_input)
            ?: missingView(R.id.other_input)
        // This lookup only checks that the view exists; the result is neither kept nor passed to
        // the binding.
        ViewBindings.findChildViewById<TextInputLayout>(rootView, R.id.other_input_layout)
            ?: missingView(R.id.other_input_layout)
        val chooseFolder = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.choose_folder)
            ?: missingView(R.id.choose_folder)
        val grantSubmit = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.grant_submit)
            ?: missingView(R.id.grant_submit)
        val recordingStatus = ViewBindings.findChildViewById<TextView>(rootView, R.id.recording_status)
            ?: missingView(R.id.recording_status)
        val recordingCard = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.recording_card)
            ?: missingView(R.id.recording_card)
        val submitMessage = ViewBindings.findChildViewById<TextView>(rootView, R.id.submit_message)
            ?: missingView(R.id.submit_message)
        val skipSubmit = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.skip_submit)
            ?: missingView(R.id.skip_submit)
        val submitButton = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.submit_button)
            ?: missingView(R.id.submit_button)
        val optionsGroup = ViewBindings.findChildViewById<ChipGroup>(rootView, R.id.options_group)
            ?: missingView(R.id.options_group)
        val subtitle = ViewBindings.findChildViewById<TextView>(rootView, R.id.subtitle)
            ?: missingView(R.id.subtitle)
        val title = ViewBindings.findChildViewById<TextView>(rootView, R.id.title)
            ?: missingView(R.id.title)
        binding = FormViewBinding(
            root, formScroll, cancelButton, cancelLink, otherInput,
            chooseFolder, grantSubmit, recordingStatus, recordingCard, submitMessage,
            skipSubmit, submitButton, optionsGroup, subtitle, title,
        )
        setContentView(binding.root)
        // With decor fitting off, the content draws under the system bars, so the listener below
        // pads the root instead.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val bars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
            )
            // The IME inset is read, but bottom padding stays 0, so only left, top and right
            // follow the bars or keyboard.
            v.setPadding(bars.left, bars.top, bars.right, 0)
            insets
        }
        // Asks for an inset dispatch now, so the padding applies without waiting for a later
        // layout change.
        ViewCompat.requestApplyInsets(binding.root)
        sessionPrefs = SessionStore(this)

        (binding.content as ScrollView).post {
            (binding.content as ScrollView)
                .findViewById<ViewGroup>(R.id.feedback_layout)
                ?.requestFocus()
        }

        // Dismiss the call monitor's notification now that the form is up.
        getSystemService(NotificationManager::class.java).cancel(4202)

        // With no current session there is nothing to describe, so the activity closes and return
        // leaves onCreate before chips or listeners are set up.
        val session = CallSession.current ?: run {
            finish()
            return
        }
        session.pendingFeedback = false

        binding.thirdText.setText(
            if (session.context == CallContext.INVENTORY_OWNER) {
                R.string.form_title_seller
            } else {
                R.string.form_title_agent
            },
        )
        // Example: 125 seconds gives 125 / 60 = 2 and 125 % 60 = 5, formatted as 2:05. Locale.US
        // keeps the digits ASCII whatever the device locale.
        val duration = session.durationSeconds()
        (binding.secondView as TextView).text = getString(
            R.string.form_subtitle,
            session.phone,
            "%d:%02d".format(Locale.US, duration / 60, duration % 60),
        )

        val options: Array<String>
        if (session.context == CallContext.INVENTORY_OWNER) {
            options = resources.getStringArray(R.array.form_options_seller)
            reasonValues = resources.getStringArray(R.array.form_reason_values_seller)
        } else {
            options = resources.getStringArray(R.array.form_options_agent)
            reasonValues = resources.getStringArray(R.array.form_reason_values_agent)
        }
        // Each chip's tag is its index in options, the same index range reasonValues has when both
        // arrays are equal in length. generateViewId gives each chip a unique id inside the group.
        options.forEachIndexed { index, label ->
            val chip = Chip(this).apply {
                text = label
                isCheckable = true
                id = View.generateViewId()
                tag = index
            }
            binding.group.addView(chip)
        }

        // Each listener carries this activity and a distinct index, one per control.
        binding.firstView.setOnClickListener(FeedbackClickListener(this, 2))
        binding.iconView.setOnClickListener(FeedbackClickListener(this, 3))
        binding.firstText.setOnClickListener(FeedbackClickListener(this, 4))
        binding.primaryButton.setOnClickListener(FeedbackClickListener(this, 5))
        binding.secondaryButton.setOnClickListener(FeedbackClickListener(this, 0))
        binding.title.setOnClickListener(FeedbackClickListener(this, 1))

        // The live session's company wins over the stored one. A null or blank result skips the
        // recording-state update entirely.
        val company = CallSession.current?.company ?: sessionPrefs.getCompany()
        if (!company.isNullOrBlank()) {
            lifecycleScope.launch {
                RecordingStateUpdater(this@CallFeedbackActivity, company).update()
            }
        }
    }

    /**
     * API 27 and later use the activity methods; older releases set the equivalent deprecated
     * window flags.
     */
    private fun showOverLockscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
            )
        }
    }

    /**
     * Without audio permission, it only sets the footer to the recording label and starts no
     * search. Otherwise delayMs is passed on unchanged.
     */
    fun searchRecording(delayMs: Long) {
        if (!RecordingFinder.hasAudioPermission(this)) {
            binding.footer.text = getString(R.string.recording_label)
            return
        }
        startLoading(delayMs)
    }

    /**
     * Returns silently, leaving the footer as it was, when there is no current session. Otherwise
     * it shows the searching text and runs DelayedRecordingLoader in lifecycleScope, so the load
     * is cancelled when the activity is destroyed.
     */
    fun startLoading(delayMs: Long) {
        val session = CallSession.current ?: return
        binding.footer.text = getString(R.string.recording_searching_now)
        lifecycleScope.launch {
            DelayedRecordingLoader(delayMs, this@CallFeedbackActivity, session).load()
        }
    }

    /**
     * Disables the five form controls while submitting and re-enables them afterwards; title is
     * not touched. iconView must be a MaterialButton, or the cast throws.
     */
    fun setSubmitting(submitting: Boolean) {
        val enabled = !submitting
        binding.iconView.isEnabled = enabled
        binding.firstView.isEnabled = enabled
        binding.firstText.isEnabled = enabled
        binding.secondaryButton.isEnabled = enabled
        binding.primaryButton.isEnabled = enabled
        (binding.iconView as MaterialButton).text = getString(
            if (submitting) R.string.button_submitting else R.string.button_submit,
        )
    }

    /**
     * Reveals secondText with the message; nothing in this class hides it again.
     */
    fun showMessage(message: String) {
        binding.secondText.text = message
        binding.secondText.visibility = View.VISIBLE
    }

    /**
     * The button label always changes. The status text is only rewritten when recording is null.
     */
    fun showFolderName(uri: Uri) {
        binding.secondaryButton.setText(R.string.recording_change_folder)
        if (recording != null) return
        // Keeps the part after ':' and then after '/'. For example, tree id
        // primary:Recordings/Calls gives Calls, and primary:Calls also gives Calls, because
        // substringAfter returns the whole string when the delimiter is missing. An exception,
        // null or blank result falls back to the fixed label.
        val name = try {
            DocumentsContract.getTreeDocumentId(uri)?.substringAfter(':')?.substringAfter('/')
        } catch (e: Throwable) {
            null
        }?.takeIf { it.isNotBlank() } ?: "Call recordings folder"
        binding.footer.text = getString(R.string.recording_folder_detail_saved, name)
    }
}
