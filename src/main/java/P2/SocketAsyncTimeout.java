/*
 * Ties an asynchronous timeout to one socket: when timedOut runs it closes the socket so blocked
 * reads and writes on it are ended, and newTimeoutException builds the SocketTimeoutException
 * reported for the timeout. A failure to close is logged as a warning instead of propagating,
 * except assertion errors that the U0.a_2.w check rejects.
 */
package P2;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public final class SocketAsyncTimeout extends AsyncTimeout {
    public final Socket socket;

    public SocketAsyncTimeout(Socket socket) {
        this.socket = socket;
    }

    @Override
    public final void timedOut() {
        Socket socket = this.socket;
        try {
            socket.close();
        } catch (AssertionError e) {
            // Assertion errors that the check does not accept are rethrown.
            if (!U0.a_2.w(e)) {
                throw e;
            }
            Okio.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        } catch (Exception e) {
            // Any other exception from close is only logged, so firing the timeout does not throw
            // for an ordinary close failure.
            Okio.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        }
    }

    /**
     * The result carries the message "timeout" and, when a cause is given, that cause; with null
     * it has no cause.
     */
    public final IOException newTimeoutException(IOException cause) {
        SocketTimeoutException timeoutException = new SocketTimeoutException("timeout");
        if (cause != null) {
            timeoutException.initCause(cause);
        }
        return timeoutException;
    }
}
