/*
 * Keeps price-book lookup data consistent across a dynamic form, its record JSON and line-item
 * arrays. Lookups are read from either the "price_book" or "Price_Book" key, and form layout JSON
 * is rewritten so matching fields are hidden or turned into Price_Books lookups. It binds a
 * TextView to the chosen book name or a "select" prompt, and builds where-criteria limited to
 * active books in the organization and record currencies. Line items get List_Price and Discount
 * from FsmPriceBook results, either on an IO coroutine that writes back on Main or inside
 * runBlocking for whole arrays. Most entry points check FsmPriceBook.isPriceBookAvailable() first
 * and log exceptions rather than throw them.
 */
package com.zoho.platform.fsm.pricing

import app.analytics3.ZennonixTracker
import android.view.View
import android.widget.TextView
import com.example.dynamicfields.FieldsForm
import com.example.dynamicfields.utils.FormUtil
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.notes.DataFormatter
import app.notes.Pref
import org.json.JSONArray
import org.json.JSONObject
import app.strings.FieldsSingleton
import app.strings.ModulesSingleton
import java.util.Locale

object PriceBookFormHelper {

    /**
     * Keys are tried in this order, so a usable lowercase value wins over the capitalised one.
     */
    private val LOOKUP_KEYS = arrayOf("price_book", "Price_Book")

    @JvmStatic
    fun findPriceBookLookup(recordData: JSONObject?): JSONObject? {
        recordData ?: return null
        return try {
            for (key in LOOKUP_KEYS) {
                val value = recordData.opt(key)
                // A JSONObject counts only with a non-empty "id", and a String only when
                // non-empty; any other value falls through to the next key. For example,
                // {"price_book": {"id": ""}, "Price_Book": "42"} returns
                // FsmPriceBook.toIdNameJson("42", null).
                when (value) {
                    is JSONObject -> if (value.optString("id").isNotEmpty()) return value
                    is String -> if (value.isNotEmpty()) {
                        return FsmPriceBook.toIdNameJson(value, null)
                    }
                }
            }
            null
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            null
        }
    }

    @JvmStatic
    fun findPriceBookField(form: FieldsForm?, headerModule: String): JSONObject? {
        form ?: return null
        for (key in LOOKUP_KEYS) {
            // The layout key is built from the header module, so "Estimates" is looked up as
            // "Estimates___price_book" and then as "Estimates___Price_Book".
            form.getFieldJson("${headerModule}___$key")?.let { return it }
        }
        return null
    }

    @JvmStatic
    fun getPriceBookDisplayText(recordData: JSONObject?, headerModule: String): String {
        val bookLookup = findPriceBookLookup(recordData)
        // The lookup itself is passed in, so getPriceBookName finds no nested key and reads the
        // name straight from it.
        val name = getPriceBookName(bookLookup)
        if (name.isNotEmpty()) return name

        var fieldName = FieldsSingleton.getFieldLabel(headerModule, "price_book")
        // A label that is blank or just echoes the api name counts as missing, and the other
        // spelling is tried before falling back to the Price_Books module name.
        if (fieldName.isNullOrBlank() || fieldName.equals("price_book", true)) {
            fieldName = FieldsSingleton.getFieldLabel(headerModule, "Price_Book")
        }
        val moduleName = if (fieldName.isNullOrBlank() || fieldName.equals("Price_Book", true)) {
            ModulesSingleton.getModuleName("Price_Books", true)
        } else {
            fieldName
        }
        // The label or module name fills the common_action_select_field string resource, giving
        // the prompt shown when no book is selected.
        return StringUtils.getStringValue(FSM.getContext(), R.string.common_action_select_field, moduleName)
    }

    @JvmStatic
    fun getPriceBookName(recordData: JSONObject?): String {
        recordData ?: return ""
        val lookup = findPriceBookLookup(recordData)
        // Works on a whole record or a bare lookup: with no nested lookup the object itself is
        // read, using name, Name, label and Price_Book_Name in that order.
        return readBookName(lookup ?: recordData)
    }

    @JvmStatic
    fun isPriceBookField(fieldData: JSONObject?): Boolean {
        fieldData ?: return false
        if ("Price_Books".equals(FormUtil.getLookUpModule(fieldData), true)) return true
        // api_name is preferred and fsm_field_api_name is used only when api_name is absent; the
        // substring match ignores case.
        val apiName = fieldData.optString("api_name", fieldData.optString("fsm_field_api_name", ""))
        return apiName.contains("Price_Book", true) || apiName.contains("price_book", true)
    }

    @JvmStatic
    fun applyPriceBookFieldRules(formJson: JSONObject?, removeGlobalPriceBookField: Boolean) {
        formJson ?: return
        try {
            // With the feature off, every matching field is hidden and made not required, and no
            // lookup setup happens.
            if (!FsmPriceBook.isPriceBookAvailable()) {
                formJson.forEachPriceBookField { field, _ -> hidePriceBookField(field) }
                return
            }

            // Name checks ignore case, so this pass hides every price-book field. The next pass
            // then re-shows and configures fields in all modules except Work_Orders, Estimates and
            // Appointments, which stay hidden. The order matters: running the passes the other way
            // round would leave every field hidden.
            if (removeGlobalPriceBookField) {
                formJson.forEachPriceBookField { field, name -> hideIfPriceBook(field, name) }
            }
            formJson.forEachPriceBookField { field, name -> configurePriceBookField(field, name) }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    @JvmStatic
    fun applyPriceBookFieldRulesBasic(formJson: JSONObject?) {
        // Skips the hiding pass, so price-book fields in the three supported modules keep whatever
        // visibility the layout already had.
        applyPriceBookFieldRules(formJson, removeGlobalPriceBookField = false)
    }

    @JvmStatic
    @JvmOverloads
    fun bindPriceBookView(
        view: TextView?,
        form: FieldsForm?,
        headerModule: String,
        recordData: JSONObject? = null
    ) {
        view ?: return
        // The view is hidden when the feature is off or the form has no price-book field under
        // either spelling.
        if (!FsmPriceBook.isPriceBookAvailable() || findPriceBookField(form, headerModule) == null) {
            view.visibility = View.GONE
            return
        }

        view.visibility = View.VISIBLE
        // The form's own record wins when it already holds a lookup; otherwise the caller's record
        // is used, then the form's record as a last resort.
        val displayRecord = if (findPriceBookLookup(form?.recordData) != null) {
            form?.recordData
        } else {
            recordData ?: form?.recordData
        }
        view.text = getPriceBookDisplayText(displayRecord, headerModule)
    }

    @JvmStatic
    fun applyPriceBookToRecord(recordData: JSONObject?, headerRecord: JSONObject?) {
        try {
            if (recordData == null || headerRecord == null || !FsmPriceBook.isPriceBookAvailable()) return
            // An existing usable lookup is never overwritten.
            if (findPriceBookLookup(recordData) != null) return

            // The header's lookup is normalised to id/name/label plus an optional Currency; a
            // header lookup without an id writes nothing.
            val headerPriceBook = findPriceBookLookup(headerRecord)?.toPriceBookLookup() ?: return
            // Only the capitalised key is written here, unlike setPriceBookLookup, which writes
            // both spellings.
            recordData.put("Price_Book", headerPriceBook)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    @JvmStatic
    fun buildTransactionConfig(recordData: JSONObject?): JSONObject? {
        recordData ?: return null
        return try {
            // A JSONObject Config is deep-copied through its string form, so the record's own
            // Config is not changed. A string Config is parsed, and a malformed string ends in the
            // catch, which returns null.
            val config = when (val rawConfig = recordData.opt("Config")) {
                is JSONObject -> JSONObject(rawConfig.toString())
                is String -> if (rawConfig.isNotEmpty()) JSONObject(rawConfig) else JSONObject()
                else -> JSONObject()
            }

            // With org.json, putting a null value removes the key, so a record without Currency or
            // Exchange_Rate also drops any such key copied from Config.
            config.put("Currency", recordData.opt("Currency"))
            config.put("Exchange_Rate", recordData.opt("Exchange_Rate"))
            config
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            null
        }
    }

    @JvmStatic
    @JvmOverloads
    fun resolveCurrencyCriteria(
        moduleName: String?,
        whereCriteria: String?,
        recordData: JSONObject? = null
    ): String {
        // Only Price_Books lookups get currency filtering; other modules get their criteria back
        // unchanged, with null turned into "".
        if (!"Price_Books".equals(moduleName, true)) return whereCriteria ?: ""
        val organizationCurrencies = Pref.getString("ORG_CURRENCIES", "")
        // optString yields "" for a missing Currency, and buildPriceBookCriteria filters empty
        // currencies out.
        val currency = recordData?.optString("Currency")
        return buildPriceBookCriteria(whereCriteria, organizationCurrencies, currency)
    }

    @JvmStatic
    @JvmOverloads
    fun setPriceBookLookup(
        form: FieldsForm?,
        item: JSONObject?,
        headerModule: String,
        recordData: JSONObject? = null
    ) {
        try {
            // A null item, or one without an id, becomes "", which clears the selection under both
            // keys in both records.
            val lookupJson = item.toPriceBookLookup()
            val value: Any = lookupJson ?: ""
            form?.recordData.putPriceBook(value)
            recordData.putPriceBook(value)

            val field = findPriceBookField(form, headerModule)
            // The form's lookup widget is updated with the same JSON, or with null when the
            // selection was cleared.
            if (form != null && field != null) {
                form.setLookupRecord(field, lookupJson, "Price_Books")
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun applyLineItemPricingAsync(
        form: FieldsForm?,
        lineModule: String,
        scope: CoroutineScope,
        transactionConfig: JSONObject? = null
    ) {
        // Checked before launching, so no coroutine is started when there is nothing to price.
        if (form == null || !FsmPriceBook.isPriceBookAvailable()) return
        scope.launch(Dispatchers.IO) {
            try {
                val recordData = form.recordData ?: return@launch
                val priceBookId = FsmPriceBook.extractId(findPriceBookLookup(recordData))
                val productId = recordData.getLineItemId()
                // With no price book, List_Price is reset from the item's Unit_Price converted to
                // the transaction currency, and Discount is reset to 0. Both run on Main because
                // they update form fields.
                if (priceBookId.isNullOrBlank()) {
                    withContext(Dispatchers.Main) {
                        recordData.applyListPrice(form, lineModule, transactionConfig)
                        recordData.applyZeroDiscount(form, lineModule)
                    }
                    return@launch
                }
                // Without a Service, Part or Product id there is nothing to price, so the line is
                // left as it is.
                if (productId.isNullOrBlank()) return@launch
                val quantity = recordData.getQuantity()
                // The item's Unit_Price serves as both the base rate and the default list price.
                // For example, with Unit_Price 100 and no List_Price, the current list price is
                // 100.
                val fallbackListPrice = recordData.getUnitPrice() ?: 0.0
                val currentListPrice = recordData.optDouble("List_Price", fallbackListPrice)

                val listPriceResult = FsmPriceBook.getListPriceFromPriceBook(
                    priceBookId = priceBookId,
                    productId = productId,
                    quantity = quantity,
                    currentListPrice = currentListPrice.takeIf { !it.isNaN() } ?: fallbackListPrice,
                    baseRate = fallbackListPrice,
                    transactionConfig = transactionConfig
                )
                // The discount is priced against the book's rate when one came back. For example,
                // an effective rate of 90 means the discount is queried for 90 and List_Price
                // becomes "90".
                val effectiveListPrice = listPriceResult?.effectiveRate ?: currentListPrice
                val discountResult = FsmPriceBook.getDiscountByPriceBook(
                    priceBookId = priceBookId,
                    productId = productId,
                    quantity = quantity,
                    listPrice = effectiveListPrice,
                    transactionConfig = transactionConfig
                )

                withContext(Dispatchers.Main) {
                    listPriceResult?.effectiveRate?.let { listPrice ->
                        val listPriceText = listPrice.formatNumber()
                        recordData.put("List_Price", listPriceText)
                        form.setValueForText("${lineModule}___List_Price", listPriceText)
                    }

                    // Destructuring takes the first component of the discount result as the
                    // percentage.
                    discountResult?.let { (discount) ->
                        recordData.applyDiscount(form, lineModule, discount)
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun applyRootPriceBookToLineItems(
        recordData: JSONObject?,
        transactionConfig: JSONObject? = null,
        vararg lineArrays: JSONArray
    ) {
        try {
            // The record itself is normalised as the lookup, so it must carry an "id"; without one
            // every item in every array is cleared rather than priced.
            val rootPriceBook = recordData.toPriceBookLookup()
            val rootPriceBookId = FsmPriceBook.extractId(rootPriceBook)
            // Blocks the calling thread until every array has been processed, one after another in
            // the order given.
            runBlocking {
                lineArrays.forEach { array ->
                    applyBookToArray(array, rootPriceBook, rootPriceBookId, transactionConfig)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    fun buildPriceBookCriteria(
        baseCriteria: String?,
        orgCurrenciesJson: String?,
        recordCurrency: String? = null,
    ): String {
        // Example: if the base currency is "USD" and the record has "usd", distinctBy keeps one
        // entry. With "EUR" and base criteria "Name like 'A%'", the result is "((Name like 'A%')
        // and ((active = true) and (Currency = 'USD' or Currency = 'EUR')))".
        val orgCurrency = PriceBookCurrencyPolicy.extractBaseCurrency(orgCurrenciesJson)
        // The literal text "null", in any case, is treated as no currency.
        val selectedCurrency = (recordCurrency ?: "").trim().takeUnless { it.equals("null", ignoreCase = true) } ?: ""
        val currencies = listOf(orgCurrency, selectedCurrency)
            .filter { it.isNotEmpty() }
            .distinctBy { it.uppercase(Locale.ROOT) }

        // With no currency known, only the active filter applies.
        val currencyCriteria = if (currencies.isEmpty()) {
            "($ACTIVE_CRITERIA)"
        } else {
            "(($ACTIVE_CRITERIA) and (${currencies.joinToString(" or ") { it.toCurrencyCriteria() }}))"
        }

        val trimmedCriteria = (baseCriteria ?: "").trim()
        return if (trimmedCriteria.isEmpty()) {
            currencyCriteria
        } else {
            "(($trimmedCriteria) and $currencyCriteria)"
        }
    }

    // Layout api names are "<module>___<field>"; this returns the field part.
    fun getFieldName(fieldJson: JSONObject): String {
        val apiName = fieldJson.optString("fsm_field_api_name", "")
        val parts = apiName.split("___")
        return if (parts.size > 1) parts[1] else apiName
    }

    fun getModulePrefix(fieldJson: JSONObject): String {
        val apiName = fieldJson.optString("fsm_field_api_name", "")
        // Without a "___" separator there is no prefix and "" is returned. Segments after the
        // second are ignored in both helpers, so "A___B___C" gives prefix "A" and field "B".
        val parts = apiName.split("___")
        return if (parts.size > 1) parts[0] else ""
    }

    private fun hidePriceBookField(field: JSONObject) {
        field.put("fsm_visible", false)
        // Hidden fields are also made not required, so a hidden field is never left marked as
        // required.
        field.put("required", false)
    }

    private fun hideIfPriceBook(field: JSONObject, name: String) {
        if (name.equals("price_book", true)) {
            hidePriceBookField(field)
        }
    }

    private fun configurePriceBookField(field: JSONObject, name: String) {
        // Supported modules keep their price-book field untouched, so an earlier hide stays in
        // effect.
        if (isSupportedModule(getModulePrefix(field)) && name.equals("price_book", true)) return
        field.configurePriceBookLookup()
    }

    private fun isSupportedModule(moduleName: String): Boolean {
        return moduleName.equals("Work_Orders", true) ||
            moduleName.equals("Estimates", true) ||
            moduleName.equals("Appointments", true)
    }

    private fun JSONObject.forEachPriceBookField(action: (JSONObject, String) -> Unit) {
        try {
            // Walks layout.sections[].fields[]; sections without a fields array are skipped.
            val layoutSections = optJSONObject("layout")?.optJSONArray("sections") ?: return
            for (sectionIndex in 0 until layoutSections.length()) {
                val fields = layoutSections.getJSONObject(sectionIndex).optJSONArray("fields") ?: continue
                for (fieldIndex in 0 until fields.length()) {
                    val field = fields.getJSONObject(fieldIndex)
                    val fieldName = getFieldName(field)
                    // Both comparisons ignore case, so any casing of price_book matches, and the
                    // field part is passed on as written.
                    if (fieldName.equals("Price_Book", true) || fieldName.equals("price_book", true)) {
                        action(field, fieldName)
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun JSONObject.configurePriceBookLookup() {
        val dataType = optString("fsm_data_type", "")
        // Only "pricebooklookup" or an empty type is changed to "lookup"; any other data type is
        // kept as it is.
        if (dataType.equals("pricebooklookup", true)) {
            put("fsm_data_type", "lookup")
        } else if (dataType.isEmpty()) {
            put("fsm_data_type", "lookup")
        }

        put("fsm_visible", true)
        // Missing lookup and module objects are created in place, and an existing module api_name
        // is never replaced.
        val lookup = optJSONObject("lookup") ?: JSONObject().also { put("lookup", it) }
        val module = lookup.optJSONObject("module") ?: JSONObject().also { lookup.put("module", it) }
        if (module.optString("api_name").isEmpty()) {
            module.put("api_name", "Price_Books")
        }

        put("fsm_search_by", "name")
        put("fsm_search_result", JSONArray().put("name"))
    }

    private fun JSONObject?.toPriceBookLookup(): JSONObject? {
        // Null, empty or id-less input gives null, which callers treat as "no price book".
        if (this == null || length() == 0) return null
        return try {
            val id = DataFormatter.getStringField(this, "id", "")
            if (id.isEmpty()) return null

            val name = readBookName(this)
            JSONObject().apply {
                put("id", id)
                put("name", name)
                put("label", name)
                // Currency is read from "Currency", then "currency"; blank values and the literal
                // "null" are left out.
                val currency = this@toPriceBookLookup.optString("Currency", this@toPriceBookLookup.optString("currency"))
                if (!currency.isNullOrBlank() && !currency.equals("null", ignoreCase = true)) {
                    put("Currency", currency)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            null
        }
    }

    private fun JSONObject?.putPriceBook(value: Any) {
        this ?: return
        // Written under both spellings so readers that check either key see the same value.
        put("price_book", value)
        put("Price_Book", value)
    }

    private fun readBookName(json: JSONObject?): String {
        json ?: return ""
        // Each inner call supplies the default for the outer one, so keys are tried in order:
        // name, Name, label, Price_Book_Name.
        return DataFormatter.getStringField(
            json,
            "name",
            DataFormatter.getStringField(
                json,
                "Name",
                DataFormatter.getStringField(
                    json,
                    "label",
                    DataFormatter.getStringField(json, "Price_Book_Name", "")
                )
            )
        )
    }

    private fun JSONObject.getLineItemId(): String? {
        // The first of Service, Part, Product with a non-empty id is taken as the priced item.
        for (key in arrayOf("Service", "Part", "Product")) {
            val id = optJSONObject(key)?.optString("id").orEmpty()
            if (id.isNotEmpty()) return id
        }
        return null
    }

    private fun JSONObject.getQuantity(): Double {
        val quantity = optDouble("Quantity", 1.0)
        // A missing, NaN or negative quantity becomes 1.0, while zero is kept.
        return if (quantity.isNaN() || quantity < 0) 1.0 else quantity
    }

    private fun JSONObject.getUnitPrice(): Double? {
        for (key in arrayOf("Service", "Part", "Product")) {
            val item = optJSONObject(key) ?: continue
            // Items whose Unit_Price is not numeric are skipped in favour of the next key; null
            // means no item has a usable price.
            if (item.has("Unit_Price")) {
                val unitPrice = item.optDouble("Unit_Price", Double.NaN)
                if (!unitPrice.isNaN()) return unitPrice
            }
        }
        return null
    }

    private fun JSONObject.applyListPrice(
        form: FieldsForm,
        lineItemModuleName: String,
        transactionConfig: JSONObject?
    ) {
        try {
            // Nothing is written when no unit price is known.
            val listPrice = convertListPrice(transactionConfig) ?: return
            val listPriceText = listPrice.formatNumber()
            put("List_Price", listPriceText)
            form.setValueForText("${lineItemModuleName}___List_Price", listPriceText)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun JSONObject.applyZeroDiscount(form: FieldsForm, lineItemModuleName: String) {
        applyDiscount(form, lineItemModuleName, 0.0)
    }

    private fun JSONObject.applyDiscount(form: FieldsForm, lineItemModuleName: String, discount: Double) {
        try {
            val discountText = discount.formatNumber()
            put("Discount", discountText)
            // The discount type is always set to Percent alongside the value.
            put("Discount_Type", "Percent")
            form.setValueForText("${lineItemModuleName}___Discount", discountText)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun JSONObject.convertListPrice(transactionConfig: JSONObject?): Double? {
        val baseListPrice = getUnitPrice() ?: return null
        val orgCurrenciesJson = Pref.getString("ORG_CURRENCIES", "")
        // The base currency is passed as both the base and the price-book currency, since no book
        // applies here. Customer currency and Exchange_Rate come from the config, with NaN when
        // the rate is missing.
        val baseCurrency = PriceBookCurrencyPolicy.extractBaseCurrency(orgCurrenciesJson)
        return PriceBookCurrencyPolicy.convertAmount(
            persistedAmount = baseListPrice,
            basecurrency = baseCurrency,
            priceBookCurrency = baseCurrency,
            customerCurrency = transactionConfig?.optString("Currency"),
            conversionRate = transactionConfig?.optDouble("Exchange_Rate", Double.NaN) ?: Double.NaN
        )
    }

    // Whole numbers are written without a fractional part.
    private fun Double.formatNumber(): String {
        val longValue = toLong()
        // 12.0 becomes "12" and 12.5 becomes "12.5". Values past the Long range saturate in toLong
        // and so fail the comparison: 1e20 becomes "1.0E20".
        return if (this == longValue.toDouble()) longValue.toString() else toString()
    }

    private fun String.toCurrencyCriteria(): String {
        // Backslashes are escaped before quotes, so the backslashes added for quotes are not
        // doubled. For example, A'B gives Currency = 'A\'B'.
        val escapedCurrency = replace("\\", "\\\\").replace("'", "\\'")
        return "Currency = '$escapedCurrency'"
    }

    private suspend fun applyBookToArray(
        productArray: JSONArray?,
        rootPriceBook: JSONObject?,
        rootPriceBookId: String?,
        transactionConfig: JSONObject? = null
    ) {
        productArray ?: return
        for (index in 0 until productArray.length()) {
            val item = productArray.optJSONObject(index) ?: continue
            try {
                // With no root book, each item is cleared to "", priced from its converted
                // Unit_Price and given a 0 percent discount.
                if (rootPriceBook == null) {
                    item.put("Price_Book", "")
                    item.convertListPrice(transactionConfig)?.let { listPrice ->
                        item.put("List_Price", listPrice.formatNumber())
                    }
                    item.put("Discount", "0")
                    item.put("Discount_Type", "Percent")
                    productArray.put(index, item)
                    continue
                }

                item.put("Price_Book", rootPriceBook)
                val productId = item.getLineItemId()
                // The book is still attached when ids are missing, but prices are left as they
                // are.
                if (rootPriceBookId.isNullOrBlank() || productId.isNullOrBlank()) {
                    productArray.put(index, item)
                    continue
                }

                val quantity = item.getQuantity()
                val fallbackListPrice = item.getUnitPrice() ?: 0.0
                // Same defaults as the async path: the Unit_Price, or 0, stands in for a missing
                // List_Price, and NaN is replaced before the call.
                val currentListPrice = item.optDouble("List_Price", fallbackListPrice)
                val listPriceResult = FsmPriceBook.getListPriceFromPriceBook(
                    priceBookId = rootPriceBookId,
                    productId = productId,
                    quantity = quantity,
                    currentListPrice = currentListPrice.takeIf { !it.isNaN() } ?: fallbackListPrice,
                    baseRate = fallbackListPrice,
                    transactionConfig = transactionConfig
                )
                listPriceResult?.effectiveRate?.let { listPrice ->
                    item.put("List_Price", listPrice.formatNumber())
                }

                val effectiveListPrice = listPriceResult?.effectiveRate ?: currentListPrice
                val discountResult = FsmPriceBook.getDiscountByPriceBook(
                    priceBookId = rootPriceBookId,
                    productId = productId,
                    quantity = quantity,
                    listPrice = effectiveListPrice,
                    transactionConfig = transactionConfig
                )
                discountResult?.let { (discount) ->
                    item.put("Discount", discount.formatNumber())
                    item.put("Discount_Type", "Percent")
                }
                productArray.put(index, item)
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        }
    }

    /**
     * Every criteria string from buildPriceBookCriteria includes this filter, so inactive books
     * are never matched.
     */
    private const val ACTIVE_CRITERIA = "active = true"
}
