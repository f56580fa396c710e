// Stand-in for com.google.android.gms.common.api.Api (library internal, shortened name).
package C;

/**
 * Stores a null builder or key without complaint, whereas play-services Api rejects either with a
 * null check.
 */
public class i {
    public final String name;
    public final G0.b_2 clientBuilder;
    public final L0.d_2 clientKey;

    public i(String name, G0.b_2 clientBuilder, L0.d_2 clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }
}
