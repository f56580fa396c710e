/*
 * Finds the audio file that most likely holds the current call's recording and shows it in the
 * activity's footer. load() can wait first, then runs findRecording() on the IO dispatcher and
 * writes the result to the activity once back on the caller's dispatcher. The search tries
 * MediaStore audio rows dated near the call, but only when audio permission is held. If that gives
 * no match, it walks the saved recordings folder tree instead. Both paths reduce the phone number
 * to its last ten digits and hand the candidates to RecordingFinder.pickBestMatch.
 */
package app.call.feedback

import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import androidx.documentfile.provider.DocumentFile
import app.util.DocumentQueries
import com.alderia.app.R
import com.alderia.app.call.CallFeedbackActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * After delayMillis, the search runs on the IO dispatcher, and its result replaces recording
 * even when it is null.
 */
class DelayedRecordingLoader(
    private val delayMillis: Long,
    private val activity: CallFeedbackActivity,
    private val session: CallSession
) {
    /**
     * withContext resumes on the caller's context, so the activity field and footer below are
     * written there and not on an IO thread.
     */
    suspend fun load() {
        if (delayMillis > 0L) {
            delay(delayMillis)
        }
        val recording = withContext(Dispatchers.IO) {
            findRecording()
        }
        activity.recording = recording
        if (recording != null) {
            activity.binding.footer.setText(
                activity.getString(R.string.call_folder_audio, recording.displayName)
            )
        } else {
            activity.binding.footer.setText(
                activity.getString(R.string.call_folder_audio_found)
            )
        }
    }

    // Looks in MediaStore first, then in the chosen recordings folder
    private fun findRecording(): RecordingMatch? {
        // The folder URI is read before the MediaStore step, so the fallback below uses the saved
        // folder as it was when the search began.
        val folderUri = activity.sessionPrefs.getCallRecordingsFolderUri()
        val phone = session.phone
        val endedAt = session.endedAtMillis
        val hasPermission = RecordingFinder.hasAudioPermission(activity)
        val startedAt = session.startedAtMillis
        var match: RecordingMatch? = null
        // Without audio permission the MediaStore step is skipped and match stays null, so only
        // the folder search can find anything.
        if (hasPermission) {
            // Only the last 10 digits are kept, so "+1 (555) 123-4567" becomes "5551234567".
            val digits = phone.filter { it.isDigit() }.takeLast(10)
            // MediaStore dates are in seconds
            val fromSeconds = ((startedAt - 90000L) / 1000L).coerceAtLeast(0L)
            // The window runs from 90 s before the start to 5 min after the end. For example,
            // startedAt 1,000,000 ms gives from = 910 s, and endedAt 1,200,000 ms gives to = 1500
            // s. Integer division truncates.
            val toSeconds = (endedAt + 300000L) / 1000L
            val sdk = Build.VERSION.SDK_INT
            // From API 29 the "external" volume URI is used, and older releases use the fixed
            // EXTERNAL_CONTENT_URI.
            val contentUri = if (sdk >= 29) {
                MediaStore.Audio.Media.getContentUri("external")
            } else {
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }
            val projection = mutableListOf(
                "_id", "_display_name", "mime_type", "_size", "date_added", "date_modified"
            )
            // The relative_path column exists only from API 29, so it is requested only there.
            if (sdk >= 29) {
                projection.add("relative_path")
            }
            // The selection has two BETWEEN clauses, so the same bounds are passed twice: once for
            // date_added and once for date_modified.
            val selectionArgs = arrayOf(
                fromSeconds.toString(),
                toSeconds.toString(),
                fromSeconds.toString(),
                toSeconds.toString()
            )
            val candidates = ArrayList<RecordingMatch>()
            // If the query returns null, the use block is skipped and candidates stays empty. Rows
            // come newest first by date_added.
            activity.contentResolver.query(
                contentUri,
                projection.toTypedArray(),
                "(date_added BETWEEN ? AND ?) OR (date_modified BETWEEN ? AND ?)",
                selectionArgs,
                "date_added DESC"
            )?.use { cursor ->
                val idIndex = cursor.getColumnIndexOrThrow("_id")
                val nameIndex = cursor.getColumnIndexOrThrow("_display_name")
                val mimeIndex = cursor.getColumnIndexOrThrow("mime_type")
                val sizeIndex = cursor.getColumnIndexOrThrow("_size")
                val addedIndex = cursor.getColumnIndexOrThrow("date_added")
                val modifiedIndex = cursor.getColumnIndexOrThrow("date_modified")
                // getColumnIndex returns -1 rather than throwing, and -1 makes relativePath fall
                // back to an empty string.
                val relativePathIndex = if (sdk >= 29) cursor.getColumnIndex("relative_path") else -1
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idIndex)
                    // A row with no display name is skipped without becoming a candidate.
                    val name = cursor.getString(nameIndex) ?: continue
                    val mimeType = cursor.getString(mimeIndex)
                    val size = cursor.getLong(sizeIndex)
                    // Both timestamps are converted from seconds to milliseconds, so 1500 becomes
                    // 1,500,000.
                    val addedMillis = cursor.getLong(addedIndex) * 1000L
                    val modifiedMillis = cursor.getLong(modifiedIndex) * 1000L
                    val relativePath = if (relativePathIndex >= 0) {
                        cursor.getString(relativePathIndex) ?: ""
                    } else {
                        ""
                    }
                    // A file counts by the later of its added and modified times.
                    val lastModified = Math.max(addedMillis, modifiedMillis)
                    // Files under 1000 bytes are dropped, as are files that RecordingFinder does
                    // not accept as recordings by name, path or MIME type.
                    if (size >= 1000L && RecordingFinder.isRecordingFile(name, relativePath, mimeType)) {
                        // The item URI is the collection URI with the row id appended.
                        val itemUri = ContentUris.withAppendedId(contentUri, id)
                        candidates.add(RecordingMatch(itemUri, name, mimeType, size, lastModified))
                    }
                }
            }
            match = if (candidates.isNotEmpty()) {
                RecordingFinder.pickBestMatch(digits, candidates)
            } else {
                null
            }
        }
        // The folder is searched only when MediaStore gave no match and a folder has been saved.
        if (match == null && folderUri != null) {
            // If the saved URI already points at a document inside the tree, that document's id is
            // used. Otherwise the tree root's id is used.
            val treeDocumentId = DocumentsContract.getTreeDocumentId(folderUri)
            val documentUri = DocumentsContract.buildDocumentUriUsingTree(
                folderUri,
                if (DocumentsContract.isDocumentUri(activity, folderUri)) {
                    DocumentsContract.getDocumentId(folderUri)
                } else {
                    treeDocumentId
                }
            )
            val folder = DocumentFile.fromTreeUri(activity, documentUri)!!
            // Only a readable directory is searched
            match = if (
                "vnd.android.document/directory" == DocumentQueries.queryString(activity, documentUri, "mime_type") &&
                activity.checkCallingOrSelfUriPermission(
                    documentUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                ) == PackageManager.PERMISSION_GRANTED &&
                !TextUtils.isEmpty(DocumentQueries.queryString(activity, documentUri, "mime_type"))
            ) {
                val digits = phone.filter { it.isDigit() }.takeLast(10)
                // The folder window is narrower than the MediaStore one: from 60 s before the
                // start to 3 min after the end. For example, startedAt 600,000 ms gives from =
                // 540,000.
                val from = startedAt - 60000L
                val to = endedAt + 180000L
                val files = ArrayList<RecordingMatch>()
                RecordingFinder.collectFiles(folder, files, 0)
                // The range is inclusive at both ends.
                var inRange: List<RecordingMatch> = files.filter { it.lastModifiedMillis in from..to }
                if (inRange.isEmpty()) {
                    // Fall back to the five newest files since the call began
                    inRange = files.filter { it.lastModifiedMillis >= from }
                        .sortedByDescending { it.lastModifiedMillis }
                        .take(5)
                }
                // When even the fallback is empty, the folder search yields null.
                if (inRange.isNotEmpty()) {
                    RecordingFinder.pickBestMatch(digits, inRange)
                } else {
                    null
                }
            } else {
                null
            }
        }
        return match
    }
}
