package com.zoho.desk.platform.sdk.ui.fragments

import android.os.Bundle

/**
 * Passes a child fragment's result on to [ClassicScreenFragment] when its request key matches.
 */
internal class ChildFragmentResultLambda(private val fragment: ClassicScreenFragment, private val childFragmentRequestKey: String) : Function2<String, Bundle, Unit> {

    override fun invoke(requestKey: String, bundle: Bundle) {
        // Results under any other key are dropped, so this listener handles only its own child's
        // request.
        if (requestKey == childFragmentRequestKey) {
            fragment.dispatchResultData(childFragmentRequestKey, bundle)
        }
    }
}
