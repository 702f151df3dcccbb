/*
 * Collapses the fragment's app bar at once, without animation, for every reported UI state except
 * LOAD; LOAD leaves the bar as it is.
 */
package com.zoho.desk.platform.sdk.v2.ui.util

import com.zoho.desk.platform.binder.core.util.ZPUIStateType
import com.zoho.desk.platform.sdk.v2.ui.fragment.ScreenFragment

class AppBarVisibilityHandler(private val fragment: ScreenFragment) :
    (ZPUIStateType) -> Unit {

    override fun invoke(type: ZPUIStateType) {
        if (type != ZPUIStateType.LOAD) {
            fragment.appBarLayout?.setExpanded(false, false)
        }
    }
}
