/*
 * Makes the whole permission row tappable by forwarding each tap to the row's check box.
 */
package prefs

import android.view.View
import com.google.android.material.checkbox.MaterialCheckBox

/** A permission row of the setup dialog: a tap on the row toggles its check box. [kind] names the row's dialog (4: permission setup). */
class PermissionRowClickListener(private val kind: Int, private val checkBox: MaterialCheckBox) : View.OnClickListener {
    override fun onClick(view: View) {
        // toggle() goes through setChecked, so the box's own checked-change listeners fire just as
        // they would for a direct tap.
        checkBox.toggle()
    }
}
