/*
 * Reads the host's child-fragment argument on each call.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.sdk.ui.util.nullToFalse

class ChildFragmentArgument(private val host: DrawerNavFragment) : () -> Any? {

    override fun invoke(): Any? {
        // Bundle.getBoolean gives false for a missing key, and a null arguments bundle yields
        // null, which goes through nullToFalse.
        val result =  host.arguments?.getBoolean("Z_PLATFORM_IS_CHILD_FRAGMENT").nullToFalse()
        return result
    }
}
