/*
 * Acts as a callback that applies received accessibility data to a list component. It takes the
 * haptic-feedback flag from the SDK configuration for the app id held by the list's own screen
 * state.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.v2.ui.component.listview.ListViewComponent
import com.zoho.desk.platform.sdk.v2.ui.util.SegmentUtils.applyAccessibility

internal class ListViewAccessibilityConsumer(private val listView: ListViewComponent) :
    Function1<ZPDataItem.ZPAccessibility, Unit> {
    override fun invoke(accessibility: ZPDataItem.ZPAccessibility) {
        applyAccessibility(
            listView,
            accessibility,
            ZPlatformSDK.getConfiguration(listView.componentListener.appDataProvider.appId).accessibility.enableHapticFeedback
        )
    }

}
