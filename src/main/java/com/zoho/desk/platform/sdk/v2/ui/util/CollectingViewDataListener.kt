package com.zoho.desk.platform.sdk.v2.ui.util

import com.zoho.desk.platform.sdk.data.DataItemState

/**
 * Appends each delivered view data to [items] and then passes it on to [callback].
 */
internal class CollectingViewDataListener(
    private val items: ArrayList<DataItemState>,
    private val callback: (DataItemState) -> Unit,
) : (DataItemState) -> Unit {
    /**
     * viewData is added to items before callback runs, so items already holds it then.
     */
    override fun invoke(viewData: DataItemState) {
        items.add(viewData)
        callback(viewData)
    }
}
