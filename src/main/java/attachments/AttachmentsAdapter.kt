/*
 * Shows Attachment items as grid cards in a RecyclerView and handles selecting and opening them,
 * with DiffUtil matching items by id and comparing a fixed set of fields. Each bind finds a file
 * path, loads a preview, formats the size and applies one of the upload-status styles. For offline
 * items with previews, the status is read from local storage on the IO dispatcher and applied on
 * the main thread, but only if the holder still shows that item. Selection lives in the listener's
 * id list. It is re-read on every access and copied into each item's selectStatus during bind and
 * toggle. A long press enters selection mode, later taps toggle items, and emptying the list exits
 * the mode through clearSelection.
 */
package attachments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.datastore.LocalDataSourceImpl
import app.filter.SkeletonUtil
import app.notes.DataFormatter
import app.notes.FileUtils
import app.ui.binding2.NotesAttachmentItemBinding
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.core.content.res.ResourcesCompat
import java.io.File

/**
 * Clicks, menu requests and selection changes go to the listener. selectable gates the long press.
 * readOnly makes every click a toggle and keeps the unselected tick shown on rows.
 */
class AttachmentsAdapter(
    private val listener: OnAttachmentActionListener,
    val activity: FragmentActivity,
    val selectable : Boolean,
    val readOnly : Boolean = false
) : ListAdapter<Attachment, AttachmentsAdapter.AttachmentViewHolder>(object :
    DiffUtil.ItemCallback<Attachment>() {
    /**
     * Identity is the id alone, so an item whose id changes is treated as removed and re-added
     * rather than updated.
     */
    override fun areItemsTheSame(oldItem: Attachment, newItem: Attachment): Boolean = oldItem.id == newItem.id
    /**
     * selectStatusCode is part of the comparison, so an item whose selection status differs
     * between the old and new lists is rebound.
     */
    override fun areContentsTheSame(oldItem: Attachment, newItem: Attachment): Boolean = oldItem.id == newItem.id
            && oldItem.fileName == newItem.fileName
            && oldItem.parentId == newItem.parentId
            && oldItem.type == newItem.type
            && oldItem.isOffline == newItem.isOffline
            && oldItem.hasPreview == newItem.hasPreview
            && oldItem.contentType == newItem.contentType
            && oldItem.selectStatusCode == newItem.selectStatusCode
}) {

    // Set true by the first long press and reset only by clearSelection when not readOnly.
    // Together with readOnly and selectedIds it decides whether a tap toggles or opens.
    var selectionMode = false

    // The adapter adds to, removes from and clears this list directly. Selection only persists if
    // the listener returns the same mutable list on each call.
    val selectedIds : MutableList<String>
        get() = listener.getSelectedIds()

    companion object {

        /**
         * Shows the compressing label and hides the retry and preview layouts.
         */
        fun applyCompressingStyle(attachmentsViewHolder: AttachmentViewHolder) {
            attachmentsViewHolder.binding.uploadingLay.visibility = View.VISIBLE
            attachmentsViewHolder.binding.uploadingText.text = FSM.getLocalizedString(R.string.common_msg_text_compressing)
            attachmentsViewHolder.binding.retryLay.visibility = View.GONE
            attachmentsViewHolder.binding.previewLay.visibility = View.GONE
            attachmentsViewHolder.binding.root.setBackgroundResource(R.drawable.preview_item_bg)
            attachmentsViewHolder.binding.uploadingLay.background = null
        }

        /**
         * Shows the retry layout with the error backgrounds for the failed state.
         */
        @JvmStatic
        fun applyFailedStyle(attachmentsViewHolder: AttachmentViewHolder) {
            attachmentsViewHolder.binding.uploadingLay.visibility = View.GONE
            attachmentsViewHolder.binding.retryLay.visibility = View.VISIBLE
            attachmentsViewHolder.binding.retryTxt.text = StringUtils.getStringValue(FSM.getInstance(), R.string.common_action_retry)
            attachmentsViewHolder.binding.previewLay.visibility = View.GONE
            attachmentsViewHolder.binding.root.setBackgroundResource(R.drawable.error_preview_item_bg)
            attachmentsViewHolder.binding.retryLay.setBackgroundResource(R.drawable.error_preview_lay_bg)
        }

        /**
         * Shows the retry layout with the pending label.
         */
        @JvmStatic
        fun applyPendingStyle(attachmentsViewHolder: AttachmentViewHolder) {
            attachmentsViewHolder.binding.uploadingLay.visibility = View.GONE
            attachmentsViewHolder.binding.retryLay.visibility = View.VISIBLE
            attachmentsViewHolder.binding.retryTxt.text = StringUtils.getStringValue(FSM.getInstance(), R.string.common_action_pending)
            attachmentsViewHolder.binding.previewLay.visibility = View.GONE
            attachmentsViewHolder.binding.root.setBackgroundResource(R.drawable.preview_item_bg)
            attachmentsViewHolder.binding.retryLay.setBackgroundResource(R.drawable.no_preview_lay_bg)
        }

        /**
         * Shows the preview layout for the completed state.
         */
        @JvmStatic
        fun applyCompletedStyle(attachmentsViewHolder: AttachmentViewHolder) {
            attachmentsViewHolder.binding.uploadingLay.visibility = View.GONE
            attachmentsViewHolder.binding.retryLay.visibility = View.GONE
            attachmentsViewHolder.binding.previewLay.visibility = View.VISIBLE
            attachmentsViewHolder.binding.root.setBackgroundResource(R.drawable.preview_item_bg)
        }

        /**
         * Shows the uploading label and hides the retry and preview layouts.
         */
        @JvmStatic
        fun applyUploadingStyle(attachmentsViewHolder: AttachmentViewHolder) {
            attachmentsViewHolder.binding.uploadingLay.visibility = View.VISIBLE
            attachmentsViewHolder.binding.uploadingText.text = FSM.getLocalizedString(R.string.common_info_uploading)
            attachmentsViewHolder.binding.retryLay.visibility = View.GONE
            attachmentsViewHolder.binding.previewLay.visibility = View.GONE
            attachmentsViewHolder.binding.root.setBackgroundResource(R.drawable.preview_item_bg)
        }

        /**
         * Sets a grid layout manager once the recycler view has been measured.
         */
        @JvmStatic
        fun setupGridLayout(recyclerView: RecyclerView) {
            // post defers the work until after layout, so setGridColumns reads a measured width
            // instead of zero.
            try {
                recyclerView.post {
                    setGridColumns(recyclerView)
                }
            } catch (e: Exception) {
                ZennonixTracker.logThrowable(e)
            }
        }

        private fun setGridColumns(rv: RecyclerView) {
            val itemWidth = SkeletonUtil.dpToPx(150)
            val padding = SkeletonUtil.dpToPx(24)
            val spacing = SkeletonUtil.dpToPx(4)

            // For example, at a density of 2, itemWidth is 300, padding 48 and spacing 8. A
            // 1080px-wide view gives 1024, and 1024/300 gives 3 columns. A 500px view gives 444,
            // which is below 600, so it falls back to 2 columns.
            val totalWidth = rv.width - (padding + spacing)

            // At least two columns, otherwise as many 150dp items as fit.
            val spanCount = if (totalWidth < itemWidth * 2) 2 else totalWidth / itemWidth

            rv.layoutManager = GridLayoutManager(rv.context, spanCount)
        }
    }

    // In readOnly this is always true, so a tap on a row toggles selection and never opens the
    // attachment.
    private fun hasSelection(): Boolean = selectionMode || readOnly || selectedIds.isNotEmpty()

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
            try {
                holder.binding.apply {

                    // Each bind registers a new one-shot layout listener, so the 16:9 height
                    // follows the width the card has after layout.
                    updateItemSize(root, centerLay)

                    val attachment = getItem(position)
                    val attachScale = attachment.fileName

                    val attachmentSize = attachment.size

                    root.setBackgroundResource(R.drawable.preview_item_bg)

                    // The extension is the last dot-separated part. "report.final.pdf" gives
                    // "pdf", and a name with no dot yields the whole name. dropLastWhile removes
                    // the empty part after a trailing dot, so "name." gives "name".
                    val nameParts = attachScale?.split(Regex("\\."))?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                    val extension = if (nameParts != null) nameParts[nameParts.size - 1] else null
                    val documentName = attachment.displayName
                    // The preview is looked up by attachment id, not by file name, so renaming a
                    // file does not change its preview.
                    val previewFile = File(FileUtils.previewsDir, attachment.id + "_" + "Preview" + ".jpg")
                    val attachmentImg = attachmentImg
                    val noPreviewImg = noPreviewImg


                    // An existing local file wins. Otherwise the path is id_fileName inside the
                    // offline or the regular attachments directory, depending on isOffline.
                    var filePath = ""
                    val localPath = attachment.localPath
                    if (localPath != null) {
                        val f = File(localPath)
                        if (f.exists()) {

                            filePath = f.absolutePath
                        }
                    }


                    if (filePath.isEmpty()) {
                        val serverPath =
                            attachment.id + "_" + attachScale
                        filePath = if (attachment.isOffline) {
                            File(FileUtils.offlineAttachmentsDir, serverPath).absolutePath
                        } else {
                            File(FileUtils.attachmentsDir, serverPath).absolutePath
                        }

                    }

                    MediaTypeChecker.loadPreview(FSM.getInstance(), previewFile, attachmentImg, noPreviewImg, extension, filePath)

                    // The video badge needs both a preview file on disk and a video extension.
                    // Without a preview it stays hidden even for videos.
                    if (previewFile.exists() && MediaTypeChecker.isVideoExtension(extension)) {
                        videoIcon.visibility = View.VISIBLE

                    } else {
                        videoIcon.visibility = View.GONE
                    }

                    MediaTypeChecker.setFileName(documentName, extension, attachName, null)

                    // A null size shows 0 KB. For example, 3,145,728 bytes is 3072 KB, which is
                    // over 1024, so it becomes 3 MB. 512,000 bytes is 500 KB and stays in KB.
                    var sizeInKB = 0.0
                    if (attachmentSize != null) {
                        sizeInKB = (attachmentSize.toDouble()) / 1024
                    }

                    if (sizeInKB > 1024) {
                        sizeInKB /= 1024
                        size.text = StringUtils.getStringValue(FSM.getInstance(), R.string.common_text_size) + ": " + DataFormatter.formatNumberEnglish(sizeInKB, 2) + " MB"
                    } else {
                        size.text = StringUtils.getStringValue(FSM.getInstance(), R.string.common_text_size) + ": " + DataFormatter.formatNumberEnglish(sizeInKB, 2) + " KB"
                    }

                    // This runs after setFileName, so the raw file name is the last value this
                    // method writes into attachName.
                    attachName.text = attachScale

                    // Offline items with a preview get their status asynchronously and take no
                    // part in selection. Only the retry and delete controls react, and the root's
                    // handlers are removed.
                    if (attachment.hasPreview && attachment.isOffline) {
                        previewLay.visibility = View.GONE
                        setAttachmentOfflineStatus(holder, attachment.id)
                        holder.binding.apply {
                            retryLay.setOnClickListener { listener.onAttachmentClick(attachment, indexOfId(attachment.id)) }
                            deletePreview.setOnClickListener { listener.onDeleteRequested(attachment) }
                            // Holders are recycled, so the handlers from a previous normal row
                            // must be cleared. Otherwise this row would still open or toggle.
                            root.setOnClickListener(null)
                            root.setOnLongClickListener(null)
                            selectIcon.visibility = View.GONE
                            attachMenu.visibility = View.GONE
                        }
                    }else{

                        attachMenu.visibility = View.VISIBLE
                    // The completed style is a baseline that the syncStatus branch below
                    // overrides. applySelectionState must run before updateSelectionIcon so the
                    // icon reflects the listener's current ids.
                    applyCompletedStyle(holder)

                    applySelectionState(attachment)
                    when (attachment.syncStatus) {
                        Attachment.SyncStatus.NONE -> applyCompletedStyle(holder)
                        Attachment.SyncStatus.IN_PROGRESS -> applyUploadingStyle(holder)
                        Attachment.SyncStatus.COMPLETED -> applyCompletedStyle(holder)
                        Attachment.SyncStatus.COMPRESSING -> applyCompressingStyle(holder)
                        Attachment.SyncStatus.FAILED -> applyFailedStyle(holder)
                    }

                    updateSelectionIcon(attachment, holder.binding)
                    updateSelectionIcon(attachment, holder.binding)

                    // Returning false when not selectable leaves the long press unconsumed. Once a
                    // selection exists, a long press is consumed without toggling.
                    root.setOnLongClickListener {
                        if (!selectable) return@setOnLongClickListener false

                        if (!hasSelection()) {
                            selectionMode = true
                            // The position is looked up by id at event time, not captured at bind,
                            // because the list may have changed since this row was bound.
                            toggleSelection(indexOfId(attachment.id), holder)
                        }
                        true
                    }

                    // ---- single click ----
                    root.setOnClickListener {

                        if (hasSelection()) {
                            toggleSelection(indexOfId(attachment.id), holder)
                        } else {
                            listener.onAttachmentOpened(indexOfId(attachment.id), attachment)
                        }
                    }

                    attachMenu.setOnClickListener {
                        try {
                            listener.onMenuOpened(attachMenu, attachment, indexOfId(attachment.id))
                        } catch (e: Exception) {
                            ZennonixTracker.logThrowableWithMessage(e, " Error in showing menu for attachment")
                        }
                    }


                    // When selection is enabled, the menu stays as set above unless the checkbox
                    // is visible, which forces it on. When disabled, the row stops being clickable
                    // and the menu is hidden.
                    if (listener.isSelectionEnabled()) {
                        if (listener.isCheckboxVisible()) attachMenu.visibility = View.VISIBLE
                        root.isClickable = true
                    } else {
                        root.isClickable = false
                        attachMenu.visibility = View.GONE
                    }


                }

            }
        }catch(e:Exception){
                // Any failure during bind is logged and the row keeps whatever state was applied
                // before the failure.
                ZennonixTracker.logThrowable(e)
            }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        val binding: NotesAttachmentItemBinding =
            NotesAttachmentItemBinding.inflate(layoutInflater, parent, false)
        return AttachmentViewHolder(binding)
    }

    // Passes straight through. The caller's items become the adapter's items, so later
    // selectStatus writes change the caller's objects.
    override fun submitList(list: MutableList<Attachment>?) {
        super.submitList(list)
    }

    // Only holds the binding. The status styles and bind code reach every view through it.
    inner class AttachmentViewHolder internal constructor(val binding: NotesAttachmentItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
    }

    // Only notifies the RecyclerView. currentList is unchanged, so the data must be updated by the
    // caller to match.
    fun onItemRemoved(position: Int) {
        notifyItemRemoved(position)
    }

    // notifyDataSetChanged only schedules a rebind. By the time it runs, the ids are empty, so
    // applySelectionState sets NONE on every row. In readOnly, statuses and selectionMode are
    // kept, but the listener is still told selection mode ended.
    fun clearSelection() {
        try {
            selectedIds.clear()

            if (!readOnly) {
                if (currentList.any { it.selectStatusCode != Attachment.SelectStatus.NONE.value }) notifyDataSetChanged()
                selectionMode = false
                currentList.forEach { it.selectStatusCode = Attachment.SelectStatus.NONE.value }
            }
            listener.onSelectionModeChanged(false)
        } catch (e: Exception) {
            ZennonixTracker.logThrowable(e)
        }
    }

    // The lookup runs on the IO dispatcher and the styling on the main thread. Each call starts
    // its own scope, which nothing here cancels.
    private fun setAttachmentOfflineStatus(
        holder: AttachmentViewHolder,
        attachRow: String?
    ) {
        try {
            val backgroundScope = CoroutineScope(Dispatchers.IO)
            backgroundScope.launch {
                try {
                    val noteAttachment: NotesAttachments? = LocalDataSourceImpl.getNoteAttachmentById(attachRow)
                    withContext(Dispatchers.Main) {
                        try {
                            // The holder may have been recycled or rebound while the lookup ran.
                            // Styling is skipped unless it still shows this id at a valid
                            // position.
                            val pos = holder.bindingAdapterPosition
                            if (pos == RecyclerView.NO_POSITION || getItem(pos).id != attachRow) return@withContext
                            if (noteAttachment != null) {
                                // Code 2 shows uploading only while the activity is alive, 3 shows
                                // completed and 4 shows failed. Any other code, including 2 with a
                                // dead activity, shows pending. A missing record counts as
                                // completed.
                                val code = noteAttachment.syncStatus.toInt()
                                if (code == 2 && MediaTypeChecker.isActivityAlive(activity)) {
                                    applyUploadingStyle(holder)
                                } else if (code == 3) {
                                    applyCompletedStyle(holder)
                                } else if (code == 4) {
                                    applyFailedStyle(holder)
                                } else {
                                    applyPendingStyle(holder)
                                }
                            } else {
                                applyCompletedStyle(holder)
                            }
                        } catch (e: Exception) {
                            ZennonixTracker.logThrowable(e)
                        }
                    }
                } catch (e: Exception) {
                    ZennonixTracker.logThrowableWithMessage(e, " Error in setting attachment offline status")
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.logThrowable(e)
        }
    }

    // Each non-null item is replaced by its copy(). The adapter's in-place selectStatus writes
    // then stay off the caller's objects, and DiffUtil compares separate old and new instances.
    fun submitCopiedList(list: MutableList<Attachment?>?) {

       val newList = list
            ?.map { it?.copy() }

        super.submitList(newList)

    }

    // Callbacks that give the adapter its selection storage and receive every user action from the
    // rows.
    interface OnAttachmentActionListener {

        /**
         * Must return the live, mutable list the adapter edits. A fresh list on each call would
         * lose every selection.
         */
        fun getSelectedIds():MutableList<String>

        fun onAttachmentClick(attachment: Attachment, position: Int)
        fun onDeleteRequested(attachment: Attachment)
        fun onAttachmentOpened(index: Int, attachment: Attachment)
        fun onMenuOpened(anchor: ImageView, attachment: Attachment, position: Int)
        fun onSelectionModeChanged(inSelectionMode: Boolean)
        fun onSelectionChanged()

        fun isSelectionEnabled() : Boolean
        fun isCheckboxVisible(): Boolean

    }

    // position comes from indexOfId. Removing the last id calls clearSelection, which ends
    // selection mode. Adding the first id announces selection mode and, when not readOnly, rebinds
    // every row.
    private fun toggleSelection(position: Int, holder: AttachmentViewHolder) {

        try {
            val attachment = getItem(position)
            val ids = selectedIds

            if (ids.contains(attachment.id)) {
                ids.remove(attachment.id)
                attachment.selectStatusCode =
                    Attachment.SelectStatus.UNSELECTED.value

                if (ids.isEmpty()) clearSelection()
            } else {
                // A null id is not added, yet the item is still marked SELECTED.
                attachment.id?.let { ids.add(it) }
                attachment.selectStatusCode =
                    Attachment.SelectStatus.SELECTED.value

                // selectedIds is read again from the listener, so a size of 1 means this add
                // started the selection.
                if (selectedIds.size == 1) {

                    listener.onSelectionModeChanged(true)
                    if (!readOnly) notifyDataSetChanged()
                }
            }

            updateSelectionIcon(attachment, holder.binding)
            // Runs after the icon update on both the add and remove paths, including when
            // clearSelection has already been called.
            listener.onSelectionChanged()
        } catch (e: Exception) {
            ZennonixTracker.logThrowable(e)
        }

    }

    // Applies the same selection gating as onBindViewHolder, but only to attached children and
    // without rebinding. Off-screen rows pick it up when they are next bound.
    fun refreshSelectionState(container: RecyclerView) {

        try {

        val childCount = container.childCount
        if (childCount > 0) {
            for (i in 0..< childCount) {
                val holder =
                    container.getChildViewHolder(container.getChildAt(i))
                if (holder is AttachmentViewHolder) {

                if (listener.isSelectionEnabled()) {
                    if (listener.isCheckboxVisible()) holder.binding.attachMenu.visibility = View.VISIBLE
                    holder.binding.root.isClickable = true
                } else {
                    holder.binding.root.isClickable = false
                    holder.binding.attachMenu.visibility = View.GONE
                }

                }
            }
        }
        } catch (e: Exception) {
            ZennonixTracker.logThrowable(e)
        }
    }

    /**
     * After the next layout pass, sets the height of centerLay to 16:9 of its width.
     */
    fun updateItemSize(root: View, centerLay: View) {
        try {
            root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    try {
                        // Keep the 16:9 ratio using the inner content width.
                        val newWidth = centerLay.width
                        // Integer division rounds down. A width of 320 gives 180, and 100 gives
                        // 56.
                        val newHeight = (newWidth * 9) / 16

                        // Changing layoutParams alone does not remeasure, so requestLayout
                        // follows.
                        centerLay.layoutParams.height = newHeight

                        root.requestLayout()

                        // Call this listener only once.
                        root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } catch (e: Exception) {
                        ZennonixTracker.logThrowableWithMessage(e, " Error in updating width and height")
                    }
                }
            })
        } catch (e: Exception) {
            ZennonixTracker.logThrowableWithMessage(e, " Error in updating width and height")
        }
    }

    private fun updateSelectionIcon(
        attachment: Attachment,
        binding: NotesAttachmentItemBinding
    ) {
        try {
            // valueOf matches enum constant names and throws for any other string. The catch logs
            // it and leaves the icon as it was.
            when (Attachment.SelectStatus.valueOf(attachment.selectStatus)) {

                Attachment.SelectStatus.SELECTED -> {
                    binding.selectIcon.visibility = View.VISIBLE
                    binding.selectIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            FSM.getInstance().getResources(),
                            R.drawable.tick_capture_icon,
                            null
                        )
                    )
                    binding.attachItemLay.setBackgroundResource(R.drawable.preview_item_selected_bg)
                }

                Attachment.SelectStatus.UNSELECTED -> {
                    binding.selectIcon.visibility = View.VISIBLE
                    binding.selectIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(FSM.getInstance().getResources(), R.drawable.tick_not_capture_icon, null)
                    )
                    binding.attachItemLay.setBackgroundResource(R.drawable.preview_item_bg)
                }

                else -> {
                    binding.selectIcon.visibility = View.GONE
                    binding.attachItemLay.setBackgroundResource(R.drawable.preview_item_bg)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.logThrowable(e)
        }
    }

    // A linear, case-insensitive scan of currentList that returns -1 when nothing matches. Under
    // Kotlin's String?.equals, a null id matches the first item whose id is also null.
    fun indexOfId(id: String?): Int {
        if (currentList.size > 0) {
            val listSize = currentList.size
            for (i in 0..<listSize) {
                if (id.equals(currentList[i].id, ignoreCase = true)) return i
            }
        }
        return -1
    }

    /**
     * Sets the attachment's select status from the selected ids and the read-only flag.
     */
    private fun applySelectionState(attachment: Attachment) {
        try {
            // The listener's ids take priority. Otherwise readOnly rows show an empty tick and
            // other rows show none.
            if (selectedIds.contains(attachment.id)) {
                attachment.selectStatusCode = Attachment.SelectStatus.SELECTED.value
            } else if (readOnly) {
                attachment.selectStatusCode = Attachment.SelectStatus.UNSELECTED.value
            } else {
                attachment.selectStatusCode = Attachment.SelectStatus.NONE.value
            }
        } catch (e: Exception) {
            ZennonixTracker.logThrowable(e)
        }
    }

}

/** The selection state as the adapter compares and sets it: one of Attachment.SelectStatus's values. */
private var Attachment.selectStatusCode: String
    get() = selectStatus
    set(value) {
        // Writes straight into the Attachment instance held in the list, so DiffUtil sees the
        // change on that same object.
        selectStatus = value
    }
