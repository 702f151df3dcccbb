/*
 * Styles the toolbar's first ImageButton child with a given item style, then removes the
 * navigation icon when the bound data is marked hidden.
 */
package com.zoho.desk.platform.sdk.ui.classic.screens

import android.widget.ImageButton
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier
import com.zoho.desk.platform.sdk.ui.fragments.ClassicScreenFragment
import androidx.core.view.children

class ToolbarNavIconStyler(
    private val toolbar: androidx.appcompat.widget.Toolbar,
    private val item: ZPlatformUIProto.ZPItem,
    private val fragment: ClassicScreenFragment,
    private val data: ZPlatformViewData
) : (ZPlatformUIProto.ZPItemStyle) -> Unit {
    override fun invoke(style: ZPlatformUIProto.ZPItemStyle) {
        toolbar.children
            .filterIsInstance<ImageButton>()
            .firstOrNull()
            ?.let { ItemStyleApplier.applyStyle(it, item, fragment.componentListener, style, data) }
        // This runs after styling, so hidden data always ends with no navigation icon, whatever
        // the style call left on the toolbar.
        if (data.isHide) toolbar.navigationIcon = null
    }
}
