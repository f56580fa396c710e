// Stand-in for androidx.emoji2.text.MetadataRepo (library internal): a typeface with its metadata.
package app.dispatch;

import android.graphics.Typeface;

public class EmojiMetadata {
    public final Typeface typeface;
    public final Object metadata;

    public EmojiMetadata(Typeface typeface, Object metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
