// Stand-in for ActivityRecreator's posted Runnables (library internal): kind 0 records the token, kind 1 unregisters the callbacks.
package app.dispatch;

import android.app.Application;

public class PairedTaskDispatcher implements Runnable {
    public final Application application;
    public final RecreateLifecycleCallbacks callbacks;
    public final int kind;
    public final Object token;

    public PairedTaskDispatcher(RecreateLifecycleCallbacks callbacks, int kind, Object token) {
        this.application = null;
        this.callbacks = callbacks;
        this.kind = kind;
        this.token = token;
    }

    public PairedTaskDispatcher(Application application, RecreateLifecycleCallbacks callbacks, int kind, boolean flag) {
        this.application = application;
        this.callbacks = callbacks;
        this.kind = kind;
        this.token = null;
    }

    /**
     * Kind 0 does nothing here, though ActivityRecreator's first posted task stores the token on
     * its callbacks.
     */
    @Override
    public void run() {
        if (kind == 1 && application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
    }
}
