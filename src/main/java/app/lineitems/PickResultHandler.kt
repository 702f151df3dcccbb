/*
 * Puts a picked value into an optional text view and logs any exception instead of rethrowing it.
 */
package app.lineitems

import android.widget.TextView
import app.analytics3.ZennonixTracker
import app.lookup.PickListBottomDialog2

class PickResultHandler(private val fieldName: String?, private val textView: TextView?):
    PickListBottomDialog2.PickListener {
    override fun onPickClicked(value: String, id: String) {
        try{
            // A null field name never matches, so only the text is set.
            if(fieldName.equals("tax_name", true) || fieldName.equals("tax_exemption", true) || fieldName.equals("tax_authority", true)) {
                // The three tax fields also keep the picked id in the view tag.
                textView?.tag = id
            }
            textView?.text = value
        }catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }
}
