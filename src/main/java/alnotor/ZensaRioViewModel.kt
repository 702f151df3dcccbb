/*
 * Fetches canned entries for a channel through the SDK's view factory and exposes the outcome as
 * LiveData. Callers set the three ids, then call fetchAlnoTor. The success callback posts the list
 * and the error callback posts an IMClientError, using postValue so callbacks may arrive on any
 * thread.
 */
package alnotor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import attachment.AssigneeUtils
import attachment.UiUtils
import app.core2.ZohoIMSDK
import im.model.IMClientError

class ZensaRioViewModel : ViewModel() {

    var cannedListLiveData: MutableLiveData<List<CannedDataModel>> = MutableLiveData()
    var errorLiveData: MutableLiveData<IMClientError> = MutableLiveData()
    /**
     * All three ids must be set before fetchAlnoTor, or reading them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sessionId: String
    lateinit var channelId: String
    lateinit var contactId: String

    suspend fun fetchAlnoTor() {
        val groupId =
            AssigneeUtils.findGroupForChannel(this.channelId)
        // If viewFactory is null, nothing is fetched and neither LiveData is posted. A null
        // serviceOrgId throws here.
        ZohoIMSDK.getInstance().imClientInterface.viewFactory?.showList(
            2,
            0,
            99,
            groupId,
            ZohoIMSDK.getInstance().serviceOrgId!!,
            sessionId, channelId, null, contactId, "CANNED", null, null, null,
            { result, count ->
                cannedListLiveData.postValue(
                    result.toMutableList()
                )
            },
            { code, errorMessage ->
                errorLiveData.postValue(IMClientError(code, errorMessage))
                UiUtils.logWithTag(" error : $code : $errorMessage", null)
            }
        )
    }
}
