package com.zoho.platform.fsm.contact.create

import com.example.dynamicfields.callbacks.SearchCallback
import app.notes.SendReportViewModel
import org.json.JSONArray
import org.json.JSONObject

class FieldSearchCallback(private val data: JSONObject, private val activity: NewModuleRecordActivity) : SearchCallback {
    override fun saveForm(o: JSONObject) {}

    override fun getCustomer(country: String): JSONObject? {
        return null
    }

    override fun calculateSpecialFields(name: String): String {
        // The cast throws if the live data holds something other than a JSONArray or null; a
        // missing view model or value passes null on.
        val line = NewModuleRecordActivity.getRecordViewModel(activity)?.lineItemsLiveData?.value as JSONArray?
        // The record form holds line items alone; passing them again as the second list counted them twice.
        val payments: JSONArray? = null

        return SendReportViewModel.computeTotals(name, data, line, payments, NewModuleRecordActivity.getRecordViewModel(activity)?.currencySymbol)
    }

}
