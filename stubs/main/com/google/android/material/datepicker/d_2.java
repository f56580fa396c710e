// Stand-in for com.google.android.material.datepicker.DateValidatorPointForward, also standing for CalendarConstraints.DateValidator (library internal, shortened name).
package com.google.android.material.datepicker;

import android.os.Parcel;
import android.os.Parcelable;

public class d_2 implements Parcelable {
    public final long point;

    public d_2(long point) {
        this.point = point;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(point);
    }
}
