/*
 * Shows one note's title, HTML content, creator, module and owner avatar, and lists its
 * attachments as horizontal cards that can be searched, selected, saved, previewed, deleted or
 * downloaded. Everything is read from a NoteViewModel scoped to the activity, whose noteSelection,
 * noteGroups and attachmentsAdded values are observed again on every resume. User actions write
 * selectedAttachments back into that view model, and updateSelectionUi turns its contents into
 * toolbar, bottom-bar and selection-mode state for the adapter. Searching filters the note's
 * attachments on a background thread and swaps in a fresh adapter on the main thread. Deletion
 * runs through confirmDelete, a loading dialog and the attachmentsAdded result.
 */
package com.zoho.platform.fsm.detailpage.notes

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.util.Linkify
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import asset.AssetDetailViewModel
import app.ui.binding2.FragmentNoteDetailBinding
import app.ui.binding2.NotesAttachmentItemBinding
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.backgroundServices.DownloadAttachmentService
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import app.company.detail.CompanyDetailViewModel
import app.notes.ActionListAdapter
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.DateUtils
import app.notes.DialogUtil
import app.notes.EdgeToEdgeUtil
import app.notes.FileUtils
import app.notes.IntentUtils
import app.notes.KeyboardUtils
import app.notes.LoadingDialogs
import app.notes.Note
import app.notes.NoteAttachment
import app.notes.Pref
import app.util.AesUtils
import app.datastore.LocalDataSourceImpl
import app.modules.list.EmptyStateView
import estimate.detail.EstimateDetailViewModel
import app.analytics3.ZennonixTracker
import app.strings.ModulesSingleton
import app.offline.sync.OfflineModeHelper
import app.permissions.PermissionUtils
import app.products.ProductDetailViewModel
import app.garrotor.ContactsViewModel
import app.garrotor.GarroTorViewModel
import request.detail.fragment.RequestDetailViewModel
import app.attachments2.NoteViewModel
import app.workorder.model.WorkOrderDetailViewModel
import java.io.File
import java.util.ArrayList
import java.util.Locale

/**
 * Fragment that owns the binding, the popup and the selection flag that its inner adapter reads.
 * Most of its methods catch every exception and send it to the error logger, so a failure leaves
 * the screen partly updated rather than crashing.
 */
class NoteDetailFragment : Fragment() {
    /**
     * Index read from the "position" argument in onCreate, or -1 when absent. It is passed
     * unchanged to the note-level menu builder.
     */
    private var position = -1
    /**
     * Taken from the activity's ViewModelProvider, so this fragment, the attachment detail screen
     * it opens and openDetail all read and write the same instance.
     */
    private lateinit var viewModel: NoteViewModel
    /**
     * Set in onCreateView and never cleared here. Most methods dereference it with !!, so a call
     * with no view throws, and the surrounding catch logs it.
     */
    private var binding: FragmentNoteDetailBinding? = null
    /**
     * Holds the note-level popup from onMenuClick so that onDestroyView can dismiss it.
     * Per-attachment popups are not stored here.
     */
    private var actionPopup: ListPopupWindow? = null
    /**
     * Copy of the last updateSelectionUi result. onBindViewHolder uses it to decide whether each
     * card shows a tick or dot icon.
     */
    private var selectionMode = false
    /**
     * Loading dialog shown by confirmDelete. handleDeleteResult dismisses it on failure, and
     * bindNoteContent dismisses it every time the note is rebound.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * Replaced by a new adapter each time a full or filtered list is shown, so refreshSelection
     * always acts on the list that is currently on screen.
     */
    private var attachmentAdapter: HorizontalAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // A missing key keeps the -1 default rather than throwing.
            position = args.getInt("position", -1)
        }
        // requireActivity() scope is what lets sibling fragments and the companion openDetail
        // share the selected note and selection list with this screen.
        viewModel = ViewModelProvider(requireActivity()).get(NoteViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Binding must exist before setupToolbar and loadAttachments run, because both read it.
        binding = FragmentNoteDetailBinding.inflate(inflater, container, false)
        // Toolbar is set up once per view creation, while content binding waits for onResume.
        setupToolbar()
        // Starts background downloads for attachments not yet cached, using whatever note is
        // already selected at view creation.
        loadAttachments()
        // Non-null here because the binding was assigned two lines above.
        return binding!!.root
    }

    /**
     * Public so callers can re-trigger prefetching. It does nothing when no note or attachment
     * list is selected.
     */
    fun loadAttachments() {
        try {
            // When ApplicationUtil.isUserInactive is set, nothing is prefetched. That is the same
            // flag under which Save shows the offline-not-supported message.
            if (!ApplicationUtil.isUserInactive) {
                viewModel.noteSelection.value?.attachments?.let {
                    prefetchAttachments(it)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    override fun onDestroyView() {
        // Dismisses the menu popup before the view goes away, so it does not stay anchored to a
        // detached menu button.
        actionPopup?.dismiss()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs first so the parent module's flag is reset each time this screen becomes visible
        // again.
        openParentModule()
        // Content is rebound on every resume, which picks up edits made on screens opened from
        // here.
        bindNoteContent()
        // Search listeners are attached again on each resume. Each call creates its own Handler
        // and Runnable for the debounce.
        bindSearchViews()
        // Observers are registered here rather than in onCreate, and bindListeners removes earlier
        // ones first.
        bindListeners()
        // Background lookup that updates the global sync status bar for this note.
        startOfflineCheck()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Insets are applied only after the view exists. The toolbar goes in one list and the
            // main and bottom layouts in another, so each gets its own padding treatment.
            EdgeToEdgeUtil.enableEdgeToEdge(this)
            binding?.run {
                EdgeToEdgeUtil.applyInsetPadding(
                    displayLayout,
                    viewStatusBarSpacer,
                    null,
                    listOf(toolbar),
                    listOf(mainLayout, bottomLay),
                    null,
                )
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun bindSearchViews() {
        // Main-looper handler used to debounce searches. It and searchRunnable belong to this call
        // only.
        val handler = Handler(Looper.getMainLooper())
        val searchRunnable = Runnable { searchNow() }
        // Swaps the search box background between selected and unselected drawables as focus
        // changes.
        binding?.searchField?.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (hasFocus) {
                binding?.searchLay?.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.edit_field_selected,
                    )
            } else {
                binding?.searchLay?.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.edit_field_no_select,
                    )
            }
        }
        // Tapping the attachment count hides it and grows the search box from zero width to fill
        // the header row.
        binding!!.attachmentCount.setOnClickListener {
            it.visibility = View.GONE
            binding!!.searchLay.visibility = View.VISIBLE
            // Width is reset to 0 first so the animation starts from a collapsed box even if it
            // was open before.
            binding!!.searchLay.layoutParams.width = 0
            val availableWidth = binding!!.searchAttachmentsLay.width
            val marginStart = (binding!!.searchLay.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0
            val usableWidth = availableWidth - marginStart
            val endMargin = (binding!!.searchLay.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0
            // Worked example: a 1000 px header with 16 px start and 16 px end margins gives 1000 -
            // 16 - 16 = 968 px as the final width.
            val maxWidth = usableWidth - endMargin
            // Over 300 ms the animator writes each intermediate width back through layoutParams,
            // which forces a relayout on every frame.
            ValueAnimator.ofInt(0, maxWidth).apply {
                addUpdateListener { animator ->
                    val params = binding!!.searchLay.layoutParams
                    params.width = animator.animatedValue as Int
                    binding!!.searchLay.layoutParams = params
                    binding?.searchLay?.background =
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.edit_field_selected,
                        )
                }
                duration = 300
            }.start()
            // Focus is requested before showSoftInput, because the keyboard only attaches to a
            // focused field.
            binding!!.searchField.requestFocus()
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding!!.searchField, InputMethodManager.SHOW_IMPLICIT)
        }
        binding!!.clearSearch.setOnClickListener {
            // Collapses from the box's current width to zero. The count label comes back only in
            // onAnimationEnd, so the two views are never shown side by side.
            val currentWidth = binding!!.searchLay.width
            ValueAnimator.ofInt(currentWidth, 0).apply {
                addUpdateListener { animator ->
                    val params = binding!!.searchLay.layoutParams
                    params.width = animator.animatedValue as Int
                    binding!!.searchLay.layoutParams = params
                }
                duration = 300
                // The end listener restores the header state the count click changed: search
                // hidden, count visible.
                addListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            binding!!.searchLay.visibility = View.GONE
                            binding!!.attachmentCount.visibility = View.VISIBLE
                        }
                    },
                )
            }.start()
            // Clearing the text fires the TextWatcher, so a debounced search with empty text
            // follows, and that restores the full list.
            binding?.searchField?.text?.clear()
        }
        binding!!.searchField.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Restarts the search only after typing has paused
                override fun afterTextChanged(s: Editable?) {
                    handler.removeCallbacks(searchRunnable)
                    // Worked example: typing "abc" quickly cancels the runs posted for "a" and
                    // "ab", so searchNow runs once, 400 ms after "c".
                    handler.postDelayed(searchRunnable, 400)
                }
            },
        )
    }

    private fun setupToolbar() {
        (activity as? AppCompatActivity)?.apply {
            // Makes this screen's toolbar the activity's action bar so the up arrow is shown.
            setSupportActionBar(binding?.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        binding?.run {
            toolbar.setNavigationOnClickListener {
                // Up navigation is routed to the activity's back handling, which pops this screen
                // if it was added to the back stack.
                requireActivity().onBackPressed()
            }
            toolbar.title =
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_text_note,
                )
        }
    }

    private fun searchNow() {
        try {
            binding!!.run {
                // Shows the spinner and hides both the list and the empty view before filtering,
                // so stale results are not visible while the search runs.
                loading.visibility = View.VISIBLE
                attachmentsFlex.visibility = View.GONE
                emptyListView.root.visibility = View.GONE
                // Leading and trailing spaces are trimmed, so a query of only spaces counts as
                // empty and restores the full list.
                val showingName = searchField.text.toString().trim()
                searchAttachments(showingName)
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Shows the given list in a fresh adapter, or the "no matches" empty state when the list is
     * empty, and hides the spinner in both cases.
     */
    private fun showAttachments(list: ArrayList<NoteAttachment>) {
        try {
            if (list.isNotEmpty()) {
                // A new adapter is built instead of updating the old one, and the field is
                // replaced so later refreshSelection calls reach this adapter.
                attachmentAdapter = HorizontalAdapter(list)
                binding!!.attachmentsFlex.adapter = attachmentAdapter
                binding!!.attachmentsFlex.visibility = View.VISIBLE
                binding!!.emptyListView.root.visibility = View.GONE
            } else {
                showEmptyState()
            }
            binding!!.loading.visibility = View.GONE
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun refreshAttachments() {
        // Does nothing to the list if no note or attachment list is selected, but the selection UI
        // is still refreshed.
        viewModel.noteSelection.value?.attachments?.let {
            showAttachments(
                it,
            )
        }
        // Recomputes selection mode after the list swap, so new cards draw with the correct icons.
        updateSelectionUi()
    }

    /**
     * Returns true when at least one attachment is selected, and drives the bottom bar, the select
     * button label and the toolbar title from that same check.
     */
    fun updateSelectionUi(): Boolean {
        try {
            // The !! throws if the view model holds null, and the catch below then reports no
            // selection.
            val selectedList = viewModel.selectedAttachments!!
            val isEmpty = selectedList.isEmpty()
            binding!!.run {
                // Bottom bar and its divider appear only while something is selected.
                bottomLay.visibility = if (!isEmpty) View.VISIBLE else View.GONE
                bottomDivider.visibility = if (!isEmpty) View.VISIBLE else View.GONE
                // Label is "select all" while a selection exists and "select" otherwise. selectAll
                // compares against this text to decide what to do.
                selectAction.text =
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        if (!isEmpty) R.string.common_action_select_all else R.string.common_action_select,
                    )
                // Worked example: with 3 items selected, the count string resource is formatted
                // with 3. With none selected, the plain note title comes back.
                toolbar.title =
                    if (!isEmpty) {
                        String.format(
                            StringUtils.getStringValue(
                                FSM.applicationInstance,
                                R.string.note_info_selected_item_counts,
                            ),
                            selectedList.size,
                        )
                    } else {
                        StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.common_text_note,
                        )
                    }
            }
            // The caller stores this result as selectionMode.
            return !isEmpty
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            // On any failure, selection mode is reported as off.
            return false
        }
    }

    /**
     * Public hook that receives a touch event. A touch whose raw coordinates fall outside the
     * search field's visible rectangle drops focus and hides the keyboard.
     */
    fun onTouchOutside(event: MotionEvent) {
        try {
            // Rect stays empty if there is no binding, so the contains check below then fails.
            val r = Rect()
            binding?.searchField?.getGlobalVisibleRect(r)
            // rawX and rawY are screen coordinates, matched against the field's global visible
            // rectangle.
            if (!r.contains(event.rawX.toInt(), event.rawY.toInt())) {
                binding?.searchField?.clearFocus()
                // Recomputes the header after focus is lost, so an empty search box collapses back
                // to the count label.
                updateAttachmentsHeader()
                with(KeyboardUtils) { requireActivity().hideKeyboardFromView(
                    binding!!.scrollview) }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun bindListeners() {
        // The menu button opens the note-level action popup.
        binding!!.noteDetails.menu.setOnClickListener {
            onMenuClick()
        }
        binding!!.selectAction.setOnClickListener { selectAll() }
        binding!!.downloadIcon.setOnClickListener { downloadSelectedAttachments() }
        binding!!.deleteIcon.setOnClickListener { onDeleteSelected() }
        // Observers are removed before being added because onResume runs this on every resume.
        // Without this, each callback would fire once per resume so far.
        viewModel.noteSelection.removeObservers(this)
        viewModel.attachmentsAdded.removeObservers(this)
        viewModel.noteGroups.removeObservers(this)
        // Any change to the selected note rebinds the whole content section.
        viewModel.noteSelection.observe(
            this,
        ) {
            bindNoteContent()
        }
        // bindListeners routes every value of attachmentsAdded to handleDeleteResult, including
        // the null it resets to.
        viewModel.attachmentsAdded.observe(this) { result ->
            handleDeleteResult(result)
        }
        // A change to note groups reloads the attachment list and the selection UI.
        viewModel.noteGroups.observe(this) {
            refreshAttachments()
        }
    }

    fun prefetchAttachments(attachments: ArrayList<NoteAttachment>) {
        // File existence checks run off the main thread, and each download request is posted back
        // to the main looper.
        AsyncTask.execute {
            try {
                viewModel.noteSelection.value?.let { note ->
                    attachments.forEach { attachment ->
                        try {
                            // Uses the stored extension, or the text after the last dot when it is
                            // empty. Example: "report.pdf" with an empty extension gives "pdf". A
                            // null extension throws, is logged, and only that attachment is
                            // skipped.
                            val extension = attachment.fileExtension!!.ifEmpty { attachment.fileName.split(".").last() }
                            // Local cache name is "<id>_<fileName>", for example "42_report.pdf".
                            // onBindViewHolder and openDetail use the same pattern.
                            val fileName = attachment.id.toString() + "_" + attachment.fileName
                            val existingFile = File(FileUtils.attachmentsDir, fileName)
                            // Only files missing from the attachments directory whose extension is
                            // image, audio, video or document are downloaded.
                            if (!existingFile.exists() &&
                                (MediaTypeChecker.isImage(extension) ||
                                    MediaTypeChecker.isAudio(extension) ||
                                    MediaTypeChecker.isVideoExtension(extension) ||
                                    MediaTypeChecker.isDocumentExtension(extension))
                            ) {
                                // The download is started on the main thread with the false flag,
                                // once for each qualifying attachment.
                                Handler(Looper.getMainLooper()).post {
                                    viewModel.downloadAttachment(note, attachment, false)
                                }
                            }
                        } catch (e: Exception) {
                            ZennonixTracker.ERROR_LOGGER.e(e)
                        }
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        }
    }

    private fun onMenuClick() {
        // The note is read with !!, so a click with no selected note throws and is not caught
        // here. The popup is kept in actionPopup for later dismissal.
        actionPopup =
            MediaTypeChecker.buildMenu(
                position,
                binding!!.noteDetails.menu,
                viewModel.noteSelection.value!!,
                requireActivity(),
                viewModel,
                R.drawable.menu_not_selected,
            )
    }

    fun handleDeleteResult(result: Boolean?) {
        // A null result is ignored. That includes the null written back at the end of this method,
        // so it does not loop.
        result?.let {
            if (it) {
                // On success the selection is reset and the adapter redraws. The loading dialog is
                // left for bindNoteContent, which dismisses it when the note is rebound.
                viewModel.selectedAttachments = null
                attachmentAdapter?.refreshSelection()
                Toast.makeText(context, R.string.note_info_attachments_delete_success, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, R.string.note_info_attachment_delete_error, Toast.LENGTH_SHORT).show()
                // On failure the loading dialog is closed here, because no rebind is expected.
                LoadingDialogs.dismissDialog(progressDialog)
            }
            // Resets the value so a later resume or re-observation does not replay the same toast.
            viewModel.attachmentsAdded.value = null
        }
    }

    fun onDeleteSelected() {
        // Throws if the selection is null. This is reached from the bottom-bar delete icon, which
        // is only visible while a selection exists.
        val list = viewModel.selectedAttachments!!
        // Permission is checked against the first selected item only. An empty list shows the
        // no-permission toast.
        if (list.isNotEmpty() && PermissionUtils.isDeletePermitted(list[0])) {
            confirmDelete()
        } else {
            Toast.makeText(context, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show()
        }
    }

    fun selectAll() {
        try {
            // The decision depends on the button's current label, which updateSelectionUi sets.
            val action = binding!!.selectAction.text.toString()
            viewModel.noteSelection.value?.attachments?.let {
                val showingList =
                    if (action == StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.common_action_select_all,
                        )
                    ) {
                        // When the label says "select all", a copy of every attachment becomes the
                        // selection, so later changes do not touch the note's own list.
                        ArrayList(it)
                    } else {
                        ArrayList<NoteAttachment>()
                    }
                if (action != StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_action_select_all,
                    )
                ) {
                    // Otherwise (label "select", nothing selected), only the first attachment is
                    // selected, which switches the list into selection mode. An empty attachment
                    // list throws here, and the catch logs it.
                    showingList.add(
                        it[0],
                    )
                }
                // Writes the new selection, and refreshSelection then redraws every card and the
                // bars.
                viewModel.selectedAttachments = showingList
                attachmentAdapter?.refreshSelection()
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Inner class, so it reads the fragment's viewModel, binding and selectionMode directly. The
     * adapter holds only the attachment list it displays.
     */
    inner class HorizontalAdapter(
        var attachments: ArrayList<NoteAttachment>,
    ) : RecyclerView.Adapter<ItemViewHolder>() {
        /**
         * Re-derives selection mode from the view model and redraws all rows, because any row's
         * icon depends on that mode.
         */
        fun refreshSelection() {
            try {
                // Updates the toolbar and bottom bar as a side effect of computing the mode.
                selectionMode = updateSelectionUi()
                notifyDataSetChanged()
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val binding = NotesAttachmentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ItemViewHolder(binding)
        }

        override fun onBindViewHolder(
            holder: ItemViewHolder,
            position: Int,
        ) {
            try {
                // Card size is forced from dimension resources on every bind, whatever the item
                // layout declares.
                holder.binding.centerLay.layoutParams.height =
                    FSM.applicationInstance.resources.getDimension(R.dimen.height_89dp).toInt()
                holder.binding.centerLay.layoutParams.width =
                    FSM.applicationInstance.resources.getDimension(R.dimen.width_153dp).toInt()
                val attachment = attachments[position]
                val fileName = attachment.fileName
                val fileSize = attachment.size
                // Throws on a null extension, and the catch leaves that card only partly bound.
                var extension = attachment.fileExtension!!
                // Fills an empty extension from the file name and writes it back to the
                // attachment, so later binds skip this. Example: "archive.tar.gz" gives "gz". A
                // name with no dot, such as "README", uses the whole name.
                if (extension.isEmpty()) {
                    val parts = fileName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    extension = parts[parts.size - 1]
                    attachment.fileExtension = extension
                }
                val type = attachment.fileType
                holder.binding.previewLay.visibility = View.VISIBLE
                holder.binding.attachName.text = fileName
                val fileNameWithId = attachment.id.toString() + "_" + fileName
                val existOnNotes = File(FileUtils.attachmentsDir, fileNameWithId)
                val existsOnOffline = File(FileUtils.offlineAttachmentsDir, fileNameWithId)
                val previewPath = File(FileUtils.previewsDir, attachment.id.toString() + "_Preview.jpg")
                // Unsynced attachments are looked up in the offline directory, and all others in
                // the attachments directory, both as "<id>_<fileName>".
                val file = if (attachment.isNotSynced) existsOnOffline else existOnNotes
                // Preview loading gets both the "<id>_Preview.jpg" preview path and the full file
                // path, along with both image views, so it can choose which one to show.
                MediaTypeChecker.loadAttachmentPreview(
                    requireContext(),
                    previewPath,
                    holder.binding.attachmentImg,
                    holder.binding.noPreviewImg,
                    extension,
                    file.absolutePath,
                )
                // In selection mode every card shows either a tick (selected) or a dot (not
                // selected). Outside it the icon is hidden.
                if (selectionMode) {
                    if (viewModel.selectedAttachments.contains(attachment)) {
                        holder.binding.selectIcon.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.tick_capture_icon,
                                null,
                            ),
                        )
                    } else {
                        holder.binding.selectIcon.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.dot_icon,
                                null,
                            ),
                        )
                    }
                    holder.binding.selectIcon.visibility = View.VISIBLE
                } else {
                    holder.binding.selectIcon.visibility = View.GONE
                }
                MediaTypeChecker.applyFileType(
                    type,
                    extension,
                    holder.binding.attachName,
                    null,
                )
                // Long-press, the per-card menu and tap handling are wired up only when
                // parentActive is true. Otherwise cards have no listeners set here.
                if (viewModel.parentActive) {
                    if (!ApplicationUtil.isUserInactive) {
                        // Long-press is further limited to when the inactive-user flag is off. It
                        // adds the card to the selection and enters selection mode.
                        holder.binding.root.setOnLongClickListener {
                            binding!!.searchField.clearFocus()
                            // The same list object is changed and then assigned back, so the view
                            // model's setter runs after the change.
                            val list = viewModel.selectedAttachments
                            if (!list.contains(attachment)) {
                                list.add(attachment)
                                viewModel.selectedAttachments = list
                                holder.binding.selectIcon.setImageDrawable(
                                    ResourcesCompat.getDrawable(
                                        resources,
                                        R.drawable.tick_capture_icon,
                                        null,
                                    ),
                                )
                            }
                            // Redraws all rows, so the other cards switch from hidden icons to
                            // dots.
                            refreshSelection()
                            true
                        }
                    }
                    // Per-card menu button, shown only for an active parent.
                    holder.binding.attachMenu.visibility = View.VISIBLE
                    holder.binding.attachMenu.setOnClickListener {
                        try {
                            // Opening a card menu resets any selection first, so menu actions
                            // apply to this one card only.
                            viewModel.selectedAttachments = null
                            attachmentAdapter?.refreshSelection()
                            // The button shows a highlighted icon while its popup is open. The
                            // dismiss listener below restores it.
                            holder.binding.attachMenu.setImageDrawable(
                                ResourcesCompat.getDrawable(
                                    requireActivity().resources,
                                    R.drawable.menu_selected_icon,
                                    null,
                                ),
                            )
                            // Popup is 400 px wide and lists four actions in this order: save,
                            // preview, delete, details.
                            val popup = ListPopupWindow(requireActivity())
                            popup.setWidth(400)
                            val items = ArrayList<String>()
                            items.add(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_save))
                            items.add(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_preview))
                            items.add(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_delete))
                            items.add(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_details))
                            // itemPosition indexes into items, which holds localized labels in the
                            // same order as the adapter.
                            popup.setOnItemClickListener { _, _, itemPosition, _ ->
                                try {
                                    // Actions are matched by comparing the chosen label with each
                                    // localized string, ignoring case. No position-to-action table
                                    // is used.
                                    val action = items[itemPosition]
                                    val note = viewModel.noteSelection.value
                                    when {
                                        action.equals(
                                            StringUtils.getStringValue(
                                                FSM.applicationInstance,
                                                R.string.common_action_save,
                                            ),
                                            true,
                                        ) -> {
                                            // Save is refused while the inactive-user flag is set.
                                            if (ApplicationUtil.isUserInactive) {
                                                OfflineModeHelper.showOfflineNotSupported(requireActivity())
                                            } else {
                                                if (PermissionUtils.isReadPermitted(note)) {
                                                    // Builds a document-creation intent named after the
                                                    // attachment's file name.
                                                    val intent =
                                                        IntentUtils.Companion.createDocumentIntent(
                                                            attachment.fileName,
                                                        )
                                                    // If no app can handle the intent, a toast is shown.
                                                    // When the activity is null this check is skipped
                                                    // and the else branch runs.
                                                    if (activity != null &&
                                                        intent.resolveActivity(
                                                            requireActivity().packageManager,
                                                        ) ==
                                                        null
                                                    ) {
                                                        Toast.makeText(
                                                            activity,
                                                            StringUtils.getStringValue(
                                                                FSM.applicationInstance,
                                                                R.string.note_info_no_activity_found,
                                                            ),
                                                            Toast.LENGTH_LONG,
                                                        ).show()
                                                    } else {
                                                        // Stores the note and attachment in the view model
                                                        // before publishing the intent, so whatever reacts
                                                        // to attachmentIntent can see which file to write.
                                                        viewModel.selectedNote = viewModel.noteSelection.value
                                                        viewModel.downloadedAttachment = attachment
                                                        viewModel.attachmentIntent.value = intent
                                                    }
                                                } else {
                                                    Toast.makeText(
                                                        context,
                                                        R.string.common_info_no_permission_contact_admin,
                                                        Toast.LENGTH_SHORT,
                                                    ).show()
                                                }
                                            }
                                        }
                                        action.equals(
                                            StringUtils.getStringValue(
                                                FSM.applicationInstance,
                                                R.string.common_action_delete,
                                            ),
                                            true,
                                        ) -> {
                                            try {
                                                // Delete checks permission on this single
                                                // attachment, makes it the only selected item, and
                                                // then runs the shared confirmDelete flow.
                                                if (PermissionUtils.isDeletePermitted(attachment)) {
                                                    val list = ArrayList<NoteAttachment>()
                                                    list.add(attachment)
                                                    viewModel.selectedAttachments = list
                                                    confirmDelete()
                                                } else {
                                                    Toast
                                                        .makeText(
                                                            context,
                                                            R.string.common_info_no_permission_contact_admin,
                                                            Toast.LENGTH_SHORT,
                                                        ).show()
                                                }
                                            } catch (e: Exception) {
                                                ZennonixTracker.ERROR_LOGGER.e(e)
                                            }
                                        }
                                        action.equals(
                                            StringUtils.getStringValue(
                                                FSM.applicationInstance,
                                                R.string.common_action_preview,
                                            ),
                                            true,
                                        ) -> {
                                            // Preview opens the attachment detail screen by
                                            // attachment id, which skips the note read-permission
                                            // check in openDetail.
                                            openDetail(true, null, 0, attachment, requireActivity(), viewModel)
                                        }
                                        action.equals(
                                            StringUtils.getStringValue(
                                                FSM.applicationInstance,
                                                R.string.common_action_details,
                                            ),
                                            true,
                                        ) -> {
                                            // Details opens the bottom sheet from the notes list
                                            // screen, passing the attachment and the current note.
                                            NotesListFragment
                                                .Companion.DetailsBottomDialog(requireActivity(), true)
                                                .showFileAttachment(attachment, note)
                                        }
                                    }
                                    // Dismisses the popup after any action is chosen, which also
                                    // triggers the icon reset.
                                    popup.dismiss()
                                } catch (e: Exception) {
                                    ZennonixTracker.ERROR_LOGGER.e(e)
                                }
                            }
                            popup.setAnchorView(holder.binding.attachMenu)
                            popup.setDropDownGravity(Gravity.END)
                            popup.setAdapter(ActionListAdapter(requireActivity(), items, R.layout.sheet_action_popup))
                            // Restores the menu icon however the popup closes, whether an item was
                            // chosen or the user tapped outside.
                            popup.setOnDismissListener {
                                holder.binding.attachMenu.setImageDrawable(
                                    ResourcesCompat.getDrawable(
                                        requireActivity().resources,
                                        R.drawable.menu_not_selected,
                                        null,
                                    ),
                                )
                            }
                            popup.show()
                        } catch (e: Exception) {
                            ZennonixTracker.ERROR_LOGGER.e(e)
                        }
                    }
                    // A tap toggles membership while a selection exists. With no selection it
                    // opens the attachment detail instead.
                    holder.binding.root.setOnClickListener {
                        binding!!.searchField.clearFocus()
                        val selectedAttachments = viewModel.selectedAttachments
                        // Worked example: with two items selected, tapping a third adds it (3
                        // selected), and tapping a selected one removes it. Removing the last one
                        // ends selection mode after refreshSelection.
                        if (selectedAttachments.size > 0) {
                            if (!selectedAttachments.contains(attachment)) {
                                selectedAttachments.add(attachment)
                                viewModel.selectedAttachments = selectedAttachments
                                holder.binding.selectIcon.setImageDrawable(
                                    ResourcesCompat.getDrawable(
                                        resources,
                                        R.drawable.tick_capture_icon,
                                        null,
                                    ),
                                )
                            } else {
                                selectedAttachments.remove(attachment)
                                viewModel.selectedAttachments = selectedAttachments
                                holder.binding.selectIcon.setImageDrawable(
                                    ResourcesCompat.getDrawable(
                                        resources,
                                        R.drawable.dot_icon,
                                        null,
                                    ),
                                )
                            }
                            refreshSelection()
                        } else {
                            // Same entry point as the Preview menu action.
                            openDetail(true, null, 0, attachment, requireActivity(), viewModel)
                        }
                    }
                }
                // Sizes above 1024 KB are shown in MB and all others in KB. Examples: 3,145,728
                // bytes is 3072 KB, shown as 3 MB. 524,288 bytes is shown as 512 KB. Exactly
                // 1,048,576 bytes is not above 1024 KB, so it is shown as 1024 KB.
                if (fileSize / 1024.0 > 1024) {
                    var sizeText = StringUtils.getStringValue(requireContext(), R.string.common_text_size) + ": "
                    // Both branches divide the raw size and format it with a precision argument of
                    // 2.
                    sizeText += DataFormatter.formatNumberEnglish(fileSize / 1024.0 / 1024.0, 2)
                    sizeText += " MB"
                    holder.binding.size.text = sizeText
                } else {
                    var sizeText = StringUtils.getStringValue(requireContext(), R.string.common_text_size) + ": "
                    sizeText += DataFormatter.formatNumberEnglish(fileSize / 1024.0, 2)
                    sizeText += " KB"
                    holder.binding.size.text = sizeText
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        }

        override fun getItemCount(): Int {
            return attachments.size
        }
    }

    /**
     * Plain holder that exposes the item binding, so onBindViewHolder can reach each child view.
     */
    class ItemViewHolder(val binding: NotesAttachmentItemBinding) : RecyclerView.ViewHolder(binding.root)

    private fun bindNoteContent() {
        try {
            viewModel.noteSelection.value?.let { note ->
                binding!!.run {
                    // Title row is hidden for a null or empty title.
                    noteDetails.noteTitle.visibility = if (!note.title.isNullOrEmpty()) View.VISIBLE else View.GONE
                    noteDetails.noteTitle.text = note.title
                    val content = note.content
                    // Content is shown only when present. Otherwise the content view is hidden and
                    // the show-more button keeps its previous visibility.
                    if (!content.isNullOrEmpty()) {
                        val mentions = note.mentions
                        // Mentions are merged into the content as HTML using the view model's user
                        // mention data. The result is passed through formatHtml before parsing.
                        val withMentions =
                            MediaTypeChecker.buildMentionsHtml(content, mentions, viewModel.userMentions, true)
                        // Legacy mode parses the HTML into styled spans for the TextView.
                        val html = Html.fromHtml(
                            MediaTypeChecker.formatHtml(withMentions.toString()),
                            Html.FROM_HTML_MODE_LEGACY,
                        )
                        noteDetails.noteContent.text = html
                        noteDetails.noteContent.visibility = View.VISIBLE
                        noteDetails.showMoreNoteContent.visibility = View.VISIBLE
                        // Tapping the content does the same as tapping "show more".
                        noteDetails.noteContent.setOnClickListener {
                            binding!!.noteDetails.showMoreNoteContent.performClick()
                        }
                        // Expanding removes the line limit and hides the button. Each rebind makes
                        // the button visible again.
                        noteDetails.showMoreNoteContent.setOnClickListener {
                            binding!!.noteDetails.noteContent.maxLines = Integer.MAX_VALUE
                            binding!!.searchField.clearFocus()
                            binding!!.noteDetails.showMoreNoteContent.visibility = View.GONE
                        }
                    } else {
                        noteDetails.noteContent.visibility = View.GONE
                    }
                    // Web, email and phone patterns in the rendered content become clickable
                    // links.
                    Linkify.addLinks(
                        noteDetails.noteContent,
                        Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS,
                    )
                    noteDetails.createdTimeValue.text = DateUtils.formatDateTime(note.createdTime)
                    var userName = note.createdBy.fullName
                    // A creator name equal to "SDK_NULL" is treated as missing, so the fallback
                    // below applies.
                    if (userName == "SDK_NULL") userName = null
                    // With no usable creator name, the stored user name is decrypted from
                    // preferences and shown instead.
                    noteDetails.createdByValue.text =
                        userName
                            ?: AesUtils.decryptFromJson(Pref.getString("USER_NAME", ""))
                    noteDetails.moduleValue.text = ModulesSingleton.getModuleName(note.parentModule, false)
                    // The note-level menu shows only when parentActive is true, the same condition
                    // that enables card actions.
                    noteDetails.menu.visibility =
                        if (viewModel.parentActive) View.VISIBLE else View.GONE
                    // The attachment area starts in its loading state, and the search or
                    // empty-list branch below decides what finally shows.
                    loading.visibility = View.VISIBLE
                    attachmentsFlex.visibility = View.GONE
                    emptyListView.root.visibility = View.GONE
                    searchAttachmentsLay.visibility = View.GONE
                    // When the note's attachment list is null, none of the branches below run, so
                    // the loading state set just above remains.
                    note.attachments?.let { attachments ->
                        if (attachments.isNotEmpty()) {
                            selectAction.visibility = View.VISIBLE
                            val showingName = searchField.text.toString().trim()
                            // The current search text is applied again, so a filter typed before
                            // leaving the screen still holds after a rebind.
                            searchAttachments(showingName)
                            updateAttachmentsHeader()
                        } else {
                            // An empty attachment list just hides the spinner, and the header
                            // stays hidden.
                            loading.visibility = View.GONE
                        }
                    }
                    // Called on every bind. This is where a delete's loading dialog closes after a
                    // successful result leads to a rebind.
                    LoadingDialogs.dismissDialog(progressDialog)
                    // Avatar is looked up by owner id, with the default user image as fallback
                    // when none is returned.
                    val avatarDrawable = DataFormatter.getOwnerAvatarRounded(note.owner.id.toString())
                    noteDetails.noteImage.setImageDrawable(
                        avatarDrawable
                            ?: AppCompatResources.getDrawable(
                            FSM.applicationInstance,
                            R.drawable.default_user_img,
                        ),
                    )
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun updateAttachmentsHeader() {
        try {
            // Header has three states: search open (text present), count label (attachments but no
            // text), or hidden (no attachments and no text).
            val attachments = viewModel.noteSelection.value?.attachments
            val searchText = binding!!.searchField.text.toString().trim()
            binding?.run {
                // While search text is present, the search box and clear button stay visible even
                // if the note has no attachments.
                if (searchText.isNotEmpty()) {
                    attachmentCount.visibility = View.GONE
                    searchLay.visibility = View.VISIBLE
                    clearSearch.visibility = View.VISIBLE
                    searchAttachmentsLay.visibility = View.VISIBLE
                } else if (!attachments.isNullOrEmpty()) {
                    attachmentCount.visibility = View.VISIBLE
                    searchLay.visibility = View.GONE
                    searchAttachmentsLay.visibility = View.VISIBLE
                } else {
                    searchAttachmentsLay.visibility = View.GONE
                }
                // The count label text is rebuilt only when attachments exist. Otherwise the
                // previous text is left as it was.
                if (!attachments.isNullOrEmpty()) {
                    val context = FSM.applicationInstance
                    val attachmentTitle = StringUtils.getStringValue(context, R.string.common_text_attachments)
                    val countText =
                        "(${
                            StringUtils.getStringValue(
                                context,
                                R.string.common_text_files_count,
                                attachments.size,
                            )
                        })"
                    val fullText = "$attachmentTitle $countText"
                    // Worked example: title "Attachments" (11 characters) and count "(3 files)" (9
                    // characters) give "Attachments (3 files)". The span covers indices 12 to 21,
                    // skipping the separating space.
                    val spannable = SpannableString(fullText)
                    // Colours only the "(n files)" part after the title
                    spannable.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.secondary_color)),
                        attachmentTitle.length + 1,
                        attachmentTitle.length + 1 + countText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                    attachmentCount.text = spannable
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    // Tells the parent module's detail screen that the notes page is no longer shown
    private fun openParentModule() {
        try {
            // Nothing happens when no parent module is set.
            val module = viewModel.parentModule ?: return
            // Each known module name maps to a flag in that module's activity-scoped view model,
            // which is set to false. Names not listed here are ignored.
            when (module) {
                "Accounts" -> {
                    // The ?. means a null LiveData is skipped without error.
                    ViewModelProvider(requireActivity()).get(CompanyDetailViewModel::class.java).notesVisible?.value = false
                }
                "Reminders" -> {
                    // "Reminders", "Tasks", "Crews" and "Equipments" all reset the same
                    // notesSelected flag.
                    ViewModelProvider(requireActivity()).get(GarroTorViewModel::class.java).notesSelected.value = false
                }
                "Products" -> {
                    ViewModelProvider(requireActivity()).get(ProductDetailViewModel::class.java).notesVisible?.value = false
                }
                "Contacts" -> {
                    ViewModelProvider(requireActivity()).get(ContactsViewModel::class.java).notesVisible?.value = false
                }
                "Requests" -> {
                    ViewModelProvider(requireActivity()).get(RequestDetailViewModel::class.java).notesVisible?.value = false
                }
                "Tasks" -> {
                    ViewModelProvider(requireActivity()).get(GarroTorViewModel::class.java).notesSelected.value = false
                }
                "Work_Orders" -> {
                    ViewModelProvider(requireActivity()).get(WorkOrderDetailViewModel::class.java).notesTabVisible?.value = false
                }
                "Service_Appointments" -> {
                    // Service appointments reset a flag named ready rather than a notes flag.
                    ViewModelProvider(requireActivity()).get(RalriLorViewModel::class.java).ready?.value = false
                }
                "Estimates" -> {
                    // Estimates reset loadingStatus.
                    ViewModelProvider(requireActivity()).get(EstimateDetailViewModel::class.java).loadingStatus?.value = false
                }
                "Assets" -> {
                    ViewModelProvider(requireActivity()).get(AssetDetailViewModel::class.java).notesVisible?.value = false
                }
                "Crews", "Equipments" -> {
                    ViewModelProvider(requireActivity()).get(GarroTorViewModel::class.java).notesSelected.value = false
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun searchAttachments(searchText: String) {
        try {
            // A non-empty query hides the select button, so selection cannot start from a filtered
            // list.
            if (searchText.isNotEmpty()) {
                binding!!.selectAction.visibility = View.GONE
                // Run the search on a background thread
                Thread {
                    val filteredList = filterByName(searchText)
                    // Update the UI on the main thread
                    activity?.runOnUiThread {
                        // The filtered list gets a new adapter. No matches shows the "no matches"
                        // empty state. If the fragment has been detached, activity is null and the
                        // update is dropped.
                        if (filteredList.isNotEmpty()) {
                            attachmentAdapter = HorizontalAdapter(filteredList)
                            binding!!.attachmentsFlex.adapter = attachmentAdapter
                            binding!!.loading.visibility = View.GONE
                            binding!!.attachmentsFlex.visibility = View.VISIBLE
                        } else {
                            showEmptyState()
                        }
                    }
                }.start()
            } else {
                // An empty query brings back the select button and the full list with its
                // selection state.
                binding!!.selectAction.visibility = View.VISIBLE
                refreshAttachments()
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun filterByName(searchText: String): ArrayList<NoteAttachment> {
        // Always returns a list, which is empty when no note or attachments are selected or when
        // filtering throws.
        val filteredList = ArrayList<NoteAttachment>()
        try {
            viewModel.noteSelection.value?.attachments?.let { attachments ->
                val filtered =
                    attachments.filter {
                        // Case-insensitive substring match on the file name using the default
                        // locale. Example: "rep" matches "Report.pdf" and "q1_REPORT.xlsx" but not
                        // "notes.txt".
                        it.fileName.lowercase(Locale.getDefault()).contains(searchText.lowercase(Locale.getDefault()))
                    }
                filteredList.addAll(filtered)
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
        return filteredList
    }

    fun confirmDelete() {
        try {
            // Deletion is refused with a toast while the note is online, unsynced and a sync is
            // running.
            val note = viewModel.noteSelection.value
            if (note != null && note.online && note.isNotSynced &&
                MediaTypeChecker.isSyncInProgress(requireActivity())
            ) {
                Toast.makeText(requireActivity(), R.string.note_info_note_sync_already, Toast.LENGTH_SHORT).show()
                return
            }
            val name = StringUtils.getStringValue(requireContext(), R.string.common_text_attachments)
            // The confirmation dialog names the attachments label. All work happens in the
            // callback.
            DialogUtil.showDeleteDialog(
                requireActivity(),
                name,
                object : DialogUtil.Callback<Boolean> {
                    override fun onResult(result: Boolean) {
                        // Only a confirmed result continues. A cancel does nothing and leaves the
                        // selection unchanged.
                        val confirmed = result as Boolean
                        if (confirmed) {
                            try {
                                // No dialog and no request when the note selection is empty at
                                // confirmation time.
                                viewModel.noteSelection.value?.let { note ->
                                    progressDialog =
                                        LoadingDialogs.showLoadingDialog(
                                            requireContext(),
                                            layoutInflater,
                                            StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_deleting),
                                        )
                                    // Tapping outside cannot close the loading dialog, so it stays
                                    // up until handleDeleteResult or bindNoteContent dismisses it.
                                    progressDialog?.setCanceledOnTouchOutside(false)
                                    // The request is posted to the main looper, so it runs after
                                    // this dialog callback returns. It sends the current selection
                                    // together with the note.
                                    Handler(Looper.getMainLooper()).post {
                                        viewModel.addAttachments(viewModel.selectedAttachments, note)
                                    }
                                }
                            } catch (e: Exception) {
                                ZennonixTracker.ERROR_LOGGER.e(e)
                            }
                        }
                    }
                },
            )
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    fun showEmptyState() {
        try {
            // Configures the shared empty-state view with the "Notes" / "SearchEmptyPage"
            // settings, then overrides its heading below.
            EmptyStateView(
                "Notes",
                binding?.emptyListView!!,
                "SearchEmptyPage",
                requireActivity(),
            )
            // The help part is hidden and the heading is set to "no matches", because this state
            // is only reached from showAttachments or a search.
            binding!!.emptyListView.help.visibility = View.GONE
            binding!!.emptyListView.head.text =
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_text_no_matches,
                )
            binding!!.emptyListView.root.visibility = View.VISIBLE
            // Hides the spinner and the list, so only the empty state remains in the attachment
            // area.
            binding!!.loading.visibility = View.GONE
            binding!!.attachmentsFlex.visibility = View.GONE
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    fun startOfflineCheck() {
        // Does nothing when no note is selected.
        val note = viewModel.noteSelection.value
        if (note != null) {
            // Database lookups run on a separate thread, and results go to the global syncStatus.
            Thread {
                try {
                    // Looks up the locally stored copy of this note by its id.
                    val offlineNotes = LocalDataSourceImpl.getNoteById(note.id.toString())
                    // A note created offline and not yet synced shows the offline status text.
                    // postValue is used because LiveData allows it from background threads.
                    if (offlineNotes != null && !offlineNotes.isOnlineCreated && offlineNotes.isNotSynced) {
                        FSM.globalViewModel.syncStatus.postValue(
                            StringUtils.getStringValue(
                                FSM.applicationInstance,
                                R.string.offline_info_note_status_bar,
                            ),
                        )
                    } else {
                        // Otherwise the status is still shown if this note has any attachments
                        // returned by the filtered local query.
                        val attachment = LocalDataSourceImpl.getNotesAttachmentsFiltered(note.id.toString(), true, false)
                        if (attachment != null && attachment.isNotEmpty()) {
                            FSM.globalViewModel.syncStatus.postValue(
                                StringUtils.getStringValue(
                                    FSM.applicationInstance,
                                    R.string.offline_info_note_status_bar,
                                ),
                            )
                        } else {
                            // With nothing pending, the status is cleared on the UI thread. If the
                            // fragment has detached, requireActivity throws and the catch logs it.
                            requireActivity().runOnUiThread {
                                FSM.globalViewModel.syncStatus.clearValue()
                            }
                        }
                    }
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.e(e)
                }
            }.start()
        }
    }

    fun downloadSelectedAttachments() {
        try {
            val note = viewModel.noteSelection.value
            // Downloads are refused while the note is online, unsynced and a sync is running, the
            // same rule confirmDelete applies.
            if (note != null && note.online && note.isNotSynced &&
                MediaTypeChecker.isSyncInProgress(
                    requireActivity(),
                )
            ) {
                Toast
                    .makeText(
                        requireActivity(),
                        R.string.note_info_note_sync_already,
                        Toast.LENGTH_SHORT,
                    ).show()
                return
            }
            // The saved-folder toast is shown before the service starts, whether or not the
            // downloads later succeed.
            Toast
                .makeText(
                    requireContext(),
                    R.string.note_info_files_saved_folder,
                    Toast.LENGTH_LONG,
                ).show()
            // Throws if the selection is null. The bottom-bar download icon is only shown while a
            // selection exists.
            val attachments = viewModel.selectedAttachments!!
            // Three parallel lists in selection order: index i of ids, names and file ids all
            // describe the i-th selected attachment.
            val attachmentIds = ArrayList(attachments.map { it.id.toString() })
            val attachmentNames = ArrayList(attachments.map { it.fileName.toString() })
            val attachmentFileIds = ArrayList(attachments.map { it.fileId.toString() })
            val applicationContext = FSM.applicationInstance
            // Started with the application context, so the download service does not depend on
            // this fragment or its activity staying alive.
            ContextCompat.startForegroundService(
                applicationContext,
                Intent(
                    applicationContext,
                    DownloadAttachmentService::class.java,
                ).apply {
                    putExtra("attachmentId", attachmentIds)
                    putExtra("fileName", attachmentNames)
                    putExtra("attachmentFileId", attachmentFileIds)
                },
            )
            // Selection is reset once the request has been handed off, and the cards leave
            // selection mode.
            viewModel.selectedAttachments = null
            attachmentAdapter?.refreshSelection()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    companion object {
        /**
         * Opens the attachment detail screen in the activity's detail_page container. It is
         * reached either by attachment id or by a note and position, and is callable without a
         * fragment instance.
         */
        fun openDetail(
            byAttachmentId: Boolean,
            note: Note?,
            position: Int,
            attachment: NoteAttachment,
            activity: FragmentActivity,
            viewModel: NoteViewModel?,
        ) {
            try {
                // The by-id path skips the note read-permission check. The other path needs read
                // permission on the given note.
                if (byAttachmentId || PermissionUtils.isReadPermitted(note)) {
                    // While the inactive-user flag is set, the detail screen opens only if the
                    // file is already stored locally.
                    if (ApplicationUtil.isUserInactive) {
                        val attachName = attachment.id.toString() + "_" + attachment.fileName

                        val existOnNotes = File(FileUtils.attachmentsDir, attachName)
                        val existsOnOffline = File(FileUtils.offlineAttachmentsDir, attachName)
                        // Looks in the offline directory for unsynced attachments and in the
                        // attachments directory otherwise, using the "<id>_<fileName>" name. A
                        // missing file shows a toast and stops.
                        if (!(if (attachment.isNotSynced) existsOnOffline else existOnNotes).exists()) {
                            Toast
                                .makeText(
                                    activity,
                                    StringUtils.getStringValue(
                                        FSM.applicationInstance,
                                        R.string.note_info_attachment_cannot_downloaded_offline,
                                    ),
                                    Toast.LENGTH_SHORT,
                                ).show()
                            return
                        }
                    }
                    val fragment = AttachmentDetailFragment()
                    val args = Bundle()
                    // The by-id path passes "attachId". The other path writes the note into the
                    // shared view model and passes "Position", so viewModel must be non-null
                    // there.
                    if (byAttachmentId) {
                        args.putString("attachId", attachment.id.toString())
                    } else {
                        viewModel!!.noteSelection.value = note
                        args.putInt("Position", position)
                    }
                    // "Page" is always "Detail" for screens opened from here.
                    args.putString("Page", "Detail")
                    fragment.arguments = args
                    // Replaces the detail container with slide animations and adds the transaction
                    // to the back stack, so back returns to this screen.
                    activity.supportFragmentManager
                        .beginTransaction()
                        .setCustomAnimations(
                            R.anim.slide_from_right,
                            R.anim.slide_to_left,
                            R.anim.slide_from_left,
                            R.anim.slide_to_right,
                        ).replace(R.id.detail_page, fragment)
                        .addToBackStack(null)
                        .commit()
                } else {
                    // Without read permission, a long toast is shown using the application
                    // context, since no view is involved.
                    Toast
                        .makeText(
                            FSM.applicationInstance,
                            R.string.common_info_no_permission_contact_admin,
                            Toast.LENGTH_LONG,
                        ).show()
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        }
    }
}
