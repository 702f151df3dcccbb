/*
 * Gson models for an equipment response, where EquipmentsResponse carries paging info and the
 * typed "data" list, and applyRawJsonArray has to run after parsing to give each EquipmentsList
 * the matching raw JSONObject from the same response text.
 */
package com.zoho.platform.fsm.data.model.responses

import app.analytics3.ZennonixTracker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy
import com.zoho.platform.fsm.data.model.offline.source.sub.Info
import com.zoho.platform.fsm.data.model.offline.source.sub.Permissions
import org.json.JSONObject

class EquipmentsList : BaseModuleList {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("Type")
    var type: String? = null

    @SerializedName("Description")
    val description: String? = null

    @SerializedName("Created_Time")
    private var createdTime: String? = null

    /**
     * Defaults to false when the response omits "$inactive".
     */
    @SerializedName("\$inactive")
    val inactive: Boolean = false

    @SerializedName("\$permissions")
    val permissions: Permissions? = null

    @SerializedName("Created_By")
    private var createdBy: CreatedBy? = null

    @SerializedName("Equipment_Model_Number")
    val modelNumber: String? = null

    @SerializedName("Equipment_Serial_Number")
    val serialNumber: String? = null

    @SerializedName("Status")
    val status: String? = null

    private var rawJson: JSONObject? = null
    override fun setRawJson(rawJSON: JSONObject) { rawJson = rawJSON }
    /**
     * Hands out an empty object until setRawJson or applyRawJsonArray has stored one.
     */
    override fun getRawJson(): JSONObject = rawJson ?: JSONObject()

    class EquipmentsResponse {
        @Expose
        @SerializedName("info")
        var info: Info = Info()

        @Expose
        @SerializedName("data")
        var equipmentsList: List<EquipmentsList> = ArrayList()

        fun applyRawJsonArray(rawJsonArray: String?) {
            try {
                // A null argument parses as "{}", which has no "data" array, so nothing is
                // attached; text that is not a JSON object throws and is logged in the outer
                // catch.
                val rawData = JSONObject(rawJsonArray ?: "{}").optJSONArray("data")
                if (equipmentsList.isNotEmpty() && rawData != null) {
                    for (index in equipmentsList.indices) {
                        try {
                            // Entries are matched by position only, not by id, so the raw array
                            // has to keep the same order and length as the parsed list.
                            equipmentsList[index].rawJson = rawData.getJSONObject(index)
                        } catch (e: Exception) {
                            ZennonixTracker.ERROR_LOGGER.logException(e)
                        }

                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }
    }
}
