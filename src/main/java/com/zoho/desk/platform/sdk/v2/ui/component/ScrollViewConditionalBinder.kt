/*
 * Acts as a callback that reapplies conditional styling to a scroll component whenever an integer
 * arrives. Values are bound through a new ScrollViewValueBinder built from the captured item, view
 * data and screen state.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.scrollview.ScrollViewComponent
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScrollViewValueBinder
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler.applyConditionalStyle

internal class ScrollViewConditionalBinder(
    private val scrollView: ScrollViewComponent,
    private val item: ZPItem,
    private val componentListener: ScreenComponentState,
    private val viewData: DataItemState,
) : Function1<Int?, Unit> {

    /**
     * The received integer is not used. The conditional value read from viewData at call time
     * decides the style.
     */
    override fun invoke(scrollPosition: Int?) {
        applyConditionalStyle(
            item, componentListener, viewData.conditionalValue,
            ScrollViewValueBinder(scrollView, item, componentListener, viewData)
        )
    }
}
