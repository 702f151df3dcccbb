package com.zoho.desk.platform.sdk.v2.ui.fragment

import com.zoho.desk.platform.sdk.provider.SegmentScreenState

/**
 * Supplies a new SegmentScreenState on every call, built from the fragment's current SDK provider
 * and arguments.
 */
public class HeadlessDataInitializer(private val fragment: PlatformScreenFragment) : () -> Any? {
    override fun invoke(): Any? {
        val value = this.fragment.getSdkProvider()
        val arguments = this.fragment.getArguments()
        return SegmentScreenState(value, arguments)
    }
}
