// Stand-in for okio.ByteString as the moved okio copy in P2 names it (library internal; the real okio.ByteString stays in the okio jar).
package P2;

public class ByteString {
}
