package app.modules.list

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroupOverlay
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import billing.payments.PaymentsListAdapter
import app.analytics3.ZennonixTracker
import app.dashboard.DashboardFragment
import app.fields.ui.FilterJsonUtils
import app.notes.ApplicationUtil
import app.notes.CustomListView
import app.offline.sync.OfflineModeHelper
import app.ui.binding2.ModulesListPageBinding
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.entity.CustomView
import com.zoho.platform.fsm.data.model.offline.source.main.Trip
import com.zoho.platform.fsm.ralriLor.viewmodel.ScheduleViewModel
import com.zoho.platform.fsm.trips.detail.TripDetailActivity
import trips.list.TripsAdapter
import androidx.core.content.res.ResourcesCompat as i_2
import org.json.JSONObject

class ModulesListPageFragment : Fragment() {

    /* ---------------- ViewModels ---------------- */

    private lateinit var saViewModel: ScheduleViewModel

    private lateinit var viewBinding: ModulesListPageBinding

    private lateinit var moduleListViewModel: ModulesListPageViewModel

    /* ---------------- State ---------------- */

    private var tripsAdapter: TripsAdapter? = null
    private var paymentsReceivedAdapter: PaymentsListAdapter? = null

    private var customViews: List<CustomView> = mutableListOf()

    /**
     * Pages start at 1.
     */
    private var currentPage = 1

    /**
     * An empty object means no incoming custom view id, so step 1 is skipped and the stored
     * selection is kept.
     */
    private var extraParams: JSONObject = JSONObject()

    /* ---------------- Custom Views ---------------- */

    fun applyCustomViews(customViewList: List<CustomView>?) {
        // Any exception is logged and swallowed, so the filter bar may be left half updated.
        try {
            if (customViewList == null) {
                showErrorState()
                return
            }

            // 1. Incoming custom view id
            if (extraParams.length() > 0) {
                // An empty "selected_cv_id" becomes null, so an incoming request with no id clears
                // the stored selection and the default view is picked below.
                val incomingId =
                    extraParams.optString("selected_cv_id", "").takeIf { it.isNotEmpty() }
                saViewModel.setSelectedCv(incomingId)
                moduleListViewModel.putRequestParam("Custom_View", incomingId)
            }

            customViews = customViewList
            viewBinding.contactCustomViewFilter.visibility = View.VISIBLE
            viewBinding.seperator.visibility = View.VISIBLE

            // 2. Existing selection
            val selectedCvId = saViewModel.getSelectedCv()

            // Falls back to an empty string when no view is selected and none is marked default;
            // that empty id is still passed to loadRecords and stored as the selection.
            val finalSelectedId: String
            val finalDisplayName: String?
            var customView: CustomView?
            if (selectedCvId == null) {

                // No existing selection → fallback to default
                val defaultCustomView =
                    customViewList.firstOrNull { view ->
                        view?.isDefault == true
                    }

                customView = defaultCustomView

                // Stored now so later reads see the default, but the store after loading
                // overwrites it with finalSelectedId, which is "" instead of null when there is no
                // default.
                finalSelectedId = defaultCustomView?.id ?: ""

                finalDisplayName = defaultCustomView?.displayName

                saViewModel.setSelectedCv(defaultCustomView?.id)
            } else {

                // Try existing selected view
                customView = customViewList.firstOrNull { view -> view?.id == selectedCvId }

                // A stored id that is not in the new list is treated as no selection, and the
                // default view is used instead.
                if (customView == null) {

                    // Selected view not found → fallback to default
                    customView =
                        customViewList.firstOrNull { view -> view?.isDefault == true }

                    finalSelectedId = customView?.id ?: ""
                    finalDisplayName = customView?.displayName
                } else {

                    finalSelectedId = selectedCvId

                    finalDisplayName = customView.displayName
                }
            }

            // 3. Update UI text
            viewBinding.filterName.text = finalDisplayName

            // 4. Reset adapters
            resetModuleAdapters()

            // 5. Load records
            loadRecords(finalSelectedId, currentPage)

            // 6. Persist final selected view (important)
            saViewModel.setSelectedCv(finalSelectedId)
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /* ---------------- Filter Bar ---------------- */

    fun setupFilterBar() {
        try {
            val filterJson = moduleListViewModel.getFilterJson()

            if (filterJson.length() > 0) {
                // The leading space means summary is never empty, so the filter layout and
                // separator show whenever filterJson has any keys.
                val summary =
                    " " +
                            FilterJsonUtils.describeFilter(
                                filterJson,
                                moduleListViewModel.getModuleName()
                            )
                viewBinding.filters.text = summary

                viewBinding.filterLayout.visibility =
                    if (summary.isNotEmpty()) View.VISIBLE else View.GONE
                viewBinding.filterSeperator.visibility =
                    if (summary.isNotEmpty()) View.VISIBLE else View.GONE
            } else {
                viewBinding.filterLayout.visibility = View.GONE
                viewBinding.filterSeperator.visibility = View.GONE
            }

            viewBinding.clearFilter.setOnClickListener(::onFilterClick)
            updateSortIcon()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    fun updateSortIcon() {
        val filterJson = moduleListViewModel.getFilterJson()
        val sortOptions = moduleListViewModel.getSortOptions()

        // An active filter always shows the dotted menu icon, whatever the sort is.
        if (filterJson.length() > 0) {
            viewBinding.menu.setImageDrawable(
                i_2.getDrawable(
                    FSM.applicationContext.resources,
                    R.drawable.menu_with_dot,
                    null
                )
            )
            return
        }

        if (sortOptions.length() > 0) {
            // The field name is read from "Sort" and the direction from "Sort_By". getString
            // throws if either key is missing; only callers with their own try, such as
            // setupFilterBar, catch it.
            val sortBy = sortOptions.getString("Sort")
            val sortOrder = sortOptions.getString("Sort_By")

            // Created_Time descending gets the plain icon; any other sort gets the dotted one.
            if (sortBy == "Created_Time" && sortOrder == "desc") {
                viewBinding.menu.setImageDrawable(
                    i_2.getDrawable(
                        FSM.applicationContext.resources,
                        R.drawable.menu_white,
                        null
                    )
                )
            } else {
                viewBinding.menu.setImageDrawable(
                    i_2.getDrawable(
                        FSM.applicationContext.resources,
                        R.drawable.menu_with_dot,
                        null
                    )
                )
            }
        } else {
            viewBinding.menu.setImageDrawable(
                i_2.getDrawable(
                    FSM.applicationContext.resources,
                    R.drawable.menu_white,
                    null
                )
            )
        }
    }

    /**
     * Expects alpha in 0..1, scaled to 0..255; 0.5 gives 127. Each call adds another drawable, so
     * repeated calls stack and darken until clearOverlay removes them all. Bounds are taken at
     * call time, so a view not yet laid out gets a zero-size overlay.
     */
    fun setOverlayAlpha(alpha: Float) {
        val overlay =
            ColorDrawable(Color.BLACK).apply {
                setBounds(0, 0, viewBinding.modulesListPage.width, viewBinding.modulesListPage.height)
                this.alpha = (255 * alpha).toInt()
            }
        (viewBinding.modulesListPage.overlay as ViewGroupOverlay).add(overlay)
    }

    /* ---------------- Trips ---------------- */

    fun setupTripList(customListView: CustomListView) {
        try {
            tripsAdapter =
                TripsAdapter(
                    listener =
                        object : TripsAdapter.TripClickListener {
                            override fun onItemClick(trip: TripsAdapter.TripItem) {
                                try {
                                    if (ApplicationUtil.isUserInactive()) {
                                        OfflineModeHelper.showOfflineNotSupported(requireActivity())
                                        return
                                    }
                                    val tripData = trip.trip

                                    // Trips without raw JSON do nothing on click.
                                    val rawJson = tripData.rawJson ?: return

                                    val jsonObject = JSONObject(rawJson)
                                    val permissionJSON = jsonObject.optJSONObject("\$permissions")
                                    // With no "$permissions" object the click does nothing, not
                                    // even the no-permission toast.
                                    if (permissionJSON != null) {
                                        val permissionAvail =
                                            permissionJSON.optBoolean("read")
                                        if (permissionAvail) {
                                            val intent = TripDetailActivity.intentFor(tripData.id)

                                            // Navigation goes through the view model event instead
                                            // of starting the activity here.
                                            saViewModel.intentEvent.post(intent)
                                        } else {
                                            Toast
                                                .makeText(
                                                    activity,
                                                    R.string.common_info_no_permission_contact_admin,
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                        }
                                    }
                                } catch (e: Exception) {
                                    ZennonixTracker.e(e)
                                }
                            }

                            override fun onStartClick(trip: Trip, viewHolder: TripsAdapter.TripViewHolder) {
                                if (ApplicationUtil.isUserInactive()) {
                                    OfflineModeHelper.showOfflineNotSupported(requireActivity())
                                    return
                                }

                                FSM.tripGlobalViewModel.startTrip(requireActivity())
                            }

                            override fun onMapRequested(trip: Trip) {
                                if (ApplicationUtil.isUserInactive()) {
                                    OfflineModeHelper.showOfflineNotSupported(requireActivity())
                                    return
                                }
                                return
                            }

                            override fun onMenuRequested(moreMenu: ImageView, tripItem: Trip, menuOpen: Boolean) {
                                return
                            }

                            override fun onAction() {
                                DashboardFragment.showNegativeDurationDialog(activity)
                            }
                        },
                    context = requireActivity(),
                    isDashboard = true,
                    customListView = customListView,
                )
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /* ---------------- Empty / Content ---------------- */

    fun showEmptyOrContent() {
        // isOnline may be null; comparing with true treats null as offline.
        val isOnline = true == FSM.instance.preferences.isOnline

        if (!isOnline) {
            // Offline takes priority over the filter and empty states; retry reloads the custom
            // modules.
            EmptyStateView(
                moduleListViewModel.getModuleName(),
                viewBinding.emptyLay,
                "NoNetwork",
                requireActivity(),
            ).setRetryListener(
                object : EmptyStateView.RetryListener {
                    override fun onRetry() {
                        reloadCustomModules()
                    }
                },
            )
            viewBinding.emptyLay.root.visibility = View.VISIBLE
            viewBinding.rvContacts.visibility = View.GONE
            return
        }

        val emptyState: EmptyStateView

        // An active filter shows the search-empty page; without one, the plain empty page.
        if (moduleListViewModel.getFilterJson().length() > 0) {
            emptyState =
                EmptyStateView(
                    moduleListViewModel.getModuleName(),
                    viewBinding.emptyLay,
                    "SearchEmptyPage",
                    requireActivity(),
                )
        } else {
            emptyState =
                EmptyStateView(
                    moduleListViewModel.getModuleName(),
                    viewBinding.emptyLay,
                    "EmptyPage",
                    requireActivity(),
                )
        }

        // With a filter the usual button rules apply; with an empty, unfiltered list the create,
        // menu and settings controls are hidden.
        if (moduleListViewModel.getFilterJson().length() > 0) {
            updateButtonVisibility()
        } else {
            viewBinding.fabExpand.visibility = View.GONE
            viewBinding.createContact.visibility = View.GONE
            viewBinding.menu.visibility = View.GONE
            viewBinding.settings.visibility = View.GONE
        }
        emptyState.setSelectionListener { selection ->
            if (moduleListViewModel.getModuleName() == "Products") {
                // Products, Trips and Invoices need a non-null selection and throw if it is null;
                // other modules ignore it and call onAddTask.
                onItemUpdated(selection!!)
            } else if (moduleListViewModel.getModuleName() == "Trips") {
                onItemSelected(selection!!)
            } else if (moduleListViewModel.getModuleName() == "Invoices") {
                onAddItem((selection!!))
            } else {
                onAddTask()
            }
        }

        viewBinding.emptyLay.root.visibility = View.VISIBLE
        viewBinding.rvContacts.visibility = View.GONE
    }

    /**
     * Removes every drawable that setOverlayAlpha added, not just the last one.
     */
    fun clearOverlay() {
        viewBinding.modulesListPage.overlay.clear()
    }
}
