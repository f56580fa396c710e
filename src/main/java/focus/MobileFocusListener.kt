/*
 * Passes focus gains on the mobile field to the company form's phone-hint request, always with the
 * argument false.
 */
package focus

import android.view.View
import com.alderia.app.ui.signup.CompanyRegisterActivity

/**
 * Focus listener of the company form's mobile field: on gaining focus it asks for the phone-number
 * hint once (the activity skips it when already asked or when the field has text). [kind] is kept
 * for the field it serves.
 */
class MobileFocusListener(private val kind: Int, private val activity: CompanyRegisterActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // Losing focus does nothing.
        if (hasFocus) activity.requestPhoneHint(false)
    }
}
