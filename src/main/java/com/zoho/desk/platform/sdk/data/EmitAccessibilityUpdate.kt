/*
 * Sends a component state on the item's value events and suspends until it is collected.
 */
package com.zoho.desk.platform.sdk.data

import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState

suspend fun emitAccessibilityUpdate(owner: DataItemState, controlName: ScreenComponentState){
    owner.valueEvents.emit(controlName)
}
