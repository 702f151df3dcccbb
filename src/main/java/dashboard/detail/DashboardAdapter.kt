/*
 * Shows a list of dashboard components in a RecyclerView; every row is inflated from one layout
 * that holds both a KPI card and a custom table, and the constructor flag picks which one all rows
 * bind. Binding sets the title and wires the refresh icon, plus the page arrows for tables. It
 * then calls onRefresh with false so the caller can load data into that view. Refresh taps call
 * onRefresh again with true, and arrow taps go to onPageChange, which the caller assigns after
 * construction. Exceptions from binding and from these handlers are logged to the tracker and not
 * rethrown.
 */
package dashboard.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.dashboard.detail.customViews.DashboardKPICardView
import com.zoho.platform.fsm.dashboard.detail.customViews.DashboardKPICustomTableView
import com.zoho.platform.fsm.data.model.offline.source.DetailDashboard
import app.ui.binding2.DetailDashboardItemBinding
import app.analytics3.ZennonixTracker

/**
 * KPICard Adapter
 */
internal class DashboardAdapter(
    private var components: List<DetailDashboard.AnalyticClass.Component>,
    private val isTable: Boolean,
    private val onRefresh: (
        DetailDashboard.AnalyticClass.Component,
        DashboardKPICardView?,
        DashboardKPICustomTableView?,
        Boolean,
    ) -> Unit,
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Table paging callback; while it is null, arrow taps do nothing because of the safe invoke.
     * The Int is the value the table view hands to its arrow listeners.
     */
    internal var onPageChange: ((
        DetailDashboard.AnalyticClass.Component,
        DashboardKPICustomTableView,
        Int,
    ) -> Unit)? = null

    /**
     * Get item count
     *
     * @return size from item list
     */
    override fun getItemCount(): Int = components.size

    /**
     * Bind ViewHolder to the items
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // isTable is fixed for the adapter's life and onCreateViewHolder uses the same test, so
        // this cast matches the holder that was created.
        if (isTable) {
            (holder as TableViewHolder).bind(components[position])
        } else {
            (holder as CardViewHolder).bind(components[position])
        }
    }

    /**
     * Create view holder
     *
     * @return return the instance of ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Both modes inflate the same layout; attachToRoot is false because RecyclerView adds the
        // row itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.detail_dashboard_item, parent, false)
        return if (isTable) {
            TableViewHolder(view)
        } else {
            CardViewHolder(view)
        }
    }

    /**
     * Table ViewHolder is for KPI view
     */
    private inner class TableViewHolder(val view: View) : ViewHolder(view) {

        /**
         * bind to the table data to view holder
         */
        fun bind(component: DetailDashboard.AnalyticClass.Component) {
            try {
                // The binding is looked up again on each bind instead of being kept in the holder.
                val binding = DetailDashboardItemBinding.bind(view)
                val customTable = binding.tableView
                // The title is bound only when both name and module apiName are non-null;
                // otherwise this step leaves the table as it was.
                component.name?.let {
                    component.module?.apiName?.let { module ->
                        customTable.bindKpi(it, module)
                    }
                }
                // Listeners are reassigned on every bind, so a recycled row acts on its current
                // component.
                customTable.binding.refreshIcon.setOnClickListener {
                    onTableClicked(component, customTable)
                }
                customTable.rightArrowSetOnClickListener = {
                    onRightArrowClicked(component, customTable, it)
                }
                customTable.leftArrowSetOnClickListener = {
                    onLeftArrowClicked(component, customTable, it)
                }
                // false marks the load done at bind time; a refresh tap passes true.
                onRefresh(component, null, customTable, false)
                customTable.visibility = View.VISIBLE
            } catch (e: Exception) {
                ZennonixTracker.log(e)
            }
        }

        /**
         * Passes null for the card view, since only the table exists in this mode.
         */
        private fun onTableClicked(component: DetailDashboard.AnalyticClass.Component, customTable: DashboardKPICustomTableView) {
            try {
                onRefresh(component, null, customTable, true)
            } catch (e: Exception) {
                ZennonixTracker.log(e)
            }
        }

        /**
         * Both arrows take the same path; only the Int from the table view tells the caller which
         * page to show.
         */
        private fun onLeftArrowClicked(
            component: DetailDashboard.AnalyticClass.Component,
            view: DashboardKPICustomTableView,
            it: Int,
        ) {
            try {
                onPageChange?.invoke(component, view, it)
            } catch (e: Exception) {
                ZennonixTracker.log(e)
            }
        }

        private fun onRightArrowClicked(
            component: DetailDashboard.AnalyticClass.Component,
            view: DashboardKPICustomTableView,
            it: Int,
        ) {
            try {
                onPageChange?.invoke(component, view, it)
            } catch (e: Exception) {
                ZennonixTracker.log(e)
            }
        }
    }

    /**
     * Card ViewHolder is for card view
     */
    private inner class CardViewHolder(val view: View) : ViewHolder(view) {

        /**
         * bind the card data to view holder
         */
        fun bind(component: DetailDashboard.AnalyticClass.Component) {
            // Same flow as the table holder, but onRefresh runs before the refresh listener is
            // set, and the table slot gets null.
            try {
                val binding = DetailDashboardItemBinding.bind(view)
                component.name?.let {
                    component.module?.apiName?.let { module ->
                        binding.cardView.bindTitle(it, module)
                    }
                }
                onRefresh(component, binding.cardView, null, false)
                binding.cardView.binding.refreshIcon.setOnClickListener {
                    onCardClicked(component, binding, it)
                }
                binding.cardView.visibility = View.VISIBLE
            } catch (e: Exception) {
                ZennonixTracker.log(e)
            }
        }

        /**
         * Calls onRefresh with true so the caller can tell a user refresh from the bind-time load.
         */
        private fun onCardClicked(
            component: DetailDashboard.AnalyticClass.Component,
            binding: DetailDashboardItemBinding,
            it: View?,
        ) {
            try {
                onRefresh(component, binding.cardView, null, true)
            } catch (e: Exception) {
                ZennonixTracker.log(e)
            }
        }
    }
}
