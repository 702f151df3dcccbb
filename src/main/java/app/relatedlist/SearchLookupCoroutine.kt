package app.relatedlist

import android.widget.Toast
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.application.FSM
import org.json.JSONArray
import org.json.JSONObject

/**
 * Loads the lookup options for the module (skills or territories) and delivers them
 * to the callback as id/name pairs.
 */
internal suspend fun searchLookup(
    moduleApiName: String,
    fragment: RelatedListFragment,
    shiftsCallback: RelatedListFragment.ShiftsSource.ShiftsCallback
) {
    // The module is matched case-insensitively. Any module other than Service_Resource_X_Skills
    // loads territories.
    val results = if (moduleApiName.equals("Service_Resource_X_Skills", true)) {
        getRelatedListViewModel(fragment)?.getSkills()
    } else {
        getRelatedListViewModel(fragment)?.getTerritories()
    }

    // Null means no view model or a failed load, which gives an empty array plus a toast. An empty
    // list still delivers an empty array, with no toast.
    if (results != null) {
        // Convert list to JSONArray and deliver via the callback
        val jsonArray = JSONArray()
        for (item in results) {
            val obj = JSONObject()
            obj.put("id", item.optString("id"))
            // Falls back to "Name" when "name" is absent, e.g. {"id":"7","Name":"Welding"} becomes
            // {"id":"7","name":"Welding"}.
            obj.put("name", item.optString("name", item.optString("Name")))
            jsonArray.put(obj)
        }
        shiftsCallback.onShiftsLoaded(jsonArray)
    } else {
        shiftsCallback.onShiftsLoaded(JSONArray())
        Toast.makeText(fragment.context, StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.common_info_internal_error), Toast.LENGTH_SHORT).show()
    }
}
