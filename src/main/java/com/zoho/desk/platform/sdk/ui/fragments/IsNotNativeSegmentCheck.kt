/*
 * True unless the segment is marked native; a missing segment counts as not native.
 */
package com.zoho.desk.platform.sdk.ui.fragments

internal class IsNotNativeSegmentCheck(private val fragment: AppBarFragment) : Function0<Boolean> {

    override fun invoke(): Boolean {
        return fragment.segment?.configuration?.isNative != true
    }
}
