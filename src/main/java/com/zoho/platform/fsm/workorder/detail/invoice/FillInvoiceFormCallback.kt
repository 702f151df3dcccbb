/*
 * A SearchCallback that offers no special fields or customer; on save it copies a fixed set of
 * non-line-item fields from the view model's form record into the view model's form data.
 */
package com.zoho.platform.fsm.workorder.detail.invoice

import app.analytics3.ZennonixTracker
import com.example.dynamicfields.callbacks.SearchCallback
import org.json.JSONObject

class FillInvoiceFormCallback(private val activity: CreateInvoiceActivity) : SearchCallback {

    override fun calculateSpecialFields(name: String): String? = null

    override fun getCustomer(country: String): JSONObject? = null

    override fun saveForm(data: JSONObject) {
        try {
            val nonLineItemFields = listOf("payment_options", "contact_persons", "allow_partial_payments")
            // Returns without changes when the view model, its form or its record is null.
            val recordData = activity.viewModel?.fieldsForm?.recordData ?: return
            // Fields absent from the record leave formData untouched.
            nonLineItemFields.forEach { field ->
                if (recordData.has(field)) activity.viewModel?.formData?.put(field, recordData.opt(field))
            }
        } catch (error: Exception) {
            ZennonixTracker.e(error)
        }
    }

}
