/*
 * Maps a dialog item click to the option at that index and passes its number to the callback;
 * out-of-range indexes do nothing.
 */
package sim.picker

import android.content.DialogInterface

class SimPickerListener(
    val items: List<SimOption>,
    val callback: (String) -> Unit,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val option = items.getOrNull(which)
        if (option != null) {
            callback.invoke(option.number)
        }
    }
}
