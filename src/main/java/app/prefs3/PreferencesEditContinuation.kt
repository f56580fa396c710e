package app.prefs3

import java.util.concurrent.atomic.AtomicBoolean

suspend fun PreferencesEditContinuation(
    preferences: Preferences,
    block: suspend (Preferences) -> Preferences,
): Preferences {
    // A result that is not MutablePreferences fails the cast with ClassCastException.
    val transformed = block(preferences)
    // The transform must return MutablePreferences; mark it frozen before returning it.
    ((transformed as MutablePreferences).frozen.delegate as AtomicBoolean).set(true)
    return transformed
}
