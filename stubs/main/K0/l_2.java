// Stand-in for the GoogleCertificates CertData built from raw bytes (zzk) (library internal, shortened name).
package K0;

public class l_2 extends k_2 {
    public l_2(byte[] bytes) {
        super(bytes);
    }
}
