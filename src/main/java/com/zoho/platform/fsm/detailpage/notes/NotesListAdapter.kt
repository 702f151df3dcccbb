/*
 * Shows a list of notes in a RecyclerView and, inside each row, a small grid of that note's
 * attachments. A ListAdapter diffs notes field by field, including their attachments in order.
 * Each bind fills the title, mention-aware HTML content, creator, time, module, avatar and menu.
 * It also builds a preview list of at most two attachments plus a count tile, and looks up the
 * local sync status on a background thread before posting the label back to the main thread.
 * Highlighting uses a pending id from the listener, a companion-level position and a 3000 ms
 * reset. The nested AttachmentsAdapter renders the tiles and has static helpers that switch a
 * tile's upload, retry and preview layouts.
 */
package com.zoho.platform.fsm.detailpage.notes

import androidx.core.content.ContextCompat
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.entity.UserMentions
import com.zoho.platform.fsm.data.model.offline.source.main.NotesOffline
import com.zoho.platform.fsm.workorder.create.LineItemAdapter
import app.ui.binding2.AttachmentCountTextBinding
import app.ui.binding2.NotesAttachmentItemBinding
import app.ui.binding2.WoNotesLineBinding
import app.datastore.LocalDataSourceImpl
import app.filter.SkeletonUtil
import app.strings.ModulesSingleton
import app.notes.DataFormatter
import app.notes.DateUtils
import app.notes.FileUtils
import app.notes.Note
import app.notes.NoteAttachment
import java.io.File

/**
 * The host supplies two listeners. The note listener handles row clicks, mentions, the edit mode,
 * sync checks and highlight state. The attachment listener is handed to every nested
 * AttachmentsAdapter. The LastItemListener hook is how a pending highlight gets applied once the
 * rows exist.
 */
class NotesListAdapter(private val onItemClickListener: NoteClickListener, private val onAttachItemClickListener: AttachmentsAdapter.AttachmentClickListener) : ListAdapter<Note, NotesListAdapter.NoteViewHolder>(diffCallback), LineItemAdapter.LastItemListener {

    companion object {
        /**
         * Because it lives in the companion object, this value is shared by every NotesListAdapter
         * instance. A value of -1 means no row is highlighted. highlightNote sets it, its delayed
         * reset puts it back to -1, and onBindViewHolder compares it with each bound position.
         */
        private var highlightedPosition = -1 // Track highlighted position

        // DiffUtil callback for correct item comparison
        private val diffCallback = object : DiffUtil.ItemCallback<Note>() {
            // Identity is the id alone. When updateNoteSync assigns a new id to a note object that
            // is still in the list, both old and new entries are that same object, so the diff
            // sees no change.
            override fun areItemsTheSame(oldItem: Note, newItem: Note): Boolean {
                return oldItem.id == newItem.id
            }

            // These are the only fields compared. A change limited to fields such as mentions,
            // createdBy, owner or parentModule does not count as a content change, so the row is
            // not rebound for it.
            override fun areContentsTheSame(oldItem: Note, newItem: Note): Boolean {
                if (oldItem.id != newItem.id) return false
                if (oldItem.content != newItem.content) return false
                if (oldItem.title != newItem.title) return false
                if (oldItem.createdTime != newItem.createdTime) return false
                if (oldItem.modifiedTime != newItem.modifiedTime) return false
                if (oldItem.notSynced != newItem.notSynced) return false
                if (oldItem.online != newItem.online) return false

                // This size check is a cheap early exit before the per-attachment loop, which runs
                // the same check again.
                if (oldItem.attachments.size != newItem.attachments.size) return false
                return attachmentsAreSame(oldItem.attachments, newItem.attachments)
            }

            // The comparison is pairwise by index, so order matters. Lists holding [A, B] and [B,
            // A] count as different even when every attachment is unchanged.
            private fun attachmentsAreSame(oldAttachments: List<NoteAttachment>, newAttachments: List<NoteAttachment>): Boolean {

                if (oldAttachments.size != newAttachments.size) return false
                for (i in oldAttachments.indices) {
                    val oldAtt = oldAttachments[i]
                    val newAtt = newAttachments[i]

                    if (oldAtt.id != newAtt.id ||
                        oldAtt.fileName != newAtt.fileName ||
                        oldAtt.size != newAtt.size ||
                        oldAtt.notSynced != newAtt.notSynced ||
                        oldAtt.online != newAtt.online ||
                        oldAtt.fileType != newAtt.fileType ||
                        oldAtt.fileExtension != newAtt.fileExtension ||
                        oldAtt.count != newAtt.count ||
                        oldAtt.selectStatus != newAtt.selectStatus
                    ) {
                        return false
                    }
                }
                return true
            }
        }
    }

    /**
     * These are callbacks implemented by the host screen. The adapter reads edit mode, type,
     * mentions and highlight state from here on every bind, so changes on the host only show after
     * a rebind or refreshMenuVisibility.
     */
    interface NoteClickListener {

        /**
         * highlightNote passes raw positions, including -1 before anything has been highlighted.
         * It only acts on the result when that result is a NoteViewHolder, so any other value is
         * ignored.
         */
        fun getNoteAt(position: Int): Any?
        fun onNoteClick(note: Note)
        fun showNoteMenu(position: Int, note: Note, menuBtn: ImageView)
        fun getUserMentions(): ArrayList<UserMentions>?
        fun getType(): String
        fun isEditable(): Boolean
        fun isNoteSyncing(noteId: String): Boolean
        fun onNoteHighlighted(position: Int)
        /**
         * A non-empty id highlights the matching row during bind. onLastItemBound clears it by
         * setting an empty string, which makes it apply once per pending request.
         */
        fun getPendingHighlightId(): String?
        fun setPendingHighlightId(id: String)

    }

    /**
     * This holder only carries the generated row binding. All per-note state is written in
     * onBindViewHolder.
     */
    inner class NoteViewHolder(val binding: WoNotesLineBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The whole bind runs inside one try. An exception is logged and ends the bind early, leaving
     * the rest of the row with whatever the recycled view last showed.
     */
    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
        try {

            val note = getItem(position)
            val noteTitle = note.title
            val content = note.content
            val notecreated = DateUtils.formatDateTime(note.createdTime)
            // Both a null and an empty title hide the title view, so an untitled note takes up no
            // space.
            if (noteTitle != null && !noteTitle.isEmpty()) {
                holder.binding.noteTitle.text = noteTitle
                holder.binding.noteTitle.visibility = View.VISIBLE
            } else {
                holder.binding.noteTitle.visibility = View.GONE
            }

            if (content != null && !content.isEmpty()) {

                try {

                    // Mention markup comes from the note's own mentions together with the host's
                    // user list, and the HTML result is rendered with Html.fromHtml.
                    val styledText = MediaTypeChecker.buildMentionsHtml(content, note.mentions, onItemClickListener.getUserMentions(), true)
                    holder.binding.noteContent.text = Html.fromHtml(styledText)
                    holder.binding.noteContent.visibility = View.VISIBLE
                    holder.binding.noteContent.setTextIsSelectable(true)
                    // The tap acts as a two-step toggle. The first tap lifts maxLines to
                    // Integer.MAX_VALUE and re-renders the text through formatHtmlText. A tap
                    // while maxLines is already at that value opens the note.
                    holder.binding.noteContent.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            if (holder.binding.noteContent.maxLines == Integer.MAX_VALUE) {
                                onItemClickListener.onNoteClick(note)
                            } else {
                                holder.binding.noteContent.maxLines = Integer.MAX_VALUE
                                val formattedText = MediaTypeChecker.formatHtmlText(styledText.toString())
                                holder.binding.noteContent.text = Html.fromHtml(formattedText)
                            }
                        }
                    })
                } catch (e: Exception) {
                    ZennonixTracker.logError(e)
                }
            } else {
                holder.binding.noteContent.visibility = View.GONE
            }
            Linkify.addLinks(holder.binding.noteContent, 7)
            holder.binding.createdByValue.setText(note.createdBy.getFullName())
            holder.binding.createdTimeValue.setText(notecreated)
            val module: String = ModulesSingleton.getModuleName(note.parentModule, false)
            holder.binding.moduleValue.setText(module)
            holder.itemView.setOnClickListener(View.OnClickListener { onItemClickListener.onNoteClick(note) })
            // The menu callback receives the position captured when this row was bound, together
            // with the note and the menu button used as the anchor.
            holder.binding.menu.setOnClickListener(View.OnClickListener { onItemClickListener.showNoteMenu(position, note, holder.binding.menu) })
            // The menu shows only in editable mode when the type is neither "Report Create" nor
            // "Report Edit". refreshMenuVisibility repeats this exact rule, so the two must be
            // changed together.
            if (onItemClickListener.isEditable() && onItemClickListener.getType() != "Report Create" && onItemClickListener.getType() != "Report Edit") {
                holder.binding.menu.visibility = View.VISIBLE
                holder.binding.root.isClickable = true
            } else {
                holder.binding.root.isClickable = false
                holder.binding.menu.visibility = View.GONE
            }
            // The preview keeps the first two attachments and folds the rest into one synthetic
            // entry with count = true and size = number left over. With 5 attachments that gives
            // two tiles plus a tile showing 3. With 2 attachments there is no count tile.
            val previewAttachments = note.attachments
            if (previewAttachments == null || previewAttachments.size == 0) {
                holder.binding.attachmentFlex.visibility = View.GONE
            } else {
                val preAttachments = ArrayList<NoteAttachment>()
                var i = 0
                val count = previewAttachments.size
                var separatedCount = 0
                while (i < count) {
                    if (i < 2) preAttachments.add(previewAttachments[i]) else separatedCount++
                    i++
                }
                if (separatedCount > 0) {
                    val attachment = NoteAttachment()
                    attachment.setCount(true)
                    attachment.setSize(separatedCount.toDouble())
                    preAttachments.add(attachment)
                }
                // A nested adapter is created only the first time a holder is bound. Recycled
                // holders reuse their AttachmentsAdapter through updateAttachments, which avoids
                // rebuilding the grid on every bind.
                if (holder.binding.attachmentFlex.getAdapter() == null) {
                    val attachClickListener = AttachmentsAdapter(note, preAttachments, this.onAttachItemClickListener)
                    try {
                        val rcFlex = holder.binding.attachmentFlex
                        // Setting the adapter and layout manager is posted so the grid has a
                        // measured width. A width read before layout would be 0 and always produce
                        // 2 columns.
                        rcFlex.post { // Wait until the layout is laid out
                            try {
                                rcFlex.setAdapter(attachClickListener)
                                val width = rcFlex.width
                                val paddingStart: Int = SkeletonUtil.dpToPx(24)
                                val paddingEnd: Int = SkeletonUtil.dpToPx(4)
                                val availableSpace = width - paddingStart - paddingEnd
                                // Below 300dp of free width the grid uses 2 columns; otherwise it
                                // uses one column per 150dp. For example, a 1600px-wide grid at
                                // density 2 has 1600 - 48 - 8 = 1544px free, which is at least
                                // 600px, so 1544 / 300 gives 5 columns.
                                val columns =
                                    if (availableSpace < SkeletonUtil.dpToPx(300)) 2 else availableSpace / SkeletonUtil.dpToPx(150)
                                rcFlex.setLayoutManager(GridLayoutManager(rcFlex.context, columns))
                            } catch (e: Exception) {
                                ZennonixTracker.logError(e)
                            }
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.logError(e)
                    }
                } else {
                    // The cast relies on this grid only ever receiving an AttachmentsAdapter,
                    // which is the adapter set above.
                    val adapter = holder.binding.attachmentFlex.getAdapter() as AttachmentsAdapter
                    adapter.updateAttachments(preAttachments, note)
                }
                holder.binding.attachmentFlex.visibility = View.VISIBLE
            }
            // The avatar comes from a rounded drawable looked up by the owner's id. When there is
            // none, the default user image is shown.
            val cashedIcon = DataFormatter.getOwnerAvatarRounded(note.owner.getId().toString())
            if (cashedIcon != null) {
                holder.binding.noteImage.setImageDrawable(cashedIcon)
            } else {
                val defaultProfile = ContextCompat.getDrawable(FSM.getApplicationInstance(), R.drawable.default_user_img)
                holder.binding.noteImage.setImageDrawable(defaultProfile)
            }
            // Both branches set a background because rows are recycled. Without the transparent
            // branch, a reused view would keep the highlight from an earlier row.
            if (position == highlightedPosition) {
                holder.itemView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(holder.itemView.context, R.color.highlight_bg))
            } else {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT)
            }
            // A pending highlight id overrides the background for the matching note even when
            // highlightedPosition points at a different row.
            val pendingHighlightId = onItemClickListener.getPendingHighlightId()
            if (pendingHighlightId != null && !pendingHighlightId.isEmpty()) {
                val currentNoteId = note.id.toString()
                if (pendingHighlightId == currentNoteId) {
                    holder.itemView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(holder.itemView.context, R.color.highlight_bg))
                }
            }
            // The status lookup runs only for notes that are both online and not synced. The
            // database read happens on a new thread, and the view update is posted to the main
            // looper. Status 2 shows the syncing label, 3 hides it, 4 shows retry, and any other
            // value shows pending. When no local record exists, the label is left as it was.
            if (note.online && note.notSynced) {
                Thread{
                    val notesOffline: NotesOffline? = LocalDataSourceImpl.getNoteById(note.id.toString())
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        if (notesOffline != null) {
                            when (notesOffline.syncStatus) {
                                2 -> {
                                    showSyncingStatus(holder)
                                }

                                3 -> {
                                    holder.binding.syncStatus.visibility = View.GONE
                                }

                                4 -> {
                                    showRetryStatus(holder)
                                }

                                else -> {
                                    showPendingStatus(holder)
                                }
                            }
                        }
                    }
                }.start()

                // Tapping the label only switches it to the syncing state when the host reports
                // that this note id is syncing. Otherwise the tap does nothing.
                holder.binding.syncStatus.setOnClickListener {
                    if (onItemClickListener.isNoteSyncing(note.id.toString())) {
                        showSyncingStatus(holder)
                    }
                }
            } else {
                holder.binding.syncStatus.visibility = View.GONE
            }

            // Binding the last position is the signal that rows exist, so the pending highlight
            // can be applied and then consumed.
            if (position == itemCount - 1) {
                onLastItemBound()
            }

        }catch (e: Exception){
            ZennonixTracker.logError(e)
        }

    }

    /**
     * Sets the localized retry text with the red retry icon at the start side, then makes the
     * status label visible.
     */
    fun showRetryStatus(holder: NoteViewHolder) {
        val localized =
            StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_action_retry
            )
        holder.binding.syncStatus.setText(localized)
        holder.binding.syncStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.retry_red,
            0,
            0, 0
        )
        holder.binding.syncStatus.visibility = View.VISIBLE
    }

    /**
     * Sets the localized pending text with the sync icon at the start side, then makes the status
     * label visible.
     */
    fun showPendingStatus(holder: NoteViewHolder) {
        val localized =
            StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_action_pending
            )
        holder.binding.syncStatus.setText(localized)
        holder.binding.syncStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.sync_16dp, 0, 0, 0)
        holder.binding.syncStatus.visibility = View.VISIBLE
    }

    /**
     * Sets the localized syncing text with the dotted sync icon at the start side.
     * showSyncingStatus is reached from a background lookup that returns status 2 and from the
     * label's own click.
     */
    fun showSyncingStatus(holder: NoteViewHolder) {
        val localized =
            StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.settings_offline_text_syncing
            )
        holder.binding.syncStatus.setText(localized)
        holder.binding.syncStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.dotted_sync, 0, 0, 0)
        holder.binding.syncStatus.visibility = View.VISIBLE
    }



    /**
     * There is only one row type. The row is inflated without attaching it to the parent, which
     * the RecyclerView requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder {
        val binding = WoNotesLineBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return NoteViewHolder(binding)
    }

    /**
     * A null noteId makes the !! throw, and an unknown id gives position -1, which makes the list
     * access throw. In both cases the exception is logged and the list is left unchanged. With a
     * replacement note in the event, that note takes the slot. Otherwise the existing note is
     * updated in place: it gets the new id when given, and the note and all its attachments are
     * marked not syncing and not online.
     */
    fun updateNoteSync(noteId: String?, syncData: MediaTypeChecker.NoteEvent) {
        try {
            val position = findPositionById(noteId!!)
            if (syncData.note != null) {
                // A fresh mutable copy is needed because submitList ignores a list that is the
                // same instance as the current one.
                val updatedList = currentList.toMutableList()
                updatedList[position] = syncData.note
                submitList(updatedList)
            } else {
                val existingNote = currentList[position]
                val newId = syncData.newId
                // The new id arrives as a string and is converted with toLong. A non-numeric value
                // throws and is logged by the outer catch.
                if (newId != null) existingNote.id = newId.toLong()
                existingNote.setNotSynced(false)
                existingNote.setOnline(false)

                val attachments = existingNote.attachments

                if (attachments != null && attachments.size > 0) {
                    for (i in attachments.indices) {
                        val attachment = attachments[i]
                        attachment.setNotSynced(false)
                        attachment.setOnline(false)
                    }
                }
                val updatedList = currentList.toMutableList()

                updatedList[position] = existingNote
                submitList(updatedList)
                // The note was changed in place, so the diff sees no change: the row is rebound here.
                notifyItemChanged(position)
            }
        }catch (e: Exception){
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Clearing the pending id to an empty string after highlighting makes each pending request run
     * only once, even though the last item can be bound many times.
     */
    override fun onLastItemBound() {
        // This will be called ONLY when the last item is actually bound.
        // It is guaranteed to run after ViewHolders are created.
        val id = onItemClickListener.getPendingHighlightId()
        if (id != null && !id.isEmpty()) {
            highlightNote(id)
            onItemClickListener.setPendingHighlightId("")
        }
    }

    /**
     * Scans linearly and compares the ids as strings, ignoring case. It returns the first match,
     * or -1 when the list is empty or has no such id.
     */
    fun findPositionById(id: String): Int {
        if (currentList.size > 0) {
            for (i in 0..<currentList.size) {
                val note = currentList[i]
                if (id.equals(note.id.toString(), ignoreCase = true)) {
                    return i
                }
            }
        }
        return -1
    }


    /**
     * A null or unknown id returns without touching anything. Otherwise the old row is cleared
     * through getNoteAt and the new row is tinted. The host is then told the position, and a reset
     * is scheduled 3000 ms later. Each call schedules its own reset, and a reset clears whatever
     * position is highlighted when it fires.
     */
    fun highlightNote(noteId: String?) {
        try {
            val pos = if (noteId != null) findPositionById(noteId) else null
            if (pos == null || pos == -1) return
            val oldHolder = onItemClickListener.getNoteAt(highlightedPosition)
            if (oldHolder is NoteViewHolder) {
                oldHolder.itemView.setBackgroundColor(Color.TRANSPARENT)
            }
            highlightedPosition = pos
            val newHolder = onItemClickListener.getNoteAt(highlightedPosition)
            if (newHolder is NoteViewHolder) {
                newHolder.itemView.setBackgroundColor(
                    androidx.core.content.ContextCompat.getColor(FSM.getApplicationInstance(), R.color.highlight_bg)
                )
            }
            onItemClickListener.onNoteHighlighted(highlightedPosition)
            Handler(Looper.getMainLooper()).postDelayed({
                val prevPos = highlightedPosition
                highlightedPosition = -1
                val holder = onItemClickListener.getNoteAt(prevPos)
                if (holder is NoteViewHolder) {
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT)
                }
            }, 3000)
        }catch (e: Exception){
            ZennonixTracker.logError(e)
        }
    }


    /**
     * Only attached child views are visited, so just the rows currently on screen are updated.
     * Off-screen rows pick up the same rule on their next bind. This is the way to apply a change
     * in edit mode or type without rebinding the list.
     */
    fun refreshMenuVisibility(notesContainer: RecyclerView) {
        try {
            val visibleCount: Int = notesContainer.getChildCount()
            if (visibleCount > 0) {
                for (i in 0..<visibleCount) { // Use until to include count - 1
                    val holder: RecyclerView.ViewHolder? = notesContainer.getChildViewHolder(notesContainer.getChildAt(i))
                    if (holder is NoteViewHolder) {
                        if (onItemClickListener.isEditable() && onItemClickListener.getType() != "Report Create" && onItemClickListener.getType() != "Report Edit") {
                            holder.binding.menu.visibility = View.VISIBLE
                            holder.binding.root.isClickable = true
                        } else {
                            holder.binding.root.isClickable = false
                            holder.binding.menu.visibility = View.GONE
                        }
                        // Grids whose adapter is still being set through the posted block have no
                        // adapter yet, so they are skipped.
                        val adapter = holder.binding.attachmentFlex.getAdapter() as AttachmentsAdapter?
                        if (adapter != null) {
                            val visibleAttachments: Int = adapter.itemCount
                            for (j in 0..<visibleAttachments) { // Use until to include count - 1
                                // findViewHolderForAdapterPosition returns null for tiles that are
                                // not laid out, and the type check skips those as well as the
                                // count tile. The tile's clickable state is only changed when the
                                // type is empty.
                                val vHolderChild: RecyclerView.ViewHolder? = holder.binding.attachmentFlex.findViewHolderForAdapterPosition(j)
                                if (vHolderChild is AttachmentsAdapter.AttachmentViewHolder) {
                                    if (onItemClickListener.getType().isEmpty()) {
                                        vHolderChild.binding.previewLay.isClickable = onItemClickListener.isEditable()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }


    /**
     * Renders one note's preview list. A count entry becomes a "more" tile, and every other entry
     * becomes a file tile whose click handling depends on the host's type and edit mode.
     */
    class AttachmentsAdapter(
        private var note: Note,
        var attachments: ArrayList<NoteAttachment>?,
        private val onItemClickListener: AttachmentClickListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The getter replaces a stored null with false, so reads always give a non-null value and
         * give false until a caller assigns one.
         */
        var preferPreview: Boolean? = null
            get() {
                if (field == null) field = false
                return field
            }

        /**
         * The init block gives every file tile the same fixed size from the width_77dp and
         * width_128dp dimensions, whatever the grid's column width.
         */
        inner class AttachmentViewHolder(val binding: NotesAttachmentItemBinding) : RecyclerView.ViewHolder(binding.root) {
            init {
                binding.centerLay.getLayoutParams().height = FSM.getApplicationInstance().getResources()
                    .getDimension(R.dimen.width_77dp).toInt()
                binding.centerLay.getLayoutParams().width = FSM.getApplicationInstance().getResources()
                    .getDimension(R.dimen.width_128dp).toInt()
            }
        }

        inner class MoreViewHolder(val binding: AttachmentCountTextBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * An entry flagged as a count gets VIEW_TYPE_MORE (2). Any other entry, or an empty list,
         * gets type 1.
         */
        override fun getItemViewType(position: Int): Int {
            if (attachments != null && attachments!!.size > 0) {
                val noteAttachment = attachments!![position]
                if (noteAttachment.count == true) {
                    return VIEW_TYPE_MORE
                }
            }
            return 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == VIEW_TYPE_MORE) {
                val binding = AttachmentCountTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MoreViewHolder(binding)
            }
            val binding = NotesAttachmentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return AttachmentViewHolder(binding)
        }

        /**
         * Replaces the list and the note, then redraws every tile. The parent adapter calls it on
         * rebind, and the "more" tile calls it to expand the grid to the full attachment list.
         */
        fun updateAttachments(attachments: ArrayList<NoteAttachment>, note: Note) {
            this.attachments = attachments
            this.note = note
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return if (attachments != null) {
                attachments!!.size
            } else {
                0
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            try {

                if (holder.getItemViewType() == VIEW_TYPE_MORE) {
                    if (attachments != null && attachments!!.size > 0) {
                        val vHolder = holder as MoreViewHolder
                        val attachment = attachments!![position]
                        // The count entry stores the leftover number in its size, so a size of 3.0
                        // is shown as "3" followed by the localized "more" text.
                        val text: String = (attachment.getSize().toInt()).toString() + " " + StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_more_dot)
                        vHolder.binding.count.setText(text)

                        // In editable mode outside the report types, the tap opens the note for
                        // editing. In the report types it swaps in every attachment of the note,
                        // and that full list has no count entry, so the "more" tile disappears.
                        vHolder.binding.count.setOnClickListener(View.OnClickListener {
                            if (onItemClickListener.isEditable() && onItemClickListener.getType() != "Report Create" && onItemClickListener.getType() != "Report Edit") {
                                onItemClickListener.onNoteEdit(note)
                            } else if (onItemClickListener.getType() == "Report Create" || onItemClickListener.getType() == "Report Edit") {
                                val noteAttachments = note.getAttachments()
                                if (noteAttachments != null && noteAttachments.size > 0) {
                                    updateAttachments(noteAttachments, note)
                                }
                            }
                        })
                    }
                } else {
                    val vHolder = holder as AttachmentViewHolder
                    if (attachments != null && attachments!!.size > 0) {

                        val file: NoteAttachment = attachments!![position]
                        val flieName: String = file.getFileName()
                        val size = file.getSize()
                        // When no extension is stored, the text after the last dot is used and
                        // written back to the attachment. For example, "report.final.pdf" gives
                        // "pdf", while a name without a dot gives the whole name.
                        var fileExt: String = file.getFileExtension()

                        if (fileExt.isEmpty()) {
                            val strAry: Array<String> =
                                file.getFileName().split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            fileExt = strAry[strAry.size - 1]
                            file.setFileExtension(fileExt)
                        }
                        val type: String? = file.getFileType()

                        // The local copy is named id_fileName. It is looked up in the offline
                        // directory while the attachment is not synced and in the attachments
                        // directory once it is. The preview image is always id_Preview.jpg.
                        val previewName = file.getId()
                            .toString() + "_" + flieName
                        var attFile: File = File(FileUtils.offlineAttachmentsDir, previewName)
                        if (!file.isNotSynced()) {
                            attFile = File(FileUtils.attachmentsDir, previewName)
                        }
                        val previewFile: File = File(FileUtils.previewsDir, file.getId().toString() + "_Preview.jpg")
                        MediaTypeChecker.loadAttachmentPreview(FSM.getApplicationInstance(), previewFile, vHolder.binding.attachmentImg, vHolder.binding.noPreviewImg, fileExt, attFile.getAbsolutePath())

                        MediaTypeChecker.setAttachmentFileName(type, fileExt, vHolder.binding.attachName, null)
                        // The size is treated as bytes. More than 1024 KB is shown in MB with two
                        // decimals, otherwise KB. For example, 2621440 is shown as 2.50 MB and
                        // 512000 as 500.00 KB.
                        if (size / 1024.0 > 1024) {
                            val text: String = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_size) + ": " + DataFormatter.formatNumberEnglish(size / (1024.0 * 1024), 2) + " MB"
                            vHolder.binding.size.setText(text)
                        } else {
                            val text: String = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_size) + ": " + DataFormatter.formatNumberEnglish(size / 1024.0, 2) + " KB"
                            vHolder.binding.size.setText(text)
                        }

                        vHolder.binding.attachName.setText(flieName)

                        // An attachment that is online but not synced hides both its preview and
                        // its menu, and the host draws the uploading state instead.
                        if (file.isOnline() && file.isNotSynced()) {
                            vHolder.binding.previewLay.visibility = View.GONE
                            onItemClickListener.showUploading(vHolder, note.getId().toString(), file.getId().toString())
                            vHolder.binding.attachMenu.visibility = View.GONE
                            vHolder.binding.retryLay.setOnClickListener(View.OnClickListener {
                                onItemClickListener.isNoteSyncing(note.getId().toString())
                            })
                            vHolder.binding.deletePreview.setOnClickListener(View.OnClickListener { onItemClickListener.onAttachmentOpen(file, note) })
                        } else {
                            // For synced attachments the preview layout is shown. In the report
                            // types, a tap either calls onAttachmentRetry, when preferPreview is
                            // true, or changes the selection and rebinds the tile so the new
                            // selectStatus is drawn. With an empty type, a preview tap requests an
                            // upload with forceUpload set to false.
                            showSyncingState(vHolder)
                            vHolder.binding.attachMenu.visibility = View.VISIBLE
                            if (onItemClickListener.getType() == "Report Create" || onItemClickListener.getType() == "Report Edit") {
                                if (preferPreview == true) {
                                    vHolder.binding.root.setOnClickListener(View.OnClickListener { onItemClickListener.onAttachmentRetry(vHolder, file.getId().toString()) })
                                } else {
                                    vHolder.binding.root.setOnClickListener(View.OnClickListener {
                                        onItemClickListener.onAttachmentSelectionChanged(vHolder, note.getId().toString(), file, fileExt)
                                        notifyItemChanged(position)
                                    })
                                }
                                vHolder.binding.attachMenu.visibility = View.GONE
                            } else if (onItemClickListener.getType().isEmpty()) {
                                vHolder.binding.previewLay.setOnClickListener(View.OnClickListener { onItemClickListener.onAttachmentUploadRequest(false, note, position, file) })
                            }
                            vHolder.binding.attachMenu.setOnClickListener(View.OnClickListener { onItemClickListener.onAttachmentTap(note, vHolder, file, position) })
                        }
                        // Each branch sets the icon and the background together because tiles are
                        // recycled. A status other than "SELECTED" or "UNSELECTED" hides the icon
                        // and restores the plain background.
                        val selectStatus = file.selectStatus
                        if (selectStatus == "SELECTED") {
                            vHolder.binding.selectIcon.visibility = View.VISIBLE
                            vHolder.binding.attachItemLay.setBackground(ContextCompat.getDrawable(FSM.getApplicationInstance(), R.drawable.preview_item_selected_bg))
                            vHolder.binding.selectIcon.setImageDrawable(ContextCompat.getDrawable(FSM.getApplicationInstance(), R.drawable.tick_capture_icon))
                        } else if (selectStatus == "UNSELECTED") {
                            vHolder.binding.selectIcon.visibility = View.VISIBLE
                            vHolder.binding.selectIcon.setImageDrawable(ContextCompat.getDrawable(FSM.getApplicationInstance(), R.drawable.dot_icon))
                            vHolder.binding.attachItemLay.setBackground(ContextCompat.getDrawable(FSM.getApplicationInstance(), R.drawable.preview_item_bg))
                        } else {
                            vHolder.binding.selectIcon.visibility = View.GONE
                            vHolder.binding.selectIcon.setImageDrawable(ContextCompat.getDrawable(FSM.getApplicationInstance(), R.drawable.dot_icon))
                            vHolder.binding.attachItemLay.setBackground(ContextCompat.getDrawable(FSM.getApplicationInstance(), R.drawable.preview_item_bg))
                        }
                    }
                }
            }catch (e: Exception){
                ZennonixTracker.logError(e)
            }
        }

        /**
         * These are callbacks for the attachment tiles. The getType and isEditable values here
         * drive the same report and edit rules that the note rows use.
         */
        interface AttachmentClickListener {
            fun onAttachmentUploadRequest(forceUpload: Boolean, note: Note, position: Int, attachment: NoteAttachment)
            fun onAttachmentTap(note: Note, vHolder: AttachmentViewHolder, attach: NoteAttachment, position: Int)
            fun onAttachmentSelectionChanged(vHolder: AttachmentViewHolder, id: String, attach: NoteAttachment, fileExt: String)
            fun onAttachmentOpen(attach: NoteAttachment, note: Note)
            fun isEditable(): Boolean
            fun getType(): String
            fun showUploading(holder: AttachmentViewHolder, noteId: String, attId: String)
            fun onAttachmentRetry(vHolder: AttachmentViewHolder, id: String)
            fun isNoteSyncing(noteId: String): Boolean
            fun onNoteEdit(note: Note)
        }

        /**
         * Uses the same case-insensitive string comparison of ids as findPositionById. It returns
         * -1 when the list is null, empty or has no match.
         */
        fun findAttachmentPosition(id: String): Int {
            if (attachments != null && attachments!!.size > 0) {
                for (i in 0..<attachments!!.size) {
                    val attachment = attachments!![i]
                    if (id.equals(attachment.id.toString(), ignoreCase = true)) {
                        return i
                    }
                }
            }
            return -1
        }

        companion object {
            /**
             * The value must differ from the 1 that getItemViewType returns for file tiles.
             */
            const val VIEW_TYPE_MORE: Int = 2

            /**
             * Retry and pending share one layout that differs only in its label. Both hide the
             * uploading and preview layouts and show the retry layout.
             */
            @JvmStatic
            fun showRetryState(attachmentsViewHolder: AttachmentViewHolder) {
                attachmentsViewHolder.binding.uploadingLay.visibility = View.GONE
                attachmentsViewHolder.binding.retryLay.visibility = View.VISIBLE
                val localized =
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_action_retry
                    )
                attachmentsViewHolder.binding.retryTxt.setText(
                    localized
                )
                attachmentsViewHolder.binding.previewLay.visibility = View.GONE
            }

            @JvmStatic
            fun showPendingState(attachmentsViewHolder: AttachmentViewHolder) {
                attachmentsViewHolder.binding.uploadingLay.visibility = View.GONE
                attachmentsViewHolder.binding.retryLay.visibility = View.VISIBLE
                val localized =
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_action_pending
                    )
                attachmentsViewHolder.binding.retryTxt.setText(
                    localized
                )
                attachmentsViewHolder.binding.previewLay.visibility = View.GONE
            }

            /**
             * This state shows only the preview layout. onBindViewHolder uses it for every
             * attachment that is not in the online-and-unsynced state.
             */
            @JvmStatic
            fun showSyncingState(attachmentsViewHolder: AttachmentViewHolder) {
                attachmentsViewHolder.binding.uploadingLay.visibility = View.GONE
                attachmentsViewHolder.binding.retryLay.visibility = View.GONE
                attachmentsViewHolder.binding.previewLay.visibility = View.VISIBLE
            }

            /**
             * This state shows only the uploading layout, hiding retry and preview.
             */
            @JvmStatic
            fun showFailedState(attachmentsViewHolder: AttachmentViewHolder) {
                attachmentsViewHolder.binding.uploadingLay.visibility = View.VISIBLE
                attachmentsViewHolder.binding.retryLay.visibility = View.GONE
                attachmentsViewHolder.binding.previewLay.visibility = View.GONE
            }
        }
    }
}
