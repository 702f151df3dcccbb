/*
 * Stores the given ScreenComponentState as the ViewPagerComponent's view tag, replacing any
 * earlier tag, so code holding the view can read the state back.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.viewpager.ViewPagerComponent

internal class ViewPagerTagSetter(
    private val viewPagerComponent: ViewPagerComponent
) : (ScreenComponentState) -> Unit {
    override fun invoke(data: ScreenComponentState) {
        viewPagerComponent.tag = data
    }
}
