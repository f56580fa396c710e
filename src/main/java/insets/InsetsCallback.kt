/*
 * An insets listener for views that draw edge to edge. It turns the insets of the chosen types
 * into the view's padding.
 */
package insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Pads the view by the insets of [types] (WindowInsetsCompat.Type flags), for screens drawn edge
 * to edge. The insets are passed on unconsumed.
 */
class InsetsCallback(private val types: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(types)
        // All four paddings are replaced, so any padding set in XML on this view is lost.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        // The insets are returned unchanged, so child views still receive them.
        return insets
    }
}
