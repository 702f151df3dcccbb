/*
 * Passes every result received under a request key to the fragment's deliverResult, unchanged and
 * synchronously.
 */
package com.zoho.desk.platform.sdk.v2.ui.util

import android.os.Bundle
import com.zoho.desk.platform.sdk.v2.ui.fragment.ScreenFragment

class ChildResultListener(private val fragment: ScreenFragment) : (String, Bundle) -> Unit {

    override fun invoke(requestedKey: String, result: Bundle) {
        fragment.deliverResult(requestedKey, result)
    }
}
