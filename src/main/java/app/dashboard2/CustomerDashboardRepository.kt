/*
 * Fetches customer dashboard data from a remote service and turns each response body into a
 * JSONObject. It reports failures rather than throwing them. loadSnapshot makes two calls: it
 * lists the analytics of a type, then fetches the detail of the first entry. From that detail it
 * builds a DashboardSnapshot. runKpi needs such a snapshot, since it sends the snapshot's id and
 * name with each component request. Every suspend function catches exceptions, passes them to the
 * tracker and returns null, or 0 for the count.
 */
package app.dashboard2

import app.analytics3.ZennonixTracker
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.remote.Remote
import applogger.ZennonixLogger
import com.google.gson.Gson
import com.zoho.platform.fsm.data.model.offline.source.DetailDashboard
import org.json.JSONObject
import retrofit2.Response

class CustomerDashboardRepository {
    companion object {
        const val TAG = "CustomerDashboardRepo"
        const val ANALYTICS_KEY = "Analytics"
    }

    data class DashboardSnapshot(
        val id: String,
        val name: String,
        val components: List<DetailDashboard.AnalyticClass.Component>,
        val componentPayloads: Map<String, JSONObject>,
    )

    // A missing or blank body yields null.
    fun Response<*>?.toJsonObject(): JSONObject? =
        this?.body()?.toString()?.takeIf { it.isNotBlank() }?.let(::JSONObject)

    /**
     * Only logs a non-successful response and never stops the caller, so toJsonObject still runs
     * on it; a null response logs nothing.
     */
    fun Response<*>?.checkResponse(op: String) {
        if (this != null && !isSuccessful) {
            ZennonixLogger.error(TAG, "$op failed: ${errorBody()?.string()}")
        }
    }

    suspend fun fetchCustomView(customViewId: String, module: String): JSONObject? {
        return try {
            val response = ApiClient.getBaseService().getCustomViewData(
                Remote.getAuthToken(),
                ZgidProvider.getZgid(),
                customViewId,
                module,
            )
            // On a non-successful response Retrofit leaves body() null, so the next line then
            // returns null.
            response.checkResponse("getCustomView")
            response.toJsonObject()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            null
        }
    }

    /**
     * A failed call, a missing body, a missing "count" field and a real count of zero all return
     * 0, so callers cannot tell them apart.
     */
    suspend fun fetchRecordCount(module: String, customViewId: String): Int {
        return try {
            val response = ApiClient.getBaseService().countModuleRecords(
                Remote.getAuthToken(),
                ZgidProvider.getZgid(),
                module,
                customViewId,
            )?.execute()
            // For example, a body of {"count":12} gives 12, while {} gives 0 through optInt.
            response?.toJsonObject()?.optInt("count") ?: 0
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            0
        }
    }

    suspend fun fetchTableRecords(
        customViewId: String,
        module: String,
        page: Int,
    ): JSONObject? {
        return try {
            val response = ApiClient.getBaseService().getModuleRecordsPage(
                Remote.getAuthToken(),
                ZgidProvider.getZgid(),
                module,
                customViewId,
                5,
                page,
            )
            response.checkResponse("getRecords")
            response.toJsonObject()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            null
        }
    }

    suspend fun loadSnapshot(analyticsType: String): DashboardSnapshot? {
        return try {
            val analyticsList = ApiClient.getBaseService().getAnalytics(
                Remote.getAuthToken(),
                ZgidProvider.getZgid(),
                analyticsType,
            ).toJsonObject() ?: return null
            // Only the first entry of the array is used; a missing or empty array returns null.
            val first = analyticsList.optJSONArray(ANALYTICS_KEY)?.takeIf { it.length() > 0 }
                ?.getJSONObject(0) ?: return null
            // getString throws when "id" is absent, which the catch turns into null; optString
            // gives an empty name instead.
            val id = first.getString("id")
            val name = first.optString("name")
            val detail = ApiClient.getBaseService().getAnalyticsById(
                Remote.getAuthToken(),
                ZgidProvider.getZgid(),
                id,
                name,
            ).toJsonObject() ?: return null
            // Payloads are read from the raw detail JSON, while components come from the Gson
            // parse of the same text below.
            val payloads = CustomerDashboardPayloadUtil.mapComponentsById(detail)
            val container = Gson().fromJson(
                detail.toString(),
                DetailDashboard.AnalyticClass.AnalyticsContainer::class.java,
            )
            // Only the first analytics entry supplies components; a null list or null components
            // gives an empty list.
            val components = container.analytics
                ?.let { it.firstOrNull() }
                ?.components ?: emptyList()
            DashboardSnapshot(id, name, components, payloads)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            null
        }
    }

    suspend fun runKpi(
        snapshot: DashboardSnapshot,
        componentId: String,
        componentJson: JSONObject,
        recordId: String,
        dateCriteria: String,
        refresh: Boolean,
    ): JSONObject? {
        return try {
            val body = CustomerDashboardPayloadUtil.buildDashboardRequestBody(
                componentJson = componentJson,
                recordId = recordId,
                dateCriteria = dateCriteria,
                dashboardId = snapshot.id,
                dashboardName = snapshot.name,
            )
            val response = ApiClient.getBaseService().runAnalyticsComponentRefresh(
                Remote.getAuthToken(),
                ZgidProvider.getZgid(),
                snapshot.id,
                componentId,
                refresh,
                body,
            )
            // A non-successful response is logged here and then yields null, because its body is
            // null.
            response.checkResponse("runKpi")
            val kpi = response.toJsonObject() ?: return null
            val errorStatus = kpi.optString("status")
            // A response can succeed over HTTP yet report "status": "error" in its body; that case
            // is logged and also returns null.
            if (errorStatus == "error") {
                ZennonixLogger.error(TAG, "KPI run error: $kpi")
                return null
            }
            kpi
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            null
        }
    }
}
