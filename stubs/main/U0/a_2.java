// Stand-in for the library-internal static helper of an R8-merged class (shortened name): w = okio's isAndroidGetsocknameError check.
package U0;

public class a_2 {
    public static boolean w(AssertionError e) {
        return false;
    }
}
