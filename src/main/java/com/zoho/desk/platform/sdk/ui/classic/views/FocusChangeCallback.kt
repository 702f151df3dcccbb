/*
 * Forwards focus gains and losses for one item and field to the view model's input action bridge,
 * and does nothing when no bridge is set.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel

class FocusChangeCallback(
    val componentListener: ClassicScreenViewModel,
    val itemId: String,
    val fieldId: String
) : Function1<Boolean, Unit> {
    override fun invoke(booleanValue: Boolean) {
        componentListener.inputActionBridge?.onFocusChange(itemId, fieldId, booleanValue)
    }
}
