/*
 * Gson models for a crews response, where CrewsResponse holds paging info and the parsed "data"
 * list of CrewList items. After Gson fills crewsList, applyRawJsonArray reads the same response
 * text again with org.json and attaches each item's raw JSONObject by position, so getRawJson can
 * later give fields the typed model does not map.
 */
package com.zoho.platform.fsm.data.model.responses

import app.analytics3.ZennonixTracker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy
import com.zoho.platform.fsm.data.model.offline.source.sub.Info
import com.zoho.platform.fsm.data.model.offline.source.sub.Lead
import com.zoho.platform.fsm.data.model.offline.source.sub.Permissions
import com.zoho.platform.fsm.data.model.offline.source.sub.Territory
import org.json.JSONObject

class CrewList : BaseModuleList {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("Crew_Size")
    var crewSize: String? = null

    @SerializedName("Description")
    var description: String? = null

    @SerializedName("Lead")
    var lead: Lead? = null

    /**
     * Stays false when the key is absent, because Gson builds the object through the no-arg
     * constructor and keeps this initializer.
     */
    @SerializedName("\$inactive")
    var inactive: Boolean = false

    @SerializedName("Created_Time")
    private var createdTime: String? = null

    @SerializedName("Territory")
    var territory: Territory? = null

    @SerializedName("\$permissions")
    val permissions: Permissions? = null

    @SerializedName("Created_By")
    private var createdBy: CreatedBy? = null

    private var rawJson: JSONObject? = null
    override fun setRawJson(rawJSON: JSONObject) { rawJson = rawJSON }
    /**
     * Falls back to a new empty JSONObject when no raw object was attached, so callers never
     * receive null.
     */
    override fun getRawJson(): JSONObject = rawJson ?: JSONObject()

    class CrewsResponse {
        @Expose
        @SerializedName("info")
        var info: Info = Info()

        @Expose
        @SerializedName("data")
        var crewsList: List<CrewList> = ArrayList()

        fun applyRawJsonArray(rawJsonArray: String?) {
            try {
                val rawData = JSONObject(rawJsonArray ?: "{}").optJSONArray("data")
                if (crewsList.isNotEmpty() && rawData != null) {
                    for (index in crewsList.indices) {
                        try {
                            // Pairing is by index: with 3 crews and 2 raw entries, index 2 throws
                            // and is logged, and that crew keeps no raw JSON while the other two
                            // are set.
                            crewsList[index].rawJson = rawData.getJSONObject(index)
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
