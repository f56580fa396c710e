/*
 * An immutable value holding a single flag, whether call recording is enabled. Equality and
 * hashing depend only on that flag, so any two results with the same flag are interchangeable.
 */
package app.call.feedback;

/** Subdomain settings pulled from /api/mobile/call-settings. */
public final class SettingsResult {
    public final boolean callRecordingEnabled;

    public SettingsResult(boolean callRecordingEnabled) {
        this.callRecordingEnabled = callRecordingEnabled;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SettingsResult)) return false;
        SettingsResult other = (SettingsResult) o;
        return callRecordingEnabled == other.callRecordingEnabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(callRecordingEnabled);
    }

    @Override
    public final String toString() {
        return "SettingsResult(callRecordingEnabled=" + callRecordingEnabled + ")";
    }
}
