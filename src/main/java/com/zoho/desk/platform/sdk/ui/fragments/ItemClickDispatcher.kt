/*
 * Routes a click update to one view inside a rendered pattern. The pair's first value picks a
 * pattern by uniqueId, and the second is the ZPlatformViewData whose key tags the target view. The
 * target view's UILiveData tag then receives the update.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.sdk.navigation.data.UILiveData
import com.zoho.desk.platform.sdk.ui.classic.findViewByTag
import com.zoho.desk.platform.sdk.ui.util.nullToZero

class ItemClickDispatcher(private val fragment: ContentPatternFragment): Function1<Pair<*, *>, Unit> {

    override fun invoke(data: Pair<*, *>) {
        fragment.apply {
            screenState?.let { item ->
                item.patterns?.let {
                    val clickedItemPosition =
                        it.indexOfFirst { data.first == it.uniqueId }
                    val itemCount = container?.childCount.nullToZero().toInt()
                    // The pattern's list index is used as the container child index. An unknown id
                    // (-1) or an index at or past the child count is dropped. For example, index 3
                    // with 3 children does nothing.
                    val currentPosition =
                        if (clickedItemPosition >= 0 && clickedItemPosition < itemCount) clickedItemPosition else null
                    currentPosition?.let {
                        container?.getChildAt(it)?.let { viewGroup ->
                            findViewByTag(viewGroup, (data.second as ZPlatformViewData).key)?.let {
                                // Tags that are not UILiveData, or whose postValue is not a
                                // one-argument function, are skipped silently.
                                @Suppress("UNCHECKED_CAST")
                                ((it.tag as? UILiveData)?.postValue as? (Any?) -> Unit)?.invoke(data.second)
                            }
                        }
                    }
                }
            }
        }
    }
}
