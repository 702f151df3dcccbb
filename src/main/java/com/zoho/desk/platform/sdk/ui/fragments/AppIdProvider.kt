/*
 * Reads the app id from the fragment's arguments and throws when the arguments or that string are
 * missing.
 */
package com.zoho.desk.platform.sdk.ui.fragments


class AppIdProvider(private val fragment: DrawerNavFragment): Function0<String> {

    override fun invoke() = fragment.arguments?.getString("Z_PLATFORM_APP_ID") ?: throw Exception("ZPlatformLayoutData should be cached via ZPlatformUIManager")
}
