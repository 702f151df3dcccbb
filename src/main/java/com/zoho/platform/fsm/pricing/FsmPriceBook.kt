package com.zoho.platform.fsm.pricing

import com.google.gson.JsonObject
import app.notes.Pref
import app.notes.ZgidProvider
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import app.remote.ApiClient
import app.remote.Remote
import app.analytics3.ZennonixTracker
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Price book discount and volume pricing engine.
 */
object FsmPriceBook {

    // ═════════════════════════════════════════════════════════════════
    // Price Book Cache
    // ═════════════════════════════════════════════════════════════════

    private val _cache = ConcurrentHashMap<String, PriceBookData>()

    /**
     * Holds only finite unit prices keyed by product id, and nothing here evicts them.
     */
    private val _productUnitPriceCache = ConcurrentHashMap<String, Double>()

    private val jsonMedia = "application/json; charset=utf-8".toMediaTypeOrNull()

    // ═════════════════════════════════════════════════════════════════
    // Utility helpers
    // ═════════════════════════════════════════════════════════════════

    /**
     * Builds a `{"id": ..., "name": ...}` JSON object.
     * Returns null if [id] is null or blank.
     * Name key is omitted if [name] is null or blank.
     */
    @JvmStatic
    fun toIdNameJson(id: String?, name: String?): JSONObject? {
        return try {
            if (id.isNullOrBlank()) return null
            val map = JSONObject()
            map.put("id", id)
            if (!name.isNullOrBlank()) map.put("name", name)
            map
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
            null
        }
    }

    /**
     * Safely extracts an ID string from a JSON object, plain string, or null.
     * If the input is a JSON object, returns the value of its "id" key.
     * If it's already a String, returns it as-is.
     * Returns null for null, empty strings, or missing/empty "id" keys.
     */
    @JvmStatic
    fun extractId(value: Any?): String? {
        return try {
            when {
                // JSONObject.NULL is the JSON null marker and is treated like a Kotlin null.
                value == null || value == JSONObject.NULL -> null
                value is JSONObject -> {
                    val id = value.optString("id", "")
                    if (id.isEmpty()) null else id
                }
                value is String -> if (value.isEmpty()) null else value
                else -> {
                    // Other types are stringified, so a numeric id such as 42 becomes "42".
                    val fallback = value.toString()
                    if (fallback.isEmpty()) null else fallback
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
            null
        }
    }

    // ═════════════════════════════════════════════════════════════════
    // Public API
    // ═════════════════════════════════════════════════════════════════

    /**
     * Get the discount percentage offered by a price book for a specific product,
     * paired with "Percent".
     *
     * Returns:
     *  - 0.0 for "All Items" price books or when no product is given
     *  - null when the price book can't be loaded, the discount is not item-level, or an error occurs
     */
    @JvmStatic
    @JvmOverloads
    suspend fun getDiscountByPriceBook(
        priceBookId: String?,
        productId: String?,
        quantity: Double,
        listPrice: Double,
        transactionConfig: JSONObject? = null
    ): Pair<Double, String>? {
        // Checked before the try because priceBookId is nullable here, while loadPriceBook takes a
        // non-null id.
        if (priceBookId == null) return null
        return try {
            if (priceBookId.isBlank()) return null
            // The item-level check runs before loading, so no network call is made when discounts
            // are not item-level.
            if (!isItemLevelDiscount(transactionConfig)) return null

            val data = loadPriceBook(priceBookId) ?: return null

            // All Items books adjust the whole price, so no per-item discount percentage applies.
            if (data.meta.pricebookType.equals("All Items", ignoreCase = true)) {
                return Pair(0.0, "Percent")
            }

            if (productId == null || productId.isBlank()) {
                return Pair(0.0, "Percent")
            }

            val pricing = getProductPricing(priceBookId, productId)

            val result = computePriceResult(
                meta = data.meta,
                pricing = pricing,
                quantity = quantity,
                listPrice = listPrice,
                applyDiscount = true
            )

            // Statuses without a discount, and a null result, both report 0.0.
            Pair(result?.appliedDiscountPct ?: 0.0, "Percent")
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
            null
        }
    }

    /**
     * Returns the computed rate from the price book for a product + quantity.
     */
    @JvmStatic
    @JvmOverloads
    suspend fun getListPriceFromPriceBook(
        priceBookId: String,
        productId: String?,
        quantity: Double,
        currentListPrice: Double,
        baseRate: Double?,
        transactionConfig: JSONObject? = null
    ): PriceBookPriceResult? {
        return try {
            if (priceBookId.isBlank()) return null

            val data = loadPriceBook(priceBookId) ?: return null

            // Per-product pricing is only looked up for books that are not All Items and when a
            // product id is present.
            val pricing = if (
                !data.meta.pricebookType.equals("All Items", ignoreCase = true) &&
                !productId.isNullOrBlank()
            ) {
                getProductPricing(priceBookId, productId)
            } else null

            // For All Items scheme: fetch the product's unit price, falling back to the current list price
            val resolvedAllItemsRate: Double? = if (
                data.meta.pricebookType.equals("All Items", ignoreCase = true)
            ) {
                // For All Items, the caller's baseRate is ignored. The product's unit price is
                // used, or currentListPrice when the product has none.
                getProductUnitPrice(productId) ?: currentListPrice
            } else {
                baseRate
            }

            computeConvertedPrice(
                meta = data.meta,
                pricing = pricing,
                quantity = quantity,
                listPrice = currentListPrice,
                baseRate = resolvedAllItemsRate,
                applyDiscount = isItemLevelDiscount(transactionConfig),
                json = transactionConfig,
                currencyCode = Pref.getString("ORG_CURRENCIES", "")
            )
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
            null
        }
    }

    /**
     * Returns the currency of the price book identified by [priceBookId].
     * Results are cached via [_cache] to avoid repeated API calls.
     * Returns null if the price book is not found or has no currency.
     */
    @JvmStatic
    suspend fun getPriceBookCurrency(priceBookId: String): String? {
        return loadPriceBook(priceBookId)?.meta?.currency
    }

    /**
     * Returns true if the current org has Price Books available in their pricing plan.
     */
    @JvmStatic
    fun isPriceBookAvailable(): Boolean {
        return try {
            // The feature counts as available if either check passes, and a failing check reports
            // false.
            PricingUtil.isFeatureEnabledOrTrue("Price_Books") || PricingUtil.isFeatureEnabled("Price_Books")
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
            false
        }
    }

    // ═════════════════════════════════════════════════════════════════
    // Private Helpers — Data Loading
    // ═════════════════════════════════════════════════════════════════

    private suspend fun loadPriceBook(priceBookId: String): PriceBookData? {
        if (priceBookId.isBlank()) return null

        // Only successfully loaded books are cached, and nothing here evicts them. Two concurrent
        // first loads may both fetch, and the last write wins.
        val cached = _cache[priceBookId]
        if (cached != null) return cached

        return try {
            val service = ApiClient.getBaseService()
            // A non-String token makes this cast throw, which is caught and logged, and null is
            // returned.
            val token = Remote.getAuthToken() as String
            val response = service.getRecordAsync(
                "Price_Books",
                priceBookId,
                token,
                null,
                ZgidProvider.getZgid()
            )
            if (response == null) {
                null
            } else {
                val raw = extractDataObject(response.asJsonObject)
                if (raw == null) {
                    null
                } else {
                    val data = parseBookData(raw)
                    // The parsed book is cached even when parsing fell back to defaults, so later
                    // calls reuse that result.
                    _cache[priceBookId] = data
                    data
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
            null
        }
    }

    // ═════════════════════════════════════════════════════════════════
    // Private Helpers — Record Parsing
    // ═════════════════════════════════════════════════════════════════

    /**
     * Parse raw record data into [PriceBookMeta].
     * Tries multiple key aliases for each field.
     */
    private fun parseMeta(json: JSONObject): PriceBookMeta {
        return try {
            PriceBookMeta(
                pricebookType = optStringValue(
                    json,
                    "All Items",
                    "pricebook_type",
                    "Pricebook_Type",
                    "Pricebook_type"
                ),
                pricingScheme = optStringValue(
                    json,
                    "Unit Pricing",
                    "pricing_scheme",
                    "Pricing_Scheme"
                ),
                percentage = optDoubleValue(json, 0.0, "percentage", "Percentage"),
                isIncrease = parseBooleanFlag(
                    firstPresentValue(
                        json,
                        "is_increase",
                        "Is_Increase",
                        "adjustment_type",
                        "Adjustment_Type"
                    )
                ),
                isDiscount = json.optBoolean(
                    "is_discount",
                    json.optBoolean("Is_Discount", false)
                ),
                roundingType = optStringValue(
                    json,
                    "No Rounding",
                    "rounding_type",
                    "Rounding_Type"
                ),
                decimalPlace = optStringValue(
                    json,
                    "2",
                    "decimal_place",
                    "Decimal_Place"
                ),
                currency = firstPresentValue(json, "Currency", "currency")?.toString()
            )
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
            PriceBookMeta()
        }
    }

    /**
     * Key order sets priority. Missing keys, JSON nulls and empty strings are skipped, but
     * whitespace-only strings are returned.
     */
    private fun firstPresentValue(json: JSONObject, vararg keys: String): Any? {
        for (key in keys) {
            if (!json.has(key) || json.isNull(key)) continue
            val value = json.opt(key)
            if (value == null || value == JSONObject.NULL) continue
            if (value is String && value.isEmpty()) continue
            return value
        }
        return null
    }

    private fun optDoubleValue(
        json: JSONObject,
        fallback: Double,
        vararg keys: String
    ): Double {
        // For example, "12.5" parses to 12.5, while "abc" or an object that does not parse returns
        // the fallback.
        val value = firstPresentValue(json, *keys) ?: return fallback
        return when (value) {
            is Number -> value.toDouble()
            is String -> value.toDoubleOrNull() ?: fallback
            else -> value.toString().toDoubleOrNull() ?: fallback
        }
    }

    private fun optStringValue(
        json: JSONObject,
        fallback: String,
        vararg keys: String
    ): String {
        return firstPresentValue(json, *keys)?.toString()?.takeIf { it.isNotEmpty() }
            ?: fallback
    }

    // ═════════════════════════════════════════════════════════════════
    // Private Helpers — Rounding
    // ═════════════════════════════════════════════════════════════════

    /**
     * Apply the price book's rounding rule to a computed rate value.
     *
     * | roundingType               | Formula                            |
     * |----------------------------|------------------------------------|
     * | "No Rounding"              | value (unchanged)                  |
     * | "Nearest Whole Number"     | round(value)                       |
     * | "0.99"                     | round(value) - 0.01                |
     * | "0.50"                     | round(value) - 0.50                |
     * | "0.49"                     | round(value) - 0.51                |
     * | "Decimal Places" (custom)  | round(value x 10^dp) / 10^dp      |
     */
    private fun applyRounding(
        value: Double,
        roundingType: String?,
        decimalPlace: String?
    ): Double {
        // Matching is exact and case-sensitive, and any unknown type leaves the value unchanged.
        // With "0.99", 12.6 becomes 13 - 0.01 = 12.99, and with "0.49" it becomes 12.49.
        // roundToInt rounds halves up and throws on NaN, and callers catch that.
        if (roundingType.isNullOrBlank()) return value
        return when (roundingType) {
            "No Rounding"          -> value
            "Nearest Whole Number" -> value.roundToInt().toDouble()
            "0.99"                 -> value.roundToInt() - 0.01
            "0.50"                 -> value.roundToInt() - 0.50
            "0.49"                 -> value.roundToInt() - 0.51
            "Decimal Places" -> {
                // An unparseable decimal place falls back to 2, so 12.345 becomes 1234.5, rounds
                // to 1235, and gives 12.35.
                val dp     = decimalPlace?.toIntOrNull() ?: 2
                val factor = 10.0.pow(dp)
                (value * factor).roundToLong() / factor
            }
            else -> value
        }
    }

    // ═════════════════════════════════════════════════════════════════
    // Private Helpers — Data Conversion
    // ═════════════════════════════════════════════════════════════════

    /**
     * Transforms raw API JSON data into a [PriceBookData].
     */
    private fun parseBookData(json: JSONObject): PriceBookData {
        return try {
            PriceBookData(
                meta = parseMeta(json),
                productMap = ConcurrentHashMap(
                    parseProductPricings(
                        json.optJSONArray("Pricebook_Entries")
                    )
                )
            )
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
            PriceBookData(
                meta = PriceBookMeta(),
                productMap = ConcurrentHashMap()
            )
        }
    }

    // ═════════════════════════════════════════════════════════════════
    // Private Helpers — Pricing Computation
    // ═════════════════════════════════════════════════════════════════

    /**
     * Parses Pricebook_Entries from a list of raw JSON objects into a
     * map of productId -> [PriceBookProductPricing].
     */
    private fun parseProductPricings(rawPricings: JSONArray?): MutableMap<String, PriceBookProductPricing> {
        return try {
            // A missing or empty entries array yields an empty map, so every product lookup falls
            // back to CoQL.
            if (rawPricings == null || rawPricings.length() == 0) {
                return mutableMapOf()
            }

            val productMap = mutableMapOf<String, PriceBookProductPricing>()

            for (i in 0 until rawPricings.length()) {
                try {
                    val entry = rawPricings.optJSONObject(i) ?: continue

                    val productValue = entry.opt("Product") ?: entry.opt("product")
                    val productId = when (productValue) {
                        is JSONObject -> productValue.optString("id", "")
                        is String -> productValue
                        else -> productValue?.toString() ?: ""
                    }
                    // Entries without a product id cannot be looked up, so they are dropped.
                    if (productId.isEmpty()) continue

                    val rawTiers = entry.optJSONArray("Pricing_Tiers")
                        ?: entry.optJSONArray("pricing_tiers")

                    val tiers = mutableListOf<PriceBookTier>()

                    if (rawTiers != null) {
                        for (j in 0 until rawTiers.length()) {
                            val tier = rawTiers.optJSONObject(j) ?: continue
                            tiers.add(
                                PriceBookTier(
                                    start = optDoubleValue(
                                        tier,
                                        0.0,
                                        "start_quantity",
                                        "Start_Quantity",
                                        "From_Range"
                                    ),
                                    end = optDoubleValue(
                                        tier,
                                        0.0,
                                        "end_quantity",
                                        "End_Quantity",
                                        "To_Range"
                                    ),
                                    rate = optDoubleValue(
                                        tier,
                                        0.0,
                                        "pricebook_rate",
                                        "Pricebook_Rate"
                                    ),
                                    discount = optDoubleValue(
                                        tier,
                                        0.0,
                                        "pricebook_discount",
                                        "Pricebook_Discount"
                                    )
                                )
                            )
                        }
                    }

                    // The unit price may be a plain number, a numeric string, or an object with a
                    // "value" key. Anything that does not parse becomes null.
                    val rawUnitPrice: Double? = when (
                        val unitPriceRaw = firstPresentValue(entry, "Unit_Price", "unit_price")
                    ) {
                        null -> null
                        is Number -> unitPriceRaw.toDouble()
                        is JSONObject -> unitPriceRaw.optDouble("value", Double.NaN).takeUnless { it.isNaN() }
                        else -> unitPriceRaw.toString().toDoubleOrNull()
                    }

                    // When product ids repeat, the later entry replaces the earlier one.
                    productMap[productId] = PriceBookProductPricing(
                        rate = optDoubleValue(entry, 0.0, "pricebook_rate", "Pricebook_Rate"),
                        discount = optDoubleValue(entry, 0.0, "pricebook_discount", "Pricebook_Discount"),
                        unitPrice = rawUnitPrice,
                        tiers = tiers
                    )
                } catch (e: Exception) {
                    // A malformed entry is logged and skipped, and the remaining entries are still
                    // parsed.
                    ZennonixTracker.logError(e)
                }
            }

            productMap
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
            mutableMapOf()
        }
    }

    /**
     * Core pricing engine. Returns a full [PriceBookPriceResult] with both
     * the effective rate AND any discount metadata.
     *
     * [applyDiscount] controls whether discount percentage is populated on the result.
     */
    private fun computePriceResult(
        meta: PriceBookMeta,
        pricing: PriceBookProductPricing?,
        quantity: Double,
        listPrice: Double,
        applyDiscount: Boolean
    ): PriceBookPriceResult? {
        return try {
            // A NaN or infinite quantity is treated as 1, and a non-finite list price as 0, so the
            // arithmetic below stays finite.
            val qty = if (quantity.isNaN() || !quantity.isFinite()) 1.0 else quantity
            val basePrice = if (listPrice.isNaN() || !listPrice.isFinite()) 0.0 else listPrice

            var effectiveRate: Double
            var appliedDiscountPct: Double? = null
            var appliedDiscountAmt: Double? = null
            var pricingMode = "Volume Pricing"

            if (meta.pricebookType.equals("All Items", ignoreCase = true)) {
                // Without a list price, fall back to the entry's unit price when it is positive
                val effectiveListPrice = if (basePrice > 0) basePrice
                    else (pricing?.unitPrice?.takeIf { it > 0 } ?: basePrice)
                // For example, percentage 10 and list price 200 give an adjustment of 20, so the
                // rate is 220 when increasing and 180 otherwise.
                val adj = (meta.percentage * effectiveListPrice) / 100.0
                effectiveRate = if (meta.isIncrease) effectiveListPrice + adj else effectiveListPrice - adj
                pricingMode = "All Items"
            } else {
                // Product is not in the price book
                if (pricing == null) {
                    // The product has no entry in this book, so a status is returned with no rate.
                    // getDiscountByPriceBook turns this into a 0.0 discount.
                    return PriceBookPriceResult(
                        usedDefaultRate = "not_included"
                    )
                }

                if (meta.pricingScheme.equals("Volume Pricing", ignoreCase = true)) {
                    // The first tier in entry order whose range contains the quantity wins, and an
                    // end of 0 means no upper bound. With tiers [1–10, 11–0] and quantity 25 the
                    // second tier applies, while 10.5 falls in the gap and gives out_of_range.
                    val tier = pricing.tiers.firstOrNull { t ->
                        qty >= t.start && (t.end == 0.0 || qty <= t.end)
                    } ?: return PriceBookPriceResult(
                        usedDefaultRate = "out_of_range"
                    )

                    effectiveRate = tier.rate
                    if (applyDiscount && tier.discount > 0) {
                        appliedDiscountPct = tier.discount
                        // This amount is reported alongside the rate and is never subtracted from
                        // it. For example, rate 100, quantity 3 and discount 10 give 30.
                        appliedDiscountAmt = (effectiveRate * qty * tier.discount) / 100.0
                        pricingMode = "Volume Pricing"
                    }
                } else {
                    pricingMode = "Unit Pricing"
                    effectiveRate = pricing.rate
                    if (applyDiscount && pricing.discount > 0) {
                        appliedDiscountPct = pricing.discount
                        appliedDiscountAmt = (effectiveRate * qty * pricing.discount) / 100.0
                    }
                }
            }

            // Rounding is applied to the rate first and then again to the total of quantity times
            // the rounded rate. With "0.99", a rate of 9.99 and a quantity of 3, the total 29.97
            // becomes 30 - 0.01 = 29.99, so the final amount need not equal quantity times rate.
            effectiveRate = applyRounding(effectiveRate, meta.roundingType, meta.decimalPlace)
            val finalAmount = applyRounding(qty * effectiveRate, meta.roundingType, meta.decimalPlace)

            PriceBookPriceResult(
                effectiveRate = effectiveRate,
                finalAmount = finalAmount,
                appliedDiscountPct = appliedDiscountPct,
                appliedDiscountAmt = appliedDiscountAmt,
                appliedMode = pricingMode
            )
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
            null
        }
    }

    /**
     * Computes the price book result and converts it into the document currency.
     * Returns null when the price book currency does not fit the document.
     */
    fun computeConvertedPrice(
        meta: PriceBookMeta,
        pricing: PriceBookProductPricing?,
        quantity: Double,
        listPrice: Double,
        baseRate: Double?,
        applyDiscount: Boolean,
        json: JSONObject?,
        currencyCode: String?
    ): PriceBookPriceResult? {
        val baseCurrency = PriceBookCurrencyPolicy.extractBaseCurrency(currencyCode)
        // The document currency defaults to the org base currency when the config has none, and a
        // missing exchange rate is passed on as NaN.
        val docCurrency = json?.optString("Currency").orEmpty().ifBlank { baseCurrency }
        val exchangeRate = json?.optDouble("Exchange_Rate", Double.NaN) ?: Double.NaN

        // The book's currency must fit the org base and document currencies, otherwise no price is
        // returned.
        if (!PriceBookCurrencyPolicy.isSameCurrency(meta.currency, baseCurrency, docCurrency)) {
            return null
        }

        // For All Items, the base rate is converted from the org base currency into the document
        // currency before the percentage is applied. A null base rate or a failed conversion
        // yields null.
        if (meta.pricebookType.equals("All Items", ignoreCase = true)) {
            val convertedBase = baseRate?.let {
                PriceBookCurrencyPolicy.convertAmount(
                    persistedAmount = it,
                    basecurrency = baseCurrency,
                    priceBookCurrency = baseCurrency,
                    customerCurrency = docCurrency,
                    conversionRate = exchangeRate
                )
            } ?: return null
            // Pricing is passed as null, so the unit-price fallback in computePriceResult never
            // applies here. The converted base rate is the only list price.
            return computePriceResult(
                meta = meta,
                pricing = null,
                quantity = quantity,
                listPrice = convertedBase,
                applyDiscount = applyDiscount
            )
        }

        // Rounding is switched off here so the rate is converted while still unrounded. The book's
        // rounding rule is then applied once, after conversion, in the document currency.
        val pricebookResult = computePriceResult(
            meta = meta.copy(roundingType = "No Rounding"),
            pricing = pricing,
            quantity = quantity,
            listPrice = listPrice,
            applyDiscount = applyDiscount
        ) ?: return null

        // A result without a rate, such as a not_included or out_of_range status, is returned as
        // is with nothing converted.
        val rawEffectiveRate = pricebookResult.effectiveRate ?: return pricebookResult
        val convertedRate = PriceBookCurrencyPolicy.convertAmount(
                    persistedAmount = rawEffectiveRate,
                    basecurrency = meta.currency,
                    priceBookCurrency = baseCurrency,
                    customerCurrency = docCurrency,
                    conversionRate = exchangeRate
                ) ?: return null

        val effectiveRate = applyRounding(convertedRate, meta.roundingType, meta.decimalPlace)
        val finalAmount = applyRounding(effectiveRate * quantity, meta.roundingType, meta.decimalPlace)
        // The discount amount is recomputed from the converted, rounded rate, so it is in document
        // currency.
        val discountAmount = pricebookResult.appliedDiscountPct?.let {
            (effectiveRate * quantity * it) / 100.0
        }

        return pricebookResult.copy(
            effectiveRate = effectiveRate,
            finalAmount = finalAmount,
            appliedDiscountAmt = discountAmount
        )
    }

    // ═════════════════════════════════════════════════════════════════
    // Private Helpers — Product Pricing
    // ═════════════════════════════════════════════════════════════════

    /**
     * CoQL fallback query for a single product's pricebook entry.
     * Queries Pricebook_Product_Relations with WHERE filters on both
     * price_book and product IDs.
     *
     * Collects all tier rows for the (price_book, product) combination so
     * Volume Pricing mode can use the correct quantity-based rate.
     * The flat rate and discount are read from the first row.
     */
    private suspend fun fetchProductEntry(
        priceBookId: String,
        productId: String
    ): PriceBookProductPricing? {
        // Both ids are placed unquoted into the CoQL text, so only all-digit ids are accepted, and
        // any other id skips this fallback. Callers already reject blank ids, which would
        // otherwise pass this check.
        if (!priceBookId.all { ch -> ch.isDigit() }) return null
        if (!productId.all { ch -> ch.isDigit() }) return null
        try {
            // At most 200 rows are read, which caps the number of tiers for one product.
            val selectQuery =
                "select pricebook_rate, pricebook_discount, start_quantity, end_quantity" +
                " from Pricebook_Product_Relations" +
                " where (price_book = $priceBookId) and (product = $productId) limit 200"

            val body = JSONObject()
                .put("select_query", selectQuery)
                .toString()
                .toRequestBody(jsonMedia)

            val response = ApiClient.getBaseService().runCoqlQuery(
                Remote.getAuthToken() as String,
                ZgidProvider.getZgid(),
                body
            )

            // A non-2xx response is treated as no entry.
            if (response == null || !response.isSuccessful) return null

            val bodyStr = response.body()?.string() ?: ""
            if (bodyStr.isEmpty()) return null

            val dataArr = JSONObject(bodyStr).optJSONArray("data") ?: return null
            if (dataArr.length() == 0) return null

            // Build tier list from all returned rows
            val tiers = mutableListOf<PriceBookTier>()
            for (i in 0 until dataArr.length()) {
                val entry = dataArr.optJSONObject(i) ?: continue
                val start = optDoubleValue(entry, 0.0, "start_quantity", "Start_Quantity")
                val end = optDoubleValue(entry, 0.0, "end_quantity", "End_Quantity")
                // Skip rows where both range bounds are 0
                if (start == 0.0 && end == 0.0) continue
                tiers.add(
                    PriceBookTier(
                        start = start,
                        end = end,
                        rate = optDoubleValue(entry, 0.0, "pricebook_rate", "Pricebook_Rate"),
                        discount = optDoubleValue(entry, 0.0, "pricebook_discount", "Pricebook_Discount")
                    )
                )
            }

            // Flat values are read from the first row.
            val first = dataArr.optJSONObject(0) ?: return null
            // The relation query does not select a unit price, so it is left null.
            return PriceBookProductPricing(
                rate = optDoubleValue(first, 0.0, "pricebook_rate", "Pricebook_Rate"),
                discount = optDoubleValue(first, 0.0, "pricebook_discount", "Pricebook_Discount"),
                unitPrice = null,
                tiers = tiers
            )
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
            return null
        }
    }

    // ═════════════════════════════════════════════════════════════════
    // Private Helpers — API Response Parsing
    // ═════════════════════════════════════════════════════════════════

    /**
     * Extracts the first record object from an API response.
     * Standard structure: root -> "data" -> array -> first object
     */
    private fun extractDataObject(result: JsonObject): JSONObject? {
        return try {
            // A missing "data" member gives null, and a non-array member throws and is caught.
            val dataArray = result.getAsJsonArray("data") ?: return null

            if (dataArray.size() == 0) return null

            // The Gson element is moved into org.json by round-tripping its JSON text.
            JSONObject(dataArray[0].toString())
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
            null
        }
    }

    // ═════════════════════════════════════════════════════════════════
    // Private Helpers
    // ═════════════════════════════════════════════════════════════════

    /**
     * Returns a [PriceBookProductPricing] for a specific product from a price book.
     * Loads the entire price book (and all product pricings) on first call;
     * subsequent calls for any product in the same book are served from the cache.
     * Uses CoQL as a targeted fallback if the product is not in the cached book.
     * Returns null if the product is not in the price book.
     */
    private suspend fun getProductPricing(
        priceBookId: String,
        productId: String
    ): PriceBookProductPricing? {
        return try {
            if (priceBookId.isBlank() || productId.isBlank()) return null

            val data = loadPriceBook(priceBookId) ?: return null

            // productMap is the cached book's own map, so entries fetched through CoQL are stored
            // in it and later lookups skip the query. Misses are not stored, so an absent product
            // queries again on every call.
            val cached = data.productMap[productId]
            if (cached != null) return cached

            val pricing = fetchProductEntry(priceBookId, productId) ?: return null
            data.productMap[productId] = pricing
            pricing
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
            null
        }
    }

    /**
     * Fetches the Unit_Price field directly from the Products module via getRecordAsync.
     * Results are cached so the same product is never fetched twice.
     * Returns null if the product has no unit price, the call fails, or productId is null/blank.
     */
    private suspend fun getProductUnitPrice(productId: String?): Double? {
        if (productId.isNullOrBlank()) return null

        val cached = _productUnitPriceCache[productId]
        if (cached != null) return cached

        return try {
            val service = ApiClient.getBaseService()
            val token = Remote.getAuthToken() as String
            val response = service.getRecordAsync(
                "Products",
                productId,
                token,
                null,
                ZgidProvider.getZgid()
            ) ?: return null

            val dataJson = extractDataObject(response.asJsonObject) ?: return null
            val raw = firstPresentValue(dataJson, "Unit_Price", "unit_price") ?: return null
            val price = when (raw) {
                is Number -> raw.toDouble()
                is JSONObject -> raw.optDouble("value", Double.NaN)
                else -> raw.toString().toDoubleOrNull() ?: Double.NaN
            }

            // NaN comes from a missing "value" or an unparseable string. Such results are not
            // cached, so the next call fetches again.
            if (!price.isFinite()) return null
            _productUnitPriceCache[productId] = price
            price
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
            null
        }
    }

    /**
     * Interprets the price book's increase flag. Missing values count as an increase;
     * "false", "decrease" and "markdown" count as a decrease.
     */
    private fun parseBooleanFlag(value: Any?): Boolean {
        // A missing value, a non-Boolean non-String value, or any string other than "false",
        // "decrease" or "markdown" (in any case) counts as an increase.
        if (value == null || value == JSONObject.NULL) return true

        if (value is Boolean) return value

        if (value is String) {
            return when (value.lowercase(java.util.Locale.ROOT)) {
                "false", "decrease", "markdown" -> false
                else -> true
            }
        }

        return true
    }

    /**
     * Helper to check if the document supports item-level pricing.
     * Checks the given `transactionConfig` first, then the invoice edit
     * settings stored in Pref.
     */
    private fun isItemLevelDiscount(json: JSONObject? = null): Boolean {
        return try {
            // Direct transactionConfig check
            // Supports both "discount_type" and "discount_setting" keys.
            if (json != null) {
                // discount_setting is read only when discount_type is absent.
                val discountType = json.optString(
                    "discount_type",
                    json.optString("discount_setting", "")
                )
                if (discountType.equals("item_level", ignoreCase = true)) return true
                // Any other non-empty value is decisive, and only an empty value falls through to
                // the stored settings.
                if (discountType.isNotEmpty()) return false
            }

            // Fall back to the invoice edit settings stored in Pref
            val editRaw = Pref.getString("INVOICE_EDIT_FIELDS", "") ?: ""
            if (editRaw.isEmpty()) return false

            // Malformed stored JSON throws here and is reported as false.
            val editData = JSONObject(editRaw)

            // Invoice edit payload uses invoice_settings / salesorder_settings nesting
            val invoiceSettings = editData.optJSONObject("invoice_settings")
            val soSettings = editData.optJSONObject("salesorder_settings")

            // Invoice settings take precedence, then sales order settings.
            val invoiceDiscountType = invoiceSettings?.optString("discount_type")
                ?.takeIf { it.isNotEmpty() }
            // A non-empty invoice discount type decides alone, and sales order settings are only
            // consulted without it.
            if (invoiceDiscountType != null) {
                return invoiceDiscountType.equals("item_level", ignoreCase = true)
            }
            val soDiscountType = soSettings?.optString("discount_type")
                ?.takeIf { it.isNotEmpty() }

            // Flat payload fallback
            val discountType = soDiscountType ?: editData.optString("discount_type", "")
            discountType.equals("item_level", ignoreCase = true)
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
            false
        }
    }
}
