/*
 * Checks ConversionPriceBookValidator with the currencies USD and EUR. A candidate with a readable
 * currency is decided without a fetch. One without a usable currency is fetched once and kept only
 * if the fetched book matches. PriceBookCurrencyPolicy converts amounts only when the currencies
 * match and the rate is positive.
 */
package com.zoho.platform.fsm.pricing

import android.app.Application
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A price book carried over when a record is converted is kept only in the record's currency.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConversionPriceBookValidatorTest {

    private fun validate(candidate: JSONObject?, loaded: JSONObject? = null): Pair<JSONObject?, Int> {
        var fetches = 0
        // The sentinel tells "never called back" apart from "called back with null", which the
        // assertNull checks rely on.
        var accepted: JSONObject? = JSONObject("{\"unset\":true}")
        ConversionPriceBookValidator.validateCandidate(candidate, "USD", "EUR", { _, result ->
            fetches++
            result.accept(loaded)
        }) { accepted = it }
        return accepted to fetches
    }

    @Test
    fun aKnownCurrencyIsDecidedWithoutFetchingTheBook() {
        // " usd " still matches USD, so case and surrounding spaces are ignored.
        val inBase = JSONObject("{\"id\":\"1\",\"Currency\":\" usd \"}")
        assertSame(inBase, validate(inBase).first)
        assertEquals(0, validate(inBase).second)
        assertNull(validate(JSONObject("{\"id\":\"2\",\"currency\":\"INR\"}")).first)
        // A matching currency without an id is still dropped.
        assertNull(validate(JSONObject("{\"Currency\":\"USD\"}")).first)
    }

    @Test
    fun aBookWithoutCurrencyIsFetchedAndOnlyTheCopyGetsTheCurrency() {
        val candidate = JSONObject("{\"id\":\"3\",\"Currency\":\"null\"}")
        val (kept, fetches) = validate(candidate, JSONObject("{\"currency\":\"EUR\"}"))
        assertEquals(1, fetches)
        assertEquals("EUR", kept!!.getString("Currency"))
        // The original keeps "null", so the currency was written onto a copy.
        assertEquals("null", candidate.getString("Currency"))
        assertNull(validate(candidate, JSONObject("{\"Currency\":\"GBP\"}")).first)
    }

    @Test
    fun amountsConvertOnlyFromThePriceBookCurrencyAtAPositiveRate() {
        // The first currency matches the second, ignoring case, so 100 × 0.8 = 80.
        assertEquals(80.0, PriceBookCurrencyPolicy.convertAmount(100.0, "USD", "usd", "EUR", 0.8)!!, 0.0)
        // Here the first currency matches the last, and the amount comes back as 100 even at a
        // zero rate.
        assertEquals(100.0, PriceBookCurrencyPolicy.convertAmount(100.0, "EUR", "USD", "eur", 0.0)!!, 0.0)
        assertNull(PriceBookCurrencyPolicy.convertAmount(100.0, "GBP", "USD", "EUR", 0.8))
        // A negative rate gives null, although the currencies match.
        assertNull(PriceBookCurrencyPolicy.convertAmount(100.0, "USD", "USD", "EUR", -1.0))
        assertFalse(PriceBookCurrencyPolicy.isSameCurrency("", "USD", "USD"))
    }
}
