/*
 * Sends the followed call's feedback through the activity's repository on the IO dispatcher, then
 * acts on the result back on the caller's context. Success shows a toast picked by call context,
 * sets FeedbackReload.feedbackSubmitted, clears CallSession.current and finishes the activity.
 * Failure re-enables the form and shows the returned message.
 */
package app.call.feedback

import android.widget.Toast
import app.util.FeedbackReload
import com.alderia.app.R
import com.alderia.app.call.CallFeedbackActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun feedbackSubmitCoroutine(
    activity: CallFeedbackActivity,
    company: String,
    session: CallSession,
    status: String?,
    feedback: String,
    recording: RecordingMatch?,
) {
    val repository = activity.repository
    val endedAtMillis = session.endedAtMillis
    // Taken before the IO switch; durationSeconds measures from connect time when set, and gives 0
    // when no end time is set.
    val durationSeconds = session.durationSeconds()
    val contentResolver = activity.contentResolver
    val result = withContext(Dispatchers.IO) {
        repository.submitFeedback(
            company,
            session.context,
            session.phone,
            feedback,
            session.startedAtMillis,
            endedAtMillis,
            durationSeconds,
            status,
            session.entityId,
            recording,
            contentResolver,
        )
    }
    if (result.success) {
        Toast.makeText(
            activity,
            if (session.context == CallContext.INVENTORY_OWNER) {
                R.string.feedback_report_uploaded
            } else {
                R.string.feedback_saved
            },
            Toast.LENGTH_SHORT,
        ).show()
        FeedbackReload.feedbackSubmitted = true
        CallSession.current = null
        activity.finish()
        return
    }
    // The session stays as CallSession.current here; a null message falls back to the generic
    // failure text.
    activity.setSubmitting(false)
    activity.showMessage(result.message ?: activity.getString(R.string.feedback_failed))
}
