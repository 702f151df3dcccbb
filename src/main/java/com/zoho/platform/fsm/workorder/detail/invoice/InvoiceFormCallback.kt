/*
 * A SearchCallback for the invoice totals form. Special fields are computed by
 * SendReportViewModel.computeTotals from the form data given at construction plus the view model's
 * services, parts and currency symbol. Saving extracts the adjustment and discount fields into a
 * new object, stores it on the view model, shows loading and then regenerates the invoice.
 */
package com.zoho.platform.fsm.workorder.detail.invoice

import app.analytics3.ZennonixTracker
import app.notes.DataFormatter
import app.notes.SendReportViewModel
import com.example.dynamicfields.callbacks.SearchCallback
import org.json.JSONObject

class InvoiceFormCallback(private val activity: CreateInvoiceActivity, private val formData: JSONObject) : SearchCallback {


    override fun calculateSpecialFields(name: String): String {
        return SendReportViewModel.computeTotals(
            name,
            formData,
            activity.viewModel?.services,
            activity.viewModel?.parts,
            activity.viewModel?.getCurrencySymbol()
        )
    }

    override fun getCustomer(country: String): JSONObject? = null

    override fun saveForm(data: JSONObject) {
        try {
            // Rebuilding from the JSON text gives a separate object that shadows the constructor's
            // formData, so only the saved data is read here.
            val formData = JSONObject(data.toString())
            val discount = JSONObject()
            discount.put("Adjustment", DataFormatter.getStringField(formData, "Adjustment", "0"))
            discount.put("Discount", DataFormatter.getStringField(formData, "Discount", "0"))
            discount.put("Discount_Type", DataFormatter.getStringField(formData, "Discount_Type", ""))
            activity.viewModel?.setDiscountInfo(discount)
            activity.showLoading()

            // Posting runs the regeneration on a later pass of the activity's handler, after
            // saveForm has returned.
            activity.handler.post { refreshForm(activity) }
        } catch (error: Exception) {
            ZennonixTracker.e(error)
        }
    }

    companion object {
        /**
         * Public in the companion, so it can be called without an instance of this callback.
         */
        fun refreshForm(activity: CreateInvoiceActivity) {
            activity.viewModel?.generateInvoice()
        }
    }

}
