/*
 * Holds the inputs for one template lookup and exposes its outcome as LiveData. Callers set every
 * lateinit field before fetchTemplates, which passes them to the SDK's view factory. The success
 * callback posts the result to templates and the failure callback posts an IMClientError to
 * errors.
 */
package template2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core2.ZohoIMSDK
import attachment.AssigneeUtils
import alnotor.CannedDataModel
import im.model.IMClientError

class CannedViewModel: ViewModel() {
    var templates: MutableLiveData<CannedDataModel> = MutableLiveData()
    var errors: MutableLiveData<IMClientError> = MutableLiveData()
    lateinit var title: String
    lateinit var sessionId: String
    lateinit var contactId: String
    lateinit var tags : String
    lateinit var cannedId: String
    lateinit var channelId: String
    lateinit var languageCode: String

    /**
     * Reading any lateinit field that was never set throws UninitializedPropertyAccessException
     * before the request starts. postValue may be called from any thread, and observers receive
     * only the latest posted value.
     */
    fun fetchTemplates() {
        // Throws NullPointerException if viewFactory or serviceOrgId is still null when this
        // is called.
        ZohoIMSDK.instance.imClientInterface.viewFactory!!.showDialog(
            2,
            cannedId,
            AssigneeUtils.findGroupForChannel(channelId),
            contactId,
            ZohoIMSDK.instance.serviceOrgId!!,
            sessionId,
            channelId,
            "TEMPLATE",
            languageCode,
            null,
            { results, pageContext ->
                templates.postValue(results)
            },
            { errorCode, errorMsg ->
                errors.postValue(IMClientError(errorCode, errorMsg))
            }
        )
    }
}
