/*
 * Holds a line item id, billing id and optional date object for warehouse use.
 */
package app.lineitems

import org.json.JSONObject

data class WarehouseData(val lineItemId: String?, val zBillingId: String, val date: JSONObject?) {
    override fun toString(): String {
        return "WarehouseData(lineItemId=$lineItemId, zBillingId='$zBillingId', date=$date)"
    }
}
