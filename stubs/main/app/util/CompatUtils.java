// Stand-in for library trace and emoji-metadata helpers (library internal): beginTraceSection, readMetadata.
package app.util;

import android.os.Trace;

import java.nio.ByteBuffer;

public class CompatUtils {
    public static void beginTraceSection(String name) {
        Trace.beginSection(name);
    }

    public static Object readMetadata(ByteBuffer buffer) {
        return null;
    }
}
