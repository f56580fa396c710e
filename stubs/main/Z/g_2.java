// Stand-in for a TextView helper (e.g. emoji2 EmojiTextViewHelper) (library internal, shortened name).
package Z;

import android.widget.TextView;

public class g_2 {
    public final TextView textView;

    public g_2(TextView textView) {
        this.textView = textView;
    }
}
