/*
 * Forwards a child fragment's result to its ScreenFragment under the request key with the
 * child-request suffix removed; a key without that suffix is passed on unchanged.
 */
package com.zoho.desk.platform.sdk.v2.ui.util

import android.os.Bundle
import com.zoho.desk.platform.sdk.v2.ui.fragment.ScreenFragment

internal class ChildFragmentResultListener(
    private val fragment: ScreenFragment,
) : (String, Bundle) -> Unit {
    override fun invoke(requestedKey: String, resultData: Bundle) {
        fragment.deliverResult(
            requestedKey.removeSuffix("_Z_PLATFORM_CHILD_FRAGMENT_REQUEST_KEY_SUFFIX"),
            resultData
        )
    }
}
