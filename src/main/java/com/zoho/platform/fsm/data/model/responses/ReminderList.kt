/*
 * Holds one reminder as Gson decodes it, plus the wrapper for a list response. The caller runs
 * updateFromJson with the same response body after Gson parsing, and it gives each reminder its
 * matching raw JSON object.
 */
package com.zoho.platform.fsm.data.model.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.platform.fsm.data.model.offline.source.sub.Info
import app.analytics3.ZennonixTracker
import org.json.JSONObject

class ReminderList : BaseModuleList {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("Reminder_Name")
    var name: String? = null

    @SerializedName("Summary")
    var summary: String? = null

    @SerializedName("Reminder_Status")
    var status: String? = null

    private var rawJson: JSONObject? = null

    override fun getRawJson(): JSONObject = rawJson ?: JSONObject()

    override fun setRawJson(rawJSON: JSONObject) {
        rawJson = rawJSON
    }

    class RemindersResponse {
        @Expose
        @SerializedName("data")
        var remindersList: List<ReminderList> = ArrayList()

        @Expose
        @SerializedName("info")
        var info: Info = Info()

        /** Attaches to each parsed item the raw JSON object at the same index of the response's "data" array. */
        fun updateFromJson(responseJson: String?) {
            try {
                // A null body parses as an empty object and returns early. Malformed text throws
                // here and the outer handler catches it, leaving every reminder's raw JSON unset.
                val jsonObject = JSONObject(responseJson ?: "{}")
                val dataJsonArray = jsonObject.optJSONArray("data")
                if (remindersList.isEmpty() || dataJsonArray == null) {
                    return
                }
                for (index in 0 until remindersList.size) {
                    try {
                        // Each index is guarded on its own, so a data array shorter than the list
                        // fails only the extra reminders.
                        remindersList[index].rawJson = dataJsonArray.getJSONObject(index)
                    } catch (e: Exception) {
                        ZennonixTracker.delegate.e(e)
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.delegate.e(e)
            }
        }
    }
}
