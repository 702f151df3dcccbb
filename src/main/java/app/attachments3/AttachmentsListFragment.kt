/*
 * Shows the attachments of one parent record inside a detail page and routes the user's actions on
 * them (preview, download, delete, re-upload, add) to view models, background services and
 * fragment transactions. onCreate reads the parent type and id from the arguments into an
 * activity-scoped AttachmentsViewModel and then binds the module view model that matches that
 * type. The view stage registers LiveData observers that turn list, delete, sync and
 * tab-visibility signals into one screen state: loading, list, empty, search-empty, no network or
 * internal error. A per-module tab flag gates loading, so nothing is fetched or redrawn unless
 * that flag is true.
 */
package app.attachments3

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.example.dynamicfields.ErrorResponse
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.backgroundServices.DownloadAttachmentService
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import com.zoho.platform.fsm.detailpage.attachments.AttachmentsUploadService
import com.zoho.platform.fsm.detailpage.notes.NotesAttachmentsUploadService
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment as NotesFragment
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker
import com.zoho.platform.fsm.detailpage.notes.AttachmentPreviewFragment
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import app.offline.sync.OfflineModeHelper
import app.notes.ActionListAdapter
import app.notes.ApplicationUtil
import app.notes.DialogUtil
import app.notes.FileUtils
import app.notes.LoadingDialogs
import app.company.detail.CompanyDetailViewModel
import searchfilter.SearchFilters
import app.workorder.model.WorkOrderDetailViewModel
import app.lookup.BottomActionsBottomDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.garrotor.ContactsViewModel
import app.garrotor.GarroTorViewModel
import app.permissions.PermissionUtils
import app.filter.SkeletonFactory
import app.filter.SkeletonLoader
import app.modules.list.EmptyStateView
import androidx.core.content.ContextCompat
import app.employees.UserDetailViewModel
import org.json.JSONObject
import estimate.detail.EstimateDetailViewModel
import app.products.ProductDetailViewModel
import app.datastore.LocalDataSourceImpl
import androidx.appcompat.widget.ListPopupWindow as ActionPopupWindow
import asset.AssetDetailViewModel
import request.detail.fragment.RequestDetailViewModel
import app.ui.binding2.FragmentAttachmentsListBinding
import app.analytics3.ZennonixTracker
import androidx.core.content.res.ResourcesCompat
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AttachmentsListFragment : Fragment() {

    /**
     * Assigned in onCreateView. The state handlers read it with !!, so they must only be called
     * after the view has been inflated.
     */
    private var binding: FragmentAttachmentsListBinding? = null
    /**
     * Posts work onto the main thread. It hands results from the executor and from worker threads
     * back to views, and it defers view model calls until the current callback has returned.
     */
    var mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Has one worker thread, so the tasks submitted by onAttachmentsChanged run one after another
     * in the order they were submitted. It is shut down in onDestroy.
     */
    var executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * initModuleViewModel assigns only the module view model that matches parentType. The others
     * stay null for the fragment's whole life, so the ?. calls made on them do nothing.
     */
    private var contactsViewModel: ContactsViewModel? = null
    private var accountsViewModel: CompanyDetailViewModel? = null
    private var workOrdersViewModel: WorkOrderDetailViewModel? = null
    private var serviceAppointmentsViewModel: RalriLorViewModel? = null
    private var productsViewModel: ProductDetailViewModel? = null
    private var assetsViewModel: AssetDetailViewModel? = null
    private var requestsViewModel: RequestDetailViewModel? = null
    private var estimatesViewModel: EstimateDetailViewModel? = null
    /**
     * The bottom action bar for multi-select. A new one is built each time selection mode starts,
     * and dismissBottomDialog sets this field back to null.
     */
    private var bottomSelectionDialog: BottomActionsBottomDialog? = null
    private var attachmentsAdapter: AttachmentsListAdapter? = null
    private var remindersViewModel: GarroTorViewModel? = null
    private var serviceResourcesViewModel: UserDetailViewModel? = null
    /**
     * Holds the attachments state: the list, the selection, the parent type and id, and the delete
     * and sync results. It is obtained from ViewModelProvider on the activity, so it lives at
     * activity scope.
     */
    private var viewModel: AttachmentsViewModel? = null
    /**
     * Caches the search filters for this parent module. The first getSearchFilters call fills it,
     * and later calls reuse it.
     */
    private var searchFilters: SearchFilters? = null
    /**
     * showSkeletonLoader creates this lazily; after that it is only shown or hidden.
     */
    private var skeletonLoader: SkeletonLoader? = null
    /**
     * The listener and its pager are kept together so that onDestroyView detaches the listener
     * from the same pager it was added to.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    private var pageChangePager: ViewPager? = null


    companion object {
        const val MAX_ITEMS = 150
        /**
         * Lives on the companion, so every instance of this fragment shares one loading-dialog
         * reference. The deleteResult observer dismisses whichever dialog was stored last.
         */
        var progressDialog: AlertDialog? = null
    }

    /**
     * Loads or redraws the list only while the parent's attachments tab flag is true. With no list
     * yet, it fetches, or shows the no-network state when offline. With a list already present, it
     * redraws from that list without any network call; returning to the tab after a fetch, for
     * example, shows the held list at once. Failures such as a missing binding are logged rather
     * than thrown.
     */
    private fun refreshIfNeeded() {
        try {
            if (true == isSyncOn()) {
                if (viewModel?.attachments?.value == null) {
                    if (!ApplicationUtil.isNetworkConnected) {
                        showNoNetworkState()
                        // The spinner is stopped here because this early return skips the reset
                        // further down.
                        binding!!.swipeRefreshLayout.isRefreshing = false
                        return
                    }
                    // The result arrives through the attachments observer, which calls
                    // refreshFromViewModel.
                    viewModel!!.fetchAttachments()
                } else {
                    refreshFromViewModel()
                }
                binding!!.swipeRefreshLayout.isRefreshing = false
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /* ------------------------------------------------------------------------------------------------------
     *  BOTTOM SELECTION DIALOG
     * ------------------------------------------------------------------------------------------------------ */

    private fun toggleSelectionDialog(show: Boolean) {
        // Hiding only dismisses the current bar. The field keeps pointing at that instance until
        // dismissBottomDialog clears it.
        if (!show) {
            bottomSelectionDialog?.dismissDialog()
            return
        }

        // Each call builds a new bar with these three actions. The callback below matches the
        // tapped action against them by apiName.
        val deleteAction = BottomActionsBottomDialog.getDeleteAction()
        val downloadAction = BottomActionsBottomDialog.getDownloadAction()
        val clearAction = BottomActionsBottomDialog.getClearAction()

        // Deletes every selected attachment after a single confirmation, using the view model's
        // batch delete. It is blocked in offline mode and while a sync is running.
        fun deleteSelectedAttachments() {
            try {
                if (ApplicationUtil.shouldUseOfflineMode()) {
                    OfflineModeHelper.showOfflineNotSupported(activity)
                    return
                }
                // Read before the dialog opens, so these are the ids that were selected when
                // delete was tapped.
                val selectedIds = attachmentsAdapter?.getSelectedIds() ?: ArrayList()
                if (!MediaTypeChecker.isSyncInProgress(requireActivity())
                    && !MediaTypeChecker.isSyncInProgress(requireActivity())
                ) {
                    // With nothing selected it returns quietly, showing neither the dialog nor the
                    // sync toast.
                    if (selectedIds.isEmpty()) return
                    DialogUtil.showDeleteDialog(
                        requireActivity(),
                        FSM.getLocalizedString(R.string.common_text_attachments)
                    ) { confirmed ->
                        if (confirmed) {
                            try {
                                // Stored in the shared companion field so that the deleteResult
                                // observer can dismiss it once the view model reports the outcome.
                                progressDialog = LoadingDialogs.showLoadingDialog(
                                    activity, requireActivity().layoutInflater,
                                    StringUtils.getStringValue(
                                        FSM.getApplicationInstance(),
                                        R.string.common_info_deleting
                                    )
                                )
                                if (progressDialog != null) {
                                    progressDialog!!.setCanceledOnTouchOutside(false)
                                }
                                // A separate list is needed because clearSelection runs before the
                                // posted delete; the copy keeps the ids fixed for that later call.
                                val ids = selectedIds.toMutableList()
                                // Posted, so the delete starts only after this dialog callback has
                                // returned.
                                mainHandler.post {
                                    // Passes no row position and a false local-note flag, whereas
                                    // the single-item delete passes its row position and that
                                    // flag.
                                    viewModel?.deleteAttachments(ids, false, null, false)
                                }
                                attachmentsAdapter?.clearSelection()
                            } catch (e: Exception) {
                                ZennonixTracker.ERROR_LOGGER.e(e)
                            }
                        }
                    }
                    return
                }
                // Reached only while a sync is in progress, because the branch above always
                // returns.
                Toast.makeText(activity, R.string.note_info_note_sync_already, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        }

        // Sends the selected attachments to the download service. It is blocked in offline mode
        // and while a sync is running.
        fun downloadSelectedAttachments() {
            try {
                if (ApplicationUtil.shouldUseOfflineMode()) {
                    OfflineModeHelper.showOfflineNotSupported(activity)
                    return
                }
                if (!MediaTypeChecker.isSyncInProgress(requireActivity())
                    && !MediaTypeChecker.isSyncInProgress(requireActivity())
                ) {
                    val selectedIds = attachmentsAdapter?.getSelectedIds() ?: ArrayList()
                    if (selectedIds.isNotEmpty()) {
                        // Maps the selected ids back to Attachment objects from the current list.
                        // Ids that are no longer in the list are dropped, and a null list yields
                        // an empty download.
                        val selectedAttachments = viewModel?.attachments?.value
                            ?.filter { selectedIds.contains(it.id) } ?: ArrayList<Attachment>()
                        saveFilesToFolder(selectedAttachments.toMutableList())
                        attachmentsAdapter?.clearSelection()
                    }
                    return
                }
                Toast.makeText(activity, R.string.note_info_note_sync_already, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.i(e, "Error in onDownload")
            }
        }

        // Routes the tapped action by comparing its apiName with the three actions built above.
        // Clear only resets the adapter's selection.
        bottomSelectionDialog =
            BottomActionsBottomDialog(
                requireActivity(),
                deleteAction,
                downloadAction,
                clearAction
            ) { selectedAction ->
                when (selectedAction.apiName) {
                    deleteAction.apiName -> deleteSelectedAttachments()
                    downloadAction.apiName -> downloadSelectedAttachments()
                    clearAction.apiName -> attachmentsAdapter?.clearSelection()
                }
            }
    }

    /* ------------------------------------------------------------------------------------------------------
     *  OBSERVERS
     * ------------------------------------------------------------------------------------------------------ */

    private fun observeViewModels() {
        // Every non-null list, including one produced by applyFilter, is rendered through
        // refreshFromViewModel, which also stops the skeleton and the refresh spinner.
        viewModel!!.attachments.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                try {
                    refreshFromViewModel()
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.e(e)
                }
            }
        })

        // Any emission on loading, whatever its value, replaces the list with an error state.
        // Current connectivity decides whether it is the no-network state or the internal-error
        // state.
        viewModel!!.loading.observe(viewLifecycleOwner, Observer {
            if (!ApplicationUtil.isNetworkConnected) {
                showNoNetworkState()
            } else {
                showInternalError()
            }
        })

        // Reports the outcome of a batch or single delete and dismisses the shared loading dialog.
        // The value is then reset to null so that a later observer, such as one from a recreated
        // view, does not get the old value replayed and show the toast again.
        viewModel?.deleteResult?.observe(viewLifecycleOwner, Observer { success ->
            if (success != null) {
                LoadingDialogs.dismissDialog(progressDialog)
                if (success) {
                    Toast.makeText(
                        context,
                        R.string.note_info_attachment_delete_success,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        context,
                        R.string.note_info_attachment_delete_error,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                viewModel!!.deleteResult.setValue(null)
            }
        })

        // Each parent type gets three observers on its own view model. The record JSON re-checks
        // read permission and re-renders, the tab flag triggers refreshIfNeeded when it becomes
        // true, and the add request opens the create page when online. If the module view model is
        // null, these calls register nothing.
        when (viewModel!!.parentType) {
            "Accounts" -> {
                accountsViewModel?.getCompanyDetails()?.observe(viewLifecycleOwner, Observer {
                    if (it != null) renderJsonState(it)
                })
                accountsViewModel?.getAttachmentsVisible()?.observe(viewLifecycleOwner, Observer {
                    if (it == true) refreshIfNeeded()
                })
                // Acts as the add request here. When online, it first turns the tab flag off, so
                // refreshIfNeeded and renderJsonState do nothing while the create page covers this
                // tab.
                accountsViewModel?.getBackSignal()?.observe(viewLifecycleOwner, Observer {
                    if (!ApplicationUtil.shouldUseOfflineMode() && ApplicationUtil.isNetworkConnected) {
                        accountsViewModel?.getAttachmentsVisible()?.setValue(false)
                        showDetailPage()
                    } else {
                        OfflineModeHelper.showOfflineNotSupported(activity)
                    }
                })
            }
            "Reminders", "Crews", "Tasks", "Equipments" -> observeRemindersViewModel()
            "Products" -> {
                productsViewModel?.getProductDetails()?.observe(viewLifecycleOwner, Observer {
                    if (it != null) renderJsonState(it)
                })
                productsViewModel?.getAttachmentsVisible()?.observe(viewLifecycleOwner, Observer {
                    if (it == true) refreshIfNeeded()
                })
                productsViewModel?.getCreateAttachmentRequest()?.observe(viewLifecycleOwner, Observer {
                    if (!ApplicationUtil.shouldUseOfflineMode() && ApplicationUtil.isNetworkConnected) {
                        productsViewModel?.getAttachmentsVisible()?.setValue(false)
                        showDetailPage()
                    } else {
                        OfflineModeHelper.showOfflineNotSupported(activity)
                    }
                })
            }
            "Contacts" -> {
                // Contacts use loadingState as their tab flag, which matches attachmentsTabFlag.
                contactsViewModel?.contactRecord?.observe(viewLifecycleOwner, Observer {
                    if (it != null) renderJsonState(it)
                })
                contactsViewModel?.loadingState?.observe(viewLifecycleOwner, Observer {
                    if (it == true) refreshIfNeeded()
                })
                contactsViewModel?.refreshEvent?.observe(viewLifecycleOwner, Observer {
                    if (!ApplicationUtil.shouldUseOfflineMode() && ApplicationUtil.isNetworkConnected) {
                        contactsViewModel?.loadingState?.setValue(false)
                        showDetailPage()
                    } else {
                        OfflineModeHelper.showOfflineNotSupported(activity)
                    }
                })
            }
            "Requests" -> {
                requestsViewModel?.getRecordData()?.observe(viewLifecycleOwner, Observer {
                    if (it != null) renderJsonState(it)
                })
                requestsViewModel?.getAttachmentsVisible()?.observe(viewLifecycleOwner, Observer {
                    if (it == true) refreshIfNeeded()
                })
                requestsViewModel?.refreshEvent?.observe(viewLifecycleOwner, Observer {
                    if (!ApplicationUtil.shouldUseOfflineMode() && ApplicationUtil.isNetworkConnected) {
                        requestsViewModel?.getAttachmentsVisible()?.setValue(false)
                        showDetailPage()
                    } else {
                        OfflineModeHelper.showOfflineNotSupported(activity)
                    }
                })
            }
            "Work_Orders" -> {
                workOrdersViewModel?.workOrderLive?.observe(viewLifecycleOwner, Observer {
                    if (it != null) {
                        // The emitted value only serves as a signal; the JSON comes from
                        // getWorkOrderJsonData().
                        renderJsonState(workOrdersViewModel!!.getWorkOrderJsonData())
                    }
                })
                workOrdersViewModel?.getAttachmentsTabVisible()?.observe(viewLifecycleOwner, Observer {
                    if (it == true) refreshIfNeeded()
                })
                workOrdersViewModel?.refreshEvent?.observe(viewLifecycleOwner, Observer {
                    if (!ApplicationUtil.shouldUseOfflineMode() && ApplicationUtil.isNetworkConnected) {
                        workOrdersViewModel?.getAttachmentsTabVisible()?.setValue(false)
                        showDetailPage()
                    } else {
                        OfflineModeHelper.showOfflineNotSupported(activity)
                    }
                })
            }
            "Service_Appointments" -> {
                serviceAppointmentsViewModel?.getAppointmentLiveData()?.observe(viewLifecycleOwner, Observer {
                    if (it != null) renderJsonState(it)
                })
                // For this type getReadOnly is the tab flag, which matches attachmentsTabFlag.
                serviceAppointmentsViewModel?.getReadOnly()?.observe(viewLifecycleOwner, Observer {
                    if (it == true) refreshIfNeeded()
                })
                serviceAppointmentsViewModel?.refreshEvent?.observe(viewLifecycleOwner, Observer {
                    if (!ApplicationUtil.shouldUseOfflineMode() && ApplicationUtil.isNetworkConnected) {
                        serviceAppointmentsViewModel?.getReadOnly()?.setValue(false)
                        showDetailPage()
                    } else {
                        OfflineModeHelper.showOfflineNotSupported(activity)
                    }
                })
            }
            "Estimates" -> {
                estimatesViewModel?.estimateRecord?.observe(viewLifecycleOwner, Observer {
                    if (it != null) renderJsonState(it)
                })
                // Estimates use getAttachmentTabResult as their tab flag, which matches
                // attachmentsTabFlag.
                estimatesViewModel?.getAttachmentTabResult()?.observe(viewLifecycleOwner, Observer {
                    if (it == true) refreshIfNeeded()
                })
                estimatesViewModel?.refreshEvent?.observe(viewLifecycleOwner, Observer {
                    if (!ApplicationUtil.shouldUseOfflineMode() && ApplicationUtil.isNetworkConnected) {
                        estimatesViewModel?.getAttachmentTabResult()?.setValue(false)
                        showDetailPage()
                    } else {
                        OfflineModeHelper.showOfflineNotSupported(activity)
                    }
                })
            }
            "Assets" -> {
                assetsViewModel?.getAssetRecord()?.observe(viewLifecycleOwner, Observer {
                    if (it != null) renderJsonState(it)
                })
                assetsViewModel?.getAttachmentsVisible()?.observe(viewLifecycleOwner, Observer {
                    if (it == true) refreshIfNeeded()
                })
                assetsViewModel?.getAttachmentsEvent()?.observe(viewLifecycleOwner, Observer {
                    if (!ApplicationUtil.shouldUseOfflineMode() && ApplicationUtil.isNetworkConnected) {
                        assetsViewModel?.getAttachmentsVisible()?.setValue(false)
                        showDetailPage()
                    } else {
                        OfflineModeHelper.showOfflineNotSupported(activity)
                    }
                })
            }
            "Service_Resources" -> {
                serviceResourcesViewModel?.userRecord?.observe(viewLifecycleOwner, Observer {
                    if (it != null) renderJsonState(it)
                })
                serviceResourcesViewModel?.attachmentsTab?.observe(viewLifecycleOwner, Observer {
                    if (it == true) refreshIfNeeded()
                })
                // This module signals through attachmentsRefresh rather than refreshEvent.
                serviceResourcesViewModel?.attachmentsRefresh?.observe(viewLifecycleOwner, Observer {
                    if (!ApplicationUtil.shouldUseOfflineMode() && ApplicationUtil.isNetworkConnected) {
                        serviceResourcesViewModel?.attachmentsTab?.setValue(false)
                        showDetailPage()
                    } else {
                        OfflineModeHelper.showOfflineNotSupported(activity)
                    }
                })
            }
        }

        // Each emission is a list of changed ids, and onAttachmentsChanged redraws the rows for
        // those ids.
        viewModel!!.attachmentsSync.observe(viewLifecycleOwner, Observer {
            onAttachmentsChanged(it)
        })

        // Holds the attachments that are waiting to upload. It is reset to null after the upload
        // starts, so a re-delivered value cannot start the upload a second time.
        viewModel?.syncFiles?.observe(viewLifecycleOwner, Observer { list ->
            if (list != null) {
                uploadAttachments(requireActivity(), list)
                viewModel!!.syncFiles.setValue(null)
            }
        })
    }

    /**
     * Shared by the Reminders, Crews, Tasks and Equipments types, which all use
     * GarroTorViewModel. It registers the same three observers as the other modules.
     */
    fun observeRemindersViewModel() {
        remindersViewModel?.recordData?.observe(viewLifecycleOwner, Observer {
            if (it != null) renderJsonState(it)
        })
        remindersViewModel?.attachmentsSelected?.observe(viewLifecycleOwner, Observer {
            if (it == true) refreshIfNeeded()
        })
        remindersViewModel?.reloadRequested?.observe(viewLifecycleOwner, Observer {
            if (!ApplicationUtil.shouldUseOfflineMode() && ApplicationUtil.isNetworkConnected) {
                remindersViewModel?.attachmentsSelected?.setValue(false)
                showDetailPage()
            } else {
                OfflineModeHelper.showOfflineNotSupported(activity)
            }
        })
    }

    /* ------------------------------------------------------------------------------------------------------
     *  UI STATE HANDLERS
     * ------------------------------------------------------------------------------------------------------ */

    private fun showInternalError() {
        // Shows the full-page error with a retry button. Retry turns on the spinner and calls
        // loadAttachments, which can land in the no-network state instead if the device went
        // offline.
        try {
            // The EmptyStateView is built only to fill the included empty-list layout; the
            // instance itself is not kept.
            EmptyStateView("Attachments", binding?.emptyListView!!, "InternalError", requireActivity())
                .setRetryListener(object : EmptyStateView.RetryListener {
                    override fun onRetry() {
                        binding?.swipeRefreshLayout?.isRefreshing = true
                        loadAttachments()
                    }
                })
            binding!!.emptyListView.root.visibility = View.VISIBLE
            binding!!.attachmentsRecyclerView.visibility = View.GONE
            binding!!.progressBar.visibility = View.GONE
            binding!!.swipeRefreshLayout.isRefreshing = false
            binding?.searchLay?.visibility = View.GONE
            skeletonLoader?.hide()
            binding?.recyclerSkeleton?.stopShimmerAnimation()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Uses the same layout as showInternalError but with the NoNetwork kind. Its retry path
     * re-checks connectivity through loadAttachments.
     */
    private fun showNoNetworkState() {
        try {
            EmptyStateView("Attachments", binding?.emptyListView!!, "NoNetwork", requireActivity())
                .setRetryListener(object : EmptyStateView.RetryListener {
                    override fun onRetry() {
                        binding?.swipeRefreshLayout?.isRefreshing = true
                        loadAttachments()
                    }
                })
            skeletonLoader?.hide()
            binding?.recyclerSkeleton?.stopShimmerAnimation()
            binding!!.emptyListView.root.visibility = View.VISIBLE
            binding!!.attachmentsRecyclerView.visibility = View.GONE
            binding!!.progressBar.visibility = View.GONE
            binding!!.swipeRefreshLayout.isRefreshing = false
            binding?.searchLay?.visibility = View.GONE
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Unlike the two error states, this one has no retry and does not touch the refresh spinner,
     * so callers reset the spinner themselves.
     */
    private fun showEmptyState() {
        try {
            EmptyStateView("Attachments", binding?.emptyListView!!, "EmptyPage", requireActivity())
            binding!!.emptyListView.root.visibility = View.VISIBLE
            binding!!.progressBar.visibility = View.GONE
            binding!!.attachmentsRecyclerView.visibility = View.GONE
            binding?.searchLay?.visibility = View.GONE
            skeletonLoader?.hide()
            binding?.recyclerSkeleton?.stopShimmerAnimation()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * The initial state, set right after inflation: only the progress bar is visible until a list,
     * empty or error state replaces it. It is not wrapped in try, so it requires a binding.
     */
    private fun showLoadingState() {
        binding!!.attachmentsRecyclerView.visibility = View.GONE
        binding!!.emptyListView.root.visibility = View.GONE
        binding!!.progressBar.visibility = View.VISIBLE
        binding?.searchLay?.visibility = View.GONE
    }

    /**
     * Shown when a filter matches nothing. It hides the image, sets the no-matches message and
     * leaves the search bar as it was, so the query can still be changed.
     */
    fun showSearchEmptyState() {
        try {
            EmptyStateView("Attachments", binding?.emptyListView!!, "SearchEmptyPage", requireActivity())
            binding!!.emptyListView.img.visibility = View.GONE
            binding!!.emptyListView.msg.text = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_text_no_matches
            )
            binding!!.emptyListView.root.visibility = View.VISIBLE
            binding!!.attachmentsRecyclerView.visibility = View.GONE
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Creates the skeleton over the attachments page on the first call and reuses that instance on
     * every later call.
     */
    fun showSkeletonLoader() {
        if (skeletonLoader != null) {
            skeletonLoader!!.show()
            return
        }
        skeletonLoader = SkeletonFactory.bind(binding?.attachmentsListPage)
            .load(R.layout.layout_attachment_skeleton)
            .show()
    }

    /**
     * Renders the current list. A non-empty list goes to the adapter and shows the recycler and
     * the search bar. A null or empty list shows the search-empty state when a filter is applied,
     * and the plain empty state otherwise. For example, a query that matches zero files yields an
     * empty list with filterApplied true, so the no-matches message appears and the search bar
     * stays visible.
     */
    fun refreshFromViewModel() {
        try {
            skeletonLoader?.hide()
            binding?.recyclerSkeleton?.stopShimmerAnimation()
            val list = viewModel?.attachments?.value
            if (list != null && !list.isEmpty()) {
                attachmentsAdapter?.submitList(list)
                binding!!.attachmentsRecyclerView.visibility = View.VISIBLE
                binding!!.emptyListView.root.visibility = View.GONE
                binding!!.progressBar.visibility = View.GONE
                binding!!.swipeRefreshLayout.isRefreshing = false
                binding?.searchLay?.visibility = View.VISIBLE
                return
            }
            if (viewModel?.filterApplied == true) {
                showSearchEmptyState()
            } else {
                showEmptyState()
            }
            binding!!.swipeRefreshLayout.isRefreshing = false
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Opens CreateAttachmentsFragment in the detail_page container with slide animations and a
     * back stack entry, so Back returns to this list. dismissEvent is cleared once the commit has
     * been queued.
     */
    fun showDetailPage() {
        val fragment = CreateAttachmentsFragment()
        requireActivity().supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_from_right,
                R.anim.slide_to_left,
                R.anim.slide_from_left,
                R.anim.slide_to_right
            )
            .replace(R.id.detail_page, fragment)
            .addToBackStack(null)
            .commit()
        viewModel?.dismissEvent?.setValue(null)
    }

    /**
     * Used by swipe-to-refresh and by the retry buttons. Unlike refreshIfNeeded, it ignores the
     * tab flag and always fetches when online.
     */
    private fun loadAttachments() {
        try {
            if (!ApplicationUtil.isNetworkConnected) {
                showNoNetworkState()
                return
            }
            viewModel?.fetchAttachments()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /* ------------------------------------------------------------------------------------------------------
     *  INITIALIZATION FUNCTIONS
     * ------------------------------------------------------------------------------------------------------ */

    private fun initViewModel() {
        // Scoped to the activity, so every caller in this activity gets the same instance, and it
        // survives recreation of this fragment. This must run before readArguments, which writes
        // into it.
        viewModel = ViewModelProvider(requireActivity()).get(AttachmentsViewModel::class.java)
    }

    /**
     * Builds the search filters off the main thread, then configures the search bar on the main
     * thread. A filter or query from the bar hides the list, shows the skeleton with its shimmer
     * and posts applyFilter. The filtered list comes back through the attachments observer, which
     * hides the skeleton again.
     */
    private fun initSearchFilter() {
        // A local helper that switches back to the main dispatcher inside the fragment's lifecycle
        // scope, since views may only be changed there.
        fun runOnUi(action: () -> Unit) {
            lifecycleScope.launch(Dispatchers.Main) {
                action()
            }
        }

        lifecycleScope.launch(Dispatchers.Default) {
            try {
                // parentType is forced non-null here. A null type throws, ends in the catch below,
                // and leaves the search bar unconfigured.
                val filters = getSearchFilters(viewModel?.parentType!!, viewModel?.filterApplied)
                if (filters != null) {
                    runOnUi {
                        binding?.searchLay?.searchFilters = filters
                        binding?.searchLay?.setDisableSearch(false)
                        binding?.searchLay?.searchHints = (
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                R.string.common_text_note_search_hint_type_3_letters
                            )
                        )
                        // Filtering starts at three characters, which matches the hint text set
                        // just above.
                        binding?.searchLay?.minSearchCharacter = 3
                        binding?.searchLay?.performFilter = { filter, query ->
                            binding?.attachmentsRecyclerView?.visibility = View.GONE
                            showSkeletonLoader()
                            skeletonLoader?.show()
                            binding!!.recyclerSkeleton.startShimmerAnimation()
                            mainHandler.post {
                                viewModel?.applyFilter(filter, query)
                            }
                        }
                        // Hidden here; refreshFromViewModel shows it again once a non-empty list
                        // is rendered.
                        binding?.searchLay?.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                ErrorResponse.printErrorResponse(e)
            }
        }
    }

    /**
     * Binds the view model of the parent's module and seeds the read permission from the record
     * that view model already holds. It runs in onCreate after readArguments because it depends on
     * parentType. An unlisted type binds nothing, so attachmentsTabFlag returns null for it.
     */
    private fun initModuleViewModel() {
        if (viewModel?.parentType != null) {
            when (viewModel?.parentType) {

                "Accounts" -> {
                    accountsViewModel =
                        ViewModelProvider(requireActivity()).get(CompanyDetailViewModel::class.java)
                    viewModel!!.setRequestRecord(
                        PermissionUtils.isReadPermittedByJson(accountsViewModel!!.getCompanyDetails().value)
                    )
                }

                "Reminders", "Crews", "Tasks", "Equipments" -> {
                    remindersViewModel =
                        ViewModelProvider(requireActivity()).get(GarroTorViewModel::class.java)
                    viewModel!!.setRequestRecord(
                        PermissionUtils.isReadPermittedByJson(remindersViewModel!!.recordData.value)
                    )
                }

                "Products" -> {
                    productsViewModel =
                        ViewModelProvider(requireActivity()).get(ProductDetailViewModel::class.java)
                    viewModel!!.setRequestRecord(
                        PermissionUtils.isReadPermittedByJson(productsViewModel!!.getProductDetails().value)
                    )
                }

                "Contacts" -> {
                    contactsViewModel =
                        ViewModelProvider(requireActivity()).get(ContactsViewModel::class.java)
                    viewModel!!.setRequestRecord(
                        PermissionUtils.isReadPermittedByJson(contactsViewModel!!.contactRecord.value)
                    )
                }

                "Requests" -> {
                    requestsViewModel =
                        ViewModelProvider(requireActivity()).get(RequestDetailViewModel::class.java)
                    viewModel!!.setRequestRecord(
                        PermissionUtils.isReadPermittedByJson(requestsViewModel!!.getRecordData().value)
                    )
                }

                "Work_Orders" -> {
                    workOrdersViewModel =
                        ViewModelProvider(requireActivity()).get(WorkOrderDetailViewModel::class.java)
                    // Work orders read their record through getWorkOrderJsonData rather than a
                    // LiveData value, the same way their observer does.
                    viewModel!!.setRequestRecord(
                        PermissionUtils.isReadPermittedByJson(workOrdersViewModel!!.getWorkOrderJsonData())
                    )
                }

                "Service_Appointments" -> {
                    serviceAppointmentsViewModel =
                        ViewModelProvider(requireActivity()).get(RalriLorViewModel::class.java)
                    viewModel!!.setRequestRecord(
                        PermissionUtils.isReadPermittedByJson(serviceAppointmentsViewModel!!.getAppointmentLiveData().value)
                    )
                }

                "Estimates" -> {
                    estimatesViewModel =
                        ViewModelProvider(requireActivity()).get(EstimateDetailViewModel::class.java)
                    viewModel!!.setRequestRecord(
                        PermissionUtils.isReadPermittedByJson(estimatesViewModel!!.estimateRecord.value)
                    )
                }

                "Assets" -> {
                    assetsViewModel =
                        ViewModelProvider(requireActivity()).get(AssetDetailViewModel::class.java)
                    viewModel!!.setRequestRecord(
                        PermissionUtils.isReadPermittedByJson(assetsViewModel!!.assetRecord.value)
                    )
                }

                "Service_Resources" -> {
                    serviceResourcesViewModel =
                        ViewModelProvider(requireActivity()).get(UserDetailViewModel::class.java)
                    viewModel!!.setRequestRecord(
                        PermissionUtils.isReadPermittedByJson(serviceResourcesViewModel!!.userRecord.value)
                    )
                }
            }
        }
    }

    /**
     * Finds this fragment's page index in the enclosing ViewPager and registers a listener that
     * dismisses the selection bar on page changes. The bar stays only when this page is selected
     * and ids are selected. Example: with this fragment at index 2 and two ids selected, selecting
     * page 2 keeps the bar and selecting page 0 dismisses it. Nothing is registered unless the
     * view's parent is a ViewPager backed by a FragmentStatePagerAdapter.
     */
    fun setupPageChangeListener() {
        try {
            val pager = view?.parent as? ViewPager
            if (pager != null) {
                val pagerAdapter = pager.adapter as? androidx.fragment.app.FragmentStatePagerAdapter
                if (pagerAdapter != null) {
                    val count = pagerAdapter.count
                    if (count > 0) {
                        // Index of this fragment's page inside the pager
                        val pagePosition = (0 until count).firstOrNull {
                            // Checks the type of the item the adapter returns for each index, and
                            // takes the first match as this fragment's page.
                            pagerAdapter.getItem(it) is AttachmentsListFragment
                        }
                        if (pagePosition != null) {
                            pageChangeListener = object : ViewPager.OnPageChangeListener {
                                override fun onPageScrolled(
                                    position: Int,
                                    positionOffset: Float,
                                    positionOffsetPixels: Int
                                ) {
                                }

                                override fun onPageScrollStateChanged(state: Int) {}

                                override fun onPageSelected(position: Int) {
                                    try {
                                        if (bottomSelectionDialog != null) {
                                            val keepSelection = position == pagePosition
                                                    && viewModel?.selectedIds?.value?.isNotEmpty() == true
                                            if (!keepSelection) {
                                                dismissBottomDialog()
                                            }
                                        }
                                    } catch (e: Exception) {
                                        ZennonixTracker.ERROR_LOGGER.e(e)
                                    }
                                }
                            }
                            // Kept together with its pager so that onDestroyView can remove it.
                            pager.addOnPageChangeListener(pageChangeListener!!)
                            pageChangePager = pager
                        }
                        return
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /* ------------------------------------------------------------------------------------------------------
     *   API CALLS
     * ------------------------------------------------------------------------------------------------------ */

    private fun saveFilesToFolder(fileList: List<Attachment>) {
        // Hands the chosen attachments to the download service as three index-aligned string
        // lists, so entry i of each list describes the same attachment. Null fields are replaced
        // by empty strings, which keeps the three lists the same length as fileList.
        try {
            // The toast is shown before the service starts, so it still appears if starting the
            // service fails.
            Toast.makeText(
                activity,
                R.string.note_info_files_saved_folder,
                Toast.LENGTH_LONG
            ).show()
            val attachmentIds = ArrayList<String>()
            val names = ArrayList<String>()
            val fileIds = ArrayList<String>()
            for (i in fileList.indices) {
                val file = fileList[i]
                attachmentIds.add(file.id ?: "")
                names.add(file.fileName ?: "")
                fileIds.add(file.fileId ?: "")
            }
            val serviceIntent = Intent(
                FSM.getApplicationInstance(),
                DownloadAttachmentService::class.java
            )
            serviceIntent.putExtra("attachmentId", attachmentIds)
            serviceIntent.putExtra("fileName", names)
            serviceIntent.putExtra("attachmentFileId", fileIds)
            // ContextCompat uses startForegroundService on platform releases that require it and
            // startService on older ones.
            ContextCompat.startForegroundService(
                FSM.getApplicationInstance(),
                serviceIntent
            )
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Starts the upload service for the given attachments only when the global online flag is true
     * and no sync is running; otherwise it returns without any message. The module, the parent id
     * and the list of attachment ids are passed as extras.
     */
    fun uploadAttachments(activity: Activity, attachments: List<Attachment>) {
        try {
            if (true == FSM.getGlobalViewModel().online.value
                && !MediaTypeChecker.isSyncInProgress(requireActivity())
            ) {
                val serviceIntent = Intent(
                    FSM.getApplicationInstance(),
                    AttachmentsUploadService::class.java
                )
                serviceIntent.putExtra("module", viewModel!!.parentType)
                serviceIntent.putExtra("parent_id", viewModel!!.parentId)
                val subIds = attachments.map { it.id }
                serviceIntent.putStringArrayListExtra("sub_id", ArrayList(subIds))
                ContextCompat.startForegroundService(
                    FSM.getApplicationInstance(),
                    serviceIntent
                )
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Called whenever the parent record changes. It re-derives read permission from the record
     * JSON. If the tab flag is on, it then reattaches the recycler for a non-empty list or shows
     * the empty state for an empty one. With the flag off, only the permission is updated.
     */
    fun renderJsonState(recordJson: JSONObject) {
        try {
            viewModel!!.setRequestRecord(PermissionUtils.isReadPermittedByJson(recordJson))
            if (true == isSyncOn()) {
                val list = viewModel!!.attachments.value
                if (list != null && list.size != 0) {
                    if (attachmentsAdapter != null) {
                        attachmentsAdapter!!.attachRecycler(binding!!.attachmentsRecyclerView)
                        return
                    }
                } else {
                    showEmptyState()
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Null means either that there is no flag for this parent type or that the flag has no value
     * yet. Callers compare the result with true, so both cases count as off.
     */
    fun isSyncOn(): Boolean? = attachmentsTabFlag()?.value

    /**
     * The flag with which the parent's detail page marks its Attachments tab as shown (and its add
     * button with it). Each branch dereferences the view model that initModuleViewModel made for
     * the same parentType. Other types return null, which callers treat as off.
     */
    private fun attachmentsTabFlag(): MutableLiveData<Boolean>? {
        // The !! throws when the matching module view model is null. Every caller shown here wraps
        // the call in a try block that logs the exception.
        return when (viewModel!!.parentType) {
            "Accounts" -> accountsViewModel!!.getAttachmentsVisible()
            "Reminders", "Crews", "Tasks", "Equipments" -> remindersViewModel!!.attachmentsSelected
            "Products" -> productsViewModel!!.getAttachmentsVisible()
            "Contacts" -> contactsViewModel!!.loadingState
            "Requests" -> requestsViewModel!!.getAttachmentsVisible()
            "Work_Orders" -> workOrdersViewModel!!.getAttachmentsTabVisible()
            "Service_Appointments" -> serviceAppointmentsViewModel!!.getReadOnly()
            "Estimates" -> estimatesViewModel!!.getAttachmentTabResult()
            "Assets" -> assetsViewModel!!.getAttachmentsVisible()
            "Service_Resources" -> serviceResourcesViewModel!!.attachmentsTab
            else -> null
        }
    }

    /* ------------------------------------------------------------------------------------------------------
     *  EVENT HANDLERS
     * ------------------------------------------------------------------------------------------------------ */

    fun onAttachmentsChanged(ids: List<String>?) {
        // Redraws the rows for the given ids. The loop runs on the executor thread, but each
        // notifyItemChanged is posted to the main thread, where adapter changes belong. A null id
        // list or a missing adapter does nothing.
        executor.submit {
            try {
                if (attachmentsAdapter != null && ids != null) {
                    for (i in ids.indices) {
                        mainHandler.post {
                            // The row index is looked up when the post runs on the main thread,
                            // not when it was queued, so it reflects the list at that moment.
                            attachmentsAdapter!!.notifyItemChanged(attachmentsAdapter!!.indexOfId(ids[i]))
                        }
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        }
    }

    /**
     * A SyncCompleted event refetches the whole list. Any other event updates only the holder of
     * the matching row, and only if that row is currently laid out; a row that is scrolled off
     * screen has no holder and is left as it is here.
     */
    fun onUploadStatusChanged(event: MediaTypeChecker.AttachmentEvent) {
        try {
            if (event.type == MediaTypeChecker.NoteEventType.SyncCompleted) {
                mainHandler.post {
                    viewModel!!.fetchAttachments()
                }
                return
            }
            val attachmentId = event.attachmentId
            if (attachmentId != null && attachmentId.length != 0) {
                if (attachmentsAdapter != null) {
                    val recyclerView = binding?.attachmentsRecyclerView
                    // Converts the attachment id to an adapter position and then asks the recycler
                    // for the holder bound at that position.
                    val holder = recyclerView?.findViewHolderForAdapterPosition(attachmentsAdapter!!.indexOfId(event.attachmentId!!))
                    if (holder is AttachmentsListAdapter.AttachmentViewHolder) {
                        when (event.type) {
                            MediaTypeChecker.NoteEventType.Started ->
                                AttachmentsListAdapter.showUploadStarted(holder)
                            MediaTypeChecker.NoteEventType.Completed ->
                                AttachmentsListAdapter.showUploadCompleted(holder)
                            MediaTypeChecker.NoteEventType.Failed ->
                                AttachmentsListAdapter.showUploadFailed(holder)
                            // SyncCompleted was already handled by the early return above.
                            MediaTypeChecker.NoteEventType.SyncCompleted -> {}
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Deletes without a confirmation dialog. It stops with a toast while a sync is running.
     * Otherwise it removes the attachment's local record on a new thread, then on the main thread
     * tells the adapter the row is gone, re-renders and marks pending changes on the view model.
     */
    private fun deleteAttachment(attachment: Attachment, position: Int) {
        try {
            val isSyncRunning = if (attachment.parentId != null) {
                MediaTypeChecker.isSyncInProgress(requireActivity())
            } else {
                MediaTypeChecker.isSyncInProgress(requireActivity())
            }
            if (isSyncRunning) {
                Toast.makeText(
                    context,
                    R.string.note_info_note_sync_already,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            Thread {
                // Runs on the new thread so the local storage call stays off the main thread.
                LocalDataSourceImpl.deleteAttachmentsOfNote(attachment.id)
                mainHandler.post {
                    try {
                        (viewModel?.attachments?.value as? MutableList<Attachment>)?.removeIf { it.id == attachment.id }
                        attachmentsAdapter?.onItemRemoved(position)
                        refreshFromViewModel()
                        viewModel?.hasPendingChanges = true
                    } catch (e: Exception) {
                        ZennonixTracker.ERROR_LOGGER.e(e)
                    }
                }
            }.start()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Deletes one attachment from the row menu after checks in this order: sync running, delete
     * permission, offline mode, and then a confirmation dialog. The delete itself goes through the
     * view model with the row position. Its result arrives on deleteResult, whose observer
     * dismisses the loading dialog stored here.
     */
    private fun confirmDeleteAttachment(position: Int, attachment: Attachment) {
        try {
            val isSyncRunning = if (attachment.parentId != null) {
                MediaTypeChecker.isSyncInProgress(requireActivity())
            } else {
                MediaTypeChecker.isSyncInProgress(requireActivity())
            }
            if (isSyncRunning) {
                Toast.makeText(activity, R.string.note_info_note_sync_already, Toast.LENGTH_SHORT).show()
                return
            }
            // Local note attachments skip the delete permission check
            val isLocalNoteAttachment = attachment.isLocal && attachment.seModule.equals("Notes", true)
            if (!isLocalNoteAttachment) {
                val permissions = attachment.permissions
                // A null permissions object counts as allowed; only an explicit false for delete
                // blocks the action.
                if (permissions != null && !permissions.delete) {
                    Toast.makeText(
                        FSM.getApplicationInstance(),
                        R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
            }
            // Offline mode blocks only attachments whose parentId is null.
            if (attachment.parentId == null && ApplicationUtil.shouldUseOfflineMode()) {
                OfflineModeHelper.showOfflineNotSupported(activity)
                return
            }
            val title = StringUtils.getStringValue(activity, R.string.common_text_attachments)
            DialogUtil.showDeleteDialog(
                requireActivity(),
                title,
                object : DialogUtil.Callback<Boolean> {
                    override fun onResult(result: Boolean) {
                        if (result) {
                            try {
                                progressDialog = LoadingDialogs.showLoadingDialog(
                                    requireContext(), layoutInflater,
                                    StringUtils.getStringValue(
                                        FSM.getApplicationInstance(),
                                        R.string.common_info_deleting
                                    )
                                )
                                if (progressDialog != null) {
                                    progressDialog!!.setCanceledOnTouchOutside(false)
                                }
                                Handler(Looper.getMainLooper()).post {
                                    // The id list holds a single entry. The last argument tells
                                    // the view model whether the attachment is a local note
                                    // attachment.
                                    viewModel?.deleteAttachments(
                                        ArrayList(listOf(attachment.id ?: "")),
                                        false,
                                        position,
                                        isLocalNoteAttachment
                                    )
                                }
                            } catch (e: Exception) {
                                ZennonixTracker.ERROR_LOGGER.e(e)
                            }
                        }
                    }
                })
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Opens the preview page for one attachment. It first checks read permission and, in offline
     * mode, checks that the file is already on disk. Before navigating, it publishes the
     * attachment as previewData on the shared view model and turns the tab flag off.
     */
    private fun openAttachmentPreview(position: Int, attachment: Attachment) {
        try {
            val permissions = attachment.permissions
            // As with delete, a null permissions object counts as allowed.
            if (permissions != null && !permissions.read) {
                Toast.makeText(
                    FSM.getApplicationInstance(),
                    R.string.common_info_no_permission_contact_admin,
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            if (ApplicationUtil.shouldUseOfflineMode()) {
                // In offline mode only already downloaded files can be previewed
                val fileName = "${attachment.id}_${attachment.fileName}"
                val file = if (attachment.seModule.equals("Notes", true)) {
                    File(FileUtils.attachmentsDir, fileName)
                } else {
                    File(FileUtils.attachmentsDir, fileName)
                }
                if (!file.exists()) {
                    Toast.makeText(
                        activity,
                        StringUtils.getStringValue(
                            FSM.getApplicationInstance(),
                            R.string.note_info_attachment_cannot_downloaded_offline
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }
            viewModel?.previewData?.value = attachment
            // The add button is hidden while the preview covers the tab; each detail page shows it again on back.
            attachmentsTabFlag()?.value = false
            // The preview reads the file where the download saves it, and downloads it by its file id.
            val path = File(FileUtils.attachmentsDir, "${attachment.id}_${attachment.fileName}").path
            val te: Fragment = AttachmentPreviewFragment.newInstanceWithFileId(
                path, attachment.id, attachment.fileName, attachment.fileId, attachment.seModule
            )
            activity?.supportFragmentManager
                ?.beginTransaction()
                ?.setCustomAnimations(
                    R.anim.slide_from_right,
                    R.anim.slide_to_left,
                    R.anim.slide_from_left,
                    R.anim.slide_to_right
                )
                ?.replace(
                    R.id.detail_page,
                    te
                )
                ?.addToBackStack(null)
                ?.commit()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Retries an upload. A note attachment, one with a non-null parentId, goes to the notes upload
     * service with the note's id as sub_id. A plain attachment goes to the attachments upload
     * service with its own id in a one-item list. A running sync or an explicit offline flag stops
     * the retry with a toast.
     */
    private fun reuploadAttachment(attachment: Attachment) {
        try {
            val isSyncRunning = if (attachment.parentId != null) {
                MediaTypeChecker.isSyncInProgress(requireActivity())
            } else {
                MediaTypeChecker.isSyncInProgress(requireActivity())
            }
            if (isSyncRunning) {
                Toast.makeText(context, R.string.note_info_note_sync_already, Toast.LENGTH_SHORT).show()
                return
            }
            // A null online value is not treated as offline; only an explicit false stops the
            // retry here.
            if (FSM.getGlobalViewModel().online.value != null
                && false == FSM.getGlobalViewModel().online.value
            ) {
                Toast.makeText(
                    context,
                    R.string.offline_info_no_internet_connection,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            // In offline mode the method returns without starting anything and without showing a
            // message.
            if (!ApplicationUtil.shouldUseOfflineMode()) {
                if (attachment.parentId != null) {
                    val serviceIntent = Intent(
                        FSM.getApplicationInstance(),
                        NotesAttachmentsUploadService::class.java
                    )
                    serviceIntent.putExtra("module", viewModel!!.parentType)
                    serviceIntent.putExtra("parent_id", viewModel!!.parentId)
                    // In this branch sub_id is a single string, while the other branch passes a
                    // string list under the same key.
                    serviceIntent.putExtra("sub_id", attachment.parentId!!.id)
                    serviceIntent.putExtra("sub_module", "Notes")
                    ContextCompat.startForegroundService(FSM.getApplicationInstance(), serviceIntent)
                    return
                }
                val serviceIntent = Intent(
                    FSM.getApplicationInstance(),
                    AttachmentsUploadService::class.java
                )
                serviceIntent.putExtra("module", viewModel!!.parentType)
                serviceIntent.putExtra("parent_id", viewModel!!.parentId)
                serviceIntent.putStringArrayListExtra("sub_id", ArrayList(listOf(attachment.id)))
                ContextCompat.startForegroundService(FSM.getApplicationInstance(), serviceIntent)
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Closes the selection bar and drops the reference to it. It then clears the adapter's
     * selection when any row carries either the SELECTED or the UNSELECTED status value. With no
     * adapter or an empty list, the selection is left alone.
     */
    fun dismissBottomDialog() {
        try {
            bottomSelectionDialog?.dismissDialog()
            bottomSelectionDialog = null

            val hasActiveSelection = attachmentsAdapter
                ?.currentList
                ?.any { item ->
                    item.selectStatus == Attachment.SelectStatus.SELECTED.value
                            || item.selectStatus == Attachment.SelectStatus.UNSELECTED.value
                }

            if (hasActiveSelection == true) {
                attachmentsAdapter?.clearSelection()
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.i(e, "Error in removeBottomDialog")
        }
    }

    /**
     * Returns the cached filters, building them on the first call from the notes list's per-module
     * lookup. When the caller reports that no filter is applied, each cached filter's selection is
     * reset first; a null flag resets nothing. On an exception it returns an empty SearchFilters
     * without caching it, so the next call tries again.
     */
    private suspend fun getSearchFilters(parentModule: String?, filterApplied: Boolean?): SearchFilters? {
        try {
            if (searchFilters != null) {
                // Without an applied filter the cached selections are cleared
                if (filterApplied == false) {
                    searchFilters?.forEachIndexed { _, filter ->
                        filter.resetSelection()
                    }
                }
                return searchFilters as SearchFilters
            }
            searchFilters = NotesFragment.getSearchFilterByModule(parentModule!!, "Attachments")
        } catch (e: Exception) {
            ErrorResponse.printErrorResponse(e)
            return SearchFilters()
        }
        return searchFilters as SearchFilters
    }

    /* ------------------------------------------------------------------------------------------------------
     *  LIFECYCLE
     * ------------------------------------------------------------------------------------------------------ */

    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters here. The view model must exist before readArguments writes parentType
        // into it, and parentType must be set before initModuleViewModel chooses the module.
        super.onCreate(savedInstanceState)
        initViewModel()
        readArguments()
        initModuleViewModel()
    }

    /**
     * Inflates the layout and starts in the loading state. It then wires the adapter to an action
     * listener that turns row taps, menu choices and selection changes into this fragment's
     * handlers.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAttachmentsListBinding.inflate(inflater, container, false)
        showLoadingState()

        val actionListener = object : AttachmentsListAdapter.AttachmentActionListener {
            // When the view model or its edit-permission flag is null, selection and the row menu
            // default to enabled.
            override fun isSelectionEnabled(): Boolean {
                return viewModel?.hasEditPermission ?: true
            }

            override fun isMenuEnabled(): Boolean {
                return viewModel?.hasEditPermission ?: true
            }

            override fun onItemsUpdated() {}

            // Each single-row action first calls dismissBottomDialog, which ends any multi-select
            // that is in progress.
            override fun onDeleteClicked(attachment: Attachment, position: Int) {
                dismissBottomDialog()
                deleteAttachment(attachment, position)
            }

            override fun onRetryUploadClicked(attachment: Attachment) {
                dismissBottomDialog()
                reuploadAttachment(attachment)
            }

            // Entering selection mode builds a fresh bar; leaving it only dismisses the current
            // bar.
            override fun onSelectionModeChanged(isSelectionMode: Boolean) {
                if (isSelectionMode) {
                    toggleSelectionDialog(true)
                    return
                }
                toggleSelectionDialog(false)
            }

            override fun onMenuClicked(attachMenu: ImageView, attachment: Attachment, position: Int) {
                dismissBottomDialog()
                // The popup lists download, preview, delete and details in that order. A tap is
                // matched by the localized text at the tapped index, testing delete first, then
                // preview, details and download. Example: tapping index 2 gives deleteText and
                // opens the delete confirmation.
                val popupWindow = ActionPopupWindow(requireActivity())
                try {
                    // The menu icon shows the selected drawable while the popup is open; the
                    // dismiss listener below restores the unselected drawable.
                    attachMenu.setImageDrawable(
                        ContextCompat.getDrawable(FSM.getApplicationInstance(), R.drawable.menu_selected)
                    )
                    // The width is given in pixels.
                    popupWindow.setWidth(400)
                    val downloadText = FSM.getLocalizedString(R.string.common_action_download)
                    val previewText = FSM.getLocalizedString(R.string.common_action_preview)
                    val deleteText = FSM.getLocalizedString(R.string.common_action_delete)
                    val detailsText = FSM.getLocalizedString(R.string.common_action_details)
                    val actions = ArrayList<String>()
                    actions.add(downloadText)
                    actions.add(previewText)
                    actions.add(deleteText)
                    actions.add(detailsText)
                    popupWindow.setOnItemClickListener { _, _, itemPosition, _ ->
                        try {
                            val selectedAction = actions[itemPosition]
                            if (selectedAction == deleteText) {
                                confirmDeleteAttachment(position, attachment)
                            } else if (selectedAction == previewText) {
                                openAttachmentPreview(position, attachment)
                            } else if (selectedAction == detailsText) {
                                NotesFragment.Companion.DetailsBottomDialog(requireActivity(), true)
                                    .showAttachment(attachment)
                            } else if (selectedAction == downloadText) {
                                if (ApplicationUtil.shouldUseOfflineMode()) {
                                    OfflineModeHelper.showOfflineNotSupported(activity)
                                } else {
                                    // During a sync, only local note attachments are blocked;
                                    // other attachments download regardless.
                                    if (attachment.isLocal && attachment.seModule.equals("Notes", true)
                                        && (MediaTypeChecker.isSyncInProgress(requireActivity())
                                                || MediaTypeChecker.isSyncInProgress(requireActivity()))
                                    ) {
                                        Toast.makeText(
                                            activity,
                                            R.string.note_info_note_sync_already,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        return@setOnItemClickListener
                                    }
                                    val selectedFiles = ArrayList<Attachment>()
                                    selectedFiles.add(attachment)
                                    saveFilesToFolder(selectedFiles)
                                }
                            }
                            // Reached after each action that does not return early, including
                            // details and the offline message.
                            popupWindow.dismiss()
                        } catch (e: Exception) {
                            ZennonixTracker.ERROR_LOGGER.e(e)
                        }
                    }
                    popupWindow.setAnchorView(attachMenu)
                    popupWindow.setDropDownGravity(Gravity.END)
                    popupWindow.setAdapter(ActionListAdapter(activity, actions, R.layout.sheet_action_popup))
                    popupWindow.setOnDismissListener {
                        attachMenu.setImageDrawable(
                            ContextCompat.getDrawable(FSM.getApplicationInstance(), R.drawable.menu_not_selected)
                        )
                    }
                    popupWindow.show()
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.e(e)
                }
            }

            // A plain tap on a row does the same as the Preview menu item.
            override fun onAttachmentClicked(position: Int, attachment: Attachment) {
                dismissBottomDialog()
                openAttachmentPreview(position, attachment)
            }

            // The adapter reads the selected ids from the view model's selectedIds LiveData, and
            // gets an empty list when that has no value.
            override fun selectedAttachmentIds(): List<String> {
                return viewModel?.selectedIds?.value ?: ArrayList()
            }
        }

        attachmentsAdapter = AttachmentsListAdapter(actionListener, requireActivity(), true, false)
        binding!!.attachmentsRecyclerView.adapter = attachmentsAdapter

        // The refresh spinner uses the app's primary color.
        binding!!.swipeRefreshLayout.setColorSchemeColors(
            ResourcesCompat.getColor(
                FSM.getApplicationInstance().resources,
                R.color.primaryColor,
                null
            )
        )

        return binding!!.root
    }

    /**
     * Copies the fragment arguments into the view model. Both moduleId and parentType come from
     * the module key, the parent id from id and the parent name from name. Without arguments, the
     * activity-scoped view model keeps whatever values it already held.
     */
    private fun readArguments() {
        arguments?.let { bundle ->
            viewModel?.moduleId = bundle.getString("module")
            viewModel?.parentType = bundle.getString("module")
            viewModel?.parentId = bundle.getString("id")
            viewModel?.setParentName(bundle.getString("name"))
        }
    }

    /**
     * Wires swipe-to-refresh, the global attachment-event stream and all view model observers. It
     * then renders once, hooks up the pager listener and builds the search filters in the
     * background. refreshIfNeeded runs after the observers exist, so any fetch it starts is
     * delivered to them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.swipeRefreshLayout?.setOnRefreshListener {
            loadAttachments()
        }

        // Global upload events are consumed once: after handling, the value is reset to null so
        // that no later observer sees the same event again.
        FSM.getGlobalViewModel().attachmentEvents.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                onUploadStatusChanged(it)
                FSM.getGlobalViewModel().attachmentEvents.setValue(null)
            }
        })

        observeViewModels()

        refreshIfNeeded()

        setupPageChangeListener()

        // initSearchFilter launches its own coroutine, so this outer launch only schedules that
        // call.
        lifecycleScope.launch(Dispatchers.Default) {
            initSearchFilter()
        }
    }

    override fun onDestroyView() {
        // The listener's object captures this fragment. Removing it and dropping both references
        // lets a new view register its own listener afresh.
        pageChangeListener?.let { pageChangePager?.removeOnPageChangeListener(it) }
        pageChangeListener = null
        pageChangePager = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Row updates that were already submitted still run; any new submission is refused after
        // this call.
        executor.shutdown()
        super.onDestroy()
    }
}
