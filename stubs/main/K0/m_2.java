// Stand-in for the GoogleCertificates cert table (zzm) (library internal, shortened name): a = certificate candidates, b/c = narrow/all trusted lists.
package K0;

public final class m_2 {
    public static final k_2[] a = new k_2[0];
    public static final b1.e_2 b = b1.f.l;
    public static final b1.e_2 c = b1.f.l;
}
