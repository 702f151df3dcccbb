/*
 * A function object that accepts any ZPDataItem and does nothing.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.binder.core.data.ZPDataItem

object DataItemNoOpLambda: (ZPDataItem) -> Unit {
    override fun invoke(p1: ZPDataItem) {}
}
