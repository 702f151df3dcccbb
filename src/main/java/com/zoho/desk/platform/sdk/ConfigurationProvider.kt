/*
 * On each call, returns the shared configuration for the activity's app id, creating it if absent.
 */
package com.zoho.desk.platform.sdk

internal class ConfigurationProvider(private val activity: ZPlatformBaseActivity) :
    Function0<ZPlatformConfiguration> {
    override fun invoke(): ZPlatformConfiguration {
        return ZPlatformSDK.getConfiguration(activity.provideAppId())
    }
}
