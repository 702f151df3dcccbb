/*
 * Turns each date picked in a date editor into an action for the screen. The date is sent as a
 * changed-editor date event under the action's key, through the component state's proceedDoPerform
 * callback.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.util

import com.zoho.desk.platform.binder.core.action.ZPActionNotifierType
import com.zoho.desk.platform.binder.core.action.ZPActionType
import com.zoho.desk.platform.binder.core.action.ZPEditorState
import com.zoho.desk.platform.binder.core.data.ZPlatformDate
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.ZPActionDataHolder

internal class DateChangeHandler(
    val componentState: ScreenComponentState,
    val action: ZPlatformUIProto.ZPAction
) : (ZPlatformDate) -> Unit {
    override fun invoke(date: ZPlatformDate) {
        // The holder carries the proto action alongside the notifier.
        componentState.proceedDoPerform(
            ZPActionDataHolder(
                ZPActionNotifierType.Default(
                    action.actionKey,
                    ZPActionType.Date(date, ZPEditorState.Change)
                ), action
            )
        )
    }

}
