/*
 * Supplies list rows for a classic list, each row holding a content pattern. Rows are typed by the
 * hash of the item's patternKey. Every row is hosted in a fresh vertical LinearLayout that fills
 * the parent's width and wraps its content, and that layout is handed to ListItemViewHolder
 * together with this adapter.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout

import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.listview.ChannelQuery
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.ClassicAdapter
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.ClassicViewHolder

class ListItemAdapter(
    val itemData: ZPlatformUIProto.ZPItem,
    val zPlatformListDataBridge : ZPlatformListDataBridge,
    val componentListener: ClassicScreenViewModel,
    channelQuery: ChannelQuery,
    adapterType : Int
) : ClassicAdapter(channelQuery, adapterType) {

    /**
     * Adapter positions are shifted past an optional header, so with a header position 3 reads
     * items[2]. A null patternKey maps to type 0. Any item that is not ZPlatformContentPatternData
     * makes the cast throw.
     */
    override fun patternViewType(position: Int): Int {
        return items[position - (if (hasHeader) 1 else 0)].let { it as ZPlatformContentPatternData }.patternKey?.hashCode() ?: 0
    }

    override fun createViewHolder(parent: ViewGroup): ClassicViewHolder = ListItemViewHolder(
        this,
        LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.NO_GRAVITY
            }
        }
    )

}
