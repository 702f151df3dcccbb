/*
 * Writes a value picked in the pick-list dialog into its TextView; when the field's api_name is
 * Transport_Mode, it also asks the activity's view model for the job cost of that value.
 */
package com.zoho.platform.fsm.trips.create

import android.widget.TextView
import app.analytics3.ZennonixTracker
import app.lookup.PickListBottomDialog2
import org.json.JSONObject

internal class TripPickListener(
    private val view: TextView,
    private val fieldData: JSONObject,
    private val activity: NewTripActivity
) : PickListBottomDialog2.PickListener {
    override fun onPickClicked(value: String, id: String) {
        view.text = value
        // Errors are only logged, and the text set above stays in place.
        try {
            if (fieldData.optString("api_name") == "Transport_Mode") {
                activity.viewModel.getJobCostAmount(value)
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

}
