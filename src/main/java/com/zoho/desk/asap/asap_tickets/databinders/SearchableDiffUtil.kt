package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.platform.binder.core.ZPDiffUtil

/**
 * Diff of a searchable list's rows: the rows before the last search or load (old list) against the
 * rows now held (current list). A row is the same by its id, and unchanged when its data is too.
 */
open class SearchableDiffUtil(private val binder: ZDPortalListBinder) : ZPDiffUtil {
    override fun getOldListSize(): Int = binder.getOldListData().size

    override fun getNewListSize(): Int = binder.getCurrentListData().size

    override fun isItemSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        binder.getOldListData()[oldItemPosition].uniqueId == binder.getCurrentListData()[newItemPosition].uniqueId

    override fun isContentSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        binder.getOldListData()[oldItemPosition].data == binder.getCurrentListData()[newItemPosition].data

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = null
}
