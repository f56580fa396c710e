package P2;

import okio.ByteString;

public abstract class a_2 {
    public static final byte[] a;

    static {
        // Reading this static field initializes ByteString before D1.e_2.i runs.
        ByteString instance = ByteString.EMPTY;
        a = D1.e_2.i("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").h;
        D1.e_2.i("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
