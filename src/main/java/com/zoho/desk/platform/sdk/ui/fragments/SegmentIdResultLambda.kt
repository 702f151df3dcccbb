/*
 * Passes the screen fragment and a possibly null request code to getVibrator and returns its
 * result unchanged.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.sdk.v2.ui.util.getVibrator

internal class SegmentIdResultLambda(private val fragment: ClassicScreenFragment) : Function1<Int?, Any?> {
    override fun invoke(requestCode: Int?): Any? {
        return getVibrator(fragment, requestCode)
    }
}
