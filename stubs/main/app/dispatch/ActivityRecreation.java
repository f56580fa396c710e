// Stand-in for androidx.core.app.ActivityRecreator's reflective handles (library internal).
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Every reflective handle stays null here, whereas androidx ActivityRecreator looks them up by
 * reflection when the class loads.
 */
public final class ActivityRecreation {
    public static Method requestRelaunchMethod;
    public static Method performStopMethod2;
    public static Method performStopMethod3;
    public static Field tokenField;
    public static Field mainThreadField;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ActivityRecreation() {
    }
}
