/*
 * Works out which channels the agent may see and loads the active bots for one channel.
 * checkImPermission loads the department map through the tag loader and stores it, with a fetch
 * mode in selectedIndex, on the ZohoIMSDK singleton. getAgentBotsList runs that check first when
 * selectedIndex is still -1. getBotIds then finds the channel's department and reads its bot ids
 * from groupMap, which fetchBotMap loads when it is missing. The active bots are posted to bots,
 * and the callback-based loaders are wrapped as suspend calls with suspendCoroutine.
 */
package bots

import sessions.FETCH_ALL
import sessions.FETCH_FILTERED
import sessions.FETCH_SINCE
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import attachment.AssigneeUtils
import attachment.UiUtils
import app.core2.ZohoIMSDK
import sync2.SyncTarget
import im.model.ChannelDetails
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import zim.repository.ErrorInfo

class BotAgentViewModel : ViewModel() {
    lateinit var sessionId: String
    lateinit var channelId: String
    var botId: String? = null
    var bots:MutableLiveData<List<ChannelDetails>> = MutableLiveData()
    var botStatus:MutableLiveData<ErrorInfo> = MutableLiveData()


    /**
     * Sets selectedIndex to FETCH_ALL when there is no tag loader or the map is null, FETCH_SINCE
     * when the load fails or the map holds no channel ids, and FETCH_FILTERED otherwise.
     */
    suspend fun checkImPermission() {
        val imClientInterface = ZohoIMSDK.getInstance()
        val sdk = imClientInterface.imClientInterface

        if(sdk.tagLoader == null){
            imClientInterface.selectedIndex = FETCH_ALL // self assign
            return
        }

        val eventHub = ZohoIMSDK.getInstance().eventHub

        val serviceOrgsync = eventHub.getServiceOrgDetail(ZohoIMSDK.getInstance().serviceOrgId!!) // get ->serviceOrgsync
        // 0 refreshes the permissions, 2 is used while the last sync is less than a day old
        var sync = 2

        // Example: a stored sync from 25 hours ago is more than 86,400,000 ms old, so sync becomes
        // 0 and the stored time becomes now. An empty stored value also forces sync 0.
        if(!TextUtils.isEmpty(ZohoIMSDK.getInstance().serviceOrgId) && (TextUtils.isEmpty(serviceOrgsync) || System.currentTimeMillis() - serviceOrgsync.toLong() > (1000 * 60 * 60 * 24))){
            sync = 0
            eventHub.setServiceOrgSync(ZohoIMSDK.getInstance().serviceOrgId!!, System.currentTimeMillis().toString())
        }
        // The coroutine resumes only from the success or error callback below.
        suspendCoroutine { cont ->

            sdk.tagLoader!!.loadTags(sync, ZohoIMSDK.getInstance().serviceOrgId!!,
                { deptMap: Map<String, ArrayList<String>>?, syncStatus: Int ->
                    //setting the department map
                    ZohoIMSDK.getInstance().departmentMap = deptMap
                    var result = FETCH_FILTERED
                    if (deptMap == null) {
                        result = FETCH_ALL
                    } else {
                        // A non-null map that yields no channel ids falls back to FETCH_SINCE.
                        val inshiftsmap = AssigneeUtils.collectChannelIds(deptMap)
                        if (inshiftsmap.isEmpty()) {
                            result = FETCH_SINCE
                        }
                    }

                    ZohoIMSDK.getInstance().selectedIndex = result

                    UiUtils.logMessage(" xxx department id and map on permission chk -> " + ZohoIMSDK.getInstance()
                        .departmentMap)

                    cont.resume(1)
                }) { code: Int, errorMessage: String ->
                UiUtils.logMessage(" checkIMPermission : $errorMessage")
                ZohoIMSDK.getInstance().selectedIndex = FETCH_SINCE
                cont.resume(1)
            }
        }
    }

        suspend fun getAgentBotsList(channelId: String){
            // Stored first because getBotIds reads the channelId field.
            this.channelId = channelId
            // -1 means the fetch mode has not been resolved yet.
            if (ZohoIMSDK.getInstance().selectedIndex == -1)
                checkImPermission()

            val chatManager = ZohoIMSDK.getInstance().chatManager ?: return
            val botIds = getBotIds()
            chatManager.fetchBotsWithBotIds(botIds, { response, source ->
                if (source == SyncTarget.LOCAL && response.size == 0) return@fetchBotsWithBotIds

                val response = response.filter { it.isActive }.map {
                    ChannelDetails.fromRecord(it)
                }
                // postValue is used because the callback is not confined to the main thread.
                bots.postValue(response)
            }) {
                // errors are ignored
            }
        }

    /**
     * Fetches with mode 2, the same value the tag loader receives for a sync under a day old. The
     * error path also resumes, which leaves groupMap unchanged.
     */
    suspend fun fetchBotMap(){
       suspendCoroutine { cont ->
            val combinedInterface = ZohoIMSDK.getInstance()
            val sdk = combinedInterface.imClientInterface
            val groupLoader = sdk.groupLoader
            if (groupLoader != null)
                groupLoader.fetchGroups(
                    2,
                    ZohoIMSDK.getInstance().serviceOrgId!!,
                    { groups: Map<String, ArrayList<String>>?, syncTarget: Int ->
                        combinedInterface.groupMap = groups
                        cont.resume(1)
                    }) { code: Int, errorMessage: String ->
                    cont.resume(1)
                }

        }
    }

    /**
     * Returns the groupMap entry for the first department key other than "0" whose list contains
     * channelId, or null. Example: {"0":[c1], "d7":[c1]} with channelId c1 returns groupMap["d7"].
     */
    private suspend fun getBotIds(): List<String>? {
        if(ZohoIMSDK.getInstance().departmentMap == null){
            return null
        }
        // Loads groupMap only when it is missing and a group loader exists.
        if(ZohoIMSDK.getInstance().groupMap == null && ZohoIMSDK.getInstance().imClientInterface.groupLoader != null){
            fetchBotMap()
        }
        ZohoIMSDK.getInstance().departmentMap!!.keys.forEach { adjustFlow ->
            if (adjustFlow != "0"){
                if (ZohoIMSDK.getInstance().departmentMap?.get(adjustFlow)?.contains(channelId)!!){
                    return ZohoIMSDK.getInstance().groupMap?.get(adjustFlow);
                }
            }
        }
        return null
    }

}
