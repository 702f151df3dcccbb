/*
 * Holds the state for a template list screen and loads templates through the SDK singleton,
 * exposing results and errors as LiveData. getTemplatesMessages first runs the permission check
 * when the SDK's selectedIndex is -1. That check loads department tags and sets selectedIndex to
 * FETCH_ALL, FETCH_SINCE or FETCH_FILTERED before the list is requested for channelId and
 * sessionId. Both of these are lateinit and must be set before that call. updateLanguageCode reads
 * the language stored in userDetails and is meant to run before the request, so that languageCode
 * is sent with it.
 */
package template2

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat.ui.IMDataPayload
import app.core2.ZohoIMSDK
import attachment.AssigneeUtils
import attachment.UiUtils
import alnotor.CannedDataModel
import im.model.IMClientError
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import sessions.FETCH_ALL
import sessions.FETCH_FILTERED
import sessions.FETCH_SINCE
import zim.model.ZIMTemplateLanguage

class TemplateListViewModel : ViewModel() {
    lateinit var sessionId: String
    lateinit var channelId: String
    var templateId: String? = null
    var templateName: String? = null
    var templates = MutableLiveData<List<CannedDataModel>>()
    var errorData = MutableLiveData<IMClientError>()
    var isPermissionGranted: Boolean = false
    var isErrorShown: Boolean = false
    var userDetails: IMDataPayload? = null
    /**
     * Sent with the template request; it starts as "en" and is replaced by updateLanguageCode.
     */
    var languageCode : String = "en"
    var isLanguageChanged : Boolean = false

    /**
     * Chooses how templates may be fetched and stores the outcome in the SDK's selectedIndex and
     * departmentMap; it suspends until loadTags reports success or failure, so the caller
     * continues only after selectedIndex is set.
     */
    private suspend fun checkPermission() {
        if (ZohoIMSDK.getInstance().imClientInterface.tagLoader == null) {
            // permission - no acces
            ZohoIMSDK.getInstance().selectedIndex = FETCH_ALL
            return
        }

        val sessionRepository = ZohoIMSDK.getInstance().eventHub
        val storedTime = sessionRepository.getServiceOrgDetail(ZohoIMSDK.getInstance().serviceOrgId!!)

        // Type 0 is used when a service org id is set and either no sync time is stored or the
        // stored one is older than 24 * 60 * 60 * 1000 = 86,400,000 ms; in that case the current
        // time is saved as the new sync time. Otherwise type 2 is passed, so a time stored 25
        // hours ago gives 0 and one stored 1 hour ago gives 2.
        val loadTagsType =
            if (!TextUtils.isEmpty(ZohoIMSDK.getInstance().serviceOrgId) && (TextUtils.isEmpty(
                    storedTime
                )
                        || System.currentTimeMillis() - storedTime.toLong() > 24 * 60 * 60 * 1000
                        )
            ) {
                ZohoIMSDK.getInstance().eventHub.setServiceOrgSync(ZohoIMSDK.getInstance().serviceOrgId!!, System.currentTimeMillis().toString())
                0 // hit api
            } else {
                2
            }

        // Exactly one of the two callbacks resumes the coroutine; the resumed value 1 is not read.
        suspendCoroutine { cont ->
            ZohoIMSDK.getInstance().imClientInterface.tagLoader!!.loadTags(loadTagsType, ZohoIMSDK.getInstance().serviceOrgId!!, { hashList, liTagFailed ->
                ZohoIMSDK.getInstance().departmentMap =hashList
                // A null map gives FETCH_ALL, a map with no channel ids gives FETCH_SINCE, and any
                // other map gives FETCH_FILTERED.
                if(hashList == null){
                    ZohoIMSDK.getInstance().selectedIndex = FETCH_ALL
                }else {
                    val channelIds = AssigneeUtils.collectChannelIds(hashList)

                    if (channelIds.isEmpty()) {
                        ZohoIMSDK.getInstance().selectedIndex = FETCH_SINCE
                    } else {
                        ZohoIMSDK.getInstance().selectedIndex = FETCH_FILTERED
                    }
                }
                UiUtils.logMessage(" xxx department id and map on permission chk -> "+"${ZohoIMSDK.getInstance().departmentMap}")
                cont.resume(1)
            }, { liTagFailed, errorMessage ->
                UiUtils.logMessage(" checkIMPermission : $errorMessage")
                // A failed tag load falls back to FETCH_SINCE and still resumes, so the template
                // request goes ahead.
                ZohoIMSDK.getInstance().selectedIndex = FETCH_SINCE
                cont.resume(1)
            })
        }
    }

    suspend fun getTemplatesMessages() {
        if(ZohoIMSDK.getInstance().selectedIndex == -1) {
            // Awaited so that the fetch mode it sets is in place before showList is called.
            checkPermission()
        }
        val groupId = AssigneeUtils.findGroupForChannel(channelId)
        // Results arrive only through the callbacks, which post the list to templates or an
        // IMClientError to errorData; if viewFactory is null, no request is made and neither
        // LiveData changes.
        ZohoIMSDK.getInstance().imClientInterface.viewFactory?.showList(
            2,
            0,
            99,
            groupId,
            ZohoIMSDK.getInstance().serviceOrgId!!,
            sessionId,
            channelId,
            templateName,
            templateId,
            "TEMPLATE",
            null,
            languageCode,
            userDetails,
            { x, y ->
                templates.value = x.toList()
            },
            { statusCode, errorMessage ->
                errorData.value = IMClientError(statusCode, errorMessage)
                UiUtils.logWithTag(" error : $statusCode : $errorMessage", null)
            })
    }

    fun updateLanguageCode() {
        val languageObj = userDetails?.map?.get("languageObj") as? ZIMTemplateLanguage
        // Falls back to "en" when languageObj is missing, is not a ZIMTemplateLanguage, or has a
        // null code.
        languageCode = languageObj?.code ?: "en"

    }
}
