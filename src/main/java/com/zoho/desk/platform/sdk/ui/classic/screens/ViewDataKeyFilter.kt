/*
 * Looks up view data by key in the given list and returns the first match, or null.
 */
package com.zoho.desk.platform.sdk.ui.classic.screens

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

class ViewDataKeyFilter(
    private val list: ArrayList<ZPlatformViewData>
) : (String) -> ZPlatformViewData? {
    override fun invoke(key: String): ZPlatformViewData? {
        return list.find { it.key == key }
    }
}
