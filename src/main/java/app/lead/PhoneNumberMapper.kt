package app.lead

object PhoneNumberMapper {

    /**
     * Returns the first match of [pattern] in [text] that holds at least 10 digits, as digits
     * only. Longer numbers keep their last 10 digits, dropping any country code.
     */
    fun extractPhone(text: String, pattern: Regex): String? =
        pattern.findAll(text)
            .map { match ->
                val digits = match.value.filter { it.isDigit() }
                // For example, "+91 98765 43210" gives 919876543210, which is trimmed to
                // 9876543210. Shorter matches are skipped.
                if (digits.length > 10) digits.takeLast(10) else digits
            }
            .firstOrNull { it.length >= 10 }
}
