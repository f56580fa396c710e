package app.call.feedback

data class CallSession(
    val phone: String,
    val company: String?,
    val startedAtMillis: Long,
    val context: CallContext,
    val entityId: Long?,
    var connectedAtMillis: Long = 0L,
    var endedAtMillis: Long = 0L,
    var pendingFeedback: Boolean = false,
) {
    fun durationSeconds(): Long {
        // Counts from connection if known, else from start, and an unset end gives 0. Connected
        // 10_000 and ended 73_500 gives 63 seconds.
        val start = if (connectedAtMillis > 0) connectedAtMillis else startedAtMillis
        val end = if (endedAtMillis > 0) endedAtMillis else start
        return ((end - start) / 1000).coerceAtLeast(0)
    }

    companion object {
        /** The call placed from the dashboard that is being followed, until its feedback is given or skipped. */
        @Volatile
        var current: CallSession? = null
    }
}
