/*
 * Pairs a contact's name and phone, both empty strings by default.
 */
package app.lead

data class ParsedContact(val name: String = "", val phone: String = "")
