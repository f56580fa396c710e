/*
 * Shared helpers for these Robolectric tests: they reset Backend, reach the app and its
 * preferences, seed a session, wait on the main looper and replay a page load over the network.
 */
package com.alderia.app

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.webkit.CookieManager
import java.time.Duration
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend

/** The backend stand-in, emptied for each test. */
fun freshBackend(): Backend = Backend.shared.also { it.reset() }

fun appContext(): Context = RuntimeEnvironment.getApplication()

/** The app's "alderia_prefs" preferences. */
fun appPrefs(): SharedPreferences = appContext().getSharedPreferences("alderia_prefs", Context.MODE_PRIVATE)

/** Signs a seeded user in the way a finished sign-in leaves the app. */
fun storeSession(company: String, token: String) {
    // commit() writes synchronously, so an activity built right after sees the session.
    appPrefs().edit().putString("company", company).putString("api_token", token).commit()
}

/**
 * Runs the main looper until [done] holds; work on other threads (the network) gets up to 10 s.
 * Each round moves the looper's clock on by [stepMs], for work posted with a delay.
 */
fun waitFor(stepMs: Long = 0, done: () -> Boolean) {
    // The 10 s limit is wall-clock time, so it covers real network threads rather than looper
    // time.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // With the default step of 0 only tasks already due run; waitFor { true } uses this to run
        // posted work once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        if (done()) return
        check(System.currentTimeMillis() < end) { "condition not met in 10 s" }
        // The sleep gives background threads time to post their results before the next round.
        Thread.sleep(20)
    }
}

/**
 * Plays the WebView's page load (Robolectric's WebView loads nothing): GETs [url] from the backend
 * stand-in and stores the cookies it sets in the WebView's CookieManager for that URL.
 */
fun loadPage(url: String): Int = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
    response.headers("Set-Cookie").forEach { CookieManager.getInstance().setCookie(url, it) }
    response.code
}
