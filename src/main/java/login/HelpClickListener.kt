/*
 * Opens a mail composer to the support address when the help icon is tapped, and shows a toast
 * when no mail app is available.
 */
package login

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast

/** The sign-in screen's help icon: writes to the support address that activates accounts. */
class HelpClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        // ACTION_SENDTO with a mailto URI matches only apps that handle email.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:admin@company.example"))
            .putExtra(Intent.EXTRA_SUBJECT, "Help signing in")
        // Without a mail app the address is shown instead.
        if (runCatching { view.context.startActivity(intent) }.isFailure) {
            Toast.makeText(view.context, "Email admin@company.example for help.", Toast.LENGTH_LONG).show()
        }
    }
}
