package v8

import android.view.View
import android.widget.TextView

/** Shows a view only when it has text to show (the blocked-transition banner's message and icon). */
object LayoutUtils {

    /** Empty or null text hides the view; otherwise it shows, and a text view takes the text. */
    @JvmStatic
    fun setTextOrHide(view: View, text: CharSequence?) {
        if (text.isNullOrEmpty()) {
            view.visibility = View.GONE
            return
        }
        if (view is TextView) view.text = text
        view.visibility = View.VISIBLE
    }
}
