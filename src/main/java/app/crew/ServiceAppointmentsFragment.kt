/*
 * Shows a work order's service appointments in a swipe-to-refresh list and switches between list,
 * loading, empty, internal-error and no-network views. It gets its WorkOrderDetailViewModel in
 * onCreate, and in onViewCreated it observes the view model's LiveData values, sending each change
 * to updateList or one of the state views. The binding exists only between onCreateView and
 * onDestroyView, so view access goes through null-safe calls, and failures are logged instead of
 * thrown. Reloads happen only when offline mode is on. Otherwise a refresh just stops the spinner.
 */
package app.crew

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import app.analytics3.ZennonixTracker
import app.modules.list.EmptyStateView
import app.notes.Pref
import androidx.core.content.res.ResourcesCompat
import app.ralrilor.list.AppointmentListAdapter
import app.ui.binding2.WoAppointmentsBinding
import app.workorder.model.WorkOrderDetailViewModel
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity

class ServiceAppointmentsFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: WoAppointmentsBinding? = null
    private var viewModel: WorkOrderDetailViewModel? = null
    /**
     * Loads are posted to this main-thread handler, so they run after the current callback
     * returns.
     */
    var mainHandler: Handler = Handler(Looper.getMainLooper())

    private fun observeViewModel() {
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again each time a view is created.
        viewModel?.getAppointmentsTabVisible()?.observe(viewLifecycleOwner) { if (it == true) updateList() }
        // A null list is ignored here; only a non-null list redraws and ends the refresh spinner.
        viewModel?.appointmentList?.observe(viewLifecycleOwner) {
            if (it != null) {
                updateList()
                binding?.swipeRefreshLayout?.isRefreshing = false
            }
        }
        // Any emission, whatever its value, switches to the loading view.
        viewModel?.getAppointmentsRefresh()?.observe(viewLifecycleOwner) { showLoading() }
        // Only a true value shows the internal-error state.
        viewModel?.getAppointmentsLoadFailed()?.observe(viewLifecycleOwner) { failed ->
            try {
                if (failed == true) {
                    showInternalError()
                    binding?.swipeRefreshLayout?.isRefreshing = false
                }
            } catch (e: Exception) {
                ZennonixTracker.errorLogger.e(e)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetched before any view exists, so observeViewModel has a model to attach to.
        viewModel = WoDetailActivity.getOrCreateWorkOrder(requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WoAppointmentsBinding.inflate(inflater, container, false)
        context?.let {
            // Orientation 1 is DividerItemDecoration.VERTICAL.
            val divider = DividerItemDecoration(it, 1)
            // The !! throws if the divider drawable cannot be loaded.
            divider.setDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().resources, R.drawable.recyclerview_divider, null)!!)
            binding?.appointmentsRecyclerView?.addItemDecoration(divider)
        }
        binding?.swipeRefreshLayout?.setColorSchemeColors(
            ResourcesCompat.getColor(FSM.getApplicationInstance().resources, R.color.primaryColor, null)
        )
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.swipeRefreshLayout?.setOnRefreshListener { requestRefresh() }
        observeViewModel()
        // Draws the list right away when the appointments tab is already marked visible.
        updateListIfNeeded()
    }

    private fun updateListIfNeeded() {
        if (viewModel?.getAppointmentsTabVisible()?.value == true) updateList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once this is null, later calls that use binding!! throw inside their try blocks and are
        // only logged.
        binding = null
    }

    private fun showInternalError() {
        try {
            val emptyState = EmptyStateView(
                "Service_Appointments", binding?.emptyListView!!,
                "InternalError", requireActivity()
            )
            // Retry turns on the spinner before asking for a reload, matching a swipe refresh.
            emptyState.retryListener = object : EmptyStateView.RetryListener {
                override fun onRetry() {
                    binding?.swipeRefreshLayout?.isRefreshing = true
                    requestRefresh()
                }
            }
            binding?.appointmentsRecyclerView?.visibility = View.GONE
            binding?.emptyListView?.root?.visibility = View.VISIBLE
            binding?.loading?.visibility = View.GONE
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.e(e)
        }
    }

    private fun requestRefresh() {
        try {
            // Either offline flag triggers a local reload, and the resulting list change returns
            // through the appointmentList observer; online, nothing is fetched here and the
            // spinner is stopped.
            if (Pref.isOfflineMode() || app.offline.sync.OfflineModeHelper.isOfflineModeEnabled()) {
                mainHandler.post { viewModel?.loadOfflineAppointments() }
            } else {
                binding?.swipeRefreshLayout?.isRefreshing = false
            }
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.e(e)
        }
    }

    private fun showEmptyState() {
        try {
            EmptyStateView("Service_Appointments", binding?.emptyListView!!, "EmptyPage", requireActivity())
            // The empty page hides its create button.
            binding?.emptyListView?.createBtn?.visibility = View.GONE
            binding?.appointmentsRecyclerView?.visibility = View.GONE
            binding?.emptyListView?.root?.visibility = View.VISIBLE
            binding?.loading?.visibility = View.GONE
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.e(e)
        }
    }

    private fun showNoNetwork() {
        try {
            val emptyState = EmptyStateView(
                "Service_Appointments", binding?.emptyListView!!,
                "NoNetwork", requireActivity()
            )
            emptyState.retryListener = object : EmptyStateView.RetryListener {
                override fun onRetry() {
                    binding?.swipeRefreshLayout?.isRefreshing = true
                    requestRefresh()
                }
            }
            binding?.emptyListView?.root?.visibility = View.VISIBLE
            binding?.appointmentsRecyclerView?.visibility = View.GONE
            binding?.loading?.visibility = View.GONE
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.e(e)
        }
    }

    /**
     * Unlike the other state views, this one has no try block and only toggles visibility.
     */
    private fun showLoading() {
        binding?.appointmentsRecyclerView?.visibility = View.GONE
        binding?.emptyListView?.root?.visibility = View.GONE
        binding?.loading?.visibility = View.VISIBLE
    }

    /**
     * The checks run in this order: a load-failure flag wins even when a list exists, then an
     * empty list shows the empty page, then a non-empty list gets a new adapter; a null list leads
     * to an offline load or the no-network view.
     */
    private fun updateList() {
        try {
            val list = viewModel?.appointmentList?.value
            if (list != null) {
                val hasError = viewModel?.getAppointmentsLoadFailed()?.value == true
                if (hasError) {
                    showInternalError()
                    return
                }
                if (list.isEmpty()) {
                    showEmptyState()
                } else {
                    // Existing child views are cleared before a new adapter is attached on each
                    // update.
                    binding!!.appointmentsRecyclerView.removeAllViews()
                    val adapter = AppointmentListAdapter(list, requireActivity())
                    // Opened intents go through the view model when it provides a launcher
                    adapter.setLauncher { intent ->
                        val event = viewModel?.activityIntent
                        // When viewModel is null, event is null too, so the intent goes to the
                        // activity; if the fragment is detached, activity is null and nothing
                        // starts.
                        if (event != null) event.value = intent
                        else activity?.startActivity(intent)
                    }
                    binding!!.appointmentsRecyclerView.setAdapter(adapter)
                    binding?.appointmentsRecyclerView?.visibility = View.VISIBLE
                    binding?.emptyListView?.root?.visibility = View.GONE
                    binding?.loading?.visibility = View.GONE
                }
            } else {
                // With no list yet and offline mode on, loading is shown while the offline load is
                // posted, and its result calls updateList again through the observer.
                if (Pref.isOfflineMode() || app.offline.sync.OfflineModeHelper.isOfflineModeEnabled()) {
                    showLoading()
                    mainHandler.post { viewModel?.loadOfflineAppointments() }
                } else {
                    // With no list while online, the no-network view is shown and any refresh
                    // spinner is stopped.
                    showNoNetwork()
                    binding?.swipeRefreshLayout?.isRefreshing = false
                }
            }
        } catch (e: Exception) {
            // Any exception, including a null binding after the view is destroyed, is logged and
            // not rethrown.
            ZennonixTracker.errorLogger.e(e)
        }
    }
}
