// Stand-in for com.google.android.material.datepicker.Month (library internal, shortened name): a = create(year, month).
package com.google.android.material.datepicker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Keeps year and month exactly as given, whereas Material's Month.create runs them through a UTC
 * Calendar first.
 */
public class p_2 implements Parcelable {
    public final int year;
    public final int month;

    public p_2(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public static p_2 a(int year, int month) {
        return new p_2(year, month);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
    }
}
