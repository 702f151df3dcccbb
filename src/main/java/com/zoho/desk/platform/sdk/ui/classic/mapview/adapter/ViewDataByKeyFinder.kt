/*
 * Wraps a list of view data as a function that returns the first entry whose key matches, or null.
 */
package com.zoho.desk.platform.sdk.ui.classic.mapview.adapter

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

class ViewDataByKeyFinder(private val items: ArrayList<ZPlatformViewData>) : (String) -> ZPlatformViewData? {
    override fun invoke(key: String): ZPlatformViewData? {
        return items.find { it.key == key }
    }
}
