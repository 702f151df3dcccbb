/*
 * Holds one payment record as Gson decodes it, plus the response wrapper for a list of them. After
 * Gson fills paymentsList and info, the caller should pass the same body to updateFromJson so each
 * payment keeps its own raw JSON object for getRawJson. Failures in that pass are logged, not
 * thrown.
 */
package com.zoho.platform.fsm.data.model.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.platform.fsm.data.model.offline.source.sub.Info
import com.zoho.platform.fsm.data.model.offline.source.sub.Permissions
import com.zoho.platform.fsm.data.model.offline.source.sub.WorkOrderSf
import app.analytics3.ZennonixTracker
import org.json.JSONObject

class PaymentsList : BaseModuleList {
    @SerializedName("Amount_Received")
    var amountReceived: String? = null

    /**
     * The setters of this and the other private-set fields are private, but Gson still fills them
     * because it writes fields by reflection.
     */
    @SerializedName("Company_Id")
    var company: WorkOrderSf? = null
        private set

    @SerializedName("Contact_Id")
    var contact: WorkOrderSf? = null
        private set

    @SerializedName("Currency")
    var currency: String? = null

    @SerializedName("id")
    var id: String? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("Payment_Date")
    var paymentDate: String? = null
        private set

    @SerializedName("Payment_Mode")
    var paymentMode: String? = null
        private set

    /**
     * The dollar sign is escaped so the string is the literal key $permissions rather than a
     * template.
     */
    @SerializedName("\$permissions")
    var permissions: Permissions? = null
        private set

    @SerializedName("Reference")
    var reference: String? = null

    /**
     * Gson parsing leaves this null until updateFromJson or setRawJson fills it. Until then
     * getRawJson returns a new empty object.
     */
    private var rawJson: JSONObject? = null

    override fun getRawJson(): JSONObject = rawJson ?: JSONObject()

    override fun setRawJson(rawJSON: JSONObject) {
        rawJson = rawJSON
    }

    class PaymentsResponse {
        @Expose
        @SerializedName("data")
        var paymentsList: List<PaymentsList> = ArrayList()

        @Expose
        @SerializedName("info")
        var info: Info = Info()

        /** Attaches to each parsed item the raw JSON object at the same index of the response's "data" array. */
        fun updateFromJson(responseJson: String?) {
            try {
                val jsonObject = JSONObject(responseJson ?: "{}")
                val dataJsonArray = jsonObject.optJSONArray("data")
                // An empty list or a missing data array leaves nothing to pair, so every item
                // keeps a null rawJson.
                if (paymentsList.isEmpty() || dataJsonArray == null) {
                    return
                }
                for (index in 0 until paymentsList.size) {
                    val payment = paymentsList[index]
                    try {
                        // Pairing is by position, and this nested class may set the outer class's
                        // private field. If the array is shorter, for example three payments but
                        // two objects, index 2 throws, is logged, and only that payment stays
                        // unfilled.
                        payment.rawJson = dataJsonArray.getJSONObject(index)
                    } catch (e: Exception) {
                        ZennonixTracker.delegate.i(e, "PaymentsList")
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.delegate.i(e, "PaymentsList")
            }
        }
    }
}
