package com.alderia.app.ui.login

import insets.InsetsCallback

import app.media.MediaHolder
import app.session.SessionStore

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import auth.LoginState

import ui.CardViewBinding

import login.HelpClickListener
import app.login.LoginClickListener


import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.CookieManager
import android.widget.LinearLayout

import com.alderia.app.R
import com.alderia.app.ui.webview.WebViewActivity

import androidx.appcompat.app.AppCompatActivity

/**
 * Sign-in screen. Users who are already signed in are sent straight to [WebViewActivity].
 */
class LoginActivity : AppCompatActivity() {

    lateinit var binding: CardViewBinding
    lateinit var sessionPrefs: SessionStore
    val loginState = LoginState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sessionPrefs = SessionStore(this)
        // Already signed in: open the requested https URL on the dashboard's host, or the
        // dashboard, in the WebView.
        if (sessionPrefs.isConfigured()) {
            // Null here makes the requested URL irrelevant, since isOnHostOf rejects everything
            // against a null base.
            val dashboard = sessionPrefs.baseUrl
            val requested = intent.getStringExtra("extra_start_url")
                ?.takeIf { isOnHostOf(it, dashboard) }
            val start = requested ?: dashboard
            // If both are null, the sign-in form is shown even though the session is configured.
            if (start != null) {
                // Accept and flush cookies before the WebView is opened.
                CookieManager.getInstance().apply {
                    setAcceptCookie(true)
                    flush()
                }
                startActivity(
                    Intent(this, WebViewActivity::class.java)
                        .putExtra("extra_start_url", start)
                )
                // Returning before inflation leaves binding uninitialized, so setLoading must not
                // run on this path.
                finish()
                return
            }
        }

        binding = CardViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Draw behind the system bars and let the root handle the insets.
        val root = binding.root
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(root, InsetsCallback(WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.captionBar()))
        ViewCompat.requestApplyInsets(root)

        binding.button.setOnClickListener(LoginClickListener(this, 0))
        binding.secondView.setOnClickListener(LoginClickListener(this, 1))
        binding.image.setOnClickListener(HelpClickListener())
    }

    companion object {
        /** Whether [url] is an https URL without user info on the same host as [base]. */
        fun isOnHostOf(url: String, base: String?): Boolean {
            // Any backslash rejects the URL before it is parsed.
            if (base == null || url.contains('\\')) return false
            val target = Uri.parse(url)
            val home = Uri.parse(base)
            // A relative or host-less URL has no host and is rejected; a base without a host never
            // matches either.
            val host = target.host ?: return false
            return target.scheme.equals("https", ignoreCase = true) &&
                target.userInfo == null &&
                host.equals(home.host, ignoreCase = true)
        }
    }

    /** Show or hide the loading overlay and lock the buttons while it is shown. */
    fun setLoading(loading: Boolean) {
        binding.container.visibility = if (loading) View.VISIBLE else View.GONE
        // Both buttons stay disabled for as long as the overlay is visible.
        binding.button.isEnabled = !loading
        binding.secondView.isEnabled = !loading
        val dots = (binding.content as MediaHolder).dotsContainer
        if (loading) dots.startLoadingAnimation() else dots.stopLoadingAnimation()
    }

    private fun LinearLayout.startLoadingAnimation() {
        for ((index, id) in intArrayOf(R.id.dot_1, R.id.dot_2, R.id.dot_3).withIndex()) {
            findViewById<View>(id)?.startAnimation(
                AnimationUtils.loadAnimation(context, R.anim.pulse).apply {
                    // Staggers the three dots at 0, 200 and 400 ms.
                    startOffset = (index * 200L)
                }
            )
        }
    }

    private fun LinearLayout.stopLoadingAnimation() {
        for (id in intArrayOf(R.id.dot_1, R.id.dot_2, R.id.dot_3)) {
            // Missing dot views are skipped rather than failing.
            findViewById<View>(id)?.clearAnimation()
        }
    }
}
