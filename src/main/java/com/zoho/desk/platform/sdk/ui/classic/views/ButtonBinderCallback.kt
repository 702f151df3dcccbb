/*
 * Rebinds a floating action button each time its view data arrives. The style goes through
 * ItemStyleApplier with a FabCallback that paints the picked style, and then the icon and
 * accessibility are set from the same data.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier
import com.zoho.desk.platform.sdk.ui.classic.applyAccessibility
import com.zoho.desk.platform.sdk.ui.classic.hasTapAction

/** Binds each new view data of a floating action button: its icon, style and accessibility. */
class ButtonBinderCallback(
    val fab: FloatingActionButton,
    val item: ZPItem,
    val componentListener: ClassicScreenViewModel
) : Function1<ZPlatformViewData?, Unit> {
    override fun invoke(data: ZPlatformViewData?) {
        // data may be null here and is passed on to FabCallback as it is.
        ItemStyleApplier.applyStyle(item, componentListener, data, FabCallback(fab, data, item, componentListener))
        // Without a placeholder icon the button keeps whatever drawable it already shows.
        data?.imageValue?.placeHolderIcon?.let { fab.setImageDrawable(it) }
        val configuration = ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId)
        applyAccessibility(fab, data?.accessibilityValue, configuration.accessibility, hasTapAction(item))
    }
}
