/*
 * Once a token arrives, copies the report configuration, may strip its $notes entry, and posts it
 * to saveServiceReportTemplate as the "custom" template for reportId. The reply is stored as the
 * selected template's preview HTML and pushed to messageLiveData. A token error or network failure
 * pushes an empty string instead.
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
import app.util.AppSettings

internal class CustomPreviewTokenCallback(
    private val invoiceObject: JSONObject?,
    private val viewModel: CreateReportViewModel,
    private val reportId: String
) : ResultCallback<String?> {

    override fun onError(error: ZennonixTracker) {
        viewModel.messageLiveData.value = ""
    }

    override fun onSuccess(s: String?) {
        // Copies through a string round-trip, so removing $notes below leaves the caller's
        // invoiceObject untouched.
        val rptConf = invoiceObject?.let { JSONObject(it.toString()) }

        val template = viewModel.selectedTemplate
        // True only when the selected template's language code is ar_SA, compared
        // case-insensitively, and SUPPORT_ARABIC_ATTACHMENTS is off; a null template gives false.
        val hideArabicAttachments = template?.languageCode.equals("ar_SA", true) &&
            !AppSettings.getBooleanSetting("SUPPORT_ARABIC_ATTACHMENTS")
        // Either flag removes $notes from the copy's Config object before upload.
        if (AppSettings.getBooleanSetting("HIDE_SERVICEREPORT_ATTACHMENTS") || hideArabicAttachments) {
            val config = rptConf?.optJSONObject("Config")
            config?.remove("\$notes")
            rptConf?.put("Config", config)
        }

        val body = rptConf.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val call = ApiClient.getBaseService().saveServiceReportTemplate(
            "Bearer $s", ZgidProvider.getZgid(), "custom", reportId, viewModel.selectedTemplate?.templateId, body
        )
        call!!.enqueue(ReportResponseCallback(viewModel))
    }

    private class ReportResponseCallback(private val viewModel: CreateReportViewModel) : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            val body = response.body()
            val responseString = body?.string() ?: ""
            // The HTML is stored before the LiveData update, so observers that read
            // selectedTemplate see the new preview.
            viewModel.selectedTemplate?.setPreviewHtml(responseString)
            viewModel.messageLiveData.value = responseString
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            viewModel.messageLiveData.value = ""
        }
    }
}
