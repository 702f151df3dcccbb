/*
 * Fetches dashboard analytics, custom views, KPI results and record counts from the remote service
 * and turns each response body into a JSONObject, with an empty or missing body becoming null.
 * Every request carries the auth token and the zgid and passes through logResponse before the
 * result is handed back. Per-id maps keep analytic data and custom views between calls until
 * clearCache or removeCustomView drops them. The fragment's AnalyticTempData is held here through
 * the setter and getter pair.
 */
package dashboard.detail

import androidx.lifecycle.ViewModel
import app.analytics3.ZennonixTracker
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.remote.Remote
import applogger.ZennonixLogger
import retrofit2.awaitResponse as c
import retrofit2.Response
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class DetailDashboardViewModel : ViewModel() {
    private val analyticDataCache = mutableMapOf<String, JSONObject?>()
    private var analyticsMetaData: JSONObject? = null
    private val customViewCache = mutableMapOf<String, JSONObject?>()
    private var analyticTempData : DetailDashboardFragment.AnalyticTempData? = null

    suspend fun allAnalyticsList(onResult: (JSONObject?) -> Unit) {
        if (analyticsMetaData != null) {
            onResult(analyticsMetaData)
            return
        }

        val response = ApiClient.getBaseService().getAnalytics(Remote.getAuthToken(), ZgidProvider.getZgid(), null)
        logResponse(response)
        // The body is reparsed from its string form, so an empty body reaches onResult as null and
        // not as an empty JSONObject.
        onResult(response.body()?.let { if (it.isEmpty()) null else JSONObject(it.toString()) })
    }

    suspend fun fetchAnalyticData(
        tempData: DetailDashboardFragment.AnalyticTempData,
        onResult: (JSONObject?) -> Unit
    ) {

        // return cached value if available
        if (analyticDataCache.containsKey(tempData.id)) {
            onResult(analyticDataCache[tempData.id])
            return
        }

        // The cache key is the id alone. A second call with the same id but
        // another name gets the first cached result.
        val response = ApiClient.getBaseService()
            .getAnalyticsById(Remote.getAuthToken(), ZgidProvider.getZgid(), tempData.id, tempData.name)

        logResponse(response)

        val jsonObject = response.body()?.let { if (it.isEmpty()) null else JSONObject(it.toString()) }

        // Only a non-null result is stored, so a failed or empty response is fetched again on the
        // next call with that id.
        if (jsonObject != null) analyticDataCache[tempData.id] = jsonObject

        onResult(jsonObject)
    }

    /**
     * Unlike allAnalyticsList, this method never looks at a held value and always makes a network
     * request.
     */
    suspend fun fetchAnalyticsMetaData(onResult: (JSONObject?) -> Unit) {
        val response = ApiClient.getBaseService().getAnalyticsMetadata(Remote.getAuthToken(), ZgidProvider.getZgid())

        logResponse(response)

        onResult(response.body()?.let { if (it.isEmpty()) null else JSONObject(it.toString()) })
    }

    suspend fun fetchCustomTableData(
        customViewId: String,
        module: String,
        page: Int = 0
    ): JSONObject? {
        // The page size is fixed at 5 and page defaults to 0, so page 2 asks for the third group
        // of five records; pages are never cached.
        val response = ApiClient.getBaseService()
            .getModuleRecordsPage(Remote.getAuthToken(), ZgidProvider.getZgid(), module, customViewId, 5, page)
        logResponse(response)

        val jsonObject = response.body()?.let { if (it.isEmpty()) null else JSONObject(it.toString()) }

        return jsonObject
    }

    suspend fun fetchCustomView(customViewId: String, module: String): JSONObject? {
        if (customViewCache.containsKey(customViewId)) {
            return customViewCache[customViewId]
        }

        val response = ApiClient.getBaseService()
            .getCustomViewData(Remote.getAuthToken(), ZgidProvider.getZgid(), customViewId, module)
        logResponse(response)

        val jsonObject = response.body()?.let { if (it.isEmpty()) null else JSONObject(it.toString()) }

        // As with analytic data, null results stay out of the cache, so the next fetchCustomView
        // for this id asks the server again.
        if (jsonObject != null) customViewCache[customViewId] = jsonObject

        return jsonObject
    }

    /**
     * Each KPI component is fetched fresh on every call, keyed by both the analytics id and the
     * component id.
     */
    suspend fun fetchKpiData(analyticsId: String, componentId: String, onResult: (JSONObject?) -> Unit) {
        val response = ApiClient.getBaseService()
            .runAnalyticsComponent(Remote.getAuthToken(), ZgidProvider.getZgid(), analyticsId, componentId)

        logResponse(response)

        onResult(response.body()?.let { if (it.isEmpty()) null else JSONObject(it.toString()) })
    }

    suspend fun getCountByCvid(module: String, customViewId: String): Int {
        // The call object may be null; in that case no request runs, nothing is logged, and the
        // method returns 0.
        val response = ApiClient.getBaseService()
            .countModuleRecords(Remote.getAuthToken(), ZgidProvider.getZgid(), module, customViewId)?.c()

        response?.let { logResponse(it) }

        val jsonObject = response?.body()?.let {
            if (it.isEmpty()) null else JSONObject(it.toString())
        }

        // A missing or non-numeric "count" key also yields 0, so a body of {"count":7} gives 7 and
        // an empty body gives 0.
        return jsonObject?.optInt("count") ?: 0
    }

    suspend fun setAnalyticsList(id : String): JSONObject?{
        // For id "42" the request body is
        // {"analytics_metadata":{"recently_accessed_dashboard":{"id":"42"}}}.
        val metaData = JSONObject()
        val analyticsMetadata = JSONObject()
        val recentlyAccessedDashboard = JSONObject()
        recentlyAccessedDashboard.put("id", id)
        analyticsMetadata.put("recently_accessed_dashboard", recentlyAccessedDashboard)
        metaData.put("analytics_metadata", analyticsMetadata)

        val body = metaData.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val response = ApiClient.getBaseService().postAnalyticsMetadata(Remote.getAuthToken(), ZgidProvider.getZgid(),  body)
        logResponse(response)
        return response.body()?.let { if (it.isEmpty()) null else JSONObject(it.toString()) }
    }

    /**
     * Any exception is passed to ZennonixTracker instead of propagating, so a logging failure never
     * stops the caller from delivering its result.
     */
    private fun logResponse(response: Response<*>) {
        try {
            val blocked = response.raw().toString()
            if (!response.isSuccessful()) {
                // Only the error body is read here; the success body has already been parsed by
                // Retrofit, so logging does not take it from the caller.
                val error = response.errorBody()?.string() ?: "Unknown error"
                ZennonixLogger.error("DashboardViewModel", "meta: $blocked Error: $error")
            } else {
                ZennonixLogger.info("DashboardViewModel", "meta: $blocked")
            }
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    fun getAnalyticTempData(): DetailDashboardFragment.AnalyticTempData? {
        return analyticTempData
    }

    /**
     * Resets the held metadata, the held temp data and both per-id maps, so every later fetch goes
     * back to the network.
     */
    fun clearCache() {
        analyticsMetaData = null
        analyticTempData = null
        analyticDataCache.clear()
        customViewCache.clear()
    }

    /**
     * Drops a single custom view entry, so only that id is fetched again while the other cached
     * views stay.
     */
    fun removeCustomView(id: String) {
        customViewCache.remove(id)
    }

    fun setAnalyticTempData(componentData: DetailDashboardFragment.AnalyticTempData?) {
        this.analyticTempData = componentData
    }
}
