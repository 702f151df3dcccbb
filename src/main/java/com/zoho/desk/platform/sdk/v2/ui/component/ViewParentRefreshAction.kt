/*
 * Reapplies conditional styling to a view that sits in a LinearLayout parent. It delegates to
 * ViewStyler.applyConditionalStyle and passes a ViewBindingCallback built from the captured view,
 * parent, item, data and listener.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.view.View
import android.widget.LinearLayout
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewBindingCallback
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler

class ViewParentRefreshAction(
    private val view: View,
    private val parent: LinearLayout,
    private val item: ZPlatformUIProto.ZPItem?,
    private val componentListener: ScreenComponentState,
    private val viewData: DataItemState
) : (Int?) -> Unit {
    /**
     * The index argument is unused, and conditionalValue from viewData drives the styling. A null
     * item returns before anything is built, and every other call creates a new
     * ViewBindingCallback.
     */
    override fun invoke(index: Int?) {
        ViewStyler.applyConditionalStyle(
            item ?: return,
            componentListener,
            viewData.conditionalValue,
            ViewBindingCallback(
                view,
                parent,
                item,
                viewData,
                componentListener
            )
        )
    }
}
