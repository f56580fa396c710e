// Stand-in for okio.AsyncTimeout with the companion members the okio copy in P2 reads (lock, head), which the real class keeps private (library internal).
package P2;

import java.util.concurrent.locks.ReentrantLock;

public class AsyncTimeout {
    public static final ReentrantLock lock = new ReentrantLock();
    public static AsyncTimeout head;

    protected void timedOut() {
    }
}
