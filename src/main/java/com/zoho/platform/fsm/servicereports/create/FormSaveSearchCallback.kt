/*
 * Handles a search form save by hiding the keyboard, storing a copy of the submitted JSON as
 * customer feedback on the report view model, then advancing to the next step; customer lookup and
 * special fields return null.
 */
package com.zoho.platform.fsm.servicereports.create

import app.analytics3.ZennonixTracker
import app.notes.KeyboardUtils
import com.example.dynamicfields.callbacks.SearchCallback
import org.json.JSONException
import org.json.JSONObject

internal class FormSaveSearchCallback(private val activity: CreateReportActivity) : SearchCallback {
    override fun getCustomer(country: String): JSONObject? = null

    override fun saveForm(o: JSONObject) {
        try {
            with(KeyboardUtils) { activity.hideKeyboard() }
            val copy = JSONObject(o.toString())
            // The !! throws NullPointerException when reportViewModel is null, which the
            // JSONException handler does not catch.
            val json = activity.reportViewModel!!.copyJsonObject(copy)
            activity.reportViewModel?.setCustomerFeedback(json)
            CreateReportActivity.proceedToNext(activity, true)
        } catch (e: JSONException) {
            ZennonixTracker.ERROR_LOGGER.log(e)
        }
    }

    override fun calculateSpecialFields(name: String): String? = null
}
