package com.zoho.platform.fsm.detailpage.notes

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.backgroundServices.download.AttachmentDownloadService
import app.notes.ApplicationUtil
import app.notes.DialogUtil
import app.notes.ActionListAdapter
import app.notes.LoadingDialogs
import app.notes.NoteAttachment
import app.attachments2.NoteViewModel
import app.workorder.model.WorkOrderDetailViewModel
import app.filter.SkeletonFactory
import app.filter.AttachmentUploader
import app.ui.spinner.SpacingItemDecoration
import app.modules.list.EmptyStateView
import app.servicereport.ReportDetailViewModel
import app.garrotor.GarroTorViewModel
import app.analytics3.ZennonixTracker
import databinding.NotesBinding
import popup.ActionMenu
import estimate.EstimatesViewModel
import request.RequestsViewModel
import asset.AssetDetailViewModel
import company.CompanyViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.ExecutorService

/*
 * Sixth part of the notes list screen. It covers the note attachment flow:
 * starting uploads and downloads, the attachment action menu and picker,
 * the search empty state, and the view lifecycle callbacks.
 *
 * Members declared in other parts and used here:
 *   fun isReportMode(): Boolean
 *   fun initViewModels()
 *   fun syncAttachmentsToViewModel()
 *   fun registerBackPressCallback()
 *   fun updateViewState()
 *   fun setupToolbar()
 *   fun observeData()
 *   fun refreshNotes(fragment: NotesListFragment)
 *   fun hideSearchViews(fragment: NotesListFragment)
 *   fun configureSearchView(fragment: NotesListFragment, filters: SearchFilterList2)
 *   fun runOnMainThread(fragment: NotesListFragment, action: () -> Unit)
 *   fun onActivityResultReceived(fragment: NotesListFragment, result: ActivityResult)
 *   fun loadAttachmentAsync(s: String, fragment: NotesListFragment, holder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder, s2: String)
 *   suspend fun getNotesSearchFilters(s: String, b: Boolean?): SearchFilterList2?
 *   fun onAttachmentAction(fragment: NotesListFragment, attachment: NoteAttachment, s: String)
 *   fun onAttachmentPicked(menu: ActionMenu, map: LinkedHashMap<*, *>?, fragment: NotesListFragment, attachment: NoteAttachment, s: String, view: AdapterView<*>?, view1: View?, i: Int, l: Long)
 *   fun resetMenuIcon2(holder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder, fragment: NotesListFragment)
 *   var progressDialog: ProgressDialog?
 *   the initialisation of itemListener and adapterListener
 */
class NotesListFragment : Fragment() {


    var mode = ""
    private var compressedRatio: String? = null
    var module: String? = null
    private var parentId: String? = null
    private var currentFilter: String? = null

    private var binding: NotesBinding? = null
    var notesAdapter: NotesListAdapter? = null
    var viewModel: NoteViewModel? = null
    var accountsViewModel: CompanyViewModel? = null
    var workOrdersViewModel: WorkOrderDetailViewModel? = null
    var assetsViewModel: AssetDetailViewModel? = null
    var requestsViewModel: RequestsViewModel? = null
    var estimatesViewModel: EstimatesViewModel? = null
    var crewsViewModel: GarroTorViewModel? = null
    var mainHandler: Handler = Handler(Looper.getMainLooper())
    lateinit var executor: ExecutorService
    var actionMenu: ActionMenu? = null
    private var loadingHelper: AttachmentUploader? = null
    var attachmentUploader: ReportDetailViewModel? = null
    var intentLauncher: ActivityResultLauncher<Intent>? = null
    val adapterListener: NotesListAdapter.AttachmentsAdapter.AttachmentListener
    val itemListener: NotesListAdapter.NoteListener

    /**
     * Returns true only when the upload service was started. A sync in progress, no connection, an
     * inactive user or any exception all give false.
     */
    fun uploadNoteAttachment(noteId: String): Boolean {
        try {
            if(AttachmentFileUtils.isNoteSyncInProgress(requireActivity())) {
                Toast.makeText(context, R.string.note_info_note_sync_already, Toast.LENGTH_SHORT).show()
                return false
            }
            else if (FSM.getGlobalViewModel().networkState.value != null && false == FSM.getGlobalViewModel().networkState.value) {
                Toast.makeText(context,R.string.offline_info_no_internet_connection,Toast.LENGTH_SHORT).show()
                return false
            }
            // An inactive user gets false with no toast, unlike the two checks above.
            if (!ApplicationUtil.isUserInactive()) {
                val i = Intent(FSM.getApplicationInstance(), NotesAttachmentsUploadService::class.java)
                i.putExtra("module", viewModel!!.parentModule)
                i.putExtra("parent_id", viewModel!!.parentId)
                i.putExtra("sub_id", noteId)
                i.putExtra("sub_module", "Notes")
                ContextCompat.startForegroundService(FSM.getApplicationInstance(), i)
                return true
            }
            return false
        } catch (e: java.lang.Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
        return false
    }


    fun dismissLoadingDialog() {
        try {
            LoadingDialogs.dismissDialog(alertDialog)
        } catch (e: java.lang.Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }


    private fun startBackgroundTask(holder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder, fileId: String, fileName: String) {
        try {
            // The load runs on a plain thread. The catch only covers creating and starting it; an
            // exception thrown inside loadAttachmentAsync does not reach it.
            Thread { loadAttachmentAsync(fileName, this@NotesListFragment, holder, fileId) }.start()
        }
        catch (e: java.lang.Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }


    private suspend fun initFilterView() {
        try {
            if (isReportMode() || ApplicationUtil.isUserInactive()) {
                runOnMainThread(this@NotesListFragment) {
                    hideSearchViews(this@NotesListFragment)
                }
                return
            }
            // A null parentModule throws here; the exception is logged and the search view stays
            // unconfigured.
            val searchFilterList = getNotesSearchFilters(viewModel?.parentModule!!, viewModel?.parentActive)
            // With no filter list the search view is left unchanged.
            if (searchFilterList != null) {
                runOnMainThread(this@NotesListFragment) {
                    configureSearchView(this@NotesListFragment, searchFilterList)
                }
            }
        } catch (ex: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(ex)
        }
    }

    /**
     * The user confirms first. The loading dialog is shown before onAttachmentAction runs, and
     * touches outside it do not close it.
     */
    fun promptAndAttach(fileId: NoteAttachment, fileName: String) {
        DialogUtil.showDeleteDialog(
            requireActivity(),
            StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_attachments),
            object : DialogUtil.Callback<Boolean> {
                override fun onResult(result: Boolean) {
                    if (result) {
                        // Each confirmation replaces progressDialog with a new dialog.
                        progressDialog = ProgressDialog(context)
                        progressDialog!!.setCanceledOnTouchOutside(false)
                        progressDialog!!.setMessage(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_info_loading))
                        progressDialog!!.show()
                        onAttachmentAction(
                            this@NotesListFragment, fileId, fileName
                        )
                    }
                }
            })
    }


     private fun downloadAttachment(noteAttachment: NoteAttachment,buri: Uri) {
        try
        {
            val intent = Intent(FSM.getApplicationInstance(), AttachmentDownloadService::class.java)
            intent.putExtra("fileName", noteAttachment.fileName)
            // The id goes to the service as a string, and so does the destination Uri below.
            intent.putExtra("attachmentId", noteAttachment.id.toString())
            intent.putExtra("attachmentFileId", noteAttachment.fileId)
            intent.putExtra("pathUri", buri.toString())
            ContextCompat.startForegroundService(FSM.getApplicationInstance(), intent)

        }
        catch (e:Exception)
        {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun showSearchEmptyState() {
        try {
            // Build the standard search empty page first; the lines after it hide the help, set
            // the heading text, and hide the list and pinned note.
            EmptyStateView("Notes", binding?.emptyListView!!, "SearchEmptyPage", requireActivity())
            binding!!.emptyListView.help.visibility = View.GONE
            binding!!.emptyListView.head.text = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_no_matches)
            binding!!.emptyListView.root.visibility = View.VISIBLE
            binding!!.notesContainer.visibility = View.GONE
            binding!!.pinnedNoteLay.setVisibility(View.GONE);
        } catch (e: java.lang.Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            if (arguments != null) {
                module = requireArguments().getString("module")
                parentId = requireArguments().getString("id")
                currentFilter = requireArguments().getString("name")
                // A missing "type" gives an empty mode.
                mode = requireArguments().getString("type", "")
                if (isReportMode()) {
                    // compressedRatio is read only in report mode and stays null otherwise.
                    compressedRatio = requireArguments().getString("compressedRatio")
                }
            }
            // The view models must exist before the parent fields below are written, because
            // viewModel is dereferenced with !!.
            initViewModels()
            viewModel!!.parentId = parentId
            viewModel!!.parentName = currentFilter
            viewModel!!.parentModule = module
            // Load the notes only when the view model holds none yet
            if (viewModel!!.notesData == null) {
                viewModel!!.initNotesData()
            }
            // registerForActivityResult has to be called before the fragment is started, so the
            // launcher is set up in onCreate. If an earlier step throws, the launcher stays null.
            intentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                onActivityResultReceived(this@NotesListFragment, it)
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        try {
            binding = NotesBinding.inflate(inflater, container, false)
            // The skeleton and shimmer show until the data arrives.
            loadingHelper = SkeletonFactory.bind(binding!!.contentLayout).load(R.layout.layout_notes_skeleton).show()
            binding!!.recyclerSkeleton.startShimmer()
            // In report mode, attachments are synced into the view model and a back-press callback
            // is registered before the list is built.
            if(isReportMode()){
                syncAttachmentsToViewModel()
                registerBackPressCallback()
            }
            val context = context
            if (context != null) {
                val dividerItemDecoration = SpacingItemDecoration(context)
                binding!!.notesContainer.addItemDecoration(dividerItemDecoration)
            }
                // The adapter uses itemListener and adapterListener, so both must already be set
                // before the view is created.
                notesAdapter = NotesListAdapter(itemListener, adapterListener)
                binding!!.notesContainer.adapter = notesAdapter

            // Apply theme primary color to SwipeRefreshLayout
            val primaryColor = ResourcesCompat.getColor(
                FSM.getApplicationInstance().getResources(),
                R.color.primaryColor,
                null
            )
            binding!!.swipeRefreshLayout.setColorSchemeColors(primaryColor)
            } catch (e: java.lang.Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
        // The root is returned even when a step above failed and was logged.
        return binding!!.root
    }

    override fun onDestroyView() {
        // Dismiss the popup before the view goes away so it does not outlive the view it is
        // anchored to.
        actionMenu?.let { menu ->
            if (menu.isShowing()) {
                menu.dismiss()
            }
        }
        super.onDestroyView()
    }


    private fun showAttachActionMenu(
        holder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder,
        fileId: String, noteAttachment: NoteAttachment,
        fileName: String)
    {
        try {
            // For an unsupported file type, only the toast is shown and no menu opens.
            if (!AttachmentFileUtils.getSupportedFileTypes().contains(fileName)) {
                Toast.makeText(
                    context,
                    R.string.report_info_attach_not_supported,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            // attachmentsByName is keyed by the attachment id as a string. An id that is already
            // present stops a second add.
            var attachmentList =
              viewModel!!.attachmentsByName.value as LinkedHashMap<*, *>?
            if (attachmentList!=null && attachmentList!!.containsKey(noteAttachment.id.toString()))
            {
                Toast.makeText(
                    context, R.string.report_info_attach_already_added,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            // The icon stays in its selected state while the menu is open; the dismiss listener
            // resets it.
            holder.binding.menuIcon.setImageDrawable(
                ResourcesCompat.getDrawable(
                    requireActivity()
                        .resources, R.drawable.menu_selected_icon, null
                )
            )

            val menu = ActionMenu(requireActivity())
            menu.setMenuWidth(300)
            // The menu holds a single "Add" entry, so any click goes to that entry.
            val dataList = ArrayList<String>()
            dataList.add(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_add))
            // The map captured here is the one read when the menu opened, and it is passed on to
            // onAttachmentPicked.
            menu.setOnItemClickListener { adapterView: AdapterView<*>?, view: View?, position: Int, id: Long -> onAttachmentPicked(menu,attachmentList, this@NotesListFragment, noteAttachment, fileId, adapterView, view, position, id) }
            menu.setAnchorView(holder.binding.root)
            menu.setDropDownGravity(Gravity.END)
            menu.setAdapter(ActionListAdapter(requireActivity(), dataList, R.layout.sheet_action_popup))
            menu.setOnDismissListener { resetMenuIcon2(holder, this@NotesListFragment) }
            menu.show()
        } catch (ex: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(ex)
        }
    }

    private fun startNoteUpload( activity: Activity ,module: String?, parentId: String?, noteId: String?)
    {
        try
        {
            val globalViewModel = FSM.getGlobalViewModel()
            // Anything other than TRUE, including a null state, ends the upload quietly with no
            // toast, unlike uploadNoteAttachment.
            if (globalViewModel.networkState.value != java.lang.Boolean.TRUE) {
                return
            }
            // While a note sync is running, no second upload service is started.
            if (!AttachmentFileUtils.isNoteSyncInProgress(activity)) {
                val i =
                    Intent(FSM.getApplicationInstance(), NotesAttachmentsUploadService::class.java)
                i.putExtra("module", viewModel!!.parentModule)
                i.putExtra("parent_id", viewModel!!.parentId)
                i.putExtra("sub_id", noteId)
                i.putExtra("sub_module", "Notes")
                ContextCompat.startForegroundService(FSM.getApplicationInstance(), i)
            }
        }
        catch (e:Exception)
        {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.swipeRefreshLayout?.setOnRefreshListener {
            refreshNotes(this@NotesListFragment)
        }

        // Observe view model data
        observeData()

        // Set up the toolbar in report mode

        if(isReportMode()){
            setupToolbar()
        }

        updateViewState()
        // The filters are fetched on the IO dispatcher, so initFilterView posts every view change
        // back through runOnMainThread.
        lifecycleScope.launch(Dispatchers.IO) { initFilterView() }
    }

    companion object {
        /**
         * This dialog lives in the companion, so every instance of the fragment shares it, and
         * dismissLoadingDialog closes it.
         */
        var alertDialog: AlertDialog? = null
    }
}
