/*
 * Maps one part line item record onto a Kotlin data class that Gson fills, using the JSON names in
 * the annotations. The companion's parse walks a JSONArray and tags each object with its module
 * name. It then deserializes the object with Gson and keeps its JSON text in rawJson, so callers
 * get both the typed fields and the source string. parseList is a second entry point to the same
 * routine.
 */
package com.zoho.platform.fsm.data.model.offline.source.main

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zoho.platform.fsm.data.model.offline.source.sub.ContactSf
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy
import com.zoho.platform.fsm.data.model.offline.source.sub.ModifiedBy
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner
import com.zoho.platform.fsm.data.model.offline.source.sub.PriceBookSf
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceLineItemSf
import com.zoho.platform.fsm.data.model.offline.source.sub.WorkOrderSf
import java.util.ArrayList
import org.json.JSONArray
import app.analytics3.ZennonixTracker

/**
 * Every property is nullable or defaulted because Gson leaves a field null when its key is absent.
 * rawJson and module carry no annotation, so Gson matches them by their own names.
 */
data class PLI(
    @SerializedName("Owner")
    val owner: Owner?,

    @SerializedName("Estimate")
    val estimate: WorkOrderSf?,

    @SerializedName("Description")
    val description: String?,

    @SerializedName("Discount")
    val discount: String?,

    @SerializedName("\$currency_symbol")
    val currencySymbol: String?,

    @SerializedName("Tax")
    val tax: Tax?,

    @SerializedName("Unit")
    val unit: String?,

    @SerializedName("Name")
    val name: String?,

    @SerializedName("Modified_By")
    val modifiedBy: ModifiedBy?,

    @SerializedName("Exchange_Rate")
    val exchangeRate: String?,

    @SerializedName("Currency")
    val currency: String?,

    @SerializedName("\$inactive")
    val inactive: Boolean?,

    @SerializedName("Service_Line_Item")
    val serviceLineItem: ServiceLineItemSf?,

    @SerializedName("id")
    val id: String?,

    @SerializedName("Discount_Type")
    val discountType: String?,

    @SerializedName("Modified_Time")
    val modifiedTime: String?,

    @SerializedName("Warehouse_Id")
    val warehouseId: String?,

    @SerializedName("Created_Time")
    val createdTime: String?,

    @SerializedName("Amount")
    val amount: String?,

    @SerializedName("Quantity")
    val quantity: String?,

    @SerializedName("\$editable")
    val editable: Boolean?,

    @SerializedName("Sequence")
    val sequence: Int?,

    @SerializedName("Work_Order")
    val workOrder: WorkOrderSf?,

    @SerializedName("\$permissions")
    val permissions: Permissions?,

    @SerializedName("Contact")
    val contact: ContactSf?,

    @SerializedName("Part")
    val part: Part?,

    @SerializedName("List_Price")
    val listPrice: String?,

    @SerializedName("Created_By")
    val createdBy: CreatedBy?,

    @SerializedName("Line_Item_Amount")
    val lineItemAmount: String?,

    @SerializedName("Serial_Numbers")
    val serialNumbers: String?,

    @SerializedName("Price_Book")
    val priceBook: PriceBookSf? = null,

    var rawJson: String? = null,

    var module: String = "Part_Line_Items"
) {
    companion object {

        /** parse under the name the estimate and appointment screens call it by. */
        @JvmStatic
        fun parseList(jsonArray: JSONArray): ArrayList<PLI> = parse(jsonArray)

        // Items that fail to parse are logged and skipped.
        @JvmStatic
        fun parse(jsonArray: JSONArray): ArrayList<PLI> {
            val result = ArrayList<PLI>()

            for (i in 0 until jsonArray.length()) {
                try {
                    val jsonObject = jsonArray.getJSONObject(i)
                    // Gson does not call this constructor, because not every parameter has a
                    // default, so the module default would not be applied. Adding the key lets
                    // Gson set the field. This changes the caller's JSONObject in place.
                    jsonObject.put("module", "Part_Line_Items")
                    // The string is taken after the put, so rawJson also carries the module key.
                    val jsonString = jsonObject.toString()

                    val obj = Gson().fromJson(jsonString, PLI::class.java)
                    obj.rawJson = jsonString
                    result.add(obj)

                } catch (e: Exception) {
                    // A non-object element or a type mismatch lands here, and that index is
                    // skipped. The result can then be shorter than the input, and its positions
                    // may not match the input's.
                    ZennonixTracker.ERROR_LOGGER.e(e)
                }
            }

            // An empty array yields an empty list, never null.
            return result
        }
    }
}
