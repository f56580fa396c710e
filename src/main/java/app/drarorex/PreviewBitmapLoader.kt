package app.drarorex

import com.alderia.app.ui.lead.CreateLeadFromShareActivity
import image.fetchBitmap

class PreviewBitmapLoader(private val phone: String, private val activity: CreateLeadFromShareActivity) {
    suspend fun load() {
        // With no bitmap, the current icon is left unchanged.
        val bitmap = fetchBitmap(phone) ?: return
	activity.binding.icon.setImageBitmap(bitmap)

    }
}
