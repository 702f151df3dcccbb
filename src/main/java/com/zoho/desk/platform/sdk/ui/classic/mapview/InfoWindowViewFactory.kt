/*
 * Builds the view for a map marker's info window from the map component's pattern binder. The
 * binder's item tree is searched twice: first for the item whose key matches the marker pattern,
 * then inside that item for the child whose key matches the data's patternKey. Each search falls
 * back to the first entry. The data bound through the bridge is wrapped in ViewDataByKeyFinder, so
 * addItemView can fill the chosen child into a new vertical layout.
 */
package com.zoho.desk.platform.sdk.ui.classic.mapview

import android.view.Gravity
import android.widget.LinearLayout

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

import com.zoho.desk.platform.sdk.ui.classic.addItemView
import com.zoho.desk.platform.sdk.ui.classic.getChildViewData
import com.zoho.desk.platform.sdk.ui.classic.mapview.adapter.ViewDataByKeyFinder

class InfoWindowViewFactory (
    val mapComponent: MapComponent
) : InfoWindowProvider {

    /**
     * Returns null only when the component has no pattern binder. Otherwise it always returns a
     * layout, which stays empty when no item or child is found.
     */
    fun buildInfoWindow(
        id: String?,
        tag: String,
        infoWindowPatternData: ZPlatformContentPatternData,
    ): LinearLayout? {
        val patternBinder =  mapComponent.patternBinder
        patternBinder?.let{ patternBinder ->
            val infoWindowItem= patternBinder.item.itemsList.find { it.key == tag }
                ?: patternBinder.item.itemsList.getOrNull(0)

            val infoWindowLayout = LinearLayout(patternBinder.mapView.context)
                .apply {
                    orientation = LinearLayout.VERTICAL
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.NO_GRAVITY
                    }
                }
            // Without an item nothing is bound, and the finder receives an empty list.
            val infoWindowData = infoWindowItem?.let {
                patternBinder.bridge.bindItems(
                    infoWindowPatternData,
                    getChildViewData(
                        it,
                        patternBinder.componentListener.appDataProvider,
                        infoWindowPatternData.patternKey
                    )
                )
            } ?: arrayListOf()

            val tagItem = infoWindowItem?.itemsList?.find { it.key == infoWindowPatternData.patternKey } ?:
                infoWindowItem?.itemsList?.getOrNull(0)

            tagItem?.let {
                addItemView(
                    it,
                    infoWindowLayout,
                    "",
                    ViewDataByKeyFinder(infoWindowData),
                    patternBinder.componentListener
                )
            }
            return infoWindowLayout
        } ?: return null
    }


}
