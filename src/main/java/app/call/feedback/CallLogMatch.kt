/*
 * Holds one call-log entry's number, time in milliseconds and type.
 */
package app.call.feedback

data class CallLogMatch(
    val number: String,
    val dateMillis: Long,
    val type: Int,
)
