package app.auth

/**
 * Result of a user registration attempt.
 *
 * @property success True if the user was registered successfully.
 * @property token API token on success.
 * @property message Error message on failure.
 * @property fieldErrors Per-field server validation errors (field name to message).
 */
data class UserResult(
    val success: Boolean,
    val token: String?,
    val message: String? = null,
    val fieldErrors: Map<String, String> = emptyMap()
)
