// Stand-in for play-services api.internal OnConnectionFailedListener (library internal, shortened name).
package L0;

public interface k_2 {
}
