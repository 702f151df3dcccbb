/*
 * Once a token arrives, posts invoiceObject as JSON to createCustomServiceReportTemplate and
 * publishes the raw response text to messageLiveData. A token error or network failure publishes
 * an empty string.
 */
package com.zoho.platform.fsm.servicereports.create

import app.callback.ResultCallback
import app.analytics3.ZennonixTracker
import app.notes.ZgidProvider
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import app.remote.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class PreviewTokenCallback(
    private val invoiceObject: JSONObject?,
    private val viewModel: CreateReportViewModel
) : ResultCallback<String?> {

    override fun onError(error: ZennonixTracker) {
        viewModel.messageLiveData.value = ""
    }

    override fun onSuccess(s: String?) {
        // The object is sent as is, with no $notes stripping and no template id.
        val body = invoiceObject.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val call = ApiClient.getBaseService().createCustomServiceReportTemplate(
            "Bearer $s", ZgidProvider.getZgid(), body
        )
        // If the service returns no call, nothing is enqueued and messageLiveData is left
        // unchanged.
        call?.enqueue(PreviewResponseCallback(viewModel))
    }

    private class PreviewResponseCallback(private val viewModel: CreateReportViewModel) : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            val body = response.body()
            // A null body, as Retrofit gives for a non-2xx status, becomes an empty string.
            val responseString = body?.string() ?: ""
            viewModel.messageLiveData.value = responseString
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            viewModel.messageLiveData.value = ""
        }
    }
}
