/*
 * Holds the outcome of a price-book price calculation; every field is nullable and defaults to
 * null.
 */
package com.zoho.platform.fsm.pricing

data class PriceBookPriceResult(
        val effectiveRate: Double? = null,
        val finalAmount: Double? = null,
        val appliedDiscountPct: Double? = null,
        val appliedDiscountAmt: Double? = null,
        val appliedMode: String? = null,
        val usedDefaultRate: String? = null
)
