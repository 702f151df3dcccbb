/*
 * Sends a child screen's result to the parent fragment, then pops the child's back stack.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.os.Bundle
import androidx.fragment.app.setFragmentResult

class ChildResultCallback(
    private val parentFragment: DrawerNavFragment,
    private val childFragment: DrawerNavFragment,
    private val backCallback: FragmentBackPressedCallback
) : Function2<String?, Bundle?, Unit> {

    override fun invoke(requestKey: String?, data: Bundle?) {

        // The result is published only when both key and bundle are non-null; otherwise the pop
        // below still runs, but no result is sent.
        requestKey?.let { key ->
            data?.let { result ->
                parentFragment.setFragmentResult(key, result)
            }
        }

        childFragment.childFragmentManager.popBackStack()
        // When one entry is left, the back callback is disabled and loading is hidden.
        if (childFragment.childFragmentManager.backStackEntryCount == 1) {
            backCallback.isEnabled = false
            childFragment.showLoading(false)
        }
    }
}
