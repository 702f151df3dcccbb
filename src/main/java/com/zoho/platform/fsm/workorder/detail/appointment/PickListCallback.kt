/*
 * Handles a pick-list selection. It shows the picked value in the text view, and for the lead
 * spinner it also stores the picked id in the appointment record.
 */
package com.zoho.platform.fsm.workorder.detail.appointment

import android.widget.TextView
import app.analytics3.ZennonixTracker
import app.lookup.PickListBottomDialog2
import com.zoho.platform.fsm.R
import logging.Logger

class PickListCallback(private val logEntry: Logger.LogEntry, private val textView: TextView?, private val activity: CreateAppointmentActivity) : PickListBottomDialog2.PickListener {
  override fun onPickClicked(value: String, id: String) {
    try {
      logEntry.log("OnPickClickCallback onPickClicked Selected value: " + value + ", ID: " + id)
      textView?.text = value

      // A null textView gives a null id, so the record is left untouched in that case.
      if (textView?.id == R.id.lead_spinner) activity.viewModel14?.apptRecordData?.put("Lead", id)
    } catch (e: Exception) {
      // Errors are logged and tracked but not rethrown, so the dialog's caller never sees them.
      logEntry.error("Error in onPickClicked: " + e.message, e)
      ZennonixTracker.e(e)
    }
  }
}
