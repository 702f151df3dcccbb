/*
 * Holds one screen's dashboard state: the snapshot from the repository, a cache of custom views
 * and the current date macro. loadDashboard must succeed before loadComponentData, which returns
 * null without a snapshot. A component's stored payload is looked up by id and run through runKpi
 * with the current macro. reloadDashboard and clearCache drop both the snapshot and the cache.
 */
package app.dashboard2

import androidx.lifecycle.ViewModel
import com.zoho.platform.fsm.data.model.offline.source.DetailDashboard
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

internal class CustomerDashboardViewModel : ViewModel() {
    private val repository = CustomerDashboardRepository()
    /**
     * Keyed by custom view id. A null fetch is not stored, so the next call fetches again.
     */
    private val customViewCache = ConcurrentHashMap<String, JSONObject>()

    private var dashboard: CustomerDashboardRepository.DashboardSnapshot? = null

    /**
     * Sent as the date criteria on each component run; changing it affects only later
     * loadComponentData calls.
     */
    var dateMacro: String = "\${THISMONTH}"
        private set

    val components: List<DetailDashboard.AnalyticClass.Component>
        get() = dashboard?.components ?: emptyList()

    suspend fun loadDashboard(moduleApiName: String): Boolean {
        // An unmapped module name returns false and leaves any existing snapshot in place.
        val type = DashboardConstants.mapModuleApiName(moduleApiName) ?: return false
        dashboard = repository.loadSnapshot(type)
        // A snapshot without components is kept but still reported as false.
        return dashboard != null && components.isNotEmpty()
    }

    suspend fun loadCustomView(customViewId: String, module: String): JSONObject? {
        if (customViewId.isEmpty()) return null
        // Check-then-fetch: two concurrent calls for the same id may both fetch, and the later put
        // wins.
        customViewCache[customViewId]?.let { return it }
        val value = repository.fetchCustomView(customViewId, module)
        value?.let { customViewCache[customViewId] = value }
        return value
    }

    suspend fun countRecords(module: String, customViewId: String): Int {
        if (customViewId.isEmpty()) return 0
        return repository.fetchRecordCount(module, customViewId)
    }

    suspend fun loadRecordAt(module: String, customViewId: String, index: Int): JSONObject? {
        if (module.isEmpty()) return null
        return repository.fetchTableRecords(customViewId, module, index)
    }

    fun removeCustomView(customViewId: String) {
        customViewCache.remove(customViewId)
    }

    suspend fun reloadDashboard(moduleApiName: String): Boolean {
        // Because the snapshot is cleared first, a failed reload leaves components empty rather
        // than stale.
        clearCache()
        return loadDashboard(moduleApiName)
    }

    suspend fun loadComponentData(
        component: DetailDashboard.AnalyticClass.Component,
        recordId: String,
        forceRefresh: Boolean,
    ): JSONObject? {
        val snapshot = dashboard ?: return null
        val componentId = component.id ?: return null
        val componentJson = snapshot.componentPayloads[componentId] ?: return null
        return repository.runKpi(
            snapshot = snapshot,
            componentId = componentId,
            componentJson = componentJson,
            recordId = recordId,
            dateCriteria = dateMacro,
            refresh = forceRefresh,
        )
    }

    /**
     * Triggers no reload; components already shown keep the old date range until loaded again.
     */
    fun updateDateMacro(macro: String) {
        dateMacro = macro
    }

    fun clearCache() {
        dashboard = null
        customViewCache.clear()
    }
}
