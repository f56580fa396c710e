/*
 * Copies the entries into a new MutablePreferences, runs the suspending block on it, and returns
 * that copy.
 */
package app.prefs3

suspend fun PreferencesCopyContinuation(
    preferences: Preferences,
    block: suspend (MutablePreferences) -> Unit,
): MutablePreferences =
    MutablePreferences(preferences.asMap().toMutableMap(), false)
        .apply { block(this) }
