package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.Product
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

/**
 * The department's products for the ticket form: they replace the form's list (the product field
 * shows a product's name for its id from it), then the group is left.
 */
internal class ProductsSuccessCallback(
    private val binder: AddEditTicketBinder,
    private val group: ASAPDispatcherGroup
) : (ArrayList<Product>, String?) -> Unit {
    override fun invoke(products: ArrayList<Product>, searchString: String?) {
        binder.productsList.clear()
        binder.productsList.addAll(products)
        group.leave()
    }
}
