/*
 * Forwards submitted text for one item and field to the view model's input action bridge, and
 * drops it when no bridge is set.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel

class TextSubmitCallback(
    val componentListener: ClassicScreenViewModel,
    val itemId: String,
    val fieldId: String
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        componentListener.inputActionBridge?.onTextSubmit(itemId, fieldId, value)
    }
}
