/*
 * Shows the notes of one parent record inside a detail page, or, in the two report modes, lets the
 * user pick note attachments for a service report. NotesListFragment gets an activity-scoped
 * NoteViewModel and the parent record's view model from the module argument, observes their
 * LiveData in observeData, and draws the list through NotesListAdapter, whose row callbacks return
 * through adapterListener and itemListener. In report mode the selection moves between
 * NoteViewModel.attachmentsByName and the report's attachmentMapLiveData: it is copied in when the
 * view opens and written back on Save. Database lookups and pin changes run on background threads
 * or the executor and post their results back through mainHandler, runOnUi or runOnUiThread, while
 * uploads and downloads go to foreground services. DetailsBottomDialog draws a bottom sheet of
 * note or file details, and NotesListObserverWrapper drops null values, so handlers that reset
 * their LiveData to null run once per event.
 */
package com.zoho.platform.fsm.detailpage.notes

import app.notes.DateUtils
import app.notes.Note
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import asset.AssetDetailViewModel
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.detailpage.notes.NotesListAdapter.AttachmentsAdapter.AttachmentClickListener
import com.zoho.platform.fsm.detailpage.notes.NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder
import com.zoho.platform.fsm.detailpage.notes.NotesListAdapter.NoteClickListener
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import com.zoho.platform.fsm.servicereports.create.CreateReportViewModel
import app.company.detail.CompanyDetailViewModel
import app.ui.binding2.NotesListBinding
import app.datastore.LocalDataSourceImpl
import app.employees.UserDetailViewModel
import estimate.detail.EstimateDetailViewModel
import java.util.concurrent.Executors

import androidx.appcompat.widget.ListPopupWindow
import app.notes.NoteAttachment
import app.attachments2.NoteViewModel
import app.permissions.PermissionUtils
import app.products.ProductDetailViewModel
import app.garrotor.ContactsViewModel
import app.garrotor.GarroTorViewModel
import request.detail.fragment.RequestDetailViewModel
import results.RequestResult
import app.servicereport.ReportDetailViewModel
import app.filter.AttachmentUploader
import app.workorder.model.WorkOrderDetailViewModel
import android.widget.AdapterView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import app.analytics3.ZennonixTracker
import app.notes.ApplicationUtil
import app.notes.FileUtils
import app.callback.ResultCallback
import app.notes.IntentUtils
import app.notes.Pref
import app.offline.sync.OfflineModeHelper
import app.valrarel.ValraRelFragment
import searchfilter.SearchFilters
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments
import com.zoho.platform.fsm.data.model.offline.source.main.NotesOffline
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.ExecutorService
import app.notes.NoteAttachment as Attachment2
import androidx.lifecycle.Observer
import android.os.Bundle
import com.zoho.platform.fsm.application.FileProvider
import app.modules.list.EmptyStateView
import app.notes.LoadingDialogs
import org.json.JSONObject
import app.permissions.PermissionUtils as RecordUtils
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.view.Gravity
import android.view.MotionEvent
import androidx.activity.result.ActivityResult
import detail.DetailHelper
import app.notes.SingleLiveEvent
import java.io.File
import java.util.LinkedHashMap
import java.util.Locale
import app.notes.ActionListAdapter
import app.notes.KeyboardUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.zoho.platform.fsm.backgroundServices.download.AttachmentDownloadService
import app.notes.DialogUtil
import app.filter.SkeletonFactory
import app.ui.spinner.SpacingItemDecoration
import java.util.ArrayList
import androidx.appcompat.app.AppCompatActivity
import com.zoho.platform.fsm.data.model.entity.UserMentions
import app.notes.DataFormatter
import kotlinx.coroutines.withContext
import applogger.ZennonixLogger
import app.strings.ModulesSingleton
import searchfilter.SearchFilterType as FilterType
import searchfilter.MultiItemList
import searchfilter.SearchFilter
import searchfilter.SearchFilterItem
import android.text.Html
import androidx.fragment.app.FragmentActivity
import app.ui.binding2.NoteDetailBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import app.util.AesUtils
import android.text.Spanned
import android.text.util.Linkify
import app.compat.resources.ResourceCompat

/**
 * Fragment to display a list of notes or attachments for a given record
 */
class NotesListFragment : Fragment() {
    // Copies the report's attachments into the note view model unless it already holds some.
    private fun syncAttachmentsToViewModel() {
        try {
            val existingAttachments = viewModel?.attachmentsByName?.value
            // An existing non-empty selection wins, so reopening the list keeps the picks made
            // since the last copy; only a null or empty map is replaced.
            if (existingAttachments != null && existingAttachments.isNotEmpty()) return
            val uploaderMap = attachmentUploader!!.attachmentMapLiveData.value
            if (uploaderMap != null) {
                // clone() makes a shallow copy of the map, so the view model's map can gain or
                // lose entries without touching the report's map until saveSelectedAttachments
                // writes it back; both still share the same NoteAttachment objects.
                // attachmentUploader is set only in initViewModels' Service_Appointments report
                // branch, so for any other module the !! throws into the catch below. A null
                // uploader map leaves the view model unchanged.
                viewModel!!.attachmentsByName.value = uploaderMap.clone() as LinkedHashMap<String, NoteAttachment>
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Must run before anything reads viewModel or a parent view model: onCreate calls it before
     * setting the parent id, and observeData dereferences the same field for the same module.
     * Every view model comes from ViewModelProvider(requireActivity()), so it is the instance the
     * detail page also holds, and parentActive is computed from whatever record that view model
     * has loaded at this moment. A module with no branch here gets no parent view model, and
     * parentActive keeps its earlier value.
     */
    private fun initViewModels() {
        viewModel = ViewModelProvider(requireActivity())[NoteViewModel::class.java]
        when (module) {
            "Accounts" -> {
                accountsViewModel =
                    ViewModelProvider(requireActivity())[CompanyDetailViewModel::class.java]
                viewModel!!.parentActive =
                    PermissionUtils.isRecordActive(accountsViewModel!!.companyDetails.value)
            }

            "Products" -> {
                productsViewModel =
                    ViewModelProvider(requireActivity())[ProductDetailViewModel::class.java]
                viewModel!!.parentActive =
                    PermissionUtils.isRecordActive(productsViewModel!!.productDetails.value)
            }

            "Contacts" -> {
                contactsViewModel =
                    ViewModelProvider(requireActivity())[ContactsViewModel::class.java]
                viewModel!!.parentActive =
                    PermissionUtils.isRecordActive(contactsViewModel!!.contactRecord.value)
            }

            "Crews", "Reminders", "Tasks", "Equipments" -> {
                crewsViewModel =
                    ViewModelProvider(requireActivity())[GarroTorViewModel::class.java]
                viewModel!!.parentActive =
                    PermissionUtils.isRecordActive(crewsViewModel!!.recordData.value)
            }

            "Requests" -> {
                requestsViewModel =
                    ViewModelProvider(requireActivity())[RequestDetailViewModel::class.java]
                viewModel!!.parentActive =
                    PermissionUtils.isRecordActive(requestsViewModel!!.recordData.value)
            }

            "Work_Orders" -> {
                workOrdersViewModel =
                    ViewModelProvider(requireActivity())[WorkOrderDetailViewModel::class.java]
                // Work orders are checked against the plain workOrderJsonData field, not a
                // LiveData value.
                viewModel!!.parentActive =
                    PermissionUtils.isRecordActive(workOrdersViewModel!!.workOrderJsonData)
            }

            "Estimates" -> {
                estimatesViewModel =
                    ViewModelProvider(requireActivity())[EstimateDetailViewModel::class.java]
                viewModel!!.parentActive =
                    PermissionUtils.isRecordActive(estimatesViewModel!!.estimateRecord.value)
            }

            "Assets" -> {
                assetsViewModel =
                    ViewModelProvider(requireActivity())[AssetDetailViewModel::class.java]
                viewModel!!.parentActive =
                    PermissionUtils.isRecordActive(assetsViewModel!!.assetRecord.value)
            }

            "Service_Appointments" -> {
                ralriLorViewModel =
                    ViewModelProvider(requireActivity())[RalriLorViewModel::class.java]
                // Both report modes mark the list editable without checking the appointment record
                // and fetch the two report view models; attachmentUploader set here is what
                // syncAttachmentsToViewModel, observeData, showAttachments and
                // saveSelectedAttachments read.
                if (mode == "Report Edit" || mode == "Report Create") {
                    attachmentUploader =
                        ViewModelProvider(requireActivity())[ReportDetailViewModel::class.java]
                    reportEditor =
                        ViewModelProvider(requireActivity())[CreateReportViewModel::class.java]
                    viewModel!!.parentActive = true
                } else {
                    viewModel!!.parentActive =
                        PermissionUtils.isRecordActive(ralriLorViewModel!!.blueprintData.value)
                }
            }

            "Service_Resources", "users" -> {
                usersViewModel =
                    ViewModelProvider(requireActivity())[UserDetailViewModel::class.java]
                viewModel!!.parentActive =
                    PermissionUtils.isRecordActive(usersViewModel!!.userRecord.value)
            }
        }
    }

    /**
     * Holds helpers that take the fragment as an argument, the search-filter builder, the details
     * bottom sheet and the module and mode constants; alertDialog is the only mutable state kept
     * here.
     */
    companion object {
        /**
         * Held in the companion object, so one dialog reference is shared by every instance of
         * this fragment; it is dismissed and cleared when a fragment's view is destroyed.
         */
        var alertDialog: AlertDialog? = null

        /**
         * Does nothing when the fragment's view model is not set yet. The result arrives through
         * getNotesLoaded, which observeData turns into updateNotes.
         */
        private fun reloadNotes(fragment: NotesListFragment) {
            fragment.viewModel?.loadNotes()
        }

        /**
         * Opens the attachment on the preview page of the detail screen. [local] reads the copy that
         * waits for its upload in the offline folder; otherwise the downloaded copy in the
         * attachment store is shown.
         */
        private fun showAttachmentPreview(fragment: NotesListFragment, attachment: NoteAttachment, displayName: String, local: Boolean) {
            val file = if (local) File(FileUtils.offlineAttachmentsDir, attachment.id.toString())
                else FileProvider.getFileInStorage(attachment.id.toString(), attachment.fileName)
            // The preview replaces the detail_page content and goes on the back stack, so Back
            // returns to the notes list.
            fragment.requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.detail_page, AttachmentPreviewFragment.newInstance(file.path, attachment.id.toString(), displayName, attachment.noteId))
                .addToBackStack(null).commit()
        }

        /**
         * Deletes the confirmed attachment on the server. onAttachmentDeleted gets the attachment
         * id on success or "" on failure; a success reloads the notes, whose load closes the
         * progress dialog.
         */
        private fun onAttachmentAction(fragment: NotesListFragment, attachment: NoteAttachment, noteId: String) {
            // Both outcomes are posted to mainHandler, since LiveData.setValue must run on the
            // main thread.
            fragment.viewModel?.deleteAttachmentRemote(attachment.id.toString(), object : ResultCallback<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    fragment.mainHandler.post {
                        // A null or false result counts as a failure and sets the empty string, so
                        // onAttachmentDeleted shows the error toast; only true carries the id and
                        // triggers the reload.
                        fragment.viewModel?.getUpdatedNoteTitle()?.value = if (result == true) attachment.id.toString() else ""
                        if (result == true) reloadNotes(fragment)
                    }
                }

                override fun onError(error: ZennonixTracker?) {
                    // An error takes the same empty-string path, which also closes the progress
                    // dialog opened in promptAndAttach.
                    fragment.mainHandler.post { fragment.viewModel?.getUpdatedNoteTitle()?.value = "" }
                }
            })
        }

        /**
         * Restores the unselected icon that showAttachmentOptionsMenu swapped in when its popup
         * opened.
         */
        private fun resetMenuIcon(holder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder, fragment: NotesListFragment) {
            holder.binding.attachMenu.setImageDrawable(
                ResourcesCompat.getDrawable(
                    fragment.requireActivity().resources, R.drawable.menu_not_selected, null))
        }

        /**
         * Removes the entry keyed by s from the report selection and sets the same map back on
         * attachmentsByName, so onReportAttachmentsChanged redraws the strip. showAttachmentMenu
         * passes the attachment id as s, which matches the keys used by onAttachmentOptionSelected
         * and addAttachment. With a null map the removal is skipped and null is set back, which
         * the wrapped observers ignore.
         */
        private fun removeSelectedNote( actionMenu: ListPopupWindow, fragment: NotesListFragment , s: String,  parent: AdapterView<*>?, view: View?, position: Int, id: Long ) {
            try {
                actionMenu.dismiss(); val attachmentsByName = fragment.viewModel!!.attachmentsByName.value; attachmentsByName?.remove(s); fragment.viewModel!!.attachmentsByName.value = attachmentsByName
            } catch (ex: Exception) { ZennonixTracker.ERROR_LOGGER.e(ex) }
        }

        /**
         * Picks an attachment badge from its stored sync status, tried in order: 2 with a network
         * shows syncing; 3 starts fetchOfflineNoteAsync on a new thread, which decides from the
         * note's own status; 4 shows retry when online and pending when not; any other value, or 2
         * without a network, shows pending. No stored row at all shows syncing. Example: status 4
         * with no network gives the pending badge.
         */
        private fun handleAttachmentSyncStatus( noteAttach: NotesAttachments?, fragment: NotesListFragment, holder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder, noteId: String? ) {
            try {
                if (noteAttach != null) { val status = noteAttach.syncStatus
                    if (status == 2 && MediaTypeChecker.isNetworkAvailable(fragment.requireActivity())) NotesListAdapter.AttachmentsAdapter.showSyncingState(holder)
                    else if (status == 3) { Thread { fetchOfflineNoteAsync(noteId, fragment, holder) }.start()
                    } else if (status == 4) { if (MediaTypeChecker.isNetworkAvailable(fragment.requireActivity())) NotesListAdapter.AttachmentsAdapter.showRetryState(holder)
                        else NotesListAdapter.AttachmentsAdapter.showPendingState(holder)
                    } else NotesListAdapter.AttachmentsAdapter.showPendingState(holder)
                } else NotesListAdapter.AttachmentsAdapter.showSyncingState(holder)
            } catch (ex: Exception) { ZennonixTracker.ERROR_LOGGER.e(ex) }
        }

        /**
         * Runs the option chosen in showAttachmentOptionsMenu. The label is read from noteIds at
         * the clicked index and compared, ignoring case, with the localized labels, so the
         * branches do not depend on the order the options were added. The menu is dismissed after
         * any branch that does not throw.
         */
        private fun onNoteActionSelected( noteIds: ArrayList<String>, fragment: NotesListFragment, element: Note, attachment: Attachment2,position: Int,  actionMenu: ListPopupWindow, parent: AdapterView<*>?, view: View?, index: Int, id: Long ) {
            try {
                val selectedAction = noteIds[index]; val app = FSM.applicationInstance
                if (selectedAction.equals(StringUtils.getStringValue(app, R.string.common_action_save), ignoreCase = true)) {
                    // Save is refused for an inactive user and otherwise needs read permission on
                    // the note.
                    if (ApplicationUtil.isUserInactive) OfflineModeHelper.showOfflineNotSupported(fragment.requireActivity())
                    else if (PermissionUtils.isReadPermitted(element)) { val fileName = attachment.fileName; val intent = IntentUtils.createDocumentIntent(fileName)
                        // The selected note and downloadedAttachment are stored before the
                        // create-document picker launches, because handleActivityResult later
                        // reads viewModel.downloadedAttachment to start the download into the
                        // chosen Uri. When no app can handle the intent, a toast is shown instead.
                        if (fragment.activity != null && intent.resolveActivity(fragment.requireActivity().packageManager) == null) Toast.makeText(fragment.activity, StringUtils.getStringValue(app, R.string.note_info_no_activity_found), Toast.LENGTH_LONG).show()
                        else { fragment.viewModel!!.setSelectedNote(element); fragment.viewModel!!.setDownloadedAttachment(attachment); fragment.intentLauncher!!.launch(intent) }
                    } else Toast.makeText(fragment.context, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show()
                } else if (selectedAction.equals(StringUtils.getStringValue(app, R.string.common_action_delete), ignoreCase = true)) {
                    // Delete needs delete permission on the attachment and goes through
                    // promptAndAttach's confirmation, with the note id as the second argument.
                    try { if (PermissionUtils.isDeletePermitted(attachment)) fragment.promptAndAttach(attachment, element.id.toString())
                    else Toast.makeText(fragment.context, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show()
                    } catch (ex: Exception) { ZennonixTracker.ERROR_LOGGER.e(ex) }
                } else if (selectedAction.equals(StringUtils.getStringValue(app, R.string.common_action_preview), ignoreCase = true))
                    // Preview opens the note detail with false as its first argument, at the
                    // note's row position.
                    NoteDetailFragment.openDetail(false, element, position, attachment, fragment.requireActivity(), fragment.viewModel)
                else if (selectedAction.equals(StringUtils.getStringValue(app, R.string.common_action_details), ignoreCase = true))
                    // Details builds a fresh file-details bottom sheet each time.
                    DetailsBottomDialog(fragment.requireActivity(), true).showFileAttachment(attachment, element)
                actionMenu.dismiss()
            } catch (ex: Exception) { ZennonixTracker.ERROR_LOGGER.e(ex) }
        }

        /**
         * Runs on the thread started by startBackgroundTask: the database read stays off the main
         * thread and the badge change is posted back to it.
         */
        private fun loadAttachmentAsync( attachmentId: String, fragment: NotesListFragment, holder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder, noteId: String ) {
            val noteAttach = LocalDataSourceImpl.getNoteAttachmentById(attachmentId)
            fragment.mainHandler.post { handleAttachmentSyncStatus(noteAttach, fragment, holder, noteId) }
        }

        /**
         * Runs on the thread started for status 3; runOnUiThread brings the badge change back to
         * the main thread.
         */
        private fun fetchOfflineNoteAsync(noteId: String?, fragment: NotesListFragment, holder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder) {
            val offlineNote = LocalDataSourceImpl.getNoteById(noteId)
            fragment.requireActivity().runOnUiThread { updateOfflineStatus(offlineNote, holder) }
        }

        /**
         * Note statuses 2 and 3 show the attachment as syncing; any other status, or no stored
         * note, shows it pending.
         */
        private fun updateOfflineStatus(offlineNote: NotesOffline?, holder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder) {
            if (offlineNote != null && (offlineNote.syncStatus == 2 || offlineNote.syncStatus == 3)) {
                NotesListAdapter.AttachmentsAdapter.showSyncingState(holder)
            } else {
                NotesListAdapter.AttachmentsAdapter.showPendingState(holder)
            }
        }

        /**
         * Wires the search bar once the filters exist: at least 3 characters are needed before a
         * search runs, and each search goes through onSearchFilter. The bar is left hidden here;
         * updateNotes shows it when a list arrives.
         */
        private fun configureSearchView(fragment: NotesListFragment, filterList: SearchFilters) {
            fragment.binding?.searchLay?.searchFilters = filterList
            fragment.binding?.searchLay?.setDisableSearch(false)
            fragment.binding?.searchLay?.searchHints = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_note_search_hint_type_3_letters)
            fragment.binding?.searchLay?.minSearchCharacter = 3
            fragment.binding?.searchLay?.performFilter = { apiNameVsValue, query -> onSearchFilter(fragment, apiNameVsValue, query) }
            fragment.binding?.searchLay?.visibility = View.GONE
        }

        /**
         * Hides the skeleton overlay and the report's selected-attachment strip and starts the
         * list shimmer before the search is posted; updateNotes stops the shimmer when the result
         * comes back through the notes-loaded event.
         */
        private fun onSearchFilter(fragment: NotesListFragment, apiNameVsValue: Map<String, String>, query: String) {
            fragment.loadingHelper?.hide(); fragment.binding?.selectedImages?.visibility = View.GONE; fragment.binding!!.recyclerSkeleton.startShimmerAnimation()
            fragment.mainHandler.post { applySearchFilter(fragment, apiNameVsValue, query) }
        }

        /**
         * apiNameVsValue maps filter api names, such as Date or created_by, to the chosen values,
         * and query is the typed text; both go unchanged to NoteViewModel.searchNotes.
         */
        private fun applySearchFilter(fragment: NotesListFragment, apiNameVsValue: Map<String, String>, query: String) {
            fragment.viewModel?.searchNotes(apiNameVsValue, query)
        }

        /**
         * Used when search is unavailable: in report mode or for an inactive user.
         */
        private fun hideSearchViews(fragment: NotesListFragment) {
            fragment.binding?.searchLay?.visibility = View.GONE; fragment.binding?.searchLayNested?.visibility = View.GONE
        }

        private fun notifyAdapterItemChanged(adapter: NotesListAdapter.AttachmentsAdapter, position: Int) {
            adapter.notifyItemChanged(position)
        }

        // Refreshes the attachment rows of every listed section on the main thread
        fun updateSectionsAsync(sectionItems: HashMap<String, ArrayList<String>>?, fragment: NotesListFragment) {

            try {
                // Nothing happens before the adapter exists, that is before onCreateView.
                if (sectionItems == null || fragment.notesAdapter == null) {
                    return
                }

                // Keys are note ids located through findPositionById; each qualifying row of that
                // note's attachment list is refreshed.
                sectionItems.forEach { (sectionId, attachmentIds) ->
                    try {
                        val sectionPosition = fragment.notesAdapter!!.findPositionById(sectionId)
                        // findViewHolderForAdapterPosition returns null for notes not laid out on
                        // screen, so only visible notes are refreshed here; the others bind afresh
                        // from the adapter when they scroll back in.
                        val sectionHolder = fragment.binding!!.notesContainer.findViewHolderForAdapterPosition(sectionPosition) as NotesListAdapter.NoteViewHolder?

                        if (sectionHolder != null) {

                            val attachmentsAdapter = sectionHolder.binding.attachmentFlex.adapter as NotesListAdapter.AttachmentsAdapter?

                            if (attachmentsAdapter != null) {

                                // Update ALL attachments in this section
                                val totalItems = attachmentsAdapter.itemCount
                                // Rows whose count flag is set are skipped; every other non-null
                                // attachment gets a notifyItemChanged.
                                for (index in 0 until totalItems) {
                                    val attachment = attachmentsAdapter.attachments?.get(index)
                                    if (attachment != null && !attachment.count) {
                                        val humanUiPosition = index
                                        // notifyItemChanged is posted to the main handler so it
                                        // runs after this pass over the rows.
                                        fragment.mainHandler.post { notifyAdapterItemChanged(attachmentsAdapter, humanUiPosition) }
                                    }
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        // A failure for one note is logged and the loop goes on with the next.
                        ZennonixTracker.ERROR_LOGGER.e(ex)
                    }
                }
            } catch (ex: Exception){
                ZennonixTracker.ERROR_LOGGER.e(ex)
            }
        }

        /**
         * The coroutine belongs to lifecycleScope, so it is cancelled once the fragment's
         * lifecycle is destroyed, and Dispatchers.Main moves the block off the IO thread that
         * initFilterView runs on.
         */
        private fun runOnUi(fragment: NotesListFragment, block: () -> Unit) {
            fragment.lifecycleScope.launch(Dispatchers.Main) { block() }
        }


        /**
         * Module keys compared with viewModel.parentModule in observeData; they equal the literal
         * strings used in initViewModels.
         */
        private const val ACCOUNTS_MODULE = "Accounts"
        private const val CONTACTS_MODULE = "Contacts"
        private const val WORK_ORDERS_MODULE = "Work_Orders"
        private const val SERVICE_APPOINTMENTS_MODULE = "Service_Appointments"
        private const val PRODUCTS_MODULE = "Products"

        /**
         * Mode value from the type argument; together with Report Edit it puts the list in report
         * mode.
         */
        private const val REPORT_CREATE_MODE = "Report Create"
        /**
         * Reloads the notes and fires the refresh event.
         */
        private fun NotesListFragment.reloadAllNotes() {
            viewModel!!.loadNotes()
            viewModel?.refreshTrigger?.clearValue()
        }

        /**
         * Reloads the notes and fires the refresh event.
         */
        private fun NotesListFragment.reloadNotes3() {
            // Called by onNoteSyncEvent for SyncCompleted, posted to mainHandler; viewModel!!
            // throws if the view model is unset, where reloadNotes does nothing.
            viewModel!!.loadNotes()
            viewModel?.refreshTrigger?.clearValue()
        }
        /**
         * Builds the filter chips for the notes search. The record filters (This_Record and the
         * module multi-select) need an active user and a parent module outside the six listed; the
         * Date filter is always added; the created_by user filter is added only for the Notes tab.
         * Example: parentModule Contacts with tab Notes yields Date, then created_by. On any
         * exception the filters added so far are returned.
         */
        suspend fun getSearchFilterByModule(parentModule: String, tab: String): SearchFilters {
            val noteFilters = SearchFilters()
            try {
                val supportsRecordFilters: Boolean = (!ApplicationUtil.isUserInactive && !listOf("Contacts", "Assets", "Products", "Crews", "Equipments", "Service_Resources").contains(parentModule))
                if (supportsRecordFilters) {
                    noteFilters.add(SearchFilter(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_this_record), "This_Record", false, FilterType.SINGLE_ITEM, MultiItemList()))
                }
                if (supportsRecordFilters) {
                    val arrayList: MultiItemList = MultiItemList()
                    // Accounts offers the account and contact modules; every other parent offers
                    // the five service modules. The second argument of each item is its value,
                    // which for work orders and appointments differs from the module key given to
                    // getModuleName (WorkOrders, ServiceAppointments).
                    if (parentModule == "Accounts") {
                        arrayList.addAll(
                            listOf(
                                SearchFilterItem(ModulesSingleton.getModuleName("Accounts", true), "Accounts"),
                                SearchFilterItem(ModulesSingleton.getModuleName("Contacts", true), "Contacts")
                            )
                        )
                    } else {
                        arrayList.addAll(
                            listOf(
                                SearchFilterItem(ModulesSingleton.getModuleName("Requests", true), "Requests"),
                                SearchFilterItem(ModulesSingleton.getModuleName("Estimates", true), "Estimates"),
                                SearchFilterItem(ModulesSingleton.getModuleName("Work_Orders", true), "WorkOrders"),
                                SearchFilterItem(ModulesSingleton.getModuleName("Service_Appointments", true), "ServiceAppointments"),
                                SearchFilterItem(ModulesSingleton.getModuleName("Assets", true), "Assets"),
                            )
                        )
                    }
                    noteFilters.add(SearchFilter(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_module), "related_modules", false, FilterType.MULTI_ITEM_MULTI_SELECT, arrayList))
                }

                val dateItems = MultiItemList()
                dateItems.addAll(listOf(
                    SearchFilterItem(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_yesterday), "Yesterday", -1, -1),
                    SearchFilterItem(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_last_count_days, 7), "Last_7_days",  -7, 0),
                    SearchFilterItem(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_last_count_days, 30), "Last_30_days",  -30, 0),
                    SearchFilterItem(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_specific_date), "Specific_Date")
                ))
                val date = SearchFilter(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_date), "Date", false, FilterType.MULTI_ITEM_SINGLE_SELECT, dateItems)
                noteFilters.add(date)
                // The mention users are read on the IO dispatcher. If getUserMentions returns
                // null, the ArrayList copy throws, and the catch returns only the filters added
                // before.
                val arrayList3: ArrayList<UserMentions>? = withContext(Dispatchers.IO) { ArrayList(LocalDataSourceImpl.getUserMentions()) }
                if (listOf("Notes").contains(tab) && arrayList3 != null) {
                    val arrayList4 = MultiItemList()
                    val size: Int = arrayList3.size
                    // Each user becomes an item of full name, user id and email, in stored order.
                    for (i in 0..<size) {
                        arrayList4.add(SearchFilterItem(arrayList3[i].fullName, arrayList3[i].userId, arrayList3[i].email))
                    }
                    noteFilters.add(SearchFilter(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_users), "created_by", false, FilterType.USER_SEARCH, arrayList4))
                }
            } catch (e: Exception) {
                ZennonixTracker.e(e)
            }
            return noteFilters
        }

        /**
         * Bottom sheet showing either a note's details or a file attachment's details:
         * File Name, Size (MB/KB), Module, Created Time, Created By; Type derived from extension.
         */
        class DetailsBottomDialog(val activity: FragmentActivity, isFileAttachment: Boolean) {

            /**
             * One BottomSheetDialog per instance; each show method fills the binding and then
             * shows this dialog.
             */
            private val dialog: BottomSheetDialog = BottomSheetDialog(activity)
            /**
             * Null only if inflation in init failed; every show method dereferences it with !!,
             * and the resulting exception is caught and logged there without showing the sheet.
             */
            var binding: NoteDetailBottomSheetBinding? = null
            init {
                try {
                    binding = NoteDetailBottomSheetBinding.inflate(activity.layoutInflater)
                    binding?.root?.isClickable = true
                    binding?.closeSheet?.visibility = View.GONE
                    // Only one of the two sections is made visible, once, here: a file-mode dialog
                    // must be filled by showAttachment, showFileAttachment, showJsonAttachment or
                    // bindAttachment, a note-mode one by showNote or showNoteDetails.
                    if (!isFileAttachment) {
                        binding!!.noteDetails.root.visibility = View.VISIBLE
                        binding!!.fileDetails.root.visibility = View.GONE
                        binding!!.head.text = StringUtils.getStringValue(
                            FSM.getAppContext(),
                            com.zoho.platform.fsm.R.string.common_text_note_details
                        )
                    } else {
                        binding!!.fileDetails.root.visibility = View.VISIBLE
                        binding!!.noteDetails.root.visibility = View.GONE
                        binding!!.head.text = StringUtils.getStringValue(
                            FSM.getAppContext(),
                            com.zoho.platform.fsm.R.string.common_action_details
                        )
                    }
                    binding?.let { dialog.setContentView(it.root) }
                    dialog.setCancelable(true)
                    dialog.setCanceledOnTouchOutside(true)
                } catch (e: Exception) {
                    ZennonixTracker.e(e)
                }
            }

            /**
             * Fills the file section from an Attachment whose size is a byte count held as a
             * string.
             */
            fun showAttachment(attachment: Attachment) {
                try {
                    val name = attachment.fileName
                    binding!!.fileDetails.nameValue.text = name

                    val sizeRaw = attachment.size
                    if (sizeRaw.isNullOrEmpty()) {
                        binding!!.fileDetails.sizeValue.text = "0 KB"
                    } else {
                        // Example: "3145728" bytes is 3072 KB, above 1024, so it is shown as 3 MB;
                        // "512000" bytes is exactly 500 KB and stays in KB.
                        val sizeKb = sizeRaw.toDouble() / 1024.0
                        if (sizeKb > 1024.0) {
                            val sizeMb = sizeKb / 1024.0
                            val fileSize = DataFormatter.formatNumberEnglish(sizeMb, 2)
                            binding!!.fileDetails.sizeValue.text = "$fileSize MB"
                        } else {
                            val fileSize = DataFormatter.formatNumberEnglish(sizeKb, 2)
                            binding!!.fileDetails.sizeValue.text = "$fileSize KB"
                        }
                    }

                    binding!!.fileDetails.moduleValue.text = attachment.seModule?.let { ModulesSingleton.getModuleName(it, false) } ?: "-"
                    binding!!.fileDetails.createdTimeValue.text = attachment.createdTime?.let { DateUtils.formatDateTime(it) } ?: "-"
                    binding!!.fileDetails.createdByValue.text = attachment.createdBy?.name ?: "-"

                    // The extension is the piece after the last dot once trailing empty pieces are
                    // dropped: photo.JPG gives JPG, a name with no dot gives the whole name, and a
                    // null name passes null on to showAttachmentType. An empty name leaves no
                    // pieces, last() throws and the sheet is not shown.
                    val extension = name?.split("\\.".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                    showAttachmentType(extension?.last())

                    dialog.show()
                } catch (e: Exception) {
                    ZennonixTracker.e(e)
                }
            }

            /**
             * Fills the file section from a NoteAttachment whose numeric size is in bytes, using
             * the same KB and MB rule as showAttachment.
             */
            fun showFileAttachment(attachment: NoteAttachment, parentNote: Note?) {
                try {
                    binding!!.fileDetails.nameValue.text = attachment.fileName
                    val sizeKb = attachment.size / 1024.0
                    if (sizeKb > 1024.0) {
                        val fileSizeInMb: Double = sizeKb / 1024.0
                        binding!!.fileDetails.sizeValue.text =
                            DataFormatter.formatNumberEnglish(fileSizeInMb, 2) + " MB"
                    } else {
                        binding!!.fileDetails.sizeValue.text =
                            DataFormatter.formatNumberEnglish(sizeKb, 2) + " KB"
                    }
                    // Without a parent note or parent module the module text is set to null, which
                    // shows as empty rather than -.
                    binding!!.fileDetails.moduleValue.text = parentNote?.parentModule?.let {
                        ModulesSingleton.getModuleName(
                            it, false
                        )
                    }
                    // The creator row shows the creator id as text unless that id is SDK_NULL.
                    val creatorID: String? = attachment.createdBy.id.toString()
                    // No creator from the SDK: fall back to the stored user name
                    if (creatorID.equals("SDK_NULL", true)) {
                        // The USER_NAME preference goes through AesUtils.decryptFromJson before it
                        // is shown; an absent preference passes the empty default.
                        val useProfile: String? = Pref.getString("USER_NAME", "")
                        val creatorName = AesUtils.decryptFromJson(useProfile)
                        binding!!.fileDetails.createdByValue.text = creatorName
                    } else {
                        binding!!.fileDetails.createdByValue.text = creatorID
                    }

                    val value: String? = attachment.createdTime
                    if (value != null && value.length > 0) {
                        binding!!.fileDetails.createdTimeValue.text = DateUtils.formatDateTime(value)
                    } else {
                        binding!!.fileDetails.createdTimeValue.text = "-"
                    }

                    // fileExtension!! throws when it is null, ending in the catch; an empty
                    // extension is taken from the file name with the same split rule as
                    // showAttachment.
                    var extension: String = attachment.fileExtension!!
                    if (extension.length == 0) {
                        val parts = attachment.fileName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                        extension = parts[parts.size - 1]
                    }

                    showAttachmentType(extension)
                    dialog.show()
                } catch (e: Exception) {
                    ZennonixTracker.e(e)
                }
            }

            /**
             * Fills the file section from a raw JSON attachment. Its Size value is compared with
             * 1024 and divided once, so it is read as kilobytes: "2048" shows 2 MB and "300" shows
             * 300 KB. A missing Size reads as an empty string and shows 0 KB.
             */
            fun showJsonAttachment(
                attachment: JSONObject,
                parentNote: Note?,
                parentModule: String
            ) {
                try {
                    val name: String = attachment.optString("File_Name")
                    binding!!.fileDetails.nameValue.text = name
                    val value: String = attachment.optString("Size")

                    if (value.length > 0) {
                        val sizeValue: Double = value.toDouble()
                        if (sizeValue > 1024.0) {
                            val fileSizeInMb: Double = sizeValue / 1024.0
                            binding!!.fileDetails.sizeValue.text =
                                DataFormatter.formatNumberEnglish(fileSizeInMb, 2) + " MB"
                        } else {
                            binding!!.fileDetails.sizeValue.text =
                                DataFormatter.formatNumberEnglish(sizeValue, 2) + " KB"
                        }
                    } else {
                        binding!!.fileDetails.sizeValue.text = "0 KB"
                    }

                    // The module comes from the parent note when it has one, else from the
                    // parentModule argument.
                    binding!!.fileDetails.moduleValue.text =
                        if (parentNote != null) {
                            val moduleName = parentNote.parentModule?.let {
                                ModulesSingleton.getModuleName(
                                    it, false
                                )
                            }
                            moduleName ?: ModulesSingleton.getModuleName(parentModule, false)
                        } else {
                            ModulesSingleton.getModuleName(parentModule, false)
                        }

                    // getStringField gives the - fallback when Created_Time is absent, and the
                    // dash is then shown as is rather than formatted.
                    val jsonField: String = DataFormatter.getStringField(
                        attachment, "Created_Time",
                        "-"
                    )

                    if (jsonField == "-") {
                        binding!!.fileDetails.createdTimeValue.text = jsonField
                    } else {
                        val formattedTime: String? = DateUtils.formatDateTime(jsonField)
                        binding!!.fileDetails.createdTimeValue.text = formattedTime
                    }

                    val jsonCreatedBy: JSONObject? = attachment.optJSONObject("Created_By")
                    if (jsonCreatedBy != null) {
                        val creatorName: String = jsonCreatedBy.optString("name")
                        binding!!.fileDetails.createdByValue.text = creatorName
                    } else {
                        binding!!.fileDetails.createdByValue.text = "-"
                    }

                    // A missing or empty File_Name leaves no pieces, parts[parts.size - 1] throws
                    // and the sheet is not shown.
                    val parts = name.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    val extension: String = parts[parts.size - 1]

                    showAttachmentType(extension)
                    dialog.show()
                } catch (e: Exception) {
                    ZennonixTracker.e(e)
                }
            }

            // Sets the type label from the file extension
            private fun showAttachmentType(ext: String?) {
                // The checks run in the order image, pdf, audio, video, so an extension that
                // passes more than one gets the first label; anything else gets the default label.
                when {
                    MediaTypeChecker.isImage(ext) ->
                        binding!!.fileDetails.typeValue.text = StringUtils.getStringValue(
                            FSM.getAppContext(),
                            com.zoho.platform.fsm.R.string.common_text_image
                        )

                    MediaTypeChecker.isPdf(ext) ->
                        binding!!.fileDetails.typeValue.text = StringUtils.getStringValue(
                            FSM.getAppContext(),
                            com.zoho.platform.fsm.R.string.common_text_pdf
                        )

                    MediaTypeChecker.isAudio(ext) ->
                        binding!!.fileDetails.typeValue.text = StringUtils.getStringValue(
                            FSM.getAppContext(),
                            com.zoho.platform.fsm.R.string.common_text_audio
                        )

                    MediaTypeChecker.isVideo(ext) ->
                        binding!!.fileDetails.typeValue.text = StringUtils.getStringValue(
                            FSM.getAppContext(),
                            com.zoho.platform.fsm.R.string.common_text_video
                        )

                    else ->
                        binding!!.fileDetails.typeValue.text = StringUtils.getStringValue(
                            FSM.getAppContext(),
                            com.zoho.platform.fsm.R.string.common_text_default
                        )
                }
            }

            /**
             * expandFullText and expandFullTextSafe differ only in how a null text is treated: the
             * first throws at noteContent!!, the second renders the string null.
             */
            companion object {
                // Shows the whole note text, rendered from HTML
                internal fun expandFullText(
                    detailsDialog: DetailsBottomDialog,
                    noteContent: String?,
                    contentId: View
                ) {
                    // Lifts any line limit on the content view, then renders the given HTML again
                    // in full.
                    detailsDialog.binding!!.noteDetails.noteContent.maxLines = Int.MAX_VALUE
                    val noteTextassign = MediaTypeChecker.formatHtml(noteContent!!)
                    detailsDialog.binding!!.noteDetails.noteContent.text = Html.fromHtml(noteTextassign)
                }

                internal fun expandFullTextSafe(
                    detailsDialog: DetailsBottomDialog,
                    noteContent: String?,
                    contentId: View
                ) {
                    detailsDialog.binding!!.noteDetails.noteContent.maxLines =
                        Int.MAX_VALUE
                    val assign = MediaTypeChecker.formatHtml(noteContent.toString())
                    detailsDialog.binding!!.noteDetails.noteContent.text =
                        Html.fromHtml(assign)
                }
            }
            /**
             * Shows a note from separate title and content; mContext, when given, fills the
             * module, avatar, created time and creator rows, which are otherwise left as they are.
             */
            fun showNote(
                title: String?,
                content: String?,
                userList: ArrayList<UserMentions>,
                mContext: Note? = null
            ) {
                try {
                    // A null or empty title hides the title row instead of leaving it blank.
                    if (!title.isNullOrEmpty()) {
                        binding!!.noteDetails.noteTitle.text = title
                    } else {
                        binding!!.noteDetails.noteTitle.visibility = View.GONE
                    }

                    if (content != null) {
                        // A new Note is built from title and content, and its content and mentions
                        // go to buildMentionsHtml together with userList.
                        val note = Note(title)
                        note.content = content
                        val text = MediaTypeChecker.buildMentionsHtml(
                            note.content,
                            note.mentions,
                            userList, true
                        )
                        val linked: Spanned
                        linked = Html.fromHtml(text)

                        binding!!.noteDetails.noteContent.text = linked
                        // Tapping the content expands it in place through expandFullText with the
                        // same mention-resolved HTML.
                        binding!!.noteDetails.noteContent.setOnClickListener {
                            expandFullText(
                                this@DetailsBottomDialog,
                                text,
                                it
                            )
                        }
                    } else {
                        binding!!.noteDetails.noteContent.visibility = View.GONE
                    }
                    // Linkify runs after the HTML text is set, so web addresses, emails and phone
                    // numbers in it become links; it runs even when the content row has been
                    // hidden.
                    Linkify.addLinks(
                        binding!!.noteDetails.noteContent,
                        Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS
                    )
                    if (mContext != null) {

                        binding!!.noteDetails.moduleValue.text = ModulesSingleton
                            .getModuleName(mContext.getParentModule(), false)

                        // The owner's avatar is used when DataFormatter returns one; otherwise the
                        // default user image.
                        val roundedAvatar = DataFormatter.getOwnerAvatarRounded(
                            mContext.owner.id.toString()
                        )

                        if (roundedAvatar != null) {
                            binding!!.noteDetails.noteImage.setImageDrawable(roundedAvatar)

                        } else {
                            binding!!.noteDetails.noteImage.setImageDrawable(
                                ResourceCompat.getDrawable(
                                    FSM.getAppContext(),
                                    R.drawable.default_user_img
                                )
                            )
                        }

                        // The created time is formatted only when present; null or empty shows -.
                        if (!mContext.createdTime.isNullOrEmpty()) {
                            binding!!.noteDetails.createdTimeValue.text =
                                DateUtils.formatDateTime(mContext.createdTime)

                        } else {
                            binding!!.noteDetails.createdTimeValue.text =
                                "-"
                        }

                        if (mContext.createdBy != null) {
                            val id = mContext.createdBy.id.toString()
                            // "SDK_NULL" stands for the signed-in user, whose stored name is shown instead
                            if (id.equals("SDK_NULL", true)) {
                                val decryptFromJson =
                                    AesUtils.decryptFromJson(Pref.getString("USER_NAME", ""))
                                binding!!.noteDetails.createdByValue.text = decryptFromJson

                            } else {
                                binding!!.noteDetails.createdByValue.text = id

                            }
                        } else {
                            binding!!.noteDetails.createdByValue.text = "-"
                        }


                    }
                    dialog.show()

                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }

            }

            /**
             * Same layout as showNote, but title, content, created time, creator, module and
             * avatar are read straight from a Note; an empty or null title or content hides its
             * row, and a tap on the content expands it through expandFullTextSafe.
             */
            fun showNoteDetails(note: Note, userList: ArrayList<UserMentions>) {
                try {
                    if (note.title != null) {
                        if (note.title.isNotEmpty()) {
                            binding!!.noteDetails.noteTitle.text = note.title
                        } else {
                            binding!!.noteDetails.noteTitle.visibility = View.GONE
                        }
                    } else {
                        binding!!.noteDetails.noteTitle.visibility = View.GONE
                    }

                    if (note.content != null) {
                        if (note.content.isNotEmpty()) {
                            val text = MediaTypeChecker.buildMentionsHtml(note.content, note.mentions, userList, true)
                            binding!!.noteDetails.noteContent.text = Html.fromHtml(text)
                            binding!!.noteDetails.noteContent.setOnClickListener {
                                expandFullTextSafe(this@DetailsBottomDialog, text, it)
                            }
                        } else {
                            binding!!.noteDetails.noteContent.visibility = View.GONE
                        }
                    } else {
                        binding!!.noteDetails.noteContent.visibility = View.GONE
                    }
                    Linkify.addLinks(
                        binding!!.noteDetails.noteContent,
                        Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS
                    )
                    binding!!.noteDetails.createdTimeValue.text = DateUtils.formatDateTime(note.createdTime)

                    val id = note.createdBy.id.toString()
                    // "SDK_NULL" stands for the signed-in user, whose stored name is shown instead
                    if (id.equals("SDK_NULL", true)) {
                        val decryptFromJson = AesUtils.decryptFromJson(Pref.getString("USER_NAME", ""))
                        binding!!.noteDetails.createdByValue.text = decryptFromJson
                    } else {
                        binding!!.noteDetails.createdByValue.text = id
                    }

                    binding!!.noteDetails.moduleValue.text =
                        ModulesSingleton.getModuleName(note.getParentModule(), false)

                    val roundedAvatar = DataFormatter.getOwnerAvatarRounded(note.owner.id.toString())
                    if (roundedAvatar != null) {
                        binding!!.noteDetails.noteImage.setImageDrawable(roundedAvatar)
                    } else {
                        binding!!.noteDetails.noteImage.setImageDrawable(
                            ResourceCompat.getDrawable(
                                FSM.getAppContext(),
                                R.drawable.default_user_img
                            )
                        )
                    }
                    dialog.show()

                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
            }

            /**
             * Fills the file section from an Attachment, hiding each value and its label when the
             * value is missing, where showAttachment shows - instead.
             */
            fun bindAttachment(att: Attachment) {
                try {
                    binding!!.run {
                        val type = att.fileName
                        fileDetails.nameValue.text = type

                        if (!att.size.isNullOrEmpty()) {
                            fileDetails.sizeValue.visibility = View.VISIBLE
                            fileDetails.size.visibility = View.VISIBLE

                            att.size!!.let { size ->
                                // Size is given in bytes
                                val sizeInBytes = size.toDouble()
                                // Example: 1572864 bytes is 1536 KB and 1.5 MB; 1.5 is above 1, so
                                // the MB text is used. 1048576 bytes is exactly 1 MB, not above 1,
                                // so it shows as 1024 KB.
                                val sizeInKB = sizeInBytes / 1024
                                val sizeInMB = sizeInKB / 1024

                                val humanReadableSize = when {
                                    sizeInMB > 1 -> "${
                                        DataFormatter.formatNumberEnglish(
                                            sizeInMB, 2
                                        )
                                    } MB"

                                    else -> "${
                                        DataFormatter.formatNumberEnglish(
                                            sizeInKB, 2
                                        )
                                    } KB"
                                }

                                fileDetails.sizeValue.text = humanReadableSize
                            }
                        } else {
                            fileDetails.sizeValue.visibility = View.GONE
                            fileDetails.size.visibility = View.GONE
                        }

                        if (!att.seModule.isNullOrEmpty()) {
                            fileDetails.moduleValue.visibility = View.VISIBLE
                            fileDetails.module.visibility = View.VISIBLE
                            fileDetails.moduleValue.text = att.seModule?.let {
                                ModulesSingleton.getModuleName(it, false)
                            } ?: "-"
                        } else {
                            fileDetails.moduleValue.visibility = View.GONE
                            fileDetails.module.visibility = View.GONE
                        }

                        if (!att.createdTime.isNullOrEmpty()) {
                            fileDetails.createdTimeValue.visibility = View.VISIBLE
                            fileDetails.createdTime.visibility = View.VISIBLE
                            fileDetails.createdTimeValue.text =
                                DateUtils.formatDateTime(att.createdTime!!)
                        } else {
                            fileDetails.createdTimeValue.visibility = View.GONE
                            fileDetails.createdTime.visibility = View.GONE
                        }

                        if (!att.createdBy?.name.isNullOrEmpty()) {
                            fileDetails.createdByValue.visibility = View.VISIBLE
                            fileDetails.createdBy.visibility = View.VISIBLE
                            fileDetails.createdByValue.text = att.createdBy?.name ?: "-"
                        } else {
                            fileDetails.createdByValue.visibility = View.GONE
                            fileDetails.createdBy.visibility = View.GONE
                        }
                        // substringAfterLast with an empty default gives "" for a name without a
                        // dot, where the split used by the other show methods gives the whole
                        // name.
                        showAttachmentType(
                            if (type != null) {
                                type.substringAfterLast('.', "")
                            } else {
                                null
                            }
                        )

                        dialog.show()
                    }

                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }

            }
        }

    }

    /**
     * Spinner opened by promptAndAttach while an attachment delete runs; closed by the
     * notes-loaded observer, onAttachmentDeleted on failure, onNoteDeleted, showInternalError and
     * onAttachmentDownloaded.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Activity-scoped and set in initViewModels; most methods use it with !!, so they expect
     * onCreate to have run.
     */
    var viewModel: NoteViewModel? = null
    /**
     * Of the parent view models below, only the one matching the module argument is set, in
     * initViewModels, and observeData dereferences that same field for that module.
     */
    private var contactsViewModel: ContactsViewModel? = null
    var accountsViewModel: CompanyDetailViewModel? = null
    var workOrdersViewModel: WorkOrderDetailViewModel? = null
    private var ralriLorViewModel: RalriLorViewModel? = null
    private var productsViewModel: ProductDetailViewModel? = null
    var assetsViewModel: AssetDetailViewModel? = null
    var requestsViewModel: RequestDetailViewModel? = null
    var estimatesViewModel: EstimateDetailViewModel? = null
    var crewsViewModel: GarroTorViewModel? = null
    /**
     * The last note menu built by showNoteMenu; onDestroyView dismisses it if it is still showing.
     */
    var actionMenu: ListPopupWindow? = null

    /**
     * Skeleton overlay created in onCreateView and hidden once a list, an error, no network or a
     * search arrives.
     */
    private var loadingHelper: AttachmentUploader? = null
    private var usersViewModel: UserDetailViewModel? = null
    /**
     * Report view model holding attachmentMapLiveData, the report's chosen attachments, and
     * notesFileSizeLiveData; set only for Service_Appointments in a report mode.
     */
    var attachmentUploader: ReportDetailViewModel? = null
    /**
     * Supplies the report id and name to the add-note page in Report Edit mode.
     */
    private var reportEditor: CreateReportViewModel? = null
    /**
     * Read from the arguments only in report mode.
     */
    private var compressedRatio: String? = null
    /**
     * The attachment last picked in onAttachmentOptionSelected; addAttachment adds it to the
     * selection when the size check passes.
     */
    var selectedAttachment: NoteAttachment? = null
    /**
     * module, parentId, currentFilter and mode come from the module, id, name and type arguments
     * in onCreate; currentFilter becomes the view model's parentName.
     */
    var module: String? = null
    private var parentId: String? = null
    private var currentFilter: String? = null
    /**
     * Report Create and Report Edit switch on report mode; any other value, including the empty
     * default, is the plain notes list.
     */
    var mode: String = ""

    /**
     * Registered in onCreate; results go to handleActivityResult. Launched for the Save picker and
     * for attachmentIntent.
     */
    var intentLauncher: ActivityResultLauncher<Intent>? = null
    var binding: NotesListBinding? = null
    var notesAdapter: NotesListAdapter? = null
    private var requestResult: RequestResult? = null

    /**
     * Main-thread handler through which background results and deferred UI steps are posted.
     */
    var mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single thread, so pin changes run one at a time in the order they are submitted; shut down
     * in onDestroy and replaced in onCreate.
     */
    var executor = Executors.newSingleThreadExecutor()

    /**
     * Callbacks for attachment rows, each forwarding to a fragment method; the same listener
     * serves the list's attachment rows and the report strip built in showAttachments.
     */
    val adapterListener: NotesListAdapter.AttachmentsAdapter.AttachmentClickListener =
        object : AttachmentClickListener {
            override fun getType(): String
                = mode

            // Attachments are editable only while the parent record is active; a null view model
            // counts as not editable.
            override fun isEditable(): Boolean {
                return viewModel?.parentActive == true
            }

            // An open request deletes the stored local attachment on the calling thread and then
            // removes it from the note.
            override fun onAttachmentOpen(attachment: NoteAttachment, note: Note) {
                deleteLocalAttachment(attachment, note)
            }

            override fun onAttachmentTap(
                note: Note,
                attachmentHolder: AttachmentViewHolder,
                attachment: NoteAttachment,
                position: Int
            ) {
                showAttachmentOptionsMenu(note, attachmentHolder, attachment, position)
            }

            override fun onNoteEdit(note: Note) {
                onOpenNoteCallback(note)
            }

            // Report-mode selection: the note id and extension go to showAttachActionMenu, where
            // the extension is checked and the Add menu shown.
            override fun onAttachmentSelectionChanged(
                attachmentHolder: AttachmentViewHolder,
                noteId: String,
                attachment: NoteAttachment,
                extension: String
            ) {
                onAttachmentAction(attachmentHolder, noteId, attachment, extension)
            }

            // noteId and attachId go to startBackgroundTask, which reads the attachment's stored
            // status on a new thread.
            override fun showUploading(
                attachmentHolder: AttachmentViewHolder,
                noteId: String,
                attachId: String
            ) {
                startBackgroundTask(attachmentHolder, noteId, attachId)
            }

            // Starts the upload service for the note; true means the service was started.
            override fun isNoteSyncing(noteId: String): Boolean {
                return uploadNoteAttachment(noteId)
            }

            override fun onAttachmentUploadRequest(
                isEditable: Boolean,
                note: Note,
                position: Int,
                attachment: NoteAttachment
            ) {
                NoteDetailFragment.openDetail(
                    isEditable,
                    note,
                    position,
                    attachment,
                    requireActivity(),
                    viewModel
                )
            }


            // Report strip option: opens the Delete-only menu, which removes attachId from the
            // selection.
            override fun onAttachmentRetry(
                attachmentHolder: AttachmentViewHolder,
                attachId: String
            ) {
                showAttachmentMenu(attachmentHolder, attachId)
            }
        }

    /**
     * Callbacks for note rows; mode, editability and upload behave as in adapterListener.
     */
    val itemListener: NotesListAdapter.NoteClickListener = object : NoteClickListener {
        override fun getType(): String
            = mode

        override fun isEditable(): Boolean {
            return viewModel?.parentActive == true
        }

        override fun onNoteClick(note: Note) {
            onOpenNoteCallback(note)
        }

        // The built menu is kept in actionMenu so onDestroyView can close it.
        override fun showNoteMenu(position: Int, note: Note, menu: ImageView) {
            actionMenu =
                MediaTypeChecker.buildMenu(
                    position, menu, note, requireActivity(), viewModel,
                    R.drawable.menu_not_selected
                )
        }

        override fun isNoteSyncing(noteId: String): Boolean {
            return uploadNoteAttachment(noteId)
        }

        // The id to highlight is kept in the activity-scoped view model, so it outlives this
        // fragment's view.
        override fun getPendingHighlightId(): String?
            = viewModel?.highlightedRelatedId

        override fun onNoteHighlighted(position: Int) {
            binding?.notesContainer?.smoothScrollToPosition(position)
        }

        override fun setPendingHighlightId(highlightId: String) {
            viewModel?.highlightedRelatedId = highlightId
        }

        // Returns the row's view holder, or null for a row that is not laid out.
        override fun getNoteAt(position: Int): Any? {
            return binding?.notesContainer?.findViewHolderForAdapterPosition(
                position
            )
        }

        override fun getUserMentions(): ArrayList<com.zoho.platform.fsm.data.model.entity.UserMentions>?
            = viewModel?.userMentions

    }

    // Deletes the stored attachment, then updates the note on the main thread.
    private fun deleteLocalAttachment(attachment: NoteAttachment, note: Note) {
        // The database delete runs on the caller's thread: syncNote calls this from a new thread,
        // onAttachmentOpen from the adapter. The note in memory is updated afterwards on the main
        // thread.
        LocalDataSourceImpl.deleteAttachmentById(attachment.id.toString())
        mainHandler.post { removeAttachmentFromNote(note, attachment) }
    }

    /**
     * Rebuilds the note's attachment list without the matching id, keeping order; every entry with
     * that id is dropped. The note object is changed in place, so any list holding it sees the
     * change, and only its row is rebound.
     */
    private fun removeAttachmentFromNote(note: Note, attachment: NoteAttachment) {
        try {
            val remaining = ArrayList<NoteAttachment>()
            val size = note.attachments.size
            for (i in 0 until size) {
                val item = note.attachments[i]
                if (attachment.id != item.id) {
                    remaining.add(item)
                }
            }
            note.attachments = remaining
            if (notesAdapter != null) {
                val position = notesAdapter!!.findPositionById(note.id.toString())
                // A note that is no longer in the list is skipped.
                if (position != -1) {
                    notesAdapter!!.notifyItemChanged(position)
                }
            }
            viewModel?.refreshTrigger?.clearValue()
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Toolbar up arrow in report mode; goes through the activity's back handling, which includes
     * the callback from registerBackPressCallback.
     */
    private fun onBackClick(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onActivityResultReceived(result: ActivityResult) {
        handleActivityResult(result)
    }

    private fun updateAttachmentState(attachment: NoteAttachment, value: String, flag: Boolean) {
        viewModel?.renameAttachment(attachment.id.toString(), value, false, null, flag)
    }

    private fun onRefreshNotes() {
        refreshNotes()
    }



    /**
     * Registered only in report mode and tied to the view lifecycle, so it goes away with the
     * view.
     */
    private fun registerBackPressCallback() {
        requireActivity().onBackPressedDispatcher.addCallback(this.viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The selection is cleared, then one entry is popped. Under a
                    // ValraRelFragment with a non-empty upload map it stops there; otherwise a
                    // second entry is popped.
                    try { viewModel?.attachmentsByName?.value = null; parentFragmentManager.popBackStack()
                        // Clearing attachmentsByName does not empty a map already handed to
                        // attachmentMapLiveData by saveSelectedAttachments, since the report keeps
                        // that map object.
                        val fragment = requireActivity().supportFragmentManager.findFragmentById(R.id.new_report_page)
                        if (fragment is ValraRelFragment) { if (attachmentUploader!!.attachmentMapLiveData.value != null && attachmentUploader!!.attachmentMapLiveData.value!!.isNotEmpty()) return
                            else parentFragmentManager.popBackStack() }
                    } catch (ex: Exception) { ZennonixTracker.ERROR_LOGGER.e(ex) } }
            })
    }

    /**
     * Sets the first view state after the observers are attached: outside report mode the
     * report-only views are hidden; then a list already in the view model is drawn at once, a
     * missing one is loaded, or, with no connection and offline mode off, the no-network state is
     * shown.
     */
    private fun updateViewState(){
        try {
            if (!isReportMode) {
                binding!!.notesToolbar.visibility = View.GONE; binding!!.addNotes.visibility = View.GONE
                binding!!.reportSelectedAttach.visibility = View.GONE; binding!!.divider.visibility = View.GONE
                binding!!.saveAttach.visibility = View.GONE
                binding?.searchLay?.visibility = View.GONE
            }

            val notes: ArrayList<Note>? = viewModel!!.notes.value

            if (notes== null){
                // With offline mode on the load is tried whatever the connectivity; otherwise
                // online must be exactly true, so an unknown null state counts as no network.
                if (!Pref.isOfflineMode() && FSM.getGlobalViewModel().online.value != true) {
                showNoNetworkState()
                    binding!!.swipeRefreshLayout.isRefreshing = false
                    return
                }else {
                viewModel!!.loadNotes()
                }
            }else{
                updateNotes(notes)
            }
            binding!!.swipeRefreshLayout.isRefreshing = false
        }catch (ex: Exception){
            ZennonixTracker.ERROR_LOGGER.e(ex)
        }
    }

    /**
     * Pull-to-refresh: with no connection and offline mode off the spinner stops at once and the
     * shown state stays; otherwise the reload is posted and the spinner stops in updateNotes or an
     * error state.
     */
    private fun refreshNotes() {
        try {
            if (!Pref.isOfflineMode() && FSM.getGlobalViewModel().online.value != true) {
                binding?.swipeRefreshLayout?.isRefreshing = false
                return
            }
            val fragment = this
            mainHandler.post { reloadNotes(fragment) }
        } catch (ex: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(ex)
        }
    }

    /**
     * Save in report mode: hands the selection map to the report, then triggers back through the
     * dispatcher, which runs registerBackPressCallback's callback; since the report map is now
     * non-empty, that callback pops only this list. A null selection sets the report map to null.
     */
    private fun saveSelectedAttachments() {
        try {
            val selectedAttachments = viewModel?.attachmentsByName?.value
            attachmentUploader?.attachmentMapLiveData?.value = selectedAttachments
            requireActivity().onBackPressedDispatcher.onBackPressed()
        } catch (ex: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(ex)
        }
    }

    private fun refreshAttachmentSections(sectionItems: HashMap<String, ArrayList<String>>) {
        val fragment = this
        // The rows are read on the main thread, where the list and its adapters are changed.
        mainHandler.post { updateSectionsAsync(sectionItems, fragment) }
    }

    /**
     * Attaches every observer to the view lifecycle, so they stop with the view and attach again
     * when it is recreated. Each handler is wrapped in NotesListObserverWrapper, so setting a
     * LiveData back to null after handling does not call the handler again.
     */
    private fun observeData() {
        // Every finished load or search redraws the list from viewModel.notes and closes the
        // delete progress dialog.
        viewModel!!.getNotesLoaded().observe(viewLifecycleOwner, NotesListObserverWrapper {
            if (it != null) {
                try {
                    updateNotes(viewModel!!.notes.value)
                    val fragment =
                        requireActivity().supportFragmentManager.findFragmentById(R.id.detail_page)

                    // Sync only while no note is being created and this list is the parent's current page
                    val parentModule = viewModel!!.parentModule
                    if (parentModule == SERVICE_APPOINTMENTS_MODULE) {
                        if (fragment !is CreateNoteFragment && mode != REPORT_CREATE_MODE && ralriLorViewModel!!.currentFragment is NotesListFragment)
                            viewModel!!.syncNotes()
                    } else if (parentModule == WORK_ORDERS_MODULE) {
                        if (fragment !is CreateNoteFragment && workOrdersViewModel!!.currentFragment is NotesListFragment)
                            viewModel!!.syncNotes()
                    }
                    progressDialog?.dismiss()
                } catch (exception: Exception) {
                    ZennonixTracker.logError(exception)
                }
            }
        })

        // The intent is launched once and the value set back to null, which the wrapper ignores,
        // so an observer attached later does not launch it again.
        viewModel?.attachmentIntent?.observe(viewLifecycleOwner, NotesListObserverWrapper {
            it?.let { intent ->
                intentLauncher!!.launch(intent)
                viewModel?.attachmentIntent?.value = null
            }
        })
        // noteId carries a note to highlight; onNavigationEvent handles it and resets it.
        viewModel!!.noteId.observe(viewLifecycleOwner, NotesListObserverWrapper {
            onNavigationEvent(it)
        })

        viewModel!!.progressMessage.observe(viewLifecycleOwner, NotesListObserverWrapper {
            onLoadingMessage(it)
        })

        viewModel!!.getLoadError().observe(viewLifecycleOwner, NotesListObserverWrapper {
            onErrorStateChanged(it)
        })
        // Report-only wiring: selection changes redraw the strip, the Save and Add buttons get
        // their handlers, and the uploader's size result decides whether the picked attachment is
        // added.
        if (isReportMode) {
            viewModel!!.attachmentsByName.observe(viewLifecycleOwner, NotesListObserverWrapper {
                onReportAttachmentsChanged(it)
            })

            binding!!.saveAttach.setOnClickListener {
                onOptionsClicked(it)
            }

            binding!!.addNotes.setOnClickListener {
                onAddNoteClicked(it)
            }

            attachmentUploader!!.notesFileSizeLiveData.observe(viewLifecycleOwner,
                NotesListObserverWrapper {
                    onAttachmentLoadedCallback(it)
                })
        }

        // Each parent module re-evaluates parentActive and the row menus whenever its record
        // changes; every handler ends in updateNotesList. Crews, Reminders, Tasks and Equipments
        // all observe crewsViewModel.recordData, and a module without a branch watches no record.
        when (viewModel!!.parentModule) {
            CONTACTS_MODULE -> {
                contactsViewModel!!.contactRecord.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper(::onResponseCallback)
                )
            }

            ACCOUNTS_MODULE -> {
                accountsViewModel!!.companyDetails.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper {
                        if (it != null) {
                            updateNotesList(it)
                        }
                    }
                )
            }

            WORK_ORDERS_MODULE -> {
                // Work orders observe workOrderLive only as a signal and read the JSON from
                // workOrderJson.
                workOrdersViewModel!!.workOrderLive.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper { record ->
                        if (record != null) {
                            val jsonObject = workOrdersViewModel!!.workOrderJson
                            updateNotesList(jsonObject)
                        }
                    }
                )
            }

            SERVICE_APPOINTMENTS_MODULE -> {
                ralriLorViewModel!!.blueprintData.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper {
                        if (it != null) {
                            updateNotesList(it)
                        }
                    }
                )
            }

            PRODUCTS_MODULE -> {
                productsViewModel!!.productDetails.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper {
                        if (it != null) {
                            updateNotesList(it)
                        }
                    }
                )
            }

            "Assets" -> {
                assetsViewModel!!.assetRecord.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper {
                        if (it != null) {
                            updateNotesList(it)
                        }
                    }
                )
            }

            "Requests" -> {
                requestsViewModel!!.recordData.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper(::onNotesLoaded)
                )
            }

            "Estimates" -> {
                estimatesViewModel!!.estimateRecord.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper(::onNotesReloaded)
                )
            }

            "Crews" -> {
                crewsViewModel!!.recordData.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper(::onNoteAdded)
                )
            }

            "Reminders", "Tasks", "Equipments" -> {
                crewsViewModel!!.recordData.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper(::onNoteEdited)
                )
            }

            "users" -> {
                usersViewModel!!.userRecord.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper(::onNotesSynced)
                )
            }

            "Service_Resources" -> {
                usersViewModel!!.userRecord.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper(::onNotesRefreshed)
                )
            }

        }

        // updatedNoteTitle carries attachment delete results (id or empty string), deleteStatus
        // note delete codes, getPdfReady the download result and noteGroups the notes whose
        // attachment rows need refreshing.
        viewModel!!.updatedNoteTitle.observe(viewLifecycleOwner, NotesListObserverWrapper {
            onAttachmentDeleted(it)
        })
        viewModel!!.deleteStatus.observe(viewLifecycleOwner, NotesListObserverWrapper(::onNoteDeleted))
        viewModel!!.getPdfReady().observe(viewLifecycleOwner, NotesListObserverWrapper(::onAttachmentDownloaded))
        viewModel!!.noteGroups.observe(viewLifecycleOwner, NotesListObserverWrapper(::onUsersLoaded))

        // Sync progress events from the global view model drive the row badges through
        // onNoteSyncEvent.
        FSM.getGlobalViewModel().notesState.observe(viewLifecycleOwner, NotesListObserverWrapper { it?.let { event -> onNoteSyncEvent(event) } })
    }

    /**
     * Draws a loaded list. The shallow copy lets bindNoteList remove pinned notes without changing
     * viewModel.notes. Emptiness is tested on the original list: a list holding only a pinned note
     * is not empty here, so an empty list is submitted while the pinned card shows.
     */
    private fun updateNotes(list: ArrayList<Note>?) {
        try {
            // After a search with no matches the bar stays visible; a plain empty list hides it
            // again in showEmptyState.
            binding?.searchLay?.visibility = View.VISIBLE
            var shallowCopy = list?.let { ArrayList(it) }
            if (!isReportMode) {
                shallowCopy = bindNoteList(shallowCopy)
            }
            loadingHelper!!.hide()
            binding!!.recyclerSkeleton.stopShimmerAnimation()
            if (list.isNullOrEmpty()) {
                // searchActive separates a search with no matches from a record with no notes.
                if (viewModel?.searchActive == true) {
                    showSearchEmptyState()
                } else {
                    showEmptyState()
                }
                binding!!.swipeRefreshLayout.isRefreshing = false
                return
            }
            notesAdapter?.submitList(shallowCopy)
            // Posted to the RecyclerView, so the scroll to the top runs after this pass.
            binding?.notesContainer?.post {
                binding?.let {
                    it.notesContainer?.smoothScrollToPosition(0)
                }
            }
            binding!!.notesContainer.visibility = View.VISIBLE
            binding!!.emptyListView.root.visibility = View.GONE
            binding!!.swipeRefreshLayout.isRefreshing = false
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }


    /**
     * Filters built by getSearchFilterByModule, kept so later calls reuse them.
     */
    private var noteDetail: SearchFilters? = null
    private var parentName: String? = null
    /**
     * Shown when the view model reports a load error; Retry starts the spinner and reloads through
     * the companion's reloadNotes.
     */
    private fun showInternalError() {
        try {
            binding!!.recyclerSkeleton.stopShimmerAnimation()
            loadingHelper!!.hide()
            EmptyStateView(
                "Notes", binding?.emptyListView!!,
                "InternalError",
                requireActivity()
            ).setRetryListener(object : EmptyStateView.RetryListener {
                override fun onRetry() {
                    binding?.swipeRefreshLayout?.isRefreshing = true
                    reloadNotes(this@NotesListFragment)
                }
            })
            binding!!.emptyListView.root.visibility = View.VISIBLE
            binding!!.notesContainer.visibility = View.GONE

            progressDialog?.dismiss()
            binding!!.swipeRefreshLayout.isRefreshing = false
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Replaces any dialog in the shared alertDialog slot with a cancellable loading dialog;
     * addAttachment closes it when the size result arrives.
     */
    private fun showLoadingDialog() {
        try {
            dismissLoadingDialog()
            alertDialog = LoadingDialogs.showLoadingDialog(
                context, layoutInflater, StringUtils.getStringValue(
                    FSM.instance, R.string.common_info_loading
                )
            )
            if (alertDialog != null) {
                alertDialog!!.setCancelable(true)
            }
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Displays No Network State
     */
    private fun showNoNetworkState() {
        // Also hides the search bar and pinned card and stops every loading indicator, since no
        // list can be drawn.
        try {
            EmptyStateView(
                "Notes", binding?.emptyListView!!,
                "NoNetwork",
                requireActivity()
            ).setRetryListener(object : EmptyStateView.RetryListener {
                override fun onRetry() {
                    binding?.swipeRefreshLayout?.isRefreshing = true
                    reloadNotes(this@NotesListFragment)
                }
            })
            binding!!.emptyListView.root.visibility = View.VISIBLE
            binding!!.notesContainer.visibility = View.GONE
            binding!!.searchLay.visibility = View.GONE
            binding!!.pinnedNoteLay.visibility = View.GONE
            loadingHelper!!.hide()
            binding!!.recyclerSkeleton.stopShimmerAnimation()
            binding!!.swipeRefreshLayout.isRefreshing = false
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Displays Empty State View
     */
    private fun showEmptyState() {
        // It sets no retry listener and does not touch the skeleton or the refresh spinner.
        try {
            EmptyStateView(
                "Notes", binding?.emptyListView!!,
                "EmptyPage",
                requireActivity()
            )
            binding!!.emptyListView.root.visibility = View.VISIBLE
            binding!!.notesContainer.visibility = View.GONE
            binding!!.searchLay.visibility = View.GONE

            binding!!.pinnedNoteLay.visibility = View.GONE
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Updates notes list
     * Shows Empty State View, if no notes present
     *
     * @param jsonResponse JSON response object received from server
     */
    private fun updateNotesList(jsonResponse: JSONObject) {
        // Called whenever the parent record changes: parentActive follows the record and decides
        // isEditable in both listeners. With notes present, refreshMenuVisibility updates the row
        // menus for the new state; with none, the empty state is shown.
        try {
            viewModel!!.parentActive = RecordUtils.isRecordActive(jsonResponse)
            val record = viewModel!!.notes.value
            if ((record == null || record.size == 0)) {
                showEmptyState()
            } else {
                if (notesAdapter != null) {
                    notesAdapter!!.refreshMenuVisibility(binding!!.notesContainer)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * This handler and the five below do the same: each passes a non-null record to
     * updateNotesList, and observeData binds each to a different module.
     */
    private fun onNotesLoaded(jsonResponse: JSONObject?) {
        if (jsonResponse != null) {
            updateNotesList(jsonResponse)
        }
    }

    private fun onNotesReloaded(jsonResponse: JSONObject?) {
        if (jsonResponse != null) {
            updateNotesList(jsonResponse)
        }
    }

    private fun onNoteAdded(jsonResponse: JSONObject?) {
        if (jsonResponse != null) {
            updateNotesList(jsonResponse)
        }
    }

    private fun onNoteEdited(jsonResponse: JSONObject?) {
        if (jsonResponse != null) {
            updateNotesList(jsonResponse)
        }
    }

    private fun onNotesSynced(jsonResponse: JSONObject?) {
        if (jsonResponse != null) {
            updateNotesList(jsonResponse)
        }
    }

    private fun onNotesRefreshed(jsonResponse: JSONObject?) {
        if (jsonResponse != null) {
            updateNotesList(jsonResponse)
        }
    }

    /**
     * Highlights the note only when the event's parent matches this list, then resets noteId so
     * the event is handled once.
     */
    private fun onNavigationEvent(value: String?) {
        if (value != null) {
            openLink(requireActivity(), viewModel!!.parentModule, viewModel!!.parentId, value)
            viewModel!!.noteId.setValue(null)
        }
    }

    /**
     * Adds the picked attachment to the existing ones and uploads them,
     * unless the attachment limit is already reached
     */
    private fun onAttachmentOptionSelected(
        popup: ListPopupWindow,
        attachments: LinkedHashMap<String, NoteAttachment>?,
        attachment: NoteAttachment,
        source: String?,
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // The limit counts the entries already selected: with a maximum of 10 and 10 selected the
        // toast is shown and nothing is uploaded; with 9, the tenth goes ahead.
        try {
            popup.dismiss()
            if (attachments != null && attachments.size >= MediaTypeChecker.getMaxAttachmentCount()) {
                Toast.makeText(
                    context,
                    StringUtils.getStringValue(
                        FSM.instance,
                        R.string.note_info_attachments_limit_error, MediaTypeChecker.getMaxAttachmentCount()
                    ), Toast.LENGTH_SHORT
                ).show()
                return
            }
            // The loading dialog stays until addAttachment receives the uploader's size result.
            showLoadingDialog()
            // source is the value showAttachActionMenu received as fileId, the note id given by
            // onAttachmentSelectionChanged.
            attachment.source = source
            selectedAttachment = attachment
            // A new map is built, so the selection map captured by the menu is not changed here;
            // the picked attachment is added last, keyed by its id, and the whole set goes to
            // uploadAttachments. A null selection sends only the new one.
            val uploads = LinkedHashMap<String, NoteAttachment>()
            if (attachments != null) {
                uploads.putAll(attachments)
            }
            uploads[attachment.id.toString()] = attachment
            attachmentUploader!!.uploadAttachments(uploads, parentId, "Notes")
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Instance twin of the companion's resetMenuIcon, used when showAttachActionMenu's popup
     * closes.
     */
    private fun resetMenuIcon(holder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder) {
        holder.binding.attachMenu.setImageDrawable(
            ResourcesCompat.getDrawable(
                requireActivity().resources,
                R.drawable.menu_not_selected, null
            )
        )
    }

    /**
     * A non-empty result is the deleted attachment's id, an empty one a failure. On success the
     * progress dialog stays open until the reload arrives; on failure it is closed here. The value
     * is reset to null afterwards.
     */
    private fun onAttachmentDeleted(result: String?) {
        if (result != null) {
            if (result.length > 0) {
                Toast.makeText(context, R.string.note_info_attachment_delete_success, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, R.string.note_info_attachment_delete_error, Toast.LENGTH_SHORT).show()
                progressDialog?.dismiss()
            }
            viewModel!!.updatedNoteTitle.setValue(null)
        }
    }

    /**
     * -2 is the failure code; any other non-null value counts as success. Both dialogs are closed
     * first in every case; on success, when a note detail page fills detail_page, Back closes it.
     */
    private fun onNoteDeleted(result: Int?) {
        if (result != null) {
            progressDialog?.dismiss()
            dismissLoadingDialog()
            if (result != -2) {
                try {
                    Toast.makeText(context, R.string.note_info_note_delete_success, Toast.LENGTH_SHORT).show()
                    if (requireActivity().supportFragmentManager.findFragmentById(R.id.detail_page) is NoteDetailFragment) {
                        requireActivity().onBackPressed()
                    }
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
            } else {
                Toast.makeText(context, R.string.note_info_note_delete_error, Toast.LENGTH_SHORT).show()
            }
            viewModel!!.deleteStatus.setValue(null)
        }
    }

    /**
     * Runs when getPdfReady reports: true opens the stored copy of viewModel.downloadedAttachment
     * through openFile, false shows the preview error. The value is reset so it is handled once.
     */
    private fun onAttachmentDownloaded(success: Boolean?) {
        if (success != null) {
            if (success) {
                val attachment = viewModel!!.downloadedAttachment
                if (attachment != null) {
                    val file = FileProvider.getFileInStorage(attachment.id.toString(), attachment.fileName)
                    openFile(file)
                }
            } else {
                Toast.makeText(
                    context,
                    StringUtils.getStringValue(
                        FSM.instance,
                        R.string.note_info_attachment_preview_error
                    ), Toast.LENGTH_SHORT
                ).show()
            }
            progressDialog?.dismiss()
            viewModel!!.getPdfReady().setValue(null)
        }
    }

    /**
     * Triggered by noteGroups: refreshes the listed notes' attachment rows and, in report mode,
     * redraws the selection strip.
     */
    private fun onUsersLoaded(users: HashMap<String, ArrayList<String>>?) {
        if (users != null) {
            refreshAttachmentSections(users)
            if (mode == "Report Create" || mode == "Report Edit") {
                showAttachments(viewModel!!.attachmentsByName.value)
            }
        }
    }

    /**
     * Pin or unpin from the pinned card; refused in offline mode, otherwise queued on the
     * single-thread executor.
     */
    private fun onNoteStateClicked(note: Note, view: View?) {
        if (ApplicationUtil.shouldUseOfflineMode()) {
            OfflineModeHelper.showOfflineNotSupported(requireActivity())
            return
        }
        executor.submit(Runnable { updateNoteState(note) })
    }

    private fun onNotesAction(action: MediaTypeChecker.NotesAction?) {
        if (action != null) {
            handleNotesAction(action)
            // The global action is reset after handling, so it fires once.
            FSM.getGlobalViewModel().notesAction.setValue(null)
        }
    }

    private fun updateNoteState(note: Note) {
        viewModel?.updateNoteState(note.id.toString(), UnpinNoteListCallback(this))
    }

    /**
     * Replaces the shared loading dialog with one showing the message; an outside tap does not
     * close it. The message is reset to null once shown.
     */
    private fun onLoadingMessage(message: String?) {
        if (message != null) {
            dismissLoadingDialog()
            alertDialog = LoadingDialogs.showLoadingDialog(
                requireActivity(),
                requireActivity().layoutInflater, message
            )
            if (alertDialog != null) {
                alertDialog!!.setCanceledOnTouchOutside(false)
            }
            viewModel!!.progressMessage.setValue(null)
        }
    }

    /** An app-wide notes action: the list reloads its notes. */
    private fun handleNotesAction(action: MediaTypeChecker.NotesAction) {
        reloadNotes(this)
    }

    /** Opens the note of [noteId] under the record [parentId] of [module] in this list: its row is highlighted. */
    private fun openLink(activity: Activity, module: String?, parentId: String?, noteId: String) {
        if (module == viewModel?.parentModule && parentId == viewModel?.parentId) notesAdapter?.highlightNote(noteId)
    }

    private fun onNoteClicked(note: Note, view: View?) {
        openNote(note)
    }

    /**
     * Only true shows the error state; false or null leaves the view as it is.
     */
    private fun onErrorStateChanged(hasError: Boolean?) {
        if (hasError != null && hasError) {
            showInternalError()
        }
    }

    private fun isPinnedNote(note: Note): Boolean {
        return note.isPinned
    }

    private fun onReportAttachmentsChanged(attachments: LinkedHashMap<String, NoteAttachment>?) {
        if (attachments != null) {
            showAttachments(attachments)
        }
    }

    private fun onOptionsClicked(view: View?) {
        saveSelectedAttachments()
    }

    /**
     * Opens the add note page inside the container of the current mode
     */
    private fun onAddNoteClicked(view: View?) {
        // The draft state of any earlier add or edit is cleared before the add page opens.
        viewModel!!.selectedNote = null
        viewModel!!.noteContent = null
        viewModel!!.selectedAttachments = null
        viewModel!!.selectedNote = null
        val bundle = Bundle()
        bundle.putString("type", mode)
        val containerId: Int
        // Report Create places the page in new_report_page with the parent record's id and name;
        // Report Edit uses detail_page with the report's id and Name. observeData sets this click
        // listener only in report mode.
        if (mode == "Report Create") {
            bundle.putString("id", viewModel?.parentId)
            bundle.putString("name", viewModel?.parentName)
            containerId = R.id.new_report_page
        } else if (mode.equals("Report Edit", ignoreCase = true)) {
            bundle.putString("id", reportEditor?.reportId)
            bundle.putString("name", reportEditor?.reportDetails?.getString("Name"))
            containerId = R.id.detail_page
        } else {
            containerId = 0
        }
        val fragment: Fragment = CreateNoteFragment()
        fragment.arguments = bundle
        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_from_right, R.anim.slide_to_left,
                R.anim.slide_from_left, R.anim.slide_to_right
            )
            .replace(containerId, fragment).addToBackStack(null).commit()
    }


    var detailHelper: DetailHelper? = null
    var recordId: String? = null
    /**
     * onAttachmentSelectionChanged passes (holder, noteId, attachment, extension), so name carries
     * the note id and fileDirectory the extension.
     */
    private fun onAttachmentAction(
        attachmentHolder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder,
        name: String,
        attachment: NoteAttachment,
        fileDirectory: String,
    ) = showAttachActionMenu(attachmentHolder, name, attachment, fileDirectory)

    private fun onAttachmentLoadedCallback(response: String?) {
        response?.let { addAttachment(it) }
    }

    private fun onOpenNoteCallback(note: Note) = openNote(note)

    private fun onResponseCallback(response: JSONObject?) {
        response?.let { updateNotesList(it) }
    }

    /**
     * Draws the report strip from the selection map in insertion order. The strip's holder note
     * takes its id from the first attachment's noteId. With entries, the strip, divider and Save
     * show; with none, the strip hides and Save stays visible only while the report's own map is
     * non-empty.
     */
    fun showAttachments(attachments: LinkedHashMap<String, NoteAttachment>?) {
        try {
            if (!attachments.isNullOrEmpty()) {
                binding!!.selectedImages.removeAllViews()
                val attachList: ArrayList<NoteAttachment> = arrayListOf()
                val iterator = attachments.entries.iterator().asSequence()
                iterator.forEach { attachList.add(it.value) }
                val item = Note("")
                // A null noteId leaves the holder note without an id; a non-numeric one makes
                // toLong throw into the catch.
                attachList[0].noteId?.let { item.id = it.toLong() }
                val adapter = NotesListAdapter.AttachmentsAdapter(item, attachList, adapterListener)
                adapter.preferPreview = true
                binding!!.selectedImages.adapter = adapter
                binding!!.reportSelectedAttach.visibility = View.VISIBLE
                binding!!.divider.visibility = View.VISIBLE
                binding!!.saveAttach.visibility = View.VISIBLE
            } else {
                binding!!.reportSelectedAttach.visibility = View.GONE
                binding!!.divider.visibility = View.GONE
                if (!(attachmentUploader?.attachmentMapLiveData?.value
                        ?.isNullOrEmpty() ?: true)
                ) {
                    binding!!.saveAttach.visibility = View.VISIBLE
                } else {
                    binding!!.saveAttach.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Receives the uploader's result for the picked attachment: "false" means adding failed,
     * anything else is the file size in bytes. The size must be below the configured maximum in
     * MB: 5242880 bytes is 5 MB, accepted when the maximum is above 5. The result is reset to null
     * on every path that does not throw.
     */
    fun addAttachment(attachmentCount: String?) {
        attachmentCount ?: return
        try {
            dismissLoadingDialog()

            if (attachmentCount.equals("false", ignoreCase = true)) {
                val error = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_info_record_add_error,
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_text_attachments,
                    ),
                )
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
            } else {
                val size = attachmentCount.toDouble()
                if (MediaTypeChecker.getMaxAttachmentSizeMb() > size / 1024 / 1024) {
                    // The map is created when absent and otherwise changed in place, then set back
                    // on attachmentsByName so its observers redraw the strip; the cast expects a
                    // SingleLiveEvent.
                    var existingAttachments = viewModel!!.attachmentsByName.value
                    if (existingAttachments == null) {
                        existingAttachments = LinkedHashMap()
                        existingAttachments[selectedAttachment!!.id.toString()] =
                            selectedAttachment!!
                        (viewModel!!.attachmentsByName as SingleLiveEvent<LinkedHashMap<String, NoteAttachment>>)
                            .value = existingAttachments
                    } else {
                        existingAttachments[selectedAttachment!!.id.toString()] =
                            selectedAttachment!!
                        (viewModel!!.attachmentsByName as SingleLiveEvent<LinkedHashMap<String, NoteAttachment>>)
                            .value = existingAttachments
                    }
                } else {
                    Toast.makeText(
                        context,
                        StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.report_info_attach_size_exceed_files,
                            MediaTypeChecker.getMaxAttachmentSizeMb(),
                        ),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
            attachmentUploader!!.notesFileSizeLiveData.value = null
        } catch (ex: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(ex)
        }
    }

    /**
     * True only for the two report modes, matched exactly.
     */
    val isReportMode: Boolean
        get() = mode == "Report Create" || mode == "Report Edit"

    /** Images keep their original quality when the compression setting is "Original". */
    private fun isCompressionDisabled(activity: Activity): Boolean =
        Pref.getString("imageCompressionQuality", "Original").equals("Original", ignoreCase = true)

    /**
     * The offline-folder copy is read only when the attachment is online, not yet synced and
     * compression is not set to Original; otherwise the copy in the attachment store is read. The
     * preview is posted to the main thread.
     */
    fun previewAttachment(attachment: NoteAttachment, displayName: String) {
        val shouldCompress =
            attachment.online && attachment.isNotSynced && !isCompressionDisabled(requireActivity())

        mainHandler.post {
            showAttachmentPreview(this, attachment, displayName, shouldCompress)
        }
    }

    /**
     * Delete-only menu for the report strip; choosing Delete removes displayName from the
     * selection through removeSelectedNote.
     */
    fun showAttachmentMenu(
        attachmentHolder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder,
        displayName: String,
    ) {
        try {
            val popup = ListPopupWindow(requireActivity())
            popup.setWidth(400)
            val options = arrayListOf<String>()
            options.add(
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_action_delete,
                ),
            )

            popup.setOnItemClickListener { parent, view, position, id ->
                removeSelectedNote(popup, this, displayName, parent, view, position, id)
            }

            // Attach popup
            popup.setAnchorView(attachmentHolder.binding.root)
            popup.setDropDownGravity(8388613)

            // Set adapter
            popup.setAdapter(
                ActionListAdapter(
                    requireActivity(),
                    options,
                    R.layout.sheet_action_popup,
                ),
            )

            popup.show()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Opens a stored file in an outside app: a missing file shows the preview error; a file no app
     * can view shows a toast, unless its name ends with apk, which still goes to the chooser. Any
     * exception shows the same no-app toast.
     */
    fun openFile(output: File) {
        try {
            if (!output.exists()) {
                Toast.makeText(
                    context,
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.note_info_attachment_preview_error,
                    ),
                    Toast.LENGTH_SHORT,
                ).show()
                return
            }

            val uri = FileProvider.createViewIntent(requireContext(), output)

            val activities = FSM.applicationInstance
                .packageManager
                .queryIntentActivities(uri, PackageManager.GET_RESOLVED_FILTER)

            if (activities.isEmpty() &&
                !output.name.lowercase(Locale.getDefault()).endsWith("apk")
            ) {
                val error = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.note_info_no_supported_applications_found_to_open,
                )
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                return
            }

            val finalIntent = FileProvider.createChooserIntent(uri, output.name)

            FSM.applicationInstance.startActivity(finalIntent)
        } catch (e: Exception) {
            val error = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.note_info_no_supported_applications_found_to_open,
            )
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds the four-option menu for an attachment row, in the order Save, Preview, Delete,
     * Details. The menu icon takes its selected look while the popup is open and is reset on
     * dismiss.
     */
    fun showAttachmentOptionsMenu(
        note: Note,
        attachmentHolder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder,
        attachment: NoteAttachment,
        position: Int,
    ) {
        try {
            attachmentHolder.binding.attachMenu.setImageDrawable(
                ResourcesCompat.getDrawable(
                    requireActivity().resources,
                    R.drawable.menu_selected_icon,
                    null,
                ),
            )

            val popup = ListPopupWindow(requireActivity())
            popup.setWidth(400)
            val popUpItems = arrayListOf<String>()
            popUpItems.add(
                StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_save),
            )
            popUpItems.add(
                StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_preview),
            )
            popUpItems.add(
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_action_delete,
                ),
            )
            popUpItems.add(
                StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_details),
            )
            // The clicked index pos picks the label; position is the note's row position, passed
            // on for Preview.
            popup.setOnItemClickListener { parent, view, pos, id ->
                onNoteActionSelected(
                    popUpItems,
                    this,
                    note,
                    attachment,
                    position,
                    popup,
                    parent,
                    view,
                    pos,
                    id,
                )
            }

            // Attach popup
            popup.setAnchorView(attachmentHolder.binding.attachMenu)
            popup.setDropDownGravity(Gravity.END)

            // Set adapter
            popup.setAdapter(
                ActionListAdapter(requireActivity(), popUpItems, R.layout.sheet_action_popup),
            )

            popup.setOnDismissListener { resetMenuIcon(attachmentHolder, this@NotesListFragment) }

            popup.show()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Given a touch event, a touch outside the search bar's visible rectangle clears its focus and
     * hides the keyboard. Nothing happens while the fragment is not attached.
     */
    fun handleTouchOutside(event: MotionEvent) {
        try {
            if (isAdded && getActivity() != null) {
                val outRect = Rect()
                binding?.searchLay?.getGlobalVisibleRect(outRect)
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    binding?.searchLay?.clearFocus()
                    binding?.swipeRefreshLayout?.let {
                        getActivity()?.let { itt -> with(KeyboardUtils) { itt.hideKeyboardFromView(it) } }
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Result of the Save picker launched in onNoteActionSelected, or of attachmentIntent: OK with
     * a Uri starts the download of viewModel.downloadedAttachment into it, OK without a Uri shows
     * a download error, and any other result, cancel included, shows the no-activity toast. OK
     * with no data does nothing.
     */
    fun handleActivityResult(result: ActivityResult) {
        try {
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    val uri: Uri? = it.data
                    if (uri == null) {
                        Toast.makeText(
                            activity,
                            StringUtils.getStringValue(
                                FSM.applicationInstance,
                                R.string.common_info_download_failed,
                            ),
                            Toast.LENGTH_LONG,
                        ).show()
                    } else {
                        downloadAttachment(viewModel!!.downloadedAttachment, uri)
                    }
                }
            } else {
                Toast.makeText(
                    activity,
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.note_info_no_activity_found,
                    ),
                    Toast.LENGTH_LONG,
                ).show()
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * noteSelection hands the note to NoteDetailFragment, which gets the parent module, parent id
     * and row position as arguments; the page replaces detail_page and Back returns here.
     */
    fun openNoteDetail(position: Int, note: Note) {
        try {
            viewModel!!.noteSelection.value = note
            val bundle = Bundle()
            bundle.putString("Module", viewModel!!.parentModule)
            bundle.putString("id", viewModel!!.parentId)
            bundle.putInt("position", position)
            val fragment = NoteDetailFragment()
            fragment.arguments = bundle
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            // Apply custom animation to enter and exit
            transaction.setCustomAnimations(
                R.anim.slide_from_right,
                R.anim.slide_to_left,
                R.anim.slide_from_left,
                R.anim.slide_to_right,
            )
                .replace(R.id.detail_page, fragment)
                .addToBackStack(null)
                .commit()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Builds the filters once and caches them in noteDetail; later calls return the cache, and
     * when filterApplied is false every filter's selection is reset first. initFilterView passes
     * parentActive here, so an inactive parent clears cached selections, while null keeps them.
     */
    private suspend fun getNotesSearchFilters(
        parentModule: String,
        filterApplied: Boolean?,
    ): SearchFilters {
        return noteDetail?.apply { if (filterApplied == false) this.forEach { it.resetSelection() } }
            ?: run {
                getSearchFilterByModule(parentModule, "Notes")
                    .apply { noteDetail = this }
            }
    }



    /**
     * Starts the attachment upload service for one note and returns whether it was started. It
     * refuses with a toast while a sync runs or when the network is known to be down; a null
     * online state is let through. An inactive user gets false with no message.
     */
    fun uploadNoteAttachment(noteId: String): Boolean {
        try {
            if(MediaTypeChecker.isSyncInProgress(requireActivity())) {
                Toast.makeText(context, R.string.note_info_note_sync_already, Toast.LENGTH_SHORT).show()
                return false
            }
            else if (FSM.getGlobalViewModel().online.value != null && false == FSM.getGlobalViewModel().online.value) {
                Toast.makeText(context,R.string.offline_info_no_internet_connection,Toast.LENGTH_SHORT).show()
                return false
            }
            if (!ApplicationUtil.isUserInactive) {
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


    /**
     * Closes whatever dialog is in the shared alertDialog slot, which may belong to another
     * instance of this fragment.
     */
    fun dismissLoadingDialog() {
        try {
            LoadingDialogs.dismissDialog(alertDialog)
        } catch (e: java.lang.Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }


    /**
     * Runs the attachment status lookup on a new thread; fileId is the note id and fileName the
     * attachment id, in the order showUploading passes them.
     */
    private fun startBackgroundTask(holder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder, fileId: String, fileName: String) {
        try {
            Thread { loadAttachmentAsync(fileName, this@NotesListFragment, holder, fileId) }.start()
        }
        catch (e: java.lang.Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }


    /**
     * Report mode and inactive users get no search; otherwise the cached or newly built filters
     * configure the search bar.
     */
    private suspend fun initFilterView() {
        try {
            if (isReportMode || ApplicationUtil.isUserInactive) {
                runOnUi(this@NotesListFragment) {
                    hideSearchViews(this@NotesListFragment)
                }
                return
            }
            // viewModel?.parentModule!! throws for a null module; the catch logs it and the search
            // stays hidden.
            val searchFilterList = getNotesSearchFilters(viewModel?.parentModule!!, viewModel?.parentActive)
            if (searchFilterList != null) {
                runOnUi(this@NotesListFragment) {
                    configureSearchView(this@NotesListFragment, searchFilterList)
                }
            }
        } catch (ex: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(ex)
        }
    }

    /**
     * Asks for delete confirmation; on yes a progress dialog that ignores outside taps opens and
     * the delete starts. The second argument is passed on as the note id.
     */
    fun promptAndAttach(fileId: NoteAttachment, fileName: String) {
        DialogUtil.showDeleteDialog(
            requireActivity(),
            StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_attachments),
            object : DialogUtil.Callback<Boolean> {
                override fun onResult(result: Boolean) {
                    if (result) {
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


     /**
      * Hands the download to AttachmentDownloadService as a foreground service, with the file
      * name, attachment id, file id and target Uri as a string.
      */
     private fun downloadAttachment(noteAttachment: NoteAttachment,buri: Uri) {
        try
        {
            val intent = Intent(FSM.getApplicationInstance(), AttachmentDownloadService::class.java)
            intent.putExtra("fileName", noteAttachment.fileName)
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

    /**
     * Shows the no-matches state: the help text is hidden and the heading replaced, while the
     * search bar stays visible.
     */
    private fun showSearchEmptyState() {
        try {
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
        // A pager can add this instance again after onDestroy shut its executor down
        if (executor.isShutdown) executor = Executors.newSingleThreadExecutor()
        // Arguments are read before initViewModels, which branches on module and mode.
        try {
            if (arguments != null) {
                module = requireArguments().getString("module")
                parentId = requireArguments().getString("id")
                currentFilter = requireArguments().getString("name")
                mode = requireArguments().getString("type", "")
                if (isReportMode) {
                    compressedRatio = requireArguments().getString("compressedRatio")
                }
            }
            initViewModels()
            // The parent identity goes into the activity-scoped view model before loadNotes runs
            // below.
            viewModel!!.parentId = parentId
            viewModel!!.parentName = currentFilter
            viewModel!!.parentModule = module
            // Load the notes only when the view model holds none yet
            if (viewModel!!.notes.value == null) {
                viewModel!!.loadNotes()
            }
            // Registration happens in onCreate, as the Activity Result API requires it before the
            // fragment is started.
            intentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                onActivityResultReceived(it)
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Builds the view: the skeleton overlay and shimmer show until the first result, report mode
     * copies the report's attachments in and registers its back handling, and the adapter gets
     * both listeners.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        try {
            binding = NotesListBinding.inflate(inflater, container, false)
            loadingHelper = SkeletonFactory.bind(binding!!.notesListPage).load(R.layout.layout_notes_skeleton).show()
            binding!!.recyclerSkeleton.startShimmerAnimation()
            if(isReportMode){
                syncAttachmentsToViewModel()
                registerBackPressCallback()
            }
            val context = context
            if (context != null) {
                val dividerItemDecoration = SpacingItemDecoration(context)
                binding!!.notesContainer.addItemDecoration(dividerItemDecoration)
            }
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
        return binding!!.root
    }

    /**
     * Closes the note menu and the shared loading dialog with the view, and clears the shared
     * slot, so the next instance starts without a dialog reference.
     */
    override fun onDestroyView() {
        actionMenu?.let { menu ->
            if (menu.isShowing()) {
                menu.dismiss()
            }
        }
        dismissLoadingDialog()
        alertDialog = null
        super.onDestroyView()
    }

    /**
     * Stops the executor from taking new pin tasks; tasks already queued still run.
     */
    override fun onDestroy() {
        executor.shutdown()
        super.onDestroy()
    }


    /**
     * Report mode: offers Add for an attachment whose extension, passed as fileName, is in the
     * allowed list and whose id is not selected yet. The chosen option goes to
     * onAttachmentOptionSelected with fileId as the source.
     */
    private fun showAttachActionMenu(
        holder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder,
        fileId: String, noteAttachment: NoteAttachment,
        fileName: String)
    {
        try {
            if (!MediaTypeChecker.getAllowedExtensions().contains(fileName)) {
                Toast.makeText(
                    context,
                    R.string.report_info_attach_not_supported,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            var attachmentList =
              viewModel!!.attachmentsByName.value as LinkedHashMap<String, NoteAttachment>?
            if (attachmentList!=null && attachmentList!!.containsKey(noteAttachment.id.toString()))
            {
                Toast.makeText(
                    context, R.string.report_info_attach_already_added,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            holder.binding.attachMenu.setImageDrawable(
                ResourcesCompat.getDrawable(
                    requireActivity()
                        .resources, R.drawable.menu_selected_icon, null
                )
            )

            val menu = ListPopupWindow(requireActivity())
            menu.setWidth(300)
            val dataList = ArrayList<String>()
            dataList.add(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_add))
            // The map captured here is the one read when the menu opened, and it is passed on to
            // onAttachmentOptionSelected.
            menu.setOnItemClickListener { adapterView: AdapterView<*>?, view: View?, position: Int, id: Long -> onAttachmentOptionSelected(menu, attachmentList, noteAttachment, fileId, adapterView, view, position, id) }
            menu.setAnchorView(holder.binding.root)
            menu.setDropDownGravity(Gravity.END)
            menu.setAdapter(ActionListAdapter(requireActivity(), dataList, R.layout.sheet_action_popup))
            menu.setOnDismissListener { resetMenuIcon(holder) }
            menu.show()
        } catch (ex: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(ex)
        }
    }

    /**
     * Starts the upload service for a note only when online is exactly true and no sync runs;
     * otherwise it returns silently. The intent carries the view model's module and parent id.
     */
    private fun startNoteUpload( activity: Activity ,module: String?, parentId: String?, noteId: String?)
    {
        try
        {
            val globalViewModel = FSM.getGlobalViewModel()
            if (globalViewModel.online.value != java.lang.Boolean.TRUE) {
                return
            }
            if (!MediaTypeChecker.isSyncInProgress(activity)) {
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

    /**
     * Observers are attached before updateViewState, so a load it starts is delivered to
     * updateNotes; toolbar setup in report mode also draws any selection already present.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.swipeRefreshLayout?.setOnRefreshListener {
            refreshNotes()
        }

        // Observe view model data
        observeData()

        // Set up the toolbar in report mode

        if(isReportMode){
            setupToolbar()
        }

        updateViewState()
        // The filters are fetched on the IO dispatcher, so initFilterView posts every view change
        // back through runOnUi.
        lifecycleScope.launch(Dispatchers.IO) { initFilterView() }
    }


    /**
     * Moves the first pinned note into the pinned card and returns the list without pinned notes;
     * with none pinned, the card hides and the list comes back unchanged. The pin icon toggles the
     * pin, the card opens the note. Example: notes A, B pinned, C give a card for B and the list
     * A, C.
     */
    fun bindNoteList(noteList: ArrayList<Note>?): ArrayList<Note>? {
        try {
            val note = noteList?.firstOrNull { it.isPinned() }
            if (note != null) {
                binding?.pinnedNoteLay?.visibility = View.VISIBLE
                binding?.pinNote?.setOnClickListener { view -> onNoteStateClicked(note, view) }
                binding?.pinnedNoteLay?.setOnClickListener { view -> onNoteClicked(note, view) }
                // The card title falls back to the content when the title is empty; with both
                // empty the earlier text stays.
                if (note.title.isNullOrEmpty()) {
                    if (!note.content.isNullOrEmpty()) binding?.pinnedNoteTitle?.text = note.content
                } else {
                    binding?.pinnedNoteTitle?.text = note.title
                }
                val drawable = DataFormatter.getOwnerAvatarRounded("" + note.owner.id)
                if (drawable != null) {
                    binding?.pinnedNoteImg?.setImageDrawable(drawable)
                } else binding?.pinnedNoteImg?.setImageDrawable(ContextCompat.getDrawable(FSM.getApplicationInstance(), R.drawable.no_user_img))

                // The pinned note is shown in its own card, so it leaves the list
                noteList!!.removeIf { notes: Note -> isPinnedNote(notes) }
                return noteList
            }
            binding?.pinnedNoteLay?.visibility = View.GONE
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
        return noteList
    }

    /**
     * Applies a sync event to the visible rows. SyncCompleted reloads the whole list. Otherwise an
     * event with an attachment id updates that attachment's badge, and one without updates the
     * note's badge; Failed also marks every unsynced attachment of the note for retry. Rows not
     * laid out are not touched.
     */
    fun onNoteSyncEvent(event: MediaTypeChecker.NoteEvent) {
        try {
            if (event.type == MediaTypeChecker.NoteEventType.SyncCompleted) {
                mainHandler.post { reloadNotes3() }
                return
            }
            if (notesAdapter != null) {
                val noteHolder = binding!!.notesContainer.findViewHolderForAdapterPosition(notesAdapter!!.findPositionById(event.noteId)) as NotesListAdapter.NoteViewHolder?
                if (noteHolder != null) {
                    if (event.attachmentId.length > 0) {
                        val attachmentsAdapter = noteHolder.binding.attachmentFlex.adapter as NotesListAdapter.AttachmentsAdapter?
                        if (attachmentsAdapter != null) {
                            val attachmentHolder = noteHolder.binding.attachmentFlex.findViewHolderForAdapterPosition(attachmentsAdapter.findAttachmentPosition(event.attachmentId))
                            if (attachmentHolder is NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder) {
                                when (event.type) {
                                    MediaTypeChecker.NoteEventType.Started -> {
                                        NotesListAdapter.AttachmentsAdapter.showFailedState(attachmentHolder)
                                        notesAdapter!!.showSyncingStatus(noteHolder)
                                    }
                                    MediaTypeChecker.NoteEventType.Completed -> NotesListAdapter.AttachmentsAdapter.showSyncingState(attachmentHolder)
                                    MediaTypeChecker.NoteEventType.Failed -> {
                                        NotesListAdapter.AttachmentsAdapter.showRetryState(attachmentHolder)
                                        notesAdapter!!.showRetryStatus(noteHolder)
                                    }
                                    MediaTypeChecker.NoteEventType.SyncCompleted -> mainHandler.post { reloadAllNotes() }
                                }
                            }
                        }
                    } else {
                        if (event.type == MediaTypeChecker.NoteEventType.Started) {
                            notesAdapter!!.showSyncingStatus(noteHolder)
                            return
                        }
                        if (event.type == MediaTypeChecker.NoteEventType.Completed) {
                            noteHolder.binding.syncStatus.visibility = View.GONE
                            notesAdapter!!.updateNoteSync(event.noteId, event)
                            return
                        }
                        if (event.type == MediaTypeChecker.NoteEventType.Failed) {
                            notesAdapter!!.showRetryStatus(noteHolder)
                            val attachmentsAdapter = noteHolder.binding.attachmentFlex.adapter as NotesListAdapter.AttachmentsAdapter?
                            if (attachmentsAdapter != null) {
                                // Every attachment that did not reach the server is marked as failed too
                                for (i in 0 until attachmentsAdapter.itemCount) {
                                    val attachment = attachmentsAdapter.attachments?.get(i)
                                    if (attachment != null && attachment.isNotSynced) {
                                        val attachmentHolder = noteHolder.binding.attachmentFlex.findViewHolderForAdapterPosition(i)
                                        if (attachmentHolder is NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder) {
                                            NotesListAdapter.AttachmentsAdapter.showRetryState(attachmentHolder)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Opens the note detail after a read-permission check; an unsynced note is opened without the
     * check when the user is inactive.
     */
    fun openNote(note: Note) {
        try {
            if (note.isNotSynced && ApplicationUtil.isUserInactive) {
                openNoteDetail(notesAdapter!!.findPositionById("" + note.id), note)
                return
            }
            if (PermissionUtils.isReadPermitted(note)) {
                openNoteDetail(notesAdapter!!.findPositionById("" + note.id), note)
            } else {
                Toast.makeText(context, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * When no sync runs, the local attachment is deleted on a new thread and removed from the note
     * on the main thread; otherwise a toast is shown.
     */
    fun syncNote(attachment: NoteAttachment, note: Note) {
        try {
            if (MediaTypeChecker.isSyncInProgress(requireActivity())) {
                Toast.makeText(
                    context,
                    R.string.note_info_note_sync_already,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Thread { deleteLocalAttachment(attachment, note) }.start()
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Report mode only: the toolbar becomes the activity's action bar with an up arrow, Add is
     * hidden for an inactive user, and an existing selection is drawn at once. The cast fails if
     * the host is not an AppCompatActivity, ending in the catch.
     */
    fun setupToolbar() {
        try {
            val toolbar = binding!!.notesToolbar
            toolbar.setVisibility(View.VISIBLE)
            if (activity != null) {
                val appCompatActivity = activity as AppCompatActivity?
                appCompatActivity!!.setSupportActionBar(binding!!.notesToolbar)
                val actionBar = appCompatActivity.getSupportActionBar()
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true)
                }
            }
            if (ApplicationUtil.isUserInactive) {
                binding!!.addNotes.visibility = View.GONE
            } else {
                binding!!.addNotes.visibility = View.VISIBLE
            }
            binding!!.notesToolbar.setNavigationOnClickListener { view -> onBackClick(view) }
            val attachmentsLiveMap = viewModel!!.attachmentsByName.value
            if (attachmentsLiveMap != null) {
                showAttachments(attachmentsLiveMap)
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }


}

/**
 * Adapts a lambda taking a nullable value to Observer and skips null values, so a LiveData set
 * back to null after handling never reaches its handler.
 */
class NotesListObserverWrapper<T>(private val observerFun: (T?) -> Unit) : Observer<T> {

    override fun onChanged(t: T) {
        t?.run {
            observerFun(this)
        }
    }

}
