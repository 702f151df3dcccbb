/*
 * Scrolls the view found by key in the root container to given offsets. The pair carries first a
 * Triple of x, y and a smooth flag, then the view key.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.sdk.ui.classic.customviews.KeyedNestedScrollView
import com.zoho.desk.platform.sdk.ui.classic.findViewByKey

class ScrollToPositionHandler(private val fragment: AppBarFragment): Function1<Pair<*, *>, Unit> {

    override fun invoke(pairData: Pair<*, *>) {
        val chatView = findViewByKey(
            pairData.second as String,
            fragment.rootContainer
        )
        pairData.run {
            val scrollX = (first as Triple<Number, Number, Boolean>).first
            val scrollY = (first as Triple<Number, Number, Boolean>).second
            val smooth = (first as Triple<Number, Number, Boolean>).third

            // Number values are truncated to Int; when no view is found, nothing scrolls.
            if (smooth) {
                (chatView as KeyedNestedScrollView?)?.smoothScrollTo(scrollX.toInt(), scrollY.toInt())
            } else {
                (chatView as KeyedNestedScrollView?)?.scrollTo(scrollX.toInt(), scrollY.toInt())
            }
        }
    }
}
