/*
 * Forwards each text change for one item and field to the view model's input action bridge, if a
 * bridge is set.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel

class TextChangeNotifier(
    val componentListener: ClassicScreenViewModel,
    val itemId: String,
    val fieldId: String
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        componentListener.inputActionBridge?.onTextChange(itemId, fieldId, value)
    }
}
