/*
 * Supplies the screen's bridge data, substituting an empty Bundle when there is none.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.os.Bundle

class PassDataSupplier(private val screenFragment: ClassicScreenFragment) : () -> Bundle {
    override fun invoke() = screenFragment.collectBridgeData() ?: Bundle()
}
