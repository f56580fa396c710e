// Stand-in for the OkHttp thread factory from okhttp3.internal.Util.threadFactory (library internal, shortened name).
package D2;

import java.util.concurrent.ThreadFactory;

public class a_2 implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable);
    }
}
