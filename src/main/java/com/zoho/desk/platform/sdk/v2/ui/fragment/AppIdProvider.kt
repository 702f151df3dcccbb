/*
 * Reads the app id from the host's arguments and throws when it is absent.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

internal class AppIdProvider(private val host: PlatformScreenFragment) :
    Function0<String> {
    override fun invoke(): String {
        return host.arguments?.getString(
            "Z_PLATFORM_APP_ID"
        ) ?: throw Exception("App Id should be cached via ZPlatformSDK")
    }
}
