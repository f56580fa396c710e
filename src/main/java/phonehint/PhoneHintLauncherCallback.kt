/*
 * Adapts a PendingIntent to the Activity Result API. It wraps the intent's sender in an
 * IntentSenderRequest and launches that request. Because it implements a one-argument function
 * type, it can be passed wherever such a function is expected.
 */
package phonehint

import android.app.PendingIntent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import app.signup.PhoneHintCallback

/**
 * Launches the phone-number hint's PendingIntent through [launcher]; a launch that fails goes to
 * [fallback]. [kind] is the launch's request kind (2: a phone number hint).
 */
class PhoneHintLauncherCallback(
    private val launcher: ActivityResultLauncher<Any?>,
    private val kind: Int,
    private val fallback: PhoneHintCallback,
) : (Any?) -> Unit {
    override fun invoke(pendingIntent: Any?) {
        runCatching {
            // A null or non-PendingIntent argument fails the cast inside runCatching, so it ends
            // up at the fallback in the same way a failed launch does.
            launcher.launch(IntentSenderRequest.Builder((pendingIntent as PendingIntent).intentSender).build())
        }.onFailure { fallback.onFailure() }
    }
}
