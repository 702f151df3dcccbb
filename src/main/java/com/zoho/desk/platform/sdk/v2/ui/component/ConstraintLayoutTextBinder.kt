/*
 * Acts as a callback that re-runs item styling on a ConstraintLayout whenever text arrives,
 * passing the default binding from ComponentDefaults.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import androidx.constraintlayout.widget.ConstraintLayout
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ComponentDefaults
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler.bindItemStyle

internal class ConstraintLayoutTextBinder(
    private val layout: ConstraintLayout,
    private val item: ZPItem,
    private val componentListener: ScreenComponentState,
    private val viewData: DataItemState,
) : Function1<String?, Unit> {

    /**
     * The incoming text is not read. Styling uses the item, view data and screen state captured at
     * construction, so any text change triggers a full restyle.
     */
    override fun invoke(text: String?) {
        layout.bindItemStyle(
            item, viewData, componentListener,
            ComponentDefaults.defaultBinding
        )
    }
}
