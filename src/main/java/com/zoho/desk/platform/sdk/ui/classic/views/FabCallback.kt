/*
 * Second step of a fab's binding: ButtonBinderCallback passes this callback to ItemStyleApplier,
 * and it applies the style it is given to the button.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemStyle
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier

/** Styles a floating action button with the style picked for its item and view data. */
class FabCallback(
    val fab: FloatingActionButton,
    val data: ZPlatformViewData?,
    val item: ZPItem,
    val componentListener: ClassicScreenViewModel
) : Function1<ZPItemStyle, Unit> {
    override fun invoke(style: ZPItemStyle) {
        // Uses the data captured when the callback was made, which may be null.
        ItemStyleApplier.applyStyle(fab, item, componentListener, style, data)
    }
}
