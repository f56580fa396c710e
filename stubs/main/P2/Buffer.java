// Stand-in for okio.Buffer as the moved okio copy in P2 names it (library internal; the real okio.Buffer stays in the okio jar).
package P2;

public class Buffer {
}
