/*
 * Supplies the screen's bridge data bundle on demand, which may be null.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.os.Bundle

class PassDataFunction(private val screenFragment: ClassicScreenFragment) : () -> Bundle? {
    override fun invoke(): Bundle? = screenFragment.collectBridgeData()
}
