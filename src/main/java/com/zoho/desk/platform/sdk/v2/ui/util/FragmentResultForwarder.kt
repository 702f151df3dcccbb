/*
 * Re-sends each result on the fragment's childFragmentManager under the same key, so listeners
 * registered by its child fragments receive it.
 */
package com.zoho.desk.platform.sdk.v2.ui.util

import android.os.Bundle
import com.zoho.desk.platform.sdk.v2.ui.fragment.ScreenFragment

class FragmentResultForwarder(private val fragment: ScreenFragment) :
    (String, Bundle) -> Unit {

    override fun invoke(requestedKey: String, result: Bundle) {
        fragment.childFragmentManager.setFragmentResult(requestedKey, result)
    }

}
