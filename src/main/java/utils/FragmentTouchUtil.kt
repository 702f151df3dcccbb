package utils

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/** What a detail screen does with a touch while an editing fragment is on top. */
object FragmentTouchUtil {

    /** The fragment's focused field gives up its focus and the soft keyboard closes. */
    @JvmStatic
    fun handleTouch(fragment: Fragment) {
        val view = fragment.view ?: return
        view.findFocus()?.clearFocus()
        val keyboard = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        keyboard?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
