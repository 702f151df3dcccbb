/*
 * Handles back presses for a drawer-hosting fragment and is created disabled. If another platform
 * fragment is on top, it turns itself off, shows loading and forwards the press to the activity
 * with re-enabling requested. If this fragment is on top, an open drawer is closed first and then
 * the child back stack is handled; with no child entries, the press is forwarded without
 * re-enabling.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.zoho.desk.platform.sdk.ui.util.getTopPlatformFragment

class FragmentBackPressedCallback(val fragment: DrawerNavFragment) : OnBackPressedCallback(false) {

    override fun handleOnBackPressed() {
        // When no platform fragment is on top, the press is consumed and nothing else happens.
        val topFragment =
            fragment.parentFragmentManager.getTopPlatformFragment() ?: return
        if (topFragment != fragment) {
            isEnabled = false
            fragment.showLoading(true)
            // The press goes on to the screen on top; this one listens again afterwards.
            forwardToActivity(true)
        } else {
            if (fragment.closeDrawerIfOpen()) return
            if (fragment.childFragmentManager.backStackEntryCount > 0) {
                val childPlatformScreenFragment =
                    fragment.childFragmentManager.getTopPlatformFragment()
                        ?.also {
                            it.setContentBinder(ChildResultCallback(it, fragment, this))
                        }
                if (childPlatformScreenFragment != null) return
                fragment.childFragmentManager.popBackStackImmediate()
                // If exactly one entry is left after the pop, the callback is disabled; any other
                // count returns with it still enabled and loading unchanged.
                if (fragment.childFragmentManager.backStackEntryCount != 1) return
                isEnabled = false
            } else {
                isEnabled = false
                forwardToActivity(false)
            }
            fragment.showLoading(false)
        }
    }

    /** Hands the press to the activity once this callback is off (BackPressContinuation). */
    private fun forwardToActivity(reEnableCallback: Boolean) {
        fragment.lifecycleScope.launch { BackPressContinuation(fragment, reEnableCallback, null).invokeSuspend(Unit) }
    }
}
