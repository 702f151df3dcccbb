/*
 * Reads the host's drawer-navigation-screen argument; false when arguments are null or the key is
 * missing.
 */
package com.zoho.desk.platform.sdk.ui.fragments

class DrawerNavigationFlag(private val host: DrawerNavFragment) : () -> Any? {

    override fun invoke(): Any? {
        val result =  host.arguments?.getBoolean("Z_PLATFORM_IS_DRAWER_NAVIGATION_SCREEN") ?: false
        return result
    }
}
