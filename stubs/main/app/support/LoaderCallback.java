// Stand-in for androidx.core.graphics.TypefaceCompatUtil (library internal): mmap.
package app.support;

import android.content.Context;
import android.net.Uri;

import java.nio.ByteBuffer;

public class LoaderCallback {
    public static ByteBuffer mmap(Context context, Uri uri) {
        return null;
    }
}
