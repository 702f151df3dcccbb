/*
 * Handles a price-book choice. A null book goes straight to the removal dialog, and any other book
 * goes to a confirmation dialog. On confirm, a copy of the book is passed to the apply callback,
 * but only if the activity is still alive at that moment.
 */
package com.zoho.platform.fsm.pricing

import android.app.Activity
import app.dialogs.AlertDialogHelper
import app.strings.ModulesSingleton
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import org.json.JSONException
import org.json.JSONObject

object PriceBookSelectionHelper {

    @JvmStatic
    @Throws(JSONException::class)
    fun applyPriceBook(
        activity: Activity,
        priceBook: JSONObject?,
        applyBook: CustomerPriceBookAlertHelper.ApplyBook,
        removeBook: PriceBookRemovalHelper.Callback,
    ) {
        if (priceBook == null) {
            PriceBookRemovalHelper.showRemovalDialog(activity, removeBook)
            return
        }

        // Deep-copies the book by serializing and re-parsing it, so later edits to the caller's
        // object do not change what is applied. This parse is the step declared to throw
        // JSONException.
        val priceBookCopy = JSONObject(priceBook.toString())

        AlertDialogHelper().apply {
            title = ModulesSingleton.getModuleName("Price_Books",true)
            message = StringUtils.getStringValue(activity, R.string.common_info_change_price_book_prices)
            confirmText = StringUtils.getStringValue(activity, R.string.common_action_apply_new_price_list)
            // No cancelAction is set, so choosing to keep existing prices triggers no callback
            // from this helper.
            cancelText = StringUtils.getStringValue(activity, R.string.common_action_keep_existing_prices)
        }.showWithProceed(activity) {
            applyIfActive(activity, applyBook, priceBookCopy)
        }
    }

    private fun applyIfActive(
        activity: Activity,
        book: CustomerPriceBookAlertHelper.ApplyBook,
        priceBook: JSONObject,
    ) {
        // Checked when the user confirms, not when the dialog opened, because the activity can
        // start finishing while the dialog is on screen.
        if (!activity.isFinishing && !activity.isDestroyed) {
            book.apply(priceBook)
        }
    }
}
