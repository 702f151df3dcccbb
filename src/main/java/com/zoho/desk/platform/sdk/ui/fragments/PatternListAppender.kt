/*
 * Appends each content pattern in order to the alert fragment's adapter; while the adapter is
 * null, the patterns are dropped.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

class PatternListAppender(private val holder: AlertFragment): Function1<List<ZPlatformContentPatternData>, Unit> {

    override fun invoke(patterns: List<ZPlatformContentPatternData>) {
        patterns.forEach {
            holder.adapter?.addItem(it)
        }
    }
}
