/*
 * Posts a create-lead notification for a call-log number, but only when the lookup result is
 * NOT_FOUND; any other result does nothing. Tapping it, or its single action, opens
 * CreateLeadFromShareActivity with the number and call-log name as extras. The channel is created
 * on first use. The PendingIntent request code and the notification id both come from the phone's
 * hash, so a repeat for the same number replaces the earlier notification instead of adding
 * another.
 */
package app.lead

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.alderia.app.R
import com.alderia.app.lead.RecentCallLogMonitorService
import com.alderia.app.ui.lead.CreateLeadFromShareActivity

/**
 * Offers to create a lead for a call-log entry whose number the CRM doesn't know yet.
 */
class LeadNotificationCallback(
    private val service: RecentCallLogMonitorService,
    private val phone: String,
    private val match: CallLogMatch
) {

    fun showNotification(result: LookupResult) {
        if (result == LookupResult.NOT_FOUND) {
            // Null becomes an empty extra, while the display text below also treats a blank name
            // as missing.
            val nameExtra = match.name ?: ""
            // Show the caller's name when the call log has one, else the number.
            val displayName = match.name?.takeIf { it.isNotBlank() } ?: phone

            val notificationManager =
                service.getSystemService(NotificationManager::class.java)
            // The channel is created only when absent; its id must match the builder's, and
            // RecentCallNotifier uses the same one.
            if (notificationManager.getNotificationChannel("recent_call_create_lead") == null) {
                val channel = NotificationChannel(
                    "recent_call_create_lead",
                    service.getString(R.string.recent_call_create_lead_channel_title),
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = service.getString(R.string.recent_call_create_lead_channel_description)
                    lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                }
                notificationManager.createNotificationChannel(channel)
            }

            val intent = Intent(service, CreateLeadFromShareActivity::class.java).apply {
                action = "com.alderia.app.action.CREATE_LEAD_FROM_RECENT_CALL"
                putExtra("com.alderia.app.extra.RECENT_CALL_PHONE", phone)
                putExtra("com.alderia.app.extra.RECENT_CALL_NAME", nameExtra)
                // NEW_TASK is needed to start an activity from a service; CLEAR_TOP with
                // SINGLE_TOP hands the intent to an existing instance rather than stacking a new
                // one.
                addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            }

            // With FLAG_UPDATE_CURRENT, a later prompt for the same number reuses this
            // PendingIntent and replaces its extras.
            val pendingIntent = PendingIntent.getActivity(
                service,
                phone.hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val message = service.getString(R.string.recent_call_create_lead_message, displayName)
            val notification = NotificationCompat.Builder(service, "recent_call_create_lead")
                .setSmallIcon(R.drawable.ic_91leads_logo)
                .setContentTitle(service.getString(R.string.recent_call_create_lead_title))
                .setContentText(message)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .addAction(
                    R.drawable.ic_91leads_logo,
                    service.getString(R.string.recent_call_create_lead_action),
                    pendingIntent
                )
                .build()

            // The low 10 bits give 0 to 1023, so ids run from 4400 to 5423; a hash of 1025 maps to
            // 4401. RecentCallNotifier uses the same formula.
            notificationManager.notify((phone.hashCode() and 0x3FF) + 4400, notification)
        }
    }
}
