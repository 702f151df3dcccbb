package com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter

import androidx.recyclerview.widget.DiffUtil
import com.zoho.desk.platform.binder.core.ZPDiffUtil

/**
 * Lets RecyclerView's DiffUtil compare a list's old and new items through the binder's diff
 * callbacks, so only the changed rows are rebound.
 */
internal class ListDiffCallback(private val diffUtil: ZPDiffUtil) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = diffUtil.oldListSize

    override fun getNewListSize(): Int = diffUtil.newListSize

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        diffUtil.isItemSame(oldItemPosition, newItemPosition)

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        diffUtil.isContentSame(oldItemPosition, newItemPosition)

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? =
        diffUtil.getChangePayload(oldItemPosition, newItemPosition)
}
