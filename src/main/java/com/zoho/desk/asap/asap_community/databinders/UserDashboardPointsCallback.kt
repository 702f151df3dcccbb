/*
 * Unhides the binder's points holder, if present, and asks the UI handler to redraw it as a
 * container segment item.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

internal class UserDashboardPointsCallback(
    private val binder: UserDashboardBinder
) : () -> Unit {

    override fun invoke() {
        binder.userPointsHolder?.apply {
            hide = false
            binder.uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.container, this)
        }
    }
}
