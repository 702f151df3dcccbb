/*
 * Handles one fragment result by republishing its bundle under every key in the fragment's
 * listeners, then dispatching it to the fragment itself.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.os.Bundle
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResult

class FragmentResultListener(private val fragment: ClassicScreenFragment) :
    Function2<String, Bundle, Unit> {
    override fun invoke(requestedKey: String, resultData: Bundle) {

        //Notify for registed external keys
        val listeners = fragment.listeners
        for (externalKey in listeners) {
            fragment.setFragmentResult(externalKey, resultData)
        }
        fragment.dispatchResultData(requestedKey, resultData)

        // Clearing comes last, so the stored result for this key is not delivered again.
        fragment.clearFragmentResult(requestedKey)
    }
}
