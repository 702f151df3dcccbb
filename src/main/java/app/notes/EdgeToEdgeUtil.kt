/*
 * Sizes and pads views from the window's system-bar, keyboard and display-cutout insets, and turns
 * on edge-to-edge drawing for an activity or a fragment's host activity. applyInsetPadding
 * installs one insets listener on a parent view. Each time insets are dispatched, that listener
 * sizes the header to the top inset, pads the other view groups and moves floating buttons, using
 * setViewHeight and setFabMargins.
 */
package app.notes

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import app.analytics3.ZennonixTracker
import app.filter.SkeletonUtil

object EdgeToEdgeUtil {

    /**
     * Each call replaces any insets listener already set on parent. The padding set here
     * overwrites the views' existing padding rather than adding to it, so a web view keeps only
     * its bottom padding.
     */
    @JvmStatic
    fun applyInsetPadding(
        parent: View,
        headerView: View?,
        webViews: List<View>?,
        viewPagerViews: List<View>?,
        bottomSheets: List<View>?,
        fab: List<View>?
    ) {
        ViewCompat.setOnApplyWindowInsetsListener(parent) { _, insets ->
            try {
                // The three inset types are combined into one set of edges. After the views are
                // adjusted, only the top inset is removed from what is passed on, so descendants
                // still receive the bottom and side insets.
                val systemBars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or
                            WindowInsetsCompat.Type.ime() or
                            WindowInsetsCompat.Type.displayCutout()
                )
                // Adjust header height for status bar
                if (headerView != null) {
                    // The header height becomes exactly the top inset, replacing whatever height
                    // the layout gave it.
                    setViewHeight(headerView, systemBars.top)
                }

                // Handle webViews
                webViews?.forEach { webView ->
                    webView.setPadding(0, 0, 0, systemBars.bottom)
                }

                // Handle viewPagers
                viewPagerViews?.forEach { viewPager ->
                    viewPager.setPadding(systemBars.left, 0, systemBars.right, 0)
                }

                // Handle bottomSheets
                bottomSheets?.forEach { bottomSheet ->
                    bottomSheet.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
                }

                // Handle FABs
                fab?.forEach { viewPager ->
                    setFabMargins(viewPager,systemBars.top, systemBars.bottom, systemBars.left, systemBars.right)
                }
                // Remove the applied insets for rootView to not consume them again
                return@setOnApplyWindowInsetsListener insets.inset(
                    0,
                    systemBars.top,
                    0,
                    0
                )
            } catch (e: Exception) {
                // A failure here, such as a floating button whose layout params are not margin
                // params, is logged and the insets are passed on unchanged.
                ZennonixTracker.logError(e)
            }
            return@setOnApplyWindowInsetsListener insets
        }
    }

    @JvmStatic
    fun listenBottomInsets(view: View) {
        // The view keeps its own left, top and right padding, and only its bottom padding follows
        // the bars or keyboard. The insets are returned whole, so children see them too.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())

            // Apply bottom inset padding
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, systemInsets.bottom)

            insets
        }

    }

    @JvmStatic
    fun enableEdgeToEdge(activity: Activity?) {
        if (activity is ComponentActivity) {
            activity.enableEdgeToEdge()
        }
    }

    @JvmStatic
    fun enableEdgeToEdge(fragment: Fragment?) {
        // A null fragment, or one not attached to an activity, does nothing.
        fragment?.activity?.let {
            it.enableEdgeToEdge()
        }
    }

    @JvmStatic
    fun setViewHeight(view: View, height: Int) {
        view.layoutParams = view.layoutParams.apply {
            this.height = height
        }
        view.invalidate()
    }

    @JvmStatic
    fun setFabMargins(fab: View, top: Int, bottom: Int, left: Int, right: Int) {
        // This cast throws if the view's parent does not use margin layout params. For example, if
        // 16dp is 32px, a 48px bottom inset gives an 80px bottom margin, while the top margin is
        // the raw top inset with no extra gap.
        val params = fab.layoutParams as ViewGroup.MarginLayoutParams
        val margin = SkeletonUtil.dpToPx(16)
        params.marginEnd = right + margin
        params.setMargins(left + margin, top , right + margin, bottom + margin)
        fab.layoutParams = params
    }

}
