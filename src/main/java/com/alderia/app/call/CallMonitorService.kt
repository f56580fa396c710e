/*
 * Runs a foreground monitor for one call per start command and hands over to CallMonitor.endCall
 * once that call goes idle. Each plain start resets the flags, increments monitorCycle,
 * re-registers a telephony listener, and schedules a 750 ms audio-mode poll and a 60 s timeout.
 * The poll and the initial state check both feed onCallStateChanged. RINGING or OFFHOOK marks the
 * call started and cancels the timeout. The first IDLE after that stops the poll and calls endCall
 * 1.5 s later. Two intent actions skip all of this: one opens the feedback form and stops the
 * service, the other clears the session and stops it.
 */
package com.alderia.app.call

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.util.Log
import androidx.core.app.NotificationCompat
import com.alderia.app.R
import compat.ForegroundCompat
import app.call.feedback.PhoneStateCallListener
import app.call.feedback.TelephonyCallStateListener
import app.call.feedback.CallSession

/**
 * Foreground service that watches the phone's call state and opens the full-screen
 * feedback form once the monitored call ends.
 */
class CallMonitorService : Service() {

    val handler = Handler(Looper.getMainLooper())
    lateinit var telephonyManager: TelephonyManager
    lateinit var audioManager: AudioManager
    var telephonyCallback: TelephonyCallback? = null
    var phoneStateListener: PhoneStateCallListener? = null
    /**
     * Set by RINGING or OFFHOOK. An IDLE ends the call only once this is true, and the timeout
     * abandons only while it is false.
     */
    var callStarted = false
    /**
     * Once true, the poll stops rescheduling and later IDLE states are ignored until the next
     * plain start resets it.
     */
    var sessionAbandoned = false

    /**
     * Incremented on each plain start. Its value at call end is captured and passed to endCall, so
     * calls after a newer start get a different number.
     */
    var monitorCycle = 0
    var lastCallState = TelephonyManager.CALL_STATE_IDLE
    /**
     * Last audio-mode reading. The poll reacts only when the mode differs from it, and it is not
     * reset between starts.
     */
    var inCallAudio = false
    var monitorStartTime = 0L

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        lastCallState = runCatching { telephonyManager.callState }.getOrDefault(TelephonyManager.CALL_STATE_IDLE)
        // Sets the poll's baseline, so an audio mode already in a call at creation does not count
        // as a change.
        inCallAudio = isInCallMode()
        Log.i("CallMonitor", "onCreate initialState=$lastCallState inCallAudio=$inCallAudio")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Opens the form, then stops the service. NOT_STICKY keeps the system from restarting it
        // for this action.
        if (intent?.action == "com.alderia.app.action.SHOW_CALL_FEEDBACK") {
            launchFeedbackActivity()
            stopSelf()
            return START_NOT_STICKY
        }

        if (intent?.action == "com.alderia.app.action.ABANDON_CALL_MONITOR") {
            abandonSession("explicit abandon")
            return START_NOT_STICKY
        }

        // Reset on each start, so an ended or abandoned earlier cycle does not block detection of
        // the next call.
        sessionAbandoned = false
        callStarted = false
        monitorCycle += 1
        monitorStartTime = System.currentTimeMillis()
        val channelName = getString(R.string.notification_channel_monitor)
        createChannel("call_monitor", NotificationManager.IMPORTANCE_LOW, channelName)

        val notification = NotificationCompat.Builder(this, "call_monitor")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.notification_monitor_title))
            .setContentText(getString(R.string.notification_monitor_text))
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setCategory(Notification.CATEGORY_SERVICE)
            .build()

        // From API 34 the foreground start goes through ForegroundCompat; earlier releases call
        // startForeground directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ForegroundCompat.startForeground(this, notification)
        } else {
            startForeground(4201, notification)
        }
        // Drops any listener from a previous start, so repeated start commands never leave two
        // registered.
        unregisterCallStateListener()

        // TelephonyCallback exists from API 31; older releases use the deprecated
        // PhoneStateListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            telephonyCallback = TelephonyCallStateListener(this, 0)
            telephonyManager.registerTelephonyCallback(mainExecutor, telephonyCallback!!)
        } else {
            val listener = PhoneStateCallListener(this, 0)
            phoneStateListener = listener
            @Suppress("DEPRECATION")
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
        }

        // Removing before posting keeps exactly one pending poll and one pending timeout, even
        // after repeated starts.
        handler.removeCallbacks(pollRunnable)
        handler.removeCallbacks(timeoutRunnable)
        handler.postDelayed(pollRunnable, 750L)
        handler.postDelayed(timeoutRunnable, 60_000L)

        // A call already ringing or off-hook at start is counted at once instead of waiting for a
        // change.
        val initialState = runCatching { telephonyManager.callState }.getOrDefault(TelephonyManager.CALL_STATE_IDLE)
        if (initialState == TelephonyManager.CALL_STATE_RINGING || initialState == TelephonyManager.CALL_STATE_OFFHOOK) {
            onCallStateChanged(initialState)
        }

        Log.i("CallMonitor", "monitor cycle=$monitorCycle started")
        // If the system kills and recreates the service, it delivers a null intent, which takes
        // the plain-start path above.
        return START_STICKY
    }

    /**
     * Cancels both pending runnables and the listener, so nothing fires after destruction.
     */
    override fun onDestroy() {
        handler.removeCallbacks(pollRunnable)
        handler.removeCallbacks(timeoutRunnable)
        unregisterCallStateListener()
        super.onDestroy()
    }

    /**
     * NEW_TASK is needed to start an activity from a service context. CLEAR_TOP with SINGLE_TOP
     * reuses an existing form at the top of its task instead of stacking another. A failed start
     * is logged and swallowed.
     */
    fun launchFeedbackActivity() {
        val launchIntent = Intent(this, CallFeedbackActivity::class.java).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP,
        )

        runCatching { startActivity(launchIntent) }
            .onFailure { Log.w("CallMonitor", "startActivity failed (notification full-screen should cover it)", it) }
    }

    fun onCallStateChanged(state: Int) {
        val session = CallSession.current
        when (state) {
            TelephonyManager.CALL_STATE_RINGING -> {
                callStarted = true
                handler.removeCallbacks(timeoutRunnable)
            }
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                callStarted = true
                handler.removeCallbacks(timeoutRunnable)
                // connectedAtMillis is set only while still 0, so later OFFHOOK reports, including
                // those from the poll, keep the first connect time.
                if (session != null && session.connectedAtMillis == 0L) {
                    session.connectedAtMillis = System.currentTimeMillis()
                }
            }
            TelephonyManager.CALL_STATE_IDLE -> {
                // Acts once per cycle. An IDLE before any call started, or after the end was
                // already handled, does nothing.
                if (callStarted && !sessionAbandoned) {
                    sessionAbandoned = true
                    // Captured now because monitorCycle may change before the delayed endCall
                    // runs.
                    val current = monitorCycle
                    handler.removeCallbacks(pollRunnable)
                    handler.removeCallbacks(timeoutRunnable)
                    Log.i("CallMonitor", "call ended -> verify against CRM lead before feedback")
                    handler.postDelayed({
                        CallMonitor.endCall(this, current)
                    }, 1_500L)
                }
            }
        }
    }

    // Backstop for the telephony listener: infers call start/end from the audio mode.
    val pollRunnable = object : Runnable {
        // Example: the audio mode switching to IN_CALL reports OFFHOOK, and switching back reports
        // IDLE. That IDLE ends the call only if callStarted is set.
        override fun run() {
            if (sessionAbandoned) return
            val inCallAudio = isInCallMode()
            if (inCallAudio != this@CallMonitorService.inCallAudio) {
                this@CallMonitorService.inCallAudio = inCallAudio
                // The state change is posted rather than called inline, so it runs after this poll
                // pass and its rescheduling finish.
                handler.post {
                    onCallStateChanged(
                        if (inCallAudio) {
                            TelephonyManager.CALL_STATE_OFFHOOK
                        } else {
                            TelephonyManager.CALL_STATE_IDLE
                        },
                    )
                }
            }
            handler.postDelayed(this, 750L)
        }
    }

    /**
     * Both the regular in-call mode and communication mode count as a call. A failed read counts
     * as normal mode.
     */
    fun isInCallMode(): Boolean {
        val mode = runCatching { audioManager.mode }.getOrDefault(AudioManager.MODE_NORMAL)
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION
    }

    /**
     * Runs 60 s after a start. RINGING or OFFHOOK removes it, so it abandons only when no call was
     * ever seen.
     */
    val timeoutRunnable = Runnable {
        if (!sessionAbandoned && !callStarted) {
            abandonSession("call never started")
        }
    }

    /**
     * A repeat call after an abandon, with no session left, just stops the service. Otherwise it
     * stops both timers, clears CallSession.current, cancels notification 4202 (the same ID the
     * feedback form cancels) and stops the service.
     */
    fun abandonSession(reason: String) {
        if (sessionAbandoned && CallSession.current == null) {
            stopSelf()
            return
        }
        sessionAbandoned = true
        Log.i("CallMonitor", "abandon session: $reason")
        handler.removeCallbacks(pollRunnable)
        handler.removeCallbacks(timeoutRunnable)
        CallSession.current = null
        runCatching { getSystemService(NotificationManager::class.java).cancel(4202) }
        stopSelf()
    }

    /**
     * Every unregister failure is swallowed and both fields are cleared regardless, so
     * onStartCommand and onDestroy can both call it repeatedly.
     */
    fun unregisterCallStateListener() {
        telephonyCallback?.let {
            runCatching { telephonyManager.unregisterTelephonyCallback(it) }
        }
        telephonyCallback = null
        phoneStateListener?.let {
            @Suppress("DEPRECATION")
            runCatching {
                telephonyManager.listen(it, PhoneStateListener.LISTEN_NONE)
            }
        }
        phoneStateListener = null
    }

    /**
     * Creates the channel only when it is absent, so later calls never change an existing
     * channel's name or importance. Badges are off, and the lock screen shows it publicly.
     */
    fun createChannel(id: String, importance: Int, name: String) {
        val manager = getSystemService(NotificationManager::class.java)
        if (manager.getNotificationChannel(id) == null) {
            val channel = NotificationChannel(id, name, importance)
            channel.description = name
            channel.setShowBadge(false)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            manager.createNotificationChannel(channel)
        }
    }
}
