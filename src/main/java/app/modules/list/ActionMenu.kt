package app.modules.list

import android.content.Context
import androidx.appcompat.widget.ListPopupWindow

/**
 * The list page's drop-down of actions: a ListPopupWindow that opens after the delay set with
 * setDelay (milliseconds), once the tapped toolbar icon has shown its pressed state.
 */
class ActionMenu(context: Context) : ListPopupWindow(context) {
    private var delayMillis = 0L

    fun setDelay(delayMillis: Long) {
        this.delayMillis = delayMillis
    }

    override fun show() {
        val anchor = anchorView
        if (delayMillis <= 0 || anchor == null) {
            super.show()
        } else {
            anchor.postDelayed({ super.show() }, delayMillis)
        }
    }
}
