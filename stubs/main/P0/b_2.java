// Stand-in for the IClientTelemetryService proxy (library internal, shortened name): d = descriptor, c = remote binder.
package P0;

import android.os.IBinder;

public class b_2 {
    public final IBinder c;
    public final String d;

    public b_2(IBinder c, String d) {
        this.c = c;
        this.d = d;
    }
}
