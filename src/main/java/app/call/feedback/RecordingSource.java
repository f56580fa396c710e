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
public final class RecordingSource extends okhttp3.RequestBody {
    public final okhttp3.MediaType mediaType;
    public final ContentResolver resolver;
    public final Uri uri;

    public RecordingSource(okhttp3.MediaType mediaType, ContentResolver resolver, Uri uri) {
        this.mediaType = mediaType;
        this.resolver = resolver;
        this.uri = uri;
    }

    @Override
    public final okhttp3.MediaType contentType() {
        return this.mediaType;
    }

    @Override
    public final void writeTo(okio.BufferedSink sink) throws IOException {
        // openInputStream may return null. That case becomes an IOException here rather than a
        // NullPointerException later.
        InputStream input = this.resolver.openInputStream(this.uri);
        if (input == null) throw new IOException("Could not open recording.");
        try {
            sink.writeAll(okio.Okio.source(input));
        } catch (Throwable th) {
            kotlin.io.CloseableKt.closeFinally(input, th);
            throw th;
        }
        kotlin.io.CloseableKt.closeFinally(input, null);
    }

    /**
     * Yields -1 when no descriptor is available. getLength itself may also report -1
     * (AssetFileDescriptor.UNKNOWN_LENGTH).
     */
    @Override
    public final long contentLength() {
        Object result;
        try {
            AssetFileDescriptor afd = this.resolver.openAssetFileDescriptor(this.uri, "r");
            long length;
            if (afd != null) {
                try {
                    length = afd.getLength();
                } catch (Throwable th2) {
                    kotlin.io.CloseableKt.closeFinally(afd, th2);
                    throw th2;
                }
                kotlin.io.CloseableKt.closeFinally(afd, null);
            } else {
                length = -1L;
            }
            result = length;
        } catch (Throwable th3) {
            result = kotlin.ResultKt.createFailure(th3);
        }
        // Only a failure result is replaced by -1. Anything else must be a Number, or the cast
        // below throws.
        if (result instanceof kotlin.Result.Failure) {
            result = -1L;
        }
        return ((Number) result).longValue();
    }
}
