/*
 * Fetches a bitmap for the phone and shows it in the activity's image; null leaves it unchanged.
 */
package app.drarorex

import com.alderia.app.ui.lead.CreateLeadFromShareActivity
import image.fetchBitmap

class PreviewBitmapLoader(private val phone: String, private val activity: CreateLeadFromShareActivity) {
    suspend fun load() {
        val bitmap = fetchBitmap(activity, phone) ?: return
        activity.binding.image.setImageBitmap(bitmap)
    }
}
