// Stand-in for a play-services R8-merged ConnectionCallbacks / OnConnectionFailedListener (library internal, shortened name).
package M0;

public class m_2 implements L0.j, L0.k_2 {
}
