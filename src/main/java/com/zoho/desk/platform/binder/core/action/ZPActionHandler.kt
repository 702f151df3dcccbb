package com.zoho.desk.platform.binder.core.action

import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData

/**
 * Represents a handler for an action triggered by a specific UI element in ZPlatform.
 *
 * This action provides information about what kind of notifier triggered it
 * (such as top navigation, bottom navigation, etc.) and allows customizing
 * the data associated with that action.
 *
 * @property type Specifies the categories of navigation elements available in ZPlatform feature rendering.
 * @property perform Notify the navigation action with its [ZPlatformNavigationData] related data which used to notify.
 */
data class ZPActionHandler(
    val type: ZPActionNotifierType,
    private val perform : ((ZPlatformNavigationData) -> Unit)
){

    /**
     * Performs the bound action with optional navigation data.
     *
     * @param navigationData Data related to navigation or selection, if any.
     */
    fun perform(navigationData: ZPlatformNavigationData = ZPlatformNavigationData.invoke().build()) =
        perform.invoke(navigationData)
}
