/*
 * Search form callback that passes each saved form straight to CreateReportActivity.saveFormData;
 * customer lookup and special-field calculation both return null.
 */
package com.zoho.platform.fsm.servicereports.create

import com.example.dynamicfields.callbacks.SearchCallback
import org.json.JSONObject

internal class SearchSaveCallback(private val activity: CreateReportActivity) : SearchCallback {
    override fun getCustomer(country: String): JSONObject? = null

    override fun saveForm(o: JSONObject) {
        CreateReportActivity.saveFormData(activity, o)
    }

    override fun calculateSpecialFields(name: String): String? = null
}
