/*
 * Runs a background thread that repeatedly takes the shared AsyncTimeout lock, asks K2.l_2.g for
 * the next timeout, and then fires that timeout's timedOut after the lock is released. The loop
 * ends only when the returned timeout is AsyncTimeout.head.
 */
package P2;

import java.util.concurrent.locks.ReentrantLock;


public final class b_2 extends Thread {
    public b_2(String name) {
        super(name);
    }

    @Override
    public final void run() {
        while (true) {
            // An InterruptedException is swallowed and the loop simply starts another pass instead
            // of ending the thread.
            try {
                ReentrantLock lock = AsyncTimeout.lock;
                lock.lock();
                AsyncTimeout timeout;
                try {
                    timeout = K2.l_2.g();
                    // When the awaited timeout is the head, the head is cleared and the thread ends.
                    if (timeout == AsyncTimeout.head) {
                        AsyncTimeout.head = null;
                        return;
                    }
                } finally {
                    lock.unlock();
                }
                // timedOut runs after unlock, so the callback never holds the shared lock; a null
                // result just leads to another pass.
                if (timeout != null) {
                    timeout.timedOut();
                }
            } catch (InterruptedException ignored) {
            }
        }
    }
}
