/*
 * Reports focus changes on a text field. When invoked with an action and whether the field gained
 * focus, it chooses FocusIn or FocusOut. It reads the field's current text and wraps both in an
 * Edit action type under the action's key. It then passes the result, with the action, to the
 * component listener's proceedDoPerform.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.util

import android.widget.TextView
import com.zoho.desk.platform.binder.core.action.ZPActionNotifierType
import com.zoho.desk.platform.binder.core.action.ZPActionType
import com.zoho.desk.platform.binder.core.action.ZPEditorState
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.ZPActionDataHolder

class FocusChangeHandler(
    private val textView: TextView,
    private val componentListener: ScreenComponentState
) : (ZPlatformUIProto.ZPAction, Boolean) -> Unit {
    override fun invoke(action: ZPlatformUIProto.ZPAction, isFocused: Boolean) {
        val editorState = if (isFocused) {
            ZPEditorState.FocusIn
        } else {
            ZPEditorState.FocusOut
        }

        // The text is read at the moment focus changes, so the FocusOut report carries the final
        // edited value. It is null only when the view's text is null.
        val value = textView.text?.toString()

        val actionType = ZPActionType.Edit(
            value,
            editorState
        )

        val actionData = ZPActionDataHolder(
            ZPActionNotifierType.Default(
                action.actionKey,
                actionType
            ),
            action
        )

        componentListener.proceedDoPerform(actionData)
    }
}
