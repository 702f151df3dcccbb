package com.zoho.platform.fsm.pricing

/**
 * What to do with the line prices when the customer of a record changes: with no price book
 * chosen, the customer's default applies; a chosen book whose currency no longer fits the
 * customer is replaced by the default with a notice; otherwise the user is asked.
 */
object CustomerPriceBookChangePolicy {

    enum class Action { APPLY_DEFAULT, RESET_AND_NOTIFY, ASK }

    @JvmStatic
    fun decide(
        hasSelectedPriceBook: Boolean,
        selectedPriceBookCurrency: String?,
        organizationCurrency: String?,
        customerCurrency: String?
    ): Action = when {
        !hasSelectedPriceBook -> Action.APPLY_DEFAULT
        !PriceBookCurrencyPolicy.isSameCurrency(selectedPriceBookCurrency, organizationCurrency, customerCurrency) -> Action.RESET_AND_NOTIFY
        else -> Action.ASK
    }
}
