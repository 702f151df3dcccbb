/*
 * Keeps the identifiers of one canned message and publishes the load result as LiveData.
 * loadCannedData passes these fields to the SDK view factory's showDialog, along with the
 * channel's group and the service org id. The success callback feeds cannedData, and the failure
 * callback wraps the code and message into errorData.
 */
package alnotor

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core2.ZohoIMSDK
import attachment.AssigneeUtils
import attachment.UiUtils
import im.model.IMClientError

@StabilityInferred(parameters = 0)
class CannedPreviewViewModel : ViewModel() {
    /**
     * These lateinit fields are read by loadCannedData and throw if they have not been assigned
     * yet.
     */
    lateinit var cannedId: String
    lateinit var contactId : String
    lateinit var sessionId : String

    lateinit var channelId : String
    lateinit var title : String

    lateinit var tags : String

    var cannedData = MutableLiveData<CannedDataModel>()
    var errorData = MutableLiveData<IMClientError>()


    fun loadCannedData() {
        // Both viewFactory and serviceOrgId are dereferenced with !!, so the call throws if either
        // is unset.
        ZohoIMSDK.getInstance().imClientInterface.viewFactory!!.showDialog(
            2,
            cannedId, AssigneeUtils.findGroupForChannel(channelId), contactId,
            ZohoIMSDK.getInstance().serviceOrgId!!, sessionId,
            channelId,"CANNED","en", null,
            { data, _ ->
                UiUtils.logMessage(" canned data -> $data")
                // Setting value notifies every active observer, such as the fragment's
                // showCannedPreview.
                cannedData.value = data
            },  { code, errorMessage ->
                errorData.value = IMClientError(code, errorMessage)
            }
        )
    }
}
