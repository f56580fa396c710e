/*
 * Holds one shared logger, which the socket timeout uses to report failures to close a socket.
 */
package P2;

import java.util.logging.Logger;

public abstract class Okio {
    public static final Logger logger = Logger.getLogger("okio.Okio");
}
