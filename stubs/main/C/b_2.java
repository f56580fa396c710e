// Stand-in for androidx.core.content.res.ResourcesCompat.FontCallback (library internal, shortened name): h = onFontRetrieved.
package C;

import android.graphics.Typeface;

public class b_2 {
    public void h(Typeface typeface) {
    }
}
