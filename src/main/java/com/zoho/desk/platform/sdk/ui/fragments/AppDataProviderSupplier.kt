/*
 * Supplies the app data provider of the SDK instance chosen by the fragment's theme key, reading
 * themeKeyLazy.value on every call.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.provider.AppDataProvider

internal class AppDataProviderSupplier(private val fragment: DrawerNavFragment): Function0<AppDataProvider> {

    override fun invoke() = ZPlatformSDK.getInstance(fragment.themeKeyLazy.value).getAppDataProvider()
}
