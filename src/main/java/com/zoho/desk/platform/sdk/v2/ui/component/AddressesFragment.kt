package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.sdk.data.DataItemState

/** Prepares the data of a placeholder toast's views: each shows the placeholder text. */
internal class AddressesFragment(private val placeHolderText: String?) : (DataItemState) -> Unit {
    override fun invoke(dataItem: DataItemState) {
        dataItem.value.text = placeHolderText
    }
}
