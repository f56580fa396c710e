/*
 * Keeps, per phone number, the time of the last create-lead prompt in a private SharedPreferences
 * file. notifyResult posts a new prompt only when that time is older than SUPPRESS_MS. The check
 * and the write happen under one lock before any notification is built, so the window starts even
 * when the prompt is then skipped for lack of the notification permission. Prompts use their own
 * channel and id range, but open the same activity with the same extra keys as the recent-call
 * prompts.
 */
package app.lead

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.alderia.app.R
import com.alderia.app.ui.lead.CreateLeadFromShareActivity

/**
 * Turns the listener's lookup result into a tappable "create lead" notification for a WhatsApp
 * sender the CRM doesn't have yet. Repeats for the same number are suppressed for ten minutes.
 */
class WhatsAppMatchNotifier(private val context: Context) {

    fun notifyResult(phone: String, senderName: String, result: LookupResult) {
        if (result == LookupResult.NOT_FOUND) {
            // Locking on the context makes the read and write one step for callers that lock the
            // same Context object, so two near-simultaneous results for a number post only one
            // prompt.
            synchronized(context) {
                val prefs = context.getSharedPreferences(STATE_PREFS, Context.MODE_PRIVATE)
                val now = System.currentTimeMillis()
                // A number never seen reads 0, so it passes; with the last prompt 300000 ms ago,
                // the gap is under 600000 and the call returns.
                if (now - prefs.getLong(phone, 0L) < SUPPRESS_MS) {
                    return
                }
                // apply updates the in-memory value at once and writes to disk later, so the next
                // check already sees it.
                prefs.edit().putLong(phone, now).apply()
            }
            showCreateLeadPrompt(phone, senderName)
        }
    }

    /**
     * Sends the user to [CreateLeadFromShareActivity] so they can decide before anything is
     * created.
     */
    private fun showCreateLeadPrompt(phone: String, senderName: String) {
        // Before Android 13 there is no runtime notification permission to check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        val notificationManager = context.getSystemService(NotificationManager::class.java)
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.whatsapp_create_lead_channel_title),
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = context.getString(R.string.whatsapp_create_lead_channel_description)
            }
            notificationManager.createNotificationChannel(channel)
        }

        val intent = Intent(context, CreateLeadFromShareActivity::class.java).apply {
            // This action differs from the recent-call one, while the extras reuse the recent-call
            // keys.
            action = "com.alderia.app.action.CREATE_LEAD_FROM_WHATSAPP_NOTIFICATION"
            putExtra("com.alderia.app.extra.RECENT_CALL_PHONE", phone)
            putExtra("com.alderia.app.extra.RECENT_CALL_NAME", senderName)
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
        }

        val pendingIntent = PendingIntent.getActivity(
            context,
            phone.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Fall back to the number when the sender has no name.
        val displayName = if (senderName.isBlank()) "+91 $phone" else senderName

        // One notification per distinct number.
        val notificationId = NOTIFICATION_ID_BASE + (phone.hashCode() and 0x7FF)

        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_91leads_logo)
            .setContentTitle(context.getString(R.string.whatsapp_create_lead_title))
            .setContentText(context.getString(R.string.whatsapp_create_lead_message, displayName))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .addAction(
                R.drawable.ic_91leads_logo,
                context.getString(R.string.recent_call_create_lead_action),
                pendingIntent
            )
            .build()

        notificationManager.notify(notificationId, notification)
    }

    private companion object {
        const val CHANNEL_ID = "whatsapp_create_lead"
        const val STATE_PREFS = "whatsapp_notification_listener_state"
        /**
         * Ten minutes in milliseconds.
         */
        const val SUPPRESS_MS = 600_000L
        /**
         * Ids span 73000 to 75047, clear of the 4400 to 5423 range used by the call-log prompts.
         */
        const val NOTIFICATION_ID_BASE = 73000
    }
}
