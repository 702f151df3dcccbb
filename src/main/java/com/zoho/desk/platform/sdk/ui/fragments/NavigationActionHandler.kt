/*
 * Carries out a navigation request from a classic screen in this order: an optional pop to a
 * target entry, an optional finish of this screen, result listening, then the action. An action
 * listener that returns true claims the request and skips the built-in action. Otherwise the
 * pass-on or pending action runs through the provider's navigation, with the fragment manager and
 * container picked by drawer and target state. The pending action is cleared on both exits.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.sdk.ui.util.getTopPlatformFragment
import com.zoho.desk.platform.sdk.view.R

class NavigationActionHandler(private val screenFragment: ClassicScreenFragment) :
    (ZPlatformNavigationData) -> Unit {
    override fun invoke(builder: ZPlatformNavigationData) {
        // The pop is handed ClearPendingNavigation, which resets the pending action, the drawer
        // back callback and loading for this screen.
        builder.popUpTo?.let { popUpTo ->
            screenFragment.providerLazy.value.navigation.popBackStackTo(
                screenFragment.parentFragmentManager,
                popUpTo,
                ClearPendingNavigation(screenFragment)
            )
        }
        if (builder.isFinish) {
            screenFragment.drawerOpenRequested = true
            // The drawer's menu screen stays; finishing it closes the drawer that shows it.
            if (screenFragment.isDrawerNavigationLazy.value) {
                screenFragment.showLoading(false)
                (screenFragment.parentFragment as? DrawerNavFragment)?.closeDrawerIfOpen()
            }
            else if (screenFragment.isChildFragmentLazy.value) {
                // If this screen is on top of its manager it is popped; otherwise a transaction
                // removes it from the middle of the stack.
                if (screenFragment.parentFragmentManager.getTopPlatformFragment() == screenFragment) screenFragment.parentFragmentManager.popBackStackImmediate()
                else screenFragment.parentFragmentManager.beginTransaction().remove(screenFragment).commit()
            } else screenFragment.providerLazy.value.fragmentManager?.popBackStackImmediate()
        }

        builder.requestKey?.let { requestKey -> screenFragment.listenForResult(requestKey) }

        if (screenFragment.actionListener?.onZPlatformAction(
                screenFragment.screen.value.rUid,
                builder.navigationKey.orEmpty(),
                PassDataSupplier(screenFragment)
            ) == true
        ) {
            screenFragment.pendingAction = null
            return
        }

        (if (builder.isPassOn) screenFragment.screen.value.passOnAction
        else screenFragment.pendingAction)?.let { action ->
            val targetFragment = screenFragment.findTargetFragment()
            // Drawer hosts navigate within their children and drawer screens within their parent.
            // Other screens use the target fragment's children, or null when there is no target.
            val fragmentManager = when {
                screenFragment.hasDrawer -> screenFragment.childFragmentManager
                screenFragment.isDrawerNavigationLazy.value -> screenFragment.parentFragmentManager
                else -> targetFragment?.childFragmentManager
            }
            screenFragment.providerLazy.value.navigation.performAction(
                action,
                PassDataFunction(screenFragment),
                screenFragment.activityResultHolder,
                FragmentResultReference(screenFragment),
                builder,
                screenFragment.requireContext(),
                R.id.z_platform_container_wrapper.takeIf {
                    // The wrapper container id is passed only in the cases that also chose a
                    // fragment manager; otherwise it is null.
                    screenFragment.hasDrawer || screenFragment.isDrawerNavigationLazy.value || targetFragment != null
                },
                fragmentManager
            )
        }
        screenFragment.pendingAction = null
    }
}
