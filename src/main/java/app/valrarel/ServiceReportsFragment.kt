/*
 * Shows the service report records held by an activity-scoped view model and switches the screen
 * between list, loading, empty, internal-error and no-network states. Observers on the view
 * model's live data call updateReportList, which picks the state from tasksLive, pendingTasksLive
 * and the online status. A tap on a report, or a true tripsFlag emission, builds an Intent and
 * posts it to the view model's intent event instead of starting an activity here. The companion's
 * launchCreate checks approval, network, pricing limits and permission before asking the view
 * model to start creating a report. tripsToJson flattens trips into a JSONArray.
 */
package app.valrarel

import app.analytics3.ZennonixTracker
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.binding2.ServiceReportsBinding
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.Trip
import com.zoho.platform.fsm.pricing.PricingUtil
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import com.zoho.platform.fsm.servicereports.ReportDetailActivity
import com.zoho.platform.fsm.servicereports.create.CreateReportActivity
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import app.modules.list.EmptyStateView
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.Owner
import app.notes.Pref
import app.notes.PricingDialogs
import app.notes.Record
import org.json.JSONArray
import org.json.JSONObject
import app.permissions.PermissionUtils
import app.strings.ModulesSingleton
import app.offline.sync.OfflineModeHelper
import app.util.AppSettings
import androidx.core.content.res.ResourcesCompat

class ServiceReportsFragment : Fragment() {
    private lateinit var viewBinding: ServiceReportsBinding
    private lateinit var viewModel: RalriLorViewModel
    private var reportAdapter: ReportListAdapter? = null
    /**
     * Used to post fetches onto the main looper, so they run as a later message rather than inside
     * the current callback.
     */
    var mainHandler: Handler = Handler(Looper.getMainLooper())
    var executor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        // Scoping the view model to the host activity lets this fragment share one instance with
        // that activity. It has to be set here, before onViewCreated registers observers on it.
        viewModel = ViewModelProvider(requireActivity()).get(RalriLorViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, inState: Bundle?): View {
        viewBinding = ServiceReportsBinding.inflate(inflater, container, false)
        val ctx = context
        if (ctx != null) {
            // Orientation 1 is DividerItemDecoration.VERTICAL. The divider is skipped when the
            // fragment has no context, and the !! below throws if the drawable cannot be loaded.
            val decoration = DividerItemDecoration(ctx, 1)
            decoration.setDrawable(
                ResourcesCompat.getDrawable(
                    FSM.applicationInstance.getResources(),
                    R.drawable.recyclerview_divider,
                    null
                )!!
            )
            viewBinding.reportsContainer.addItemDecoration(decoration)
        }
        viewBinding.swipeRefreshLayout.setColorSchemeColors(
            ResourcesCompat.getColor(FSM.applicationInstance.getResources(), R.color.primaryColor, null)
        )
        // The adapter is created with the view. updateReportList dereferences it with !!, so list
        // updates must not run before onCreateView.
        reportAdapter = ReportListAdapter(object : ReportListAdapter.ItemClickListener {
            override fun onItemClick(reportRecord: Record) {
                openReportDetail(reportRecord)
            }
        })
        viewBinding.reportsContainer.setAdapter(reportAdapter)
        return viewBinding.getRoot()
    }

    override fun onViewCreated(view: View, inState: Bundle?) {
        super.onViewCreated(view, inState)
        // Pull-to-refresh goes through loadReports, which applies the same online check as the
        // retry buttons.
        viewBinding.swipeRefreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            this.loadReports()
        })
        observeViewModel()
        // Renders at once if loadingLive is already true, without waiting for the observer's first
        // delivery once the view is started.
        refreshIfReady()
    }

    private fun loadReports() {
        try {
            // Fetches when offline mode is on or the global online value is exactly true. A null
            // online value counts as offline, and then only the refresh spinner is stopped, with
            // no change of screen state.
            if (Pref.isOfflineMode() || true == FSM.getGlobalViewModel()
                    .online.value
            ) {
                mainHandler.post(Runnable { this.refreshViewModel() })
            } else {
                viewBinding.swipeRefreshLayout.setRefreshing(false)
            }
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    private fun refreshViewModel() {
        viewModel.fetchServiceReports()
    }

    private fun refreshFromNetwork() {
        viewModel.fetchServiceReports()
    }

    private fun showEmptyPage() {
        try {
            // "EmptyPage" mode has no retry, and its create button is hidden just below.
            EmptyStateView(
                "Service_Reports",
                viewBinding.emptyListView,
                "EmptyPage",
                requireActivity()
            )
            viewBinding.emptyListView.createBtn.setVisibility(View.GONE)
            viewBinding.reportsContainer.setVisibility(View.GONE)
            viewBinding.emptyListView.getRoot().setVisibility(View.VISIBLE)
            viewBinding.loading.setVisibility(View.GONE)
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    private fun showInternalError() {
        try {
            EmptyStateView(
                "Service_Reports",
                viewBinding.emptyListView,
                "InternalError",
                requireActivity()
            ).setRetryListener(object : EmptyStateView.RetryListener {
                override fun onRetry() {
                    // Retry shows the spinner again and reruns the online check in loadReports
                    // before fetching.
                    viewBinding.swipeRefreshLayout.setRefreshing(true)
                    loadReports()
                }
            })
            viewBinding.loading.setVisibility(View.GONE)
            viewBinding.reportsContainer.setVisibility(View.GONE)
            viewBinding.emptyListView.getRoot().setVisibility(View.VISIBLE)
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    private fun showLoading() {
        viewBinding.reportsContainer.setVisibility(View.GONE)
        viewBinding.emptyListView.getRoot().setVisibility(View.GONE)
        viewBinding.loading.setVisibility(View.VISIBLE)
    }

    private fun showNoNetwork() {
        try {
            EmptyStateView("Service_Reports", viewBinding.emptyListView, "NoNetwork", requireActivity())
                .setRetryListener(object : EmptyStateView.RetryListener {
                    override fun onRetry() {
                        viewBinding.swipeRefreshLayout.setRefreshing(true)
                        loadReports()
                    }
                })
            viewBinding.emptyListView.getRoot().setVisibility(View.VISIBLE)
            viewBinding.reportsContainer.setVisibility(View.GONE)
            viewBinding.loading.setVisibility(View.GONE)
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    private fun updateReportList() {
        try {
            // The checks run in a fixed order. A null list means no data yet, so it fetches or
            // shows no network. A true pendingTasksLive then wins even over a non-empty list:
            // three reports plus a pending flag of true show the internal error. After that an
            // empty list shows the empty page, and any other list is displayed.
            val reportList = viewModel.tasksLive.getValue()
            if (reportList == null) {
                if (Pref.isOfflineMode() || true == FSM.getGlobalViewModel()
                        .online.value
                ) {
                    showLoading()
                    // The loading view stays visible until a later tasksLive or loadingLive
                    // emission calls this method again.
                    mainHandler.post(Runnable { this.refreshFromNetwork() })
                } else {
                    showNoNetwork()
                    viewBinding.swipeRefreshLayout.setRefreshing(false)
                }
            } else if (viewModel.pendingTasksLive.getValue() == true) {
                showInternalError()
            } else if (reportList.size == 0) {
                showEmptyPage()
            } else {
                // submitList hands the list to the adapter. Then the list is made visible and the
                // other two views are hidden.
                reportAdapter!!.submitList(reportList)
                viewBinding.reportsContainer.setVisibility(View.VISIBLE)
                viewBinding.emptyListView.getRoot().setVisibility(View.GONE)
                viewBinding.loading.setVisibility(View.GONE)
            }
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    private fun observeViewModel() {
        // Using the view lifecycle owner drops these observers when the view is destroyed, so a
        // recreated view does not stack duplicates.
        viewModel.loadingLive.observe(getViewLifecycleOwner(), this::onLoadingChanged)
        viewModel.tasksLive.observe(getViewLifecycleOwner(), this::onReportsChanged)
        viewModel.pendingTasksLive.observe(getViewLifecycleOwner(), this::onErrorChanged)
        viewModel.tripsFlag.observe(getViewLifecycleOwner(), this::handleCreateClick)
    }

    private fun onLoadingChanged(loadingState: Boolean?) {
        // Only a true value re-renders. False and null leave the screen as it is.
        if (loadingState != null && loadingState as Boolean) {
            updateReportList()
        }
    }

    private fun onReportsChanged(reportList: ArrayList<Record>?) {
        // A null emission is ignored. Otherwise the spinner is stopped after rendering, so a
        // pull-to-refresh ends once new data arrives.
        if (reportList != null) {
            updateReportList()
            viewBinding.swipeRefreshLayout.setRefreshing(false)
        }
    }

    private fun onErrorChanged(hasError: Boolean?) {
        try {
            // A true error flag always shows the internal error page, whatever tasksLive holds.
            if (hasError != null && hasError as Boolean) {
                showInternalError()
                viewBinding.swipeRefreshLayout.setRefreshing(false)
            }
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    private fun handleCreateClick(shouldNavigate: Boolean?) {
        // Only a true emission of tripsFlag calls openCreateReport. False and null are ignored.
        if (shouldNavigate == true) {
            openCreateReport()
        }
    }

    private fun refreshIfReady() {
        // Compares against true so that a null value (no emission yet) does nothing.
        if (true == viewModel.loadingLive.getValue()) {
            updateReportList()
        }
    }

    fun openCreateReport() {
        try {
            val intent = Intent(getActivity(), CreateReportActivity::class.java)
            // SA_ID carries the current record id from recordIdLive and may be null.
            intent.putExtra("SA_ID", viewModel.recordIdLive.getValue())
            viewModel.getIntentEvent().postValue(intent)
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    fun openReportDetail(report: Record) {
        try {
            // Collects the fields that ReportDetailActivity receives as one JSON string. Text
            // fields missing from the record default to "".
            val json = JSONObject()
            json.put("id", report.getId())
            json.put("name", DataFormatter.getRecordString(report, "Name", ""))
            // The SERVICE_REPORT_API_CHANGE setting decides whether the summary is read from
            // Problem_Statement or Summary.
            val summary =
                if (AppSettings.getBooleanSetting("SERVICE_REPORT_API_CHANGE")) DataFormatter.getRecordString(
                    report,
                    "Problem_Statement",
                    ""
                ) else DataFormatter.getRecordString(report, "Summary", "")
            json.put("summary", summary)
            json.put("status", DataFormatter.getRecordString(report, "Status", ""))
            val contactRecord = viewModel.getContactLive().getValue()
            // org.json's put with a null value removes the key, so without a contact the JSON has
            // no contact_id entry at all. The same holds for company_id, sa_id and wo_id.
            json.put("contact_id", if (contactRecord == null) null else contactRecord.getString("id"))
            val companyRecord = viewModel.getCompanyLive().getValue()
            json.put("company_id", if (companyRecord == null) null else companyRecord.getString("id"))
            json.put("sa_id", viewModel.recordIdLive.getValue())
            val blueprint = viewModel.blueprintData?.getValue()
            var woId: String? = null
            if (blueprint != null) {
                // The work order id is read from a nested Work_Order object in the blueprint data.
                // getString throws if that object has no id, and the catch below then posts no
                // intent.
                val wo = blueprint.optJSONObject("Work_Order")
                if (wo != null) woId = wo.getString("id")
            }
            json.put("wo_id", woId)
            val createdBy: Any? = report.getValue("Created_By")
            // A Created_By value that is not an Owner throws ClassCastException. The outer catch
            // logs it, and no intent is posted.
            if (createdBy != null) json.put("created_by", (createdBy as Owner).getFullName())
            json.put("created_time", DataFormatter.getRecordString(report, "Created_Time", ""))
            val intent = Intent(getActivity(), ReportDetailActivity::class.java)
            intent.putExtra("report_json", json.toString())
            viewModel.getIntentEvent().postValue(intent)
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }


    companion object {
        @JvmStatic
        fun launchCreate(activity: Activity, viewModel: RalriLorViewModel) {
            try {
                // A pending approval blocks creation with a long toast, before any network or
                // pricing check.
                if (viewModel.isApprovalPending) {
                    Toast.makeText(
                        FSM.applicationInstance,
                        StringUtils.getStringValue(
                            FSM.applicationInstance, R.string.common_text_approval_pending_msg
                        ), Toast.LENGTH_LONG
                    ).show()
                    return
                }
                // Creation needs both an active user and a network connection. If either fails,
                // the offline-not-supported message appears instead.
                if (!ApplicationUtil.isUserInactive && ApplicationUtil.isNetworkConnected) {
                    val pricingUtil = PricingUtil.Companion
                    if (pricingUtil.isFeatureEnabledOrTrue("Service_Report")) {
                        // The limit counts against the size of the currently loaded report list,
                        // and a null list counts as 0. With a limit of 10 and 10 loaded reports,
                        // the limit dialog shows "10". With a returned limit of 0, 5 applies
                        // instead.
                        val featureLimit = pricingUtil.getFeatureLimitOrTen("Service_Report")
                        // A limit of 0 falls back to five reports
                        val actualLimit = if (featureLimit == 0) 5 else featureLimit
                        val currentReportCount = viewModel.tasksLive.getValue()?.size ?: 0

                        if (currentReportCount < actualLimit) {
                            // Even under the limit, the user's module permission must allow
                            // creating Service_Reports.
                            if (PermissionUtils.isModuleCreatable("Service_Reports")) {
                                viewModel.startCreateReport()
                            } else {
                                Toast.makeText(
                                    FSM.applicationInstance,
                                    R.string.common_info_no_permission_contact_admin,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            // The limit dialog names the singular Service_Reports module and the
                            // plural Service_Appointments module, along with the limit as text.
                            PricingDialogs.showFeatureLimitDialog(
                                ModulesSingleton.getModuleName(
                                    "Service_Reports",
                                    false
                                ),
                                actualLimit.toString(),
                                activity,
                                activity.getLayoutInflater(),
                                ModulesSingleton.getModuleName("Service_Appointments", true)
                            )
                        }
                    } else {
                        // Shown when pricing has the Service_Report feature turned off.
                        PricingDialogs.showUnsupportedFeatureDialog(
                            ModulesSingleton.getModuleName(
                                "Service_Reports",
                                false
                            ),
                            activity,
                            activity.getLayoutInflater()
                        )
                    }
                } else {
                    OfflineModeHelper.showOfflineNotSupported(activity)
                }
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
            }
        }

        @JvmStatic
        fun tripsToJson(trips: ArrayList<Trip>): JSONArray {
            val arr = JSONArray()
            try {
                // Each trip becomes an object with Start_Time, End_Time and Name. The try wraps
                // the whole loop, so an exception on one trip, such as unparseable rawJson, stops
                // the loop and returns only the trips converted before it.
                for (i in 0..<trips.size) {
                    val trip: Trip = trips.get(i)
                    val tripObj = JSONObject()
                    tripObj.put("Start_Time", trip.startTime)
                    tripObj.put("End_Time", trip.endTime)
                    tripObj.put("Name", trip.name)
                    val rawJson = trip.rawJson
                    var distanceObj: JSONObject? = null
                    // Distance exists only in the trip's raw JSON. When rawJson is null, or lacks
                    // a Distance_Travelled object, that key is left out.
                    val rawTripObj = if (rawJson != null) JSONObject(rawJson) else null
                    if (rawTripObj != null) distanceObj = rawTripObj.optJSONObject("Distance_Travelled")
                    if (distanceObj != null) {
                        val distanceCopy = JSONObject(distanceObj.toString())
                        // Value and unit are joined with no separator. For example, value "12.5"
                        // and unit "km" give "12.5km", and a missing value defaults to "0.00".
                        val value = DataFormatter.getStringField(distanceCopy, "value", "0.00")
                        val unit = DataFormatter.getStringField(distanceCopy, "unit", "")
                        tripObj.put("Distance_Travelled", value + unit)
                    }
                    val srRecord = trip.serviceResource
                    // Service_Resource is written only when the trip has a service resource, and
                    // it holds that resource's name.
                    if (srRecord != null) tripObj.put("Service_Resource", srRecord.getName())
                    arr.put(tripObj)
                }
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
            }
            return arr
        }
    }
}
