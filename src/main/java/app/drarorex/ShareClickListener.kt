/*
 * Handles clicks for two screens by casting the stored activity and data to the types each mode
 * needs, so mode 0 requires a CreateLeadFromShareActivity with String data and any other mode a
 * WebViewActivity with an AlertDialog. In lead mode it clears earlier errors and validates the
 * name, then the phone. Only then does it mark the activity busy and create the lead in a
 * coroutine on the activity's lifecycle scope, routing the result to a toast, the session-expired
 * screen or a message. The other mode saves a preference flag, then dismisses the dialog and
 * starts the follow-up steps.
 */
package app.drarorex

import android.content.SharedPreferences
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout
import com.alderia.app.R
import com.alderia.app.ui.lead.CreateLeadFromShareActivity
import com.alderia.app.ui.webview.WebViewActivity
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.launch

/**
 * Click listener shared by two screens, selected by [mode]:
 *  - 0: validates name and mobile in [CreateLeadFromShareActivity] and creates the lead, passing [data] on to the repository.
 *  - otherwise: marks the permission setup as done in [WebViewActivity] and dismisses the dialog given as [data].
 */
class ShareClickListener(private val activity: AppCompatActivity, private val data: Any, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val activity = activity as CreateLeadFromShareActivity
                val binding = activity.binding
                val name = binding.input.text?.toString()?.trim()
                // Keeps only digits and the last 10 of them, so "+91 98765-43210" becomes "9876543210".
                val rawPhone = binding.secondInput.text?.toString().orEmpty()
                    .filter { it.isDigit() }.takeLast(10)

                (binding.container as TextInputLayout).error = null
                (binding.secondView as TextInputLayout).error = null
                // Errors and the title are cleared on every click, so only the failures of this
                // attempt stay visible.
                binding.title.visibility = View.GONE

                // The name is null when the field's text is null, and isNullOrBlank covers that
                // case as well as blank input.
                if (name.isNullOrBlank()) {
                    (binding.container as TextInputLayout).error = activity.getString(R.string.create_lead_error_name_required)
                    binding.input.requestFocus()
                    // Returning here shows one error at a time, so the phone is not checked until
                    // a name is present.
                    return
                }
                // Indian mobile numbers: 10 digits starting with 6-9
                if (rawPhone.length != 10 || rawPhone.first() !in '6'..'9') {
                    (binding.secondView as TextInputLayout).error = activity.getString(R.string.create_lead_error_mobile_invalid)
                    binding.secondInput.requestFocus()
                    return
                }

                // Busy is set before launching and cleared after createLead returns, whatever the
                // result.
                activity.setBusy(true)
                activity.lifecycleScope.launch {
                    // The notification action gives "WhatsApp"; any other action, including none,
                    // gives "Phone Book".
                    val source = if (activity.intent.action ==
                        "com.alderia.app.action.CREATE_LEAD_FROM_WHATSAPP_NOTIFICATION") {
                        "WhatsApp"
                    } else {
                        "Phone Book"
                    }
                    // The name is smart-cast to non-null after the blank check, and data must be a
                    // String.
                    val result = activity.leadRepository.createLead(data as String, name, rawPhone, source)
                    activity.setBusy(false)

                    // The branches are checked in order: success wins over unauthorized, and
                    // unauthorized wins over duplicate.
                    when {
                        result.success -> {
                            Toast.makeText(activity, R.string.create_lead_success, Toast.LENGTH_SHORT).show()
                            activity.finish()
                        }
                        result.unauthorized -> activity.showSessionExpired()
                        result.duplicate -> {
                            // A blank duplicate message falls back to the local duplicate string.
                            val message = result.message.ifBlank {
                                activity.getString(R.string.create_lead_error_duplicate)
                            }
                            CreateLeadFromShareActivity.fillPhoneField(activity, message)
                        }
                        else -> CreateLeadFromShareActivity.fillPhoneField(activity, result.message)
                    }
                }
            }
            else -> {
                val activity = activity as WebViewActivity
                (activity.sessionPrefs.mFileStore as SharedPreferences).edit().putBoolean("permission_setup_done_v4", true).apply()
                (data as AlertDialog).dismiss()
                // The flag is written with apply and the dialog dismissed before the call-log
                // service starts and the disclosure is shown.
                activity.startCallLogService()
                activity.showWhatsappDisclosure()
            }
        }
    }
}
