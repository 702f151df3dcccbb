package com.zoho.desk.platform.sdk.ui.fragments

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.desk.platform.sdk.ui.util.hideKeyboard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Hides the keyboard, waits briefly and then hides the bottom sheet. */
suspend fun CoroutineScope.BottomSheetHideCoroutine(owner: AlertFragment) {
    owner.bottomSheetContainerLayout.hideKeyboard(true)
    // The 30 ms pause makes the sheet hide only after keyboard dismissal has been requested.
    delay(30)
    owner.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
}
