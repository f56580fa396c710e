// Stand-in for okhttp3.Headers as library internals name it (shortened name), built from names and values.
package C2;

public class n_2 {
    public final String[] namesAndValues;

    public n_2(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }
}
