/*
 * Shows one custom view's work orders as a paged list. onViewCreated sets up the adapter, the
 * scroll listener and three observers, then asks the view model for the custom views. The first
 * result picks a view and loads page one through fetchList, and each list that arrives replaces
 * the adapter's rows. The paging state lives in public fields that the module-level accessors at
 * the end expose.
 */
package app.workorder.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics3.ZennonixTracker
import app.permissions.PermissionUtils
import app.ui.binding2.FragmentWoListBinding
import com.zoho.platform.fsm.data.model.entity.CustomView
import com.zoho.platform.fsm.data.model.responses.WorkOrderList
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import com.zoho.platform.fsm.workorder.create.NewWoActivity

/**
 * The work order list: the work orders of the selected custom view, a page at a time as the list
 * is scrolled (LoadMoreListener). A row opens the work order's detail; the add button opens the
 * new work order form; the toolbar row's buttons open the drawer, the map, the notifications and
 * the list's settings.
 */
class WoListFragment : Fragment() {

    /**
     * This is set in onCreateView and cleared in onDestroyView, so every later use checks it for
     * null before touching views.
     */
    var binding: FragmentWoListBinding? = null
    var viewModel: WorkOrderListViewModel? = null
    var adapter: WorkOrderListAdapter? = null
    var customView: CustomView? = null
    /**
     * Page numbers start at 1. loading is true from a request until a list arrives, and endReached
     * mirrors the server's no-more-records flag.
     */
    var currentPage = 1
    var loading = false
    var endReached = false
    private val perPage = 20

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentWoListBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        // The view model is scoped to the fragment, so it and its LiveData outlive a recreated
        // view.
        val vm = ViewModelProvider(this)[WorkOrderListViewModel::class.java]
        viewModel = vm
        b.homeToolbar.title = arguments?.getString("toolbarTitle")
        (requireActivity() as ScheduleActivity).bindListButtons(b, "Work_Orders")
        val listAdapter = WorkOrderListAdapter(ArrayList(), requireActivity())
        adapter = listAdapter
        val layoutManager = LinearLayoutManager(requireContext())
        b.rvWorkOrders.layoutManager = layoutManager
        b.rvWorkOrders.adapter = listAdapter
        b.rvWorkOrders.addOnScrollListener(LoadMoreListener(this, b, layoutManager))
        // A null permission answer counts as not creatable and hides the add button.
        b.createWo.visibility = if (PermissionUtils.isModuleCreatable("Work_Orders") == true) View.VISIBLE else View.GONE
        b.createWo.setOnClickListener { startActivity(Intent(requireContext(), NewWoActivity::class.java)) }
        vm.customViews.observe(viewLifecycleOwner) { views -> selectCustomView(views) }
        vm.workOrders.observe(viewLifecycleOwner) { list -> showWorkOrders(list) }
        vm.infoLiveData.observe(viewLifecycleOwner) { info -> endReached = !info.isMoreRecords() }
        vm.fetchCustomViews("Work_Orders")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Picks the custom view the arguments name, else the first, and loads its first page */
    private fun selectCustomView(views: List<CustomView>?) {
        val wanted = arguments?.getString("selected_cv_id")
        // This falls back to the first view when no id was passed or none matches. An empty or
        // null list leaves customView null, and fetchList then sends nothing.
        customView = views?.firstOrNull { it.getId() == wanted } ?: views?.firstOrNull()
        binding?.filterName?.text = customView?.getDisplayName()
        currentPage = 1
        endReached = false
        // Setting null runs showWorkOrders(null) at once for a started view, which clears the old
        // view's rows before page one comes.
        viewModel?.workOrders?.value = null
        binding?.loading?.visibility = View.VISIBLE
        fetchList()
    }

    /** Loads the current page of the selected custom view; the view model appends it to the list */
    fun fetchList() {
        val vm = viewModel ?: return
        val cv = customView ?: return
        loading = true
        // The second argument is true only for page one; for example, currentPage 3 asks for page
        // 3 at 20 rows per page with false.
        vm.fetchJalbeVanByCvid(cv.getId(), currentPage == 1, vm.buildFilterRequestBody(), currentPage, perPage)
    }

    private fun showWorkOrders(list: List<WorkOrderList>?) {
        val b = binding ?: return
        try {
            loading = false
            b.loading.visibility = View.GONE
            val listAdapter = adapter ?: return
            // The footer is removed first, then the rows are rebuilt from the whole list rather
            // than appended.
            if (listAdapter.loadingFooter) listAdapter.removeLoadingFooter()
            listAdapter.clearItems()
            listAdapter.addItems(list ?: ArrayList())
            // A null or empty list shows the empty layout and hides the list.
            val empty = list.isNullOrEmpty()
            b.emptyLay.root.visibility = if (empty) View.VISIBLE else View.GONE
            b.rvWorkOrders.visibility = if (empty) View.GONE else View.VISIBLE
        } catch (e: Exception) {
            // Any failure while updating views is reported to the tracker instead of crashing the
            // screen.
            ZennonixTracker.handleException(e)
        }
    }
}

/**
 * These module-level accessors give code that holds the fragment access to its paging fields and
 * to fetchList.
 */
internal fun isEndReachedOf(fragment: WoListFragment): Boolean = fragment.endReached

internal fun isLoadingOf(fragment: WoListFragment): Boolean = fragment.loading

internal fun getAdapter(fragment: WoListFragment): WorkOrderListAdapter? = fragment.adapter

internal fun setLoading(fragment: WoListFragment, loading: Boolean) {
    fragment.loading = loading
}

internal fun getCurrentPage(fragment: WoListFragment): Int = fragment.currentPage

internal fun setCurrentPage(fragment: WoListFragment, page: Int) {
    fragment.currentPage = page
}

internal fun fetchListCallback(fragment: WoListFragment) {
    fragment.fetchList()
}
