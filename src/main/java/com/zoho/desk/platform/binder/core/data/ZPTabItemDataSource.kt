package com.zoho.desk.platform.binder.core.data

/**
 * data class used to prepareData for Tab.
 */
data class ZPTabItemDataSource(
    val position: Int,
    val patternKey: String?,
    val prepareDataItem: (((ZPDataItem) -> (Unit)) -> (Unit))
)
