package app.call.feedback;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Streams the content at a URI into a sink. The length is read from its asset file descriptor,
 * or is -1 when it can not be determined.
 */
public final class RecordingSource extends U0.a_2 {
    public final C2.r_2 session;
    public final ContentResolver resolver;
    public final Uri uri;

    public RecordingSource(C2.r_2 session, ContentResolver resolver, Uri uri) {
        this.session = session;
        this.resolver = resolver;
        this.uri = uri;
    }

    @Override
    public final C2.r_2 n() {
        return this.session;
    }

    @Override
    public final void Q(P2.g_2 sink) throws IOException {
        // openInputStream may return null. That case becomes an IOException here rather than a
        // NullPointerException later.
        InputStream input = this.resolver.openInputStream(this.uri);
        if (input == null) throw new IOException("Could not open recording.");
        try {
            sink.g(new P2.d_2(input, 1, new P2.x_2()));
        } catch (Throwable th) {
            U0.a_2.j(input, th);
            throw th;
        }
        U0.a_2.j(input, null);
    }

    /**
     * Yields -1 when no descriptor is available. getLength itself may also report -1
     * (AssetFileDescriptor.UNKNOWN_LENGTH).
     */
    @Override
    public final long m() {
        ContentResolver resolver2 = this.resolver;
        Uri uri2 = this.uri;
        Object createFailure;
        try {
            AssetFileDescriptor afd = resolver2.openAssetFileDescriptor(uri2, "r");
            long length;
            if (afd != null) {
                try {
                    length = afd.getLength();
                } catch (Throwable th2) {
                    U0.a_2.j(afd, th2);
                    throw th2;
                }
                U0.a_2.j(afd, null);
            } else {
                length = -1L;
            }
            createFailure = length;
        } catch (Throwable th3) {
            createFailure = U0.a_2.q(th3);
        }
        Long valueOf = -1L;
        // Only an X1.d_2 result is replaced by -1. Anything else must be a Number, or the cast
        // below throws.
        if (createFailure instanceof X1.d_2) {
            createFailure = valueOf;
        }
        return ((Number) createFailure).longValue();
    }
}
