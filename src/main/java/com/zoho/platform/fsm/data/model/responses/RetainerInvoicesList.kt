/*
 * Holds one retainer invoice as Gson decodes it, plus the RendaRoResponse wrapper for a list
 * response. Gson fills the wrapper's list and info. updateFromJson must then be called with the
 * same body to attach each invoice's raw JSON object, which getRawJson returns.
 */
package com.zoho.platform.fsm.data.model.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.platform.fsm.data.model.offline.source.sub.Info
import com.zoho.platform.fsm.data.model.offline.source.sub.Permissions
import com.zoho.platform.fsm.data.model.offline.source.sub.WorkOrderSf
import app.analytics3.ZennonixTracker
import org.json.JSONObject

class RetainerInvoicesList : BaseModuleList {
    @SerializedName("Balance")
    var balance: String? = null

    @SerializedName("Company_Id")
    var company: WorkOrderSf? = null

    @SerializedName("Contact_Id")
    var contact: WorkOrderSf? = null

    @SerializedName("Date")
    var date: String? = null

    @SerializedName("id")
    var id: String? = null

    @SerializedName("Name")
    var name: String? = null

    /**
     * Only permissions has a private setter, so outside code can read it, but only Gson (through
     * reflection) or this class can assign it.
     */
    @SerializedName("\$permissions")
    var permissions: Permissions? = null
        private set

    @SerializedName("Reference")
    var reference: String? = null

    @SerializedName("Status")
    var status: String? = null

    @SerializedName("Total")
    var total: String? = null

    private var rawJson: JSONObject? = null

    override fun getRawJson(): JSONObject = rawJson ?: JSONObject()

    override fun setRawJson(rawJSON: JSONObject) {
        rawJson = rawJSON
    }

    class RendaRoResponse {
        /**
         * Here info starts null rather than as an empty Info, so readers must handle a response
         * that has no info key.
         */
        @Expose
        @SerializedName("info")
        var info: Info? = null

        @Expose
        @SerializedName("data")
        var retainerInvoicesList: List<RetainerInvoicesList> = ArrayList()

        /** Attaches to each parsed item the raw JSON object at the same index of the response's "data" array. */
        fun updateFromJson(responseJson: String?) {
            try {
                val jsonObject = JSONObject(responseJson ?: "{}")
                val dataJsonArray = jsonObject.optJSONArray("data")
                if (retainerInvoicesList.isEmpty() || dataJsonArray == null) {
                    return
                }
                // For example, with two invoices and a data array of three objects, indexes 0 and
                // 1 are filled and the third object is ignored, since the loop follows the parsed
                // list.
                for (index in 0 until retainerInvoicesList.size) {
                    val rendaRo = retainerInvoicesList[index]
                    try {
                        rendaRo.rawJson = dataJsonArray.getJSONObject(index)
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
