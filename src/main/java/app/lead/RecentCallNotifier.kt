/*
 * Posts a create-lead notification for the service's phoneNumber when a lookup returns NOT_FOUND,
 * and does nothing for any other result. The number is read from the service each time it is
 * needed while the notification is built, not stored when the notifier is created. No name extra
 * is sent. The channel, action and id formula match LeadNotificationCallback, so the same raw
 * number string posted by either one replaces a single notification.
 */
package app.lead

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.alderia.app.R
import com.alderia.app.lead.RecentCallMonitorService
import com.alderia.app.ui.lead.CreateLeadFromShareActivity

/**
 * Offers to create a lead for the service's current number once the CRM reports it as unknown.
 */
class RecentCallNotifier(
    private val service: RecentCallMonitorService
) {

    fun showNotification(result: LookupResult) {
        if (result == LookupResult.NOT_FOUND) {

            val androidNotificationManager =
                service.getSystemService(NotificationManager::class.java)

            // Creates the shared channel only when it does not exist yet.
            if (androidNotificationManager.getNotificationChannel("recent_call_create_lead") == null) {
                val channel = NotificationChannel(
                    "recent_call_create_lead",
                    service.getString(R.string.recent_call_create_lead_channel_title),
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = service.getString(R.string.recent_call_create_lead_channel_description)
                    lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                }
                androidNotificationManager.createNotificationChannel(channel)
            }

            val createLeadIntent = Intent(
                service,
                CreateLeadFromShareActivity::class.java
            ).apply {
                action = "com.alderia.app.action.CREATE_LEAD_FROM_RECENT_CALL"
                putExtra(
                    "com.alderia.app.extra.RECENT_CALL_PHONE",
                    service.phoneNumber
                )
                // NEW_TASK is required when starting an activity from a service context.
                addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            }

            // Keyed on the raw number, not the normalized one, so differently formatted versions
            // of one number get separate PendingIntents and notifications.
            val pendingIntent = PendingIntent.getActivity(
                service,
                service.phoneNumber.hashCode(),
                createLeadIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or
                        PendingIntent.FLAG_IMMUTABLE
            )

            // For example "98765 43210" shows as "9876543210" and "+91 98765 43210" as
            // "+919876543210".
            val displayPhone = normalizePhoneNumber(service.phoneNumber)

            // The same message string is used for the collapsed text and the expanded big-text
            // style.
            val notification =
                NotificationCompat.Builder(
                    service,
                    "recent_call_create_lead"
                )
                    .setSmallIcon(R.drawable.ic_91leads_logo)
                    .setContentTitle(service.getString(R.string.recent_call_create_lead_title))
                    .setContentText(
                        service.getString(R.string.recent_call_create_lead_message, displayPhone)
                    )
                    .setStyle(
                        NotificationCompat.BigTextStyle().bigText(
                            service.getString(R.string.recent_call_create_lead_message, displayPhone)
                        )
                    )
                    .setPriority(
                        NotificationCompat.PRIORITY_HIGH
                    )
                    .setCategory(
                        NotificationCompat.CATEGORY_REMINDER
                    )
                    .setVisibility(
                        NotificationCompat.VISIBILITY_PRIVATE
                    )
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .addAction(
                        R.drawable.ic_91leads_logo,
                        service.getString(R.string.recent_call_create_lead_action),
                        pendingIntent
                    )
                    .build()

            // Ids fall in 4400 to 5423, since the low 10 bits of the hash range from 0 to 1023.
            androidNotificationManager.notify(
                (service.phoneNumber.hashCode() and 0x3FF) + 4400,
                notification
            )
        }
    }

    /** Digits only; numbers longer than 10 digits get a leading "+". */
    private fun normalizePhoneNumber(number: String): String {
        // Drops spaces, dashes, brackets and a leading plus before counting.
        val digitsOnly = number.filter { it.isDigit() }
        // Ten digits or fewer are shown bare, and a number with no digits shows as an empty
        // string.
        return if (digitsOnly.length > 10) "+$digitsOnly" else digitsOnly
    }
}
