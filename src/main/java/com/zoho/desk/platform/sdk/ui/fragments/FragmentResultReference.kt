/*
 * Passes a fragment result to the receiver's onFragmentResult, with the key as a string and any
 * non-Bundle result as null.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.os.Bundle

class FragmentResultReference(
    private val receiver: ClassicScreenFragment
) : (Any?, Any?) -> Unit {

    override fun invoke(requestKey: Any?, result: Any?) {
        receiver.onFragmentResult(requestKey.toString(), result as? Bundle)
    }
}
