package com.zoho.platform.fsm.detailpage.notes

import android.app.ProgressDialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.analytics3.ZennonixTracker
import app.attachments2.NoteViewModel
import app.datastore.LocalDataSourceImpl
import app.filter.AttachmentUploader
import app.notes.ApplicationUtil
import app.notes.IntentUtils
import app.notes.Pref
import app.offline.sync.OfflineModeHelper
import app.permissions.PermissionUtils
import app.valrarel.ValraRelFragment
import app.servicereport.ReportDetailViewModel
import app.ui.binding2.NotesListBinding
import garrotor.ContactsViewModel
import searchfilter.SearchFilterList2
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments
import com.zoho.platform.fsm.data.model.offline.source.main.NotesOffline
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import estimate.detail.EstimateDetailViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.ExecutorService
import common.Attachment2
import app.notes.Note
import menu.ActionMenu

class NotesListFragment : Fragment() {

    private var progressDialog: ProgressDialog? = null
    private var viewModel: NoteViewModel? = null
    private var contactsViewModel : ContactsViewModel? = null
    private var ralriLorViewModel : RalriLorViewModel? = null
    private var estimatesViewModel : EstimateDetailViewModel? = null
    private var loadingHelper: AttachmentUploader? = null
    private var attachmentUploader: ReportDetailViewModel? = null
    private var compressedRatio: String? = null
    private var intentLauncher: ActivityResultLauncher<Intent>? = null
    private var binding: NotesListBinding? = null
    private var notesAdapter: NotesListAdapter? = null
    private var mainHandler = Handler(Looper.getMainLooper())
    private lateinit var executor: ExecutorService

    companion object Refresh {

        private fun reloadNotes(fragment: NotesListFragment) {
            fragment.viewModel?.loadNotes()
        }

        private fun resetMenuIcon(holder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder, fragment: NotesListFragment) {
            holder.binding.menuIcon.setImageDrawable(
                ResourcesCompat.getDrawable(
                    fragment.requireActivity().resources, R.drawable.menu_not_selected, null))
        }

        private fun removeSelectedNote( actionMenu: ActionMenu, fragment: NotesListFragment , s: String,  parent: AdapterView<*>?, view: View?, position: Int, id: Long ) {
            try {
                // Reassigning the mutated value makes the LiveData notify observers; removing in
                // place alone does not.
                actionMenu.dismiss(); val attachmentsByName = fragment.viewModel!!.attachmentsByName.value; attachmentsByName?.remove(s); fragment.viewModel!!.attachmentsByName.value = attachmentsByName
            } catch (ex: Exception) { ZennonixTracker.ERROR_LOGGER.e(ex) }
        }

        private fun handleAttachmentSyncStatus( noteAttach: NotesAttachments?, fragment: NotesListFragment, holder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder, noteId: String? ) {
            try {
                if (noteAttach != null) { val status = noteAttach.syncStatus
                    // Status 2 shows syncing only while the network is up. Status 3 reads the
                    // parent note on a new thread to choose the state. Status 4 shows failed with
                    // network and pending without. Any other status shows pending, and a missing
                    // attachment record hides the indicator.
                    if (status == 2 && AttachmentFileUtils.isNetworkAvailable(fragment.requireActivity())) NotesListAdapter.AttachmentsAdapter.showSyncingState(holder)
                    else if (status == 3) { Thread { fetchOfflineNoteAsync(noteId, fragment, holder) }.start()
                    } else if (status == 4) { if (AttachmentFileUtils.isNetworkAvailable(fragment.requireActivity())) NotesListAdapter.AttachmentsAdapter.showSyncFailedState(holder)
                        else NotesListAdapter.AttachmentsAdapter.showPendingState(holder)
                    } else NotesListAdapter.AttachmentsAdapter.showPendingState(holder)
                } else NotesListAdapter.AttachmentsAdapter.hideSyncState(holder)
            } catch (ex: Exception) { ZennonixTracker.ERROR_LOGGER.e(ex) }
        }

        private fun onNoteActionSelected( noteIds: ArrayList<String>, fragment: NotesListFragment, element: Note, attachment: Attachment2,position: Int,  actionMenu: ActionMenu, parent: AdapterView<*>?, view: View?, index: Int, id: Long ) {
            try {
                val selectedAction = noteIds[index]; val app = FSM.applicationInstance
                // Actions are matched by their localized label, ignoring case, so `noteIds` holds
                // display labels rather than ids.
                if (selectedAction.equals(StringUtils.getStringValue(app, R.string.common_action_save), ignoreCase = true)) {
                    if (ApplicationUtil.isUserInactive()) OfflineModeHelper.showOfflineNotSupported(fragment.requireActivity())
                    else if (PermissionUtils.isReadPermitted(element)) { val fileName = attachment.getFileName(); val intent = IntentUtils.createDocumentIntent(fileName)
                        // If no app can handle the create-document intent, a toast is shown and
                        // nothing is launched.
                        if (fragment.activity != null && intent.resolveActivity(fragment.requireActivity().packageManager) == null) Toast.makeText(fragment.activity, StringUtils.getStringValue(app, R.string.note_info_no_activity_found), Toast.LENGTH_LONG).show()
                        else { fragment.viewModel!!.setSelectedNote(element); fragment.viewModel!!.setDownloadedAttachment(attachment); fragment.intentLauncher!!.launch(intent) }
                    } else Toast.makeText(fragment.context, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show()
                } else if (selectedAction.equals(StringUtils.getStringValue(app, R.string.common_action_delete), ignoreCase = true)) {
                    try { if (PermissionUtils.isDeleteAllowedForActions(attachment)) fragment.promptAndAttach(attachment, element.id.toString())
                    else Toast.makeText(fragment.context, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show()
                    } catch (ex: Exception) { ZennonixTracker.ERROR_LOGGER.e(ex) }
                } else if (selectedAction.equals(StringUtils.getStringValue(app, R.string.common_action_preview), ignoreCase = true))
                    NoteDetailFragment.openDetail(false, element, position, attachment, fragment.requireActivity(), fragment.viewModel)
                else if (selectedAction.equals(StringUtils.getStringValue(app, R.string.common_action_details), ignoreCase = true))
                    DetailsBottomDialog(fragment.requireActivity(), true).showFileAttachment(attachment, element)
                // The menu is dismissed after any branch, but not when an exception is thrown
                // first.
                actionMenu.dismiss()
            } catch (ex: Exception) { ZennonixTracker.ERROR_LOGGER.e(ex) }
        }

        private fun loadAttachmentAsync( attachmentId: String, fragment: NotesListFragment, holder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder, noteId: String ) {
            val noteAttach = LocalDataSourceImpl.getNoteAttachmentById(attachmentId)
            // The lookup result is posted to the main looper so the row's views are only touched
            // on the main thread.
            fragment.mainHandler.post { handleAttachmentSyncStatus(noteAttach, fragment, holder, noteId) }
        }

        private fun fetchOfflineNoteAsync(noteId: String?, fragment: NotesListFragment, holder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder) {
            val offlineNote = LocalDataSourceImpl.getNoteById(noteId)
            // Same rule: the database read happens on the calling thread and only the view update
            // runs on the UI thread.
            fragment.requireActivity().runOnUiThread { updateOfflineStatus(offlineNote, holder) }
        }

        private fun updateOfflineStatus(offlineNote: NotesOffline?, holder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder) {
            // The attachment indicator is hidden only when the parent note's status is 2 or 3. A
            // missing note or any other status shows pending.
            if (offlineNote != null && (offlineNote.syncStatus == 2 || offlineNote.syncStatus == 3)) {
                NotesListAdapter.AttachmentsAdapter.hideSyncState(holder)
            } else {
                NotesListAdapter.AttachmentsAdapter.showPendingState(holder)
            }
        }

        private fun configureSearchView(fragment: NotesListFragment, filterList: SearchFilterList2) {
            fragment.binding?.searchLay?.setSearchFilters(filterList)
            fragment.binding?.searchLay?.isDisableSearch = false
            fragment.binding?.searchLay?.setSearchHints(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_note_search_hint_type_3_letters))
            // This matches the hint asking for at least 3 letters.
            fragment.binding?.searchLay?.minSearchCharacter = 3
            fragment.binding?.searchLay?.setPerformFilter { apiNameVsValue, query -> onSearchFilter(fragment, apiNameVsValue, query) }
            fragment.binding?.searchLay?.visibility = View.GONE
        }

        private fun onSearchFilter(fragment: NotesListFragment, apiNameVsValue: Map<*, *>, query: String) {
            // Pending loading is cancelled and the skeleton is shown before the search starts.
            fragment.loadingHelper?.cancel(); fragment.binding?.selectedImages?.visibility = View.GONE; fragment.binding!!.recyclerSkeleton.show()
            // Posting lets the skeleton draw before the search call runs.
            fragment.mainHandler.post { applySearchFilter(fragment, apiNameVsValue, query) }
        }

        private fun applySearchFilter(fragment: NotesListFragment, apiNameVsValue: Map<*, *>, query: String) {
            fragment.viewModel?.searchNotes(apiNameVsValue, query)
        }

        private fun hideSearchViews(fragment: NotesListFragment) {
            fragment.binding?.searchLay?.visibility = View.GONE; fragment.binding?.searchLayNested?.visibility = View.GONE
        }

        private fun notifyAdapterItemChanged(adapter: NotesListAdapter.AttachmentsAdapter, position: Int) {
            adapter.notifyItemChanged(position)
        }

        // Refreshes the attachment rows of every listed section on the main thread
        fun updateSectionsAsync(sectionItems: HashMap<String, ArrayList<String>>?, fragment: NotesListFragment) {

            try {
                if (sectionItems == null || fragment.notesAdapter == null) {
                    return
                }

                sectionItems.forEach { (sectionId, attachmentIds) ->
                    try {
                        val sectionPosition = fragment.notesAdapter!!.findPositionById(sectionId)
                        // This returns null for rows not currently laid out, so off-screen
                        // sections are skipped and refresh when rebound.
                        val sectionHolder = fragment.binding!!.notesContainer.findViewHolderForAdapterPosition(sectionPosition) as NotesListAdapter.NoteViewHolder?

                        if (sectionHolder != null) {

                            val attachmentsAdapter = sectionHolder.binding.recyclerView.adapter as NotesListAdapter.AttachmentsAdapter?

                            if (attachmentsAdapter != null) {

                                // Update ALL attachments in this section
                                val totalItems = attachmentsAdapter.itemCount
                                for (index in 0 until totalItems) {
                                    val attachment = attachmentsAdapter.attachments2?.get(index)
                                    // Entries whose `count` flag is set are never redrawn here.
                                    if (attachment != null && !attachment.count) {
                                        val humanUiPosition = index
                                        // notifyItemChanged is posted to the main handler because
                                        // this method runs on the executor thread.
                                        fragment.mainHandler.post { notifyAdapterItemChanged(attachmentsAdapter, humanUiPosition) }
                                    }
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        ZennonixTracker.ERROR_LOGGER.e(ex)
                    }
                }
            } catch (ex: Exception){
                ZennonixTracker.ERROR_LOGGER.e(ex)
            }
        }

        private fun runOnUi(fragment: NotesListFragment, block: () -> Unit) {
            // lifecycleScope cancels the block if the fragment is destroyed before it runs.
            fragment.lifecycleScope.launch(Dispatchers.Main) { block() }
        }

    }




    private fun registerBackPressCallback() {
        // Tied to viewLifecycleOwner so the callback is removed when this view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this.viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The selection is cleared, then one entry is popped. Under a
                    // ValraRelFragment with a non-empty upload map it stops there; otherwise a
                    // second entry is popped.
                    try { viewModel?.attachmentsByName?.value = null; parentFragmentManager.popBackStack()
                        val fragment = requireActivity().supportFragmentManager.findFragmentById(R.id.new_report_page)
                        if (fragment is ValraRelFragment) { if (attachmentUploader!!.attachmentMapLiveData.value != null && attachmentUploader!!.attachmentMapLiveData.value!!.isNotEmpty()) return
                            else parentFragmentManager.popBackStack() }
                    } catch (ex: Exception) { ZennonixTracker.ERROR_LOGGER.e(ex) } }
            })
    }

    private fun updateViewState(){
        try {
            // Outside report mode, the report toolbar, add, select, divider, save and search
            // controls are all hidden.
            if (!isReportMode()) {
                binding!!.notesToolbar.visibility = View.GONE; binding!!.addNotes.visibility = View.GONE
                binding!!.reportSelectedAttach.visibility = View.GONE; binding!!.divider.visibility = View.GONE
                binding!!.saveAttach.visibility = View.GONE
                binding?.searchLay?.visibility = View.GONE
            }

            val notes: ArrayList<Note>? = viewModel!!.notes.value

            if (notes== null){
                // `!= true` treats an unknown connectivity value as offline. In offline mode
                // loading goes ahead regardless.
                if (!Pref.isOfflineMode() && FSM.appViewModel.isInternetAvailable.value != true) {
                // With no cached notes and no connection, the no-network state is shown and the
                // spinner is stopped before returning.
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

    private fun refreshNotes() {
        try {
            // Same connectivity rule as updateViewState; the spinner is stopped so it does not
            // stay visible.
            if (!Pref.isOfflineMode() && FSM.appViewModel.isInternetAvailable.value != true) {
                binding?.swipeRefreshLayout?.isRefreshing = false
                return
            }
            val fragment = this
            mainHandler.post { reloadNotes(fragment) }
        } catch (ex: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(ex)
        }
    }

    private fun saveSelectedAttachments() {
        try {
            val selectedAttachments = viewModel?.attachmentsByName?.value
            // The selection must be handed to the uploader before the back press, because the back
            // callback sets `attachmentsByName` to null.
            attachmentUploader?.attachmentMapLiveData?.value = selectedAttachments
            requireActivity().onBackPressedDispatcher.onBackPressed()
        } catch (ex: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(ex)
        }
    }

    private fun refreshAttachmentSections(sectionItems: HashMap<String, ArrayList<String>>) {
        val fragment = this
        // `executor` is lateinit, so this throws if it has not been assigned before a refresh is
        // requested.
        executor.submit(Runnable { updateSectionsAsync(sectionItems, fragment) })
    }
}
