/*
 * Cancels a pending navigation on a screen: it drops the stored action, disables the parent
 * drawer's back callback if there is one, and hides loading.
 */
package com.zoho.desk.platform.sdk.ui.fragments

class ClearPendingNavigation(private val screenFragment: ClassicScreenFragment) : () -> Unit {
    override fun invoke() {
        screenFragment.pendingAction = null
        (screenFragment.parentFragment as? DrawerNavFragment)?.backPressedCallback?.isEnabled = false
        screenFragment.showLoading(false)
    }
}
