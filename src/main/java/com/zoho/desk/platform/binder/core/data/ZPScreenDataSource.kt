package com.zoho.desk.platform.binder.core.data

/**
 * sealed class used to prepareData for container, header, footer etc
 */
sealed class ZPScreenDataSource(
    val prepareDataItem: (((ZPDataItem) -> (Unit)) -> (Unit))
) {

    /**
     * Data source used to prepareData for container
     */
    data class Container(private val mPrepareDataItem: (((ZPDataItem) -> (Unit)) -> (Unit))) :
        ZPScreenDataSource(mPrepareDataItem)

    /**
     * Data source used to prepareData for FloatingHeader
     */
    data class FloatingHeader(private val mPrepareDataItem: (((ZPDataItem) -> (Unit)) -> (Unit))) :
        ZPScreenDataSource(mPrepareDataItem)

    /**
     * Data source used to prepareData for CollapsingHeader
     */
    data class CollapsingHeader(private val mPrepareDataItem: (((ZPDataItem) -> (Unit)) -> (Unit))) :
        ZPScreenDataSource(mPrepareDataItem)

    /**
     * Data source used to prepareData for Search
     */
    data class Search(private val mPrepareDataItem: (((ZPDataItem) -> (Unit)) -> (Unit))) :
        ZPScreenDataSource(mPrepareDataItem)

    /**
     * Data source used to prepareData for BottomNavigation
     */
    data class BottomNavigation(private val mPrepareDataItem: (((ZPDataItem) -> (Unit)) -> (Unit))) :
        ZPScreenDataSource(mPrepareDataItem)

    /**
     * Data source used to prepareData for TopNavigation
     */
    data class TopNavigation(private val mPrepareDataItem: (((ZPDataItem) -> (Unit)) -> (Unit))) :
        ZPScreenDataSource(mPrepareDataItem)
}
