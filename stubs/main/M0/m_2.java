// Stand-in for a play-services R8-merged ConnectionCallbacks / OnConnectionFailedListener (library internal, shortened name).
package M0;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

public class m_2 implements ConnectionCallbacks, OnConnectionFailedListener {
    @Override
    public void onConnected(Bundle connectionHint) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }
}
