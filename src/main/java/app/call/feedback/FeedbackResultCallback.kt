/*
 * Receives the results of the feedback screen's activity launchers, with resultType choosing how
 * the untyped result is read. Type 0 treats it as a permission grant, type 1 as a single picked
 * file, and any other type as a picked folder tree. The casts hold only if each callback is
 * registered with the launcher whose result matches its resultType. A picked file becomes the
 * activity's recording directly, while a picked folder is saved and triggers a new search.
 */
package app.call.feedback

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.result.ActivityResultCallback
import com.alderia.app.R
import com.alderia.app.call.CallFeedbackActivity

class FeedbackResultCallback(
    private val activity: CallFeedbackActivity,
    private val resultType: Int
) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (resultType) {
            0 -> {
                // true means the permission was granted, and loading then starts with no delay.
                if (result as Boolean) {
                    activity.startLoading(0L)
                } else {
                    activity.binding.footer.setText(
                        activity.getString(R.string.call_folder_audio_permission)
                    )
                }
            }
            1 -> {
                // The URI is null when the picker is closed without a choice, and then nothing
                // changes.
                val uri = result as Uri?
                if (uri != null) {
                    try {
                        // Asks to keep read access beyond this grant. A SecurityException here is
                        // caught and the pick still proceeds.
                        activity.contentResolver.takePersistableUriPermission(
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    } catch (e: SecurityException) {
                    }
                    val resolver = activity.contentResolver
                    // These defaults stay in place when the provider returns no row or lacks the
                    // name or size column.
                    var displayName = "recording.mp3"
                    var fileSize = -1L
                    // A null projection asks the provider for all of its columns.
                    resolver.query(uri, null, null, null, null)?.use { cursor ->
                        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                        if (cursor.moveToFirst()) {
                            if (nameIndex >= 0) {
                                cursor.getString(nameIndex)?.let { displayName = it }
                            }
                            if (sizeIndex >= 0) {
                                fileSize = cursor.getLong(sizeIndex)
                            }
                        }
                    }
                    // The file's own modification time is not queried, so the current time is used
                    // instead.
                    activity.recording = RecordingMatch(
                        uri = uri,
                        displayName = displayName,
                        mimeType = resolver.getType(uri),
                        sizeBytes = fileSize,
                        lastModifiedMillis = System.currentTimeMillis()
                    )
                    activity.binding.footer.setText(
                        activity.getString(R.string.call_folder_audio, displayName)
                    )
                }
            }
            else -> {
                // Stores the chosen folder URI in preferences, shows the folder's name and
                // restarts loading with no delay.
                val uri = result as Uri?
                if (uri != null) {
                    try {
                        activity.contentResolver.takePersistableUriPermission(
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    } catch (e: SecurityException) {
                    }
                    (activity.sessionPrefs.mFileStore as SharedPreferences).edit()
                        .putString("call_recordings_folder_uri", uri.toString())
                        .apply()
                    activity.showFolderName(uri)
                    activity.startLoading(0L)
                }
            }
        }
    }
}
