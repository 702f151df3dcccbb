/*
 * Supplies the AppDataProvider on demand from the ZPlatformSDK instance registered under the
 * host's configKey.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.provider.AppDataProvider

internal class AppDataProviderGetter(private val host: PlatformScreenFragment) :
    Function0<AppDataProvider> {
    override fun invoke(): AppDataProvider {
        return ZPlatformSDK.getInstance(host.configKey).getAppDataProvider()
    }
}
