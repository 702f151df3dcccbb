package com.zoho.platform.fsm.detailpage.notes

import app.analytics3.ZennonixTracker
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import app.attachments2.NoteViewModel
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.application.FileProvider
import com.zoho.platform.fsm.servicereports.create.CreateReportViewModel
import app.employees.UserDetailViewModel
import app.modules.list.EmptyStateView
import app.filter.AttachmentUploader
import java.util.concurrent.ExecutorService
import app.notes.ApplicationUtil
import app.notes.LoadingDialogs
import app.notes.Note
import app.notes.NoteAttachment
import app.offline.sync.OfflineModeHelper
import org.json.JSONObject
import popup.ActionMenu
import records.RecordUtils
import searchfilter.SearchFilterList2
import app.servicereport.ReportDetailViewModel
import app.ui.binding2.NotesListBinding

/**
 * Fragment to display a list of notes or attachments for a given record
 */
class NotesListFragment : Fragment() {

    private var viewModel: NoteViewModel? = null
    private var mode: String = ""
    private var binding: NotesListBinding? = null
    private var notesAdapter: NotesListAdapter? = null
    private var noteDetail: SearchFilterList2? = null
    private var actionMenu: ActionMenu? = null
    private var loadingHelper: AttachmentUploader? = null
    private var parentId: String? = null
    private var parentName: String? = null
    private var usersViewModel: UserDetailViewModel? = null
    private var attachmentUploader: ReportDetailViewModel? = null
    private var mainHandler = Handler(Looper.getMainLooper())
    private lateinit var executor: ExecutorService
    private var reportEditor: CreateReportViewModel? = null
    private var progressDialog: ProgressDialog? = null
    private var selectedAttachment: NoteAttachment? = null
    private lateinit var adapterListener: NotesListAdapter.AttachmentsAdapter.AttachmentClickListener
    private lateinit var itemListener: NotesListAdapter.NoteClickListener
    private var currentFilter: String? = null
    private var intentLauncher: ActivityResultLauncher<Intent>? = null
    private fun showInternalError() {
        // Any failure here, including a null binding or loadingHelper, is logged instead of
        // thrown.
        try {
            binding!!.recyclerSkeleton.hide()
            loadingHelper!!.stopLoading()
            EmptyStateView(
                "Notes", binding?.emptyListView!!,
                "InternalError",
                requireActivity()
            ).setRetryListener(object : EmptyStateView.RetryListener {
                override fun onRetry() {
                    // The refresh indicator is turned on before reloading, and the error views
                    // turn it off again.
                    binding?.swipeRefreshLayout?.isRefreshing = true
                    reloadNotes()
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

    private fun showLoadingDialog() {
        try {
            // Dismisses the previous loading dialog first. Otherwise its reference would be
            // overwritten and it could stay on screen.
            dismissLoadingDialog()
            alertDialog = LoadingDialogs.showLoadingDialog(
                context, layoutInflater, StringUtils.getStringValue(
                    FSM.instance, R.string.common_info_loading
                )
            )
            if (alertDialog != null) {
                // This loading dialog can be cancelled by the user, unlike the one shown for view
                // model messages.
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
        try {
            EmptyStateView(
                "Notes", binding?.emptyListView!!,
                "NoNetwork",
                requireActivity()
            ).setRetryListener(object : EmptyStateView.RetryListener {
                override fun onRetry() {
                    binding?.swipeRefreshLayout?.isRefreshing = true
                    reloadNotes()
                }
            })
            binding!!.emptyListView.root.visibility = View.VISIBLE
            binding!!.notesContainer.visibility = View.GONE
            // Unlike the internal error state, this also hides the search and pinned-note areas.
            binding!!.searchLay.visibility = View.GONE
            binding!!.pinnedNoteLay.visibility = View.GONE
            loadingHelper!!.stopLoading()
            binding!!.recyclerSkeleton.hide()
            binding!!.swipeRefreshLayout.isRefreshing = false
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Displays Empty State View
     */
    private fun showEmptyState() {
        try {
            // The empty state gets no retry listener, unlike the error states.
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
        try {
            // Set from the response before the empty check, so it is updated even when there are
            // no notes.
            viewModel!!.parentActive = RecordUtils.isRecordActive(jsonResponse)
            val record = viewModel!!.notes.value
            // A null or empty list shows the empty state. Otherwise only the menu visibility is
            // refreshed.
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

    private fun onNotesLoaded(jsonResponse: JSONObject?) {
        // Null responses are ignored, leaving the current view unchanged.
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

    private fun onNavigationEvent(value: String?) {
        if (value != null) {
            openLink(requireActivity(), viewModel!!.parentModule, viewModel!!.parentId, value)
            // Null is passed back after opening the link. This handler ignores null, so the same
            // value is not opened twice.
            viewModel!!.navigationEvent.r(null)
        }
    }

    /**
     * Adds the picked attachment to the existing ones and uploads them,
     * unless the attachment limit is already reached
     */
    private fun onAttachmentOptionSelected(
        popup: ActionMenu,
        attachments: LinkedHashMap<String, NoteAttachment>?,
        attachment: NoteAttachment,
        source: String?,
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        try {
            popup.dismiss()
            // The limit is checked against existing attachments before adding. With a max of 5, 5
            // existing ones are rejected and 4 existing ones upload as 5. A null map counts as no
            // attachments.
            if (attachments != null && attachments.size >= NotesHelper.getMaxAttachmentCount()) {
                Toast.makeText(
                    context,
                    StringUtils.getStringValue(
                        FSM.instance,
                        R.string.note_info_attachments_limit_error, NotesHelper.getMaxAttachmentCount()
                    ), Toast.LENGTH_SHORT
                ).show()
                return
            }
            // Shown before the upload starts. Its dismissal is not handled in this method.
            showLoadingDialog()
            attachment.source = source
            selectedAttachment = attachment
            // The existing attachments go into a new map, so the passed map is left unchanged.
            // Entries are keyed by id string, so a picked attachment with an existing id replaces
            // that entry instead of adding one.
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

    private fun resetMenuIcon(holder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder) {
        holder.binding.menuIcon.setImageDrawable(
            ResourcesCompat.getDrawable(
                requireActivity().resources,
                R.drawable.menu_not_selected, null
            )
        )
    }

    private fun onAttachmentDeleted(result: String?) {
        if (result != null) {
            // A non-empty result counts as success and an empty one as failure. Only the failure
            // path dismisses the progress dialog here.
            if (result.length > 0) {
                Toast.makeText(context, R.string.note_info_attachment_delete_success, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, R.string.note_info_attachment_delete_error, Toast.LENGTH_SHORT).show()
                progressDialog?.dismiss()
            }
            // Null is passed back once the result is handled. This handler skips null.
            viewModel!!.attachmentDeleteResult.r(null)
        }
    }

    private fun onNoteDeleted(result: Int?) {
        if (result != null) {
            progressDialog?.dismiss()
            dismissLoadingDialog()
            // Only -2 counts as a failure; any other non-null value shows the success message.
            if (result != -2) {
                try {
                    Toast.makeText(context, R.string.note_info_note_delete_success, Toast.LENGTH_SHORT).show()
                    // Goes back only when the detail page holds a NoteDetailFragment, so the
                    // deleted note's detail does not stay open.
                    if (requireActivity().supportFragmentManager.findFragmentById(R.id.detail_page) is NoteDetailFragment) {
                        requireActivity().onBackPressed()
                    }
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
            } else {
                Toast.makeText(context, R.string.note_info_note_delete_error, Toast.LENGTH_SHORT).show()
            }
            // Null is passed back once the result is handled. This handler skips null.
            viewModel!!.noteDeleteResult.r(null)
        }
    }

    private fun onAttachmentDownloaded(success: Boolean?) {
        if (success != null) {
            if (success) {
                val attachment = viewModel!!.selectedAttachment
                if (attachment != null) {
                    // On success, the file is looked up in the cache by attachment id and file
                    // name.
                    val file = FileProvider.getCachedAttachmentFile(attachment.id.toString(), attachment.fileName)
                    openAttachmentFile(file)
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
            // Dismissed for both outcomes of the download.
            progressDialog?.dismiss()
            viewModel!!.attachmentDownloadResult.r(null)
        }
    }

    private fun onUsersLoaded(users: HashMap<String, ArrayList<String>>?) {
        if (users != null) {
            updateUserMap(users)
            // Report attachments are shown only in the two report modes, after the user map is
            // updated.
            if (mode == "Report Create" || mode == "Report Edit") {
                showReportAttachments(viewModel!!.reportAttachments.value)
            }
        }
    }

    private fun onNoteStateClicked(note: Note, view: View?) {
        // The offline check runs before the state update is queued. The update itself runs on the
        // executor, off the main thread.
        if (ApplicationUtil.isOffline()) {
            OfflineModeHelper.showOfflineAlert(requireActivity())
            return
        }
        executor.submit(Runnable { updateNoteState(note) })
    }

    private fun onNotesAction(action: NotesHelper.NotesAction?) {
        if (action != null) {
            handleNotesAction(action)
            // Null is passed back after handling. This handler skips null.
            FSM.sharedViewModel.notesAction.r(null)
        }
    }

    private fun updateNoteState(note: Note) {
        viewModel?.updateNoteState(note.id.toString(), NoteUpdateCallback(this))
    }

    private fun onLoadingMessage(message: String?) {
        if (message != null) {
            // Same replace-then-show order as showLoadingDialog, so only one loading dialog is
            // tracked.
            dismissLoadingDialog()
            alertDialog = LoadingDialogs.showLoadingDialog(
                requireActivity(),
                requireActivity().layoutInflater, message
            )
            if (alertDialog != null) {
                // Only outside touches are blocked; the back key can still cancel it.
                alertDialog!!.setCanceledOnTouchOutside(false)
            }
            // Null is passed back once the dialog is shown. This handler skips null.
            viewModel!!.loadingMessage.r(null)
        }
    }

    private fun onNoteClicked(note: Note, view: View?) {
        openNoteDetail(note)
    }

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
            showReportAttachments(attachments)
        }
    }

    private fun onOptionsClicked(view: View?) {
        showOptions()
    }

    /**
     * Opens the add note page inside the container of the current mode
     */
    private fun onAddNoteClicked(view: View?) {
        // Clears state left from an earlier note so the add page opens empty.
        viewModel!!.selectedNote = null
        viewModel!!.noteContent = null
        viewModel!!.noteAttachments = null
        viewModel!!.editedNote = null
        val bundle = Bundle()
        bundle.putString("type", mode)
        val containerId: Int
        // "Report Create" must match exactly, while "Report Edit" ignores case. Any other mode
        // gets container id 0.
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
        val fragment: Fragment = AddNoteFragment()
        fragment.arguments = bundle
        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_from_right, R.anim.slide_to_left,
                R.anim.slide_from_left, R.anim.slide_to_right
            )
            .y(containerId, fragment).addToBackStack(null).m()
    }

    companion object {
        /**
         * Held in the companion object, so one dialog reference is shared by every instance of
         * this fragment. Showing a new loading dialog first dismisses whatever this field holds.
         */
        private var alertDialog: AlertDialog? = null
    }
}
