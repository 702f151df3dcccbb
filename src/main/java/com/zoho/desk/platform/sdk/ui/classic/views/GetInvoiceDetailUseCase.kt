package com.zoho.desk.platform.sdk.ui.classic.views

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

/**
 * The view data of an image's tap toast: each key's data from the image's flattened items, the
 * text items showing the placeholder text the image's data carries.
 */
class GetInvoiceDetailUseCase(
    private val items: ArrayList<ZPlatformViewData>,
    private val placeHolderText: String
) : (String) -> ZPlatformViewData? {
    override fun invoke(key: String): ZPlatformViewData? =
        items.find { it.key == key }?.apply {
            if (dataValue?.data == null) setData(placeHolderText)
        }
}
