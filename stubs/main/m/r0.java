// Stand-in for androidx.appcompat.widget.DropDownListView (library internal, shortened name).
package m;

import android.content.Context;
import android.widget.ListView;

public class r0 extends ListView {
    public r0(Context context) {
        super(context);
    }
}
