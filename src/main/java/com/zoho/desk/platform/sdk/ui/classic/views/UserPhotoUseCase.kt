/*
 * Is the style callback for an image view. The picking overload of ItemStyleApplier.applyStyle
 * hands it the chosen style, and it forwards that style, with the data fixed at construction, to
 * the view overload.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import android.widget.ImageView
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemStyle
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier

/** Styles an image view with the style picked for its item and view data. */
class UserPhotoUseCase(
    val view: ImageView,
    val data: ZPlatformViewData?,
    val item: ZPItem,
    val componentListener: ClassicScreenViewModel
) : Function1<ZPItemStyle, Unit> {
    override fun invoke(style: ZPItemStyle) {
        // The style is not chosen here. Because data is a val, each new view data needs a new
        // instance.
        ItemStyleApplier.applyStyle(view, item, componentListener, style, data)
    }
}
