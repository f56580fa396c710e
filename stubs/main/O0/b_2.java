// Stand-in for kotlin.NoWhenBranchMatchedException as library internals name it (shortened name).
package O0;

public class b_2 extends RuntimeException {
    public b_2() {
        super();
    }
}
