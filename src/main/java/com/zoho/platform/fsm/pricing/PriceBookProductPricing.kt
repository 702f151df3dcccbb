/*
 * Holds a product's price-book rate, discount, optional unit price and any pricing tiers.
 */
package com.zoho.platform.fsm.pricing

data class PriceBookProductPricing(
        val rate: Double = 0.0,
        val discount: Double = 0.0,
        val unitPrice: Double? = null,
        val tiers: List<PriceBookTier> = emptyList()
)
