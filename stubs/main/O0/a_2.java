// Stand-in for play-services AbstractSafeParcelable (library internal, shortened name).
package O0;

public class a_2 {
}
