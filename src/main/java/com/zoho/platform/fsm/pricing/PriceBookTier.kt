/*
 * One pricing tier: a start-to-end range with its own rate and discount.
 */
package com.zoho.platform.fsm.pricing

data class PriceBookTier(
        val start: Double = 0.0,
        val end: Double = 0.0,
        val rate: Double = 0.0,
        val discount: Double = 0.0
)
