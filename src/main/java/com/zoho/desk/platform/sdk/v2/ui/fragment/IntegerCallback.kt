/*
 * Passes the fragment and the nullable integer to getVibrator and returns its result unchanged.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import com.zoho.desk.platform.sdk.v2.ui.util.getVibrator

public class IntegerCallback(private val fragment: PlatformScreenFragment) : (Int?) -> Any? {
    override fun invoke(integer: Int?): Any? {
        return getVibrator(this.fragment, integer)
    }
}
