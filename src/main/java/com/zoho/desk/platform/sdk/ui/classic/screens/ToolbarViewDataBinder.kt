/*
 * Routes each incoming view data to the toolbar by key. Data matching the icon item sets a tinted
 * placeholder as the navigation icon, and data matching the title item sets the title text. After
 * each update, the item, its data and a matching styler go to ItemStyleApplier.resolveStyle, with
 * the styler as the last argument. The two key checks are independent, so one data entry matching
 * both items updates both.
 */
package com.zoho.desk.platform.sdk.ui.classic.screens

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.provider.AppDataProvider
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier
import com.zoho.desk.platform.sdk.ui.fragments.ClassicScreenFragment
import com.zoho.desk.platform.sdk.ui.theme.resolveThemeValue
import com.zoho.desk.platform.sdk.ui.util.zeroIntToNull
import androidx.core.graphics.drawable.DrawableCompat as DrawableCompatHelper

/** Binds view data to the toolbar's navigation icon and title items. */
class ToolbarViewDataBinder(
    private val iconItem: ZPlatformUIProto.ZPItem?,
    private val fragment: ClassicScreenFragment,
    private val toolbar: androidx.appcompat.widget.Toolbar,
    private val titleItem: ZPlatformUIProto.ZPItem?
) : (ZPlatformViewData) -> Unit {
    override fun invoke(viewData: ZPlatformViewData) {
        if (viewData.key == iconItem?.key) {
            viewData.imageValue?.placeHolderIcon?.let { drawable ->
                val tint = resolveThemeValue(
                    iconItem?.style?.tintColorId,
                    (fragment.providerLazy.value as AppDataProvider).colorResolver,
                    viewData.dataColor.zeroIntToNull()
                )
                tint?.let { DrawableCompatHelper.setTint(drawable, it.toInt()) }
                toolbar.setNavigationIcon(drawable)
            }
            iconItem?.let { ItemStyleApplier.resolveStyle(it, fragment.componentListener, viewData, ToolbarButtonStyler(toolbar, it, fragment, viewData)) }
            // This is checked after styling, so hidden data removes the icon even if a placeholder
            // was just set.
            if (viewData.isHide) toolbar.navigationIcon = null
        }
        if (viewData.key == titleItem?.key) {
            // A null data value leaves the toolbar with no title text.
            toolbar.title = viewData.dataValue?.data
            titleItem?.let { ItemStyleApplier.resolveStyle(it, fragment.componentListener, viewData, ToolbarTitleStyler(toolbar, it, fragment, viewData)) }
        }
    }
}
