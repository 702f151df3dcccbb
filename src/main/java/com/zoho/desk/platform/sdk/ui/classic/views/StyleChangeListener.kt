/*
 * Applies a newly chosen style to the image view and records whether it differs from the item's
 * own style. The image listeners read that flag and skip their post-load work while it is true.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemStyle
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent
import kotlin.jvm.internal.Ref

class StyleChangeListener(
    val data: ZPlatformViewData,
    val item: ZPItem,
    val componentListener: ClassicScreenViewModel,
    val imageView: ImageViewComponent,
    val styleChanged: Ref.BooleanRef
) : Function1<ZPItemStyle, Unit> {
    override fun invoke(style: ZPItemStyle) {
        // Compared with the item's base style, switching back to the base style resets the flag to
        // false, which re-enables the listeners.
        styleChanged.element = style != item.style
        ItemStyleApplier.applyStyle(imageView, item, componentListener, style, data)
    }
}
