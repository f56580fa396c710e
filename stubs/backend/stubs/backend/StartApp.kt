// Stand-in for the device (Robolectric is the app's host): starts the backend stand-in, launches
// the manifest's launcher activity and prints what its screen shows. Run by the README's start
// command (mvn ... -Dtest=StartApp); not one of the tests.
package stubs.backend

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        Backend.shared
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(launch, 0)?.activityInfo
            ?: error("the manifest has no launcher activity")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<out Activity>
        val activity = Robolectric.buildActivity(type, launch.setClassName(app, info.name)).setup().get()
        println("== ${app.packageName}: ${type.simpleName} ==")
        show(activity.window.decorView, StringBuilder()).lines().filter(String::isNotBlank).forEach(::println)
    }

    private fun show(view: View, out: StringBuilder): String {
        if (view.visibility != View.VISIBLE) return out.toString()
        when (view) {
            is TextInputLayout -> out.append("field   ").append(view.hint).append(": ")
                .append(view.editText?.text ?: "").append('\n')
            is CompoundButton -> out.append("check   [").append(if (view.isChecked) "x" else " ").append("] ").append(view.text).append('\n')
            is Button -> out.append("button  ").append(view.text).append('\n')
            is EditText -> if (view.parent?.parent !is TextInputLayout) out.append("field   ").append(view.hint).append(": ").append(view.text).append('\n')
            is TextView -> if (view.text.isNotBlank()) out.append(if (view.isClickable) "link    " else "text    ").append(view.text).append('\n')
            else -> if (view.contentDescription != null && view !is ViewGroup) out.append("icon    ").append(view.contentDescription).append('\n')
        }
        if (view is ViewGroup && view !is TextInputLayout) {
            for (i in 0 until view.childCount) show(view.getChildAt(i), out)
        }
        return out.toString()
    }
}
