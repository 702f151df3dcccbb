/*
 * Scrolls the fragment's edit list scroll view to the view of a chosen pattern. The pair gives the
 * position and a Boolean that selects a smooth or an instant scroll, and the keyboard is hidden
 * after scrolling.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.sdk.ui.classic.customviews.KeyedNestedScrollView
import com.zoho.desk.platform.sdk.ui.util.hideKeyboard
import com.zoho.desk.platform.sdk.view.R

class ScrollToItemHandler(private val fragment: ContentPatternFragment): Function1<Pair<*, *>, Unit> {

    override fun invoke(pairData: Pair<*, *>) {
        val smooth = pairData.second as Boolean
        fragment.view?.findViewById<KeyedNestedScrollView>(R.id.z_platform_edit_list_scroll_view)?.let { scrollView ->
            fragment.screenState?.let { screen ->
                // the requested position is 1-based
                val uniqueId = screen.patterns.getOrNull((pairData.first as Number).toInt() - 1)?.uniqueId
                val item = screen.itemMap[uniqueId]
                item?.view?.let {
                    // A View's y is relative to its parent and includes translation; it is used
                    // directly as the vertical scroll offset.
                    val y = it.y.toInt()
                    if(smooth) scrollView.smoothScrollTo(0, y)
                    else scrollView.scrollTo(0, y)
                    scrollView.hideKeyboard(false)
                }
            }
        }
    }
}
