package com.zoho.desk.platform.binder.core.handlers

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * Detail screens add header updates, scrolling, expansion and offset lookup on top of
 * ZPlatformOnUIHandler.
 */
interface ZPlatformOnDetailUIHandler: ZPlatformOnUIHandler {

    /**
     * It updates the header item UI with the provided list of data.
     *
     * @param data list of ZPlatformViewData to be updated in header item UI
     */
    fun updateHeaderItemUI(data: ArrayList<ZPlatformViewData>)


    /**
     * It updates the header item UI with the provided data.
     *
     * @param data updates the header item UI with the provided data
     * @see updateHeaderItemUI
     */
    fun updateHeaderItemUI(data: ZPlatformViewData)


    /** It refreshes all the UI components. */
    fun refresh()

    /**scroll the page to target position*/
    fun scrollTo(scrollX: Int, scrollY: Int, animate: Boolean, tag: String)
    /**
     * Unlike the list handler, this setExpanded has no default body, so implementers must provide
     * it. Animation is off unless requested.
     */
    fun setExpanded(expanded: Boolean, animate: Boolean = false)


    /**
     * It gets the distance between target view top and Parent view top
     *
     * @param segmentType segment type of the target view's parent view
     * @param data target view's meta data, it can be used for this method to find the target view
     * @param result returns the result asynchronously
     */
    fun getViewOffsetTop(
        segmentType: ZPlatformUIProtoConstants.ZPSegmentType,
        data: ZPlatformViewData? = null,
        result: (Int) -> Unit,
    ) {

    }
}
