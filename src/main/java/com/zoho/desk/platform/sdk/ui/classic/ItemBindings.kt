package com.zoho.desk.platform.sdk.ui.classic

import android.view.View
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPAction
import com.zoho.desk.platform.sdk.navigation.data.UILiveData
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler

/**
 * Tags an item's view with its key, record and listener and with the callback that applies the
 * item's view data; bindViewData and the screen's dispatchers find the view by this tag (equal
 * tags share the key) and hand the data to the callback.
 */
internal fun bindItemListeners(
    view: View,
    key: String,
    componentListener: ClassicScreenViewModel,
    recordId: String,
    onViewData: (ZPlatformViewData) -> Unit
) {
    view.tag = UILiveData(key, recordId, componentListener, onViewData)
}

/**
 * Makes an item's view take the taps and long presses its actions declare, with a ripple, and
 * haptic feedback as the app's accessibility settings give it.
 */
internal fun bindActions(view: View, actions: List<ZPAction>, enableVibration: Boolean) {
    if (actions.any { it.uiActionType == ZPAction.ZPActionType.tap }) view.isClickable = true
    if (actions.any { it.uiActionType == ZPAction.ZPActionType.longPress }) view.isLongClickable = true
    view.isHapticFeedbackEnabled = enableVibration
    ViewStyler.setRippleIfTappable(view, actions)
}
