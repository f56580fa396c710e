/*
 * Deletes a named SharedPreferences file, returning whether Context reported success.
 */
package app.prefs

import android.content.Context

object SharedPreferencesUtil {

    @JvmStatic
    fun deletePreferences(context: Context, name: String): Boolean =
        context.deleteSharedPreferences(name)
}
