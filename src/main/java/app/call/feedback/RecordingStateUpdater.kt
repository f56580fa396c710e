package app.call.feedback

import androidx.core.view.isVisible
import com.alderia.app.call.CallFeedbackActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecordingStateUpdater(
    private val activity: CallFeedbackActivity,
    private val folderUri: String?
) {
    /**
     * Settings are read on the IO dispatcher. Turning recording off clears any chosen recording,
     * so it cannot be submitted.
     */
    suspend fun update() {
        val settings = withContext(Dispatchers.IO) {
            activity.resultBuffer.fetchCallSettings(folderUri)
        }
        activity.feedbackSent = settings.callRecordingEnabled
        activity.binding.container.isVisible = activity.feedbackSent
        if (activity.feedbackSent) {
            activity.sessionPrefs.getCallRecordingsFolderUri()?.let {
                activity.showFolderName(it)
            }
            activity.updateDuration(1500L)
        } else {
            activity.folderStore = null
        }
    }
}
