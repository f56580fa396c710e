/*
 * Handles clicks for several controls of the call feedback screen, with actionId choosing what a
 * click does. Ids 0 and 4 open the folder and file pickers, 1 shows an information dialog, and 2
 * clears the shared session and closes the screen. Id 3 checks the form and starts submission in a
 * coroutine. Any other id asks for audio permission, or searches for a recording straight away if
 * permission is already held.
 */
package app.call.feedback

import android.Manifest
import android.os.Build
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.android.material.chip.ChipGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.chip.Chip
import com.alderia.app.R
import com.alderia.app.call.CallFeedbackActivity
import kotlinx.coroutines.launch

class FeedbackClickListener(
    private val activity: CallFeedbackActivity,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            // Launched with null, so no starting location is passed to the picker.
            0 -> activity.folderLauncher.launch(null)
            1 -> {
                MaterialAlertDialogBuilder(activity).apply {
                    setTitle(R.string.call_name_required)
                    setMessage(R.string.call_name_required_message)
                    setPositiveButton(android.R.string.ok, null)
                }.create().show()
            }
            2 -> {
                // CallSession.current is cleared before finishing, so code that reads it
                // afterwards finds no session.
                CallSession.current = null
                activity.finish()
            }
            3 -> {
                val session = CallSession.current
                // With no session there is nothing to submit, so the screen just closes.
                if (session == null) {
                    activity.finish()
                } else {
                    // checkedChipId is View.NO_ID when no chip is checked, and then checkedChip
                    // stays null.
                    val checkedChip = (activity.binding.group as ChipGroup).checkedChipId.takeIf {
                        it != View.NO_ID
                    }?.let {
                        activity.binding.group.findViewById<Chip>(it)
                    }
                    // The chip's tag holds the index of its reason
                    val selectedRequirement = (checkedChip?.tag as? Int)?.let {
                        // getOrNull gives null for an index outside reasonValues rather than
                        // throwing.
                        activity.reasonValues.getOrNull(it)
                    }
                    // A missing text becomes an empty string, and surrounding spaces are trimmed.
                    val leadName = activity.binding.input.text
                        ?.toString()
                        ?.trim()
                        .orEmpty()
                    // A picked recording counts only while recordingEnabled is true.
                    val recording = activity.recording.takeIf { activity.recordingEnabled }
                    // At least one of a reason, a lead name or an enabled recording is needed
                    // before anything is sent.
                    if (selectedRequirement == null && leadName.isBlank() && recording == null) {
                        activity.showMessage(activity.getString(R.string.call_feedback_required))
                    } else {
                        // The session's company takes precedence, and the saved company is used
                        // only when the session has none.
                        val company = session.company ?: activity.sessionPrefs.getCompany()
                        if (company.isNullOrBlank()) {
                            activity.showMessage(activity.getString(R.string.call_feedback_required))
                        } else {
                            // The secondary text is hidden and the submitting state is set before
                            // the coroutine starts. The launch is tied to the activity's
                            // lifecycle.
                            activity.binding.secondText.isVisible = false
                            activity.setSubmitting(true)
                            activity.lifecycleScope.launch {
                                feedbackSubmitCoroutine(
                                    activity,
                                    company,
                                    session,
                                    selectedRequirement,
                                    leadName,
                                    recording
                                )
                            }
                        }
                    }
                }
            }
            // Both audio types and generic binary files are accepted, so recordings without an
            // audio MIME type can still be picked.
            4 -> activity.recordingFileLauncher.launch(
                arrayOf("audio/*", "application/octet-stream")
            )
            else -> {
                if (!RecordingFinder.hasAudioPermission(activity)) {
                    activity.binding.footer.setText(
                        activity.getString(R.string.call_folder_audio_checking_permission)
                    )
                    // From API 33 the audio-specific permission is requested, and older releases
                    // need external storage read access.
                    activity.audioPermissionLauncher.launch(
                        if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO
                        else Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                } else {
                    // A delay of 0 makes the search start at once.
                    activity.searchRecording(0L)
                }
            }
        }
    }
}
