/*
 * Passes the received index to the fragment's getVibrator extension and returns its result
 * unchanged.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import com.zoho.desk.platform.sdk.v2.ui.util.getVibrator

internal class IndexChangeListener(private val fragment: ScreenFragment) :
    Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return fragment.getVibrator(p1)
    }
}
