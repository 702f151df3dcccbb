/*
 * Carries out a navigation event for a screen fragment. It first picks the action's navigation. A
 * backward navigation only finishes the fragment. Any other case pops to popUpTo, finishes or
 * removes the fragment, and registers a request key. It then lets the app's action listener claim
 * the navigation key before the navigation performer runs the action.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.ui.util.getTopPlatformFragment
import com.zoho.desk.platform.sdk.util.logIfEnabled
import com.zoho.desk.platform.sdk.v2.ui.util.registerRequestKey

internal class NavigationActionHandler(
    private val fragment: ScreenFragment
) {
    suspend fun handle(event: Pair<ZPlatformUIProto.ZPAction, ZPlatformNavigationData>) {
        val (action, data) = event
        // Pick the navigation of this action whose key matches the requested one.
        // Otherwise fall back to the first navigation, unless a native action
        // of this action handles that key.
        val navigations =
            action.navigationIDsList.mapNotNull { fragment.appDataProvider.appData.navigations?.get(it) }
        val navigation =
            navigations.find { it.navigationKey == data.navigationKey }
                ?: navigations.firstOrNull().takeIf {
                    action.nativeActionsList.find { nativeAction ->
                        nativeAction.nativeActionKey == data.navigationKey
                    } == null
                }

        // A null navigation is treated as not backward, so it takes the else branch.
        if (navigation?.transitionType == ZPlatformUIProto.ZPNavigation.ZPTransitionType.backward) {
            fragment.finishWith(false)
        }else {
            data.popUpTo?.let {
                fragment.appDataProvider.navigation
                    .popBackStackTo(fragment.parentFragmentManager, it, BackPressDisabler(fragment))
            }

            if (data.isFinish) {
                fragment.isFinishing = true
                if (fragment.isBackDisabled) {
                    fragment.finishWith(false)
                } else {
                    if (fragment.isRootScreen) {
                        // A root screen on top of its manager's stack is popped immediately; one
                        // beneath another platform fragment is removed by a transaction instead,
                        // leaving the top screen in place.
                        if (fragment.parentFragmentManager.getTopPlatformFragment() == fragment)
                            fragment.parentFragmentManager.popBackStackImmediate()
                        else
                            fragment.parentFragmentManager.beginTransaction().remove(fragment)
                                .commit()
                    } else {
                        fragment.appDataProvider.fragmentManager
                            ?.popBackStackImmediate()
                    }
                }
            }
            
            data.requestKey?.let {
                fragment.registerRequestKey(it)
            }

            val actionListener = fragment.appDataProvider.platformDataProvider.prepareActionListener()
            // The navigation performer runs only when no listener claims the key; a null
            // navigation key is sent as an empty string.
            val notified = actionListener.onZPlatformAction(
                fragment.screenUIDataProvider.zpScreen.rUid,
                data.navigationKey.orEmpty(),
                PlatformActionCallback
            )

            if (!notified) {
                fragment.appDataProvider.navigation.performAction(
                    action,
                    NullResultSupplier.INSTANCE,
                    fragment.launcher,
                    FragmentResultHandler(fragment),
                    data,
                    fragment.requireContext(),
                    fragment.appDataProvider.let {
                        // A missing container ID is only logged, and the null is still passed on.
                        if (it.containerViewId == null) {
                            logIfEnabled(it.appId, "ContainerViewId should be provided")
                        }
                        it.containerViewId
                    },
                    fragment.parentFragmentManager
                )
            }
        }
    }
}
