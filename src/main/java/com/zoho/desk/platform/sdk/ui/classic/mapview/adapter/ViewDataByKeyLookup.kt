/*
 * Same key lookup as a function, but over a nullable list; a null list yields null for every key.
 */
package com.zoho.desk.platform.sdk.ui.classic.mapview.adapter

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

class ViewDataByKeyLookup(private val items : List<ZPlatformViewData>?) : (String) -> ZPlatformViewData? {
    override fun invoke(key: String): ZPlatformViewData? {
        return items?.find { it.key == key }
    }
}
