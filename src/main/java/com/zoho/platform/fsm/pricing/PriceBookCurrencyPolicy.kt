package com.zoho.platform.fsm.pricing

import org.json.JSONObject

/**
 * Currency normalization ([normalizeCode]), base-currency extraction
 * ([extractBaseCurrency]), and base-currency price conversion
 * ([convertAmount]).
 */
public object PriceBookCurrencyPolicy {
  /**
   * Extracts the base currency iso_code from an ORG_CURRENCIES JSON string.
   * Returns an empty string if not found or on parse error.
   */
  @JvmStatic
  public fun extractBaseCurrency(orgCurrenciesJson: String?): String {
    // Null or malformed JSON fails here and yields an empty string.
    val currenciesArray = runCatching {
      JSONObject(orgCurrenciesJson.orEmpty()).optJSONArray("currencies")
    }.getOrNull() ?: return ""
    for (i in 0..<currenciesArray.length()) {
      val c = currenciesArray.optJSONObject(i) ?: continue
      // The first entry flagged is_base wins.
      if (c.optBoolean("is_base", false)) return normalizeCode(c.optString("iso_code"))
    }
    return ""
  }

  /**
   * Converts a base-currency persisted amount to the customer's currency.
   *
   * Returns null (caller must keep the original amount) when:
   *
   *  * the amount is NaN or infinite,
   *  * the persisted or resolved customer currency is missing,
   *  * the persisted currency matches neither the customer nor the price book currency,
   *  * the rate is non-positive, NaN or infinite, or
   *  * the converted product is not finite.
   */
  @JvmStatic
  public fun convertAmount(
    persistedAmount: Double,
    basecurrency: String?,
    priceBookCurrency: String?,
    customerCurrency: String?,
    conversionRate: Double,
  ): Double? {
    if (!persistedAmount.isFinite()) return null
    val persistedCurrency = normalizeCode(basecurrency)
    val priceBookCurr = normalizeCode(priceBookCurrency)
    // A missing customer currency falls back to the price book currency.
    val customerCurr = normalizeCode(customerCurrency).ifEmpty { priceBookCurr }
    if (persistedCurrency.isEmpty() || customerCurr.isEmpty()) return null
    // Same currency needs no conversion, so the rate is ignored.
    if (persistedCurrency.equals(customerCurr, ignoreCase = true)) return persistedAmount
    // Only an amount in the price book's currency can be converted.
    if (!persistedCurrency.equals(priceBookCurr, ignoreCase = true)) return null
    if (!conversionRate.isFinite() || conversionRate <= 0.0) return null
    // For example, 100.0 × 0.8 gives 80.0.
    val converted = persistedAmount * conversionRate
    // Overflow is rejected, e.g. 1e308 × 10 is infinite and yields null.
    return if (converted.isFinite()) converted else null
  }

  /**
   * Returns true when the persisted Currency equals the resolved customer currency
   * (either directly or via the base-currency shortcut).
   */
  @JvmStatic
  public fun isSameCurrency(persistedCurrency: String?, baseCurrency: String?, customerCurrency: String?): Boolean {
    val persisted = normalizeCode(persistedCurrency)
    val base = normalizeCode(baseCurrency)
    // A missing customer currency falls back to the base currency.
    val customer = normalizeCode(customerCurrency).ifEmpty { base }
    return persisted.isNotEmpty() &&
        (persisted.equals(base, ignoreCase = true) || persisted.equals(customer, ignoreCase = true))
  }

  /** Trims whitespace and treats the literal string "null" as empty. */
  private fun normalizeCode(code: String?): String = code.orEmpty().trim().let {
    if (it.equals("null", ignoreCase = true)) "" else it
  }
}
