/*
 * Creates a SegmentScreenState from the fragment's sdkProvider and arguments, read on each call,
 * so it holds whatever the fragment has at that moment.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import com.zoho.desk.platform.sdk.provider.SegmentScreenState

internal class HeadlessDataInitializer(private val fragment: PlatformScreenFragment) : () -> SegmentScreenState {
    override fun invoke(): SegmentScreenState {
        val value = this.fragment.sdkProvider
        val arguments = this.fragment.arguments
        return SegmentScreenState(value, arguments)
    }
}
