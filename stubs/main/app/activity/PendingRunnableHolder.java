// Stand-in for a library holder of a posted Runnable (library internal): currentRunnable.
package app.activity;

public class PendingRunnableHolder {
    public Runnable currentRunnable;
}
