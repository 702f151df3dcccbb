package app.modules.list

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import app.notes.ActionListAdapter
import app.notes.ApplicationUtil
import app.notes.Pref
import app.notes.ViewUtils
import app.garrotor.CrewViewModel
import app.ui.binding2.ContactListBinding
import app.ui.spinner.RowActionHelper
import billing.payments.PaymentsListAdapter
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import com.zoho.platform.fsm.ralriLor.viewmodel.ScheduleViewModel
import drawable.DrawableLoader
import org.json.JSONObject
import popup.ActionMenu
import search.SearchFieldsSingleton
import app.analytics3.ZennonixTracker
import trips.list.TripsAdapter

public class ModulesListPageFragment : Fragment() {
    lateinit var moduleListViewModel: ModuleListViewModel
    private var tripsAdapter: TripsAdapter? = null

    private var paymentsReceivedAdapter: PaymentsListAdapter? = null

    private var moduleName: String? = null
    lateinit var scheduleViewModel: ScheduleViewModel

    private var customListThemeId: String? = null
    lateinit var listAdapter: CrewViewModel

    lateinit var viewBinding: ContactListBinding
    private var extraParams: JSONObject = JSONObject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a ScheduleActivity; any other host, or a null view model, throws here
        // and the fragment cannot be created.
        scheduleViewModel = ScheduleActivity.getScheduleViewModel((activity as ScheduleActivity?)!!)!!
        moduleListViewModel =
            ScheduleActivity.getModuleListViewModel((activity as ScheduleActivity?)!!)!!
        // Scoped to the activity, so this instance is shared with other fragments of the same
        // ScheduleActivity.
        listAdapter = ViewModelProvider(requireActivity())[CrewViewModel::class.java]
        moduleName = arguments?.getString("module")
        // Apply deep link selected view if present
        if (arguments?.getBoolean("deeplink_redirection", false) == true) {
            val selectedCvId = arguments?.getString("selected_cv_id")
            // A null value removes any earlier selection from the params
            extraParams.put("selected_cv_id", if (!selectedCvId.isNullOrEmpty()) selectedCvId else null)
        }
        moduleName?.let {
            moduleListViewModel.setModuleName(it)
        }
        // Load custom list view theme if present
        val themesStr = Pref.getStringValue("LIST_VIEW_THEMES", "{}")
        // A malformed stored string throws here; nothing in onCreate catches it.
        val themes = themesStr?.let { org.json.JSONObject(it) }
        val themeObj = themes?.optJSONObject(moduleName)
        val themeId = themeObj?.optString("theme_id", "")
        // Empty string means themes are stored but none for this module; null is left only when no
        // themes object could be read.
        customListThemeId = if (themes != null) themeId ?: "" else null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = ContactListBinding.inflate(inflater, container, false)
        setupToolbar()
        return viewBinding.root
    }

    override fun onPause() {
        super.onPause()
        // Pending trip callbacks are dropped on pause so they do not run while the fragment is not
        // in the foreground.
        tripsAdapter?.cancelPendingCallbacks()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup layout transition
        setupLayoutTransition()
        viewBinding.limitLay.visibility = View.GONE

        try {
            // Apply custom list view theme
            applyListViewTheme()
            val theDivider =
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            val dividerDrawable: Drawable = DrawableLoader.loadDrawable(
                this.resources,
                R.drawable.listview_divider,
                null
            )!!
            theDivider.setDrawable(dividerDrawable)
            viewBinding.rvContacts.addItemDecoration(theDivider)
            setupFilterBar()
            updateSortLabel()
            setupListeners()
            // Params already held by the shared view model are reused directly; saved user
            // preferences are loaded only when there are none.
            if (moduleListViewModel.requestParams
                    ?.toString()?.isNotEmpty() == true
            ) {
                setupModuleAdapter()
            }else{
            loadUserPreferences()
            }

            val rowAction = RowActionHelper(requireActivity(), viewBinding.rvContacts)
            // Service reports offer delete only, every other module also offers edit.
            if (moduleListViewModel.currentModule != "Service_Reports") {
                rowAction.addAction(R.id.delete_task, R.id.edit_task)
            } else {
                rowAction.addAction(R.id.delete_task)
            }
            rowAction.setRowColors(R.id.rowFG, R.id.rowBG) { position, action ->
                onTaskMenuAction(position, action)
            }
            // Row swipe actions are not attached for these modules, even though the actions were
            // configured above.
            if (moduleListViewModel.currentModule != "users" && moduleListViewModel.currentModule != "Invoices" && moduleListViewModel.currentModule != "Payments_Received" && moduleListViewModel.currentModule != "Attendance") {
                viewBinding.rvContacts.addOnItemTouchListener(rowAction)
            }
            setupPagination()
            ViewUtils.setViewsEnabled(ApplicationUtil.isUserInactive(), viewBinding.menu)
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    fun updateSortLabel() {
        try {
            val sortParams = moduleListViewModel.sortParams
            if (sortParams.length() > 0) {
                // getString throws when a key is missing; the outer catch logs it and the sort
                // label is left as it was.
                val sort = sortParams.getString("Sort")
                val order = sortParams.getString("Sort_By")
                // Created_Time descending is treated as the default order, so no sort label is
                // shown for it.
                if (sort == "Created_Time" && order == "desc") {
                    viewBinding.sortLayout.visibility = View.GONE
                    viewBinding.sortSeperator.visibility = View.GONE
                } else {
                    // Field label of the sort field in the current module
                    var displayField = SearchFieldsSingleton.getFieldLabel(moduleListViewModel.currentModule, sort)
                    // Special case for Payments_Received module
                    if (moduleListViewModel.parentModule == "Payments_Received" && sort == "Created_Time") {
                        displayField = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_created_time)
                    }
                    // For example, a sort field labelled "Name" with order "asc" gives " Name -
                    // asc", with the leading space kept.
                    val sortDisplay = " $displayField - $order"
                    viewBinding.sortFields.text = sortDisplay
                    viewBinding.sortLayout.visibility = View.VISIBLE
                    viewBinding.sortSeperator.visibility = View.VISIBLE
                }
            } else {
                viewBinding.sortLayout.visibility = View.GONE
                viewBinding.sortSeperator.visibility = View.GONE
            }
            // The clear handler is attached even when the sort row is hidden.
            viewBinding.clearSort.setOnClickListener { onClearSortClick(it) }
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    fun showSortFilterMenu() {
        try {
            viewBinding.menu.setImageDrawable(
                DrawableLoader.loadDrawable(
                    FSM.getApplicationInstance().getResources(),
                    R.drawable.menu_clicked_toolbar,
                    null
                )
            )

            val listMenu = ActionMenu(requireActivity())
            listMenu.setDelay(300)

            val actionnames = ArrayList<String>()
            actionnames.add(
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_action_filter
                )
            )
            actionnames.add(
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_action_sort_by
                )
            )
            listMenu.setOnItemClickListener { parent, view, position, id ->
                onFilterMenuItemClick(
                    actionnames,
                    listMenu,
                    parent,
                    view,
                    position,
                    id
                )
            }

            listMenu.setAnchorView(viewBinding.menu)
            listMenu.setGravity(Gravity.END)

            val adapter = ActionListAdapter(
                activity,
                actionnames,
                R.layout.filter_sort_menu_popup
            )
            // The filter entry is marked whenever any list view is selected.
            if (moduleListViewModel.selectedListView.isNotEmpty()) adapter.setWithFilter(true) else adapter.setWithFilter(
                false
            )
            val sortParams = moduleListViewModel.sortParams
            if (sortParams.length() > 0) {
                val sort = sortParams.getString("Sort")
                val order = sortParams.getString("Sort_By")
                // Must match the default-sort rule in updateSortLabel so the menu and the label
                // agree on whether a sort is applied.
                if (sort == "Created_Time" && order == "desc") {
                    adapter.setAfterSort(false)
                } else {
                    adapter.setAfterSort(true)
                }
            } else {
                adapter.setAfterSort(false)
            }
            listMenu.setAdapter(adapter)
            // Refreshes on every dismissal, whether or not an item was chosen.
            listMenu.setOnDismissListener {
                refresh()
            }
            listMenu.show()
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

}
