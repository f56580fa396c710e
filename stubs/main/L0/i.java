// Stand-in for com.google.android.gms.common.api.GoogleApi (library internal, shortened name).
package L0;

import android.app.Activity;
import android.content.Context;

public class i {
    public final Context context;
    public final Activity activity;
    public final C.i api;
    public final b_2 apiOptions;
    public final h_2 settings;

    public i(Context context, Activity activity, C.i api, b_2 apiOptions, h_2 settings) {
        this.context = context;
        this.activity = activity;
        this.api = api;
        this.apiOptions = apiOptions;
        this.settings = settings;
    }
}
