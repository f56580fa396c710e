// Stand-in for play-services RemoteCall (library internal, shortened name): v = accept(client, completion source).
package i0;

public interface d_2 {
    void v(Object client, Object completion);
}
