// Stand-in for okio.Timeout as the moved okio copy in P2 names it (library internal; the real okio.Timeout stays in the okio jar).
package P2;

public class Timeout {
}
