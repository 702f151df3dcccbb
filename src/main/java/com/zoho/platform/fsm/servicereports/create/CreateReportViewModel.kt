package com.zoho.platform.fsm.servicereports.create

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics3.ZennonixTracker
import app.attachment2.AttachmentGroup
import app.callback.ResultCallback
import app.notes.ApplicationUtil
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.storage3.MediaCompressor
import app.ui.PrintPreviewFragment.PrintTemplate
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.ModuleDataUseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import org.json.JSONArray
import org.json.JSONObject
import request.FlagRequest

/**
 * State of the service report being created for an appointment: the appointment and its contact
 * and account, the report layout and signature settings, the attachment groups offered, the
 * customer feedback, and the print templates with the preview HTML of the chosen one.
 */
class CreateReportViewModel : ViewModel() {

    var appointmentId: String? = null
    var appointmentRecord: JSONObject? = null
    var contactRecord: JSONObject? = null
    var accountRecord: JSONObject? = null
    var companyId: String? = null

    /** Set once the report is saved; the saved record is [reportDetails]. */
    var reportId: String? = null
    var reportDetails: JSONObject? = null

    val layoutLiveData = MutableLiveData<JSONObject>()
    val signatureLiveData = MutableLiveData<JSONObject>()

    /** The preview HTML of the report; "" when it could not be made. */
    val messageLiveData = MutableLiveData<String>()

    val templates = MutableLiveData<ArrayList<PrintTemplate>?>()
    var selectedTemplate: PrintTemplate? = null

    val availableAttachments = MutableLiveData<List<AttachmentGroup>>()
    @set:JvmName("assignCustomerFeedback") var customerFeedback: JSONObject? = null

    fun setAvailableAttachmentsNew(files: List<AttachmentGroup>) {
        availableAttachments.postValue(files)
    }

    fun setCustomerFeedback(feedback: JSONObject?) {
        customerFeedback = feedback
    }

    /** The technician's feedback, the payload the report is created from. */
    private var technicianFeedback: JSONObject? = null

    fun getTechnicianFeedback(): JSONObject? = technicianFeedback

    fun setTechnicianFeedback(feedback: JSONObject?) {
        technicianFeedback = feedback
    }

    /** The quality the report's images are compressed to (the app's image compression setting). */
    fun getCompressionQuality(): String = MediaCompressor.getCompressionQuality()

    /** A copy of [source] without its null and empty values, as the report payload takes it. */
    fun copyJsonObject(source: JSONObject): JSONObject {
        val copy = JSONObject()
        val keys = source.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = source.opt(key)
            if (value != null && value != JSONObject.NULL && value.toString().isNotEmpty()) copy.put(key, value)
        }
        return copy
    }

    /** The name of the appointment's contact, "" without one. */
    fun primarySignerName(): String = contactRecord?.optString("Full_Name", contactRecord?.optString("Name", "")).orEmpty()

    /** The name of the appointment's account, used when there is no contact name. */
    fun fallbackSignerName(): String = accountRecord?.optString("Company_Name", accountRecord?.optString("Name", "")).orEmpty()

    /**
     * Loads the service report print templates and then the preview of [config] (the saved
     * report when null) in the default template; without templates, the plain preview.
     */
    fun generatePdf(config: JSONObject?) {
        val source = config ?: reportDetails ?: JSONObject()
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String?> {
            override fun onSuccess(token: String?) {
                val call = ApiClient.getBaseService().getTemplates("Bearer $token", ZgidProvider.getZgid(), "Service_Reports", "PDF", null)
                val flags = FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false)
                    .setSortOrder(0).setDisplayText("ONLINE_ONLY").build()
                UseCaseHandler.getInstance(FSM.instance).execute(
                    ModuleDataUseCase(), flags, ModuleDataUseCase.ModuleDataRequest(call),
                    FallbackUseCaseCallback(this@CreateReportViewModel, source)
                )
            }

            override fun onError(error: ZennonixTracker) {
                forwardSavedReport(source)
            }
        })
    }

    /** Keeps the templates of [response] and previews [source] in the chosen or default one. */
    fun forwardTemplates(response: ModuleDataUseCase.ModuleDataResponse?, source: JSONObject) {
        val list = ArrayList<PrintTemplate>()
        try {
            val array = response?.getContact()?.getAsJsonArray("templates")
            if (array != null) {
                val parsed = JSONArray(array.toString())
                for (i in 0 until parsed.length()) list.add(PrintTemplate(parsed.getJSONObject(i)))
            }
        } catch (e: Exception) {
            ZennonixTracker.logThrowable(e)
        }
        templates.value = list
        selectedTemplate = PrintTemplate.findById(list, selectedTemplate?.templateId) ?: PrintTemplate.findDefault(list)
        val id = reportId
        if (selectedTemplate == null || id == null) {
            forwardSavedReport(source)
        } else {
            ApplicationUtil.fetchAccessToken(CustomPreviewTokenCallback(source, this, id))
        }
    }

    /** The plain preview of [source], without a template. */
    fun forwardSavedReport(source: JSONObject) {
        ApplicationUtil.fetchAccessToken(PreviewTokenCallback(source, this))
    }

    companion object {
        /** The layout named [name] (by api_name or name) among the "layouts" of a layout pattern. */
        @JvmStatic
        fun getLayoutByName(pattern: JSONObject, name: String): JSONObject? {
            val layouts = pattern.optJSONArray("layouts") ?: return pattern.optJSONObject("layout")
                ?.takeIf { it.optString("api_name") == name || it.optString("name") == name }
            for (i in 0 until layouts.length()) {
                val layout = layouts.optJSONObject(i) ?: continue
                if (layout.optString("api_name") == name || layout.optString("name") == name) return layout
            }
            return null
        }
    }
}
