package com.zoho.desk.platform.sdk.ui.classic.screens

import android.view.ViewGroup
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSegment

/**
 * The content of a screen whose segment lists its pattern data as rows in one column (edit lists,
 * content patterns): the data in order, the row of each unique id, the group the column goes
 * into, the segment whose patterns draw the rows and what renders them (renderConfig).
 */
class ScreenState(
    val parent: ViewGroup,
    val segment: ZPSegment?,
    val renderConfig: DetailAdapterData
) {
    val items = ArrayList<Any?>()
    val itemMap = HashMap<String, ItemRow>()

    /** The views of one row and what drew it. */
    class ItemRow(val view: ViewGroup, val segment: ZPSegment, val renderConfig: DetailAdapterData)

    companion object {
        /** Draws the row again for its new data (the item at index of the screen's items). */
        fun updateItem(row: ItemRow, index: Int, data: ZPlatformContentPatternData) {
            renderSegmentContent(row.view, row.segment, data, row.renderConfig, false)
        }
    }
}
