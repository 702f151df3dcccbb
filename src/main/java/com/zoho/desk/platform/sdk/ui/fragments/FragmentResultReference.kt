package com.zoho.desk.platform.sdk.ui.fragments

import android.os.Bundle

/**
 * Passes each fragment result unchanged to the receiver's onFragmentResult.
 */
class FragmentResultReference(
    private val receiver: ClassicScreenFragment
) : (String, Bundle?) -> Unit {

    override fun invoke(requestKey: String, result: Bundle?) {
        receiver.onFragmentResult(requestKey, result)
    }
}
