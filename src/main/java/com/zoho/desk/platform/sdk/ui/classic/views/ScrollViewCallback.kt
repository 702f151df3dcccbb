/*
 * Rebinds a scroll view on each view data update in two steps. ItemStyleApplier picks a style for
 * the item and data, and a ScrollViewStateCallback applies that style to the view. Accessibility
 * is then set from the app's SDK configuration.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import android.view.View
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier
import com.zoho.desk.platform.sdk.ui.classic.applyAccessibility
import com.zoho.desk.platform.sdk.ui.classic.hasTapAction

/** Binds each new view data of a scroll view: its style and accessibility. */
class ScrollViewCallback(
    val scrollView: View,
    val item: ZPItem,
    val componentListener: ClassicScreenViewModel
) : Function1<ZPlatformViewData?, Unit> {
    override fun invoke(data: ZPlatformViewData?) {
        // A new style callback is built on each call, so it holds this update's data.
        ItemStyleApplier.applyStyle(item, componentListener, data, ScrollViewStateCallback(data, item, componentListener, scrollView))
        // The configuration is looked up by app id on every call.
        val configuration = ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId)
        // Null data gives a null accessibility value.
        applyAccessibility(scrollView, data?.accessibilityValue, configuration.accessibility, hasTapAction(item))
    }
}
