/*
 * Finds audio files that may be call recordings and picks the one that best fits a phone number.
 * collectFiles walks a document tree into a list, isRecordingFile filters a name, path and type,
 * and pickBestMatch ranks candidates with CandidateComparator mode 0. SEARCH_KEYWORDS is shared
 * with the comparator's scoring.
 */
package app.call.feedback

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.PermissionChecker
import androidx.documentfile.provider.DocumentFile
import java.util.Locale

object RecordingFinder {
    /**
     * Matched as lowercase substrings; miui/sound holds a slash, so it can only match text that
     * includes a folder path.
     */
    val SEARCH_KEYWORDS = listOf(
        "call",
        "record",
        "phonerecord",
        "sound_recorder",
        "miui/sound",
        "recorder",
    )

    /**
     * Compared with the lowercased text after the last dot; a name without a dot gives an empty
     * extension, which never matches.
     */
    val AUDIO_EXTENSIONS = setOf(
        "mp3",
        "m4a",
        "amr",
        "wav",
        "aac",
        "3gp",
        "ogg",
        "opus",
    )

    fun pickBestMatch(
        normalizedPhone: String,
        candidates: List<RecordingMatch>,
    ): RecordingMatch? {
        if (candidates.isEmpty()) {
            return null
        }
        val comparator = CandidateComparator(0, normalizedPhone)
        var best = candidates.first()
        for (index in 1 until candidates.size) {
            val candidate = candidates[index]
            var comparison = comparator.compare(best, candidate)
            if (comparison == 0) {
                // Equal scores go to the more recently modified file; on a full tie the earlier
                // item in the list stays best.
                comparison = candidate.lastModifiedMillis.compareTo(best.lastModifiedMillis)
            }
            if (comparison < 0) {
                best = candidate
            }
        }
        return best
    }

    fun hasAudioPermission(context: Context): Boolean =
        PermissionChecker.checkSelfPermission(
            context,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From Android 13 audio reads need READ_MEDIA_AUDIO; older releases use
                // READ_EXTERNAL_STORAGE.
                Manifest.permission.READ_MEDIA_AUDIO
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            },
        ) == PackageManager.PERMISSION_GRANTED

    fun collectFiles(
        root: DocumentFile,
        output: ArrayList<RecordingMatch>,
        depth: Int,
    ) {
        // Starting at depth 0, the root and three levels of subfolders are listed; anything deeper
        // is skipped.
        if (depth > 3) {
            return
        }
        root.listFiles().forEach { child ->
            if (child.isDirectory) {
                collectFiles(child, output, depth + 1)
            } else if (child.isFile) {
                val name = child.name
                if (name != null) {
                    val extension = name.substringAfterLast('.', "").lowercase(Locale.US)
                    val mimeType = child.type
                    // A known extension or an audio/ MIME type is enough here; no keyword or digit
                    // test is made, leaving ranking to pickBestMatch.
                    if (extension in AUDIO_EXTENSIONS || mimeType?.startsWith("audio/") == true) {
                        output += RecordingMatch(
                            uri = child.uri,
                            displayName = name,
                            mimeType = mimeType,
                            sizeBytes = child.length(),
                            lastModifiedMillis = child.lastModified(),
                        )
                    }
                }
            }
        }
    }

    fun isRecordingFile(
        displayName: String,
        path: String?,
        mimeType: String?,
    ): Boolean {
        // A null path becomes the literal text null in this string.
        val searchText = "$path/$displayName".lowercase(Locale.US)
        val extension = displayName.substringAfterLast('.', "").lowercase(Locale.US)
        val hasAudioExtension = extension in AUDIO_EXTENSIONS
        if (!hasAudioExtension && mimeType?.startsWith("audio/") != true) {
            return false
        }
        if (SEARCH_KEYWORDS.any(searchText::contains)) {
            return true
        }
        // Without a recorder keyword, only a name holding a number of 8 or more digits counts.
        val digits = displayName.filter(Char::isDigit)
        // Example: 5551234567.ogg has 10 digits and passes, while voice1.mp3 has only 1 and 3, so
        // it fails; digits in the extension count too.
        return digits.length >= 8
    }
}
