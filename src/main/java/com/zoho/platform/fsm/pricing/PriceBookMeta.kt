package com.zoho.platform.fsm.pricing

/**
 * Price book metadata. Defaults give no percentage change and no rounding.
 */
public data class PriceBookMeta(
  /** Price book type, "All Items" by default. */
  val pricebookType: String = "All Items",
  /** Pricing scheme, "Unit Pricing" by default. */
  val pricingScheme: String = "Unit Pricing",
  /** Adjustment percentage. */
  val percentage: Double = 0.0,
  /** Direction: true → increase, false → decrease. */
  val isIncrease: Boolean = true,
  /** Whether the adjustment is a discount. */
  val isDiscount: Boolean = false,
  /** Rounding type, "No Rounding" by default. */
  val roundingType: String = "No Rounding",
  /** Decimal places, "2" by default. */
  val decimalPlace: String = "2",
  /** Currency code, or null when none is set. */
  val currency: String? = null,
)
