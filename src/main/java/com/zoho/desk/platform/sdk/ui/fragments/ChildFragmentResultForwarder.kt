package com.zoho.desk.platform.sdk.ui.fragments

import android.os.Bundle
import androidx.fragment.app.clearFragmentResult

/**
 * Forwards a received result to the screen's child fragment manager under [requestedKey],
 * then, when [clearOnResult] is set, clears it for the screen.
 */
internal class ChildFragmentResultForwarder(private val fragment: ClassicScreenFragment, private val clearOnResult: Boolean) : Function2<String, Bundle, Unit> {

    override fun invoke(requestedKey: String, resultData: Bundle) {
        // Delivered on the child fragment manager, so only listeners registered there receive it.
        fragment.childFragmentManager.setFragmentResult(requestedKey, resultData)
        if (clearOnResult) {
            fragment.clearFragmentResult(requestedKey)
        }
    }
}
