/*
 * Shows a confirmation dialog about removing price-book prices and reports the user's choice
 * through a one-method boolean callback. Confirming passes true and cancelling passes false.
 */
package com.zoho.platform.fsm.pricing

import android.app.Activity
import app.dialogs.AlertDialogHelper
import app.strings.ModulesSingleton
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R

object PriceBookRemovalHelper {

    @JvmStatic
    fun showRemovalDialog(context: Activity, callback: Callback) {
        AlertDialogHelper().apply {
            title = ModulesSingleton.getModuleName("Price_Books",true)
            message = StringUtils.getStringValue(context, R.string.common_info_remove_price_book_prices)
            confirmText = StringUtils.getStringValue(context, R.string.common_action_use_default_prices)
            cancelText = StringUtils.getStringValue(context, R.string.common_action_keep_existing_prices)
            // Cancel goes through notifyNotRemoved so the caller receives false; confirm is
            // handled by the showWithProceed lambda, which passes true.
            cancelAction = { notifyNotRemoved(callback) }
        }.showWithProceed(context) { notifyRemoved(callback) }
    }

    private fun notifyRemoved(callback: Callback) {
        callback.onResult(true)
    }

    private fun notifyNotRemoved(callback: Callback) {
        callback.onResult(false)
    }

    /**
     * A fun interface, so callers can pass a lambda; the boolean is true after confirm and false
     * after cancel.
     */
    fun interface Callback {
        fun onResult(result: Boolean)
    }
}
