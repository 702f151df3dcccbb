/*
 * Shows attachments through a ListAdapter diffed by id. Each bind fills a tile's name, size,
 * preview and upload state and wires its clicks. Selection mode is not a flag: it holds whenever
 * any item's selectStatus is other than NONE. A long press sets every item to UNSELECTED and
 * toggles one item, and clearSelection resets all items to NONE. With the sheet listener, its id
 * list decides what is selected; otherwise each item's own status does. Each action is reported to
 * whichever listener the constructor set.
 */
package app.attachments3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.notes.DataFormatter
import app.notes.FileUtils
import app.ui.binding2.NotesAttachmentItemBinding
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker
import java.io.File

/**
 * The attachments of a record as tiles: preview, name and size, the upload state of a file not
 * sent yet, and a selection mode that a long press starts (each tile then toggles and shows its
 * check box). The list tab hands row actions to an [AttachmentActionListener], the selection
 * sheet to an [OnAttachmentActionListener].
 */
class AttachmentsListAdapter private constructor(
    private val actions: AttachmentActionListener?,
    private val listener: OnAttachmentActionListener?,
    val activity: FragmentActivity,
    private val editEnabled: Boolean,
) : ListAdapter<Attachment, AttachmentsListAdapter.AttachmentViewHolder>(ITEM_CALLBACK) {

    /**
     * Each constructor sets exactly one of actions and listener, so every callback goes through
     * both with ?. and only one fires.
     */
    constructor(actionListener: AttachmentActionListener, activity: FragmentActivity, editEnabled: Boolean, grid: Boolean) :
        this(actionListener, null, activity, editEnabled)

    constructor(listener: OnAttachmentActionListener, context: FragmentActivity, editEnabled: Boolean, grid: Boolean) :
        this(null, listener, context, editEnabled)

    /** What the record's attachments tab does with a row. */
    interface AttachmentActionListener {
        fun isSelectionEnabled(): Boolean
        fun isMenuEnabled(): Boolean
        fun onItemsUpdated()
        fun onDeleteClicked(attachment: Attachment, position: Int)
        fun onRetryUploadClicked(attachment: Attachment)
        fun onSelectionModeChanged(isSelectionMode: Boolean)
        fun onMenuClicked(attachMenu: ImageView, attachment: Attachment, position: Int)
        fun onAttachmentClicked(position: Int, attachment: Attachment)
        fun selectedAttachmentIds(): List<String>
    }

    /** What the attachment selection sheet does with a row; it keeps the selected ids. */
    interface OnAttachmentActionListener {
        fun onSelectionChanged()
        fun onMenuOpened(attachMenu: ImageView, attachment: Attachment, position: Int)
        fun getSelectedIds(): MutableList<String>
        fun isSelectionEnabled(): Boolean
        fun isCheckboxVisible(): Boolean
        fun onAttachmentClick(attachment: Attachment, position: Int)
        fun onAttachmentLongClick(attachment: Attachment)
        fun onSelectionModeChanged(enabled: Boolean)
        fun onAttachmentAction(position: Int, attachment: Attachment)
    }

    class AttachmentViewHolder(val binding: NotesAttachmentItemBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Items match by id, so an attachment whose fields change is rebound in place rather than
         * moved.
         */
        private val ITEM_CALLBACK = object : DiffUtil.ItemCallback<Attachment>() {
            override fun areItemsTheSame(oldItem: Attachment, newItem: Attachment) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Attachment, newItem: Attachment) = oldItem == newItem
        }

        /**
         * These are public, so outside upload code can switch a bound tile's state; completed
         * means both overlays are hidden.
         */
        fun showUploadStarted(holder: AttachmentViewHolder) = showState(holder, uploading = true)

        fun showUploadCompleted(holder: AttachmentViewHolder) = showState(holder)

        fun showUploadFailed(holder: AttachmentViewHolder) = showState(holder, failed = true)

        /**
         * failLay is hidden and the preview is shown in every state.
         */
        private fun showState(holder: AttachmentViewHolder, uploading: Boolean = false, failed: Boolean = false) {
            holder.binding.uploadingLay.visibility = if (uploading) View.VISIBLE else View.GONE
            holder.binding.retryLay.visibility = if (failed) View.VISIBLE else View.GONE
            holder.binding.failLay.visibility = View.GONE
            holder.binding.previewLay.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder =
        AttachmentViewHolder(NotesAttachmentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        try {
            val attachment = getItem(position)
            val b = holder.binding
            val name = attachment.fileName
            // For example, "scan.final.pdf" gives "pdf", a name with no dot gives "", and a null
            // name gives null.
            val extension = name?.substringAfterLast('.', "")
            MediaTypeChecker.bindFileName(attachment.type, extension, b.attachName, null)
            b.attachName.text = name
            // A null or non-numeric size counts as 0. For example, "3145728" bytes is 3072 KB,
            // which is above 1024, so it shows as 3 MB.
            val kb = (attachment.size?.toDoubleOrNull() ?: 0.0) / 1024
            b.size.text = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_size) + ": " +
                if (kb > 1024) DataFormatter.formatNumberEnglish(kb / 1024, 2) + " MB" else DataFormatter.formatNumberEnglish(kb, 2) + " KB"
            // When the chosen path is null, the file is looked up as "<id>_<name>" in the offline
            // or online attachments directory; for example, id 42 and "a.jpg" give ".../42_a.jpg".
            val path = (if (attachment.isLocal) attachment.localPath else attachment.filePath)
                ?: File(if (attachment.isOffline) FileUtils.offlineAttachmentsDir else FileUtils.attachmentsDir,
                    attachment.id + "_" + name).absolutePath
            MediaTypeChecker.loadPreview(FSM.getApplicationInstance(), null, b.attachmentImg, b.noPreviewImg, extension, path)
            b.videoIcon.visibility = if (MediaTypeChecker.isVideoFile(extension)) View.VISIBLE else View.GONE
            // Compressing and uploading both show the uploading overlay; any status other than
            // these three counts as completed.
            when (attachment.syncStatus) {
                Attachment.SyncStatus.COMPRESSING, Attachment.SyncStatus.IN_PROGRESS -> showUploadStarted(holder)
                Attachment.SyncStatus.FAILED -> showUploadFailed(holder)
                else -> showUploadCompleted(holder)
            }
            b.retryLay.setOnClickListener {
                actions?.onRetryUploadClicked(attachment)
                listener?.onAttachmentAction(holder.bindingAdapterPosition, attachment)
            }
            b.deleteAttach.setOnClickListener { actions?.onDeleteClicked(attachment, holder.bindingAdapterPosition) }
            // The tab's isMenuEnabled decides when it is set; the sheet falls back to editEnabled.
            b.attachMenu.visibility =
                if (actions?.isMenuEnabled() ?: editEnabled) View.VISIBLE else View.GONE
            b.attachMenu.setOnClickListener {
                actions?.onMenuClicked(b.attachMenu, attachment, holder.bindingAdapterPosition)
                listener?.onMenuOpened(b.attachMenu, attachment, holder.bindingAdapterPosition)
            }
            bindSelection(b, attachment)
            // The sheet hears every long press, even one that starts no selection.
            b.root.setOnLongClickListener {
                listener?.onAttachmentLongClick(attachment)
                // Returning false leaves the long press unconsumed when selection is off or
                // already running.
                if (!selectionEnabled() || inSelection()) return@setOnLongClickListener false
                // UNSELECTED rather than NONE is what switches selection mode on; toggle then
                // selects the pressed tile, and the full refresh shows every check box.
                currentList.forEach { it.selectStatus = Attachment.SelectStatus.UNSELECTED.value }
                toggle(attachment)
                notifyItemRangeChanged(0, itemCount)
                actions?.onSelectionModeChanged(true)
                listener?.onSelectionModeChanged(true)
                true
            }
            b.root.setOnClickListener {
                // The sheet can force check boxes outside selection mode, and then a tap also
                // toggles.
                if (inSelection() || listener?.isCheckboxVisible() == true) toggle(attachment)
                else {
                    actions?.onAttachmentClicked(holder.bindingAdapterPosition, attachment)
                    listener?.onAttachmentClick(attachment, holder.bindingAdapterPosition)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    /**
     * The tab's answer takes precedence, then the sheet's; with neither, selection is off.
     */
    private fun selectionEnabled() = actions?.isSelectionEnabled() ?: listener?.isSelectionEnabled() ?: false

    /**
     * UNSELECTED means in the mode but not chosen, and NONE means outside the mode.
     */
    private fun inSelection() = currentList.any { it.selectStatus != Attachment.SelectStatus.NONE.value }

    /**
     * With the sheet listener, its id list is the source of truth; otherwise the item's own status
     * is.
     */
    private fun isSelected(attachment: Attachment) =
        listener?.getSelectedIds()?.contains(attachment.id) ?: (attachment.selectStatus == Attachment.SelectStatus.SELECTED.value)

    private fun bindSelection(b: NotesAttachmentItemBinding, attachment: Attachment) {
        // The same rule as a tap, so the check box appears exactly when a tap would toggle.
        val shown = inSelection() || listener?.isCheckboxVisible() == true
        b.selectIcon.visibility = if (shown) View.VISIBLE else View.GONE
        b.selectIcon.setImageResource(if (isSelected(attachment)) R.drawable.checkbox_selected else R.drawable.checkbox_notselected)
    }

    /** A tap in selection mode: the tile flips; with none left selected the mode ends. */
    private fun toggle(attachment: Attachment) {
        // An attachment without an id cannot be toggled.
        val id = attachment.id ?: return
        val selected = !isSelected(attachment)
        attachment.selectStatus = (if (selected) Attachment.SelectStatus.SELECTED else Attachment.SelectStatus.UNSELECTED).value
        listener?.getSelectedIds()?.let { ids -> if (selected) ids.add(id) else ids.remove(id) }
        notifyItemChanged(indexOfId(id))
        listener?.onSelectionChanged()
        // Only the tab path leaves the mode automatically once nothing is selected; the sheet's
        // mode ends through its own callbacks.
        if (listener == null && getSelectedIds().isEmpty()) clearSelection()
    }

    /**
     * Reads the items' statuses, not the sheet's id list, and returns a fresh copy on each call.
     */
    fun getSelectedIds(): ArrayList<String> =
        ArrayList(currentList.filter { it.selectStatus == Attachment.SelectStatus.SELECTED.value }.mapNotNull { it.id })

    /** Leaves selection mode: no tile is selected or shows its check box. */
    fun clearSelection() {
        // Setting NONE everywhere makes inSelection false, which hides every check box on the
        // refresh.
        currentList.forEach { it.selectStatus = Attachment.SelectStatus.NONE.value }
        notifyItemRangeChanged(0, itemCount)
        actions?.onSelectionModeChanged(false)
        listener?.onSelectionModeChanged(false)
    }

    /**
     * -1 when no item has the id.
     */
    fun indexOfId(id: String?): Int = currentList.indexOfFirst { it.id == id }

    /** The item was taken out of the list the adapter shows. */
    fun onItemRemoved(position: Int) {
        // This only notifies; the caller must already have removed the item from the submitted
        // list.
        notifyItemRemoved(position)
        actions?.onItemsUpdated()
    }

    fun attachRecycler(recyclerView: RecyclerView) {
        recyclerView.adapter = this
        // Rebinding after attaching makes the visible tiles reflect the current selection state.
        notifyItemRangeChanged(0, itemCount)
    }
}
