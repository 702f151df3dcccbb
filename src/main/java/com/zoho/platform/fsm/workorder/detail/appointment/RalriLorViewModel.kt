/*
 * Loads a paged list of service resources for a time window and territory, narrowed by type, name
 * and availability rules, and exposes it as UiState. initialize builds a filter from the saved
 * preference (in-memory cache, then remote, then an empty object), stores it in selectedFilter and
 * starts fetchResources, which resets paging and loads page 1. fetchNextPage then appends later
 * pages into the shared resourceList, skipping ids already held. Both loaders share page, hasMore
 * and the two jobs, and fetchResources cancels pending loads before resetting them. SrRepository
 * makes the network calls and parses rows, while the companion saves preferences and checks given
 * resource ids outside any view model scope.
 */
package com.zoho.platform.fsm.workorder.detail.appointment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.remote.ApiClient
import app.remote.Remote
import com.zoho.platform.fsm.application.FSM
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import applogger.ZennonixLogger
import app.analytics3.ZennonixTracker
import org.json.JSONArray
import org.json.JSONObject
import app.strings.PickListSingleton
import app.notes.ZgidProvider

class RalriLorViewModel : ViewModel() {

    /**
     * The running first-page load: fetchResources cancels it before starting another, and
     * fetchNextPage refuses to run while it is active.
     */
    private var resourcesJob : Job? = null
    /**
     * fetchResources cancels and joins this before resetting, so a late page cannot append to the
     * cleared list.
     */
    private var nextPageJob : Job? = null
    private val uiState = MutableStateFlow<UiState>(UiState.Loading)
    val uiStateFlow = uiState.asStateFlow()
    /**
     * Holds the resources passed in through the metadata's srIds, set by initialize.
     */
    val resources = MutableLiveData<List<SrResource>>(ArrayList())
    val pendingResources = MutableLiveData<List<SrResource>>(ArrayList())
    /**
     * Null until initialize's background work sets it; every loader returns early or reports an
     * error while it is null.
     */
    val selectedFilter = MutableStateFlow<SrFilter?>(null)
    /**
     * Pages accumulated so far, unique by id; each Success state gets a copy, so later addAll
     * calls do not change a list already published.
     */
    private var resourceList : MutableList<SrResource> = mutableListOf()

    companion object {

        const val TAG = "SrViewModel"

        // Stores the filter in the in-memory preferences synchronously, so a following initialize
        // reads it back at once, then sends it remotely from a MainScope coroutine tied to no
        // lifecycle. For example, agent and equipment enabled gives types ["Agent","Equipment"].
        // Errors thrown inside that coroutine are not caught by this try block.
        fun updateUserPreference(filter: SrFilter) {
            try {
                val prefObject = JSONObject().apply {
                    put("considerTimeOff", filter.availability.considerTimeOff)
                    put("considerShifts", filter.availability.considerShifts)
                    put("considerAppointments", filter.availability.considerAppointments)
                    put("considerCrews", filter.availability.considerCrews)
                    val typesArray = JSONArray()
                    if (filter.types.agentEnabled) typesArray.put("Agent")
                    if (filter.types.crewEnabled) typesArray.put("Crew")
                    if (filter.types.equipmentEnabled) typesArray.put("Equipment")
                    put("types", typesArray)
                }
                val apiName = "SA_SR_Filter"
                FSM.getInstance().getUserPreferences()[apiName] = prefObject

                MainScope().launch(Dispatchers.IO) {
                    Remote.updateUserPreference(apiName, prefObject)
                }

                ZennonixLogger.debug(TAG, "updateUserPreference: saved preference for API_NAME=$apiName")
            } catch (e: Exception) {
                ZennonixLogger.error(TAG, "updateUserPreference failed", e)
                ZennonixTracker.delegate.e(e)
            }
        }

        // Waits 2000 ms, then fetches a single page and passes its resources to the callback on
        // the main thread; hasMoreRecords is dropped by the destructuring. Any failure yields an
        // empty list, and the returned Job lets a caller cancel during the wait.
        fun verifyFilter(filter : SrFilter, callback: (List<SrResource>) -> Unit) : Job = MainScope().launch(Dispatchers.IO) {
            try {
                delay(2000)
                val (data) = SrRepository.fetchResources(filter)
                withContext(Dispatchers.Main) { callback(data) }
            } catch (e: Exception) {
                ZennonixLogger.error(TAG, "verifyFilter failed", e)
                ZennonixTracker.delegate.e(e)
                withContext(Dispatchers.Main) { callback(emptyList()) }
            }
        }

        // Wraps each id in a placeholder SrResource with blank name and type and available set to
        // false, and sets includeSrIds so the request carries those ids. The query includes
        // unavailable resources and all three types, with default availability and page 1 of 100;
        // the callback runs after verifyFilter's delay.
        fun verifyUsers(srIds: List<String>, startDateTime: String, endDateTime: String, territory: SrFilter.MetaData.Territory?, exemptAppointmentId: String?, callBack: (List<SrResource>) -> Unit) {
            try {
                ZennonixLogger.debug(TAG, "verifyUsers: srIds=${srIds.size}")
                val resources = ArrayList<SrResource>(srIds.size).apply {
                    srIds.forEach { add(SrResource(it, "", "", false)) }
                }
                val metaData = SrFilter.MetaData(
                    startDateTime, endDateTime,
                    territory, exemptAppointmentId,
                    resources
                ).apply { includeSrIds = true }
                val filter = SrFilter(
                    metaData,
                    includeUnavailable = true,
                    SrFilter.ResourceTypes(true, true, true),
                    mutableListOf(),
                    null,
                    AvailabilityPrefs.defaultAvailability(),
                    1, 100
                )
                verifyFilter(filter) { callBack(it) }
            } catch (e: Exception) {
                ZennonixLogger.error(TAG, "verifyUsers failed", e)
                ZennonixTracker.delegate.e(e)
            }
        }
    }

    /**
     * Loading is the initial value and is set again at the start of every first-page load; Success
     * carries a snapshot of resourceList.
     */
    sealed class UiState {
        object Loading : UiState()
        data class Success(val resources: List<SrResource>) : UiState()
        data class Error(val message: String) : UiState()
    }

    /**
     * Tracks only next-page loads; fetchResources never sets it, so loadingFlow stays false while
     * page 1 loads.
     */
    private val isLoading = MutableStateFlow(false)
    val loadingFlow = isLoading.asStateFlow()
    /**
     * hasMore mirrors the server's has_more_records, and page is the last page number requested.
     */
    private var hasMore = true
    private var page = 1

    fun fetchNextPage() {
        // Skips when a page is already loading, the server reported no more records, or a
        // first-page load is still running.
        if (isLoading.value || !hasMore || resourcesJob?.isActive == true) return
        nextPageJob = viewModelScope.launch {
            try {
                // Returning here happens before page is incremented, so the page number stays
                // unchanged.
                val currentFilter = selectedFilter.value ?: return@launch
                isLoading.value = true
                // Incremented before the request; both catch blocks decrement it, so after page 3
                // fails page is back to 2 and the next call asks for 3 again.
                page++
                val nextPageFilter = currentFilter.copy(page = page)
                ZennonixLogger.debug(TAG, "fetchNextPage: page=$page")
                val pageResult = SrRepository.fetchResources(nextPageFilter)
                hasMore = pageResult.hasMoreRecords
                // Later pages can overlap earlier ones, so ids already held are dropped: holding
                // {a, b} and receiving [b, c] adds only c.
                val existingIds = resourceList.map { it.id }.toHashSet()
                val newItems = pageResult.resources.filter { it.id !in existingIds }
                resourceList.addAll(newItems)
                ZennonixLogger.debug(TAG, "fetchNextPage: fetched=${pageResult.resources.size}, new=${newItems.size}, total=${resourceList.size}, hasMore=$hasMore")
                uiState.value = UiState.Success(resourceList.toList())
            } catch (e: CancellationException) {
                // Restores the page number, then rethrows so the coroutine still ends as
                // cancelled.
                page--
                throw e
            } catch (e: Exception) {
                page--
                ZennonixLogger.error(TAG, "fetchNextPage failed at page=${page + 1}", e)
                ZennonixTracker.delegate.e(e)
            } finally {
                // Runs on every outcome, including cancellation, so the guard above cannot stay
                // closed.
                isLoading.value = false
            }
        }
    }

    /**
     * Searches the resources by name: [query] becomes the filter's name (blank clears it) and the
     * first page is loaded again. [fragment] is the screen that searches.
     */
    fun searchResources(query: CharSequence?, fragment: androidx.fragment.app.Fragment) {
        val filter = selectedFilter.value ?: return
        // A blank or whitespace-only query becomes null, which the repository sends as an empty
        // name.
        selectedFilter.value = filter.copy(name = query?.toString()?.takeIf { it.isNotBlank() })
        fetchResources()
    }

    /**
     * Restarts from page 1 with the current filter, discarding any list built so far.
     */
    fun fetchResources() {
        resourcesJob?.cancel()
        resourcesJob = viewModelScope.launch(Dispatchers.Main) {
            try {
                // Joining matters: it lets fetchNextPage's cancel handler run page-- before page
                // is set to 1 here, instead of afterwards leaving page at 0.
                nextPageJob?.cancelAndJoin()
                page = 1
                hasMore = true
                resourceList.clear()
                uiState.value = UiState.Loading
                // With no filter there is nothing to request, so the screen gets an Error state
                // instead of staying in Loading.
                val filter = selectedFilter.value ?: run {
                    ZennonixLogger.error(TAG, "fetchResources: selectedFilter is null", Throwable("Null filter"))
                    uiState.value = UiState.Error("Filter not set")
                    return@launch
                }

                val pagedFilter = filter.copy(page = page)
                ZennonixLogger.debug(TAG, "fetchResources: types=${pagedFilter.types.joinEnabledNames()}, page=$page")
                val initialPageResult = SrRepository.fetchResources(pagedFilter)
                hasMore = initialPageResult.hasMoreRecords
                val existingIds = resourceList.map { it.id }.toHashSet()
                val newItems = initialPageResult.resources.filter { it.id !in existingIds }
                resourceList.addAll(newItems)
                ZennonixLogger.debug(TAG, "fetchResources: success, count=${resourceList.size}, hasMore=$hasMore")
                uiState.value = UiState.Success(resourceList.toList())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ZennonixLogger.error(TAG, "fetchResources failed", e)
                ZennonixTracker.delegate.e(e)
                uiState.value = UiState.Error(e.message ?: "Unknown error")
            }
        }
    }

    /**
     * The callback is invoked on the IO dispatcher, not the main thread. A missing filter and
     * every failure produce an empty JSONObject, which the repository also returns on its own
     * errors.
     */
    fun getSrUnavailableDetails(item: SrResource, callback: (JSONObject) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val filter = selectedFilter.value ?: run {
                    ZennonixLogger.error(TAG, "getSrUnavailableDetails: filter is null", Throwable("Null filter"))
                    callback(JSONObject()); return@launch
                }
                ZennonixLogger.debug(TAG, "getSrUnavailableDetails: srId=${item.id}")
                val response = SrRepository.fetchUnavailableDetails(item.id, filter)
                callback(response)
            } catch (e: Exception) {
                ZennonixLogger.error(TAG, "getSrUnavailableDetails failed for srId=${item.id}", e)
                ZennonixTracker.delegate.e(e)
                callback(JSONObject())
            }
        }
    }

    /**
     * Resets paging synchronously, then reads the preference off the main thread and hands the
     * built filter to fetchResources on the main thread. The try block covers only the synchronous
     * part, not the launched coroutine.
     */
    fun initialize(metaData: SrFilter.MetaData?) {
        try {
            ZennonixLogger.debug(TAG, "initialize: metaData territory=${metaData?.territory?.name}")
            page = 1; hasMore = true; resourceList.clear()
            viewModelScope.launch(Dispatchers.IO) {
                // A cached value that is not a JSONObject counts as missing. With an empty object,
                // availabilityFromPrefs supplies the availability and every type counts as
                // enabled.
                val prefObj = FSM.getInstance().getUserPreferences()["SA_SR_Filter"].let { pref ->
                    (pref as? JSONObject) ?: Remote.fetchUserPreference("SA_SR_Filter") ?: JSONObject()
                }
                val availability = AvailabilityPrefs.availabilityFromPrefs(prefObj)
                val types = prefObj.optJSONArray("types")
                val agent = types.containsType("Agent")
                val crew = types.containsType("Crew")
                val equipment = types.containsType("Equipment")
                // srIds are cleared from the filter's metadata so the list is not restricted to
                // them; the ids go to resources instead. Availability's positional order here is
                // appointments, shifts, time off, crews.
                val filter = SrFilter(
                    metaData?.copy(srIds = emptyList()), false,
                    SrFilter.ResourceTypes(agent, crew, equipment), mutableListOf(),
                    null, SrFilter.Availability(
                        availability.considerAppointments,
                        availability.considerShifts,
                        availability.considerTimeOff,
                        availability.considerCrews
                    ), 1, 100
                )

                withContext(Dispatchers.Main) {
                    resources.value = metaData?.srIds?.toMutableList() ?: mutableListOf()
                    selectedFilter.value = filter
                    fetchResources()
                }
            }
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "initialize failed", e)
            ZennonixTracker.delegate.e(e)
            uiState.value = UiState.Error(e.message ?: "Initialization error")
        }
    }

    // A missing types array counts as every type being selected.
    private fun JSONArray?.containsType(type: String) : Boolean {
        if (this == null) return true
        // Matching ignores case, so "agent" matches "Agent"; an empty array makes every type
        // false.
        return (0 until length()).any { optString(it).equals(type, ignoreCase = true) }
    }

    /**
     * fetchResources rethrows its failures to the view model, while fetchUnavailableDetails turns
     * them into an empty JSONObject.
     */
    object SrRepository {
        private const val TAG = "SrRepository"
        /**
         * page and perPage come from the response's info block, or from the request when it lacks
         * them.
         */
        data class SrPageResult(
            val resources: List<SrResource>,
            val hasMoreRecords: Boolean,
            val page: Int,
            val perPage: Int)

        /**
         * Requires metaData and a territory, otherwise IllegalStateException reaches the caller. A
         * null name is sent as an empty string, and types and skills are sent as joined text.
         */
        suspend fun fetchResources(filter: SrFilter): SrPageResult {
            try {
                val metaData = filter.metaData ?: throw IllegalStateException("metaData is null")
                val territory = metaData.territory ?: throw IllegalStateException("territory is null")
                val response = ApiClient.getBaseService().getResourceAvailability(
                    Remote.getAuthToken(), ZgidProvider.getZgid(),
                    metaData.startDateTime, metaData.endDateTime,
                    filter.includeUnavailable, territory.id,
                    filter.name ?: "", filter.types.joinEnabledNames(), filter.joinSkillIds(),
                    metaData.exemptAppointmentId, metaData.srIdsText,
                    filter.availability.considerAppointments, filter.availability.considerShifts,
                    filter.availability.considerTimeOff, filter.availability.considerCrews,
                    filter.page, filter.perPage
                )!!
                // A non-success status becomes a plain Exception such as "API Error: 404", which
                // the outer catch logs, tracks and rethrows.
                if (!response.isSuccessful) {
                    val msg = "API Error: ${response.code()}"
                    ZennonixLogger.error(TAG, "fetchResources: $msg", Throwable(msg)); throw Exception(msg)
                }
                val body = response.body()
                // Each Gson row is re-parsed as an org.json object through its string form; rows
                // that parse to null, such as those without an id, are dropped.
                val data = body?.get("data")?.asJsonArray?.mapNotNull { parseSearchResult(JSONObject(it.asJsonObject.toString())) } ?: emptyList()
                val infoObject = body?.get("info")?.asJsonObject
                // A missing info block makes hasMoreRecords false, which stops further paging.
                val hasMoreRecords = infoObject?.get("has_more_records")?.asBoolean ?: false
                val currentPage = infoObject?.get("page")?.asInt ?: filter.page
                val perPage = infoObject?.get("per_page")?.asInt ?: filter.perPage
                ZennonixLogger.debug(TAG, "fetchResources: parsed ${data.size} resources, info - page=$currentPage, per_page=$perPage, has_more_records=$hasMoreRecords")
                return SrPageResult(data, hasMoreRecords, currentPage, perPage)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ZennonixLogger.error(TAG, "fetchResources failed", e)
                ZennonixTracker.delegate.e(e)
                throw e
            }
        }

        /**
         * Returns null for a missing or blank id. Name and type use the lowercase key, then the
         * capitalised key, then "Unknown" when both keys are absent, and type is mapped through
         * PickListSingleton. available defaults to true, blank reason or parent id become null,
         * and the raw object is kept in json.
         */
        fun parseSearchResult(obj: JSONObject): SrResource? {
            return try {
                val id = obj.optString("id").takeIf { it.isNotBlank() } ?: return null
                SrResource(id,
                    name = obj.optString("name", obj.optString("Name", "Unknown")),
                    type = PickListSingleton.getLocalValue(obj.optString("type", obj.optString("Type", "Unknown"))),
                    available = obj.optBoolean("available", true),
                    unavailableReason = obj.optString("unavailable_reason").takeIf { it.isNotBlank() },
                    parentId = obj.optString("parent_id").takeIf { it.isNotBlank() })
                    .apply { json = obj }
            } catch (e: Exception) {
                ZennonixLogger.error(TAG, "parseSearchResult failed", e)
                ZennonixTracker.delegate.e(e)
                null
            }
        }

        /**
         * Runs on IO and needs only metaData, not a territory. It sends the resource id with the
         * appointments, crews and time-off flags; the shifts flag is not part of this request.
         */
        suspend fun fetchUnavailableDetails(srId: String, filter: SrFilter) = withContext(Dispatchers.IO) {
            try {
                val metaData = filter.metaData ?: throw IllegalStateException("metaData is null")
                val response = ApiClient.getBaseService().getUnavailableReasons(
                    Remote.getAuthToken(), ZgidProvider.getZgid(),
                    metaData.startDateTime, metaData.endDateTime,
                    srId, filter.availability.considerAppointments,
                    filter.availability.considerCrews, filter.availability.considerTimeOff
                )!!
                if (!response.isSuccessful) {
                    val msg = "API Error: ${response.code()}"
                    ZennonixLogger.error(TAG, "fetchUnavailableDetails: $msg", Throwable(msg)); throw Exception(msg)
                }
                // A null body turns into the text "null", which JSONObject rejects; the catch then
                // returns an empty object, so callers cannot tell an empty answer from a failure.
                JSONObject(response.body().toString())
            } catch (e: Exception) {
                ZennonixLogger.error(TAG, "fetchUnavailableDetails failed for srId=$srId", e)
                ZennonixTracker.delegate.e(e)
                JSONObject()
            }
        }
    }
}
