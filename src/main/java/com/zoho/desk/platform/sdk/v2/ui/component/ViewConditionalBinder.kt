/*
 * Acts as a callback that reapplies conditional styling to a view and its LinearLayout whenever an
 * option value arrives. The result goes through a new ViewBindingCallback built from the captured
 * view, layout, item, view data and screen state.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.view.View
import android.widget.LinearLayout
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewBindingCallback
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler.applyConditionalStyle

internal class ViewConditionalBinder(
    private val view: View,
    private val layout: LinearLayout,
    private val item: ZPItem,
    private val componentListener: ScreenComponentState,
    private val viewData: DataItemState,
) : Function1<String?, Unit> {

    /**
     * The option value itself is unused. viewData.conditionalValue, read on each call, selects the
     * style.
     */
    override fun invoke(optionValue: String?) {
        applyConditionalStyle(
            item,
            componentListener,
            viewData.conditionalValue,
            ViewBindingCallback(view, layout, item, viewData, componentListener)
        )
    }

}
