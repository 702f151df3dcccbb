package com.zoho.desk.platform.binder.core.action

import com.zoho.desk.platform.binder.core.ZPlatformBaseDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

import android.graphics.drawable.Drawable

import java.util.ArrayList

/**
 * Bridge interface for utility operations.
 *
 * Implement this interface to provide capabilities such as image downloading,
 * suggestion data, ViewPager data, and item caching.
 */
interface ZPlatformUtilityBridge: ZPlatformBaseDataBridge {

    /**
     * Returns a list of suggestion data items for the given text.
     *
     * @param sequence The current text.
     * @return A list of [ZPlatformContentPatternData] representing suggestions, or null.
     */
    fun getZPlatformSuggestionData(sequence: CharSequence?): ArrayList<ZPlatformContentPatternData>? = null

    /**
     * Provides page data for a ViewPager element.
     *
     * @param recordId The record identifier.
     * @param fieldName The field identifier.
     * @return A list of [ZPlatformPageContentPatternData] representing the pages, or null.
     */
    fun getZPlatformViewPagerData(recordId: String, fieldName: String): ArrayList<ZPlatformPageContentPatternData>? = null

    /**
     * Downloads an image from the given URL and returns the result via callback.
     *
     * @param photoUrl The URL of the image to download.
     * @param onCompletion Callback invoked with the image data and URL.
     *                     The default implementation passes null as the first parameter.
     */
    fun downloadImage(photoUrl: String, onCompletion: (Drawable?, String) -> Unit) { onCompletion(null, photoUrl) }

    /**
     * Binds data to a nested list item.
     *
     * @param data The data to bind.
     * @param items The target view list for binding.
     * @return The updated view list after binding, or null.
     */
    fun bindNestedListItem (
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? = null

    /**
     * Returns whether item caching should be enabled.
     *
     * @return `true` if item caching is needed, `false` by default.
     */
    fun isItemCacheNeeded() = false
}
