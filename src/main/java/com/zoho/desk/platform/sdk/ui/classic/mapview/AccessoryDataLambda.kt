/*
 * Binds each pattern in a received list through the map component's pattern binder, and skips
 * every entry while that binder is null.
 */
package com.zoho.desk.platform.sdk.ui.classic.mapview

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

class AccessoryDataLambda(
    private val mapComponent: MapComponent
) : Function1<List<ZPlatformContentPatternData>, Unit> {
    override fun invoke(input: List<ZPlatformContentPatternData>) {
        input.forEach {
            mapComponent.patternBinder?.bindPattern(it)
        }
    }
}
