// Stand-in for com.google.android.gms.common.GoogleCertificates (library internal, shortened name): c = the application context.
package K0;

import android.content.Context;

public final class n_2 {
    public static Context c;
}
