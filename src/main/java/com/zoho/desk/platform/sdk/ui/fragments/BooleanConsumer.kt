/*
 * Callback that hides the fragment's loading state and ignores the Boolean it receives.
 */
package com.zoho.desk.platform.sdk.ui.fragments

class BooleanConsumer(private val fragment: ClassicScreenFragment) : Function1<Boolean, Unit> {

    override fun invoke(result: Boolean) {
        fragment.showLoading(false)
        return
    }
}
