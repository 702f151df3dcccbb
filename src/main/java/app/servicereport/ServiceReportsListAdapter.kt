/*
 * Adapts a growing list of service reports to a RecyclerView for paged loading. A placeholder item
 * added to the end of the list stands for a "loading more" row while isLoadingMore is set.
 * appendReports, addLoadingItem, removeLoadingItem and clearReports are the calls that change the
 * list and the flag. Regular rows are drawn by a CustomListView card inside each row. Tapping a
 * row packs the report into JSON and opens the detail activity with it.
 */
package app.servicereport

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.notes.CustomListView
import app.ui.binding2.ItemModuleListBinding
import app.util.AppSettings
import app.workorder.list.BaseViewHolder
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.responses.ServiceReportsList
import com.zoho.platform.fsm.servicereports.ReportDetailActivity
import org.json.JSONObject

class ServiceReportsListAdapter(

    private var reports: MutableList<ServiceReportsList>?,
    val fragment: FragmentActivity?,
    private var modulesCustomListView: CustomListView
) :
    RecyclerView.Adapter<BaseViewHolder>() {
    companion object {
        // Loading view types
        const val TYPE_LOADING = 0
        const val TYPE_ITEM = 1
    }

    /**
     * The count includes the loading placeholder while one is present.
     */
    override fun getItemCount() = reports?.size ?: 0
    override fun getItemViewType(position: Int): Int {
        // With 5 entries and isLoadingMore true, position 4 becomes the loading row and positions
        // 0 to 3 are reports.
        return if (isLoadingMore && position == (reports?.size ?: 0) - 1) TYPE_LOADING else TYPE_ITEM
    }

    var isLoadingMore = false
    /**
     * A null batch adds nothing but still triggers a full refresh. The list is created on demand
     * if the adapter was constructed without one.
     */
    fun appendReports(newReports: List<ServiceReportsList>?) {
        try {
            if (newReports != null) {
                if (reports == null) {
                    reports = mutableListOf<ServiceReportsList>()
                }
                reports?.addAll(newReports)
            }
            notifyDataSetChanged()
        } catch (e: java.lang.Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * The appended empty ServiceReportsList only marks the loading row. Setting the flag first
     * makes getItemViewType treat that last slot as TYPE_LOADING.
     */
    fun addLoadingItem() {
        try {
            isLoadingMore = true
            if (reports == null) {
                reports = mutableListOf<ServiceReportsList>()
            }
            reports?.apply {
                reports!!.add(ServiceReportsList())
                notifyItemInserted(reports!!.size - 1)
            }
        } catch (e: java.lang.Exception) {
            ZennonixTracker.e(e)
        }
    }

    fun clearReports() {
        try {
            reports?.clear()
            isLoadingMore = false
            notifyDataSetChanged()
        } catch (e: java.lang.Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Expects the last entry to be the placeholder from addLoadingItem, so it always drops the
     * final item without checking what it holds.
     */
    fun removeLoadingItem() {
        try {
            isLoadingMore = false
            val lastIndex = reports?.size?.minus(1) ?: 0
            val report = getReport(lastIndex)
            if (report != null) {
                reports?.removeAt(lastIndex)
                notifyItemRemoved(lastIndex)
            }
        } catch (e: java.lang.Exception) {
            ZennonixTracker.e(e)
        }
    }

    fun getReport(index: Int): ServiceReportsList? {
        return when (val list = reports) {
            null -> null
            else -> list[index]
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == TYPE_LOADING) return LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.loading, parent, false))
        val binding = ItemModuleListBinding.inflate(fragment!!.layoutInflater, parent, false)
        // The holder receives the adapter's current list reference. appendReports may later
        // replace that reference when it was null, but the holder reads rows through getReport,
        // which always uses the adapter's own field.
        return ServiceReportViewHolder(binding, reports, fragment, modulesCustomListView)
    }

    inner class ServiceReportViewHolder(val binding: ItemModuleListBinding,
        private val reports: MutableList<ServiceReportsList>?, private val fragment: FragmentActivity?,
        private val customListView: CustomListView): BaseViewHolder(binding.root) {
        private var foregroundRow: RelativeLayout? = null

        init {
            try {
                foregroundRow = itemView.findViewById(R.id.rowFG)
                val backgroundRow = itemView.findViewById<LinearLayout>(R.id.rowBG)
                // Hides the row's edit action, which this list does not offer.
                itemView.findViewById<LinearLayout>(R.id.edit_task).visibility = View.GONE
                // Mirror the swipe background for right-to-left layouts
                if (FSM.getAppContext().resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    val layoutParams = backgroundRow.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                    backgroundRow.layoutParams = layoutParams
                }
            } catch (e: Exception) {
                ZennonixTracker.e(e)
            }
        }
        /**
         * Copies a chosen subset of fields, plus the ids of the linked contact, company,
         * appointment and work order, into a JSON object. It passes that object to the detail
         * activity as a string extra. Nothing is started when the holder has no activity.
         */
        fun openReportDetail(report: ServiceReportsList) {
            try {
                val data = JSONObject()
                data.put("id", report.id)
                data.put("name", report.name)
                val reportSummary =
                    if (AppSettings.getBooleanSetting("SERVICE_REPORT_API_CHANGE")) report.problemStatement
                    else report.summary
                data.put("summary", reportSummary)
                data.put("status", report.status)
                data.put("contact_id", report.contact?.id)
                data.put("company_id", report.company?.id)
                data.put("sa_id", report.appointment?.id)
                data.put("wo_id", report.workOrder?.id)
                data.put("created_by", report.createdBy?.name)
                data.put("created_time", report.createdTime)
                fragment?.let {
                    val intent = Intent(it, ReportDetailActivity::class.java)
                    // Concatenating with an empty string turns the JSONObject into its JSON text.
                    intent.putExtra("report_json", "" + data)
                    it.startActivity(intent)
                }
            } catch (e: Exception) {
                ZennonixTracker.e(e)
            }
        }

        override fun bind(position: Int) {
            super.bind(position)
            try {
                val report = getReport(position)
                val jsonData = report?.rawJson
                // Writes the name and the summary, under "description", into the report's raw JSON
                // before the card reads it.
                jsonData?.put("name", report?.name)
                jsonData?.put("description", report?.summary)
                // A recycled row already holds a card, which is rebound in place. A fresh row gets
                // a card created and added once.
                if (foregroundRow!!.childCount != 0) {
                    customListView.bindCard(fragment!!, jsonData!!, foregroundRow!!.getChildAt(0))
                } else {
                    foregroundRow?.addView(customListView.createCard(fragment!!, jsonData!!))
                }
                // The listener captures the position at bind time and looks the report up again
                // when tapped.
                foregroundRow!!.setOnClickListener { openReportDetail(getReport(position)!!) }
            } catch (e: java.lang.Exception) {
                ZennonixTracker.e(e)
            }
        }

        override fun clear() {

        }

    }

    class LoadingViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var progressBar: ProgressBar = itemView.findViewById(R.id.progressBar1)

        override fun clear() {

        }
    }
	
	/**
	 * Changes which custom view the cards are built with. Rows drawn already keep their look until
	 * they are bound again.
	 */
	fun selectCustomView(cvName: String) {
        modulesCustomListView.cvName = cvName
    }
}
