package com.zoho.platform.fsm.ralriLor.saListPage

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.text.equals
import kotlin.jvm.internal.FunctionAdapter
import app.analytics3.ZennonixTracker
import app.ralrilor.list.AppointmentListAdapter
import app.ui.binding2.FragmentWoListBinding
import app.workorder.list.EndlessScrollListener
import com.zoho.platform.fsm.data.model.entity.CustomView
import com.zoho.platform.fsm.data.model.responses.AppointmentList
import java.util.Date

/**
 * The appointment list of the home screen: the appointments of the selected custom view, a page
 * at a time, or of the selected day in the default (date) view. A row opens the appointment's
 * detail.
 */
class SaListFragment : Fragment() {

    lateinit var viewBinding: FragmentWoListBinding
    lateinit var adapter: AppointmentListAdapter
    var saViewModel: SaListViewModel? = null
    var currentCustomView: CustomView? = null
    var pageNumber = 1
    var hasMorePages = false
    var isLoadingMore = false
    private val perPage = 20

    companion object {
        /** A route's type (its API name, such as Shortest_Distance) as the dashboard's route card shows it */
        fun getRouteTypeLabel(context: Context, routeType: String): String = routeType.replace('_', ' ')
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentWoListBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val home = requireActivity() as ScheduleActivity
        saViewModel = ScheduleActivity.createListController(home)
        viewBinding.homeToolbar.title = arguments?.getString("toolbarTitle")
        home.bindListButtons(viewBinding, "Service_Appointments")
        adapter = AppointmentListAdapter(ArrayList(), home)
        val layoutManager = LinearLayoutManager(requireContext())
        viewBinding.rvWorkOrders.layoutManager = layoutManager
        viewBinding.rvWorkOrders.adapter = adapter
        viewBinding.rvWorkOrders.addOnScrollListener(PagingScrollListener(this, layoutManager))
        val viewModel = saViewModel!!
        viewModel.getPagedAppointmentsLiveData().observe(viewLifecycleOwner) { page -> showPage(page) }
        viewModel.getCustomViews().observe(viewLifecycleOwner) { views -> selectCustomView(views) }
        viewModel.fetchCustomViews()
        // The custom view list sets the schedule's selected view and then this event: load that view.
        ScheduleActivity.viewModel?.getPositionEvent()?.observe(viewLifecycleOwner) { selectCustomView(viewModel.getCustomViews().value) }
    }

    /**
     * Picks the custom view whose id the arguments name (the custom view list's pick, or a deep
     * link's selected_cv_id) or the schedule holds, else the first, and loads it
     */
    private fun selectCustomView(views: List<CustomView>?) {
        val wanted = arguments?.getString("selected_cv_api_name") ?: arguments?.getString("selected_cv_id")
            ?: ScheduleActivity.viewModel?.selectedCv
        currentCustomView = views?.firstOrNull { it.getId() == wanted } ?: views?.firstOrNull()
        viewBinding.filterName.text = currentCustomView?.getDisplayName()
        pageNumber = 1
        if (checkDefaultView()) onMapRetry() else onRetryLoad()
    }

    private fun showPage(page: List<AppointmentList>?) {
        if (adapter.isLoading) adapter.removeLoading()
        if (pageNumber == 1) adapter.clear3()
        adapter.addItems(page ?: ArrayList())
        // A short page is the last one; the listener then stops asking for more.
        isLoadingMore = (page?.size ?: 0) < perPage
        hasMorePages = false
    }

    /** True in the default view, the day's appointments, which comes as one page */
    fun checkDefaultView(): Boolean = currentCustomView == null

    /** Loads the current page of the selected custom view */
    fun onRetryLoad() {
        val viewModel = saViewModel ?: return
        val customView = currentCustomView ?: return
        viewModel.fetchJalbeVanByCvid(customView.getId(), pageNumber == 1, viewModel.getDateFilterBody(),
            perPage, pageNumber, customView.getApiName()!!, viewModel.getFilterAdvanced())
    }

    /** Loads the appointments of the selected day (today when none is selected) */
    fun onMapRetry() {
        val viewModel = saViewModel ?: return
        viewModel.fetchSaRecordsByDate(viewModel.selectedDate ?: Date(), perPage, pageNumber, pageNumber == 1,
            viewModel.getFilterAdvanced())
    }

    class HideAnimationListener(private val fragment: SaListFragment) : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
            // Clearing the animation first keeps it from still drawing the view once it is set to
            // GONE.
            fragment.viewBinding.countContainer.clearAnimation()
            fragment.viewBinding.countContainer.visibility = View.GONE
        }

        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationStart(animation: Animation) {}
    }

    class PagingScrollListener(
        private val fragment: SaListFragment,
        layoutManager: RecyclerView.LayoutManager?,
    ) : EndlessScrollListener(layoutManager as LinearLayoutManager) {

        override fun showFooter() {
            fragment.viewBinding.limitLay.visibility = View.VISIBLE
        }

        override fun hideFooter() {
            fragment.viewBinding.limitLay.visibility = View.GONE
        }

        override fun isLoading(): Boolean {
            return fragment.hasMorePages || fragment.checkDefaultView()
        }

        override fun isLastPage(): Boolean {
            return fragment.isLoadingMore
        }

        override fun loadNextPage() {
            try {
                // In the default view no page is requested; the flags are reset so the listener
                // stops asking for more.
                if (fragment.checkDefaultView()) {
                    fragment.hasMorePages = true
                    fragment.isLoadingMore = false
                    return
                }

                // The loading row and flag are set before the request starts. If anything below
                // throws (a null currentCustomView included), the catch only logs, so that row
                // stays and isLoadingMore stays true.
                fragment.adapter.addLoading()
                fragment.isLoadingMore = true
                fragment.pageNumber++
                val currentCustomView = fragment.currentCustomView!!

                // The default "all appointments" view reloads through the map path while the count bar is shown
                if (currentCustomView.getApiName().equals("All_Service_Appointments", true)) {
                    if (fragment.viewBinding.countContainer.visibility == View.VISIBLE) {
                        fragment.onMapRetry()
                    } else {
                        fragment.onRetryLoad()
                    }
                } else {
                    fragment.onRetryLoad()
                }
            } catch (e: Exception) {
                ZennonixTracker.e(e)
            }
        }
    }

    class LiveDataObserver(private val function: Function1<Any?, Unit>) :
        Observer<Any?>,
        FunctionAdapter {

        override fun onChanged(value: Any?) {
            function.invoke(value)
        }

        /**
         * Two wrappers around the same function compare equal, and hashCode follows the function,
         * so equals and hashCode agree.
         */
        override fun equals(other: Any?): Boolean {
            return (other is Observer<*> && other is FunctionAdapter) && this.getFunctionDelegate() == other.getFunctionDelegate()
        }

        override fun hashCode(): Int {
            return this.getFunctionDelegate().hashCode()
        }

        override fun getFunctionDelegate(): Function<*> {
            return this.function
        }
    }

    // Posts the date update to the current thread's looper
    private fun setDateOnMainLooper(fragment: SaListFragment,date: Date): Boolean {
        // myLooper() is null on a thread without a looper, and the !! then throws there.
        val looper = Looper.myLooper()
        // Returns post's result: true only if the update was queued.
        return Handler(looper!!).post { applyDate(fragment, date) }
    }

    private fun applyDate(fragment: SaListFragment,date: Date) {
        fragment.saViewModel!!.fetchAppointmentsForDate(date)
    }
}
