/*
 * Returns true unless the segment's configuration is marked native; a missing segment,
 * configuration or flag also gives true.
 */
package com.zoho.desk.platform.sdk.ui.fragments

class NativeSegmentCheck(private val owner: ClassicListFragment) : () -> Any? {

    override fun invoke(): Any? {
        val result =  owner.segment?.configuration?.isNative?.not() ?: true
        return result
    }
}
