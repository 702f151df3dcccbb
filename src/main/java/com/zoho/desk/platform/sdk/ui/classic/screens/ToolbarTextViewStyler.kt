/*
 * Styles the toolbar's first TextView child with a given item style, then tags that view with the
 * bound data's key.
 */
package com.zoho.desk.platform.sdk.ui.classic.screens

import android.widget.TextView
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier
import com.zoho.desk.platform.sdk.ui.fragments.ClassicScreenFragment
import androidx.core.view.children

class ToolbarTextViewStyler(
    private val toolbar: androidx.appcompat.widget.Toolbar,
    private val item: ZPlatformUIProto.ZPItem,
    private val fragment: ClassicScreenFragment,
    private val data: ZPlatformViewData
) : (ZPlatformUIProto.ZPItemStyle) -> Unit {
    override fun invoke(style: ZPlatformUIProto.ZPItemStyle) {
        // Only the first TextView in child order is touched. With no TextView child, neither the
        // style nor the tag is applied.
        toolbar.children
            .filterIsInstance<TextView>()
            .firstOrNull()
            ?.let {
                ItemStyleApplier.applyStyle(it, item, fragment.componentListener, style, data)
                // The tag is set after styling and overwrites any earlier tag on the view.
                it.tag = data.key
            }
    }
}
