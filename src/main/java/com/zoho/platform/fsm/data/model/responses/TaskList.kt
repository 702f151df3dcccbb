/*
 * Holds one task mapped from JSON by Gson, with its raw JSONObject kept alongside.
 * TasksResponse.populateFromJson walks the already filled tasksList and gives each task the "data"
 * array object at the same index. It therefore works only after the list is filled from that same
 * JSON.
 */
package com.zoho.platform.fsm.data.model.responses

import app.analytics3.ZennonixTracker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.platform.fsm.data.model.offline.source.sub.Info
import org.json.JSONObject

class TaskList : BaseModuleList {
    @SerializedName("Name")
    var name: String? = null

    @SerializedName("Summary")
    var summary: String? = null

    @SerializedName("Status")
    var status: String? = null

    @SerializedName("id")
    var id: String? = null

    private var rawJsonValue: JSONObject? = null

    override fun getRawJson(): JSONObject = rawJsonValue ?: JSONObject()

    override fun setRawJson(raw: JSONObject?) {
        // Unlike the service report model, null clears the stored object, and getRawJson then
        // falls back to an empty one.
        rawJsonValue = raw
    }

    class TasksResponse {
        @Expose
        @SerializedName("data")
        var tasksList: MutableList<TaskList> = arrayListOf()

        @Expose
        @SerializedName("info")
        var info: Info = Info()

        fun populateFromJson(tasksJson: String?) {
            try {
                val root = JSONObject(tasksJson ?: "{}")

                val dataArr = root.optJSONArray("data")
                // Skips pairing when no tasks were parsed, or when "data" is absent or not an
                // array.
                if (tasksList.isNotEmpty() && dataArr != null) {
                    // An index past the end of the array throws inside the inner try, so only that
                    // task is skipped and logged.
                    tasksList.forEachIndexed { index, task ->
                        try {
                            task.setRawJson(dataArr.getJSONObject(index))
                        } catch (exInner: Exception) {
                            ZennonixTracker.logException(exInner)
                        }
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
            }

        }
    }
}
