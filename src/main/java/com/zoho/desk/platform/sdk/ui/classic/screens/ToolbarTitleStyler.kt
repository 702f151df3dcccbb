/*
 * Applies a given item style to the toolbar's first TextView child. The toolbar binder passes it
 * to style resolution for the title item.
 */
package com.zoho.desk.platform.sdk.ui.classic.screens

import android.widget.TextView
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier
import com.zoho.desk.platform.sdk.ui.fragments.ClassicScreenFragment
import androidx.core.view.children

class ToolbarTitleStyler(
    private val toolbar: androidx.appcompat.widget.Toolbar,
    private val item: ZPlatformUIProto.ZPItem,
    private val fragment: ClassicScreenFragment,
    private val data: ZPlatformViewData
) : (ZPlatformUIProto.ZPItemStyle) -> Unit {
    override fun invoke(style: ZPlatformUIProto.ZPItemStyle) {
        // If the toolbar has no TextView child, nothing is styled and the call simply returns.
        toolbar.children
            .filterIsInstance<TextView>()
            .firstOrNull()
            ?.let { ItemStyleApplier.applyStyle(it, item, fragment.componentListener, style, data) }
    }
}
