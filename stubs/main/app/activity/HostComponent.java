// Stand-in for a library host whose posted work TaskDispatcher runs (library internal): runPosted.
package app.activity;

public class HostComponent {
    public static void runPosted(HostComponent host) {
    }
}
