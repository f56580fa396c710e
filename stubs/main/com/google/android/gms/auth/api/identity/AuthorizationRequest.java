// Stand-in for com.google.android.gms.auth.api.identity.AuthorizationRequest (play-services-auth is not a dependency; only library internals name it).
package com.google.android.gms.auth.api.identity;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthorizationRequest implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, unlike the library's class.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
