package app.workorder.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics3.ZennonixTracker
import app.ui.binding2.FragmentWoListBinding

/**
 * The work order list: the records of the module's first custom view, a page at a time; the next
 * page loads when the last row shows (LoadMoreListener), until the server says there are no more.
 */
class WoListFragment : Fragment() {
    var binding: FragmentWoListBinding? = null
    var viewModel: WorkOrderListViewModel? = null
    var adapter: WorkOrderListAdapter? = null
    var currentPage = 1
    var loading = false
    var endReached = false
    private var customViewId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentWoListBinding.inflate(inflater, container, false)
        binding = b
        val vm = ViewModelProvider(requireActivity()).get(WorkOrderListViewModel::class.java)
        viewModel = vm
        val layoutManager = LinearLayoutManager(requireContext())
        b.rvWorkOrders.layoutManager = layoutManager
        adapter = WorkOrderListAdapter(mutableListOf(), requireActivity())
        b.rvWorkOrders.adapter = adapter
        b.rvWorkOrders.addOnScrollListener(LoadMoreListener(this, b, layoutManager))
        vm.customViews.observe(viewLifecycleOwner) { views ->
            customViewId = views?.firstOrNull()?.id.orEmpty()
            currentPage = 1
            fetchPage()
        }
        vm.bulkWorkOrdersLiveData.observe(viewLifecycleOwner) { page -> onPageLoaded(page) }
        vm.infoLiveData.observe(viewLifecycleOwner) { info -> endReached = !info.isMoreRecords }
        b.loading.show()
        vm.fetchCustomViews("Work_Orders")
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Asks for the current page of the custom view, with the list's filter and sort. */
    fun fetchPage() {
        val vm = viewModel ?: return
        vm.fetchJalbeVanByCvid(customViewId, currentPage == 1, vm.buildFilterRequestBody(), currentPage, PER_PAGE)
    }

    private fun onPageLoaded(page: List<com.zoho.platform.fsm.data.model.responses.WorkOrderList>?) {
        try {
            val a = adapter ?: return
            if (loading) a.removeLoadingFooter()
            loading = false
            a.addItems(page.orEmpty())
            binding?.loading?.hide()
            binding?.emptyLay?.root?.visibility = if (a.itemCount == 0) View.VISIBLE else View.GONE
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    companion object {
        const val PER_PAGE = 20
    }
}

fun isEndReachedOf(fragment: WoListFragment): Boolean = fragment.endReached

fun isLoadingOf(fragment: WoListFragment): Boolean = fragment.loading

fun getAdapter(fragment: WoListFragment): WorkOrderListAdapter? = fragment.adapter

fun setLoading(fragment: WoListFragment, loading: Boolean) {
    fragment.loading = loading
}

fun getCurrentPage(fragment: WoListFragment): Int = fragment.currentPage

fun setCurrentPage(fragment: WoListFragment, page: Int) {
    fragment.currentPage = page
}

fun fetchListCallback(fragment: WoListFragment) = fragment.fetchPage()
