/*
 * Pushes new view data into the on-screen row of the item with a matching unique id. Each entry's
 * key finds a tagged child view, and that view's UILiveData tag receives the value.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.sdk.navigation.data.UILiveData
import com.zoho.desk.platform.sdk.ui.classic.findViewByTag

internal class ViewDataLambda(
    private val adapter: AlertFragment
) : (Pair<ZPlatformContentPatternData, List<ZPlatformViewData>>) -> Unit {
    override fun invoke(data: Pair<ZPlatformContentPatternData, List<ZPlatformViewData>>) {
        val patternData = data.first
        val viewData = data.second
        // pos is null when there is no adapter, no items or no match, and then no entry is
        // applied.
        val pos = adapter.classicAdapter?.items?.indexOfFirst { it.uniqueId == patternData.uniqueId }?.takeIf { it >= 0 }
        if (pos != null) viewData.forEach {
            // An unbound view holder, a missing tagged view or a tag that is not UILiveData
            // silently skips that entry.
            @Suppress("UNCHECKED_CAST")
            ((adapter.recyclerView?.findViewHolderForAdapterPosition(pos)?.itemView?.let { itemView -> findViewByTag(itemView, it.key) }?.tag as? UILiveData)?.postValue as? (ZPlatformViewData) -> Unit)?.invoke(it)
        }
    }
}
