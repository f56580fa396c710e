// Stand-in for androidx.core.view.ContentInfoCompat.BuilderCompat (library internal, shortened name): a = build, e = setExtras, f = setLinkUri, l = setFlags.
package L;

import android.net.Uri;
import android.os.Bundle;

public interface c_2 {
    f a();

    void e(Bundle extras);

    void f(Uri linkUri);

    void l(int flags);
}
