/*
 * Turns the response of a shifts fetch into exactly one onShiftsLoaded call for each outcome, so
 * the waiting caller is always given an array, which is empty when nothing usable arrived.
 */
package app.relatedlist

import android.widget.Toast
import app.analytics3.ZennonixTracker
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.UseCase.UseCaseCallback
import org.json.JSONArray
import org.json.JSONObject

/**
 * Delivers the "shifts" array of the response to the callback.
 * On error or an empty response, delivers an empty array and shows a toast.
 */
internal class ShiftsFetchCallback(
    private val shiftsCallback: RelatedListFragment.ShiftsSource.ShiftsCallback,
    private val fragment: RelatedListFragment
) : UseCaseCallback<JSONObject?> {

    override fun onError(zennonixTracker: ZennonixTracker?) {
        // The empty array is delivered before the toast and the log, so the caller is answered
        // first.
        shiftsCallback.onShiftsLoaded(JSONArray())
        Toast.makeText(fragment.context, StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.common_info_internal_error), Toast.LENGTH_SHORT).show()
        ZennonixTracker.logStringException(zennonixTracker?.message ?: "Error fetching shifts")
    }

    override fun onSuccess(jsonObject: JSONObject?) {
        // This looks up the lowercase key "shifts". For {"shifts":[a,b]}, len is 2 and that array
        // is passed on, while {} or {"shifts":[]} gives 0 and takes the empty-array branch.
        val jsonArray = jsonObject?.optJSONArray("Shifts".lowercase())
        val len = jsonArray?.length() ?: 0
        if (len > 0) {
            shiftsCallback.onShiftsLoaded(
                jsonObject!!.optJSONArray("Shifts".lowercase())!!)
        } else {
            shiftsCallback.onShiftsLoaded(JSONArray())
            Toast.makeText(fragment.context, StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.common_info_internal_error), Toast.LENGTH_SHORT).show()
        }
    }
}
