package com.zoho.desk.platform.binder.core.handlers

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

/**
 * List screens add content-pattern list operations on top of ZPlatformOnUIHandler. Only
 * setExpanded has a default body, and it is empty, so implementers that do not override it leave
 * the collapsing toolbar unchanged. All other members are abstract. The insertData and updateData
 * overloads that take an index place the data at that position. The overloads without an index
 * leave placement to the implementation. The list overloads of insertData take an ArrayList, while
 * removeData accepts any List. A read-only List must therefore be copied into an ArrayList before
 * it can be inserted.
 */
interface ZPlatformOnListUIHandler: ZPlatformOnUIHandler {

    /** It removes all the content patterns from the list data. */
    fun clearData()


    /** It refreshes all the UI components. */
    fun refresh()



    /**
     * It removes the provided content pattern.
     *
     * @param data Content Pattern to be removed from the current list
     */
    fun removeData(data: ZPlatformContentPatternData)


    /**
     * It removes the provided content pattern list.
     *
     * @param data Content Pattern to be removed from the current list
     */
    fun removeData(data: List<ZPlatformContentPatternData>)


    /**
     * It adds the provided content pattern data into list.
     *
     * @param data Content Pattern data to be added to the current list
     */
    fun insertData(data: ZPlatformContentPatternData)


    /**
     * It adds the provided content pattern data's into list.
     *
     * @param dataList Content Pattern data's to be added to the current list
     */
    fun insertData(dataList: ArrayList<ZPlatformContentPatternData>)


    /**
     * It adds the provided content pattern data into list.
     *
     * @param data Content Pattern data to be added to the current list
     * @param index Position in the list to add the data
     */
    fun insertData(data: ZPlatformContentPatternData, index: Int)


    /**
     * It adds all the provided content patterns into list.
     *
     * @param dataList Content Pattern data's to be added to the current list
     * @param index Position in the list to add the data
     */
    fun insertData(dataList: ArrayList<ZPlatformContentPatternData>, index: Int)


    /**
     * It updates the provided content pattern.
     *
     * @param data Content Pattern data to be updated in the current list
     */
    fun updateData(data: ZPlatformContentPatternData)


    /**
     * It updates the provided content pattern.
     *
     * @param data Content Pattern data to be updated in the current list
     * @param index Position in the list to add the data
     */
    fun updateData(data: ZPlatformContentPatternData, index: Int)


    /**
     * It updates a particular content pattern's UI.
     *
     *  @param data ZPlatformContentPatternData current content pattern
     * @param viewData ZPlatformViewData to be updated in the 'data'
     */
    fun updateData(data: ZPlatformContentPatternData, viewData: ZPlatformViewData)


    /**
     * It updates a particular content pattern's list of views UI.
     *
     *  @param data ZPlatformContentPatternData current content pattern
     * @param viewDataList ZPlatformViewData's to be updated in the 'data'
     */
    fun updateData(data: ZPlatformContentPatternData, viewDataList: List<ZPlatformViewData>)


    /**
     * It scrolls the available list components to provided position.
     *
     * @param position Position in the list to scroll
     * @param animate Enables animation on scrolling
     */
    fun scrollToPosition(position: Int, animate: Boolean)


    /**
     * enable or disable collapsing toolbar layout
     */
    fun setExpanded(expanded: Boolean, animate: Boolean = false) {}

    /**
     * Control the displayed loader in the recycler view
     *
     * @param enable true for show loader, false to remove loader
     */
    fun enableLoadMore(enable: Boolean)

    /**
     * service which is used for search
     *
     * @param text - search text
     */
    fun search(text: String?)

}
