/*
 * Reacts to list view initialization progress.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.autocomplete

import com.zoho.desk.platform.binder.core.util.ZPInitializeProgress

class InitializeProgressListener(private val autoCompleteView: AutoCompleteView) :
    (ZPInitializeProgress) -> Unit {
    override fun invoke(p1: ZPInitializeProgress) {
        // Only SUCCESS builds the adapter. Other progress values are ignored, leaving the view
        // without an adapter until a later success.
        if (p1 == ZPInitializeProgress.SUCCESS) {
            AutoCompleteView.setUpAdapter(autoCompleteView)
        }
    }
}
