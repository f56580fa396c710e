package app.lead

/** Parsed UI-facing result of a create-lead attempt. */
data class Result(
    val success: Boolean,
    val duplicate: Boolean,
    val unauthorized: Boolean,
    val message: String,
    val leadId: Long?
)
