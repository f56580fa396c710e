// Stand-in for com.google.android.gms.common.api.GoogleApi (library internal, shortened name).
package L0;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

/**
 * Only a holder and not a GoogleApi: it stores a null context, api or settings, each of which
 * play-services GoogleApi rejects.
 */
public class i {
    public final Context context;
    public final Activity activity;
    public final C.i api;
    public final Api.ApiOptions apiOptions;
    public final GoogleApi.Settings settings;

    public i(Context context, Activity activity, C.i api, Api.ApiOptions apiOptions, GoogleApi.Settings settings) {
        this.context = context;
        this.activity = activity;
        this.api = api;
        this.apiOptions = apiOptions;
        this.settings = settings;
    }
}
