/*
 * Collects list data bridges into the screen fragment's bridge collection.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge

internal class AddListDataBridgeFunction(
    private val fragment: ClassicScreenFragment
) : Function1<ZPlatformListDataBridge?, Unit> {
    override fun invoke(dataBridge: ZPlatformListDataBridge?) {
        // A null bridge is ignored and never stored.
        if (dataBridge != null) {
            fragment.dataBridges.add(dataBridge)
        }
    }
}
