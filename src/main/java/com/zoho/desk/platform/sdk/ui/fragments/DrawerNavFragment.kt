package com.zoho.desk.platform.sdk.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import com.zoho.desk.platform.sdk.provider.AppDataProvider
import com.zoho.desk.platform.sdk.provider.DataProviderHolder
import com.zoho.desk.platform.sdk.ui.util.getPlatformFragments
import com.zoho.desk.platform.sdk.ui.util.getTopPlatformFragment
import com.zoho.desk.platform.sdk.view.R

/**
 * Base of the platform's screen fragments. It reads the keys that ScreenNavigator puts in the
 * arguments (app id, screen uid, child and drawer flags) and holds the back-press and back-stack
 * state that the navigator and ZPlatformBaseActivity use.
 */
abstract class DrawerNavFragment : Fragment(), FragmentManager.OnBackStackChangedListener {

    val themeKeyLazy: Lazy<String> = lazy(AppIdProvider(this))
    val themeKey: String get() = themeKeyLazy.value
    internal val providerLazy: Lazy<AppDataProvider> = lazy(AppDataProviderSupplier(this))
    internal val appDataProvider: AppDataProvider get() = providerLazy.value
    val navigationStateLazy: Lazy<DataProviderHolder> = lazy(LayoutDataProvider(this))
    /** The key the navigator cached this screen's binder under. */
    val hostKeyLazy: Lazy<String> = lazy { arguments?.getString("Z_PLATFORM_FRAGMENT_UID").orEmpty() }
    val isChildFragmentLazy: Lazy<Boolean> = lazy { ChildFragmentArgument(this).invoke() as Boolean }
    val isChildScreen: Boolean get() = isChildFragmentLazy.value
    val isDrawerNavigationLazy: Lazy<Boolean> = lazy { DrawerNavigationFlag(this).invoke() as Boolean }
    val backPressedCallback = FragmentBackPressedCallback(this)
    internal val resultViewModel: ResultViewModel by activityViewModels()

    /** Set on the fragments that a popBackStackTo or a finish closes together. */
    var drawerOpenRequested = false
    var lastParentBackStackCount = 0
    var lastChildBackStackCount = 0
    var currentBackStackEntry = 0
    var childCurrentBackStackEntry = 0
    var skipAnimationWait = false

    /** Fragments closed together with others leave without their transition. */
    val animationsDisabled: Boolean get() = drawerOpenRequested

    /**
     * Called by the back handling with the action that closes this screen; the screen hands it
     * the request key and result to deliver.
     */
    abstract fun setContentBinder(perform: (String?, Bundle?) -> Unit)

    /** Called when the back stack returns to this screen. */
    open fun onBackToRoot() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        lastParentBackStackCount = parentFragmentManager.backStackEntryCount
        parentFragmentManager.addOnBackStackChangedListener(this)
    }

    override fun onDestroy() {
        parentFragmentManager.removeOnBackStackChangedListener(this)
        super.onDestroy()
    }

    /**
     * A pop that makes this screen the top one again is the return to it (onBackToRoot). A screen
     * pushed inside this screen's drawer turns its back-press callback on, so Back closes that
     * screen first (FragmentBackPressedCallback).
     */
    override fun onBackStackChanged() {
        if (!isAdded) return
        val childCount = childFragmentManager.backStackEntryCount
        if (childCount > lastChildBackStackCount) backPressedCallback.isEnabled = true
        lastChildBackStackCount = childCount
        val count = parentFragmentManager.backStackEntryCount
        val top = parentFragmentManager.getTopPlatformFragment() ?: parentFragmentManager.getPlatformFragments().lastOrNull()
        if (count < lastParentBackStackCount && top == this) {
            onBackToRoot()
        }
        lastParentBackStackCount = count
    }

    /** Shows or hides the screen's progress layout while a back press or navigation is pending. */
    open fun showLoading(isLoading: Boolean) {
        view?.findViewById<View>(R.id.z_platform_progress_layout)?.isVisible = isLoading
    }

    /** Closes the screen's drawer; false when the screen has no drawer or it is closed. */
    open fun closeDrawerIfOpen(): Boolean {
        val drawer = drawer() ?: return false
        if (!drawer.isDrawerOpen(GravityCompat.START)) return false
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    /** Opens the screen's drawer (its side menu); false when the screen has no drawer. */
    open fun openDrawer(): Boolean {
        val drawer = drawer() ?: return false
        drawer.openDrawer(GravityCompat.START)
        return true
    }

    /** The screen's drawer: its root, or the drawer layout inside it. */
    private fun drawer(): DrawerLayout? = view as? DrawerLayout ?: view?.findViewById(R.id.z_platform_drawer_layout)

    /** The request key under which the last screen action waits for its result. */
    class ResultViewModel : ViewModel() {
        var requestKey: String? = null
    }
}
