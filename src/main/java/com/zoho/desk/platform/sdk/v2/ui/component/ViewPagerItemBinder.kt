/*
 * Restyles a ViewPagerComponent from its own item, view data and component state whenever it is
 * invoked, building a new ViewPagerItemAdapter each time. The String? argument is ignored, so any
 * value only acts as a trigger.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler
import com.zoho.desk.platform.sdk.v2.ui.component.viewpager.ViewPagerComponent
import com.zoho.desk.platform.sdk.v2.ui.component.viewpager.ViewPagerItemAdapter

internal class ViewPagerItemBinder(
    private val viewPagerComponent: ViewPagerComponent
) : (String?) -> (Unit) {

    override fun invoke(data: String?) {
        val zpItem = viewPagerComponent.item
        val componentListener = viewPagerComponent.componentListener
        with(ViewStyler) { viewPagerComponent.bindItemStyle(
            zpItem,
            viewPagerComponent.zpViewData,
            componentListener,
            ViewPagerItemAdapter(viewPagerComponent)
        ) }
    }
}
