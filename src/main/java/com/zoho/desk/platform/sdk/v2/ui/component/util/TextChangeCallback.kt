package com.zoho.desk.platform.sdk.v2.ui.component.util

import com.zoho.desk.platform.binder.core.action.ZPActionNotifierType
import com.zoho.desk.platform.binder.core.action.ZPActionType
import com.zoho.desk.platform.binder.core.action.ZPEditorState
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.ZPActionDataHolder

/**
 * Reports each change of a text field's text as an edit in the Change state, carrying the text
 * under the action's key, and passes it to the screen's perform path (TextChangeWatcher).
 */
class TextChangeCallback(private val componentListener: ScreenComponentState) :
    (ZPlatformUIProto.ZPAction, String?) -> Unit {
    override fun invoke(action: ZPlatformUIProto.ZPAction, value: String?) {
        componentListener.proceedDoPerform(
            ZPActionDataHolder(ZPActionNotifierType.Default(action.actionKey, ZPActionType.Edit(value, ZPEditorState.Change)), action)
        )
    }
}
