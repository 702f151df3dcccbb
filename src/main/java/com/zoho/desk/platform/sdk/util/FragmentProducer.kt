/*
 * Wraps a Fragment as a no-argument function that returns it typed as Any, which
 * ViewModelStoreProducer casts back to ViewModelStoreOwner.
 */
package com.zoho.desk.platform.sdk.util

import androidx.fragment.app.Fragment

internal class FragmentProducer(val fragment: Fragment) : () -> Any {
    override fun invoke(): Any {
        return fragment
    }
}
