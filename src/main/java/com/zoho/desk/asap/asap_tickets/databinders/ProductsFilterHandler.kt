/*
 * Turns a loaded list of products into lookup rows added to a shared list, then hands that list to
 * the binder's invokeSuccess.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import android.text.TextUtils
import com.zoho.desk.asap.api.response.Product
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

class ProductsFilterHandler(
    private val binder: AddEditTicketLookupBottomSheetBinder,
    private val list: ArrayList<ZPlatformContentPatternData>,
    private val onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
    private val onFailure: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
) : Function2<ArrayList<Product>, String?, Unit> {

    override fun invoke(productsList: ArrayList<Product>, searchString: String?) {
        // Results are used only when no search is active or when they belong to the current search
        // string. For example, a response for "ab" that arrives after the user typed "abc" is
        // dropped, and no callback runs.
        if (TextUtils.isEmpty(binder.searchString) || binder.searchString == searchString) {
            for (product in productsList) {
                // Rows are added to the existing list, so earlier rows stay. A product whose id
                // the binder reports as selected gets the selectedCell pattern, and all others get
                // none.
                list.add(
                    ZPlatformContentPatternData(
                        product.id,
                        product.productName,
                        if (binder.isSelected(product.id)) "selectedCell" else null
                    )
                )
            }
            // The first argument is true only when searchString is null, not when it is empty.
            binder.invokeSuccess(binder.searchString == null, list, onSuccess, onFailure)
        }
    }
}
