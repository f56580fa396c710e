// Stand-in for androidx.core.view.ContentInfoCompat.Compat (library internal, shortened name): q = getSource, d = getClip, g = getFlags.
package L;

import android.content.ClipData;

public interface e_2 {
    int q();

    ClipData d();

    int g();
}
