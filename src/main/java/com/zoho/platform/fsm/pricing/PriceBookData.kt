package com.zoho.platform.fsm.pricing

/**
 * Price book metadata paired with a product map.
 */
public data class PriceBookData(
  val meta: PriceBookMeta,
  val productMap: MutableMap<String, PriceBookProductPricing>,
)
