/*
 * Looks up a contact photo by phone number on the IO dispatcher. The lookup has two steps: first a
 * PhoneLookup query for the photo URI, then opening and decoding that URI.
 */
package image

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.ContactsContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The photo of the contact that has [phone], or null when there is none or contacts can't be read. */
suspend fun fetchBitmap(context: Context, phone: String): Bitmap? = withContext(Dispatchers.IO) {
    // Without contacts permission it returns early, before any query could throw a
    // SecurityException.
    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
        return@withContext null
    }
    runCatching {
        // Uri.encode keeps a number such as "+91 98765 43210" intact as a single path segment.
        val lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone))
        val photo = context.contentResolver.query(
            lookup, arrayOf(ContactsContract.PhoneLookup.PHOTO_URI), null, null, null,
        )?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null } ?: return@runCatching null
        // A missing stream gives null. Any exception in the lookup or decode is turned into null
        // by getOrNull.
        context.contentResolver.openInputStream(Uri.parse(photo))?.use(BitmapFactory::decodeStream)
    }.getOrNull()
}
