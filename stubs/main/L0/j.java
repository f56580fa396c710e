// Stand-in for play-services api.internal ConnectionCallbacks (library internal, shortened name).
package L0;

public interface j {
}
