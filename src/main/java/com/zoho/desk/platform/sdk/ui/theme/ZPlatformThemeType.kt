package com.zoho.desk.platform.sdk.ui.theme

/** The theme the platform's screens take: always light, always dark, or as the device is set. */
enum class ZPlatformThemeType {
    LIGHT,
    DARK,
    SYSTEM
}
