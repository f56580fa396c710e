/*
 * Loads the call settings for the company on the IO dispatcher, then applies recordingEnabled to
 * the activity. While recording is enabled, the recording container is shown, the saved folder's
 * name is displayed and a search starts after 1500 ms. Otherwise any chosen recording is cleared.
 */
package app.call.feedback

import androidx.core.view.isVisible
import com.alderia.app.call.CallFeedbackActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecordingStateUpdater(
    private val activity: CallFeedbackActivity,
    private val company: String?
) {
    suspend fun update() {
        val settings = withContext(Dispatchers.IO) {
            activity.repository.fetchCallSettings(company)
        }
        activity.recordingEnabled = settings.callRecordingEnabled
        activity.binding.container.isVisible = activity.recordingEnabled
        if (activity.recordingEnabled) {
            activity.sessionPrefs.getCallRecordingsFolderUri()?.let {
                activity.showFolderName(it)
            }
            activity.searchRecording(1500L)
        } else {
            activity.recording = null
        }
    }
}
