/*
 * Styles a web-view text editor and its container from an item style. The container gets
 * ViewStyler styling and visibility. The editor gets its locale from the app's SDK configuration,
 * plus resolved background and text colors, font size, line height and focusability.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.util

import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.ui.classic.webview.EditorWebView
import com.zoho.desk.platform.sdk.ui.classic.webview.WebViewContainer
import com.zoho.desk.platform.sdk.ui.util.dpToPx
import com.zoho.desk.platform.sdk.ui.util.zeroIntToNull

internal class ItemStyleBinder(
    val container: WebViewContainer,
    val item: ZPlatformUIProto.ZPItem,
    val itemData: DataItemState,
    val styleView: EditorWebView,
    val componentState: ScreenComponentState
) : (ZPlatformUIProto.ZPItemStyle) -> Unit {
    override fun invoke(style: ZPlatformUIProto.ZPItemStyle) {
        ViewStyler.applyItemStyle(container, componentState, style, itemData.dataColor)
        with(ViewStyler) { container.setVisibilityFlag(itemData.isVisible) }

        // The configuration is looked up by the app id of this screen's data provider, so the
        // locale set comes from that app's configuration.
        val configuration = ZPlatformSDK.getConfiguration(componentState.appDataProvider.appId)
        styleView.setLocale(configuration.locale)

        style.bgColorId.let {
            componentState.appDataProvider.colorResolver.resolveColor(it, itemData.dataColor)
                ?.let { color -> styleView.setBgColor(color.toInt()) }
        }

        style.textStyle.textColorId.let {
            componentState.appDataProvider.colorResolver.resolveColor(it, itemData.dataColor)
                ?.let { color -> styleView.setTextColor(color.toInt()) }
        }

        // The font style is found by id in the font resolver's map. An id with no entry yields
        // null and leaves the text size unchanged.
        val fontStyle = style.textStyle?.fontStyleId?.let {
            componentState.appDataProvider.fontResolver.fontStyles[it]
        }

        // The size is passed through zeroIntToNull, and only a non-null result reaches
        // setTextSize.
        fontStyle?.fontSize?.let { zpInt -> zpInt.zeroIntToNull() }?.let {
            styleView.setTextSize(it)
        }

        // Only a positive line spacing is applied
        style.textStyle.lineSpacing.let { zpfloat ->
            styleView.context.let { context ->
                zpfloat.takeIf { it > 0f }
                    ?.let { height -> height.dpToPx(context) }?.let {
                        styleView.setLineHeight(it)
                    }
            }
        }
        styleView.isFocusable = item.style.textStyle.isEditable
    }
}
