// Stand-in for datatransport Logging (library internal, shortened name): b = e(tag, message, throwable), a = d(tag, format, argument).
package z0;

import android.util.Log;

public final class a_2 {
    private a_2() {
    }

    public static void b(String tag, String message, Throwable e) {
        Log.e("TRuntime." + tag, message, e);
    }

    public static void a(String tag, String format, Object argument) {
        // No isLoggable check, unlike the library.
        Log.d("TRuntime." + tag, String.format(format, argument));
    }
}
