/*
 * Binds map content patterns into a PlatformMapView and takes them back out. bindPattern records
 * the data, resolves the pattern's layout item, asks the bridge to fill a single view-data entry
 * and adds the item view under the data's uniqueId. unbindPattern later uses that same uniqueId to
 * find markers by snippet and polylines by tag, live or pending, and remove them. boundData is the
 * shared record of what is currently bound.
 */
package com.zoho.desk.platform.sdk.ui.classic.mapview.adapter

import com.zoho.desk.platform.binder.core.ZPlatformMapDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.addItemView
import com.zoho.desk.platform.sdk.ui.classic.findItemByKey
import com.zoho.desk.platform.sdk.ui.classic.mapview.PlatformMapView

class MapPatternBinder(
    val mapView: PlatformMapView,
    val item: ZPlatformUIProto.ZPItem,
    val bridge: ZPlatformMapDataBridge,
    val componentListener: ClassicScreenViewModel
) {
    /**
     * Grows by one on every bindPattern call, duplicates included; unbindPattern drops only the
     * first equal entry.
     */
    val boundData = ArrayList<ZPlatformContentPatternData>()

    fun bindPattern(data: ZPlatformContentPatternData) {
        boundData.add(data)

        val patternKey = data.patternKey
        val patternItem: ZPlatformUIProto.ZPItem? =
            findItemByKey(item, componentListener.appDataProvider, patternKey)

        var items: ArrayList<ZPlatformViewData>? = null

        // This local shadows the item property, so the property is reached as this.item below.
        val item: ZPlatformViewData? =
            if (patternKey != null) {
                this.item.itemsList.find { it.key == patternKey }
                    ?.let {
                        ZPlatformViewData(it.key).apply {
                            hide = it.style.isHide
                        }
                    }
            } else null

        // Fall back to the first item when no item matches the pattern key
        val dataItem = item
            ?: this.item.itemsList.getOrNull(0)
                ?.let {
                    ZPlatformViewData(it.key).apply {
                        this.hide = it.style.isHide
                    }
                }

        // If itemsList is empty there is no dataItem, items stays null and the lookup answers null
        // for every key.
        if (dataItem != null) {
            items = bridge.bindItems(
                data,
                arrayListOf(dataItem)
            )
        }

        patternItem?.let {
            addItemView(
                it,
                mapView,
                data.uniqueId,
                ViewDataByKeyLookup(items),
                componentListener
            )
        }
    }

    fun unbindPattern(data: ZPlatformContentPatternData) {
        boundData.remove(data)
        val id = data.uniqueId

        // Pending marker lists are searched only when no live marker has this snippet, and each
        // pending list loses at most its first match.
        val marker = mapView.markers.find { it.snippet == id }
            ?: run {
                mapView.pendingMarkers.values.forEach { list ->
                    val pending = list.find { it.snippet == id }
                    if (pending != null) {
                        list.remove(pending)
                    }
                }
                null
            }

        if (marker != null) {
            marker.remove()
            mapView.markers.remove(marker)
        }

        val polyline = mapView.polylines.find { it.tag == id }
        if (polyline != null) {
            polyline.remove()
            mapView.polylines.remove(polyline)
            // A live polyline found here ends the call, so pendingPolylines is left untouched.
            return
        }

        mapView.pendingPolylines.remove(id)
    }
}
