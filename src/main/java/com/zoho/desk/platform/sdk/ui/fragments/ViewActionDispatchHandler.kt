/*
 * Pushes view data into one list row. It finds the adapter position of the item with the same
 * uniqueId and takes that row's view holder. For each view data it looks up the child view tagged
 * with its key and calls the UILiveData postValue stored in that view's tag.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.sdk.navigation.data.UILiveData
import com.zoho.desk.platform.sdk.ui.classic.findViewByTag

/** Posts view data to the live data bound to the matching views of a list item. */
class ViewActionDispatchHandler(private val owner: ClassicListFragment) : Function1<Pair<ZPlatformContentPatternData, List<ZPlatformViewData>>, Unit> {
    override fun invoke(pair: Pair<ZPlatformContentPatternData, List<ZPlatformViewData>>) {
        val patternData = pair.first
        val viewData = pair.second
        owner.classicAdapter?.let {
            val index = it.items?.indexOfFirst { it.uniqueId == patternData.uniqueId }?.takeIf { it >= 0 }
            index?.let {
                // A row with no bound view holder yields null, so updates for off-screen items are
                // dropped without error.
                viewData.forEach { viewData ->
                    owner.recyclerView?.findViewHolderForAdapterPosition(it)?.itemView
                        ?.let { itemView -> findViewByTag(itemView, viewData.key) }
                        ?.getTag()?.let {
                            @Suppress("UNCHECKED_CAST")
                            ((it as? UILiveData)?.postValue as? (ZPlatformViewData) -> Unit)?.invoke(viewData)
                        }
                }
            }
        }
    }
}
