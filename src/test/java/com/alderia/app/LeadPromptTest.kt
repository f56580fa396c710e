/*
 * Checks that the app offers to create a lead for a contact the CRM does not know, from three
 * sources: the call log after a call ends, a number given to RecentCallMonitorService, and
 * WhatsApp notifications. Each test seeds one company, one lead and a signed-in user, feeds a
 * source, then waits in afterLookups for an exact count of lookup requests and prompts. Prompts
 * are the notifications on the two lead channels. Their content intents are read back to check the
 * normalized phone, the name and the target. CallLogRows serves the one call-log row that call()
 * sets.
 */
package com.alderia.app

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.provider.CallLog
import android.service.notification.StatusBarNotification
import android.telephony.TelephonyManager
import com.alderia.app.lead.RecentCallLogMonitorService
import com.alderia.app.lead.RecentCallMonitorService
import com.alderia.app.lead.WhatsAppNotificationListener
import com.alderia.app.ui.lead.CreateLeadFromShareActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class LeadPromptTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = freshBackend()
        backend.addCompany("acme")
        // The seeded lead's 9123456789 is what "+91 91234 56789" normalizes to, so calls and
        // messages with that number find a lead and must not prompt.
        backend.addLead("acme", "Known Buyer", "9123456789")
        storeSession("acme", backend.addUser("acme", "Asha", "asha@acme.test", "secret123"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.POST_NOTIFICATIONS,
        )
        // Registers CallLogRows under the call-log authority, so every CallLog query in these
        // tests reaches it.
        Robolectric.setupContentProvider(CallLogRows::class.java, CallLog.AUTHORITY)
    }

    /**
     * Only notifications on the two lead-prompt channels count; anything else posted, such as a
     * service's own notification, is ignored.
     */
    private fun prompts(): List<Notification> =
        shadowOf(appContext().getSystemService(NotificationManager::class.java)).allNotifications
            .filter { it.channelId == "recent_call_create_lead" || it.channelId == "whatsapp_create_lead" }

    private fun promptIntent(notification: Notification): Intent = shadowOf(notification.contentIntent).savedIntent

    /**
     * Waits until the stand-in has answered [lookups] lookups and [prompted] prompts are up, then a
     * little longer, so that a prompt that should not come has its chance to show.
     */
    private fun afterLookups(lookups: Int, prompted: Int) {
        // Lookups must match exactly: one lookup beyond the expected count keeps the condition
        // false until waitFor gives up after 10 s and fails.
        waitFor { backend.requests.count { it.path == "/api/mobile/leads/lookup" } == lookups && prompts().size >= prompted }
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun call(service: android.app.Service, number: String, name: String?) {
        CallLogRows.row = arrayOf(number, name, System.currentTimeMillis(), CallLog.Calls.OUTGOING_TYPE)
        val telephony = shadowOf(service.getSystemService(TelephonyManager::class.java))
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE)
        // Advances the main looper's clock by 2100 ms, so work posted with a delay of up to that
        // long after the idle state runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
    }

    @Test
    fun afterACallAnUnknownNumberIsOfferedAsALeadAndAKnownOneIsNot() {
        val service = Robolectric.buildService(RecentCallLogMonitorService::class.java).create().startCommand(0, 1).get()
        // The known number, with spaces and country code, must still match the seeded lead: one
        // lookup and no prompt.
        call(service, "+91 91234 56789", "Known Buyer")
        afterLookups(1, 0)
        assertTrue(prompts().isEmpty())

        call(service, "+91 98765 43210", "Ravi Kumar")
        afterLookups(2, 1)
        val intent = promptIntent(prompts().single())
        assertEquals(CreateLeadFromShareActivity::class.java.name, intent.component?.className)
        // The extra holds the normalized ten digits, not the number as the call log wrote it.
        assertEquals("9876543210", intent.getStringExtra("com.alderia.app.extra.RECENT_CALL_PHONE"))
        assertEquals("Ravi Kumar", intent.getStringExtra("com.alderia.app.extra.RECENT_CALL_NAME"))
    }

    @Test
    fun theCallMonitorsNumberCheckPromptsThroughItsNotifierAndStops() {
        val start = Intent(appContext(), RecentCallMonitorService::class.java)
            .putExtra(RecentCallMonitorService.EXTRA_PHONE, "+91 98765 43210")
        val service = Robolectric.buildService(RecentCallMonitorService::class.java, start).create().startCommand(0, 1).get()
        afterLookups(1, 1)
        // After its one check the service stops itself instead of staying up.
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals("9876543210", promptIntent(prompts().single()).getStringExtra("com.alderia.app.extra.RECENT_CALL_PHONE"))
    }

    private fun whatsApp(listener: WhatsAppNotificationListener, title: String, text: String) {
        val message = Notification.Builder(appContext(), "chat").setContentTitle(title).setContentText(text)
            .setSmallIcon(android.R.drawable.sym_action_chat).build()
        listener.onNotificationPosted(
            StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null, 0, 0, message, Process.myUserHandle(), null, 0L)
        )
    }

    @Test
    fun aWhatsAppSenderTheCrmDoesNotKnowIsOfferedOnce() {
        val listener = Robolectric.buildService(WhatsAppNotificationListener::class.java).create().get()
        whatsApp(listener, "Known Buyer", "Call me on +91 91234 56789")
        whatsApp(listener, "+91 98765 43210", "Is the car still available?")
        afterLookups(2, 1)
        val intent = promptIntent(prompts().single())
        assertEquals("com.alderia.app.action.CREATE_LEAD_FROM_WHATSAPP_NOTIFICATION", intent.action)
        assertEquals("9876543210", intent.getStringExtra("com.alderia.app.extra.RECENT_CALL_PHONE"))
        // The sender's title was a number, not a name, so the prompt carries an empty name.
        assertEquals("", intent.getStringExtra("com.alderia.app.extra.RECENT_CALL_NAME"))

        // A repeat message from the same sender is still looked up, a third request, yet the
        // prompt count stays at one.
        whatsApp(listener, "+91 98765 43210", "Hello?")
        afterLookups(3, 1)
        assertEquals(1, prompts().size)
    }
}

/** The device's call log, holding the newest call only. */
class CallLogRows : ContentProvider() {
    /**
     * Shared between the provider and the tests: call() sets it before each call, and an empty
     * array means an empty call log.
     */
    companion object {
        var row: Array<Any?> = emptyArray()
    }

    override fun onCreate() = true

    /**
     * Ignores projection, selection and order, always answering with the four columns and at most
     * the one stored row.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
        MatrixCursor(arrayOf(CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.TYPE))
            .apply { if (row.isNotEmpty()) addRow(row) }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
