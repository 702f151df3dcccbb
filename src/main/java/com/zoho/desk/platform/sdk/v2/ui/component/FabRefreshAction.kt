/*
 * Restyles a floating action button as an image each time it is invoked as a callback that takes a
 * nullable String.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler

/**
 * The constructor takes componentListener before viewData, the reverse of EditTextRefreshAction,
 * so callers must keep this order.
 */
class FabRefreshAction(
    private val fab: FloatingActionButton,
    private val item: ZPlatformUIProto.ZPItem,
    private val componentListener: ScreenComponentState,
    private val viewData: DataItemState
) : (String?) -> Unit {
    /**
     * The string is unused, and each call passes the captured item, viewData and listener to
     * bindImageStyle.
     */
    override fun invoke(s: String?) {
        with(ViewStyler) { fab.bindImageStyle(item, viewData, componentListener) }
    }
}
