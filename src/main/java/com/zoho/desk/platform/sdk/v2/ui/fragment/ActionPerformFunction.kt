/*
 * Forwards an action's handler to the screen view model's doPerform; action data without a handler
 * is dropped without any effect.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import com.zoho.desk.platform.sdk.data.ZPActionData
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.PlatformScreenViewModel

internal class ActionPerformFunction(private val receiver: PlatformScreenViewModel) : (ZPActionData) -> Unit {
    override fun invoke(actionData: ZPActionData) {
        actionData.actionHandler?.let { receiver.doPerform(it) }
    }
}
