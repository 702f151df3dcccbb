/*
 * Finds view data by key in a list that may be null, giving null when the list is null or no item
 * matches.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

class ViewDataFinder(private val list: ArrayList<ZPlatformViewData>?) :
    Function1<String, ZPlatformViewData?> {

    override fun invoke(key: String): ZPlatformViewData? {
        var data: ZPlatformViewData? = null
        if (list != null) {
            for (item in list) {
                if (item.key == key) {
                    data = item
                    // Stopping at the first match means that, when keys are duplicated, the
                    // earliest item wins.
                    break
                }
            }
        }
        return data
    }
}
