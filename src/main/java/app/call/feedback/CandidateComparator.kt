/*
 * Orders either recordings or toggle-group buttons, chosen by mode, with the second constructor
 * argument carrying the phone text or the group. RecordingFinder.pickBestMatch uses mode 0, where
 * the greater score marks the better file.
 */
package app.call.feedback

import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import java.util.Locale

// Mode 0 ranks recordings by how well their name matches the phone number;
// any other mode orders the buttons of a toggle group.
class CandidateComparator(
    private val mode: Int,
    private val metadata: Any,
) : Comparator<Any> {
    override fun compare(left: Any, right: Any): Int {
        if (mode == 0) {
            // In mode 0 metadata must be a String and both items RecordingMatch; any other type
            // throws ClassCastException.
            val normalizedPhone = metadata as String
            val leftScore = recordingScore(left as RecordingMatch, normalizedPhone)
            val rightScore = recordingScore(right as RecordingMatch, normalizedPhone)
            // Ascending by score, so compare(best, candidate) below zero means the candidate
            // scored higher.
            return leftScore.compareTo(rightScore)
        }
        val leftButton = left as MaterialButton
        val rightButton = right as MaterialButton
        // Booleans order false before true, so unchecked buttons come first; pressed state, then
        // position in the group, break ties.
        var comparison = leftButton.isChecked.compareTo(rightButton.isChecked)
        if (comparison == 0) {
            comparison = leftButton.isPressed.compareTo(rightButton.isPressed)
            if (comparison == 0) {
                val group = metadata as MaterialButtonToggleGroup
                comparison = group.indexOfChild(leftButton).compareTo(group.indexOfChild(rightButton))
            }
        }
        return comparison
    }

    private fun recordingScore(file: RecordingMatch, normalizedPhone: String): Int {
        val digits = file.displayName.filter(Char::isDigit)
        return when {
            // Example: phone 5551234567 and name rec_555-123-4567.m4a give digits 55512345674 (the
            // 4 of m4a included), which contain the phone, so score 3.
            normalizedPhone.length >= 8 && digits.contains(normalizedPhone) -> 3
            normalizedPhone.length >= 8 &&
                file.displayName.contains(normalizedPhone.takeLast(8)) -> 2
            // Phones shorter than 8 characters fall straight to this keyword test, which sees only
            // the lowercased name and not the folder.
            RecordingFinder.SEARCH_KEYWORDS.any { keyword ->
                file.displayName.lowercase(Locale.US).contains(keyword)
            } -> 1
            else -> 0
        }
    }
}
