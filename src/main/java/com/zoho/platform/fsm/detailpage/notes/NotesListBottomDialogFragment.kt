/*
 * Shows a bottom sheet where the user picks note attachments and hands the choice back to the
 * parent fragment that opened it. The selected attachment ids live in the parent-scoped
 * NotesListViewModel as selectedUserIds, and each attachment's selectStatus string mirrors that
 * list. The sheet is opened through showNotesList, and onCreateDialog copies the arguments into
 * the ViewModel. onCreateView seeds the ids from the parent, onViewCreated wires observers and
 * onStart loads notes if none are cached. Once notes arrive, updateNotesList stamps each
 * attachment's status from the id list; taps toggle both the id and the status, and Save sends
 * every attachment with a selected flag to the parent. Closing the sheet for real resets the
 * statuses and ids.
 */
package com.zoho.platform.fsm.detailpage.notes

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import com.example.localization.utils.StringUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.entity.UserMentions
import app.attachments3.AttachmentPicker
import app.attachments3.ResultAttachment
import app.notes.ActionListAdapter
import app.notes.DataFormatter
import app.notes.Note
import app.notes.NoteAttachment
import app.notes.Pref
import app.ui.binding2.DialogFragmentNotesListBinding
import app.ui.spinner.SpacingItemDecoration
import androidx.core.content.res.ResourcesCompat
import app.modules.list.EmptyStateView
import app.analytics3.ZennonixTracker
import androidx.appcompat.widget.ListPopupWindow
import app.filter.AttachmentUploader
import app.filter.SkeletonFactory
import app.attachments2.NotesListViewModel

class NotesListBottomDialogFragment : BottomSheetDialogFragment() {


    /**
     * Implemented by the parent fragment: selectedIds seeds the initial selection when the
     * ViewModel has none, and setSelectedAttachments receives the final result from
     * submitSelection.
     */
    interface NoteSelectionHost {
        fun setSelectedAttachments(result: List<ResultAttachment<NoteAttachment, Note>>)
        val selectedIds: List<String>
    }


    /**
     * Scoped to the parent fragment's ViewModelStore, so notes, users and the selection survive
     * the sheet being recreated on a configuration change and are shared with the parent.
     */
    private val viewModel: NotesListViewModel by viewModels({ requireParentOwner() })
    private lateinit var adapter: NotesListAdapter

    private var binding: DialogFragmentNotesListBinding? = null
    /**
     * Throws if used before onCreateView sets binding; every view access below goes through this.
     */
    private val nonNullBinding: DialogFragmentNotesListBinding get() = binding!!

    private var moduleName: String? = null
    private var entityId: String? = null
    private var entityName: String? = null
    var noteType = ""

    private var progressDialog: ProgressDialog? = null

    /**
     * requireParentFragment throws when the sheet was not shown from a fragment's child
     * FragmentManager, so both the ViewModel and the host depend on showNotesList being called
     * with one.
     */
    private fun requireParentOwner(): ViewModelStoreOwner {
        val parent = requireParentFragment()
        return parent
    }

    /**
     * Resolved once, on first use; it is null when the parent does not implement
     * NoteSelectionHost, and every host call below is then skipped by the safe call.
     */
    private val parentListener: NoteSelectionHost? by lazy {
        findParentListener()
    }

    private fun findParentListener(): NoteSelectionHost? {
        val parentFragment = requireParentFragment()
        return parentFragment as? NoteSelectionHost
    }


    private var popupMenu: ListPopupWindow? = null

    /**
     * The popup is anchored to a view inside this sheet, so it is closed before that view
     * hierarchy is torn down.
     */
    override fun onDestroyView() {
        popupMenu?.takeIf { it.isShowing }?.dismiss()
        super.onDestroyView()
    }


    /**
     * Runs before onCreateView, so the ViewModel already holds the record id, name and module by
     * the time notes are loaded in onStart.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        try {
            if (arguments != null) {
                // The keys must match those written in showNotesList; a missing key leaves the
                // field null, and that null is still pushed into the ViewModel.
                moduleName = requireArguments().getString("module")
                entityId = requireArguments().getString("id")
                entityName = requireArguments().getString("name")
            }
            viewModel.recordId = entityId
            viewModel.searchQuery = entityName
            viewModel.moduleApiName = moduleName

            // Users are fetched once per ViewModel; later sheets opened from the same parent reuse
            // them for mention rendering.
            if (viewModel.userMentions == null)
                viewModel.loadUsers()
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }

        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * Skeleton placeholder over the details area; it is hidden by whichever of updateNotesList,
     * showNoNetwork or showInternalError runs first.
     */
    private var skeletonScreen: AttachmentUploader? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {


        try {
            binding = DialogFragmentNotesListBinding.inflate(inflater, container, false)

            skeletonScreen = SkeletonFactory.bind(nonNullBinding.details)
                .setLayoutRes(R.layout.layout_notes_skeleton).build()

            nonNullBinding.head.text = StringUtils.getStringValue(
                FSM.applicationInstance, R.string.form_info_select_a_item,
                FSM.getLocalizedString(R.string.common_text_attachments)
            )
            nonNullBinding.recyclerSkeleton.startShimmerAnimation()
            // Must run before the list is loaded, because markSelectedAttachments later reads
            // these ids to decide each attachment's status.
            initSelectedIds()

            context?.let {
                nonNullBinding.notesContainer.addItemDecoration(
                    SpacingItemDecoration(
                        it
                    )
                )
            }
            // In this picker the note-level callbacks do nothing or return fixed values (no
            // highlight, never syncing, editable, type "Report Create"). The attachment listener
            // carries the real work: tapping the menu and toggling selection.
            adapter = NotesListAdapter(
                onItemClickListener = object : NotesListAdapter.NoteClickListener {
                    override fun setPendingHighlightId(s: String) {}
                    override fun getPendingHighlightId(): String? = null
                    override fun onNoteHighlighted(position: Int) {}


                    override fun isNoteSyncing(noteId: String): Boolean = false
                    override fun onNoteClick(note: Note) {}
                    override fun showNoteMenu(position: Int, note: Note, menu: ImageView) {}
                    override fun getNoteAt(position: Int): Any? = null


                    override fun isEditable(): Boolean = true
                    // Copies the ViewModel's users into a new ArrayList, or returns null while
                    // loadUsers has not finished.
                    override fun getUserMentions(): ArrayList<UserMentions>? {
                        return viewModel.userMentions?.let { ArrayList(it) }
                    }

                    override fun getType(): String = "Report Create"

                },
                onAttachItemClickListener = object :
                    NotesListAdapter.AttachmentsAdapter.AttachmentClickListener {


                    // The attachment's menu icon opens the Preview/Details popup rather than
                    // changing the selection.
                    override fun onAttachmentTap(
                        note: Note,
                        holder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder,
                        attachment: NoteAttachment,
                        position: Int
                    ) {
                        showAttachmentPopup(note, holder, attachment)
                    }

                    override fun isEditable(): Boolean = true
                    override fun getType(): String = "Report Create"


                    override fun onAttachmentOpen(
                        attachment: NoteAttachment,
                        note: Note
                    ) {
                    }

                    override fun onAttachmentUploadRequest(
                        report: Boolean,
                        note: Note,
                        position: Int,
                        attachment: NoteAttachment
                    ) {
                    }

                    override fun onAttachmentRetry(
                        holder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder,
                        attachId: String
                    ) {
                    }

                    // Toggles one attachment: its id is added to or removed from the shared list,
                    // and selectStatus is set to match. For example, if the list is ["12"] and
                    // attachment 12 is tapped, the list becomes empty and the status becomes
                    // "UNSELECTED".
                    override fun onAttachmentSelectionChanged(
                        holder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder,
                        noteId: String,
                        attachment: NoteAttachment,
                        extension: String
                    ) {
                        val id = attachment.id.toString()
                        // Creates and stores the list on the first toggle if it was cleared, so
                        // later reads in submitSelection see a non-null list.
                        val selectedList =
                            viewModel.selectedUserIds ?: ArrayList<String>().also {
                                viewModel.selectedUserIds = it
                            }

                        if (selectedList.contains(id)) {
                            selectedList.remove(id)
                            attachment.selectStatus = "UNSELECTED"
                        } else {
                            selectedList.add(id)
                            attachment.selectStatus = "SELECTED"
                        }

                        // Recounts from the adapter's notes, so the header and the clear-selection
                        // row follow every toggle.
                        updateSelectedCount()
                    }

                    override fun onNoteEdit(note: Note) {}
                    override fun isNoteSyncing(noteId: String): Boolean = false
                    override fun showUploading(
                        holder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder,
                        noteId: String,
                        attachId: String
                    ) {
                    }
                })
            nonNullBinding.notesContainer.adapter = adapter
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
        return nonNullBinding.root
    }


    /**
     * Called both for a real close and for the teardown that comes with a configuration change.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        try {
            // During a configuration change the sheet is recreated against the same parent-scoped
            // ViewModel, so the selection is kept.
            if (requireActivity().isChangingConfigurations) return
            viewModel.notes.value?.forEach { note ->
                note.attachments?.forEach { attachment ->
                    attachment.selectStatus = "NONE"
                }
            }

            // Nulling the ids makes the next opened sheet seed its selection again from the parent
            // in initSelectedIds.
            viewModel.selectedUserIds = null
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }


    /**
     * Seeds only when no list exists yet, so a selection kept across recreation is not
     * overwritten; the parent's ids are copied into a new ArrayList, and later toggles change only
     * that copy.
     */
    private fun initSelectedIds() {
        try {
            if (viewModel.selectedUserIds == null) {
                val existingIds = parentListener?.selectedIds ?: emptyList()
                viewModel.selectedUserIds = ArrayList(existingIds)
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Returns false if any selected attachment has a file extension outside MediaTypeChecker's
     * allowed set. It also returns false if the check throws, which blocks submitSelection.
     */
    private fun areAllSelectedSupported(): Boolean {
        try {
            // Step 1: Gather all attachments from all notes
            val allAttachments = adapter.currentList
                .flatMap { it.attachments ?: emptyList() }

            // Step 2: Filter only those that are selected
            val selectedAttachments = allAttachments
                .filter { it.selectStatus == "SELECTED" }

            if (selectedAttachments.isEmpty()) {
                // No selected attachments, nothing to reject
                return true
            }

            // Step 3: Check if all selected ones are allowed
            return selectedAttachments.all { attachment ->
                val ext = attachment.fileName
                    ?.substringAfterLast('.', "")
                // substringAfterLast gives "pdf" for "scan.pdf" and "" for a name with no dot; a
                // null file name yields null. Each case passes only if the allowed set contains
                // that exact value.
                ext in MediaTypeChecker.getAllowedExtensions()
            }

        } catch (e: Exception) {
            ZennonixTracker.logError(e)
            return false
        }
    }


    /**
     * Builds a two-item popup (Preview, Details) anchored to the attachment's menu icon. The icon
     * shows the selected drawable while the popup is open, and the dismiss listener restores it.
     */
    private fun showAttachmentPopup(
        note: Note,
        attachmentHolder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder,
        attachment: NoteAttachment
    ) {
        try {
            attachmentHolder.binding.attachMenu.setImageDrawable(
                ResourcesCompat.getDrawable(
                    requireActivity().resources,
                    R.drawable.menu_selected_icon,
                    null
                )
            )
            val menuItem1 = FSM.getLocalizedString(R.string.common_action_preview)
            val menuItem2 = FSM.getLocalizedString(R.string.common_action_details)
            val menuItems = arrayListOf(menuItem1, menuItem2)
            val actionMenu = ListPopupWindow(requireActivity()).apply {

                // Popup width is given in pixels, not dp.
                setWidth(400)
                setAnchorView(attachmentHolder.binding.attachMenu)
                setDropDownGravity(Gravity.END)
                setAdapter(
                    ActionListAdapter(
                        requireActivity(),
                        menuItems,
                        R.layout.sheet_action_popup
                    )
                )
                setOnItemClickListener { _, _, position, _ ->
                    try {
                        // The tapped label is matched against the two localized strings; if both
                        // resolved to the same text, the Preview branch would always win.
                        val selected = menuItems[position]
                        when (selected) {
                            menuItem1 -> {
                                // Converts the note attachment into the picker's attachment type,
                                // then opens it read-only with this fragment as host.
                                val attach =
                                    NoteAttachment.toAttachment(
                                        attachment,
                                        note
                                    )
                                AttachmentPicker.open(
                                    attach!!,
                                    this@NotesListBottomDialogFragment,
                                    isEditable = false
                                )
                            }

                            menuItem2 -> {
                                // Opens the file-details dialog for this attachment and its note.
                                NotesListFragment.Companion.DetailsBottomDialog(requireActivity(), true)
                                    .showFileAttachment(attachment, note)
                            }
                        }
                        // Inside apply the receiver is the ListPopupWindow, so this dismiss() closes
                        // the popup, not the bottom sheet.
                        dismiss()
                    } catch (e: Exception) {
                        ZennonixTracker.logError(e)
                    }
                }
                setOnDismissListener {
                    attachmentHolder.binding.attachMenu.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            requireActivity().resources,
                            R.drawable.menu_not_selected,
                            null
                        )
                    )
                }
            }
            // Kept so onDestroyView can close a popup that is still showing.
            popupMenu = actionMenu
            actionMenu.show()
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }



    /**
     * Validation comes first: if any selected file type is unsupported, a toast is shown and the
     * sheet stays open with the selection intact.
     */
    private fun submitSelection() {
        try {
            if (!areAllSelectedSupported()) {
                Toast.makeText(
                    requireContext(),
                    R.string.report_info_attach_not_supported,
                    Toast.LENGTH_LONG
                ).show()
                return
            }


            // With no id list, the parent receives an empty result, but the sheet is not dismissed
            // on this path.
            if (viewModel.selectedUserIds == null) {
                parentListener?.setSelectedAttachments(emptyList())
                return
            }

            // Every attachment of every note is sent, each flagged by whether it is selected. For
            // example, a note with a(SELECTED) and b(UNSELECTED) yields [(true, a, note), (false,
            // b, note)].
            val selectedAttachments = ArrayList<ResultAttachment<NoteAttachment, Note>>()
            viewModel.notes.value?.forEach { note ->
                note.attachments?.forEach { attachment ->
                    selectedAttachments.add(
                        ResultAttachment(
                            attachment.selectStatus == "SELECTED", attachment, note
                        )
                    )
                }
            }


            parentListener?.setSelectedAttachments(selectedAttachments.toList())
            // Dismissing triggers onDismiss, which resets the statuses and ids after the parent
            // already has the result.
            dismiss()

        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Called from onViewCreated, so observers are tied to the view lifecycle and are re-added each
     * time the view is recreated.
     */
    private fun bindObservers() {
        // Any non-null value triggers a refresh, so an emitted false also redraws the list from
        // viewModel.notes.
        viewModel.notesLoaded.observe(viewLifecycleOwner) { loaded ->
            loaded?.let {
                try {
                    updateNotesList(viewModel.notes.value)
                    hideProgress()
                } catch (e: Exception) {
                    ZennonixTracker.logError(e)
                }
            }
        }

        viewModel.error.observe(viewLifecycleOwner) {
            if (it == true) {
                showInternalError()
            }
        }

        nonNullBinding.save.setOnClickListener {
            submitSelection()
        }

        // Unselects every attachment of every listed note, removes its id and rebinds that note
        // row. The count then drops to zero, which hides the clear-selection row.
        nonNullBinding.clearSelection.setOnClickListener {
            adapter.currentList.forEachIndexed { i, note ->
                note.attachments?.forEach { att ->
                    att.selectStatus = "UNSELECTED"
                    viewModel.selectedUserIds?.remove(att.id.toString())
                }
                adapter.notifyItemChanged(i)
            }
            updateSelectedCount()
        }

        // Tapping the surrounding layout behaves exactly like tapping the clear button.
        nonNullBinding.clearSelectionLay.setOnClickListener {
            nonNullBinding.clearSelection.performClick()

        }

        // For each note id key in the map, attachment rows are rebound in place instead of
        // resubmitting the list.
        viewModel.userGroups.observe(viewLifecycleOwner) { data ->
            data?.let { applySelectionMap(it) }
        }
    }

    private fun applySelectionMap(data: HashMap<String, ArrayList<String>>) {
        try {
            data.keys.forEach { key ->
                try {
                    // Only note rows currently bound on screen are touched; when no view holder is
                    // found at the position, or the row has no attachment adapter, that key is
                    // skipped.
                    val position: Int = adapter.findPositionById(key)
                    val parent =
                        (nonNullBinding.notesContainer.findViewHolderForAdapterPosition(position) as NotesListAdapter.NoteViewHolder?)
                            ?: return@forEach

                    val childAdapter =
                        (parent.binding.attachmentFlex.adapter as NotesListAdapter.AttachmentsAdapter?)
                            ?: return@forEach

                    val count = childAdapter.itemCount
                    for (i in 0 until count) {
                        val attachment = childAdapter.attachments?.get(i)
                        // Only attachments whose count flag is false are rebound.
                        if (attachment != null && !attachment.count) {
                            childAdapter.notifyItemChanged(i)
                        }
                    }
                } catch (e: Exception) {
                    ZennonixTracker.logError(e)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }


    /**
     * Runs on every onStart, but fetches only while the ViewModel has no notes, so returning from
     * a preview does not reload the list.
     */
    private fun fetchNotesIfEmpty() {
        try {
            if (viewModel.notes.value == null) {
                // Loading needs offline mode or a connection; otherwise the
                // no-network page is shown.
                if (Pref.isOfflineMode() || FSM.globalViewModel.online.value == true)
                    viewModel.loadNotes()
                else {
                    showNoNetwork()
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindObservers()
    }

    override fun onStart() {
        super.onStart()
        fetchNotesIfEmpty()
    }



    /**
     * Retry handler for the no-network and error pages; it does nothing while neither offline mode
     * nor a connection is available.
     */
    private fun refreshNotes() {
        try {
            if (!Pref.isOfflineMode() && FSM.globalViewModel.online.value != true)
                return

            viewModel.loadNotes()

        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    private fun hideProgress() {
        try {
            progressDialog?.let {
                if (it.isShowing) it.dismiss()
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Replaces the list with the no-network page, wires Retry to refreshNotes and stops the
     * skeleton, since no load was started.
     */
    private fun showNoNetwork() {
        try {
            EmptyStateView(
                "Notes",
                nonNullBinding.emptyListView,
                "NoNetwork",
                requireActivity()
            ).setRetryListener { refreshNotes() }
            nonNullBinding.emptyListView.root.visibility = View.VISIBLE
            nonNullBinding.notesContainer.visibility = View.GONE
            skeletonScreen!!.hide()
            nonNullBinding.recyclerSkeleton.stopShimmerAnimation()
        } catch (
            e: Exception
        ) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Reached only from updateNotesList after the skeleton was already hidden, so it only switches
     * which view is visible.
     */
    private fun showEmptyPage() {
        try {
            EmptyStateView("Notes", nonNullBinding.emptyListView, "EmptyPage", requireActivity())
            nonNullBinding.emptyListView.root.visibility = View.VISIBLE
            nonNullBinding.notesContainer.visibility = View.GONE
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Shown when the ViewModel's error flag becomes true; it stops the skeleton and any progress
     * dialog, and offers the same retry path as the no-network page.
     */
    private fun showInternalError() {
        try {
            nonNullBinding.recyclerSkeleton.stopShimmerAnimation()
            skeletonScreen!!.hide()
            EmptyStateView(
                "Notes",
                nonNullBinding.emptyListView,
                "InternalError",
                requireActivity()
            ).setRetryListener { refreshNotes() }
            nonNullBinding.emptyListView.root.visibility = View.VISIBLE
            nonNullBinding.notesContainer.visibility = View.GONE
            hideProgress()
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Statuses are stamped before the list is submitted, so rows bind with the right checked
     * state. A null or empty list leads to the empty page.
     */
    private fun updateNotesList(list: ArrayList<Note>?) {
        try {
            markSelectedAttachments(list, viewModel.selectedUserIds)
            // The adapter is given a new ArrayList instead of the ViewModel's own list instance.
            val newList = if (list != null) ArrayList(list) else null
            skeletonScreen!!.hide()
            nonNullBinding.recyclerSkeleton.stopShimmerAnimation()
            if (list != null && list.size != 0) {
                adapter.submitList(newList)
                updateSelectedCount()
                // Posted so the scroll runs after the RecyclerView has laid out the submitted
                // items.
                nonNullBinding.notesContainer.post {
                    scrollToTop()
                }
                nonNullBinding.notesContainer.visibility = View.VISIBLE
                nonNullBinding.emptyListView.root.visibility = View.GONE
                return
            }
            showEmptyPage()
            updateSelectedCount()
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    private fun scrollToTop() {
        nonNullBinding.notesContainer.scrollToPosition(0)
    }

    @SuppressLint("SetTextI18n")
    private fun updateSelectedCount() {
        try {
            // Counts attachments marked "SELECTED" across the adapter's current notes. For
            // example, notes with 2 and 1 selected attachments give 3, shown as "(" + formatted
            // text + ")", and the clear row becomes visible.
            val selectedCount = adapter.currentList
                .flatMap { note ->
                    note.attachments
                        .filter { it.selectStatus == "SELECTED" }
                }
                .size

            // Update the text view with selected count
            nonNullBinding.selectedCount.text = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.note_info_selected_item_counts,
                DataFormatter.formatNumberLocalized(selectedCount.toDouble(), 0)
            ).let { "($it)" }

            nonNullBinding.clearSelectionLay.visibility = if (selectedCount > 0) View.VISIBLE else View.GONE

        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Sets every attachment to "SELECTED" if its id string is in selectedList, otherwise
     * "UNSELECTED". For example, ids ["7"] with attachments 7 and 9 give SELECTED and UNSELECTED,
     * and a null list unselects everything.
     */
    private fun markSelectedAttachments(list: ArrayList<Note>?, selectedList: List<String>?) {
        try {
            list?.forEach { note ->
                note.attachments?.forEach { attachment ->
                    attachment.selectStatus =
                        if (selectedList?.contains(attachment.id.toString()) == true) "SELECTED" else "UNSELECTED"
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }


    companion object {


        /**
         * Pass the calling fragment's child FragmentManager, because the sheet resolves its
         * ViewModel and host through requireParentFragment. The argument keys match those read in
         * onCreateDialog.
         */
        @JvmStatic
        fun showNotesList(
            childFragmentManager: FragmentManager,
            moduleName: String?,
            entityId: String?,
            entityName: String?,
            type: String = ""
        ) {
            val frag = NotesListBottomDialogFragment()
            frag.arguments = Bundle().apply {
                putString("module", moduleName)
                putString("id", entityId)
                putString("name", entityName)
                putString("type", type)
            }
            // Shown under the fixed tag "NotesListFragment2".
            frag.show(childFragmentManager, "NotesListFragment2")
        }
    }

}
