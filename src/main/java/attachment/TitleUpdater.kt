/*
 * Shows a title in a TextView and keeps the current text when the title is null or empty.
 */
package attachment

import android.widget.TextView
import sync2.SyncTarget

internal class TitleUpdater(private val textView: TextView) {

    fun setTitle(title: String?, zimDataSourceType: SyncTarget) {
        if (!title.isNullOrEmpty()) {
            textView.text = title
        }
    }
}
