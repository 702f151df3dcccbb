/*
 * Implements the utility bridge for a screen fragment by forwarding each call to the fragment's
 * view model, which may be absent. Without a view model, every call does nothing or returns null,
 * and the cache query returns false.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.zoho.desk.platform.binder.core.action.ZPlatformUtilityBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

internal class UtilityBridgeDelegate(private val fragment: ClassicScreenFragment) :
    ZPlatformUtilityBridge {
    override fun downloadImage(
        photoUrl: String,
        onCompletion: Function2<Drawable?, String, Unit>
    ) {
        // Without a view model, the completion callback is never invoked.
        fragment.viewModel?.downloadImage(photoUrl, onCompletion)
    }

    override fun getZPlatformViewPagerData(recordId: String, fieldName: String): ArrayList<ZPlatformPageContentPatternData>? {
        // Loading is switched off only when the view model returns pager data, so a null result
        // leaves the loading state unchanged.
        return fragment.viewModel?.getZPlatformViewPagerData(recordId, fieldName)?.apply {
            fragment.setLoading(false)
        }
    }
    override fun isItemCacheNeeded(): Boolean = fragment.viewModel?.isItemCacheNeeded() ?: false

    override fun bindNestedListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? = fragment.viewModel?.bindNestedListItem(data, items)
}
