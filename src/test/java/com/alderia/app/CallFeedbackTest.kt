/*
 * Robolectric tests of the after-call feedback flow, run against a stub backend. A call dialled
 * from the dashboard starts the call monitor service. Simulated off-hook and idle states leave a
 * pending session behind, post a notification and open the feedback form. The form finds the
 * recording through the MediaRecordings provider and posts it with the feedback.
 * CallSession.current and FeedbackReload.feedbackSubmitted are static, so tearDown resets both so
 * one test cannot leak into the next.
 */
package com.alderia.app

import android.Manifest
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.telephony.TelephonyManager
import android.view.View
import app.call.feedback.CallContext
import app.call.feedback.CallSession
import app.util.FeedbackReload
import com.alderia.app.call.CallFeedbackActivity
import com.alderia.app.call.CallMonitorService
import com.alderia.app.lead.RecentCallMonitorService
import com.alderia.app.ui.webview.WebViewActivity
import com.google.android.material.chip.ChipGroup
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class CallFeedbackTest {
    private lateinit var backend: Backend
    /**
     * JUnit builds a new instance for each test, so each test gets its own now.
     */
    private val now = System.currentTimeMillis()

    @Before
    fun setUp() {
        backend = freshBackend()
        backend.addCompany("acme")
        storeSession("acme", "token")
        // commit() writes synchronously, so the flag is stored before any activity built in a test
        // reads the prefs.
        appPrefs().edit().putBoolean("permission_setup_done_v4", true).commit()
    }

    @After
    fun tearDown() {
        CallSession.current = null
        FeedbackReload.feedbackSubmitted = false
    }

    private fun grant(vararg permissions: String) = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(*permissions)

    @Test
    fun aDashboardCallEndsInTheFeedbackFormWithItsRecordingUploaded() {
        // Robolectric denies runtime permissions unless they are granted, so both are granted
        // before the dashboard is built.
        grant(Manifest.permission.CALL_PHONE, Manifest.permission.READ_MEDIA_AUDIO)
        backend.setCallRecording("acme", true)
        // 4096 bytes are written, and that file length is the recordingSize expected on the
        // backend later.
        MediaRecordings.file = File.createTempFile("rec", ".m4a").apply { writeBytes(ByteArray(4096) { 7 }) }
        // The provider is registered under the "media" authority, so MediaStore queries and file
        // opens in this test reach MediaRecordings.
        Robolectric.setupContentProvider(MediaRecordings::class.java, "media")

        val dashboard = Robolectric.buildActivity(
            WebViewActivity::class.java,
            Intent(appContext(), WebViewActivity::class.java).putExtra("extra_start_url", "https://acme.crm.example/dashboard"),
        ).setup().get()
        assertEquals(200, loadPage(shadowOf(dashboard.binding.webView).lastLoadedUrl))
        dashboard.dialLead("9876543210", CallContext.LEAD, 42L)
        val monitorIntent = shadowOf(dashboard).nextStartedService
        // Builds the service from the intent the dashboard started, so it receives the same
        // extras.
        val service = Robolectric.buildService(CallMonitorService::class.java, monitorIntent).create().startCommand(0, 1).get()
        shadowOf(service.telephonyManager).setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
        // The off-hook state, then 20 seconds of fake time, then idle. This gives the session
        // distinct connect and end times, and the 1.6 s idle afterwards lets delayed main-looper
        // work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        shadowOf(service.telephonyManager).setCallState(TelephonyManager.CALL_STATE_IDLE)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))

        val session = CallSession.current!!
        assertTrue(session.pendingFeedback)
        // The connect time is set when the call goes off-hook and the end time when it goes idle,
        // so the end can never come before the connect.
        assertTrue(session.connectedAtMillis > 0 && session.endedAtMillis >= session.connectedAtMillis)
        assertNotNull(shadowOf(appContext().getSystemService(NotificationManager::class.java)).getNotification(4202))
        assertTrue(shadowOf(service).isStoppedBySelf)
        val form = shadowOf(service).nextStartedActivity
        assertEquals(CallFeedbackActivity::class.java.name, form.component?.className)
        // After the call, the service opens the form and also starts RecentCallMonitorService.
        assertEquals(RecentCallMonitorService::class.java.name, shadowOf(service).nextStartedService.component?.className)

        val activity = Robolectric.buildActivity(CallFeedbackActivity::class.java, form).setup().get()
        // The recording is set only after the form's asynchronous lookup finishes, so the test
        // polls for it.
        waitFor(stepMs = 100) { activity.recording != null }
        assertEquals(View.VISIBLE, activity.binding.container.visibility)
        assertEquals("Call_9876543210.m4a", activity.recording!!.displayName)
        val chips = activity.binding.group as ChipGroup
        assertEquals(5, chips.childCount)
        // Checking the first of the five chips is what sends the status "interested" below.
        chips.check(chips.getChildAt(0).id)
        activity.binding.iconView.performClick()
        waitFor { activity.isFinishing }

        // single() fails if the backend got no feedback or more than one.
        val received = backend.feedbacks.single()
        assertEquals("lead", received.kind)
        assertEquals("9876543210", received.fields["phone"])
        assertEquals("interested", received.fields["status"])
        assertEquals("Call_9876543210.m4a", received.recordingName)
        assertEquals("audio/mp4", received.recordingType)
        assertEquals(4096L, received.recordingSize)
        assertEquals(activity.getString(R.string.feedback_saved), ShadowToast.getTextOfLatestToast())
        assertNull(CallSession.current)
        assertTrue(FeedbackReload.feedbackSubmitted)
    }

    @Test
    fun noCallWithinAMinuteAbandonsTheSession() {
        // A session that has just started but never connects.
        CallSession.current = CallSession("9876543210", "acme", now, CallContext.LEAD, null)
        val service = Robolectric.buildService(CallMonitorService::class.java).create().startCommand(0, 1).get()
        // 61 seconds of fake time, just past one minute, is enough for the service to drop the
        // session and stop itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertNull(CallSession.current)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    private fun openForm(context: CallContext = CallContext.LEAD): CallFeedbackActivity {
        // The session ends at now and connected 90 000 ms earlier. That 90-second span is shown as
        // "1:30" in the form's second view.
        CallSession.current = CallSession("9876543210", "acme", now - 95_000, context, 7L, now - 90_000, now, true)
        return Robolectric.buildActivity(CallFeedbackActivity::class.java).setup().get()
    }

    @Test
    fun theFormNeedsAReasonANameOrARecordingAndShowsServerFailures() {
        val activity = openForm(CallContext.INVENTORY_OWNER)
        assertEquals(activity.getString(R.string.form_title_seller), activity.binding.thirdText.text.toString())
        assertEquals("9876543210 · 1:30", activity.binding.secondView.let { it as android.widget.TextView }.text.toString())
        // The first submit has no reason, name or recording, so it is rejected locally and no
        // feedback request is sent.
        activity.binding.iconView.performClick()
        assertEquals(activity.getString(R.string.call_feedback_required), activity.binding.secondText.text.toString())
        assertTrue(backend.requests.none { it.path.endsWith("call-feedback") })

        activity.binding.input.setText("Owner said call back")
        activity.binding.iconView.performClick()
        // The submit view stays disabled while the request is in flight. The wait lasts until the
        // request is seen and the view is enabled again.
        assertTrue(!activity.binding.iconView.isEnabled)
        waitFor { backend.requests.any { it.path.endsWith("call-feedback") } && activity.binding.iconView.isEnabled }
        // The server's error text is shown as it is, and the session is kept so the form can be
        // submitted again.
        assertEquals("CSRF token mismatch.", activity.binding.secondText.text.toString())
        assertTrue(backend.feedbacks.isEmpty())
        assertNotNull(CallSession.current)
    }

    @Test
    fun skipClearsTheSessionAndNoSessionClosesTheForm() {
        val activity = openForm()
        activity.binding.firstView.performClick()
        assertNull(CallSession.current)
        assertTrue(activity.isFinishing)
        // With no session set, the form finishes as soon as it is created.
        val again = Robolectric.buildActivity(CallFeedbackActivity::class.java).setup().get()
        assertTrue(again.isFinishing)
    }
}

/** The device's MediaStore audio, holding one call recording made during the test's call. */
class MediaRecordings : ContentProvider() {
    companion object {
        /**
         * Each test must set the file before the provider is queried, since reading a lateinit
         * property before it is set throws.
         */
        lateinit var file: File
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor {
        // The cursor has exactly the requested columns, or just _id when no projection is given.
        val cursor = MatrixCursor(projection ?: arrayOf("_id"))
        // The date columns are set to the current time in seconds, so the recording looks as if it
        // was just made.
        val seconds = System.currentTimeMillis() / 1000
        val row = mapOf(
            "_id" to 1L, "_display_name" to "Call_9876543210.m4a", "mime_type" to "audio/mp4",
            "_size" to file.length(), "date_added" to seconds, "date_modified" to seconds, "relative_path" to "Recordings/Call/",
        )
        // Each requested column gets its value from the single row. A column not in the map gets
        // null.
        cursor.addRow(cursor.columnNames.map { row[it] })
        return cursor
    }

    override fun getType(uri: Uri) = "audio/mp4"

    /**
     * Every URI and mode opens the same temp file, read-only.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
