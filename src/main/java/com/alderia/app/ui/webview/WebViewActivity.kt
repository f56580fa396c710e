/*
 * Hosts a company's web dashboard in a WebView and connects it to phone calling, call-log
 * monitoring, file picking and other apps. onCreate checks the stored session, configures the
 * WebView and its JavaScript bridge, then either starts the call-log service or shows a permission
 * setup dialog. Links are routed by handleNavigation: tel links go to dialLead, other-app links to
 * openUri, and login or main-site links to signOut or loadSavedUrl. dialLead stores a pending
 * number, context and lead id, which placeCall consumes once CALL_PHONE is granted, possibly after
 * a round trip through the app settings screen. Most entry points first check isActivityAlive,
 * because bridge calls and posted runnables can arrive after the activity has finished.
 */
package com.alderia.app.ui.webview

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.updatePadding
import app.call.feedback.CallContext
import app.call.feedback.CallSession
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alderia.app.R
import com.alderia.app.call.CallFeedbackActivity
import com.alderia.app.call.CallMonitorService
import com.alderia.app.lead.RecentCallLogMonitorService
import com.alderia.app.ui.login.LoginActivity
import databinding.WebViewBinding
import app.drarorex.ShareClickListener
import prefs.PermissionRowClickListener
import app.session.SessionStore
import app.webview.WebViewRunnable
import app.util.FeedbackReload
import app.webview.WebViewBackCallback
import app.webview.NotificationAccessClickListener
import app.webview.PermissionSetupClickListener
import app.webview.WebViewActivityClient
import app.webview.WebViewChromeClient
import webclient.WebViewReloadTask
import java.lang.ref.WeakReference
import java.util.Locale

class WebViewActivity : AppCompatActivity() {
    lateinit var sessionPrefs: SessionStore
    lateinit var binding: WebViewBinding
    @JvmField var loadingVisible = false
    /**
     * Pending dial state is written by dialLead and read and reset by placeCall, so it survives
     * the trip to the settings screen.
     */
    private var pendingDialNumber: String? = null
    private var pendingCallContext: CallContext = CallContext.LEAD
    private var pendingCallLeadId: Long? = null
    /**
     * Set when the page opens a file chooser; it must be answered once, either by
     * fileChooserLauncher or with null in onDestroy.
     */
    var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Makes signOut run at most once, even if several navigations hit the login URL before the
     * activity finishes.
     */
    private var signingOut = false
    /**
     * Limits the WhatsApp disclosure dialog to one showing per activity instance.
     */
    private var whatsappDisclosureShown = false

    /**
     * On return from the app details screen, the call is placed only if CALL_PHONE is now granted;
     * otherwise the pending number stays stored until the next dialLead.
     */
    val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (isActivityAlive() && ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) placeCall()
    }

    val phoneStateLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // startCallLogService checks the permissions again itself, so returning without granting
        // anything does nothing.
        if (isActivityAlive()) startCallLogService()
    }

    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    /** The page's file chooser: the picked files, or none when cancelled, go back to the page. */
    val fileChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        // A multi-select result comes back in clipData and a single pick in data, so three picked
        // files give an array of three URIs.
        val picked = data?.clipData?.let { clip -> Array(clip.itemCount) { clip.getItemAt(it).uri } }
            ?: data?.data?.let { arrayOf(it) }
        // Any result other than RESULT_OK sends null, which tells the page the chooser closed with
        // nothing picked.
        fileChooserCallback?.onReceiveValue(if (result.resultCode == RESULT_OK) picked else null)
        // Cleared so onDestroy does not answer the same callback a second time.
        fileChooserCallback = null
    }

    /**
     * Reschedules itself on the WebView's handler every 30 seconds and stops once the activity is
     * finishing or destroyed.
     */
    private val heartbeat = object : Runnable {
        override fun run() {
            if (!isActivityAlive()) return
            CookieManager.getInstance().flush()
            binding.webView.postDelayed(this, 30_000L)
        }
    }

    /** While a page is open, its session cookies are saved every 30 s, so a killed app keeps the session. */
    fun startPageHeartbeat() {
        // Any queued run is removed first, so calling this on every page load keeps a single
        // 30-second chain instead of stacking several.
        binding.webView.removeCallbacks(heartbeat)
        heartbeat.run()
    }

    /**
     * Exposed to the page as "AldeRia". The weak reference keeps the page's bridge object from
     * holding on to a destroyed activity.
     */
    class LeadCallJsBridge(activity: WebViewActivity) {
        private val activityRef = WeakReference(activity)
        @JavascriptInterface fun dial(number: String?) { dialWithContext(number, null, null) }
        @JavascriptInterface fun openExternal(url: String?) {
            val trimmed = url?.trim().orEmpty()
            if (trimmed.isBlank()) return
            val activity = activityRef.get() ?: return
            // JavascriptInterface methods run on a WebView thread, not the main thread, so the UI
            // work is posted with runOnUiThread.
            activity.runOnUiThread {
                if (!activity.isActivityAlive()) return@runOnUiThread
                val uri = runCatching { Uri.parse(trimmed) }.getOrNull() ?: return@runOnUiThread
                // Only URIs accepted by isExternalIntentUri are opened; an ordinary https link to
                // any other host is ignored.
                if (WebViewActivity.isExternalIntentUri(uri)) activity.openUri(uri)
            }
        }
        @JavascriptInterface fun dialWithContext(number: String?, context: String?, targetId: String?) {
            val trimmed = number?.trim().orEmpty(); if (trimmed.isBlank()) return
            val normalizedContext = context?.trim()?.lowercase(java.util.Locale.ROOT)
            // The context is trimmed and lowercased first, so " Owner" becomes "owner" and maps to
            // INVENTORY_OWNER; null or any other value maps to LEAD.
            val baseContext = when (normalizedContext) { "inventory-owner", "owner", "inventory_owner" -> CallContext.INVENTORY_OWNER; else -> CallContext.LEAD }
            // "42" gives 42L; a non-numeric id such as "abc" gives null, and the call goes ahead
            // without a lead id.
            val leadId = targetId?.trim()?.toLongOrNull()
            val activity = activityRef.get() ?: return
            activity.runOnUiThread {
                // Dialing through the bridge is refused unless the current page is on the
                // company's dashboard host.
                if (!activity.isActivityAlive() || !activity.isOnDashboardHost()) return@runOnUiThread
                // A page showing /inventory-owners upgrades a plain LEAD call to INVENTORY_OWNER;
                // an explicit owner context is never turned back into LEAD.
                val resolvedContext = if (baseContext == CallContext.LEAD && activity.currentCallContext() == CallContext.INVENTORY_OWNER) CallContext.INVENTORY_OWNER else baseContext
                activity.dialLead(trimmed, resolvedContext, leadId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The window is drawn edge to edge, so the insets listener below has to pad the root to
        // keep content clear of the bars.
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = getColor(R.color.action_blue)
        window.navigationBarColor = getColor(R.color.action_blue)
        androidx.core.view.WindowCompat.getInsetsController(window, binding.root).apply {
            isAppearanceLightStatusBars = true
        }

        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val targetInsets = androidx.core.view.WindowInsetsCompat.Type.systemBars() or androidx.core.view.WindowInsetsCompat.Type.displayCutout() or androidx.core.view.WindowInsetsCompat.Type.captionBar()
            val overlayInsetsStart = androidx.core.view.WindowInsetsCompat.Type.statusBars()
            // The top padding uses only the status bar height, while left, right and bottom also
            // take in cutouts and caption bars.
            view.updatePadding(left = windowInsets.getInsets(targetInsets).left, top = windowInsets.getInsets(overlayInsetsStart).top, right = windowInsets.getInsets(targetInsets).right, bottom = windowInsets.getInsets(targetInsets).bottom)
            windowInsets
        }
        androidx.core.view.ViewCompat.requestApplyInsets(binding.root)
        sessionPrefs = SessionStore(this)
        // Without a configured session the login screen replaces the whole task, and the early
        // return skips all WebView setup.
        if (!sessionPrefs.isConfigured()) { startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)); finish(); return }

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(binding.webView, true)
        val settings = binding.webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.setSupportMultipleWindows(true)
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = true
        settings.allowContentAccess = true
        settings.userAgentString = settings.userAgentString + " AldeRiaApp/1"
        // The bridge name must match the one removed in onDestroy.
        binding.webView.addJavascriptInterface(LeadCallJsBridge(this), "AldeRia")
        binding.webView.webChromeClient = WebViewChromeClient(this)
        binding.webView.webViewClient = WebViewActivityClient(this, 1)
        onBackPressedDispatcher.addCallback(this, WebViewBackCallback(this))
        // Permission checks and the call-log service apply only once a company is stored in the
        // session.
        sessionPrefs.getCompany()?.takeIf { it.isNotBlank() }?.let {
            val permissions = mutableListOf(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG)
            // On Android 13 and later, notification and audio-media permissions are needed; older
            // versions need external storage instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions += Manifest.permission.POST_NOTIFICATIONS
                permissions += Manifest.permission.READ_MEDIA_AUDIO
            }
            else permissions += Manifest.permission.READ_EXTERNAL_STORAGE
            val missingPermissions = permissions.filter { permission -> ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED }
            // The overlay permission is a special permission that is not part of the runtime list,
            // so it is checked separately.
            val overlayGranted = android.provider.Settings.canDrawOverlays(this)
            if (missingPermissions.isEmpty() && overlayGranted) {
                (sessionPrefs.mFileStore as SharedPreferences).edit().putBoolean("permission_setup_done_v4", true).apply()
                startCallLogService(); showWhatsappDisclosure()
            } else {
                // Once the flag is set, the setup dialog never comes back, even if a permission is
                // revoked later; startCallLogService then quietly returns when something is
                // missing.
                if ((sessionPrefs.mFileStore as SharedPreferences).getBoolean("permission_setup_done_v4", false)) {
                    startCallLogService(); showWhatsappDisclosure()
                } else showPermissionSetupDialog(missingPermissions.toTypedArray())
            }
        }
        // The start URL comes from the launching intent, and the loading overlay is shown before
        // the load begins.
        intent.getStringExtra("extra_start_url")?.let { start ->
            setLoadingVisible(true)
            binding.webView.loadUrl(start)
        }
    }

    private fun showPermissionSetupDialog(missingPermissions: Array<String>) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_permission_setup, null, false)
        // Each row collects the permissions from the missing list that belong to it, so an empty
        // list means the row shows as already allowed.
        val phoneMissing = listOf(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE).filter(missingPermissions::contains)
        val logMissing = listOf(Manifest.permission.READ_CALL_LOG).filter(missingPermissions::contains)
        val notificationMissing = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) listOf(Manifest.permission.POST_NOTIFICATIONS).filter(missingPermissions::contains) else emptyList()
        val storageMissing = listOf(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE).filter(missingPermissions::contains)
        val overlayGrantedNow = android.provider.Settings.canDrawOverlays(this)
        val overlayMissing = !overlayGrantedNow

        val phoneAllowed = setupPermissionRow(dialogView.findViewById(R.id.dialog_permission_phone_row), R.drawable.ic_phone_permission, R.drawable.bg_permission_blue_icon, R.string.dialog_phone_permission_title, R.string.dialog_phone_permission_message, phoneMissing.isEmpty(), true)
        val logAllowed = setupPermissionRow(dialogView.findViewById(R.id.dialog_permission_call_log_row), R.drawable.ic_document_permission, R.drawable.bg_permission_green_icon, R.string.dialog_call_log_permission_title, R.string.dialog_call_log_permission_message, logMissing.isEmpty(), true)
        // Below Android 13 canToggle is false, so the notification row is hidden.
        val notificationAllowed = setupPermissionRow(dialogView.findViewById(R.id.dialog_permission_notification_row), R.drawable.ic_bell_permission, R.drawable.bg_permission_amber_icon, R.string.dialog_notification_permission_title, R.string.dialog_notification_permission_message, notificationMissing.isEmpty(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        val storageAllowed = setupPermissionRow(dialogView.findViewById(R.id.dialog_permission_storage_row), R.drawable.ic_folder_permission, R.drawable.bg_permission_orange_icon, R.string.dialog_storage_permission_title, R.string.dialog_storage_permission_message, storageMissing.isEmpty(), true)
        val overlayAllowed = setupPermissionRow(dialogView.findViewById(R.id.dialog_permission_overlay_row), R.drawable.ic_screen_permission, R.drawable.bg_permission_purple_icon, R.string.dialog_overlay_permission_title, R.string.dialog_overlay_permission_message, overlayGrantedNow, true)
        // The dialog cannot be cancelled, so it closes only through its close or continue buttons.
        val dialog = MaterialAlertDialogBuilder(this).setView(dialogView).setCancelable(false).create()
        dialogView.findViewById<MaterialButton>(R.id.dialog_permission_close).setOnClickListener(ShareClickListener(this, dialog, 1))
        dialogView.findViewById<MaterialButton>(R.id.dialog_permission_continue).setOnClickListener(PermissionSetupClickListener(phoneAllowed, phoneMissing, logAllowed, logMissing, notificationAllowed, notificationMissing, storageAllowed, storageMissing, overlayAllowed, overlayMissing, this, dialog))
        dialog.show()
        // The background and size are set after show(), since the dialog's window is set up only
        // once it has been shown.
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
        val metrics = resources.displayMetrics
        // The dialog takes 92% of the screen width, for example 993 px on a 1080 px wide screen.
        val maxWidth = (metrics.widthPixels * 0.92f).toInt()
        dialog.window?.setLayout(maxWidth, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogView.post(WebViewRunnable(this, dialogView, metrics, 2))
    }

    /**
     * Any open file chooser is answered with null before teardown. runCatching keeps a WebView
     * teardown failure from skipping super.onDestroy.
     */
    override fun onDestroy() { fileChooserCallback?.onReceiveValue(null); fileChooserCallback = null; runCatching { with(binding.webView) { stopLoading(); loadUrl("about:blank"); removeJavascriptInterface("AldeRia"); webViewClient = WebViewClient(); destroy() } }; super.onDestroy() }
    /**
     * Cookies are written to storage before the app can be backgrounded and killed.
     */
    override fun onPause() { CookieManager.getInstance().flush(); super.onPause() }
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so permissions granted elsewhere, for example in system settings,
        // start the monitor on return.
        startCallLogService()
        if (isActivityAlive()) {
            val callSession = CallSession.current
            // A call that still needs feedback opens the feedback screen, and the reload check
            // below is skipped for this resume.
            if (callSession?.pendingFeedback == true) {
                startActivity(Intent(this, CallFeedbackActivity::class.java))
                return
            }
        }
        // The flag is reset before the reload is posted, so one submitted feedback causes only one
        // reload.
        if (FeedbackReload.feedbackSubmitted) { FeedbackReload.feedbackSubmitted = false; if (isActivityAlive()) binding.webView.post(WebViewReloadTask(this, 0)) }
    }
    /**
     * Returns true when the URL was handled here and the WebView should not load it. For example,
     * tel:+15550100 dials "+15550100" in the context of the current page. A tel link with a blank
     * number still returns true, so nothing is loaded.
     */
    fun handleNavigation(url: String?, allowCancelLink: Boolean): Boolean {
        if (url.isNullOrBlank()) return false
        val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return false
        return when { uri.scheme == "tel" -> { val number = uri.schemeSpecificPart?.trim().orEmpty(); if (number.isNotBlank()) dialLead(number, currentCallContext()); true }; isExternalIntentUri(uri) -> { openUri(uri); true }; allowCancelLink && isLoginUrl(url) -> { signOut(); true }; allowCancelLink && isMainSiteUrl(url) -> { loadSavedUrl(); true }; else -> false }
    }
    fun startCallLogService() {
        if (!isActivityAlive()) return
        // Requires a company, phone-state and call-log permissions, and on Android 13 and later
        // notification permission; if any is missing it returns without starting anything.
        val companyName = sessionPrefs.getCompany(); if (companyName.isNullOrBlank()) return; if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) return; if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) return
        // A failure to start the foreground service is logged and not thrown.
        runCatching { startForegroundService(Intent(this, RecentCallLogMonitorService::class.java)) }
            .onFailure { Log.e("RecentCallLogMonitor", "Unable to start call-log monitor", it) }
    }
    fun loadSavedUrl() {
        // If the session is no longer configured the user is signed out; a null base URL loads
        // nothing.
        if (!sessionPrefs.isConfigured()) { signOut(); return }
        val url = sessionPrefs.baseUrl; if (url != null) binding.webView.loadUrl(url)
    }
    fun setLoadingVisible(visible: Boolean) {
        if (!isActivityAlive()) return
        binding.loadingOverlay.visibility = if (visible) android.view.View.VISIBLE else android.view.View.GONE
        // The same dot animation runs on three dots with start offsets of 0, 200 and 400 ms, which
        // gives a staggered pulse.
        if (visible) { val root = binding.contentRoot.root; val loadingAnim = android.view.animation.AnimationUtils.loadAnimation(root.context, R.anim.loading_dot); root.findViewById<android.view.View>(R.id.loadingDot1)?.startAnimation(loadingAnim); val loadingAnim2 = android.view.animation.AnimationUtils.loadAnimation(root.context, R.anim.loading_dot).apply { startOffset = 200L }; root.findViewById<android.view.View>(R.id.loadingDot2)?.startAnimation(loadingAnim2); val loadingAnim3 = android.view.animation.AnimationUtils.loadAnimation(root.context, R.anim.loading_dot).apply { startOffset = 400L }; root.findViewById<android.view.View>(R.id.loadingDot3)?.startAnimation(loadingAnim3) }
        else { val root = binding.contentRoot.root; root.findViewById<android.view.View>(R.id.loadingDot1)?.clearAnimation(); root.findViewById<android.view.View>(R.id.loadingDot2)?.clearAnimation(); root.findViewById<android.view.View>(R.id.loadingDot3)?.clearAnimation() }
    }
    /**
     * A new call replaces any earlier pending number. Without CALL_PHONE the app details screen is
     * opened, and settingsLauncher resumes with placeCall.
     */
    fun dialLead(number: String, context: CallContext, leadId: Long? = null) {
        if (!isActivityAlive()) return
        pendingDialNumber = number; pendingCallContext = context; pendingCallLeadId = leadId
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) placeCall()
        else { showToast(getString(R.string.call_permission_needed)); val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS); intent.data = Uri.fromParts("package", packageName, null); settingsLauncher.launch(intent) }
    }
    fun placeCall() {
        if (!isActivityAlive()) return
        // The pending values are taken and reset before dialing, so a second placeCall, for
        // example from settingsLauncher, cannot dial the same number again.
        val number = pendingDialNumber ?: return; val context = pendingCallContext; val leadId = pendingCallLeadId; pendingDialNumber = null; pendingCallContext = CallContext.LEAD; pendingCallLeadId = null
        // CallSession.current is set before CallMonitorService starts and the call is placed, so
        // both the service and the later feedback screen see this call.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) { CallSession.current = CallSession(number, sessionPrefs.getCompany(), System.currentTimeMillis(), context, leadId); startForegroundService(Intent(this, CallMonitorService::class.java)); startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$number"))) }
        else showToast(getString(R.string.call_permission_needed))
    }
    /**
     * A URL containing /inventory-owners, in any letter case, gives INVENTORY_OWNER; a null URL or
     * any error gives LEAD.
     */
    fun currentCallContext(): CallContext = runCatching { binding.webView.url?.let { if (it.contains("/inventory-owners", ignoreCase = true)) CallContext.INVENTORY_OWNER else CallContext.LEAD } }.getOrNull() ?: CallContext.LEAD
    fun signOut() {
        if (signingOut || !isActivityAlive()) return
        signingOut = true
        (sessionPrefs.mFileStore as SharedPreferences).edit().remove("company").remove("api_token").remove("user_name").remove("company_logo_url").apply()
        val cookieManager = CookieManager.getInstance()
        // All WebView cookies are dropped and then flushed, so the web session does not survive
        // the return to login.
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
        runCatching {
            binding.webView.stopLoading()
            binding.webView.clearCache(true)
            binding.webView.clearHistory()
        }
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }
    /**
     * A finishing or destroyed activity counts as not alive; callbacks use this to avoid touching
     * views that are being torn down.
     */
    fun isActivityAlive(): Boolean = when { isFinishing -> false; else -> !isDestroyed }
    /** Whether the page shown is an https page on the signed-in company's dashboard host: only such a page may dial through the bridge. */
    fun isOnDashboardHost(): Boolean = binding.webView.url?.let { LoginActivity.isOnHostOf(it, sessionPrefs.baseUrl) } == true
    fun showWhatsappDisclosure() {
        // The dialog is shown when notification-listener access is missing or the disclosure has
        // not yet been accepted, and at most once per instance.
        if (whatsappDisclosureShown) return
        if (sessionPrefs.getCompany().isNullOrBlank()) return
        val accessMissing = !NotificationManagerCompat.getEnabledListenerPackages(this).contains(packageName)
        val disclosureAccepted = (sessionPrefs.mFileStore as SharedPreferences).getBoolean("whatsapp_notification_disclosure_accepted_v1", false)
        if (!accessMissing && disclosureAccepted) return
        whatsappDisclosureShown = true
        MaterialAlertDialogBuilder(this).setTitle(R.string.whatsapp_notification_disclosure_title).setMessage(R.string.whatsapp_notification_disclosure_message).setPositiveButton(R.string.whatsapp_notification_disclosure_accept, NotificationAccessClickListener(this)).setNegativeButton(R.string.whatsapp_notification_disclosure_not_now, null).show()
    }
    companion object {
        fun isMainSiteUrl(url: String?): Boolean { if (url.isNullOrBlank()) return false; val host = runCatching { Uri.parse(url).host }.getOrNull()?.lowercase(Locale.ROOT) ?: return false; val mainHost = "crm-portal.example".lowercase(Locale.ROOT); return host == mainHost || host == "www.$mainHost" }
        fun isLoginUrl(url: String?): Boolean {
            if (url.isNullOrBlank()) return false
            val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return false
            val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: return false
            if (scheme != "http" && scheme != "https") return false
            // Trailing slashes are trimmed and case is ignored, so "/login/" and "/Login" both
            // match, while "/login/reset" and any query string make no difference to a
            // non-matching path.
            return uri.path?.trimEnd('/')?.equals("/login", ignoreCase = true) == true
        }
        private val EXTERNAL_SCHEMES = setOf("whatsapp", "intent", "mailto", "sms", "smsto", "market", "geo")
        private val WHATSAPP_HOSTS = setOf("wa.me", "api.whatsapp.com", "chat.whatsapp.com")
        fun isExternalIntentUri(uri: Uri): Boolean { val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: return false; if (scheme in EXTERNAL_SCHEMES) return true; val host = uri.host?.lowercase(Locale.ROOT).orEmpty(); return scheme in setOf("http", "https") && host in WHATSAPP_HOSTS }
        /**
         * Fills one row of the setup dialog and returns its checkbox for the continue listener. A
         * hidden row still returns its checkbox, so callers always get one.
         */
        private fun setupPermissionRow(row: android.view.View, iconRes: Int, iconBackgroundRes: Int, titleRes: Int, deniedRes: Int, allowed: Boolean, canToggle: Boolean): MaterialCheckBox {
            if (!canToggle) {
                row.visibility = android.view.View.GONE
                return row.findViewById(R.id.dialog_permission_check)
            }

            val icon = row.findViewById<android.widget.ImageView>(R.id.dialog_permission_icon)
            icon.setBackgroundResource(iconBackgroundRes)
            icon.setImageResource(iconRes)
            row.findViewById<android.widget.TextView>(R.id.dialog_permission_title).setText(titleRes)

            val status = row.findViewById<android.widget.TextView>(R.id.dialog_permission_status)
            val checkBox = row.findViewById<MaterialCheckBox>(R.id.dialog_permission_check)
            // A granted row is checked, locked and dimmed; a denied row is checked by default but
            // can be unticked by tapping the row.
            if (allowed) {
                status.setText(R.string.already_allowed)
                checkBox.isChecked = true
                checkBox.isEnabled = false
                row.isClickable = false
                row.alpha = 0.72f
            } else {
                status.setText(deniedRes)
                checkBox.isChecked = true
                checkBox.isEnabled = true
                row.alpha = 1f
                row.setOnClickListener(PermissionRowClickListener(4, checkBox))
            }
            return checkBox
        }
    }

    fun openUri(uri: Uri) {
        if (!isActivityAlive()) return
        // intent: URIs are parsed into an Intent marked BROWSABLE, with any explicit component and
        // selector cleared, so the target is resolved by action, data and category; a parse
        // failure gives null and nothing opens.
        val intent = if (uri.scheme == "intent") runCatching { Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME).apply { addCategory(Intent.CATEGORY_BROWSABLE); component = null; selector = null } }.getOrNull() else Intent(Intent.ACTION_VIEW, uri)
        if (intent == null) return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // When the app opens, nothing more is done; only a failed start goes on to the fallback.
        if (runCatching { startActivity(intent) }.isSuccess) return
        val fallback = if (uri.scheme == "whatsapp") { val phone = uri.getQueryParameter("phone").orEmpty(); if (phone.isBlank()) null else { val text = uri.getQueryParameter("text").orEmpty(); Uri.Builder().scheme("https").authority("wa.me").appendPath(phone.replace("+", "")).apply { if (text.isNotBlank()) appendQueryParameter("text", text) }.build() } } else null
        if (fallback != null) { if (runCatching { startActivity(Intent(Intent.ACTION_VIEW, fallback).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }.isFailure) showToast(getString(R.string.app_open_failed)) } else showToast(getString(R.string.app_open_failed))
    }
    /**
     * No toast is shown once the activity is finishing or destroyed.
     */
    fun showToast(message: String) { if (!isActivityAlive()) return; Toast.makeText(this, message, Toast.LENGTH_LONG).show() }
}
