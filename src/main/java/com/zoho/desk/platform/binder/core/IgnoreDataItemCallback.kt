/*
 * A shared callback for ZPDataItem values that does nothing when invoked.
 */
package com.zoho.desk.platform.binder.core

import com.zoho.desk.platform.binder.core.data.ZPDataItem

object IgnoreDataItemCallback : (ZPDataItem) -> Unit {
    /**
     * Ignores the item and returns Unit.
     */
    override fun invoke(item: ZPDataItem) = Unit
}
