package app.dashboard2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.analytics3.ZennonixTracker
import app.ui.binding2.FragmentCustomerDashboardBinding
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.dashboard.detail.customViews.DashboardKPICardView
import com.zoho.platform.fsm.dashboard.detail.customViews.DashboardKPICustomTableView
import com.zoho.platform.fsm.data.model.offline.source.DetailDashboard.AnalyticClass.Component
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The dashboard tab of an account or contact: its KPI cards and custom view tables, for the
 * module and record given in the arguments (see DashboardFragment.newInstance).
 */
abstract class FeaturesFragment : Fragment() {

    enum class LoadState { Loading, Loaded, Empty, Error }

    private val viewModel: CustomerDashboardViewModel by viewModels()
    private var binding: FragmentCustomerDashboardBinding? = null

    /** The module whose dashboard is shown ("Accounts" or "Contacts"). */
    private val dashboardId: String
        get() = arguments?.getString(DashboardConstants.moduleKey).orEmpty()
    private val recordId: String
        get() = arguments?.getString(DashboardConstants.recordIdKey).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewBinding = FragmentCustomerDashboardBinding.inflate(inflater, container, false)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewBinding = binding ?: return
        viewBinding.swipeRefreshLayout.setOnRefreshListener { loadDashboard(true) }
        viewBinding.refreshButton.setOnClickListener { loadDashboard(true) }
        viewBinding.dateFilterBar.setOnClickListener { showDateFilter(it) }
        showDateLabel()
        loadDashboard(false)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun showDateLabel() {
        val label = DashboardConstants.getDateRangeLabels()[viewModel.dateMacro] ?: return
        binding?.dateFilterLabel?.setText(label)
    }

    /** A picked date range applies to the KPI cards, which are loaded again. */
    private fun showDateFilter(anchor: View) {
        val popup = PopupMenu(requireContext(), anchor)
        val macros = DashboardConstants.getDateRangeLabels().entries.toList()
        macros.forEachIndexed { index, entry -> popup.menu.add(0, index, index, entry.value) }
        popup.setOnMenuItemClickListener { item ->
            viewModel.updateDateMacro(macros[item.itemId].key)
            showDateLabel()
            showComponents(false)
            true
        }
        popup.show()
    }

    /** Loads the dashboard of the module (again when [reset]) and builds its widgets. */
    private fun loadDashboard(reset: Boolean) {
        setState(LoadState.Loading)
        viewLifecycleOwner.lifecycleScope.launch {
            launchWhenBound {
                val loaded = withContext(Dispatchers.IO) {
                    if (reset) isDashboardLoaded() else viewModel.loadDashboard(dashboardId)
                }
                if (context == null) return@launchWhenBound
                if (loaded) {
                    showComponents(reset)
                    setState(LoadState.Loaded)
                } else {
                    setState(LoadState.Empty)
                }
            }
        }
    }

    /** A component with a custom view is a table of its records; the others are KPI cards. */
    private fun showComponents(reset: Boolean) {
        val viewBinding = binding ?: return
        viewBinding.kpiCardsContainer.removeAllViews()
        viewBinding.tableCardsContainer.removeAllViews()
        for (component in viewModel.components) {
            val moduleApiName = component.module?.apiName ?: ""
            val customViewId = component.customView?.id
            if (customViewId != null) {
                val table = DashboardKPICustomTableView(requireContext())
                table.bindKpi(component.name ?: "", moduleApiName)
                viewBinding.tableCardsContainer.addView(table)
                val openPage: (Int) -> Unit = { page ->
                    viewLifecycleOwner.lifecycleScope.launch {
                        launchWidgetTask { loadTable(table, customViewId, moduleApiName, component, page) }
                    }
                }
                table.leftArrowSetOnClickListener = openPage
                table.rightArrowSetOnClickListener = openPage
                openPage(1)
            } else {
                val card = DashboardKPICardView(requireContext())
                card.setCustomerDashboardStyle(true)
                card.bindTitle(component.name ?: "", moduleApiName)
                viewBinding.kpiCardsContainer.addView(card)
                viewLifecycleOwner.lifecycleScope.launch {
                    launchWidgetTask { refreshKpi(card, component, reset) }
                }
            }
        }
    }

    private fun setState(state: LoadState) {
        val viewBinding = binding ?: return
        viewBinding.swipeRefreshLayout.isRefreshing = false
        viewBinding.loadingIndicator.visibility = if (state == LoadState.Loading) View.VISIBLE else View.GONE
        viewBinding.contentContainer.visibility = if (state == LoadState.Loaded) View.VISIBLE else View.GONE
        viewBinding.errorText.visibility = if (state == LoadState.Empty || state == LoadState.Error) View.VISIBLE else View.GONE
        if (state == LoadState.Empty) viewBinding.errorText.setText(R.string.common_info_no_records)
        if (state == LoadState.Error) viewBinding.errorText.setText(R.string.common_info_record_fetching_error)
    }

    /** Shows the number of records of the table's custom view. */
    private suspend fun updateTableCard(component: Component, view: DashboardKPICustomTableView) {
        val count = withContext(Dispatchers.IO) { loadTableCount(component) }
        view.binding.totalCountValue.text = count.toString()
    }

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
            viewModel.loadCustomView(customViewId, moduleApiName)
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
            view.updateDataJson(moduleApiName, customViewDetails, records)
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
        val moduleApiName = component.module?.apiName ?: ""
        val customViewId = component.customView?.id ?: ""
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
            viewModel.loadComponentData(component, recordId, reset)
        }
        // The fragment may have detached during the IO load, so the card is left untouched.
        if (context == null) {
            return
        }
        if (result != null) {
            card.bindByVisualization(result, component)
        } else {
            card.setZeroCount()
        }
        card.refresh()
    }

    /** Reloads the definition of the dashboard identified by [dashboardId]. */
    private suspend fun isDashboardLoaded(): Boolean = viewModel.reloadDashboard(dashboardId)
}
