package com.zoho.desk.platform.sdk.ui.fragments

import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Expands or collapses the bottom sheet depending on the first value of the pair. */
class BottomSheetExpandHandler(private val owner: AlertFragment) : Function1<Pair<Boolean, Map<String, Any>?>, Unit> {
    override fun invoke(it: Pair<Boolean, Map<String, Any>?>) {
        // False collapses the sheet rather than hiding it. Nothing happens when there is no
        // behaviour.
        if (it.first) {
            owner.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            owner.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }
}
