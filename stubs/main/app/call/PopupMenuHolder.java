// Stand-in for Material's DropdownMenuEndIconDelegate (library internal): dropdown, setPopupVisible, wasShowing.
package app.call;

import android.widget.AutoCompleteTextView;

public class PopupMenuHolder {
    public AutoCompleteTextView dropdown;
    public boolean wasShowing;

    public void setPopupVisible(boolean visible) {
    }
}
