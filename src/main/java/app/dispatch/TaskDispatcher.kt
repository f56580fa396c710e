/*
 * Runs one of many small jobs on a target object, chosen by an integer tag. Each instance pairs a
 * tag with a target, and run() switches on the tag. Each branch casts target to the type its job
 * needs, so a tag paired with the wrong target type throws a ClassCastException when run. The jobs
 * include recreating an activity through a reflective relaunch on older API levels, checking the
 * newest call-log entry to send a phone lead, loading emoji font metadata and reporting the result
 * to a callback, stopping a monitor service, and small UI updates. Any tag outside the named
 * constants falls through to showing the soft keyboard for a View target.
 */
package app.dispatch

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Trace
import android.provider.CallLog
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView
import androidx.lifecycle.Lifecycle
import app.activity.HostComponent
import app.activity.PendingRunnableHolder
import app.call.ClearIconDelegate
import app.call.PopupMenuHolder
import app.compat.Permissions
import app.emoji.FontMetadataLoader
import app.executor.SerialTaskExecutor
import app.fonts.TypefaceFactory
import app.lead.CallLogMatch
import app.lead.LeadApi
import app.lead.LeadNotificationCallback
import app.sheet.SideSheetDialogCache
import app.support.LoaderCallback
import app.util.CompatUtils
import app.work.ProcessorTask
import app.work.TaskProcessor
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.installations.FirebaseInstallations
import com.alderia.app.call.CallFeedbackActivity
import com.alderia.app.call.CallMonitorService
import com.alderia.app.lead.RecentCallLogMonitorService
import com.alderia.app.lead.RecentCallMonitorService
import com.alderia.app.ui.signup.CompanyRegisterActivity

/**
 * Single `Runnable` that runs one of several small posted tasks. The [tag] picks the
 * task and [target] holds the object it works on.
 */
class TaskDispatcher(
    val tag: Int,
    val target: Any?,
) : Runnable {

    override fun run() {
        when (tag) {
            TAG_RECREATE_ACTIVITY -> {
                val activity = target as Activity
                // A finishing activity is left alone, so a recreate posted after finish() does
                // nothing.
                if (!activity.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    // From API 28 on, the plain recreate() is used with no reflection.
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
                        // Before API 28 the activity is relaunched through reflection;
                        // any failure falls back to a plain recreate().
                        val isApi26Or27 = sdk == 26 || sdk == 27
                        // The reflective path needs requestRelaunchMethod only on API 26 and 27,
                        // and needs at least one of the two performStop methods on every level;
                        // for example, on API 27 with no relaunch method found, it goes straight
                        // to the plain recreate() at the end.
                        val relaunchMethod = ActivityRecreation.requestRelaunchMethod
                        if ((!isApi26Or27 || relaunchMethod != null) &&
                            (ActivityRecreation.performStopMethod2 != null ||
                                ActivityRecreation.performStopMethod3 != null)
                        ) {
                            try {
                                // A null token or activity thread skips the reflective path and
                                // reaches the plain recreate() after the try block.
                                val token = ActivityRecreation.tokenField.get(activity)
                                if (token != null) {
                                    val activityThread = ActivityRecreation.mainThreadField.get(activity)
                                    if (activityThread != null) {
                                        val application = activity.application
                                        val callbacks = RecreateLifecycleCallbacks(activity)
                                        // The callbacks are registered and their first paired task
                                        // is posted before the relaunch or recreate is triggered.
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        val handler = ActivityRecreation.mainHandler
                                        handler.post(PairedTaskDispatcher(callbacks, 0, token))
                                        try {
                                            if (isApi26Or27) {
                                                relaunchMethod.invoke(
                                                    activityThread, token, null, null, 0, false,
                                                    null, null, false, false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            // This post sits in a finally block, so the follow-up
                                            // task is queued even when invoke or recreate throws.
                                            handler.post(PairedTaskDispatcher(application, callbacks, 1, false))
                                        }
                                        // The early return keeps the activity from being recreated
                                        // a second time by the fallback below.
                                        return
                                    }
                                }
                            } catch (e: Throwable) {
                                // Handled by the plain recreate() below.
                            }
                        }
                        activity.recreate()
                    }
                }
            }
            TAG_PROCESSOR_TASK -> {
                val processor = target as TaskProcessor
                val task = ProcessorTask(3, processor)
                (processor.executor as SerialTaskExecutor).execute(task)
            }
            TAG_APPLY_SIDE_SHEET_TARGET -> {
                val state = target as SideSheetDialogCache
                // settling is cleared first, so a later post can be scheduled again whatever this
                // run decides.
                state.settling = false
                val behavior = state.pendingTarget as SideSheetBehavior<*>
                val viewDragHelper: androidx.customview.widget.ViewDragHelper? = null // SideSheetBehavior keeps its drag helper package-private: no public API reaches it
                if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                    state.applyFadeSettings(state.targetState)
                } else if (behavior.state == 2) {
                    // When the behavior still reports state 2, the stored targetState is applied
                    // to it.
                    behavior.setState(state.targetState)
                }
            }
            TAG_ANIMATE_CLEAR_ICON -> {
                (target as ClearIconDelegate).animateIcon(true)
            }
            TAG_MENU_VISIBILITY -> {
                val menu = target as PopupMenuHolder
                // The dropdown's current showing state is pushed to setPopupVisible and then
                // remembered in wasShowing for the next check.
                val expanded = menu.dropdown.isPopupShowing
                menu.setPopupVisible(expanded)
                menu.wasShowing = expanded
            }
            TAG_LAYOUT_INVALIDATE -> {
                (target as TextInputLayout)
                    .editText?.requestLayout()
            }
            TAG_SCROLL_FEEDBACK_TO_TOP -> {
                ((target as CallFeedbackActivity).binding.content as ScrollView)
                    .scrollTo(0, 0)
            }
            TAG_END_CALL_SESSION -> {
                val service = target as CallMonitorService
                // The session is abandoned at most once, and only when the call never started.
                if (!service.sessionAbandoned && !service.callStarted) {
                    service.abandonSession("call never connected (SIM picker cancelled or dial aborted)")
                }
            }
            TAG_RECENT_LEAD_CALLLOG_RECHECK -> {
                val service = target as RecentCallLogMonitorService
                // Without READ_CALL_LOG the recheck ends silently and sends nothing.
                if (Permissions.checkSelf(service, Manifest.permission.READ_CALL_LOG)
                    != PackageManager.PERMISSION_GRANTED
                ) return
                // Any exception from the query, a null cursor or an empty log becomes null and
                // ends the recheck; the DATE DESC order makes the first row the newest call.
                val match = runCatching {
                    service.contentResolver.query(
                        CallLog.Calls.CONTENT_URI,
                        arrayOf(
                            CallLog.Calls.NUMBER,
                            CallLog.Calls.CACHED_NAME,
                            CallLog.Calls.DATE,
                            CallLog.Calls.TYPE
                        ),
                        null,
                        null,
                        "${CallLog.Calls.DATE} DESC"
                    )?.use { cursor ->
                        if (!cursor.moveToFirst()) return@use null
                        // Missing columns fall back to defaults: an empty number, a null name
                        // (also for a blank one), a date of 0 and a type of 0. A date of 0 always
                        // fails the time check below.
                        CallLogMatch(
                            number = cursor.getColumnIndex(CallLog.Calls.NUMBER)
                                .let { index -> if (index >= 0) cursor.getString(index) else null }
                                ?: "",
                            name = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)
                                .let { index -> if (index >= 0) cursor.getString(index) else null }
                                ?.takeIf { it.isNotBlank() },
                            dateMillis = cursor.getColumnIndex(CallLog.Calls.DATE)
                                .let { index -> if (index >= 0) cursor.getLong(index) else 0L },
                            type = cursor.getColumnIndex(CallLog.Calls.TYPE)
                                .let { index -> if (index >= 0) cursor.getInt(index) else 0 }
                        )
                    }
                }.getOrNull() ?: return
                // Only calls made at most 30 s before monitoring started count.
                val minCallMillis = service.startTimeMillis - 30_000L
                // For example, with startTimeMillis 1,000,000 the cutoff is 970,000, so a call
                // dated 969,999 is ignored.
                if (match.dateMillis < minCallMillis) return
                // Only digits are kept, then the last ten; "+1 (555) 123-4567" gives 15551234567,
                // which becomes 5551234567.
                val phone = match.number
                    .filter(Char::isDigit)
                    .let { digits -> if (digits.length > 10) digits.takeLast(10) else digits }
                // Numbers with fewer than ten digits, such as 12345, are dropped.
                if (phone.length < 10) return
                // The notification callback is bound to this service, phone and match, so it can
                // show the lead once the send completes.
                LeadApi.sendPhoneLead(
                    service,
                    phone,
                    LeadNotificationCallback(service, phone, match)::showNotification
                )
            }
            TAG_RECENT_LEAD_FINISH -> {
                Log.i("RecentCallMonitor", "Stopping recent-call monitor after timeout")
                val service = target as RecentCallMonitorService
                // The handled flag makes the stop happen once. Both pending runnables are removed,
                // so neither the poll nor the timeout fires after stopSelf().
                if (!service.handled) {
                    service.handled = true
                    service.handler.removeCallbacks(service.callLogPollRunnable)
                    service.handler.removeCallbacks(service.timeoutRunnable)
                    service.stopSelf()
                }
            }
            TAG_REGISTER_LOADING_DONE -> {
                (target as CompanyRegisterActivity).setLoading(false)
            }
            TAG_EMOJI_FONT_LOAD -> {
                val loader = target as FontMetadataLoader
                // A loader whose callback is already null loads nothing, and the return leaves
                // run() entirely.
                synchronized(loader.lock) {
                    if (loader.callback == null) return
                }
                // Any Throwable from the load becomes the error passed to onFailed. The success
                // path returns early, so the failure block runs only after a throw.
                val error: Throwable = try {
                    val fontInfo = loader.retrieveFontInfo()
                    val resultCode = fontInfo.resultCode
                    if (resultCode == 2) {
                        // Only takes and releases the lock.
                        synchronized(loader.lock) {}
                    }
                    // Any result code other than 0 is turned into an exception and reported
                    // through onFailed.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    val metadata = try {
                        // Each trace section is closed in a finally block, so a throw while
                        // building the typeface or metadata does not leave a section open.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        CompatUtils.beginTraceSection("TypefaceCompat.createFromFontInfo")
                        val typeface = try {
                            TypefaceFactory.impl.createFromFontInfo(loader.context, arrayOf(fontInfo), 0)
                        } finally {
                            Trace.endSection()
                        }
                        val buffer = LoaderCallback.mmap(loader.context, fontInfo.uri)
                        // A file that cannot be mapped, or a typeface that could not be created,
                        // counts as a load failure.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            EmojiMetadata(typeface, CompatUtils.readMetadata(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The callback is read again under the lock, so a callback cleared during the
                    // load is not called.
                    synchronized(loader.lock) {
                        loader.callback?.onLoaded(metadata)
                    }
                    // cleanUp() runs after success here and after failure below, so it follows
                    // every load that gets past the initial check.
                    loader.cleanUp()
                    return
                } catch (e: Throwable) {
                    e
                }
                synchronized(loader.lock) {
                    loader.callback?.onFailed(error)
                }
                loader.cleanUp()
            }
            TAG_PROCESS_LIFECYCLE_PAUSE_STOP -> {
                val owner = target as androidx.lifecycle.F_2
                val registry = owner.m
                // ON_PAUSE is passed to the registry only when i is zero. ON_STOP follows only
                // when h is also zero and j has been set, either just now or by an earlier run.
                if (owner.i == 0) {
                    owner.j = true
                    registry.d(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.h == 0 && owner.j) {
                    registry.d(Lifecycle.Event.ON_STOP)
                    owner.k = true
                }
            }
            TAG_RUN_PENDING_RUNNABLE -> {
                val holder = target as PendingRunnableHolder
                val pending = holder.currentRunnable
                // The runnable runs once and is then cleared. If run() throws, currentRunnable
                // stays set.
                if (pending != null) {
                    pending.run()
                    holder.currentRunnable = null
                }
            }
            TAG_HOST_POSTED -> {
                HostComponent.runPosted(target as HostComponent)
            }
            TAG_TIME_PICKER_UPDATE -> {
                (target as com.google.android.material.timepicker.e_2).m()
            }
            TAG_INSTALLATIONS_TASK -> {
                FirebaseInstallations.d(target as FirebaseInstallations)
            }
            TAG_CAROUSEL_REFRESH -> {
                (target as CarouselLayoutManager).requestLayout()
            }
            else -> {
                (target as View).apply {
                    // Every unlisted tag, not just the intended one, reaches this branch, so its
                    // target must be a View.
                    val imm = context.getSystemService(InputMethodManager::class.java)
                    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        }
    }

    /**
     * Tag values 0 to 17 select named branches; any other value, such as 18 or -1, reaches the
     * else branch in run().
     */
    companion object {

        const val TAG_RECREATE_ACTIVITY = 0

        const val TAG_PROCESSOR_TASK = 1

        const val TAG_APPLY_SIDE_SHEET_TARGET = 2

        const val TAG_ANIMATE_CLEAR_ICON = 3

        const val TAG_MENU_VISIBILITY = 4

        const val TAG_LAYOUT_INVALIDATE = 5

        const val TAG_SCROLL_FEEDBACK_TO_TOP = 6

        const val TAG_END_CALL_SESSION = 7

        const val TAG_RECENT_LEAD_CALLLOG_RECHECK = 8

        const val TAG_RECENT_LEAD_FINISH = 9

        const val TAG_REGISTER_LOADING_DONE = 10

        const val TAG_EMOJI_FONT_LOAD = 11

        const val TAG_PROCESS_LIFECYCLE_PAUSE_STOP = 12

        const val TAG_RUN_PENDING_RUNNABLE = 13

        const val TAG_HOST_POSTED = 14

        const val TAG_TIME_PICKER_UPDATE = 15

        const val TAG_INSTALLATIONS_TASK = 16

        const val TAG_CAROUSEL_REFRESH = 17
    }
}
