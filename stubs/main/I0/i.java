// Stand-in for androidx.core.view.ContentInfoCompat.Compat31Impl (library internal, shortened name).
package I0;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Accepts a null ContentInfo and exposes only source, clip and flags, whereas androidx
 * Compat31Impl null-checks the wrapped object.
 */
public class i implements L.e_2 {
    public final ContentInfo wrapped;

    public i(ContentInfo wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public int q() {
        return wrapped.getSource();
    }

    @Override
    public ClipData d() {
        return wrapped.getClip();
    }

    @Override
    public int g() {
        return wrapped.getFlags();
    }
}
