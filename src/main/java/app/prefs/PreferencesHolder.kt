/*
 * Pairs SharedPreferences with an optional insertion-ordered set of keys.
 */
package app.prefs

import android.content.SharedPreferences

class PreferencesHolder(
    val prefs: SharedPreferences,
    val keys: LinkedHashSet<String?>?
)
