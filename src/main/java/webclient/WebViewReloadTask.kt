/*
 * Reloads the dashboard WebView when run, but only if the activity still reports itself alive.
 */
package webclient

import com.alderia.app.ui.webview.WebViewActivity

/** Reloads the dashboard page, as asked after a call feedback was saved. [kind] 0: a plain reload. */
class WebViewReloadTask(private val activity: WebViewActivity, private val kind: Int) : Runnable {
    override fun run() {
        // The check stops a post that arrives after the activity is gone from touching its
        // WebView.
        if (activity.isActivityAlive()) activity.binding.webView.reload()
    }
}
