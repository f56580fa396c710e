/*
 * Turns raw phone text into a ten-digit mobile number and picks which of the device's numbers to
 * hand to a caller. pickPhoneNumber collects candidates only when READ_PHONE_STATE is granted: one
 * per active subscription, from the subscription's number or else its line1Number, or a single
 * "This phone" entry from the default line1Number when no subscriptions are listed. With no
 * candidate it returns false without calling back, with one it calls back at once, and with
 * several it shows a dialog whose SimPickerListener calls back later with the chosen number.
 */
package sim.picker

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Keeps only the digits, drops a "91" or "0" prefix and returns the ten digits when the first
 * one is 6 to 9; otherwise returns null.
 */
fun normalizePhoneNumber(str: String?): String? {
    // Worked cases: "+91 98765 43210" keeps 919876543210, twelve digits starting with 91, so the
    // last ten, 9876543210, pass; "09876543210" drops the 0 to the same result; "12345678901" has
    // eleven digits not starting with 0, keeps 2345678901 and is rejected because it starts with
    // 2.
    val result: String? = if (str == null) {
        null
    } else if (str.isBlank()) {
        null
    } else {
        val sb = StringBuilder()
        val length = str.length
        for (i in 0 until length) {
            val ch = str[i]
            if (java.lang.Character.isDigit(ch)) {
                sb.append(ch)
            }
        }
        var digits = sb.toString()
        // The branches are tried in order, so an eleven-digit string starting with 91 is not
        // treated as prefixed and falls to the last branch, which keeps its final ten digits;
        // fewer than ten digits pass through unchanged and then fail the length check.
        when {
            digits.length >= 12 && digits.startsWith("91") -> {
                digits = digits.takeLast(10)
            }
            digits.length == 11 && digits.startsWith("0") -> {
                digits = digits.drop(1)
            }
            digits.length > 10 -> {
                digits = digits.takeLast(10)
            }
        }
        if (digits.length != 10) {
            null
        } else if (digits[0] < '6' || digits[0] > '9') {
            null
        } else {
            digits
        }
    }
    return result
}

fun pickPhoneNumber(activity: Activity, callback: (String) -> Unit): Boolean {
    var options: List<SimOption> = emptyList()
    // Without the permission, or when no SubscriptionManager is available, options stay empty and
    // the function returns false.
    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
        val subscriptionManager =
            activity.getSystemService(SubscriptionManager::class.java)
        if (subscriptionManager != null) {
            val telephonyManager =
                activity.getSystemService(TelephonyManager::class.java)
            // A throw while listing subscriptions is treated like having none, which falls back to
            // line1Number; a throw reading line1Number leaves no number.
            val subscriptions = runCatching {
                subscriptionManager.activeSubscriptionInfoList
            }.getOrNull() ?: emptyList()
            if (subscriptions.isEmpty()) {
                // A missing TelephonyManager gives null here, which normalizes to null and leaves
                // options empty.
                val normalizedPhoneNumber = normalizePhoneNumber(
                    runCatching { telephonyManager?.line1Number }.getOrNull(),
                )
                if (normalizedPhoneNumber != null) {
                    options = listOf(SimOption(normalizedPhoneNumber, "This phone"))
                }
            } else {
                // The index is the subscription's position in the list and feeds only the fallback
                // label; distinctBy then keeps the first option for each number, so two
                // subscriptions reporting the same number appear once.
                options = subscriptions.mapIndexedNotNull { index, subscriptionInfo ->
                    val number = subscriptionInfo.number
                    val line1Number = if (telephonyManager == null) {
                        null
                    } else {
                        runCatching {
                            telephonyManager
                                .createForSubscriptionId(subscriptionInfo.subscriptionId)
                                ?.line1Number
                        }.getOrNull()
                    }
                    // The subscription's own number wins; its line1Number is used only when the
                    // first does not normalize, and a subscription with neither is dropped by
                    // mapIndexedNotNull.
                    val digits = normalizePhoneNumber(number)
                        ?: normalizePhoneNumber(line1Number)
                    if (digits == null) {
                        null
                    } else {
                        val displayName =
                            subscriptionInfo.displayName?.toString()?.trim() ?: ""
                        // The slot index is zero-based, so slot 0 shows as "SIM 1 · Work" with a
                        // display name of Work, or just "SIM 1" when the name is blank.
                        var label = if (!displayName.isBlank()) {
                            "SIM ${subscriptionInfo.simSlotIndex + 1} · $displayName"
                        } else {
                            "SIM ${subscriptionInfo.simSlotIndex + 1}"
                        }
                        if (label.isBlank()) {
                            label = "SIM ${index + 1}"
                        }
                        SimOption(digits, label)
                    }
                }.distinctBy { it.number }
            }
        }
    }
    // The result says whether a number was or will be delivered; with several options true is
    // returned before the user picks, and cancelling the dialog never calls back.
    return when (options.size) {
        0 -> {
            false
        }

        1 -> {
            callback.invoke(options[0].number)
            true
        }

        else -> {
            val builder = MaterialAlertDialogBuilder(activity)
            // Dialog title (string resource)
            builder.setTitle(2131820726)
            // Each item shows the label and the number on two lines and is built in the same order
            // as options, so the clicked index in SimPickerListener points at the matching option.
            val labels = ArrayList<String>(options.size)
            for (simOption in options) {
                labels.add("${simOption.label}\n${simOption.number}")
            }
            val items = labels.toTypedArray()
            val listener = SimPickerListener(options, callback)
            builder.setItems(items, listener)
            builder.setNegativeButton(
                android.R.string.cancel,
                null,
            )
            builder.create().show()
            true
        }
    }
}
