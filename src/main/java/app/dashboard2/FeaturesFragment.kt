package app.dashboard2

import app.analytics3.ZennonixTracker
import com.zoho.platform.fsm.dashboard.detail.customViews.DashboardKPICardView
import com.zoho.platform.fsm.dashboard.detail.customViews.DashboardKPICustomTableView
import com.zoho.platform.fsm.data.model.offline.source.DetailDashboard.AnalyticClass.Component
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class FeaturesFragment {

    /**
     * Runs [block] and rethrows cancellation. Any other exception is reported to
     * [ZennonixTracker], and if the fragment is still attached its state moves to
     * [LoadState.Error].
     */
    private suspend fun launchWhenBound(block: suspend () -> Unit) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ZennonixTracker.e(e)
            // A null context means the fragment was detached while the block ran, so there is no
            // state to update.
            if (context != null) {
                setState(LoadState.Error)
            }
        }
    }

    /**
     * Runs one widget's [block] and rethrows cancellation. Any other exception is
     * only reported to [ZennonixTracker]; the fragment's state is left unchanged.
     */
    private suspend fun launchWidgetTask(block: suspend () -> Unit) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Loads the custom view definition and the records for a table widget and
     * binds them to [view]; shows the empty state when either is missing.
     */
    private suspend fun loadTable(
        view: DashboardKPICustomTableView,
        customViewId: String,
        moduleApiName: String,
        component: Component,
        index: Int
    ) {
        view.refresh()
        val customView = withContext(Dispatchers.IO) {
            viewModel.loadCustomView(moduleApiName, customViewId)
        }
        val records = withContext(Dispatchers.IO) {
            viewModel.loadRecordAt(moduleApiName, customViewId, index)
        }
        // The fragment may have detached while the IO loads were suspended; binding the view is
        // skipped then.
        if (context == null) {
            return
        }
        if (customView == null || records == null) {
            view.notifyLoaded()
            view.showEmpty()
        } else {
            // Only the first custom view is used; a missing key or an empty array throws a
            // JSONException.
            val customViewDetails = customView.getJSONArray("custom_views").getJSONObject(0)
            view.updateDataJson(customViewId, customViewDetails, records)
            view.notifyLoaded()
            updateTableCard(component, view)
        }
    }

    /**
     * Returns the record count for the component's module and custom view.
     */
    private suspend fun loadTableCount(component: Component): Int {
        // A missing module or custom view falls back to an empty string instead of failing the
        // count.
        val moduleApiName = component.getModule()?.getApiNameValue() ?: ""
        val customViewId = component.getCustomView()?.getIdValue() ?: ""
        return viewModel.countRecords(moduleApiName, customViewId)
    }

    /**
     * Loads the data of a KPI component and binds it to [card], or shows a zero
     * count when nothing was returned.
     */
    private suspend fun refreshKpi(
        card: DashboardKPICardView,
        component: Component,
        reset: Boolean
    ) {
        card.dismissTooltips()
        val result = withContext(Dispatchers.IO) {
            viewModel.loadComponentData(component, dateMacro, reset)
        }
        // The fragment may have detached during the IO load, so the card is left untouched.
        if (context == null) {
            return
        }
        if (result != null) {
            card.bindValue(result, component)
        } else {
            card.setZeroCount()
        }
        card.refresh()
    }

    /** Reloads the definition of the dashboard identified by [dashboardId]. */
    private suspend fun isDashboardLoaded(): Boolean = viewModel.reloadDashboard(dashboardId)
}
