/*
 * Refreshes one view inside a rendered pattern through ViewActions. The pair's first value is a
 * pattern uniqueId, and the second is the String key tagging the view to refresh.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.sdk.ui.classic.ViewActions
import com.zoho.desk.platform.sdk.ui.classic.findViewByTag
import com.zoho.desk.platform.sdk.ui.util.nullToZero

class ItemRefreshHandler(private val fragment: ContentPatternFragment): Function1<Pair<*, *>, Unit> {

    override fun invoke(data: Pair<*, *>) {
        fragment.apply {
            screenState?.let {
                it.patterns?.let {
                    val clickedItemPosition = it.indexOfFirst { data.first == it.uniqueId }
                    val itemCount = container?.childCount.nullToZero().toInt()
                    // Works like the lookup in ItemClickDispatcher. An id that is not found gives
                    // -1, and an index at or past the container's child count is dropped, so a
                    // pattern whose child view is missing is not refreshed.
                    val currentPosition =
                        if (clickedItemPosition >= 0 && clickedItemPosition < itemCount) clickedItemPosition else null
                    currentPosition?.let {
                        container?.getChildAt(it)?.let { viewGroup ->
                            findViewByTag(viewGroup, data.second as String)?.let {
                                ViewActions.refresh(it)
                            }
                        }
                    }
                }
            }
        }
    }
}
