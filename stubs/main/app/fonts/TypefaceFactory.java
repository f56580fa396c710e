// Stand-in for androidx.core.graphics.TypefaceCompat's implementation holder (library internal): impl.createFromFontInfo.
package app.fonts;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat;

public class TypefaceFactory {
    public static final Impl impl = new Impl();

    /** The TypefaceCompat implementation: createFromFontInfo. */
    public static class Impl {
        public Typeface createFromFontInfo(Context context, FontsContractCompat.FontInfo[] fonts, int style) {
            return null;
        }
    }
}
