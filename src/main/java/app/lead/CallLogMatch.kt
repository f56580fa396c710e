/*
 * Carries one call-log entry's number, optional name, time and type.
 */
package app.lead

data class CallLogMatch(
    val number: String,
    val name: String?,
    val dateMillis: Long,
    val type: Int
)
