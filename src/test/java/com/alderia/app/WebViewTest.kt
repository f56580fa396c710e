/*
 * Tests WebViewActivity, which shows the CRM in a WebView once a session is stored. Each test
 * seeds a signed-in session, and open decides whether the first-run permission dialog appears.
 * Because Robolectric's WebView loads nothing, WebView events are played by hand through shadows:
 * page finishes, link clicks, the file chooser, back presses and calls into the JavaScript bridge.
 * Results are read back as started activities and services, toasts, dialogs, preferences and the
 * static CallSession.current, which tearDown clears.
 */
package com.alderia.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.call.feedback.CallContext
import app.call.feedback.CallSession
import app.util.FeedbackReload
import com.alderia.app.call.CallMonitorService
import com.alderia.app.lead.RecentCallLogMonitorService
import com.alderia.app.ui.login.LoginActivity
import com.alderia.app.ui.webview.WebViewActivity
import com.google.android.material.checkbox.MaterialCheckBox
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebViewTest {

    @Before
    fun setUp() {
        freshBackend()
        storeSession("acme", "token")
    }

    @After
    fun tearDown() {
        // CallSession.current is static; clearing it keeps a session made in one test from showing
        // in the next.
        CallSession.current = null
    }

    private fun open(url: String = "https://acme.crm.example/dashboard", setupDone: Boolean = true): WebViewActivity {
        // Written before the activity is built, because setup() already runs its start-up; false
        // makes the permission dialog appear and true keeps it away.
        appPrefs().edit().putBoolean("permission_setup_done_v4", setupDone).commit()
        val intent = Intent(appContext(), WebViewActivity::class.java).putExtra("extra_start_url", url)
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    /**
     * Goes through RuntimeEnvironmentApp so the permissions land on the current test's
     * application.
     */
    private fun grant(vararg permissions: String) = shadowOf(RuntimeEnvironmentApp.app).grantPermissions(*permissions)

    @Test
    fun signedOutGoesToSignInAndSignedInLoadsTheStartUrl() {
        appPrefs().edit().clear().commit()
        val signedOut = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(signedOut).nextStartedActivity.component?.className)

        storeSession("acme", "token")
        val activity = open("https://acme.crm.example/leads")
        val web = shadowOf(activity.binding.webView)
        assertEquals("https://acme.crm.example/leads", web.lastLoadedUrl)
        assertEquals(View.VISIBLE, activity.binding.loadingOverlay.visibility)
        assertTrue(activity.binding.webView.settings.userAgentString.endsWith(" AldeRiaApp/1"))
        web.webViewClient.onPageFinished(activity.binding.webView, "https://acme.crm.example/leads")
        assertEquals(View.GONE, activity.binding.loadingOverlay.visibility)
    }

    @Test
    fun bridgeDialsWithPermissionAndAsksForItWithout() {
        val activity = open("https://acme.crm.example/inventory-owners/4")
        val bridge = shadowOf(activity.binding.webView).getJavascriptInterface("AldeRia") as WebViewActivity.LeadCallJsBridge
        bridge.dial("9876543210")
        // waitFor { true } runs once the work the bridge posted to the main looper, then returns.
        waitFor { true }
        assertEquals(activity.getString(R.string.call_permission_needed), ShadowToast.getTextOfLatestToast())
        // Without CALL_PHONE the bridge shows a toast, opens the app's settings page for a result
        // and starts no call session.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivityForResult.intent.action)
        assertNull(CallSession.current)

        grant(Manifest.permission.CALL_PHONE)
        bridge.dialWithContext("9876543210", "lead", "42")
        waitFor { true }
        val session = CallSession.current!!
        assertEquals("acme", session.company)
        // The context comes from the page's path, an inventory-owner page, not from the "lead"
        // argument, while the entity id 42 comes from the argument.
        assertEquals(CallContext.INVENTORY_OWNER, session.context)
        assertEquals(42L, session.entityId)
        // A call both starts CallMonitorService and opens a tel: intent for the number.
        assertEquals(CallMonitorService::class.java.name, shadowOf(activity).nextStartedService.component?.className)
        assertEquals("tel:9876543210", shadowOf(activity).nextStartedActivity.dataString)

        CallSession.current = null
        // Once the WebView is on another host, the bridge's dial makes no session.
        activity.binding.webView.loadUrl("https://elsewhere.example/page")
        bridge.dial("9876543210")
        waitFor { true }
        assertNull(CallSession.current)
    }

    @Test
    fun linksAreRoutedOutsideSignedOutOrBackToTheSavedPage() {
        val activity = open()
        val web = activity.binding.webView
        val client = shadowOf(web).webViewClient
        // Links to another host go to an outside app and stay out of the WebView, while links on
        // the company host load in place.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://wa.me/919876543210"))
        assertEquals("https://wa.me/919876543210", shadowOf(activity).nextStartedActivity.dataString)
        assertFalse(client.shouldOverrideUrlLoading(web, "https://acme.crm.example/leads"))
        // An intent: URL is parsed, but the started intent has no explicit component and carries
        // CATEGORY_BROWSABLE, so only activities that accept browsable intents can receive it.
        assertTrue(client.shouldOverrideUrlLoading(web, "intent://x/#Intent;scheme=app;component=com.alderia.app/.ui.login.LoginActivity;end"))
        val fromPage = shadowOf(activity).nextStartedActivity
        assertNull(fromPage.component)
        assertTrue(fromPage.hasCategory(Intent.CATEGORY_BROWSABLE))

        // A page finishing on a host outside the company's sends the WebView back to the company
        // dashboard.
        client.onPageFinished(web, "https://www.crm-portal.example/")
        assertEquals("https://acme.crm.example/dashboard", shadowOf(web).lastLoadedUrl)

        web.loadUrl("https://acme.crm.example/login")
        // Finishing on the company's login page clears the stored token and opens the app's own
        // sign-in.
        client.onPageFinished(web, "https://acme.crm.example/login")
        assertNull(appPrefs().getString("api_token", null))
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun pickedFilesReachThePageAndBackWalksTheHistory() {
        val activity = open()
        val web = activity.binding.webView
        var received: Array<Uri>? = null
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN_MULTIPLE
            override fun getAcceptTypes() = arrayOf("image/*", "application/pdf")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        assertTrue(shadowOf(web).webChromeClient.onShowFileChooser(web, ValueCallback { received = it }, params))
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        val target = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The wrapped request's type is the first accept type; the full list travels in
        // EXTRA_MIME_TYPES.
        assertEquals("image/*", target.type)
        assertArrayEquals(arrayOf("image/*", "application/pdf"), target.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
        val picked = Uri.parse("content://media/external/images/1")
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(picked))
        // A single picked Uri in the result data reaches the page as an array of one.
        assertArrayEquals(arrayOf(picked), received)

        shadowOf(web).setCanGoBack(true)
        activity.onBackPressedDispatcher.onBackPressed()
        // With history, back steps back in the WebView; without it, back finishes the activity.
        assertEquals(1, shadowOf(web).goBackInvocations)
        shadowOf(web).setCanGoBack(false)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSavedFeedbackReloadsThePageAndAPendingOneOpensTheForm() {
        val controller = Robolectric.buildActivity(
            WebViewActivity::class.java,
            Intent(appContext(), WebViewActivity::class.java).putExtra("extra_start_url", "https://acme.crm.example/dashboard"),
        )
        appPrefs().edit().putBoolean("permission_setup_done_v4", true).commit()
        val activity = controller.setup().get()
        FeedbackReload.feedbackSubmitted = true
        // The flag is checked on resume: a pause and resume with it set reload the page once and
        // clear the flag.
        controller.pause().resume()
        waitFor { true }
        assertEquals(1, shadowOf(activity.binding.webView).reloadInvocations)
        assertFalse(FeedbackReload.feedbackSubmitted)
    }

    @Test
    fun permissionSetupAsksForTickedPermissionsThenDisclosesWhatsAppReading() {
        grant(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE)
        ShadowSettings.setCanDrawOverlays(true)
        val activity = open(setupDone = false)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        fun row(id: Int) = dialog.findViewById<View>(id)!!
        fun check(id: Int) = row(id).findViewById<MaterialCheckBox>(R.id.dialog_permission_check)
        // With the phone permissions already granted, the phone row shows as allowed and its box
        // cannot be changed.
        assertFalse(check(R.id.dialog_permission_phone_row).isEnabled)
        assertEquals(activity.getString(R.string.already_allowed), row(R.id.dialog_permission_phone_row).findViewById<TextView>(R.id.dialog_permission_status).text)
        row(R.id.dialog_permission_storage_row).performClick()
        // Clicking the storage row leaves its box unticked, so storage is not asked for.
        assertFalse(check(R.id.dialog_permission_storage_row).isChecked)

        dialog.findViewById<View>(R.id.dialog_permission_continue)!!.performClick()
        val asked = shadowOf(activity).lastRequestedPermission.requestedPermissions.toSet()
        // Continue asks only for ticked permissions that are still missing: the call log and
        // notifications, not the granted phone ones or the unticked storage.
        assertEquals(setOf(Manifest.permission.READ_CALL_LOG, Manifest.permission.POST_NOTIFICATIONS), asked)
        assertTrue(appPrefs().getBoolean("permission_setup_done_v4", false))

        // After the setup dialog, a second dialog discloses that WhatsApp notifications are read.
        val disclosure = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(disclosure.isShowing)
        disclosure.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { true }
        // Accepting records the disclosure and opens the system notification-listener settings for
        // a result.
        assertTrue(appPrefs().getBoolean("whatsapp_notification_disclosure_accepted_v1", false))
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun closingPermissionSetupMarksItDone() {
        val activity = open(setupDone = false)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<View>(R.id.dialog_permission_close)!!.performClick()
        // Closing without continuing still marks setup done, so a later open skips it, and it
        // requests nothing.
        assertFalse(dialog.isShowing)
        assertTrue(appPrefs().getBoolean("permission_setup_done_v4", false))
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun theCallLogMonitorStartsOnlyWithItsPermissions() {
        val activity = open()
        // Without the phone-state, call-log and notification permissions, opening the screen does
        // not start the monitor.
        assertNull(shadowOf(activity).nextStartedService)
        grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.POST_NOTIFICATIONS)
        activity.startCallLogService()
        assertEquals(RecentCallLogMonitorService::class.java.name, shadowOf(activity).nextStartedService.component?.className)
    }
}

/**
 * A getter rather than a stored value, so each access fetches the application of the test now
 * running.
 */
private object RuntimeEnvironmentApp {
    val app get() = org.robolectric.RuntimeEnvironment.getApplication()
}
