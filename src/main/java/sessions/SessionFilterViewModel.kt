/*
 * Loads bots for the SDK's pending ids and publishes them through LiveData. fetchFilters makes
 * sure the SDK singleton has cached pendingIds. If not, it fetches them with the group loader and
 * then calls fetchSessions. fetchSessions requests at most the first 50 ids and posts the returned
 * bots in request order to sessionsLiveData. Failures from either step go to filterLiveData as
 * ErrorInfo. When no group loader is set, nothing is loaded.
 */
package sessions

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core2.ZohoIMSDK
import sync2.SyncTarget
import zim.model.ZIMBot
import zim.repository.ErrorInfo

@StabilityInferred(parameters = 0)
class SessionFilterViewModel : ViewModel() {

    lateinit var sessionId: String
    var idMap: HashMap<Int, Int>? = null

    var selectedCount: Int? = null
    var selectedName: String? = null

    /**
     * sessionsLiveData carries the bot results, while filterLiveData carries only errors, not
     * filter values.
     */
    var sessionsLiveData = MutableLiveData<List<ZIMBot>>()
    var filterLiveData = MutableLiveData<ErrorInfo>()

    suspend fun refresh() {

    }

    suspend fun fetchFilters() {
        if (ZohoIMSDK.getInstance().imClientInterface.groupLoader != null) {
            // Load the pending ids first when they are not cached yet
            if (ZohoIMSDK.getInstance().pendingIds == null)
                ZohoIMSDK.getInstance().imClientInterface.groupLoader?.fetchItems(
                    0,
                    ZohoIMSDK.getInstance().serviceOrgId!!,
                    { pendingIds, _ ->
                        ZohoIMSDK.getInstance().pendingIds = pendingIds!!
                        fetchSessions()
                    }, { _, message ->
                        filterLiveData.postValue(ErrorInfo(ErrorInfo.ErrorType.UNKNOWN_ERROR, message ?: "", SyncTarget.REMOTE))
                    }
                )
            else {
                fetchSessions()
            }
        }
    }


    fun fetchSessions() {
        var zohoIm = ZohoIMSDK.getInstance()
        zohoIm.pendingIds?.let { ids ->
            // At most the first 50 ids are requested
            var request = if (ids.size > 50) {
                sessionsLiveData.value
                // For 120 pending ids, only indices 0 to 49 are sent. The copy keeps the request
                // separate from the shared SDK list.
                ArrayList(
                    zohoIm.pendingIds!!.subList(0, 50),
                )
            } else
                ids
            // The success path uses setValue, which LiveData only allows on the main thread. The
            // error path uses postValue, which may be called from any thread.
            zohoIm.chatManager?.fetchBotsWithBotIds(request, onSuccess = { bot, _ ->
                val map = HashMap<String, ZIMBot>()
                bot.forEach {
                    // If two bots share an id, the later one replaces the earlier one in the map.
                    map[it.id] = it
                }
                // Keep the bots in the order of the requested ids
                val sortedList = mutableListOf<ZIMBot>()
                request.forEach {
                    // Requested ids with no returned bot are dropped. For example, a request of a,
                    // b, c that returns b and a yields the list a, b.
                    map[it]?.let {
                        sortedList.add(it)
                    }
                }
                sessionsLiveData.setValue(sortedList)
            }, onError = {
                filterLiveData.postValue(it)
            })
        }
    }
}
