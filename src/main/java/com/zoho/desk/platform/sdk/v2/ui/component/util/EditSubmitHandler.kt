/*
 * Reports that an edit was submitted. When invoked with an action and the entered text, it builds
 * an Edit action type whose editor state is Submit(Done). It wraps that with the action's key and
 * the action itself, then passes it to the component listener's proceedDoPerform.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.util

import com.zoho.desk.platform.binder.core.action.ZPActionNotifierType
import com.zoho.desk.platform.binder.core.action.ZPActionType
import com.zoho.desk.platform.binder.core.action.ZPEditorState
import com.zoho.desk.platform.binder.core.action.ZPReturnType
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.ZPActionDataHolder

class EditSubmitHandler(private val componentListener: ScreenComponentState):
    (ZPlatformUIProto.ZPAction, String?) -> Unit {
    override fun invoke(action: ZPlatformUIProto.ZPAction, value: String?) {
        val state = ZPActionType.Edit(
            value,
            ZPEditorState.Submit(ZPReturnType.Done)
        )
        val actionType = ZPActionDataHolder(
            ZPActionNotifierType.Default(
                action.actionKey,
                state
            ),action
        )
        // The entered value is passed on as given, including null.
        componentListener.proceedDoPerform(actionType)
    }
}
