/*
 * Records a fragment result request key in the fragment's listeners, at most once per key.
 */
package com.zoho.desk.platform.sdk.ui.fragments

internal class RequestKeyLambda(
    private val fragment: ClassicScreenFragment
) : (String) -> Unit {
    override fun invoke(requestKey: String) {
        if (!fragment.listeners.contains(requestKey)) {
            fragment.listeners.add(requestKey)
        }
    }
}
