/*
 * Returns true on the first record and whenever its contact id, company id or currency differs
 * from the last one seen.
 */
package com.zoho.platform.fsm.pricing

import java.util.Locale
import org.json.JSONObject

class CustomerPriceBookChangeTracker {
    data class Selection(val contactId: String, val companyId: String, val currency: String)

    private var previous: Selection? = null

    fun trackSelection(record: JSONObject): Boolean {
        val contactId = record.optJSONObject("Contact")?.optString("id").orEmpty()
        val companyId = record.optJSONObject("Company")?.optString("id").orEmpty()
        // Trimmed and upper-cased, so " usd" and "USD" match; a missing Contact or Company reads
        // as an empty id.
        val currency = record.optString("Currency").trim().uppercase(Locale.ROOT)
        val next = Selection(contactId, companyId, currency)
        if (next == previous) return false
        previous = next
        return true
    }
}
