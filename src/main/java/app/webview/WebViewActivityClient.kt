/*
 * Passes WebView navigation and page events to WebViewActivity, choosing behaviour by kind. Kind 0
 * sends every link to handleNavigation and then cancels the load in this view. Other kinds let
 * handleNavigation's result decide. Only kind 1 reacts to page start, finish and error events;
 * every other kind falls back to the default WebViewClient behaviour.
 */
package app.webview

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alderia.app.ui.webview.WebViewActivity

// kind selects the behaviour; kind 0 is used for child windows created by WebViewChromeClient.
class WebViewActivityClient(
    private val activity: WebViewActivity,
    private val kind: Int,
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Returning true stops this WebView from loading the URL, so kind 0 views never show a
        // page of their own.
        return when (kind) {
            0 -> {
                activity.handleNavigation(url, allowCancelLink = true)
                true
            }
            else -> activity.handleNavigation(url, allowCancelLink = true)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return when (kind) {
            0 -> {
                activity.handleNavigation(request?.url?.toString(), allowCancelLink = true)
                true
            }
            else -> activity.handleNavigation(
                request?.url?.toString(),
                allowCancelLink = request?.isForMainFrame != false,
            )
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        if (kind != 1) return super.onPageStarted(view, url, favicon)
        if (!activity.isActivityAlive()) return
        // The call is skipped when the indicator is already showing.
        if (!activity.loadingVisible) {
            activity.setLoadingVisible(true)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        if (kind != 1) return super.onPageFinished(view, url)
        if (!activity.isActivityAlive()) return
        activity.loadingVisible = false
        // Uses the view's current URL, falling back to the callback's url when the view has none.
        val finishedUrl = view?.url ?: url
        when {
            WebViewActivity.isLoginUrl(finishedUrl) -> activity.signOut()
            WebViewActivity.isMainSiteUrl(finishedUrl) -> activity.loadSavedUrl()
            else -> {
                if (!finishedUrl.isNullOrBlank()) {
                    val scheme = runCatching { Uri.parse(finishedUrl).scheme }.getOrNull()
                    // The heartbeat starts only on http and https pages. If parsing fails, scheme
                    // is null, and null.equals(...) returns false.
                    if (
                        scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
                    ) {
                        if (activity.isActivityAlive()) {
                            // Posting defers the call until after this callback returns. The
                            // liveness check before it protects access to the activity's binding.
                            activity.binding.webView.post { activity.startPageHeartbeat() }
                        }
                    }
                }
                activity.setLoadingVisible(false)
            }
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        e: WebResourceError?,
    ) {
        if (kind != 1) return super.onReceivedError(view, request, e)
        val requestUrl = request?.url?.toString()
        // Only failing main-frame requests whose URL the activity treats as external are handed to
        // openUri; every other error gets the default handling.
        if (request?.isForMainFrame == true && requestUrl != null &&
            WebViewActivity.isExternalIntentUri(Uri.parse(requestUrl))
        ) {
            activity.openUri(Uri.parse(requestUrl))
            view?.stopLoading()
            return
        }
        super.onReceivedError(view, request, e)
    }
}
