// Stand-in for emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader (library internal): lock, callback, context, retrieveFontInfo, cleanUp.
package app.emoji;

import android.content.Context;

import androidx.core.provider.FontsContractCompat;

import app.dispatch.EmojiMetadata;

public class FontMetadataLoader {
    public final Object lock = new Object();
    public Callback callback;
    public Context context;

    public FontsContractCompat.FontInfo retrieveFontInfo() {
        return null;
    }

    public void cleanUp() {
    }

    /** The metadata loader callback: onLoaded, onFailed. */
    public interface Callback {
        void onLoaded(EmojiMetadata metadata);

        void onFailed(Throwable error);
    }
}
