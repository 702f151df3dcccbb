/*
 * Restyles a ConstraintLayout from its item description, data state and component listener
 * whenever it is invoked with an Int.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import androidx.constraintlayout.widget.ConstraintLayout
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ComponentDefaults
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler

class LayoutRefreshAction(
    private val layout: ConstraintLayout,
    private val item: ZPlatformUIProto.ZPItem?,
    private val componentListener: ScreenComponentState,
    private val viewData: DataItemState
) : (Int?) -> Unit {
    /**
     * The Int argument is ignored. A null item returns before any styling is done, and otherwise
     * bindItemStyle runs with ComponentDefaults as its fourth argument.
     */
    override fun invoke(integer: Int?) {
        with(ViewStyler) { layout.bindItemStyle(
            item ?: return,
            viewData,
            componentListener,
            ComponentDefaults,
        ) }
    }
}
