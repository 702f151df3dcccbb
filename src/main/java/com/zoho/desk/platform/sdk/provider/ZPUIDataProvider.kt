package com.zoho.desk.platform.sdk.provider

import android.graphics.Typeface
import com.zoho.desk.platform.binder.core.data.ZPlatformThemeColorPalette
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.util.ZPUIData

/**
 * Supplies UI data asynchronously through success or failure callbacks. The theme palette and font
 * hooks default to null, so implementers may leave them out.
 */
interface ZPUIDataProvider {
    fun prepareUIData(onSuccess: (ZPUIData) -> Unit, onFail: () -> Unit)
    fun prepareThemeColorPalette(isDarkTheme: Boolean): ZPlatformThemeColorPalette? = null
    fun prepareFont(fontWeight: ZPlatformUIProtoConstants.ZPFontWeightType) : Typeface? = null
}
