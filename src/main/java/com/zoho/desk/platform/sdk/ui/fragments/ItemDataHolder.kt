package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

/** Gives each item of an inflated pattern its view data, looked up by key in the bound list. */
class ItemDataHolder(private val viewDataList: List<ZPlatformViewData>?) : (String) -> ZPlatformViewData? {
    override fun invoke(key: String): ZPlatformViewData? = viewDataList?.firstOrNull { it.key == key }
}
