package com.zoho.desk.platform.binder.core.data

/**
 * data class used to prepareData for list items.
 */
data class ZPListItemDataSource(
    val position: Int,
    val patternKey: String?,
    val payloads: List<Any>? = null,
    val prepareDataItem: (((ZPDataItem) -> (Unit)) -> (Unit))
)
