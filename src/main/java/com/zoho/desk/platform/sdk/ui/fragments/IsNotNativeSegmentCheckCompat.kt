package com.zoho.desk.platform.sdk.ui.fragments

/**
 * Returns whether the fragment's segment is not a native one.
 */
internal class IsNotNativeSegmentCheckCompat(private val fragment: ContentPatternFragment) : Function0<Boolean> {

    override fun invoke(): Boolean {
        // Returns true unless isNative is exactly true; nulls count as not native.
        return fragment.segment?.configuration?.isNative != true
    }
}
