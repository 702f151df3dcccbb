/*
 * Resolves a drawer fragment's screen data from the uid in its arguments and wraps it in a
 * provider holder. A missing uid or an uncached screen throws instead of returning.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.sdk.provider.DataProviderHolder

class LayoutDataProvider(private val fragment: DrawerNavFragment) : () -> DataProviderHolder {
    override fun invoke(): DataProviderHolder =
        fragment.arguments?.getString("Z_PLATFORM_SCREEN_UID")?.let { fPointer ->
            fragment.providerLazy.value.getScreenByUid(fPointer)
        }?.let { DataProviderHolder(it) } ?: throw Exception("ZPlatformLayoutData should be cached via ZPlatformUIManager")
}
