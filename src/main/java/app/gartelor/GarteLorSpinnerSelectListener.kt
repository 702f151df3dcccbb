/*
 * Handles a pick in the searchable spinner: closes the popup, finds the first job sheet whose id
 * equals the picked id, and hands it to the callback and its name to the text view. An unknown id
 * passes null to both rather than being ignored.
 */
package app.gartelor

import android.widget.PopupWindow
import android.widget.TextView
import app.callback.ResultCallback
import app.ui.spinner.SearchableSpinnerAdapter
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceGarteLor

class GarteLorSpinnerSelectListener(
    popupWindow: PopupWindow,
    jobSheets: List<ServiceGarteLor>,
    callback: ResultCallback<ServiceGarteLor?>,
    supportingView: TextView
) : SearchableSpinnerAdapter.OnItemSelectedListener {

    private val popupWindow = popupWindow
    private val jobSheets = jobSheets
    val callback = callback
    private val supportingView = supportingView

    override fun onItemSelected(itemId: String) {
        popupWindow.dismiss()

        val selected = jobSheets.firstOrNull { garteLor -> garteLor.id == itemId }
        callback.onSuccess(selected)
        supportingView.setText(selected?.name)
    }

}
