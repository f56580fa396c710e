package app.signup

import com.alderia.app.ui.signup.CompanyRegisterActivity

// Mode 0 fills the subdomain from the watched text until the subdomain was edited by hand;
// other modes record such a manual edit of the focused subdomain field.
class SubdomainTextWatcher(private val activity: CompanyRegisterActivity, private val mode: Int) : android.text.TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(text: android.text.Editable?) {
        when (mode) {
            0 -> {
                if (!activity.subdomainEditedManually) {
                    // "Acme Motors Ltd." becomes "acmemotorsltd".
                    val cleaned = text.toString().trim().lowercase(java.util.Locale.ROOT).replace("[^a-z0-9]+".toRegex(), "")
                    // The flag stops the subdomain watcher from counting this setText as a manual
                    // edit.
                    activity.updatingSubdomain = true
                    activity.binding.subdomainInput.setText(cleaned)
                    // Keeps the caret at the end after the text is replaced.
                    activity.binding.subdomainInput.setSelection(cleaned.length)
                    activity.updatingSubdomain = false
                }
            }
            else -> {
                // Only typing in the focused field counts; programmatic updates never lock
                // auto-fill.
                if (!activity.updatingSubdomain && activity.binding.subdomainInput.hasFocus()) {
                    activity.subdomainEditedManually = true
                }
            }
        }
    }
}
