/*
 * Acts as a one-shot window focus listener: when the window gains focus and view still holds
 * focus, it shows the soft keyboard.
 */
package app.messages

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

internal class SoftInputFocusListener : ViewTreeObserver.OnWindowFocusChangeListener {

    var view: View? = null

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // view must be set before registration.
        val focusView = checkNotNull(view) { "Focused view must not be null to perform soft input trigger." }

        if (hasFocus && focusView.hasFocus()) {
            val inputMethodManager = focusView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(view, 0)
        }

        // It unregisters after the first callback, even when no keyboard is shown.
        view!!.viewTreeObserver.removeOnWindowFocusChangeListener(this)
    }
}
