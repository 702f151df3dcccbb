/*
 * Builds a fresh Bundle from the entries of the nested Z_PLATFORM_ARGUMENTS bundle in the
 * fragment's arguments. With no arguments or no nested bundle, the result is empty, never null.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import android.os.Bundle

public class ArgumentsBundleCopier(private val fragment: ScreenFragment) : () -> Bundle {
    override fun invoke(): Bundle {
        val bundle = Bundle()
        val arguments = this.fragment.getArguments()
        when {
            arguments != null -> {
                val bundle2 = arguments.getBundle("Z_PLATFORM_ARGUMENTS")
                if (bundle2 != null) {
                    bundle.putAll(bundle2)
                }
            }
        }
        return bundle
    }
}
