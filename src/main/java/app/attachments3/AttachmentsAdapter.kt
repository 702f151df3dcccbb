/*
 * Shows a list of Attachment items in a RecyclerView as fixed-size preview cards with name, size
 * and either a file preview or a "limit exceeded" failure state, and lets the user rename, delete
 * or view details of each one. The ListAdapter diffs items through ITEM_CALLBACK. onBindViewHolder
 * passes menu-button taps to the AttachmentActionListener. showAttachMenu builds a popup whose
 * entries lead to renameAttachment, removeItemAt or a details dialog. Each delete or rename
 * changes the file on disk and attachmentsSource's attachmentList together, then notifies the
 * adapter. Deletes also call listener.onAttachmentsChanged.
 */
package app.attachments3

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.compat.resources.ResourceCompat
import app.lookup.RenameDialog
import app.notes.ActionListAdapter
import app.notes.DataFormatter
import app.notes.FileUtils
import androidx.appcompat.widget.ListPopupWindow
import app.ui.binding2.NotesAttachmentItemBinding
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment
import java.io.File

/**
 * When attachmentsSource is null, deletes and renames still touch the file and notify the adapter,
 * but no view-model list is updated.
 */
class AttachmentsAdapter(
    private val listener: AttachmentActionListener,
    val activity: FragmentActivity,
    val attachmentsSource: AttachmentsViewModel?
) : ListAdapter<Attachment, AttachmentsAdapter.AttachmentViewHolder>(ITEM_CALLBACK) {
    
    /**
     * Scans currentList in order and compares ids ignoring case, returning the first match or -1.
     * Because Kotlin's nullable String.equals treats two nulls as equal, a null id matches the
     * first item whose id is also null.
     */
    fun findPositionById(id: String?): Int {
        return if (currentList.isNotEmpty()) {
            (0 until currentList.size).firstOrNull { id.equals(currentList[it].id, ignoreCase = true) } ?: -1
        } else {
            -1
        }
    }

    /**
     * The whole bind is wrapped in a try, so an exception is only logged and the row keeps
     * whatever state was already set on the reused holder.
     */
    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        try {
            // The card size is forced from dimension resources on every bind, so it does not
            // depend on the inflated layout.
            holder.binding.centerLay.layoutParams.height =  FSM.getApplicationInstance().resources.getDimension(R.dimen.height_89dp).toInt()
            holder.binding.centerLay.layoutParams.width =  FSM.getApplicationInstance().resources.getDimension(R.dimen.width_153dp).toInt()
            val attachment = this.getItem(position)
            val name = attachment.fileName
            
            holder.binding.attachName.text = name
            val size = attachment.size
            holder.binding.root.setBackgroundResource(R.drawable.preview_item_bg)

            // The extension is the last dot-separated part after trailing empty parts are dropped.
            // For example, "report.final.pdf" gives "pdf" and "scan.pdf." also gives "pdf". A name
            // with no dot gives the whole name.
            val nameParts: Array<String>? = attachment.fileName?.split("\\.".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            val fileExtention: String? = nameParts?.let { it[it.size - 1] }

            val mimeType = attachment.type

            MediaTypeChecker.bindFileName(mimeType, fileExtention, holder.binding.attachName, null)

            // size is divided by 1024 twice, so it is treated as bytes. A null size shows as "0.00
            // KB" and never counts as over the limit.
            var sizeInMB = 0.0
            var sizeInKB = 0.0
            if (size != null) {
                sizeInKB = size.toDouble() / 1024
            }

            var sizeText: String? = null
            // sizeInMB is set only in this branch and stays 0.0 for files of 1024 KB or less,
            // which keeps them out of the 150 MB check below. Example: 2,621,440 bytes is 2560 KB,
            // which becomes 2.5 MB and shows as "2.50 MB".
            if (sizeInKB > 1024) {
                sizeInMB = sizeInKB / 1024
                sizeText = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_size) + ": " +
                        DataFormatter.formatNumberEnglish(sizeInMB, 2) + " MB"
                holder.binding.size.text = sizeText
            } else {
                sizeText = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_size) + ": " +
                        DataFormatter.formatNumberEnglish(sizeInKB, 2) + " KB"
                holder.binding.size.text = sizeText
            }

            var filePath = attachment.filePath
            // Attachments above 150 MB are shown as failed and can only be removed
            if (sizeInMB > 150) {
                holder.binding.uploadingLay.visibility = View.GONE
                holder.binding.retryLay.visibility = View.GONE
                holder.binding.failLay.visibility = View.VISIBLE
                holder.binding.root.setBackgroundResource(R.drawable.error_preview_item_bg)
                holder.binding.previewLay.visibility = View.GONE

                // The position is looked up by id when the button is clicked, not taken from bind
                // time, so it matches the list as it stands at that moment.
                holder.binding.deleteAttach.setOnClickListener {
                    val deletePosition = findPositionById(attachment.id)
                    // The file is deleted from disk first, then the item is removed from the
                    // view-model list by id, and only then is the adapter told about the removal.
                    filePath?.let { it1 -> FileUtils.deleteFile(File(it1)) }
                    attachmentsSource?.attachmentList?.value?.removeIf { it.id == attachment.id }
                    this.removeItemAt(deletePosition)
                }

                // The limit is passed to the localized message as the number 150, the same figure
                // used in the size check above.
                holder.binding.failMsg.text = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_attachment_limit_exceed, 150)
            } else {
                // With no stored path, the path is built as "<dir>/<id>_<fileName>", using the
                // offline or online attachments directory. For example, id "42" and name "a.png"
                // give ".../42_a.png".
                if (filePath == null || filePath.isEmpty()) {
                    val imagesDir: String = if (attachment.isOffline) {
                        FileUtils.offlineAttachmentsDir
                    } else {
                        FileUtils.attachmentsDir
                    }
                    filePath = File(imagesDir, attachment.id + "_" + attachment.fileName).absolutePath
                }
                
                MediaTypeChecker.loadPreview(
                    FSM.getApplicationInstance(), 
                    null, 
                    holder.binding.attachmentImg, 
                    holder.binding.noPreviewImg, 
                    fileExtention, 
                    filePath
                )

                // The video overlay is shown or hidden on every bind because recycled holders may
                // still carry it from an earlier item.
                if (MediaTypeChecker.isVideoFile(fileExtention)) {
                    holder.binding.videoIcon.visibility = View.VISIBLE
                } else {
                    holder.binding.videoIcon.visibility = View.GONE
                }

                // Every layout is reset here because a recycled holder may have shown the failure
                // state last time.
                holder.binding.attachMenu.visibility = View.VISIBLE
                holder.binding.uploadingLay.visibility = View.GONE
                holder.binding.retryLay.visibility = View.GONE
                holder.binding.failLay.visibility = View.GONE
                holder.binding.previewLay.visibility = View.VISIBLE
            }

            // This is set in both branches, so even an oversized attachment still forwards menu
            // taps to the listener.
            holder.binding.attachMenu.setOnClickListener {
                listener.onAttachMenuClick(holder.binding.attachMenu, attachment)
            }

            holder.binding.selectIcon.visibility = View.GONE
        } catch (th: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(th)
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        val binding = NotesAttachmentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AttachmentViewHolder(binding)
    }

    /**
     * Splits the name at its first dot. For example, "photo.v2.jpg" gives base "photo" and
     * extension "v2.jpg". A null name returns silently, and a name with no dot or ending in a dot
     * only shows a toast.
     */
    fun renameAttachment(attachment: Attachment, position: Int) {
        try {
            val fileName = attachment.fileName ?: return
            
            val dotIndex = fileName.indexOf('.')
            if (dotIndex != -1 && dotIndex != fileName.length - 1) {
                val baseName = fileName.substring(0, dotIndex)
                val extension = fileName.substring(dotIndex + 1)

                // The dialog starts with the base name only, and the original extension is added
                // back when the new file is built.
                RenameDialog(activity, baseName, object : RenameDialog.RenameListener {
                    // Returns true when the rename succeeds or when there is nothing to do
                    // (missing file or a name equal ignoring case), and false when renameFile
                    // fails.
                    override fun onRename(value: String): Boolean {
                        try {
                            val filePath = attachment.filePath
                            val imageDirectory = FileUtils.imagesDir
                            val file = if (filePath != null) File(filePath) else null
                            
                            if (file != null && file.exists()) {
                                if (!baseName.equals(value, ignoreCase = true)) {
                                    // The target always goes in FileUtils.imagesDir, whatever
                                    // directory the original file was in.
                                    val to = File(imageDirectory, "$value.$extension")
                                    if (MediaTypeChecker.renameFile(file, to)) {
                                        FileUtils.deleteFile(file)
                                        // The same Attachment object is changed in place, stored
                                        // back at the same index in the view-model list, and its
                                        // row is redrawn.
                                        attachment.filePath = to.absolutePath
                                        attachment.fileName = to.name
                                        attachmentsSource?.attachmentList?.value?.set(position, attachment)
                                        notifyItemChanged(position)
                                        return true
                                    } else {
                                        Toast.makeText(activity, StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.note_info_enter_valid_file_name), Toast.LENGTH_SHORT).show()
                                        return false
                                    }
                                } else {
                                    return true
                                }
                            } else {
                                return true
                            }
                        } catch (th: Exception) {
                            ZennonixTracker.ERROR_LOGGER.logThrowable(th)
                            // Errors are logged and reported as failure.
                            return false
                        }
                    }

                    // The name is taken when another item's part before its last dot equals the
                    // value, ignoring case. The item at this position is skipped, so keeping the
                    // current name is allowed. A null list gives false.
                    override fun isNameTaken(value: String): Boolean {
                        val list = attachmentsSource?.attachmentList?.value
                        return list?.filterIndexed { i, _ -> i != position }?.any { it.fileName?.substringBeforeLast('.').equals(value, true) } == true
                    }
                })
            } else {
                try {
                    Toast.makeText(activity, FSM.getLocalizedString(R.string.note_info_enter_valid_file_name), Toast.LENGTH_SHORT).show()
                } catch (th2: Exception) {
                    ZennonixTracker.ERROR_LOGGER.logThrowable(th2)
                }
            }
        } catch (th3: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(th3)
        }
    }

    /**
     * Only tells RecyclerView and the listener. Callers remove the item from attachmentsSource
     * before calling this.
     */
    fun removeItemAt(deletePosition: Int) {
        notifyItemRemoved(deletePosition)
        listener.onAttachmentsChanged()
    }

    /**
     * The menu icon switches to its selected drawable while the popup is open, and the dismiss
     * listener switches it back.
     */
    fun showAttachMenu(attachMenu: ImageView, attachment: Attachment, position: Int) {
        val actionMenu = ListPopupWindow(activity)
        try {
            attachMenu.setImageDrawable(ResourceCompat.getDrawable(FSM.getApplicationInstance(), R.drawable.menu_selected))
            actionMenu.setWidth(400)
            val menuList = ArrayList<String>()
            menuList.add(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_rename))
            menuList.add(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_delete))
            menuList.add(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_details))

            actionMenu.setOnItemClickListener { _, _, positionItem, _ ->
                try {
                    // The chosen entry is identified by comparing its label with the same
                    // localized strings, ignoring case, rather than by its index.
                    val selectedOption = menuList[positionItem]
                    if (selectedOption.equals(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_delete), ignoreCase = true)) {
                        // Uses the position captured when the menu was opened, after removing the
                        // file and the list entry by id.
                        attachment.filePath?.let { FileUtils.deleteFile(File(it)) }
                        attachmentsSource?.attachmentList?.value?.removeIf { it.id == attachment.id }
                        removeItemAt(position)
                    } else if (selectedOption.equals(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_rename), ignoreCase = true)) {
                        renameAttachment(attachment, position)
                    } else if (selectedOption.equals(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_preview), ignoreCase = true)) {
                    } else if (selectedOption.equals(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_details), ignoreCase = true)) {
                        NotesListFragment.Companion.DetailsBottomDialog(activity, true).showAttachment(attachment)
                    }
                    actionMenu.dismiss()
                } catch (th: Exception) {
                    ZennonixTracker.ERROR_LOGGER.logThrowable(th)
                }
            }

            actionMenu.setAnchorView(attachMenu)
            actionMenu.setDropDownGravity(Gravity.END)
            actionMenu.setAdapter(ActionListAdapter(activity, menuList, R.layout.sheet_action_popup))
            actionMenu.setOnDismissListener {
                attachMenu.setImageDrawable(ResourceCompat.getDrawable(FSM.getApplicationInstance(), R.drawable.menu_not_selected))
            }
            actionMenu.show()
        } catch (th: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(th)
        }
    }

    inner class AttachmentViewHolder(val binding: NotesAttachmentItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * onAttachMenuClick is called from each bound row's menu button. onAttachmentsChanged is
     * called after every removeItemAt.
     */
    interface AttachmentActionListener {
        fun onAttachMenuClick(attachMenu: ImageView, attachment: Attachment)
        fun onAttachmentsChanged()
    }

    companion object {
        /**
         * Items count as the same when their ids are equal, and as unchanged when Attachment's
         * equals returns true.
         */
        private val ITEM_CALLBACK: DiffUtil.ItemCallback<Attachment> = object : DiffUtil.ItemCallback<Attachment>() {
            override fun areContentsTheSame(oldItem: Attachment, newItem: Attachment): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: Attachment, newItem: Attachment): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }
}
