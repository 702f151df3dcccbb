/*
 * Fetches record templates over an API client on IO coroutines and hands the results to
 * single-fire live events or to a caller's callback. Each network method first waits on that
 * coroutine for an auth token, builds a call with the token and the Zgid, and enqueues it with one
 * of three nested callbacks that turn the Gson body into org.json values. Templates fetched by id
 * are kept in an in-memory map, so asking again for the same id needs no network call. Searches
 * share a lock, a generation counter and the last stored call, so an older search is either
 * cancelled or never enqueued.
 */
package app.solnozo

import androidx.lifecycle.ViewModel
import app.analytics3.ZennonixTracker.Companion.ERROR_LOGGER
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.remote.Remote
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.notes.SingleLiveEvent
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SolnoZoViewModel : ViewModel() {

    /**
     * Holds the last enqueued search call; because it is lateinit, searchSolnoZo checks
     * isInitialized before cancelling it.
     */
    private lateinit var searchSolnoZoCall: Call<JsonObject>
    /** Counts the searches, so a search that a newer one overtook before its call was stored enqueues nothing. */
    private var searchGeneration = 0

    /**
     * Must be set before loadSolnoZo or searchSolnoZo run, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var module: String
    /**
     * Receives the full template list, or an empty array when the call fails or the body has no
     * data.
     */
    var solnoZo = SingleLiveEvent<JSONArray>()
    /**
     * Receives one template by id, or an empty JSONObject when the body is null or the call fails.
     */
    var recordTemplate = SingleLiveEvent<JSONObject>()

    // Cache to store templates by their IDs
    private val recordTemplateCache = SingleLiveEvent<LinkedHashMap<String, JSONObject>>()

    // Extracts the "data" array of the "record_template" object, or null if absent or unparsable
    fun parseTemplateData(response: JsonObject?): JSONArray? {
        if (response == null) return null
        return try {
            // Converts the Gson object to org.json by way of its JSON text, so the parse can throw
            // and is guarded.
            val responseJson = JSONObject(response.toString())
            // For example, {"record_template":{"data":[…]}} yields the array, while
            // {"record_template":{}} or a missing key yields null.
            if (responseJson.optJSONObject("record_template") != null &&
                responseJson.getJSONObject("record_template").optJSONArray("data") != null
            ) {
                responseJson.getJSONObject("record_template").optJSONArray("data")
            } else null
        } catch (e: Exception) {
            ERROR_LOGGER.logException(e)
            null
        }
    }

    /**
     * Blocks the calling thread in runBlocking until the IO task returns; a null token becomes an
     * empty string.
     */
    private fun getAuthToken(): String {
        val deferredResult = CoroutineScope(Dispatchers.IO).async {
            return@async Remote.getAuthToken()
        }
        val result = runBlocking {
            deferredResult.await()
        }
        return result.orEmpty()
    }

    /**
     * The map is created on the first put; a repeated id replaces the earlier template, and the
     * map has no size limit.
     */
    fun cacheRecordTemplate(id: String, recordTemplate: JSONObject) {
        if (this.recordTemplateCache.value == null) {
            this.recordTemplateCache.value = LinkedHashMap()
        }
        this.recordTemplateCache.value?.put(id, recordTemplate)
    }

    /**
     * Returns null both when nothing has been cached yet and when the id is absent.
     */
    fun getCachedRecordTemplate(id: String): JSONObject? {
        return this.recordTemplateCache.value?.get(id)
    }

    fun loadRecordTemplateById(id: String) {
        // Check if the template is already cached
        val cachedTemplate = getCachedRecordTemplate(id)
        // A cache hit sets the value at once, while a miss sets it later from
        // RecordTemplateByIdCallback.
        if (cachedTemplate != null) {
            // If cached, use the cached data
            this.recordTemplate.value = cachedTemplate
        } else {
            // Otherwise, fetch from the network
            CoroutineScope(Dispatchers.IO).launch {
                val authToken = getAuthToken()
                // checkNotNull throws IllegalStateException inside the coroutine if the service
                // returns no call, so nothing is enqueued.
                val call = checkNotNull(
                    ApiClient.getBaseService().getRecordTemplateSetting(id, authToken, ZgidProvider.getZgid())
                )
                call.enqueue(RecordTemplateByIdCallback(this@SolnoZoViewModel, id))
            }
        }
    }

    fun loadSolnoZo() {
        CoroutineScope(Dispatchers.IO).launch {
            val authToken = getAuthToken()
            // A null query requests every template for the module, sorted by TEMPLATE_NAME in
            // ascending order.
            val call = checkNotNull(
                ApiClient.getBaseService()
                    .getRecordTemplateSettings(
                        authToken,
                        ZgidProvider.getZgid(),
                        this@SolnoZoViewModel.module,
                        null,
                        "TEMPLATE_NAME",
                        "asc"
                    )
            )
            call.enqueue(SolnoZoCallback(this@SolnoZoViewModel))
        }
    }

    fun searchSolnoZo(query: String, onResult: (JSONArray?) -> Unit) {
        // The cancel and the increment happen under one lock. For example, if search "a" gets
        // generation 1 and "ab" raises it to 2 before "a" stores its call, then "a" finds 1 != 2
        // and enqueues nothing.
        val generation = synchronized(this) {
            if (::searchSolnoZoCall.isInitialized) {
                searchSolnoZoCall.cancel()
            }
            ++searchGeneration
        }
        CoroutineScope(Dispatchers.IO).launch {
            val authToken = getAuthToken()
            val call = checkNotNull(
                ApiClient.getBaseService()
                    .getRecordTemplateSettings(
                        authToken,
                        ZgidProvider.getZgid(),
                        this@SolnoZoViewModel.module,
                        query,
                        "TEMPLATE_NAME",
                        "asc"
                    )
            )
            // Stored before enqueue, under the lock, so the next search can cancel this call.
            synchronized(this@SolnoZoViewModel) {
                // A stale coroutine returns here, so a newer stored call is never overwritten.
                if (generation != searchGeneration) return@launch
                searchSolnoZoCall = call
                searchSolnoZoCall.enqueue(SearchSolnoZoCallback(this@SolnoZoViewModel, onResult))
            }
        }
    }

    // Callback to handle the API response for a single record template by ID
    class RecordTemplateByIdCallback(
        private val viewModel: SolnoZoViewModel,
        private val id: String
    ) : Callback<JsonObject> {

        override fun onResponse(
            call: Call<JsonObject>,
            response: Response<JsonObject>
        ) {
            val responseData = response.body()
            try {
                // With a null body, observers still get an empty object.
                if (responseData == null) {
                    viewModel.recordTemplate.value = JSONObject()
                } else {
                    // A body without record_template sets nothing and caches nothing.
                    if (responseData.has("record_template")) {
                        val templateJson = responseData["record_template"]
                        val responseJson = JSONObject(templateJson.toString())
                        viewModel.cacheRecordTemplate(
                            id,
                            responseJson
                        ) // Cache the template using its ID
                        viewModel.recordTemplate.value = responseJson
                    }
                }
            } catch (e: Exception) {
                ERROR_LOGGER.logException(e)
            }
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            viewModel.recordTemplate.value = JSONObject()
            ERROR_LOGGER.logError(t)
        }
    }

    // Callbacks for loading and searching templates
    class SolnoZoCallback(
        private val viewModel: SolnoZoViewModel
    ) : Callback<JsonObject> {

        override fun onResponse(
            call: Call<JsonObject>,
            response: Response<JsonObject>
        ) {
            val data = viewModel.parseTemplateData(response.body())
            // A null body and missing data both end as an empty array.
            viewModel.solnoZo.value = data ?: JSONArray()
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            viewModel.solnoZo.value = JSONArray()
            ERROR_LOGGER.logError(t)
        }
    }

    class SearchSolnoZoCallback(
        private val viewModel: SolnoZoViewModel,
        private val onResult: (JSONArray?) -> Unit
    ) : Callback<JsonObject> {

        override fun onResponse(
            call: Call<JsonObject>,
            response: Response<JsonObject>
        ) {
            val data = viewModel.parseTemplateData(response.body())
            // Search results go only to the caller's lambda, not to solnoZo.
            onResult(data ?: JSONArray())
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            // Failures from cancelled calls (either isCanceled or a "Canceled" message) are
            // neither logged nor reported, so the caller hears only about real errors.
            if (!call.isCanceled && t.message != "Canceled") {
                ERROR_LOGGER.logError(t)
                onResult(JSONArray())
            }
        }
    }
}
