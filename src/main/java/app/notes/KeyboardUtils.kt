/*
 * Hides and shows the soft keyboard through the system InputMethodManager, as extension functions
 * on Activity, Context, Fragment and View. The Activity and Fragment versions pick a view and pass
 * it to hideKeyboardFromView, which hides by that view's window token. Each hide path reports any
 * exception to ZennonixTracker instead of throwing.
 */
package app.notes

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import app.analytics3.ZennonixTracker

object KeyboardUtils {
    // Check if no view has focus and hide keyboard:
    fun Activity.hideKeyboard() {
        try {
            val focused = currentFocus
            // With nothing focused, a new unattached view stands in so the call still reaches
            // hideKeyboardFromView.
            val view = if (focused == null) View(this) else focused
            hideKeyboardFromView(view)
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    fun Context.hideKeyboardFromView(view: View) {
        try {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    fun Fragment.hideKeyboardForFragment() {
        try {
            // Returns quietly when the fragment has no view or no activity.
            val view = view ?: return
            val context = activity ?: return
            context.hideKeyboardFromView(view)
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Focuses the view and forces the soft keyboard open once the view's queued work has run.
     */
    fun View.showKeyboardAsync() {
        post {
            requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // This toggles, so a keyboard that is already showing gets hidden.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
    }
}
