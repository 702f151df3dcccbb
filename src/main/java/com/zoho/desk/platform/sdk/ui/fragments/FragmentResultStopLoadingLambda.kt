/*
 * Forwards a key and bundle pair as a fragment result, then turns off the fragment's loading
 * indicator.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.os.Bundle
import androidx.fragment.app.setFragmentResult

internal class FragmentResultStopLoadingLambda(
    private val fragment: ClassicScreenFragment
) : (Pair<String, Bundle>) -> Unit {
    override fun invoke(it: Pair<String, Bundle>) {
        fragment.setFragmentResult(it.first, it.second)
        fragment.setLoading(false)
    }
}
