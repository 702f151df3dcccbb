/*
 * Shows a nested list's chips left to right, wrapping to a new row when a row fills. It hands
 * adapter type 1 to its base list, where DefaultListView hands 0.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.viewmodel.ZPlatformNavigationHandlerImpl

/** A nested list of chips, laid out in rows that wrap. */
class ChipListView(
    context: Context,
    navigationHandler: ZPlatformNavigationHandlerImpl,
    item: ZPItem,
    componentListener: ClassicScreenViewModel
) : ComponentListView(context, navigationHandler, item, componentListener, 1) {
    /**
     * The base list calls this each time it builds an adapter for a new bridge, so each bridge
     * gets a fresh wrapping flexbox manager.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager =
        FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP)
}
