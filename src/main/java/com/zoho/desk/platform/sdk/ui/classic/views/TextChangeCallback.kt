/*
 * Forwards each text change for one item and field to the input action bridge, and does nothing
 * when the view model or its bridge is null.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel

class TextChangeCallback(
    val componentListener: ClassicScreenViewModel?,
    val itemId: String,
    val fieldId: String
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        componentListener?.inputActionBridge?.onTextChange(itemId, fieldId, value)
    }
}
