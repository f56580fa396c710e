/*
 * Turns one preferences entry into an indented "name = value" line, listing byte array elements in
 * brackets instead of the array's default string.
 */
package app.prefs3

object PreferenceEntryFormatter : (Map.Entry<Preferences.Key<*>, Any?>) -> String {

    override fun invoke(entry: Map.Entry<Preferences.Key<*>, Any?>): String {

        val valueString = when (val value = entry.value) {

            is ByteArray -> value.joinToString(prefix = "[", postfix = "]", separator = ", ")
            else -> "$value"
        }

        return "  ${entry.key.name} = $valueString"
    }
}
