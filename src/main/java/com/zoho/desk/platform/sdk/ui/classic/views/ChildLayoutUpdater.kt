/*
 * Handles the result of an image load that does not use the cache fallback. Both callbacks do
 * nothing while the shared styleChanged flag is true. An error passes the image through
 * AppUtils.updateImage with false and reloads it. A successful render applies the item's
 * "ZPlatformOnImageRendered" style, if one is found, before reloading.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import android.view.View
import android.widget.LinearLayout
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier
import com.zoho.desk.platform.sdk.ui.classic.applyAccessibility
import com.zoho.desk.platform.sdk.ui.classic.hasTapAction

class ChildLayoutUpdater(
    val layout: LinearLayout,
    val item: ZPItem,
    val componentListener: ClassicScreenViewModel,
    val child: View
) : Function1<ZPlatformViewData?, Unit> {
    override fun invoke(data: ZPlatformViewData?) {
        ItemStyleApplier.applyStyle(item, componentListener, data, DividerCallback(
            child,
            layout,
            data,
            item,
            componentListener
        ))
        val hasTapAction = hasTapAction(item)
        // The configuration is looked up on every invocation, using the app id from the view
        // model's data provider.
        val configuration = ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId)
        applyAccessibility(layout, data?.accessibilityValue, configuration.accessibility, hasTapAction)
    }
}
