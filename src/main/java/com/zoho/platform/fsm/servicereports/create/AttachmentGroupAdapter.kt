/*
 * Shows attachment groups in a RecyclerView, and each group row holds its own nested
 * AttachmentsListAdapter list of attachments. Clicks on a row and events from its nested list go
 * to the host through Callbacks, tagged with the group's id. Two shared collections hold selection
 * state: selectedGroupIds tracks which groups are selected, and attachmentsByGroup holds the
 * selected attachment ids for each group. The nested adapters read both of them when they are
 * rebuilt on bind. Helpers that reach into visible rows need the hosting RecyclerView, and every
 * public method logs exceptions to ZennonixTracker instead of throwing.
 */
package com.zoho.platform.fsm.servicereports.create

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import app.filter.SkeletonUtil
import app.ui.binding2.AttachmentGroupBinding
import app.attachment2.AttachmentGroup
import app.analytics3.ZennonixTracker
import app.attachments3.AttachmentsListAdapter

class AttachmentGroupAdapter(
    val activity: androidx.fragment.app.FragmentActivity,
    val callBacks: Callbacks
) : ListAdapter<AttachmentGroup, AttachmentGroupAdapter.GroupViewHolder>(object :
    DiffUtil.ItemCallback<AttachmentGroup>() {
    override fun areItemsTheSame(
        oldItem: AttachmentGroup,
        newItem: AttachmentGroup
    ): Boolean {
        // Rows are matched by groupId alone, so a group whose title or attachments change is
        // treated as the same row and updated in place.
        return oldItem.groupId == newItem.groupId
    }

    override fun areContentsTheSame(
        oldItem: AttachmentGroup,
        newItem: AttachmentGroup
    ): Boolean {
        // Uses AttachmentGroup's equals to decide whether a matched row needs rebinding.
        return oldItem == newItem
    }

}) {

    // Group ids that have at least one selected attachment. Whether this is empty decides the grid
    // flag given to every nested adapter.
    val selectedGroupIds = mutableListOf<String>()
    // Selected attachment ids for each group, filled in lazily by getSelectedIds. Nested adapters
    // get the same mutable list back on every call for a group.
    val attachmentsByGroup = mutableMapOf<String, MutableList<String>>()
    // Attachment ids already refreshed by markAttachmentsChanged. The shown code only ever adds to
    // it.
    private val knownAttachmentIds = mutableListOf<String>()
    interface Callbacks {
        fun onAddClicked(groupId: String)
        fun onOpenClicked(groupId: String)
        fun onSelectionChanged(selected: Boolean)
        fun onAttachmentAction(position: Int, group: Attachment, list: AttachmentGroup)

        fun onAttachMenuClicked(
            attachMenu: ImageView,
            it: Attachment,
            groupIdentifier: String
        )

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val binding = AttachmentGroupBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return GroupViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        holder.bind(position)
    }

    // Refreshes only those on-screen attachment rows whose ids have not been seen before. For
    // example, with known [a] and incoming [a, b], only rows with id b get notifyItemChanged, and
    // then b is recorded.
    fun markAttachmentsChanged(
        attachments: List<String>?,
        recyclerView: RecyclerView?
    ) {
        try {
            if (attachments.isNullOrEmpty()) return

            val newAttachments = attachments.filter { it !in knownAttachmentIds }
            if (newAttachments.isEmpty()) return

            currentList.forEach { group ->
                val adapter = getAttachmentAdapter(group.groupId, recyclerView) ?: return@forEach
                adapter.currentList.forEachIndexed { index, attachment ->
                    if (attachment.id in newAttachments) {
                        adapter.notifyItemChanged(index)
                    }
                }
            }

            // Ids are recorded after the loop, so a later call with the same ids returns early at
            // the isEmpty check.
            knownAttachmentIds.addAll(newAttachments)

        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    // Empties both selection collections, tells the host that nothing is selected, then rebinds
    // every row. Each nested adapter is then recreated with grid set to false and a fresh, empty
    // selected-id list.
    fun clearSelection() {
        try {
            selectedGroupIds.clear()
            attachmentsByGroup.clear()
            callBacks.onSelectionChanged(selectedGroupIds.isNotEmpty())
            notifyDataSetChanged()
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    fun notifyGroupChanged(groupIdentifier: String) {
        try {
            // A value of -1 means the id is not in currentList, and then nothing is notified.
            var index = -1

            for (i in currentList.indices) {
                if (currentList[i].groupId == groupIdentifier) {
                    index = i
                    break
                }
            }

            if (index != -1) {
                notifyItemChanged(index)
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    // Adds or removes a group from the selection. Only the change from empty to non-empty, or
    // back, rebinds everything, because that change flips the grid flag for all nested adapters.
    // Any other toggle only tells the host.
    fun toggleGroupSelection(groupIdentifier: String) {
        try {
            if (selectedGroupIds.contains(groupIdentifier)) {
                selectedGroupIds.remove(groupIdentifier)

                if (selectedGroupIds.isEmpty()) {
                    // Selection ended: rebind all groups
                    notifyDataSetChanged()
                }
            } else {
                selectedGroupIds.add(groupIdentifier)

                if (selectedGroupIds.size == 1) {
                    // Selection started: rebind all groups
                    notifyDataSetChanged()
                }
            }
            callBacks.onSelectionChanged(selectedGroupIds.isNotEmpty())

        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }


    // Returns null when the id is unknown, when recyclerView is null, or when the row has no
    // attached view holder, since findViewHolderForAdapterPosition gives null for positions that
    // are not laid out.
    fun getGroupViewHolder(
        groupId: String,
        recyclerView: RecyclerView?
    ): AttachmentGroupBinding? {
        return try {
            val position = currentList.indexOfFirst { it.groupId == groupId }
            if (position == -1) return null

            val viewHolder = recyclerView?.findViewHolderForAdapterPosition(position)
            (viewHolder as? GroupViewHolder)?.getGroupBinding()
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
            null
        }
    }

    fun getAttachmentAdapter(
        groupId: String,
        recyclerView: RecyclerView?
    ): AttachmentsListAdapter? {
        return try {
            val groupViewHolder = getGroupViewHolder(groupId, recyclerView)
            // Yields null if the nested list has no adapter or an adapter of another type.
            groupViewHolder?.attachmentsRecyclerView?.adapter as? AttachmentsListAdapter
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
            null
        }
    }

    inner class GroupViewHolder(
        private val binding: AttachmentGroupBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            try {
                // Uses the position passed in by onBindViewHolder to read the group from the
                // ListAdapter's current list.
                val group = getItem(position)
                binding.groupTittle.text = group.title
                binding.edit.setOnClickListener { onEditGroupClick(group) }
                binding.remove.setOnClickListener { onAddClick(group) }
                // Tapping the title goes through the edit button's listener, so it ends in
                // onOpenClicked.
                binding.groupTittle.setOnClickListener { onHeaderClick() }
                setupAttachments(group)
            } catch (e: Exception) {
                ZennonixTracker.delegate.e(e)
            }
        }

        fun getGroupBinding(): AttachmentGroupBinding? = binding

        private fun onEditGroupClick(group: AttachmentGroup) {
            callBacks.onOpenClicked(group.groupId)
        }

        private fun onAddClick(group: AttachmentGroup) {
            callBacks.onAddClicked(group.groupId)
        }
        private fun onHeaderClick() {
            binding.edit.performClick()
        }


        private fun setupAttachments(group: AttachmentGroup) {
            try {
                // Bridges nested-list events to the outer Callbacks. Each listener captures the
                // group bound at that moment.
                val listener = object : AttachmentsListAdapter.OnAttachmentActionListener {
                    override fun onAttachmentAction(
                        position: Int,
                        attachment: Attachment
                    ) {
                        callBacks.onAttachmentAction(position, attachment, group)
                    }


                    override fun onAttachmentLongClick(attachment: Attachment) {}

                    override fun onAttachmentClick(
                        attachment: Attachment,
                        position: Int
                    ) {
                    }

                    override fun onMenuOpened(
                        attachMenu: ImageView,
                        it: Attachment,
                        position: Int
                    ) {
                        callBacks.onAttachMenuClicked(attachMenu, it, group.groupId)
                    }

                    // Ignores selectionActive and toggles this group's membership, so each report
                    // flips the group between selected and not selected.
                    override fun onSelectionModeChanged(selectionActive: Boolean) {
                        toggleGroupSelection(group.groupId)

                    }

                    override fun isSelectionEnabled(): Boolean {
                        return true
                    }

                    override fun isCheckboxVisible(): Boolean {
                        return true
                    }

                    override fun onSelectionChanged() {}

                    override fun getSelectedIds(): MutableList<String> {
                        // getOrPut creates the list on first request and returns that same
                        // instance on later calls.
                        return attachmentsByGroup.getOrPut(group.groupId) { mutableListOf() }

                    }
                }


                // A new nested adapter is built on every bind, so a full rebind is enough to apply
                // a changed grid flag.
                val adapter = AttachmentsListAdapter(
                    listener,
                    activity,
                    editEnabled = true,
                    grid = selectedGroupIds.isNotEmpty()
                )

                binding.attachmentsRecyclerView.adapter = adapter
                // Posted so that it runs after layout, when recyclerView.width has been measured.
                // Before layout the width can be 0, which would give a negative available width.
                binding.attachmentsRecyclerView.post {
                    setupGridLayout(binding.attachmentsRecyclerView)
                }
                // The list is submitted after the adapter is attached. The layout manager is set
                // later by the posted call.
                adapter.submitList(group.attachments)

            } catch (e: Exception) {
                ZennonixTracker.delegate.e(e)
            }
        }


        /**
         * Sets a GridLayoutManager on the nested list, with a span count taken from its measured
         * width.
         */
        private fun setupGridLayout(recyclerView: RecyclerView) {
            try {
                val itemMinWidthDp = 100
                val spacingDp = 4
                val horizontalPaddingDp = 24

                val itemMinWidthPx = SkeletonUtil.dpToPx(itemMinWidthDp)
                val spacingPx = SkeletonUtil.dpToPx(spacingDp)
                val horizontalPaddingPx = SkeletonUtil.dpToPx(horizontalPaddingDp)


                // Padding and one item spacing are both subtracted from the width before columns
                // are counted.
                val totalHorizontalSpacing = horizontalPaddingPx + spacingPx

                val availableWidth =
                    recyclerView.width - totalHorizontalSpacing
                val maxSpanCount = 3
                // The count is never below 3. For example, if the item width converts to 300 px
                // and padding plus spacing to 84 px, a 1080 px width leaves 996, so 996 / 300 = 3.
                // A 1500 px width leaves 1416, giving 4 columns, and a 600 px width leaves 516,
                // which is under 900, so the count falls back to 3.
                val calculatedSpanCount =
                    if (availableWidth < itemMinWidthPx * maxSpanCount) {
                        maxSpanCount
                    } else {
                        availableWidth / itemMinWidthPx
                    }

                val gridLayoutManager = androidx.recyclerview.widget.GridLayoutManager(
                    recyclerView.context,
                    calculatedSpanCount
                )
                recyclerView.layoutManager = gridLayoutManager

            } catch (e: Exception) {
                ZennonixTracker.delegate.e(e)

            }
        }

    }
}
