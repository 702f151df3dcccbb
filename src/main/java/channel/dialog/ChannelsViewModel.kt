/*
 * Works out which channels the user may see, then fetches them and publishes the results through
 * LiveData. checkChannelAccess asks the SDK's tag loader for a department map and stores both the
 * map and a fetch mode in sdk.selectedIndex. syncChannels runs that check first if no mode is set.
 * It then either posts a NO_ACCESS status or fetches channels, limited to the map's channel ids
 * when the mode is FETCH_FILTERED. Shared state lives on the ZohoIMSDK singleton rather than in
 * this ViewModel.
 */
package channel.dialog

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core2.ZohoIMSDK
import attachment.AssigneeUtils
import attachment.UiUtils
import kotlin.text.contains
import zim.model.ZIMChannel
import zim.repository.ErrorInfo
import zim.repository.StatusFilter
import sessions.FETCH_ALL
import sessions.FETCH_FILTERED
import sessions.FETCH_SINCE
import sync2.SyncTarget
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ChannelsViewModel : ViewModel() {
    var channels: MutableLiveData<List<ZIMChannel>> = MutableLiveData()
    var status: MutableLiveData<ErrorInfo> = MutableLiveData()

    /**
     * Suspends until one of the loadTags callbacks resumes it. With no tag loader set, it picks
     * FETCH_ALL without making any request.
     */
    suspend fun checkChannelAccess() {
        val sdk = ZohoIMSDK.getInstance()
        if (sdk.imClientInterface.tagLoader == null) {
            sdk.selectedIndex = FETCH_ALL
            return
        }

        // Request type 0 at most once a day per service org, type 2 otherwise
        var type = 2

        val sessionRepo = sdk.eventHub
        val serviceOrgDetail = sessionRepo.getServiceOrgDetail(sdk.serviceOrgId!!)

        // The stored value is an epoch-millis string. For example, a stored 1000 and a current
        // time of 86401001 differ by 86400001, which is more than 86400000, so type becomes 0 and
        // the timestamp is refreshed.
        if (!TextUtils.isEmpty(sdk.serviceOrgId) && (TextUtils.isEmpty(serviceOrgDetail) || System.currentTimeMillis() - serviceOrgDetail.toLong() > 86400000L)) {
            sessionRepo.setServiceOrgSync(sdk.serviceOrgId!!, System.currentTimeMillis().toString())
            type = 0
        }
        // Both the success and the error callback resume exactly once; a second resume would
        // throw.
        suspendCoroutine<Int> { continuation ->
            val serviceOrgId = sdk.serviceOrgId!!
            sdk.imClientInterface.tagLoader!!.loadTags(type, serviceOrgId, { response, statusCode ->
                sdk.departmentMap = response
                if (response == null) {
                    sdk.selectedIndex = FETCH_ALL
                } else {
                    // A non-null map with no collected channel ids selects FETCH_SINCE, which
                    // syncChannels treats as no access.
                    val collectChannelIds = AssigneeUtils.collectChannelIds(response)
                    if (collectChannelIds.isEmpty()) sdk.selectedIndex = FETCH_SINCE else sdk.selectedIndex = FETCH_FILTERED
                }
                UiUtils.logMessage(" xxx department id and map on permission chk -> ${sdk.departmentMap}")
                continuation.resume(1)
            },
                    { code, error ->
                        UiUtils.logMessage(" access :: error$error")
                        // Any load failure is treated the same as having no access.
                        sdk.selectedIndex = FETCH_SINCE
                        continuation.resume(1)
                    })
        }
    }

    suspend fun syncChannels() {
        val sdk = ZohoIMSDK.getInstance()
        // A value of -1 triggers the access check first, so selectedIndex is set before the
        // branches below.
        if (sdk.selectedIndex == -1) checkChannelAccess()

        if (sdk.selectedIndex == FETCH_SINCE) {
            status.postValue(ErrorInfo(ErrorInfo.ErrorType.NOT_FOUND, "NO_ACCESS", SyncTarget.LOCAL))
            return
        }

        var filtered: ArrayList<String>? = null

        // Filtering applies only under FETCH_FILTERED; with any other mode, or a null map,
        // filtered stays null.
        if (sdk.selectedIndex == FETCH_FILTERED && sdk.departmentMap != null) {
            filtered = AssigneeUtils.collectChannelIds(sdk.departmentMap)
        }
        val serviceOrgId = sdk.serviceOrgId!!

        var customerNumber: String? = null
        var chanelTimeStamp = sdk.eventHub.fetchChannel(serviceOrgId)

        // With no stored value, the current time is saved in ISO form and the fetch receives an
        // empty string.
        if (TextUtils.isEmpty(chanelTimeStamp)) {
            val isoTimestamp = UiUtils.formatDateIso(System.currentTimeMillis())!!
            sdk.eventHub.saveSession(serviceOrgId, isoTimestamp)
        } else {
            customerNumber = sdk.eventHub.fetchChannel(serviceOrgId)
        }

        sdk.chatManager?.fetchChannelsSince(StatusFilter.ALL, channelIds = filtered, customerNumber ?: "", { response, status ->
            if (status == SyncTarget.LOCAL)
                // Empty results are dropped only when they come from LOCAL; empty results from any
                // other target are still posted.
                if (response.size == 0) return@fetchChannelsSince
            channels.postValue(response)
        }, { error ->
            status.postValue(error)
            // Errors whose message contains "204" only post the status; all other errors also mark
            // the service org in eventHub.
            if (!error.message!!.contains("204")) {
                sdk.eventHub.markServiceOrg(sdk.serviceOrgId!!)
            }
            UiUtils.logWithTag(" error : ${error.message} : ${error.type}", null)
        })
    }
}
