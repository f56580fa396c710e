package app.auth

/**
 * API session from a successful user login: company, token, and optional user name and company logo URL.
 */
data class ApiSession(val company: String, val token: String, val userName: String?, val companyLogoUrl: String?)
