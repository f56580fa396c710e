/*
 * Serves one object under several callback interfaces, where kind and receiver decide what each
 * entry point does. a() runs database work in a transaction, chosen by kind: reading dropped-event
 * counts, purging events older than a cutoff, clearing drop records, or looping over stored items.
 * onActivityResult turns a phone-number picker result into a normalised mobile number, onSuccess
 * and onFailure forward to a stored function or handler, and sendRequest posts a gzipped batch
 * over HttpURLConnection. Each method casts receiver to its own type, so it must be called only on
 * an instance built with a matching receiver.
 */
package B0

import android.app.Activity
import android.util.Log
import android.widget.Toast
import com.google.android.gms.auth.api.identity.Identity
import com.google.firebase.encoders.EncodingException
import com.alderia.app.ui.signup.CompanyRegisterActivity
import handlers.FailureHandler
import sim.picker.normalizePhoneNumber
import sim.picker.pickPhoneNumber
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * Callback that performs one of several actions, selected by [kind].
 */
class h_2(
    @JvmField val kind: Int,
    @JvmField val receiver: Any?
) : D0.b_2<Any?>, OnSuccessListener<Any?>, ActivityResultCallback<Any?>, OnFailureListener {

    /**
     * Every branch opens a transaction and ends it in finally. If setTransactionSuccessful is not
     * reached, for example because a query throws, endTransaction rolls the work back.
     */
    override fun a(): Any? {
        return when (kind) {
            0 -> {
                val store = receiver as C0.i
                // The builder starts with an empty list and an empty string, and it is passed
                // together with the map to the row callback below.
                val metricsBuilder = A.H_2()
                metricsBuilder.h = null
                metricsBuilder.i = ArrayList<Any?>()
                metricsBuilder.j = null
                metricsBuilder.k = ""
                val map = HashMap<Any?, Any?>()
                val database = store.a()
                database.beginTransaction()
                try {
                    // The result of C0.i.u is cast to y0.a_2 and returned only after the commit is
                    // marked.
                    val metrics = C0.i.u(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        A0.b_2(store, map, metricsBuilder, 3)
                    ) as y0.a_2
                    database.setTransactionSuccessful()
                    metrics
                } finally {
                    database.endTransaction()
                }
            }
            1 -> {
                val store = receiver as C0.i
                // With store.i.b() at 1,000,000 and store.k.d at 600,000, the cutoff is 400,000,
                // and only rows with a timestamp below it are counted and deleted.
                val cutoff = store.i.b() - store.k.d
                val database = store.a()
                database.beginTransaction()
                try {
                    // The same argument array feeds both the count query and the delete, so both
                    // use one cutoff inside one transaction.
                    val args = arrayOf(cutoff.toString())
                    val cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            // Each transport's count is reported through store.m with the
                            // MESSAGE_TOO_OLD reason before the rows are deleted.
                            store.m(count.toLong(), y0.c_2.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        cursor.close()
                    }
                    // The number of deleted rows is the value this branch returns.
                    val deleted = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    deleted
                } finally {
                    database.endTransaction()
                }
            }
            2 -> {
                // This receiver is an n_2 whose field i holds the store.
                val store = (receiver as n_2).i as C0.i
                val database = store.a()
                database.beginTransaction()
                try {
                    // Clearing the drop records and stamping last_metrics_upload_ms share one
                    // transaction, so either both changes apply or neither does.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.i.b())
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                null
            }
            else -> {
                val initializer = receiver as p_2
                @Suppress("UNCHECKED_CAST")
                for (context in (initializer.b as C0.i).f(C0.e_2(0)) as Iterable<v0.j>) {
                    // Calls c.a with 1 and false for each item returned by f.
                    initializer.c.a(context, 1, false)
                }
                null
            }
        }
    }

    override fun onActivityResult(o: Any?) {
        val result = o as ActivityResult
        // Cancelled or failed results are ignored.
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val activity = receiver as CompanyRegisterActivity
            // A failure to read the number becomes null, which sends the flow to
            // pickPhoneNumber. The toast appears only when that fallback also returns
            // false.
            val phoneNumber = runCatching {
                Identity.getSignInClient(activity).getPhoneNumberFromIntent(data)
            }.getOrNull()
            // A null from normalizePhoneNumber also leads to the pickPhoneNumber fallback.
            val normalized = phoneNumber?.let { normalizePhoneNumber(it) }
            if (normalized != null) {
                activity.applyMobile(normalized)
            } else if (!pickPhoneNumber(activity, activity::applyMobile)) {
                Toast.makeText(activity, 2131820729, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onSuccess(o: Any?) {
        when (kind) {
            // Kind 6 holds a plain Kotlin function, and every other kind a function that returns a value.
            6 -> {
                @Suppress("UNCHECKED_CAST")
                (receiver as (Any?) -> Unit).invoke(o)
            }
            else -> (receiver as (Any?) -> Any?).invoke(o)
        }
    }

    /**
     * The exception is not passed on, because the handler's onFailure takes no argument.
     */
    override fun onFailure(exception: Exception) {
        (receiver as FailureHandler).onFailure()
    }

    /**
     * Posts a gzip-compressed, encoded batch to the transport backend and maps the outcome
     * to a response: 400 if encoding fails, 500 if no connection can be made.
     */
    @Throws(IOException::class)
    fun sendRequest(o: Any?): t0.c_2 {
        // The request's a is the target URL, b is the payload to encode, and c is an optional API
        // key.
        val request = o as t0.b_2
        val backend = receiver as t0.d_2
        val url = request.a
        val tag = "TRuntime." + "CctTransportBackend"
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val connection = request.a.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend's g field.
        connection.setConnectTimeout(30000)
        connection.setReadTimeout(backend.g)
        connection.setDoOutput(true)
        // Redirects are not followed automatically. A 301, 302 or 307 is returned with its
        // Location so the caller can decide what to do.
        connection.setInstanceFollowRedirects(false)
        connection.setRequestMethod("POST")
        connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.c
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The nested use blocks close the gzip stream before the connection stream, which
            // writes the gzip trailer first.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    backend.a.encode(request.b, BufferedWriter(OutputStreamWriter(stream)))
                }
            }
        } catch (exception: ConnectException) {
            // ConnectException and UnknownHostException are subclasses of IOException, so they
            // must be caught before it. Any other IOException raised while writing is reported as
            // 400.
            z0.a_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", exception)
            return t0.c_2(500, null, 0L)
        } catch (exception: UnknownHostException) {
            z0.a_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", exception)
            return t0.c_2(500, null, 0L)
        } catch (exception: EncodingException) {
            z0.a_2.b("CctTransportBackend", "Couldn't encode request, returning with 400", exception)
            return t0.c_2(400, null, 0L)
        } catch (exception: IOException) {
            z0.a_2.b("CctTransportBackend", "Couldn't encode request, returning with 400", exception)
            return t0.c_2(400, null, 0L)
        }
        // Reading responseCode completes the request and waits for the status line.
        val responseCode = connection.responseCode
        val statusTag = "TRuntime." + "CctTransportBackend"
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        z0.a_2.a("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        z0.a_2.a("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val location = connection.getHeaderField("Location")
            return t0.c_2(responseCode, URL(location), 0L)
        }
        if (responseCode != 200) {
            // Other non-200 codes carry no redirect and a wait of 0.
            return t0.c_2(responseCode, null, 0L)
        }
        connection.inputStream.use { inputStream ->
            val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                GZIPInputStream(inputStream)
            } else {
                inputStream
            }
            stream.use {
                // The a field of the parsed body becomes the next-request wait in milliseconds
                // returned with the 200.
                val nextRequestWaitMillis = u0.n_2.a(BufferedReader(InputStreamReader(it))).a
                return t0.c_2(responseCode, null, nextRequestWaitMillis)
            }
        }
    }
}
