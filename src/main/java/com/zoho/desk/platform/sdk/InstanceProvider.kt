/*
 * Returns the SDK instance for the activity's app id, creating and caching it on first request.
 */
package com.zoho.desk.platform.sdk

internal class InstanceProvider(private val activity: ZPlatformBaseActivity) :
    Function0<ZPlatformSDK> {
    override fun invoke(): ZPlatformSDK {
        return ZPlatformSDK.getInstance(activity.provideAppId())
    }
}
