/*
 * Disables a parent DrawerNavFragment's back-press callback, then calls showLoading(false) on the
 * fragment.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import com.zoho.desk.platform.sdk.ui.fragments.DrawerNavFragment

internal class BackPressDisabler(private val fragment: ScreenFragment) :
    Function0<Unit> {
    override fun invoke() {
        with(fragment) {
            (parentFragment as? DrawerNavFragment)?.backPressedCallback?.isEnabled = false
            showLoading(false)
        }
    }
}
