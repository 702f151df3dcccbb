package com.zoho.platform.fsm.detailpage.notes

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
import app.activityresult.a_2
import app.activityresult.i_2
import java.util.concurrent.Executors
import app.analytics3.ZennonixTracker
import menu.ActionMenu
import app.notes.Note
import app.notes.NoteAttachment
import app.attachments2.NoteViewModel
import app.permissions.PermissionUtils
import app.products.ProductDetailViewModel
import garrotor.ContactsViewModel
import app.garrotor.GarroTorViewModel
import request.detail.fragment.RequestDetailViewModel
import results.RequestResult
import app.servicereport.ReportDetailViewModel
import app.filter.AttachmentUploader
import app.workorder.model.WorkOrderDetailViewModel

class NotesListFragment : Fragment() {
    // Copies the report's attachments into the note view model unless it already holds some.
    private fun syncAttachmentsToViewModel() {
        // Runs only while the view model has no attachments, so a later call never overwrites
        // attachments already added or removed there.
        try {
            val existingAttachments = viewModel?.attachmentsByName?.value
            if (existingAttachments != null && existingAttachments.isNotEmpty()) return
            // attachmentUploader is assigned only in the report modes of initViewModels. In other
            // modes this line throws, the exception is logged below, and the view model is left
            // unchanged.
            val uploaderMap = attachmentUploader!!.attachmentMapLiveData.value
            if (uploaderMap != null) {
                // LinkedHashMap.clone is a shallow copy: each map can gain or lose keys on its
                // own, but both share the same NoteAttachment objects. The cast is needed because
                // clone returns Any.
                viewModel!!.attachmentsByName.value = uploaderMap.clone() as LinkedHashMap<String, NoteAttachment>
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Every view model is taken from the activity's provider, so this fragment shares instances
     * with the hosting detail screen. parentActive set here decides isEditable for both listeners.
     */
    private fun initViewModels() {
        viewModel = ViewModelProvider(requireActivity())[NoteViewModel::class.java]
        // A null or unlisted module matches no branch, so parentActive keeps whatever value the
        // shared NoteViewModel already had.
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
                    PermissionUtils.isRecordActive(contactsViewModel!!.contactDetails.value)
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
                // Only these two exact strings count as report modes. In them notes stay editable
                // regardless of the appointment's own record state.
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
                    PermissionUtils.isRecordActive(usersViewModel!!.userJson.value)
            }
        }
    }

    companion object {
        /**
         * Held in the companion object, so one dialog reference is shared by every instance of
         * this fragment and outlives each of them.
         */
        private var alertDialog: AlertDialog? = null
    }

    private var progressDialog: ProgressDialog? = null
    private var viewModel: NoteViewModel? = null
    private var contactsViewModel: ContactsViewModel? = null
    private var accountsViewModel: CompanyDetailViewModel? = null
    private var workOrdersViewModel: WorkOrderDetailViewModel? = null
    private var ralriLorViewModel: RalriLorViewModel? = null
    private var productsViewModel: ProductDetailViewModel? = null
    private var assetsViewModel: AssetDetailViewModel? = null
    private var requestsViewModel: RequestDetailViewModel? = null
    private var estimatesViewModel: EstimateDetailViewModel? = null
    private var crewsViewModel: GarroTorViewModel? = null
    private var actionMenu: ActionMenu? = null

    private var loadingHelper: AttachmentUploader? = null
    private var usersViewModel: UserDetailViewModel? = null
    private var attachmentUploader: ReportDetailViewModel? = null
    private var reportEditor: CreateReportViewModel? = null
    private var compressedRatio: String? = null
    private var selectedAttachment: NoteAttachment? = null
    private var module: String? = null
    private var parentId: String? = null
    private var currentFilter: String? = null
    private var mode: String = ""

    private var intentLauncher: i_2<Intent?>? = null
    private var binding: NotesListBinding? = null
    private var notesAdapter: NotesListAdapter? = null
    private var requestResult: RequestResult? = null

    /**
     * Used to move work back onto the UI thread from background callers such as
     * deleteLocalAttachment.
     */
    private var mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single worker runs submitted tasks one at a time, in submission order.
     */
    private var executor = Executors.newSingleThreadExecutor()

    private val adapterListener: NotesListAdapter.AttachmentsAdapter.AttachmentClickListener =
        object : AttachmentClickListener {
            override val type: String
                get() = getNoteType()

            override fun isEditable(): Boolean {
                // Editable only when parentActive is exactly true. A null view model or unset flag
                // reads as not editable.
                return viewModel?.parentActive == true
            }

            override fun onAttachmentOpen(attachment: NoteAttachment, note: Note) {
                onItemSelected(attachment, note)
            }

            override fun onAttachmentTap(
                note: Note,
                attachmentHolder: AttachmentViewHolder,
                attachment: NoteAttachment,
                position: Int
            ) {
                showAttachmentActions(note, attachmentHolder, attachment, position)
            }

            override fun onNoteEdit(note: Note) {
                onOpenNoteCallback(note)
            }

            override fun onAttachmentSelectionChanged(
                attachmentHolder: AttachmentViewHolder,
                noteId: String,
                attachment: NoteAttachment,
                extension: String
            ) {
                onAttachmentAction(attachmentHolder, noteId, attachment, extension)
            }

            override fun showUploading(
                attachmentHolder: AttachmentViewHolder,
                noteId: String,
                attachId: String
            ) {
                onAttachmentDetailAction(attachmentHolder, noteId, attachId)
            }

            override fun isNoteSyncing(noteId: String): Boolean {
                return checkAttachmentExists(noteId)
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


            override fun onAttachmentRetry(
                attachmentHolder: AttachmentViewHolder,
                attachId: String
            ) {
                onAttachmentMenuAction(attachmentHolder, attachId)
            }
        }

    private val itemListener: NotesListAdapter.NoteClickListener = object : NoteClickListener {
        override val type: String
            get() = getNoteType()

        override fun isEditable(): Boolean {
            return viewModel?.parentActive == true
        }

        override fun onNoteClick(note: Note) {
            onOpenNoteCallback(note)
        }

        override fun showNoteMenu(position: Int, note: Note, menu: ImageView) {
            actionMenu =
                MediaTypeChecker.buildMenu(
                    position, menu, note, requireActivity(), viewModel,
                    R.drawable.menu_not_selected
                )
        }

        override fun isNoteSyncing(noteId: String): Boolean {
            return checkAttachmentExists(noteId)
        }

        // The highlight id lives in the activity-scoped view model, so it is still pending if the
        // adapter is rebuilt before the row is shown.
        override val pendingHighlightId: String?
            get() = viewModel?.highlightedRelatedId

        override fun onNoteHighlighted(position: Int) {
            binding?.notesContainer?.T1(position)
        }

        override fun setPendingHighlightId(highlightId: String) {
            viewModel?.highlightedRelatedId = highlightId
        }

        override fun getNoteAt(position: Int): Any? {
            return binding?.notesContainer?.findViewHolderForAdapterPosition(
                position
            )
        }

        override val userMentions: ArrayList<com.zoho.platform.fsm.data.model.entity.UserMentions>?
            get() = viewModel?.userMentions

    }

    // Deletes the stored attachment, then updates the note on the main thread.
    private fun deleteLocalAttachment(attachment: NoteAttachment, note: Note) {
        // The store deletion runs on the calling thread. Only the list update is posted, because
        // adapter notifications must run on the main thread.
        LocalDataSourceImpl.deleteAttachmentById(attachment.id.toString())
        mainHandler.post { removeAttachmentFromNote(note, attachment) }
    }

    private fun removeAttachmentFromNote(note: Note, attachment: NoteAttachment) {
        try {
            // Builds a new list rather than removing in place, and drops every entry with the same
            // id. Example: ids [a, b, a] with a deleted leave [b]. If no id matches, the new list
            // holds the same items.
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
                // indexOfNote returns -1 when the note is not shown. Then no row is redrawn, but
                // the refresh event below still fires.
                val position = notesAdapter!!.indexOfNote(note.id.toString())
                if (position != -1) {
                    notesAdapter!!.notifyItemChanged(position)
                }
            }
            // Fires even when the adapter is null, so observers of the view model still reload.
            viewModel?.notesRefreshEvent?.call()
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    private fun onBackClick(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onActivityResultReceived(result: a_2) {
        handleActivityResult(result)
    }

    private fun updateAttachmentState(attachment: NoteAttachment, value: String, flag: Boolean) {
        viewModel?.updateAttachment(attachment.id.toString(), value, false, null, flag)
    }

    private fun onRefreshNotes() {
        refreshNotes()
    }


}
