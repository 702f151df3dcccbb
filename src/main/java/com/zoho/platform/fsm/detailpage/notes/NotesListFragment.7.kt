package com.zoho.platform.fsm.detailpage.notes

import android.app.AlertDialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import asset.AssetDetailViewModel
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.entity.UserMentions
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.Note
import app.notes.NoteAttachment
import app.ui.binding2.NotesListBinding
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger
import app.strings.ModulesSingleton
import app.permissions.PermissionUtils
import searchfilter.FilterType
import searchfilter.MultiItemList
import searchfilter.SearchFilter
import searchfilter.SearchFilterItem
import searchfilter.SearchFilterList2
import app.attachments2.NoteViewModel

class NotesListFragment: Fragment() {

    private var viewModel : NoteViewModel? = null
    private var assetsViewModel: AssetDetailViewModel? = null

    private var intentLauncher: h.i_2<Intent>? = null

    private var binding: NotesListBinding? = null

    private var notesAdapter : NotesListAdapter? = null

    /**
     * Posts list reloads onto the main looper.
     */
    private var mainHandler = Handler(Looper.getMainLooper())

    private val itemListener: NotesListAdapter.AttachmentsAdapter.ItemListener

    private val adapterListener: NotesListAdapter.AdapterListener

    companion object{
        /**
         * Kept in the companion, so every instance of this fragment shares one dialog reference.
         */
        var alertDialog: AlertDialog? = null

        /**
         * Builds the filters for the notes list. Record filters come first, then Date, then Users.
         * Any exception is logged and the filters added before it are still returned, so the
         * result may be partial or empty.
         */
        suspend fun getSearchFilterByModule(parentModule: String, tab: String): SearchFilterList2 {
            val noteFilters = SearchFilterList2()
            try {
                // Record filters are offered only to active users and only when the parent is not
                // one of the listed modules. For example, a "Contacts" parent gets just Date, plus
                // Users on the Notes tab.
                val supportsRecordFilters: Boolean = (!ApplicationUtil.isUserInactive() && !listOf("Contacts", "Assets", "Products", "Crews", "Equipments", "Service_Resources").contains(parentModule))
                if (supportsRecordFilters) {
                    noteFilters.add(SearchFilter(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_this_record), "This_Record", false, FilterType.SINGLE_ITEM, MultiItemList()))
                }
                // The Module filter uses the same condition as This_Record, so the two always
                // appear together.
                if (supportsRecordFilters) {
                    val arrayList: MultiItemList = MultiItemList()
                    // An Accounts parent lists Accounts and Contacts. Any other parent lists the
                    // five job modules.
                    if (parentModule == "Accounts") {
                        arrayList.addAll(
                            listOf(
                                SearchFilterItem(ModulesSingleton.getModuleName("Accounts", true), "Accounts"),
                                SearchFilterItem(ModulesSingleton.getModuleName("Contacts", true), "Contacts")
                            )
                        )
                    } else {
                        // The value keys differ from the names used for the labels: "Work_Orders"
                        // is shown but "WorkOrders" is stored.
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
                // Each range item carries a pair of numbers: -1 and -1 for Yesterday, -7 and 0 for
                // Last_7_days, -30 and 0 for Last_30_days. Specific_Date carries none.
                dateItems.addAll(listOf(
                    SearchFilterItem(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_yesterday), "Yesterday", -1, -1),
                    SearchFilterItem(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_last_count_days, 7), "Last_7_days",  -7, 0),
                    SearchFilterItem(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_last_count_days, 30), "Last_30_days",  -30, 0),
                    SearchFilterItem(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_specific_date), "Specific_Date")
                ))
                val date = SearchFilter(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_date), "Date", false, FilterType.MULTI_ITEM_SINGLE_SELECT, dateItems)
                noteFilters.add(date)
                // The user list is read on the IO dispatcher for every tab, although only the
                // Notes tab uses it. A null result adds no Users filter.
                val arrayList3: ArrayList<UserMentions>? = withContext(Dispatchers.IO) { PickListDBOperations.getUserMentionList() }
                // An empty user list still adds the Users filter, with no items.
                if (listOf("Notes").contains(tab) && arrayList3 != null) {
                    val arrayList4 = MultiItemList()
                    val size: Int = arrayList3.size
                    for (i in 0..<size) {
                        arrayList4.add(SearchFilterItem(arrayList3[i].fullName, arrayList3[i].userId, arrayList3[i].email))
                    }
                    noteFilters.add(SearchFilter(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_users), "created_by", false, FilterType.USER_SEARCH, arrayList4))
                }
            } catch (e: Exception) {
                AppLogger.ERROR_LOGGER.e(e)
            }
            return noteFilters
        }
    }

    private lateinit var executor: ExecutorService

    /**
     * Shows the first pinned note in the header card and returns the list. When no note is pinned
     * or the list is null, the header is hidden and the list comes back unchanged. On an exception
     * the list is returned in whatever state it reached.
     */
    fun bindNoteList(noteList: ArrayList<Note>?): ArrayList<Note>? {
        try {
            val note = noteList?.firstOrNull { it.isPinned() }
            if (note != null) {
                binding?.pinnedNoteLay?.visibility = View.VISIBLE
                binding?.pinNote?.setOnClickListener { view -> onAttachmentClick(this, note, view) }
                binding?.pinnedNoteLay?.setOnClickListener { view -> onDeleteClick(this, note, view) }
                // The title is preferred, with the content as fallback. If both are empty, the
                // header keeps its earlier text.
                if (note.title.isNullOrEmpty()) {
                    if (!note.content.isNullOrEmpty()) binding?.pinnedNoteTitle?.text = note.content
                } else {
                    binding?.pinnedNoteTitle?.text = note.title
                }
                val drawable = DataFormatter.getOwnerAvatarRounded("" + note.owner.id)
                if (drawable != null) {
                    binding?.pinnedNoteImg?.setImageDrawable(drawable)
                } else binding?.pinnedNoteImg?.setImageDrawable(m.a_2.b(FSM.getApplicationInstance(), R.drawable.no_user_img))

                // The pinned note is shown in its own card, so it leaves the list
                noteList!!.removeIf { notes: Note -> isEditable(notes) }
                return noteList
            }
            binding?.pinnedNoteLay?.visibility = View.GONE
        } catch (e: Exception) {
            AppLogger.ERROR_LOGGER.e(e)
        }
        return noteList
    }

    /**
     * Applies one sync event to the visible rows. SyncCompleted reloads the whole list on the main
     * thread and returns before any row lookup.
     */
    fun onNoteSyncEvent(event: NoteSyncManager.SyncEvent) {
        try {
            if (event.status == NoteSyncManager.SyncStatus.SyncCompleted) {
                mainHandler.post { reloadNotes3(this) }
                return
            }
            if (notesAdapter != null) {
                // If no holder is found for the note, the event changes nothing on screen.
                val noteHolder = binding!!.notesContainer.findViewHolderForAdapterPosition(notesAdapter!!.findPositionById(event.noteId)) as NotesListAdapter.NoteViewHolder?
                if (noteHolder != null) {
                    // A non-empty attachment id means the event concerns one attachment. An empty
                    // id means it concerns the note itself.
                    if (event.attachmentId.length > 0) {
                        val attachmentsAdapter = noteHolder.binding.attachmentsList.adapter as NotesListAdapter.AttachmentsAdapter?
                        if (attachmentsAdapter != null) {
                            val attachmentHolder = noteHolder.binding.attachmentsList.g0(attachmentsAdapter.findPositionById(event.attachmentId))
                            if (attachmentHolder is NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder) {
                                when (event.status) {
                                    NoteSyncManager.SyncStatus.Started -> {
                                        NotesListAdapter.AttachmentsAdapter.showAttachmentSyncStarted(attachmentHolder)
                                        // Starting an attachment sync also marks its note as
                                        // syncing.
                                        notesAdapter!!.onNoteSyncStarted(noteHolder)
                                    }
                                    NoteSyncManager.SyncStatus.Completed -> NotesListAdapter.AttachmentsAdapter.showAttachmentSyncCompleted(attachmentHolder)
                                    NoteSyncManager.SyncStatus.Failed -> {
                                        NotesListAdapter.AttachmentsAdapter.showAttachmentSyncFailed(attachmentHolder)
                                        // A failed attachment also marks its note as failed.
                                        notesAdapter!!.onAttachmentSyncFailed(noteHolder)
                                    }
                                    NoteSyncManager.SyncStatus.SyncCompleted -> mainHandler.post { reloadAllNotes(this) }
                                }
                            }
                        }
                    } else {
                        if (event.status == NoteSyncManager.SyncStatus.Started) {
                            notesAdapter!!.onNoteSyncStarted(noteHolder)
                            return
                        }
                        if (event.status == NoteSyncManager.SyncStatus.Completed) {
                            // The row's progress view is hidden here before the adapter is told
                            // the note completed.
                            noteHolder.binding.syncProgress.visibility = View.GONE
                            notesAdapter!!.onNoteSyncCompleted(event.noteId, event)
                            return
                        }
                        if (event.status == NoteSyncManager.SyncStatus.Failed) {
                            notesAdapter!!.onNoteSyncFailed(noteHolder)
                            val attachmentsAdapter = noteHolder.binding.attachmentsList.adapter as NotesListAdapter.AttachmentsAdapter?
                            if (attachmentsAdapter != null) {
                                // Every attachment that did not reach the server is marked as failed too
                                for (i in 0 until attachmentsAdapter.itemCount) {
                                    val attachment = attachmentsAdapter.attachments?.get(i)
                                    if (attachment != null && !attachment.isSynced) {
                                        val attachmentHolder = noteHolder.binding.attachmentsList.g0(i)
                                        if (attachmentHolder is NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder) {
                                            NotesListAdapter.AttachmentsAdapter.showAttachmentNotSynced(attachmentHolder)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.ERROR_LOGGER.e(e)
        }
    }

    /**
     * An unsynced note opens for an inactive user with no permission check. Otherwise read
     * permission is required, or a toast is shown instead.
     */
    fun openNote(note: Note) {
        try {
            if (note.isNotSynced && ApplicationUtil.isUserInactive()) {
                openNoteDetail(notesAdapter!!.findPositionById("" + note.id), note)
                return
            }
            if (PermissionUtils.isReadPermitted(note)) {
                openNoteDetail(notesAdapter!!.findPositionById("" + note.id), note)
            } else {
                Toast.makeText(context, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            AppLogger.ERROR_LOGGER.e(e)
        }
    }

    /**
     * While a sync is running, this only shows a toast. Otherwise the work runs on a new thread,
     * off the caller's thread.
     */
    fun syncNote(attachment: NoteAttachment, note: Note) {
        try {
            if (NoteSyncManager.isSyncInProgress(requireActivity())) {
                Toast.makeText(
                    context,
                    R.string.note_info_note_sync_already,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Thread { postAttachmentRemoval(attachment, this, note) }.start()
            }
        } catch (e: Exception) {
            AppLogger.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Inactive users get no add button. Attachments already held by the view model are shown once
     * here.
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
            if (ApplicationUtil.isUserInactive()) {
                binding!!.addNotes.visibility = View.GONE
            } else {
                binding!!.addNotes.visibility = View.VISIBLE
            }
            binding!!.notesToolbar.setNavigationOnClickListener { view -> goBack(this, view) }
            val attachmentsLiveMap = viewModel!!.attachments.value
            if (attachmentsLiveMap != null) {
                showAttachments(attachmentsLiveMap)
            }
        } catch (e: Exception) {
            AppLogger.ERROR_LOGGER.e(e)
        }
    }

}
