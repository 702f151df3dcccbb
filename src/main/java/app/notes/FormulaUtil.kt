package app.notes

import app.analytics3.ZennonixTracker
import com.zoho.platform.fsm.data.model.entity.ServiceTasks
import java.math.BigDecimal
import java.math.RoundingMode
import org.json.JSONArray
import org.json.JSONObject

object FormulaUtil {

    const val DEFAULT_DECIMAL_PLACES = 2   // fallback only
    /**
     * The number of decimals kept by every division before the final rounding.
     */
    private const val DIVISION_SCALE = 10
    private const val SCALE_LARGE = 6
    private const val SCALE_SMALL = 4

    @JvmField
    val ZERO: BigDecimal = BigDecimal.ZERO
    val HUNDRED: BigDecimal = BigDecimal("100")
    /**
     * The tolerance nearestIncrement uses to treat a scaled increment as a whole number.
     */
    private val EPSILON: BigDecimal = BigDecimal("0.000000001")

    /**
     * Subtotal, tax amount and grand total (before round-off) of an entity.
     */
    data class TotalsResult(
        val subTotal: BigDecimal,
        val taxAmount: BigDecimal,
        val grandTotalBeforeRoundOff: BigDecimal
    )

    /**
     * Price, discount and tax breakdown of a single line item.
     */
    data class LineItemBreakdown(
        val basePrice: BigDecimal,
        val subtotal: BigDecimal,
        val discountAmount: BigDecimal,
        val taxAmount: BigDecimal,
        val lineItemTotal: BigDecimal
    )

    // Decimal places override; when set it is used instead of the org currency settings
    @Volatile
    private var cachedDecimalPlaces: Int? = null

    /**
     * Sets the cached decimal places value.
     * @param value The value to set
     */
    @JvmStatic
    fun setCachedDecimalPlaces(value: Int?) {
        // Written as a volatile field so every thread sees it. Passing null restores the lookup in
        // the org currency settings.
        cachedDecimalPlaces = value
    }

    /**
     * Fetches the cached decimal places value.
     * @return The cached value, or null if not set
     */
    @JvmStatic
    fun getCachedDecimalPlaces(): Int? {
        return cachedDecimalPlaces
    }

    // ============================================================================
    // CONFIGURATION HELPERS
    // ============================================================================

    /**
     * Parses the raw configuration data from the entity.
     * @param detailsRecord The entity record used by the formula
     * @return The config value
     */
    @JvmStatic
    fun parseConfig(detailsRecord: JSONObject): JSONObject {
        return try {
            val configValue = detailsRecord.opt("Config")
            if (configValue == null || configValue == JSONObject.NULL) {
                return JSONObject()
            }
            // Config may be an object, a JSON string, or any value whose text is JSON. Empty text
            // or null gives an empty object.
            when (configValue) {
                is JSONObject -> configValue
                is String -> {
                    if (configValue.isEmpty()) JSONObject() else JSONObject(configValue)
                }

                else -> JSONObject(configValue.toString())
            }
        } catch (e: Exception) {
            // Unparsable config is reported and treated as empty, which falls back to every
            // default.
            ZennonixTracker.e(e)
            JSONObject()
        }
    }

    /**
     * Gets the currency from the entity record.
     * @param detailsRecord The entity record used by the formula
     * @return The currency value
     */
    @JvmStatic
    fun getCurrency(detailsRecord: JSONObject): String? {
        return resolveCurrency(detailsRecord)
    }

    /**
     * Resolves the currency code from the entity record with an optional fallback.
     * Checks the "Currency" field first, then falls back to the provided currency parameter.
     * @param detailsRecord The entity record used by the formula
     * @param fallback The fallback currency code to use if the entity record doesn't have one
     * @return The currency code, or null if neither source provides a valid one
     */
    @JvmStatic
    fun resolveCurrency(detailsRecord: JSONObject, fallback: String? = null): String? {
        // First, try to get currency from the entity record
        val entityCurrency = detailsRecord.optString("Currency", null)?.takeIf { it.isNotEmpty() && it != "null" }
        // The text "null" counts as no currency.
        if (!entityCurrency.isNullOrEmpty()) {
            return entityCurrency
        }

        // Fall back to the provided currency if available
        if (!fallback.isNullOrEmpty()) {
            return fallback
        }

        // Return null if neither source provides a valid currency
        return null
    }

    /**
     * Extracts the discount value from the entity record.
     * @param detailsRecord The entity record used by the formula
     * @return The discount value
     */
    @JvmStatic
    fun getDiscountValue(detailsRecord: JSONObject): BigDecimal {
        return try {
            val discount = detailsRecord.opt("Discount")
            if (discount == null || discount == JSONObject.NULL) {
                ZERO
            } else if (discount is JSONObject) {
                toDecimal(discount.opt("value"))
            } else {
                toDecimal(discount)
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
            ZERO
        }
    }

    /**
     * Gets the tax percentage applicable for a given line item or product.
     * @param record The entity record used by the formula
     * @return The tax percentage of the record
     */
    @JvmStatic
    fun taxPercentageOf(record: JSONObject): BigDecimal {
        // Early return for non-applicable items - return zero immediately
        if (!isApplicable(record)) {
            // Items that are skipped or not chosen contribute a zero rate.
            return ZERO
        }
        return try {
            val tax = record.optJSONObject("Tax")
            when {
                // A rate inside the Tax object wins over a top-level Tax_Percentage.
                tax != null && tax.has("Tax_Percentage") -> toDecimal(tax.opt("Tax_Percentage"))
                record.has("Tax_Percentage") -> toDecimal(record.opt("Tax_Percentage"))
                else -> toDecimal(DataFormatter.getStringField(record, "Tax_Percentage", "0"))
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
            ZERO
        }
    }

    /**
     * Gets the decimal places for the current organization currency setting.
     * Returns the cached value if set, otherwise reads it from the org currency settings.
     * @param currency The currency code to use for rounding
     * @return The decimal places value
     */
    @JvmStatic
    fun getDecimalPlaces(currency: String?): Int {
        // Return cached value if available
        getCachedDecimalPlaces()?.let { return it }

        // The cached override wins for every currency, including null.
        return try {
            val zSettings = getOrgSetting("ORG_CURRENCIES")
            if (zSettings.isEmpty()) {
                return DEFAULT_DECIMAL_PLACES
            }
            val jsonObject = JSONObject(zSettings)
            val currenciesArray = jsonObject.getJSONArray("currencies")
            for (index in 0 until currenciesArray.length()) {
                val currencyObj = currenciesArray.optJSONObject(index) ?: continue
                val isoCode = currencyObj.optString("iso_code", "")
                val symbol = currencyObj.optString("symbol", "")
                // A null or empty currency takes the first entry. Otherwise the ISO code or the
                // symbol must match, ignoring case.
                if (currency.isNullOrEmpty() || isoCode.equals(currency, true) || symbol.equals(
                        currency, true
                    )
                ) {
                    val formatObj = currencyObj.optJSONObject("format")
                    return if (formatObj != null) {
                        formatObj.optInt("decimal_places", DEFAULT_DECIMAL_PLACES)
                    } else {
                        DEFAULT_DECIMAL_PLACES
                    }
                }
            }
            // With no matching currency the result is DEFAULT_DECIMAL_PLACES. A missing
            // "currencies" array throws and reaches the catch, with the same result.
            DEFAULT_DECIMAL_PLACES
        } catch (e: Exception) {
            ZennonixTracker.e(e)
            DEFAULT_DECIMAL_PLACES
        }
    }

    /**
     * Gets transaction rounding type from config or org settings.
     * @param config The config value to inspect
     */
    private fun getTransactionRoundingType(config: JSONObject): String {
        // A non-empty config value wins. The org "rounding_increment" setting is read only as a
        // fallback.
        val transactionRoundingType = config.optString("transaction_rounding_type", "")
        if (transactionRoundingType.isNotEmpty()) {
            return transactionRoundingType
        }

        return try {
            val orgSettingsJson = getOrgSetting("rounding_increment")
            if (orgSettingsJson.isEmpty()) return ""
            val settingsObj = JSONObject(orgSettingsJson)
            settingsObj.optString("transaction_rounding_type", "")
        } catch (e: Exception) {
            ZennonixTracker.e(e)
            ""
        }
    }

    /**
     * Rounds to whole number.
     * @param value The value to round
     */
    @JvmStatic
    fun roundToWhole(value: Any?): BigDecimal {
        // The same HALF_UP rule at scale 0 turns 2.5 into 3 and -2.5 into -3.
        return toDecimal(value).setScale(0, RoundingMode.HALF_UP)
    }

    // ============================================================================
    // LINE ITEM CALCULATIONS
    // ============================================================================

    /**
     * Calculates line total (list price × quantity).
     * @param lineItem The line item to read
     * @return The line total value
     */
    @JvmStatic
    fun lineTotal(lineItem: JSONObject): BigDecimal {
        // A missing price or quantity counts as zero, which makes the total zero.
        return product(lineItem.opt("List_Price"), lineItem.opt("Quantity"))
    }

    /**
     * Built-in default formula for Tax Amount.
     * Applies the entity-level tax rounding increment when configured.
     */
    @JvmStatic
    fun computeTaxAmount(
        detailsRecord: JSONObject,
        customArray1: JSONArray?,
        customArray2: JSONArray?,
        customArray3: JSONArray?
    ): BigDecimal = computeTaxAmountWithRounding(
        detailsRecord = detailsRecord,
        customArray1 = customArray1,
        customArray2 = customArray2,
        customArray3 = customArray3
    )

    /**
     * Calculates tax amount aligned with the detail view.
     * @param detailsRecord The entity record used by the formula
     * @param customArray1 The items from customArray1 used in the calculation
     * @param customArray2 The items from customArray2 used in the calculation
     * @param customArray3 The items from customArray3 used in the calculation
     * @param roundingCurrency The currency used when rounding the value
     * @return The tax amount
     */
    @JvmStatic
    fun computeTaxAmountWithRounding(
        detailsRecord: JSONObject,
        customArray1: JSONArray?,
        customArray2: JSONArray?,
        customArray3: JSONArray?,
        roundingCurrency: String? = null
    ): BigDecimal {
        // The record's Currency is used first, then roundingCurrency.
        val currency = resolveCurrency(detailsRecord, roundingCurrency)
        val config = parseConfig(detailsRecord)
        val totals =
            calculateTotalsWithCurrency(
                detailsRecord,
                customArray1,
                customArray2,
                customArray3,
                roundingCurrency
            )
        val taxAmount = totals.taxAmount

        val taxRoundingType = config.optString("tax_rounding_type", "")

        // Any value stored under this key, even zero, replaces the org setting. A non-positive
        // value then turns tax rounding off.
        val taxRoundingIncrement = config.opt("tax_rounding_increment")
        val incrementValue =
            toDecimal(taxRoundingIncrement ?: getRoundingIncrement("tax_rounding_increment"))

        val rounded =
            if (taxRoundingType == "entity_level" && incrementValue > ZERO) {
                toDecimal(
                    applyRounding(
                        value = taxAmount,
                        roundingIncrement = incrementValue,
                        currency = currency,
                        roundingType = "nearest_incremental_rounding"
                    )
                )
            } else {
                taxAmount
            }

        return roundForCurrency(rounded, currency)
    }

    /**
     * Built-in default formula for Total.
     * Takes the grand total before round-off, adds Adjustment,
     * then applies transaction-level rounding or the rounding increment.
     */
    @JvmStatic
    fun computeGrandTotal(detailsRecord: JSONObject, customArray1: JSONArray?, customArray2: JSONArray?, customArray3: JSONArray?): BigDecimal = computeGrandTotalWithCurrency(detailsRecord, customArray1, customArray2, customArray3)

    /**
     * Calculates grand total aligned with the detail view.
     * @param detailsRecord The entity record used by the formula
     * @param customArray1 The items from customArray1 used in the calculation
     * @param customArray2 The items from customArray2 used in the calculation
     * @param customArray3 The items from customArray3 used in the calculation
     * @param roundingCurrency The currency used when rounding the value
     * @return The rounded grand total
     */
    @JvmStatic
    fun computeGrandTotalWithCurrency(
        detailsRecord: JSONObject,
        customArray1: JSONArray?,
        customArray2: JSONArray?,
        customArray3: JSONArray?,
        roundingCurrency: String? = null
    ): BigDecimal {
        val currency = resolveCurrency(detailsRecord, roundingCurrency)
        val config = parseConfig(detailsRecord)
        val totals =
            calculateTotalsWithCurrency(
                detailsRecord,
                customArray1,
                customArray2,
                customArray3,
                roundingCurrency
            ).grandTotalBeforeRoundOff

        // Add adjustment if present
        val adjustValue = detailsRecord.opt("Adjustment")
        // The adjustment is added before rounding, so it takes part in the round-off. Non-numeric
        // values count as zero.
        var finalTotal =
            if (adjustValue == null || adjustValue == JSONObject.NULL) {
                totals
            } else {
                sum(totals, adjustValue)
            }

        // Transaction rounding type and increment from config or org settings
        val transactionRoundingTypeStr = getTransactionRoundingType(config)
        val increment = resolveRoundingIncrement(config)

        val transactionRoundingType =
            when {
                // Whole-number rounding can be named by the config text or by the enum's name, and
                // it takes priority over any increment.
                transactionRoundingTypeStr.equals(
                    "nearest_whole_number_rounding",
                    ignoreCase = true
                ) ||
                    transactionRoundingTypeStr.equals(
                        AppConstants.RoundingType.NEAREST_WHOLE_NUMBER_ROUNDING
                            .toString(),
                        ignoreCase = true
                    ) -> AppConstants.RoundingType.NEAREST_WHOLE_NUMBER_ROUNDING

                // A positive increment selects incremental rounding even when no type is
                // configured.
                increment != null && increment > ZERO -> AppConstants.RoundingType.NEAREST_INCREMENTAL_ROUNDING

                else -> null
            }

        val roundingCurrencyValue = currency

        if (transactionRoundingType ==
            AppConstants.RoundingType.NEAREST_WHOLE_NUMBER_ROUNDING
        ) {
            // Example: 99.50 rounds to 100, then to the currency's scale as 100.00.
            finalTotal =
                toDecimal(
                    applyRounding(
                        finalTotal,
                        BigDecimal.ONE,
                        roundingCurrencyValue,
                        "nearest_whole_number_rounding"
                    )
                )
            return roundForCurrency(finalTotal, roundingCurrencyValue)
        }

        if (increment != null && increment > ZERO) {
            // Whole-number rounding has already returned above, so with a positive increment this
            // always picks the incremental type.
            val roundingType =
                if (transactionRoundingType ==
                    AppConstants.RoundingType.NEAREST_INCREMENTAL_ROUNDING ||
                    transactionRoundingTypeStr == "nearest_incremental_rounding"
                ) {
                    "nearest_incremental_rounding"
                } else {
                    "nearest_whole_number_rounding"
                }

            finalTotal =
                applyRounding(
                    value = finalTotal,
                    roundingIncrement = increment,
                    currency = roundingCurrencyValue,
                    roundingType = roundingType
                )
        }

        return roundForCurrency(finalTotal, roundingCurrencyValue)
    }

    /**
     * Rounds a value for currency.
     * @param value The value to round
     * @param currency The currency used when rounding the value
     */
    @JvmStatic
    fun roundForCurrency(value: Any?, currency: String?): BigDecimal {
        return roundToScale(value, getDecimalPlaces(currency))
    }

    /**
     * Built-in default formula for Total Cost Price.
     * Sums the total cost price of all applicable items.
     */
    @JvmStatic
    fun sumTotalCostPrice(customArray1: JSONArray?, customArray2: JSONArray?, customArray3: JSONArray?, roundingCurrency: String?): BigDecimal {
        var total: BigDecimal = ZERO

        fun accumulate(items: JSONArray?) {
            if (items == null) return
            for (i in 0 until items.length()) {
                // Non-object entries and non-applicable items are skipped. The sum is rounded only
                // once, at the end.
                val item = items.optJSONObject(i) ?: continue
                if (!isApplicable(item)) continue
                val value = item.opt(ServiceTasks.totalCostPrice)
                total = sum(total, value)
            }
        }

        accumulate(customArray1)
        accumulate(customArray2)
        accumulate(customArray3)

        return roundForCurrency(total, roundingCurrency)
    }

    // ============================================================================
    // TOTAL CALCULATIONS
    // ============================================================================

    /**
     * Adds up values provided by the calling feature.
     * @param detailsRecord The entity record used by the formula
     * @param customArray1 The items from customArray1 used in the calculation
     * @param customArray2 The items from customArray2 used in the calculation
     * @param customArray3 The items from customArray3 used in the calculation
     * @return Data structure holding the calculated totals
     */
    @JvmStatic
    fun calculateTotals(
        detailsRecord: JSONObject,
        customArray1: JSONArray?,
        customArray2: JSONArray?,
        customArray3: JSONArray?
    ): TotalsResult {
        return calculateTotalsWithCurrency(
            detailsRecord,
            customArray1,
            customArray2,
            customArray3
        )
    }

    /**
     * Calculates totals for the current entity.
     * @param detailsRecord The entity record used by the formula
     * @param customArray1 The items from customArray1 used in the calculation
     * @param customArray2 The items from customArray2 used in the calculation
     * @param customArray3 The items from customArray3 used in the calculation
     * @param roundingCurrency The currency used when rounding the value
     * @return Data structure holding the calculated totals
     */
    @JvmStatic
    fun calculateTotalsWithCurrency(
        detailsRecord: JSONObject,
        customArray1: JSONArray?,
        customArray2: JSONArray?,
        customArray3: JSONArray?,
        roundingCurrency: String? = null
    ): TotalsResult {
        val config = parseConfig(detailsRecord)
        val currency = resolveCurrency(detailsRecord, roundingCurrency)
        val decimalPlaces = getDecimalPlaces(currency)
        val isTaxInclusive = isTaxInclusive(config)

        // ===== START OF GENERALIZED TAX MATH LOGIC =====

        val isDiscountBeforeTax = readBooleanFlag(config, "is_discount_before_tax")
        val discountType = config.optString("discount_type", "")
        val isItemLevelDiscount = discountType == "item_level"
        val isEntityLevelDiscount = discountType == "entity_level"
        val isMultiDiscount = discountType == "multi_discount"
        val isDiscountTaxInclusive =
            if (isMultiDiscount) false else readBooleanFlag(config, "is_discount_tax_inclusive")

        val taxRoundingTypeStr = config.optString("tax_rounding_type", "")
        // Any value other than "item_level", including a missing one, selects grouped per-rate tax
        // rounding.
        val fullRounding = taxRoundingTypeStr != "item_level"

        // A missing Discount_Type counts as "Currency", and any other value is treated as a
        // percentage.
        val isCurrency = detailsRecord.optString("Discount_Type", "Currency") == "Currency"
        val isPercentage = !isCurrency
        val discountBasePercent = getDiscountValue(detailsRecord)
        val isDiscount = discountBasePercent.compareTo(ZERO) != 0

        // The entity discount is taken before tax only for entity or multi discount types, with
        // the flag set and a non-zero discount.
        val isDiscountBeforeTax2 =
            (isEntityLevelDiscount || isMultiDiscount) &&
                    isDiscountBeforeTax == true &&
                    isDiscount == true

        val allItems = collectApplicableItems(customArray1, customArray2, customArray3)
        var entityDiscountTotal = ZERO

        // Variables for non-discount-before-tax logic
        val effectiveRates = mutableListOf<BigDecimal>()
        val effectivePreRoundedTaxes = mutableListOf<BigDecimal>()
        val effectiveRoundedTaxes = mutableListOf<BigDecimal>()
        val effectiveNetAmounts = mutableListOf<BigDecimal>()

        //  PATH A: Discount Before Tax + Tax Inclusive
        if (isDiscountBeforeTax2 && isTaxInclusive) {
            // This path returns straight away, so the subtotal and grand total steps below do not
            // run for it.
            return distributeTotals(
                allItems,
                discountBasePercent,
                isPercentage,
                fullRounding,
                decimalPlaces,
                isMultiDiscount
            )
        } else {
            // ---- Normal path (built-in default) or item-level discount ----
            if (isItemLevelDiscount) {
                for (lineItem in allItems) {
                    val gross = roundToScale(lineTotal(lineItem), decimalPlaces)
                    val rate = taxPercentageOf(lineItem)
                    val dType = lineItem.optString("Discount_Type", "Currency")
                    val dVal = toDecimal(lineItem.opt("Discount"))

                    val discountAmount =
                        if (dType != "Currency") {
                            roundToScale(percentage(gross, dVal), decimalPlaces)
                        } else {
                            roundToScale(dVal, decimalPlaces)
                        }

                    // The discount is capped at the gross only when the gross is positive.
                    // Negative gross lines keep their full discount.
                    val finalDiscountAmount =
                        if (gross.compareTo(ZERO) > 0 && discountAmount.compareTo(gross) > 0) {
                            gross
                        } else {
                            discountAmount
                        }

                    var net = gross.subtract(finalDiscountAmount)

                    // With tax-inclusive prices, a currency discount not flagged as tax-inclusive
                    // also removes its tax share. Example: a 10% rate and a 5.00 discount take a
                    // further 0.50 off.
                    if (isTaxInclusive &&
                        !isDiscountTaxInclusive &&
                        dType == "Currency" &&
                        finalDiscountAmount.compareTo(ZERO) > 0
                    ) {
                        val adjustment =
                            roundToScale(
                                percentOfAmount(rate, finalDiscountAmount),
                                decimalPlaces
                            )
                        net = net.subtract(adjustment)
                    }

                    val rawTax =
                        if (isTaxInclusive) {
                            extractInclusiveTax(rate, net)
                        } else {
                            percentOfAmount(rate, net)
                        }

                    // Tax is kept for a negative gross, such as a credit line, or for a positive
                    // net. A discount that wipes out the net leaves zero tax.
                    val taxVal =
                        if (gross.compareTo(ZERO) < 0 || net.compareTo(ZERO) > 0) rawTax else ZERO

                    effectiveRates.add(rate)
                    effectivePreRoundedTaxes.add(taxVal)
                    effectiveRoundedTaxes.add(roundToScale(taxVal, decimalPlaces))
                    effectiveNetAmounts.add(net)
                }
            } else {
                var subTotalGrossTotal = ZERO
                var subTotalPerItem = mutableListOf<BigDecimal>()
                val lineTotalPerItem = mutableListOf<BigDecimal>()
                val perItemTaxPercents = mutableListOf<BigDecimal>()

                for (lineItem in allItems) {
                    var lineTotal = roundToScale(lineTotal(lineItem), decimalPlaces)
                    val rate = taxPercentageOf(lineItem)

                    // A multi discount applies each item's own discount first, and the entity
                    // discount is then spread over what remains.
                    if (isMultiDiscount) {
                        lineTotal =
                            netOfDiscount(lineItem, lineTotal, rate, isTaxInclusive, decimalPlaces)
                    }

                    // Example: 110.00 at 10% tax-inclusive gives 10.00 tax and 100.00 net.
                    val netValue =
                        if (isTaxInclusive) {
                            val rawTax = extractInclusiveTax(rate, lineTotal)
                            lineTotal.subtract(roundToScale(rawTax, decimalPlaces))
                        } else {
                            lineTotal
                        }

                    subTotalPerItem.add(netValue)
                    lineTotalPerItem.add(lineTotal)
                    perItemTaxPercents.add(rate)
                    subTotalGrossTotal = subTotalGrossTotal.add(netValue)
                }

                // This local hides the config flag of the same name inside this block. It is true
                // only for a percentage entity discount taken before tax on tax-exclusive prices.
                val isDiscountBeforeTax =
                    isDiscountBeforeTax2 &&
                            !isCurrency &&
                            isTaxInclusive == false

                // This is the total entity discount to spread over the items. It stays zero unless
                // discount-before-tax applies and the per-item percentage case does not. Example:
                // 10% of nets summing 250.00 gives 25.00.
                var roundedSubtotalTotal =
                    if (isDiscountBeforeTax2 && !isDiscountBeforeTax && isDiscount == true) {
                        if (isPercentage) {
                            roundToScale(
                                percentage(subTotalGrossTotal, discountBasePercent),
                                decimalPlaces
                            )
                        } else {
                            roundToScale(discountBasePercent, decimalPlaces)
                        }
                    } else {
                        ZERO
                    }

                var currentSum = ZERO
                val totalItems = allItems.size

                // Spreads the entity discount over the items in proportion to each net amount. The
                // last item takes the remainder so the shares add up exactly. Example: 10.00 over
                // nets 1, 1 and 1 gives 3.33, 3.33 and 3.34.
                for (i in 0 until totalItems) {
                    val netAmount = subTotalPerItem[i]
                    val itemLineTotal = lineTotalPerItem[i]
                    val preRoundedTaxPercent = perItemTaxPercents[i]
                    val roundingVal: BigDecimal

                    // A percentage discount before tax on exclusive prices gives each item its own
                    // percentage, so no remainder step is needed.
                    if (isDiscountBeforeTax) {
                        roundingVal =
                            roundToScale(
                                percentage(netAmount, discountBasePercent),
                                decimalPlaces
                            )
                    } else if (roundedSubtotalTotal.compareTo(ZERO) == 0) {
                        roundingVal = ZERO
                    } else if (i == allItems.lastIndex) {
                        // currentSum holds only the proportional shares, so this remainder makes
                        // the rounded shares total roundedSubtotalTotal. The order of
                        // customArray1, then 2, then 3 decides which item absorbs it.
                        roundingVal = roundedSubtotalTotal.subtract(currentSum)
                    } else if (subTotalGrossTotal.compareTo(ZERO) == 0) {
                        roundingVal = ZERO
                    } else {
                        val ratio =
                            roundedSubtotalTotal
                                .multiply(netAmount)
                                .divide(subTotalGrossTotal, DIVISION_SCALE, RoundingMode.HALF_UP)
                        roundingVal = roundToScale(ratio, decimalPlaces)
                        currentSum = currentSum.add(roundingVal)
                    }

                    entityDiscountTotal = entityDiscountTotal.add(roundingVal)
                    // With tax-inclusive prices the tax comes from the full line total and ignores
                    // the discount share. With exclusive prices it is charged on the net after the
                    // share.
                    val preTax =
                        if (isTaxInclusive) {
                            extractInclusiveTax(preRoundedTaxPercent, itemLineTotal)
                        } else {
                            percentOfAmount(
                                preRoundedTaxPercent,
                                netAmount.subtract(roundingVal)
                            )
                        }

                    effectivePreRoundedTaxes.add(preTax)
                    effectiveRoundedTaxes.add(roundToScale(preTax, decimalPlaces))

                    // Without discount-before-tax the subtotal starts from the line totals. For
                    // inclusive prices their tax is removed later, at the subtotal step.
                    val effectiveNet =
                        when {
                            !isDiscountBeforeTax2 -> itemLineTotal
                            isTaxInclusive && isCurrency ->
                                itemLineTotal.subtract(
                                    extractInclusiveTax(
                                        preRoundedTaxPercent,
                                        itemLineTotal
                                    )
                                )

                            else -> netAmount
                        }

                    effectiveRates.add(preRoundedTaxPercent)
                    effectiveNetAmounts.add(effectiveNet)
                }
            }
        }

        // ===== END OF GENERALIZED TAX MATH LOGIC =====

        // ===== START OF GENERALIZED TAX AMOUNT / GRAND TOTAL LOGIC =====

        /** Calculates subtotal.*/
        var subTotal: BigDecimal = ZERO
        for (net in effectiveNetAmounts) {
            subTotal = subTotal.add(net)
        }

        /** Calculates tax amount.*/
        var taxAmount: BigDecimal = ZERO

        // By default taxes are summed per rate and each sum is rounded once. Example: two 5% items
        // with 0.024 tax each give 0.05 here, but 0.04 when each item is rounded (item_level).
        if (fullRounding) {
            val groupedTaxes = mutableMapOf<String, BigDecimal>()

            for (i in effectiveRates.indices) {
                val rate = effectiveRates[i]
                val taxValue = effectivePreRoundedTaxes[i]
                // Rates such as 5 and 5.000 must land in one group, so the key is normalized.
                val key = toCanonicalString(rate) // helper: normalize "5.000" -> "5"
                groupedTaxes[key] = groupedTaxes[key]?.add(taxValue) ?: taxValue
            }

            for (sum in groupedTaxes.values) {
                taxAmount = taxAmount.add(roundToScale(sum, decimalPlaces))
            }
        } else {
            for (roundedTax in effectiveRoundedTaxes) {
                taxAmount = taxAmount.add(roundedTax)
            }
        }

        taxAmount = roundToScale(taxAmount, decimalPlaces)

        // In this case the summed amounts still hold tax-inclusive line totals, so the tax is
        // removed once from the sum. In the discount-before-tax case the amounts are already net
        // of tax.
        if (isTaxInclusive && !isDiscountBeforeTax2) {
            subTotal = subTotal.subtract(taxAmount)
        }

        subTotal = roundToScale(subTotal, decimalPlaces)

        // === Grand Total (before transaction-level rounding) ===
        var grandTotal: BigDecimal =
            if ((isEntityLevelDiscount || isMultiDiscount) && isDiscountBeforeTax) {
                subTotal.subtract(entityDiscountTotal).add(taxAmount)
            } else if ((isEntityLevelDiscount || isMultiDiscount) && !isDiscountBeforeTax) {
                val afterTax = subTotal.add(taxAmount)
                val discountVal =
                    if (isPercentage) {
                        roundToScale(percentage(afterTax, discountBasePercent), decimalPlaces)
                    } else {
                        roundToScale(discountBasePercent, decimalPlaces)
                    }

                afterTax.subtract(discountVal)
            } else {
                subTotal.add(taxAmount)
            }

        // ===== END OF GENERALIZED TAX AMOUNT / GRAND TOTAL LOGIC =====

        return TotalsResult(
            subTotal = subTotal,
            taxAmount = taxAmount,
            grandTotalBeforeRoundOff = grandTotal
        )
    }

    /**
     * Checks whether tax inclusive applies for the current entity.
     * @param config The config value to inspect
     * @return Whether tax inclusive is true
     */
    private fun isTaxInclusive(config: JSONObject): Boolean {
        return if (config.has("is_tax_inclusive")) {
            readBooleanFlag(config, "is_tax_inclusive")
        } else {
            val taxType = config.optString("sales_tax_type", "")
            taxType.equals("inclusive", ignoreCase = true)
        }
    }

    /**
     * Reads boolean flag from config.
     * @param config The config value to inspect
     * @param key The field key to read
     */
    private fun readBooleanFlag(config: JSONObject, key: String): Boolean {
        val rawValue = config.opt(key) ?: return false
        return when (rawValue) {
            is Boolean -> rawValue
            is Number -> rawValue.toInt() != 0
            is String -> rawValue.equals("true", ignoreCase = true) || rawValue == "1"
            else -> false
        }
    }

    // ============================================================================
    // INDIVIDUAL CALCULATION METHODS
    // ============================================================================

    /**
     * Collects applicable items from all line item arrays.
     * @param customArray1 The items from customArray1 used in the calculation
     * @param customArray2 The items from customArray2 used in the calculation
     * @param customArray3 The items from customArray3 used in the calculation
     * @return The applicable items
     */
    private fun collectApplicableItems(
        customArray1: JSONArray?,
        customArray2: JSONArray?,
        customArray3: JSONArray?
    ): List<JSONObject> {
        val all = mutableListOf<JSONObject>()

        fun addAllObjects(array: JSONArray?) {
            if (array == null) return
            for (i in 0 until array.length()) {
                val obj = array.optJSONObject(i)
                if (obj != null) all.add(obj)
            }
        }

        addAllObjects(customArray1)
        addAllObjects(customArray2)
        addAllObjects(customArray3)

        // Only applicable items are kept, in the order customArray1, then 2, then 3. This order
        // decides the last item for the remainders.
        return all.filter { isApplicable(it) }
    }

    /**
     * Built-in default formula for Sub Total.
     * @param detailsRecord The entity record used by the formula
     * @param customArray1 The items from customArray1 used in the calculation
     * @param customArray2 The items from customArray2 used in the calculation
     * @param customArray3 The items from customArray3 used in the calculation
     * @return The sub Total value
     */
    @JvmStatic
    fun computeSubTotal(
        detailsRecord: JSONObject,
        customArray1: JSONArray?,
        customArray2: JSONArray?,
        customArray3: JSONArray?
    ): BigDecimal = computeSubTotalWithCurrency(detailsRecord, customArray1, customArray2, customArray3)

    /**
     * Calculates sub Total aligned with the detail view.
     * @param detailsRecord The entity record used by the formula
     * @param customArray1 The items from customArray1 used in the calculation
     * @param customArray2 The items from customArray2 used in the calculation
     * @param customArray3 The items from customArray3 used in the calculation
     * @param roundingCurrency The currency used when rounding the value
     * @return The sub Total value
     */
    @JvmStatic
    fun computeSubTotalWithCurrency(
        detailsRecord: JSONObject,
        customArray1: JSONArray?,
        customArray2: JSONArray?,
        customArray3: JSONArray?,
        roundingCurrency: String? = null
    ): BigDecimal {
        val currency = resolveCurrency(detailsRecord, roundingCurrency)
        val totals =
            calculateTotalsWithCurrency(
                detailsRecord,
                customArray1,
                customArray2,
                customArray3,
                roundingCurrency
            )
        return roundForCurrency(totals.subTotal, currency)
    }

    /**
     * Distributes an entity-level discount across the items (discount before tax, tax inclusive).
     * @param perItem The applicable line items
     * @param entityDiscount The entity discount (amount or percentage)
     * @param isPercentage Whether the entity discount is a percentage
     * @param fullRounding Whether tax is rounded per tax-rate group instead of per item
     * @param decimalPlaces The number of decimal places used for rounding
     * @param shouldGroupByRate Whether item-level discounts are applied first (multi discount)
     */
    private fun distributeTotals(perItem: List<JSONObject>, entityDiscount: BigDecimal, isPercentage: Boolean, fullRounding: Boolean, decimalPlaces: Int, shouldGroupByRate: Boolean = false): TotalsResult {
        // List of (Pre-Discount Price, Tax %)
        val itemData = mutableListOf<Pair<BigDecimal, BigDecimal>>()
        var grossSubtotal = ZERO

        // Calculate totals before discount distribution
        for (item in perItem) {
            var preDiscountValue = roundToScale(lineTotal(item), decimalPlaces)
            val taxPercent = taxPercentageOf(item)

            // Item-level discounts are applied first.
            if (shouldGroupByRate) {
                // Item discounts are always treated as tax-inclusive here, whatever the config
                // says.
                preDiscountValue =
                    netOfDiscount(
                        lineItem = item,
                        grossAmount = preDiscountValue,
                        taxRate = taxPercent,
                        isTaxInclusive = true,
                        places = decimalPlaces
                    )
            }

            itemData.add(Pair(preDiscountValue, taxPercent))
            grossSubtotal = grossSubtotal.add(preDiscountValue)
        }

        val finalEntityDiscount: BigDecimal = roundToScale(entityDiscount, decimalPlaces)

        var sumRoundedItemDiscounts: BigDecimal = ZERO
        val itemDiscountAmounts = mutableListOf<BigDecimal>()

        // Calculate the discount share of each item
        for (i in itemData.indices) {
            val (itemPrice, _) = itemData[i]

            // Percentage discounts are taken per item with no remainder. Currency discounts are
            // split by each item's share of the gross subtotal, and the last item takes what is
            // left of the rounded total.
            val discountToApply: BigDecimal =
                when {
                    isPercentage ->
                        // Percentage: apply entity discount percentage to each item
                        roundToScale(percentage(itemPrice, entityDiscount), decimalPlaces)

                    i == itemData.lastIndex ->
                        // Currency: the last item takes the remainder so the total matches
                        finalEntityDiscount.subtract(sumRoundedItemDiscounts)

                    grossSubtotal.compareTo(ZERO) != 0 -> {
                        // Currency discount proportional to the item's share of the gross subtotal
                        val proportion =
                            entityDiscount.multiply(itemPrice).divide(grossSubtotal, DIVISION_SCALE, RoundingMode.HALF_UP)
                        roundToScale(proportion, decimalPlaces)
                    }

                    else -> ZERO
                }
            // Only the currency shares before the last item are tallied, because the last share is
            // derived from this tally.
            if (!isPercentage && i != itemData.lastIndex) {
                sumRoundedItemDiscounts = sumRoundedItemDiscounts.add(discountToApply)
            }
            itemDiscountAmounts.add(discountToApply)
        }

        // Net amount per item after its discount, and the tax included in it
        var entityNetTotal = ZERO
        val itemTaxes = mutableListOf<BigDecimal>()

        for (i in itemData.indices) {
            val (itemPrice, taxPercent) = itemData[i]
            val itemDiscount = itemDiscountAmounts[i]

            var priceAfterDiscountForTax = itemPrice.subtract(itemDiscount)
            // A currency discount also removes its tax share
            if (!isPercentage) {
                priceAfterDiscountForTax = priceAfterDiscountForTax.subtract(
                    roundToScale(percentOfAmount(taxPercent, itemDiscount), decimalPlaces)
                )
            }

            itemTaxes.add(extractInclusiveTax(taxPercent, priceAfterDiscountForTax))
            entityNetTotal = entityNetTotal.add(priceAfterDiscountForTax)
        }

        var totalTax: BigDecimal = ZERO
        if (fullRounding) {
            val groupedByRate = mutableMapOf<String, BigDecimal>()

            // Group by percentage
            for (i in itemData.indices) {
                val key = toCanonicalString(itemData[i].second)
                groupedByRate[key] = (groupedByRate[key] ?: ZERO).add(itemTaxes[i])
            }

            for (groupTax in groupedByRate.values) {
                totalTax = totalTax.add(roundToScale(groupTax, decimalPlaces))
            }
        } else {
            for (itemTax in itemTaxes) {
                totalTax = totalTax.add(roundToScale(itemTax, decimalPlaces))
            }
        }

        val roundedTax = roundToScale(totalTax, decimalPlaces)

        // Discounts added back to the subtotal; for percentage discounts without their tax share
        val discountTotal: BigDecimal =
            if (isPercentage) {
                var discountSum = ZERO
                var discountTaxSum = ZERO
                for (i in itemData.indices) {
                    discountSum = discountSum.add(itemDiscountAmounts[i])
                    discountTaxSum = discountTaxSum.add(
                        roundToScale(extractInclusiveTax(itemData[i].second, itemDiscountAmounts[i]), decimalPlaces)
                    )
                }
                discountSum.subtract(discountTaxSum)
            } else {
                var discountSum = ZERO
                for (discount in itemDiscountAmounts) {
                    discountSum = discountSum.add(discount)
                }
                discountSum
            }

        // The subtotal is the discounted net total without tax, with the discounts added back, so
        // it shows the amount before the discount.
        val roundedTotalSubtotal =
            roundToScale(entityNetTotal.subtract(roundedTax).add(discountTotal), decimalPlaces)

        // The grand total before round-off is the discounted, tax-inclusive total, so the tax is
        // already inside it.
        return TotalsResult(
            subTotal = roundedTotalSubtotal,
            taxAmount = roundedTax,
            grandTotalBeforeRoundOff = entityNetTotal
        )
    }

    // ============================================================================
    // UTILITY METHODS
    // ============================================================================

    /**
     * Rounds a value to the nearest whole number or to the nearest rounding increment.
     * @param value The value to round
     * @param roundingIncrement The rounding increment
     * @param currency The currency code to use for rounding
     * @param roundingType The rounding type
     */
    @JvmStatic
    fun applyRounding(
        value: Any?,
        roundingIncrement: Any?,
        currency: String?,
        roundingType: String?
    ): BigDecimal {
        val rounding = toDecimal(roundingIncrement)
        // Any rounding type other than these two names returns the value unchanged from inside the
        // when.
        val incrementToUse: BigDecimal =
            when (roundingType) {
                "nearest_whole_number_rounding" -> BigDecimal.ONE
                "nearest_incremental_rounding" -> nearestIncrement(currency, rounding)
                else -> return toDecimal(value)
            }

        // Guards the division below, because quotient throws on a zero divisor.
        if (incrementToUse.compareTo(ZERO) <= 0) return toDecimal(value)
        // Rounds to the nearest multiple of the increment, with halves going away from zero.
        // Example: 12.37 with 0.05 gives 247.4, which rounds to 247, and 247 times 0.05 is 12.35.
        val divisionResult = quotient(value, incrementToUse)
        val roundedCount = roundToWhole(divisionResult)
        val finalValue = product(roundedCount, incrementToUse)
        return toDecimal(finalValue)
    }

    /**
     * Fetches the nearest increment value that fits the currency's decimal places.
     * @param currency The currency code to use for rounding
     * @param roundingIncrement The configured rounding increment
     */
    @JvmStatic
    fun nearestIncrement(currency: String?, roundingIncrement: BigDecimal): BigDecimal {
        val powerDecimals = getDecimalPlaces(currency)
        // Zero or negative increments come back as they are, and applyRounding then leaves the
        // value unrounded.
        if (roundingIncrement <= ZERO) return roundingIncrement

        val power = BigDecimal.TEN.pow(powerDecimals)
        val scaledIncrement = product(roundingIncrement, power)

        // If the scaled increment is already a whole number (within epsilon), use it.
        val initialRoundedWhole = roundToWhole(scaledIncrement)
        // An increment that already fits the decimal places is kept. Example: 0.05 with 2 places
        // scales to 5, which is within EPSILON of whole, so 0.05 comes back at scale 10.
        if (absoluteValue(difference(scaledIncrement, initialRoundedWhole))
                .compareTo(EPSILON) <= 0
        ) {
            return toDecimal(quotient(initialRoundedWhole, power))
        }

        // Looks for the smallest multiple of the increment, from 2 to 1000 times it, that fits the
        // currency's decimal places. Example: 0.005 with 2 places scales to 0.5, twice that is 1,
        // so 0.01 is used.
        for (i in 2..1000) {
            val candidateScaled = product(scaledIncrement, i)
            val roundedWhole = roundToWhole(candidateScaled)
            val roundingDiff = difference(candidateScaled, roundedWhole)
            val absRoundingDiff = absoluteValue(roundingDiff)

            if (absRoundingDiff.compareTo(EPSILON) < 0) return toDecimal(quotient(roundedWhole, power))
        }

        // When no multiple up to 1000 lands on a whole number, the configured increment comes back
        // unchanged, with more decimals than the currency has.
        return roundingIncrement
    }

    // ============================================================================
    // LINE ITEM BREAKDOWN
    // ============================================================================

    /**
     * Calculates the price, discount and tax breakdown of a line item.
     * @param config The config value to inspect
     * @param lineItem The line item to break down
     */
    @JvmStatic
    fun lineItemBreakdown(config: JSONObject?, lineItem: JSONObject): LineItemBreakdown {
        if (!isApplicable(lineItem)) {
            val zero = ZERO
            return LineItemBreakdown(zero, zero, zero, zero, zero)
        }

        val configSafe = config ?: JSONObject()
        val isTax = isTaxInclusive(configSafe)
        val isItem = configSafe.optString("discount_type", "") == "item_level"
        val isDisc = readBooleanFlag(configSafe, "is_discount_tax_inclusive")

        // Tax rate of the item
        val taxPer = taxPercentageOf(lineItem)

        val lineRawValue = lineTotal(lineItem)

        return if (isItem) {
            val type = lineItem.optString("Discount_Type", "Currency")
            val disc = toDecimal(lineItem.opt("Discount"))

            // The values here stay unrounded, unlike in the totals calculation.
            var measureDiscount = if (type == "Currency") disc else percentage(lineRawValue, disc)

            if (lineRawValue > ZERO && measureDiscount > lineRawValue) measureDiscount = lineRawValue

            var actualSubTotal = lineRawValue.subtract(measureDiscount)

            if (isTax && !isDisc && type == "Currency" && measureDiscount > ZERO) {
                val taxPart = percentOfAmount(taxPer, measureDiscount)
                actualSubTotal = actualSubTotal.subtract(taxPart)
            }

            val taxApplied = if (lineRawValue < ZERO || actualSubTotal > ZERO) {
                if (isTax) {
                    extractInclusiveTax(taxPer, actualSubTotal)
                } else {
                    percentOfAmount(taxPer, actualSubTotal)
                }
            } else {
                ZERO
            }

            val finalSubTotal = if (isTax) {
                actualSubTotal.subtract(taxApplied)
            } else {
                actualSubTotal
            }

            // With inclusive prices the amount after discount already holds the tax, so it is the
            // line total.
            val totalValue = if (isTax) actualSubTotal else actualSubTotal.add(taxApplied)

            LineItemBreakdown(
                lineRawValue,
                finalSubTotal,
                measureDiscount,
                taxApplied,
                totalValue
            )
        } else {
            val finalSubTotal = if (isTax) {
                val part = extractInclusiveTax(taxPer, lineRawValue)
                lineRawValue.subtract(part)
            } else {
                lineRawValue
            }

            // For inclusive prices this equals the tax removed above. Example: 110 at 10% gives a
            // 100 subtotal, 10 tax and a 110 total.
            val taxApplied = percentOfAmount(taxPer, finalSubTotal)
            val finalTotal = if (isTax) lineRawValue else lineRawValue.add(taxApplied)

            // basePrice and subtotal are both the net value here, because no discount applies.
            LineItemBreakdown(
                finalSubTotal,
                finalSubTotal,
                ZERO,
                taxApplied,
                finalTotal
            )
        }
    }

    /**
     * Checks whether an item takes part in the totals (not skipped, and optional items chosen).
     * @param item The line item to check
     */
    @JvmStatic
    fun isApplicable(item: JSONObject?): Boolean {
        if (item == null) return false
        if (item.optBoolean("skip", false)) return false
        // Non-optional items always count, provided they are not skipped.
        if (!item.optBoolean("Is_Optional", false)) return true

        val userPreference = item.optBoolean("User_Preference", false)
        val customerPreferenceRaw = item.opt("Customer_Preference")

        // Customer_Preference may be a number or numeric text. Null or unparsable text counts as
        // 0.
        var customerPreference: Int =
            when (customerPreferenceRaw) {
                null, JSONObject.NULL -> 0
                is Number -> customerPreferenceRaw.toInt()
                else -> customerPreferenceRaw.toString().toIntOrNull() ?: 0
            }

        // Values outside 0, 1 and 2 fall back to 0.
        if (customerPreference !in setOf(0, 1, 2)) {
            customerPreference = 0
        }

        // With User_Preference set, an optional item counts when the customer chose 1 or has not
        // chosen (0). Otherwise only 1 counts, and 2 never does.
        return if (userPreference) {
            customerPreference == 1 || customerPreference == 0
        } else {
            customerPreference == 1
        }
    }

    /**
     * Subtracts the item-level discount (and, for tax-inclusive currency discounts, its tax share)
     * from the gross amount.
     * @param lineItem The line item holding the discount
     * @param grossAmount The rounded gross amount of the item
     * @param taxRate The tax percentage of the item
     * @param isTaxInclusive Whether prices include tax
     * @param places The number of decimal places used for rounding
     */
    @JvmStatic
    fun netOfDiscount(lineItem: JSONObject, grossAmount: BigDecimal, taxRate: Any?, isTaxInclusive: Boolean, places: Int): BigDecimal {
        val discountTypeStr = lineItem.optString("Discount_Type", "Currency")
        val discountValueRaw = toDecimal(lineItem.opt("Discount"))

        val measure =
            if (discountTypeStr != "Currency") {
                roundToScale(percentage(grossAmount, discountValueRaw), places)
            } else {
                roundToScale(discountValueRaw, places)
            }

        val adjustment =
            if (isTaxInclusive && discountTypeStr == "Currency" && measure > ZERO) {
                val taxAdjustment = percentOfAmount(taxRate, measure)
                roundToScale(taxAdjustment, places)
            } else {
                ZERO
            }

        // The result is not capped and goes negative when the discount exceeds the gross. Example:
        // 110.00 inclusive at 10% with 10.00 off gives 110 - 10 - 1.00 = 99.00.
        val net = grossAmount.subtract(measure).subtract(adjustment)

        return net
    }

    /**
     * Reads an org setting; returns an empty string when it is missing or cannot be read.
     * @param key The setting key to read
     */
    fun getOrgSetting(key: String): String = runCatching { Pref.getString(key, "") }.getOrNull() ?: ""

    /**
     * Gets rounding increment from org settings.
     * @param key The field key to read
     */
    private fun getRoundingIncrement(key: String): BigDecimal? {
        return try {
            val orgSettingsJson = getOrgSetting("rounding_increment")
            if (orgSettingsJson.isEmpty()) return null
            val settingsObj = JSONObject(orgSettingsJson)
            val value = toDecimal(settingsObj.opt(key))
            // Non-positive org increments count as not set.
            if (value <= ZERO) {
                null
            } else {
                value
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
            null
        }
    }

    /**
     * Resolves rounding increment from config or org settings.
     * @param config The config value to inspect
     */
    private fun resolveRoundingIncrement(config: JSONObject): BigDecimal? {
        // Only a positive config increment is used. Zero, negative or null values fall through to
        // the org setting.
        if (config.has("rounding_increment") && config.opt("rounding_increment") != JSONObject.NULL) {
            val configIncrement = toDecimal(config.opt("rounding_increment"))
            if (configIncrement > ZERO) {
                return configIncrement
            }
        }

        return getRoundingIncrement("rounding_increment")
    }

    /**
     * Extracts the tax contained in a tax-inclusive value.
     * @param taxRate The tax percentage
     * @param value The tax-inclusive value
     */
    @JvmStatic
    fun extractInclusiveTax(taxRate: Any?, value: Any?): BigDecimal {
        val rate = toDecimal(taxRate)
        val denominator = HUNDRED.add(rate)
        if (denominator.compareTo(BigDecimal.ZERO) == 0) return ZERO
        // Example: 110 at 10% gives 10. A rate of -100 would make the divisor zero, so zero is
        // returned instead.
        return rate.multiply(toDecimal(value))
            .divide(denominator, DIVISION_SCALE, RoundingMode.HALF_UP)
    }

    /**
     * Calculates a percentage of a base value (zero-safe).
     * @param baseValue The base value
     * @param percentageValue The percentage to take
     */
    @JvmStatic
    fun percentage(baseValue: Any?, percentageValue: Any?): BigDecimal {
        // Example: 250 and 8 give 20.0000000000. The result keeps DIVISION_SCALE decimals until it
        // is rounded.
        return safeDivide(product(baseValue, percentageValue), HUNDRED)
    }

    /**
     * Calculates percent of amount.
     * @param rate The percentage rate
     * @param amount The amount
     */
    @JvmStatic
    fun percentOfAmount(rate: Any?, amount: Any?): BigDecimal {
        // Example: rate 5 of 40.00 gives 2.0000000000.
        return toDecimal(amount).multiply(toDecimal(rate)).divide(HUNDRED, DIVISION_SCALE, RoundingMode.HALF_UP)
    }

    /**
     * Rounds to scale.
     * @param value The value to round
     * @param scale The number of decimal places
     */
    @JvmStatic
    fun roundToScale(value: Any?, scale: Int): BigDecimal {
        // HALF_UP rounds halves away from zero, so 2.345 becomes 2.35 and -2.345 becomes -2.35.
        return toDecimal(value).setScale(scale, RoundingMode.HALF_UP)
    }

    /**
     * Converts values into decimal.
     * @param value The value to convert
     */
    @JvmStatic
    fun toDecimal(value: Any?): BigDecimal {
        // BigDecimal values pass through as the same instance, which is fine because they are
        // immutable.
        if (value is BigDecimal) return value
        if (value == null || value == JSONObject.NULL || (value is String && value.isEmpty())) {
            return ZERO
        }

        return when (value) {
            is Double -> {
                if (value.isNaN()) return ZERO
                try {
                    // Going through toString keeps the short decimal form, so 0.1 stays 0.1 rather
                    // than its long binary expansion. Infinity makes the constructor throw, which
                    // gives zero.
                    BigDecimal(value.toString())
                } catch (e: NumberFormatException) {
                    ZERO
                }
            }

            is Float -> {
                if (value.isNaN()) return ZERO
                try {
                    BigDecimal(value.toString())
                } catch (e: NumberFormatException) {
                    ZERO
                }
            }

            is Number -> {
                try {
                    // Int, Long and BigInteger values convert exactly through their text.
                    BigDecimal(value.toString())
                } catch (e: NumberFormatException) {
                    ZERO
                }
            }

            else -> {
                // Surrounding whitespace is ignored, so " 5 " reads as 5.
                val cleaned = value.toString().trim()
                // This pre-check turns text such as "1,000" or "abc" into zero. "NaN" passes it
                // but fails the BigDecimal constructor, and also gives zero.
                if (cleaned.isEmpty() || cleaned.toDoubleOrNull() == null) {
                    ZERO
                } else {
                    try {
                        BigDecimal(cleaned)
                    } catch (e: Exception) {
                        ZERO
                    }
                }
            }
        }
    }

    /**
     * Calculates difference.
     * @param first The value to subtract from
     * @param second The value to subtract
     */
    @JvmStatic
    fun difference(first: Any?, second: Any?): BigDecimal = toDecimal(first).subtract(toDecimal(second))

    /**
     * Adds values together.
     * @param first The first value
     * @param second The second value
     */
    @JvmStatic
    fun sum(first: Any?, second: Any?): BigDecimal {
        return toDecimal(first).add(toDecimal(second))
    }

    /**
     * Multiplies input values.
     * @param first The first value
     * @param second The second value
     */
    @JvmStatic
    fun product(first: Any?, second: Any?): BigDecimal = toDecimal(first).multiply(toDecimal(second))

    /**
     * Gets absolute value.
     * @param value The value to convert
     */
    @JvmStatic
    fun absoluteValue(value: Any?): BigDecimal = toDecimal(value).abs()

    /**
     * Safe division (returns zero if divisor is zero).
     * @param dividend The value to divide
     * @param divisor The value to divide by
     */
    @JvmStatic
    fun safeDivide(dividend: Any?, divisor: Any?): BigDecimal {
        val divisorDecimal = toDecimal(divisor)
        // A zero divisor gives zero instead of throwing.
        if (divisorDecimal.compareTo(ZERO) == 0) return ZERO
        val dividendDecimal = toDecimal(dividend)
        return dividendDecimal.divide(divisorDecimal, DIVISION_SCALE, RoundingMode.HALF_UP)
    }

    /**
     * Calculates quotient.
     * @param first The value to divide
     * @param second The value to divide by
     */
    @JvmStatic
    fun quotient(first: Any?, second: Any?): BigDecimal {
        val firstDecimal = toDecimal(first)
        val secondDecimal = toDecimal(second)
        // Unlike safeDivide, a zero divisor throws ArithmeticException here, so callers check for
        // it first.
        val result = firstDecimal.divide(secondDecimal, DIVISION_SCALE, RoundingMode.HALF_UP)
        return result
    }

    /**
     * Normalizes a tax rate into a string key used for grouping.
     * @param value The rate to normalize
     */
    private fun toCanonicalString(value: BigDecimal): String {
        return try {
            val d = value.toDouble()

            // If it's an integer-looking number -> return as whole
            if (d % 1.0 == 0.0) {
                // Example: 5.000 gives "5", and 12.5 gives "12.5".
                d.toLong().toString()
            } else {
                // Keep decimal precision -> return as is (no scale forcing, no trailing zeros)
                d.toString()
            }
        } catch (e: Exception) {
            // Handles cases like values that can't be directly converted
            value.stripTrailingZeros().toPlainString()
        }
    }
}
