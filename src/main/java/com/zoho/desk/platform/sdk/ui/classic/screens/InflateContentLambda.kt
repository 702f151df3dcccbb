package com.zoho.desk.platform.sdk.ui.classic.screens

import android.view.ViewGroup
import android.widget.LinearLayout
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

/**
 * Fills a column with one row per pattern data of the screen, each drawn from the segment's
 * pattern for its key and bound by the screen's binder, and records the rows by unique id.
 */
class InflateContentLambda(private val screen: ScreenState) : (ViewGroup) -> Unit {
    override fun invoke(layout: ViewGroup) {
        screen.itemMap.clear()
        val segment = screen.segment ?: return
        screen.items.filterIsInstance<ZPlatformContentPatternData>().forEach { data ->
            val row = LinearLayout(layout.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            }
            renderSegmentContent(row, segment, data, screen.renderConfig, false)
            layout.addView(row)
            screen.itemMap[data.uniqueId] = ScreenState.ItemRow(row, segment, screen.renderConfig)
        }
    }
}
