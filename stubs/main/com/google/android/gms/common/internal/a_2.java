// Stand-in for com.google.android.gms.common.internal.GmsClient (library internal, shortened name): c = createServiceInterface, b = getMinApkVersion, f = getApiFeatures, g = getGetServiceRequestExtraArgs, j = getServiceDescriptor, k = getStartServiceAction, l = getUseDynamicLookup.
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

public abstract class a_2 {
    public final Context context;
    public final Looper looper;
    public final int serviceId;
    public final ClientSettings settings;
    public final ConnectionCallbacks callbacks;
    public final OnConnectionFailedListener failedListener;

    public a_2(Context context, Looper looper, int serviceId, ClientSettings settings, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        this.context = context;
        this.looper = looper;
        this.serviceId = serviceId;
        this.settings = settings;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    public abstract IInterface c(IBinder binder);

    /**
     * Gives 0 here, unlike the library, whose default is the Play services version code.
     */
    public int b() {
        return 0;
    }

    public com.google.android.gms.common.Feature[] f() {
        return new com.google.android.gms.common.Feature[0];
    }

    public Bundle g() {
        return new Bundle();
    }

    public abstract String j();

    public abstract String k();

    public boolean l() {
        return false;
    }
}
