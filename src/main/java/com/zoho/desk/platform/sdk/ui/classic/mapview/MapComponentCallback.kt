package com.zoho.desk.platform.sdk.ui.classic.mapview

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

/** Hands each new view data of a map item to its map component, under its record id. */
class MapComponentCallback(
    val mapComponent: MapComponent,
    val recordId: String
) : Function1<ZPlatformViewData?, Unit> {
    override fun invoke(data: ZPlatformViewData?) {
        mapComponent.setViewData(recordId, data)
    }
}
