package app.auth

data class Result(
    val success: Boolean,
    val message: String?,
    val redirectUrl: String?,
    /** Company subdomain, or null. */
    val company: String?,
    /** API token, or null. */
    val apiToken: String?,
    /** Logged-in user name, or null. */
    val userName: String?,
    /** Company logo URL, or null. */
    val companyLogoUrl: String?
) {
    /**
     * Failure shorthand: success is false, only the message is set, and every other field is null.
     */
    constructor(message: String) : this(false, message, null, null, null, null, null)
}
