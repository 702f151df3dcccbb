/*
 * Writes the picked value into the given TextView and ignores the picked id.
 */
package timesheet

import android.widget.TextView
import app.lookup.PickListBottomDialog2

internal class TextViewPickListener(private val view: TextView) : PickListBottomDialog2.PickListener {
    override fun onPickClicked(value: String, id: String) {
        view.text = value
    }
}
