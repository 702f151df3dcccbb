/*
 * Turns screen definitions from an app's data provider into fragments and runs the fragment
 * transactions that show and remove them. An action goes from performAction to a matching
 * navigation or native action; openNavigation builds the bundle and picks the fragment manager and
 * container, navigateToScreen looks up the screen, and showScreen commits an add or replace.
 * Before any fragment is built, createScreenFragment prepares a binder, caches it and chooses a
 * ScreenFragment or a classic fragment. popBackStackTo unwinds by tag, either on the parent
 * manager or through child managers of active drawer hosts, and updates the hosts' counters. The
 * provider's fragment manager, container view id and binder cache are shared by every call.
 */
package com.zoho.desk.platform.sdk.navigation

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.zoho.desk.platform.binder.core.ZPScreen
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.util.ZPBaseBinder
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.ActivityResultHolder
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.provider.DataProviderHolder
import com.zoho.desk.platform.sdk.ui.fragments.AlertFragment
import com.zoho.desk.platform.sdk.ui.fragments.AppBarFragment
import com.zoho.desk.platform.sdk.ui.fragments.ClassicListFragment
import com.zoho.desk.platform.sdk.ui.fragments.ClassicScreenFragment
import com.zoho.desk.platform.sdk.ui.fragments.ContainerScreenFragment
import com.zoho.desk.platform.sdk.ui.fragments.DialogScreenFragment
import com.zoho.desk.platform.sdk.ui.fragments.DrawerNavFragment
import com.zoho.desk.platform.sdk.ui.fragments.FormScreenFragment
import com.zoho.desk.platform.sdk.ui.fragments.WebViewScreenFragment
import com.zoho.desk.platform.sdk.ui.util.backStackTag
import com.zoho.desk.platform.sdk.ui.util.getPlatformFragments
import com.zoho.desk.platform.sdk.util.findFirstMatch
import com.zoho.desk.platform.sdk.util.logIfEnabled
import com.zoho.desk.platform.sdk.v2.ui.fragment.ScreenFragment
import com.zoho.desk.platform.sdk.view.R
import java.util.UUID

/**
 * Keeps no navigation state of its own; everything goes through the data provider of appId.
 */
class ScreenNavigator(val appId: String) {
    /**
     * Resolved once at construction; its fragment manager and container view id are the fallbacks
     * whenever a caller passes none.
     */
    private val appDataProvider = ZPlatformSDK.getInstance(appId).getAppDataProvider()
    /**
     * Lazy, so the launcher is only created the first time a native action runs.
     */
    private val nativeActionHandler = lazy { NativeActionLauncher(appId) }
    /**
     * Builds a child fragment for screenId without attaching it, so the caller must add it to a
     * fragment manager. Returns null when the id is not a key of the screen map, when lookup by
     * uid fails, or when the screen type has no fragment.
     */
    fun openScreen(screenId: String, bundle: Bundle?): DrawerNavFragment? {
        if (appDataProvider.appData.screens?.get(screenId) != null) {
            return appDataProvider.getScreenByUid(screenId)
                ?.let { createScreenFragment(it, bundle, true, false, false) }
        }
        return null
    }

    private fun createScreenFragment(
        screen: ZPlatformUIProto.ZPScreen,
        bundle: Bundle?,
        isChildFragment: Boolean,
        isDrawerNavigationScreen: Boolean,
        isAnimated: Boolean
    ): DrawerNavFragment? {
        // A fresh random key per call means getOrPut finds no entry and prepares a new binder, so
        // each fragment gets its own binder.
        val prepareBinderKey: String = UUID.randomUUID().toString()
        // The binder is cached under the new fragment's uid so the fragment can pick it up later
        val binder = appDataProvider.binderHolder.cache.getOrPut(prepareBinderKey) {
            appDataProvider.binderHolder.prepareBinder(
                screen,
                bundle
            ) as ZPBaseBinder
        }

        // Binders implementing ZPScreen get ScreenFragment regardless of screenType, and its
        // arguments carry no animation flag; all other binders fall through to the classic
        // fragment chosen by screenType.
        if (binder is ZPScreen) {
            return ScreenFragment().apply {
                arguments = Bundle().apply {
                    putString("Z_PLATFORM_FRAGMENT_UID", prepareBinderKey)
                    putString("Z_PLATFORM_SCREEN_UID", screen.uid)
                    putString("Z_PLATFORM_APP_ID", appId)
                    putBundle("Z_PLATFORM_ARGUMENTS", bundle)
                    putBoolean("Z_PLATFORM_IS_CHILD_FRAGMENT", isChildFragment)
                    putBoolean("Z_PLATFORM_IS_DRAWER_NAVIGATION_SCREEN", isDrawerNavigationScreen)
                }
            }
        }
        // Screen types not listed yield null and nothing is shown; actionSheet maps to
        // AlertFragment and alert to DialogScreenFragment.
        val fragment = when (screen.screenType) {
            ZPlatformUIProtoConstants.ZPScreenType.list -> ClassicListFragment()
            ZPlatformUIProtoConstants.ZPScreenType.detail -> AppBarFragment()
            ZPlatformUIProtoConstants.ZPScreenType.form -> FormScreenFragment()
            ZPlatformUIProtoConstants.ZPScreenType.actionSheet -> AlertFragment()
            ZPlatformUIProtoConstants.ZPScreenType.alert -> DialogScreenFragment()
            ZPlatformUIProtoConstants.ZPScreenType.webView -> WebViewScreenFragment()
            ZPlatformUIProtoConstants.ZPScreenType.container -> ContainerScreenFragment()
            else -> null
        }
        return fragment?.apply {
            arguments = Bundle().apply {
                putString("Z_PLATFORM_FRAGMENT_UID", prepareBinderKey)
                putString("Z_PLATFORM_SCREEN_UID", screen.uid)
                putString("Z_PLATFORM_APP_ID", appId)
                putBundle("Z_PLATFORM_ARGUMENTS", bundle)
                putBoolean("Z_PLATFORM_IS_ANIMATED", isAnimated)
                putBoolean("Z_PLATFORM_IS_CHILD_FRAGMENT", isChildFragment)
                putBoolean("Z_PLATFORM_IS_DRAWER_NAVIGATION_SCREEN", isDrawerNavigationScreen)
            }
        }
    }

    /**
     * Resolution order: a navigation whose key equals navigationData.navigationKey, then a native
     * action with that key, then the action's first navigation. Navigation ids absent from the app
     * data are dropped by mapNotNull.
     */
    fun performAction(
        action: ZPlatformUIProto.ZPAction,
        passData: () -> Bundle?,
        activityResultHolder: ActivityResultHolder?,
        onFragmentResult: (key: Any?, result: Any?) -> Unit,
        navigationData: ZPlatformNavigationData,
        context: Context,
        containerViewId: Int?,
        fragmentManager: FragmentManager?
    ) {
        val navigations =
            action.navigationIDsList.mapNotNull { appDataProvider.appData.navigations?.get(it) }
        val navigation = navigations.firstOrNull { it.navigationKey == navigationData.navigationKey }
        // performed is Unit when something ran and null only when no key matched and the action
        // has no resolvable navigation; openNavigation returns Unit even when the destination is
        // absent.
        val performed: Unit? = if (navigation == null) {
            val nativeAction = action.nativeActionsList
                .firstOrNull { it.nativeActionKey == navigationData.navigationKey }
            if (nativeAction != null) {
                (nativeActionHandler.value).performNativeAction(
                    context,
                    nativeAction.nativeActionType,
                    activityResultHolder,
                    onFragmentResult,
                    navigationData
                )
                // Marks the native action as handled for the log check below.
                Unit
            } else {
                // Fall back to the first navigation of the action
                navigations.firstOrNull()?.let { openNavigation(it, passData, navigationData, containerViewId, fragmentManager) }
            }
        } else {
            openNavigation(navigation, passData, navigationData, containerViewId, fragmentManager)
        }

        // Example: key "edit" with no matching navigation or native action and an empty navigation
        // list logs a message naming the key; a null key leaves out the "with key" part.
        if (performed == null) {
            logIfEnabled(
                appId,
                "There is no navigation or native action ${navigationData.navigationKey?.let { "with key $it " } ?: ""}found in navigationList for the action ${action.actionKey}"
            )
        }
    }

    private fun openNavigation(
        navigation: ZPlatformUIProto.ZPNavigation,
        passData: () -> Bundle?,
        navigationData: ZPlatformNavigationData,
        containerViewId: Int?,
        fragmentManager: FragmentManager?
    ) {
        // Nothing happens when the navigation has no destination.
        navigation.destinationId?.let { destinationId ->
            val screenData = passData.invoke() ?: Bundle()
            // Entries from navigationData.passData are merged after the passData() result, so they
            // win on duplicate keys.
            navigationData.passData?.let { screenData.putAll(it) }
            val isChild = navigation.configuration.isInsideDrawer
            val addToBackStack = backStackTag(navigation.configuration.addToBackStack)
            // Only navigations inside a drawer use the caller's manager and container; the others
            // pass null, so showScreen falls back to the provider's fragment manager and
            // container.
            val currentFM = if (isChild) fragmentManager else null
            val containerViewIdNullProvided = if (isChild) containerViewId else null
            // Both branches yield the provider's container; the split only logs when it is
            // missing, and a null container makes showScreen do nothing.
            val activeContainerViewId: Int? =
                containerViewIdNullProvided ?: if (appDataProvider.containerViewId == null) {
                    logIfEnabled(appDataProvider.appId, "ContainerViewId should be provided")
                    appDataProvider.containerViewId
                } else {
                    appDataProvider.containerViewId
                }
            // True when the child manager holds exactly one fragment, such as a drawer showing
            // only its first screen; showScreen then skips the animation.
            val onlyAvailableFragment =
                (isChild && currentFM != null && currentFM.fragments.size == 1)
            navigateToScreen(
                destinationId,
                screenData,
                currentFM,
                activeContainerViewId,
                navigationData,
                addToBackStack,
                isChild,
                onlyAvailableFragment,
                transitionType = navigation.transitionType
            )
        }
    }

    /**
     * Does nothing without a container view id, even for alerts, which are added without one. The
     * fm argument wins over the provider's manager; if both are null nothing is committed.
     */
    private fun showScreen(
        screen: ZPlatformUIProto.ZPScreen,
        fm: FragmentManager?,
        containerViewId: Int?,
        bundle: Bundle?,
        isAdd: Boolean,
        tag: String?,
        isChild: Boolean,
        onlyAvailableFragment: Boolean,
        isDrawerNavigationScreen: Boolean,
        isPassOn: Boolean,
        transitionType: ZPlatformUIProto.ZPNavigation.ZPTransitionType
    ) {
        if (containerViewId != null) {
            // Animation is off for pass-on navigations, action sheets, alerts, the only fragment
            // in a child manager, and bundles flagged as drawer navigation screens; a null bundle
            // counts as not flagged.
            val isAnimated = !isPassOn && screen.screenType != ZPlatformUIProtoConstants.ZPScreenType.actionSheet &&
                    screen.screenType != ZPlatformUIProtoConstants.ZPScreenType.alert && !onlyAvailableFragment && (bundle == null || !bundle.getBoolean(
                "Z_PLATFORM_IS_DRAWER_NAVIGATION_SCREEN"
            ))
            createScreenFragment(
                screen,
                bundle,
                isChild,
                isDrawerNavigationScreen,
                isAnimated
            )?.let { fragment ->
                (fm ?: (appDataProvider.fragmentManager))?.let { fragmentManager ->
                    fragmentManager.beginTransaction()?.let {
                        // Alerts are added by tag only, with no container and no animation.
                        if (screen.screenType == ZPlatformUIProtoConstants.ZPScreenType.alert) {
                            it.add(fragment, tag)
                        } else {
                            if (isAnimated) {
                                // Fade-in plays on enter and fade-out on pop; exit and pop-enter
                                // get no animation.
                                it.setCustomAnimations(
                                    R.animator.z_platform_fade_in,
                                    0,
                                    0,
                                    R.animator.z_platform_fade_out,
                                )
                            }
                            // && binds tighter than ||, so a ScreenFragment replaces unless the
                            // transition is present or the screen is an action sheet, and a
                            // classic fragment replaces unless navigationData asked to add or the
                            // screen is an action sheet. Adding keeps the previous fragment in the
                            // container under the new one.
                            if ((fragment is ScreenFragment) && transitionType != ZPlatformUIProto.ZPNavigation.ZPTransitionType.present && screen.screenType !=ZPlatformUIProtoConstants.ZPScreenType.actionSheet || (fragment !is ScreenFragment) && !isAdd && screen.screenType != ZPlatformUIProtoConstants.ZPScreenType.actionSheet) {
                                it.replace(containerViewId, fragment, tag)
                            } else {
                                it.add(containerViewId, fragment, tag)
                            }
                        }
                        // The tag also names the back stack entry, which popBackStackTo later pops
                        // to; a null tag keeps the transaction off the back stack.
                        tag?.let { tag -> it.addToBackStack(tag) }
                        // commit is asynchronous, so the fragment is not yet attached when this
                        // method returns.
                        it.commit()
                    }
                }
            }
        }
    }


    /**
     * Unknown screen uids are ignored without a log. isAdd and isPassOn come from navigationData;
     * the defaults give a root-level, non-drawer push with no back stack entry.
     */
    internal fun navigateToScreen(
        screenUId: String,
        bundle: Bundle?,
        fm: FragmentManager?,
        containerViewId: Int?,
        navigationData: ZPlatformNavigationData = ZPlatformNavigationData.invoke().build(),
        tag: String? = null,
        isChild: Boolean = false,
        onlyAvailableFragment: Boolean = false,
        isDrawerNavigationScreen: Boolean = false,
        transitionType: ZPlatformUIProto.ZPNavigation.ZPTransitionType = ZPlatformUIProto.ZPNavigation.ZPTransitionType.push
    ) {
        appDataProvider.getScreenByUid(screenUId)?.let {
            showScreen(
                it,
                fm,
                containerViewId,
                bundle,
                navigationData.isAdd,
                tag,
                isChild,
                onlyAvailableFragment,
                isDrawerNavigationScreen,
                navigationData.isPassOn,
                transitionType
            )
        }
    }

    /**
     * Pops back to the fragment tagged screenId, either directly on parentFragmentManager or
     * inside the child manager of an active drawer host. Each fragment being closed gets
     * drawerOpenRequested set before the pop.
     */
    internal fun popBackStackTo(
        parentFragmentManager: FragmentManager,
        screenId: String,
        onBackPressed: () -> Unit
    ) {
        val navFragments = parentFragmentManager.fragments
            .filterIsInstance<DrawerNavFragment>()
        val tags = navFragments.mapNotNull { it.tag }

        if (tags.contains(screenId)) {
            val toClose = mutableListOf<DrawerNavFragment>()
            // Walks from the top fragment down to the target, inclusive; with A, B, C and target
            // A, toClose is C, B, A.
            for (i in navFragments.indices.reversed()) {
                val fragment = navFragments[i]
                fragment.drawerOpenRequested = true
                toClose.add(fragment)
                if (fragment.tag == screenId) break
            }
            parentFragmentManager.popBackStack(screenId, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            // popBackStack is asynchronous, so the count still includes the entries being popped;
            // equality means the stack will end up empty, so onBackPressed takes over. In the
            // example, three entries and three closed fragments trigger it.
            if (parentFragmentManager.backStackEntryCount == toClose.size) {
                onBackPressed.invoke()
            }

        } else {
            // The screen is not a host on the parent manager, so only hosts whose state reports
            // active are searched.
            val activeNavFragments = navFragments.filter {
                val state =
                    it.navigationStateLazy.value as DataProviderHolder
                state.isActive
            }
            if (activeNavFragments.isNotEmpty()) {
                for (activeNavFragment in activeNavFragments) {
                    val childFragments = activeNavFragment.childFragmentManager.getPlatformFragments()
                    if (childFragments.isEmpty()) continue
                    // Only the first active host whose child manager holds the screen is handled;
                    // the return below ends the search.
                    if (childFragments.none { it.tag == screenId }) continue
                    // Walk the active hosts from the top, popping their children until the host holding the screen is reached
                    for (i in activeNavFragments.indices.reversed()) {
                        val navFragment = activeNavFragments[i]
                        val nestedFragments = navFragment.childFragmentManager.fragments
                            .filterIsInstance<DrawerNavFragment>()
                        if (nestedFragments.map { it.tag }.contains(screenId)) {
                            navFragment.drawerOpenRequested = true
                            var isDirectChild = false
                            // Each nested fragment closed from the top lowers the host's child
                            // back stack counter by one, up to and including the target.
                            for (j in nestedFragments.indices.reversed()) {
                                val nested = nestedFragments[j]
                                nested.drawerOpenRequested = true
                                navFragment.lastChildBackStackCount--
                                if (nested.tag == screenId) {
                                    // The target counts as a direct child only when it sits at
                                    // index 1 of the nested list, one above the bottom nested
                                    // fragment.
                                    if (j == 1) {
                                        isDirectChild = true
                                    }
                                    break
                                }
                            }

                            // Marks this host and every fragment above it. Unless the target is a
                            // direct child, the host's own parent counter drops once per fragment,
                            // stopping at zero; a host at index 1 of three with counter 5 ends at
                            // 3.
                            for (k in navFragments.indexOf(navFragment)..navFragments.lastIndex) {
                                navFragments[k].drawerOpenRequested = true
                                if (!isDirectChild && navFragment.lastParentBackStackCount > 0) {
                                    navFragment.lastParentBackStackCount = navFragment.lastParentBackStackCount.minus(
                                        1
                                    )
                                }
                            }

                            if (isDirectChild) {
                                // Root candidates are non-child platform fragments whose screen
                                // rUid equals the host's tag, the same kind of tag openStartScreen
                                // gives its screen.
                                val actTag = navFragment.tag
                                val rootCandidates = parentFragmentManager.getPlatformFragments()
                                    .filter { !it.isChildFragmentLazy.value }

                                val lastMatchIndex = rootCandidates.indexOfLast {
                                    val state =
                                        it.navigationStateLazy.value as DataProviderHolder
                                    state.screen.rUid == actTag
                                }

                                // The host is the bottom-most screen, so close the activity
                                if (lastMatchIndex == 0) {
                                    navFragment.activity?.finish()
                                    return
                                }
                            }
                            navFragment.childFragmentManager.popBackStack(
                                screenId, FragmentManager.POP_BACK_STACK_INCLUSIVE
                            )

                            // A direct child pops the host as well; otherwise flag 0 pops down to
                            // the host and keeps it.
                            parentFragmentManager.popBackStack(
                                navFragment.tag,
                                if (isDirectChild) FragmentManager.POP_BACK_STACK_INCLUSIVE else 0
                            )
                            return
                        }
                        // Hosts above the one holding the screen each lose only their top child
                        // entry.
                        navFragment.childFragmentManager.popBackStack()
                    }
                    return
                }
            }
        }
    }

    /**
     * Falls back to the first screen in the map's iteration order when no screen's rUid equals
     * screenRUid. The screen is tagged with its rUid, so it goes onto the back stack;
     * onlyAvailableFragment set to true turns off animation, and isAdd set to false makes classic
     * fragments replace.
     */
    fun openStartScreen(screenRUid: String?, bundle: Bundle?) {
        val screen = appDataProvider.appData.screens?.let { screens ->
            findFirstMatch(screens) { it.rUid == screenRUid }
        } ?: appDataProvider.appData.screens?.values?.iterator()?.next()
        if (screen != null) {
            val fragmentManager = appDataProvider.fragmentManager
            if (appDataProvider.containerViewId == null) {
                logIfEnabled(appDataProvider.appId, "ContainerViewId should be provided")
            }
            showScreen(
                screen,
                fragmentManager,
                appDataProvider.containerViewId,
                bundle,
                false,
                screen.rUid,
                false,
                true,
                false,
                false,
                ZPlatformUIProto.ZPNavigation.ZPTransitionType.push
            )
        }
    }

}
