/*
 * Gives WebViewActivity popup windows and file pickers. A new window gets a fresh
 * JavaScript-enabled WebView with a kind 0 client, so each of its navigations goes to the
 * activity. A file chooser request stores the page's callback on the activity, builds a picker
 * intent from the page's parameters, and launches it through the activity's launcher.
 */
package app.webview

import android.content.Intent
import android.net.Uri
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.alderia.app.R
import com.alderia.app.ui.webview.WebViewActivity

class WebViewChromeClient(
    private val activity: WebViewActivity,
) : WebChromeClient() {

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?,
    ): Boolean {
        // Without a WebViewTransport there is nowhere to attach a child view, so the window is
        // refused.
        val transport = resultMsg?.obj as? WebView.WebViewTransport ?: return false
        val child = WebView(activity).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewActivityClient(activity, 0)
        }
        transport.webView = child
        // Sending the message returns the child WebView to the WebView that asked for the window.
        resultMsg.sendToTarget()
        return true
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?,
    ): Boolean {
        // Any pending callback is answered with null, which ends that request before the new one
        // is stored.
        activity.fileChooserCallback?.onReceiveValue(null)
        activity.fileChooserCallback = filePathCallback

        val intent = (
            try {
                fileChooserParams?.createIntent()
            } catch (e: Exception) {
                null
            }
            )
            ?: Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "*/*"
            }

        val acceptedTypes = fileChooserParams
            ?.acceptTypes
            ?.filterNot(String::isBlank)
            .orEmpty()
        if (acceptedTypes.isNotEmpty() && intent.type.isNullOrBlank()) {
            intent.type = acceptedTypes.first()
        }
        if (acceptedTypes.size > 1) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptedTypes.toTypedArray())
        }
        if (fileChooserParams?.mode == FileChooserParams.MODE_OPEN_MULTIPLE) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }

        return try {
            val chooserIntent = Intent.createChooser(
                intent,
                activity.getString(R.string.shell_file_chooser_title),
            )
            activity.fileChooserLauncher.launch(chooserIntent)
            true
        } catch (e: Exception) {
            // If the launch fails, the callback is cleared and answered with null, so the page
            // does not keep waiting.
            activity.fileChooserCallback = null
            filePathCallback?.onReceiveValue(null)
            activity.showToast(activity.getString(R.string.shell_file_chooser_unavailable))
            false
        }
    }
}
