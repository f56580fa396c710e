package P2;

import okio.ByteString;

public abstract class a_2 {
    public static final byte[] a;

    static {
        // Reading this static field initializes ByteString before encodeUtf8 runs.
        ByteString instance = ByteString.EMPTY;
        a = ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").toByteArray();
        ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
