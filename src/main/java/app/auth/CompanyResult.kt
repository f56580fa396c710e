package app.auth

/**
 * Result of a company registration attempt.
 *
 * @property success True if the company was registered successfully.
 * @property subdomain The registered subdomain on success.
 * @property message Error message on failure.
 * @property errors Per-field server validation errors (field name to message).
 */
data class CompanyResult(
    val success: Boolean,
    val subdomain: String?,
    val message: String? = null,
    val errors: Map<String, String> = emptyMap()
)
