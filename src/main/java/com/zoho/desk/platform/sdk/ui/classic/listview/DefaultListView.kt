/*
 * Shows a nested list's rows in one vertical column, or in a grid of two columns when the item's
 * list style sets the grid layout type. It hands adapter type 0 to its base list.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPListStyle.ZPListLayoutType
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.viewmodel.ZPlatformNavigationHandlerImpl

/** A nested list of rows (a grid of two columns where the list style says grid). */
class DefaultListView(
    context: Context,
    navigationHandler: ZPlatformNavigationHandlerImpl,
    item: ZPItem,
    componentListener: ClassicScreenViewModel
) : ComponentListView(context, navigationHandler, item, componentListener, 0) {
    /**
     * Every layout type other than grid falls back to a linear list, and the grid always has two
     * columns.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager =
        if (item.style.listStyle.layoutType == ZPListLayoutType.grid) GridLayoutManager(context, 2)
        else LinearLayoutManager(context)
}
