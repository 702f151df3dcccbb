/*
 * Holds one service report as Gson maps it from JSON, together with the raw JSONObject it came
 * from. The nested response class gets its list filled from the "data" array first.
 * populateFromJson must then be given the same JSON text, so each parsed report is paired with its
 * raw object by index. Until that pairing runs, getRawJson returns an empty JSONObject.
 */
package com.zoho.platform.fsm.data.model.responses

import app.analytics3.ZennonixTracker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.platform.fsm.data.model.offline.source.sub.Appointment
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy
import com.zoho.platform.fsm.data.model.offline.source.sub.Info
import com.zoho.platform.fsm.data.model.offline.source.sub.Permissions
import org.json.JSONObject

class ServiceReportsList : BaseModuleList {
    @SerializedName("Company")
    var company: Appointment? = null

    @SerializedName("Appointment")
    var appointment: Appointment? = null

    @SerializedName("Work_Order")
    var workOrder: Appointment? = null

    @SerializedName("Contact")
    var contact: Appointment? = null

    @SerializedName("Problem_Statement")
    var problemStatement: String? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("Config")
    var config: String? = null

    @SerializedName("Status")
    var status: String? = null

    @SerializedName("id")
    var id: String? = null

    @SerializedName("Summary")
    var summary: String? = null

    @SerializedName("Created_By")
    var createdBy: CreatedBy? = null

    @SerializedName("Created_Time")
    var createdTime: String? = null

    /**
     * The JSON key starts with a literal dollar sign; the backslash stops Kotlin from reading it
     * as a string template.
     */
    @SerializedName("\$permissions")
    var permissions: Permissions? = null

    @SerializedName("\$inactive")
    var isInactive: Boolean? = null

    /**
     * Stays null until setRawJson receives a non-null object.
     */
    private var rawJsonValue: JSONObject? = null

    /**
     * While nothing is stored, each call builds a new empty JSONObject, so writes to that fallback
     * are not kept.
     */
    override fun getRawJson(): JSONObject = rawJsonValue ?: JSONObject()

    override fun setRawJson(raw: JSONObject?) {
        // A null argument keeps any raw object stored earlier.
        if (raw != null) {
            rawJsonValue = raw
        }
    }


    class ServiceReportsResponse {
        @Expose
        @SerializedName("data")
        var reportsList: MutableList<ServiceReportsList> = arrayListOf()

        @Expose
        @SerializedName("info")
        var info: Info = Info()

        fun populateFromJson(serviceReportsJson: String?) {
            try {
                // Null input becomes an empty object with no data array, so nothing is paired;
                // malformed text throws and is logged by the outer catch.
                val root = JSONObject(serviceReportsJson ?: "{}")
                val dataArr = root.optJSONArray("data")
                // Pairing is skipped when Gson parsed no reports, or when "data" is missing or not
                // an array.
                if (reportsList.isNotEmpty() && dataArr != null) {
                    // Pairs by position: report 0 gets data[0]. With 3 reports but 2 objects,
                    // getJSONObject(2) throws and is logged. That report keeps its old raw value,
                    // while the first two still get theirs.
                    reportsList.forEachIndexed { index, workOrdersList ->
                        try {
                            workOrdersList.setRawJson(dataArr.getJSONObject(index))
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
