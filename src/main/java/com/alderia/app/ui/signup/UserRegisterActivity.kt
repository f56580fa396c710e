/*
 * Shows the user sign-up form, attaches click handlers to its three tappable views, and gives
 * those handlers hooks to call back into. The hooks are showError for a message, setLoading while
 * a request runs, and navigateToLogin at the end. Every hook reads the binding made in onCreate,
 * so none of them may run before onCreate.
 */
package com.alderia.app.ui.signup

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.media.MediaHolder
import app.signup.UserRegisterClickListener
import com.alderia.app.R
import com.alderia.app.ui.login.LoginActivity
import insets.InsetsCallback
import ui.FormViewBinding

/**
 * Creates the first user of the company in extra_company: full name, email, password and its
 * confirmation.
 */
class UserRegisterActivity : AppCompatActivity() {

    lateinit var binding: FormViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FormViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The layout draws behind the system bars. The insets listener then pads the root back in
        // by the navigation-bar and caption-bar sizes, and requestApplyInsets runs that padding
        // pass straight away.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsCallback(WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.captionBar()))
        ViewCompat.requestApplyInsets(binding.root)

        // Each view gets its own listener instance, built with this activity and a distinct int
        // from 0 to 2.
        binding.primaryButton.setOnClickListener(UserRegisterClickListener(this, 0))
        binding.secondaryButton.setOnClickListener(UserRegisterClickListener(this, 1))
        binding.iconView.setOnClickListener(UserRegisterClickListener(this, 2))
    }

    fun showError(message: String) {
        binding.title.text = message
        binding.title.visibility = View.VISIBLE
    }

    /** Show or hide the loading overlay and lock the buttons while it is shown. */
    fun setLoading(loading: Boolean) {
        binding.container.visibility = if (loading) View.VISIBLE else View.GONE
        binding.primaryButton.isEnabled = !loading
        binding.secondaryButton.isEnabled = !loading
        val dots = (binding.content as MediaHolder).dotsContainer
        // While loading, each dot pulses with a start offset of its index times 200 ms (0, 200 and
        // 400 ms), which staggers the three dots. When loading stops, each dot's animation is
        // cleared.
        for ((index, id) in intArrayOf(R.id.dot_1, R.id.dot_2, R.id.dot_3).withIndex()) {
            // A dot id that is missing from the container is skipped instead of failing.
            val dot = dots.findViewById<View>(id) ?: continue
            if (loading) {
                dot.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pulse).apply { startOffset = index * 200L })
            } else {
                dot.clearAnimation()
            }
        }
    }

    /** Back to the sign-in screen, clearing the task. */
    fun navigateToLogin() {
        // NEW_TASK together with CLEAR_TASK empties the task, so pressing Back on the sign-in
        // screen cannot return to this form.
        startActivity(
            Intent(this, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }
}
