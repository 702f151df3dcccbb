package com.zoho.desk.platform.sdk.ui.theme

import com.zoho.desk.platform.sdk.data.ThemeAttribute
import com.zoho.desk.platform.sdk.provider.ThemeColorResolver

internal fun resolveThemeValue(
    dynamic: String?,
    resolver: ThemeColorResolver?,
    valueInt: Int?
): Int? {
    // A null or empty key gives null before the placeholder or the palette is checked.
    val key = dynamic?.takeIf { it.isNotEmpty() } ?: return null
    return when {
        // The "{$dynamic}" placeholder takes the value passed in by the caller
        key == "{\$dynamic}" -> valueInt
        // Without a resolver, only the placeholder key can yield a value.
        resolver == null -> null
        else -> resolver.activePalette?.get(key)?.value
    }
}
