// Stand-in for a Material time-picker view (RadialViewGroup) (library internal, shortened name): m = updateLayoutParams.
package com.google.android.material.timepicker;

public class e_2 {
    /**
     * Does nothing here, unlike the library.
     */
    public void m() {
    }
}
