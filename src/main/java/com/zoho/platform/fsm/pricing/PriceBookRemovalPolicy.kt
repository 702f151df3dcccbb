package com.zoho.platform.fsm.pricing

import org.json.JSONArray

/**
 * What a form's line items keep when its price book is removed and the user chose to keep the
 * existing prices (PriceBookRemovalHelper answered false): every line drops its Price_Book
 * reference while its List_Price and Discount stay as they are. The other answer reprices the
 * lines through PriceBookFormHelper.applyRootPriceBookToLineItems with no book.
 */
object PriceBookRemovalPolicy {

    /** The lists are changed in place; any of them may be null. */
    @JvmStatic
    fun apply(lineItemLists: Array<JSONArray?>) {
        lineItemLists.forEach { lines ->
            lines ?: return@forEach
            for (index in 0 until lines.length()) {
                lines.optJSONObject(index)?.put("Price_Book", "")
            }
        }
    }
}
