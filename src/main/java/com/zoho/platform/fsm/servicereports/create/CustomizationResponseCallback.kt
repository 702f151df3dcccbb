/*
 * Handles the customization response and always publishes a JSONObject to signatureLiveData: the
 * response's data member, or an empty object when there is no body, no data member, or the call
 * fails.
 */
package com.zoho.platform.fsm.servicereports.create

import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class CustomizationResponseCallback(private val viewModel: CreateReportViewModel) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val body = response.body()
        if (body != null && body.has("data")) {
            // The Gson element is serialized and reparsed, because the LiveData holds org.json
            // objects.
            val settings = org.json.JSONObject(body.get("data").toString())
            viewModel.signatureLiveData.value = settings
        } else {
            viewModel.signatureLiveData.value = org.json.JSONObject()
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        viewModel.signatureLiveData.value = org.json.JSONObject()
    }
}
