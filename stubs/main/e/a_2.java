// Stand-in for androidx.activity.result.ActivityResult as library internals name it (shortened name): h = resultCode, i = data.
package e;

import android.content.Intent;

public final class a_2 {
    public final int h;
    public final Intent i;

    public a_2(Intent data, int resultCode) {
        this.i = data;
        this.h = resultCode;
    }
}
