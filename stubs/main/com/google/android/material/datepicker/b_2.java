// Stand-in for com.google.android.material.datepicker.CalendarConstraints (library internal, shortened name).
package com.google.android.material.datepicker;

public class b_2 {
    public final p_2 start;
    public final p_2 end;
    public final d_2 validator;
    public final p_2 openAt;
    public final int firstDayOfWeek;

    /**
     * Unlike CalendarConstraints, nothing checks that start precedes end.
     */
    public b_2(p_2 start, p_2 end, d_2 validator, p_2 openAt, int firstDayOfWeek) {
        this.start = start;
        this.end = end;
        this.validator = validator;
        this.openAt = openAt;
        this.firstDayOfWeek = firstDayOfWeek;
    }
}
