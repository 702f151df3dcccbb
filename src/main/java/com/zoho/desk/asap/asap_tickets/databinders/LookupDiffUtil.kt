package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.platform.binder.core.ZPDiffUtil

/**
 * Diff of the lookup sheet's rows: the rows shown before the last load (old list) against the rows
 * now held (current list). A row is the same by its id, and unchanged when its data and pattern
 * (selected or not) are too.
 */
class LookupDiffUtil(private val binder: AddEditTicketLookupBottomSheetBinder) : ZPDiffUtil {
    override fun getOldListSize(): Int = binder.getOldListData().size

    override fun getNewListSize(): Int = binder.getCurrentListData().size

    override fun isItemSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        binder.getOldListData()[oldItemPosition].uniqueId == binder.getCurrentListData()[newItemPosition].uniqueId

    override fun isContentSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = binder.getOldListData()[oldItemPosition]
        val new = binder.getCurrentListData()[newItemPosition]
        return old.data == new.data && old.patternKey == new.patternKey
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = null
}
