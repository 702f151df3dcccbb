/*
 * Decides whether a candidate price book can be kept, by comparing its currency with the base and
 * transaction currencies through PriceBookCurrencyPolicy. When the candidate lacks a currency, the
 * full record is loaded through MetadataLoader and a copy with Currency filled in is returned.
 * Result receives the accepted book, or null if the candidate is rejected.
 */
package com.zoho.platform.fsm.pricing;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConversionPriceBookValidator {

    public interface Result {
        void accept(JSONObject priceBook);
    }

    public interface MetadataLoader {
        void load(String priceBookId, Result result);
    }

    /**
     * Requires a non-null value. It trims the value and maps a literal "null" in any case to "",
     * which is what optString returns for a JSON null.
     */
    public static String normalizeCurrency(String currency) {
        String value = currency.trim();
        return "null".equalsIgnoreCase(value) ? "" : value;
    }

    /**
     * Tries "Currency" first and then "currency"; for example, {"Currency":" ","currency":"EUR"}
     * gives "EUR".
     */
    public static String extractCurrency(JSONObject priceBook) {
        if (priceBook == null) {
            return "";
        }
        String value = normalizeCurrency(priceBook.optString("Currency"));
        if (value.isEmpty()) {
            value = normalizeCurrency(priceBook.optString("currency"));
        }
        return value;
    }

    public static void validateCandidate(
            JSONObject candidate,
            String baseCurrency,
            String transactionCurrency,
            MetadataLoader metadataLoader,
            Result result) {

        // A candidate with no id, or only whitespace, is rejected before any currency check.
        if (candidate == null || candidate.optString("id").trim().isEmpty()) {
            result.accept(null);
            return;
        }

        String currency = extractCurrency(candidate);
        // A known currency is decided at once, with no metadata load.
        if (!currency.isEmpty()) {
            result.accept(PriceBookCurrencyPolicy.isSameCurrency(currency, baseCurrency, transactionCurrency)
                    ? candidate
                    : null);
            return;
        }

        // The copy made from toString leaves the caller's candidate unchanged; the caller receives
        // a new object that includes Currency.
        JSONObject originalCandidate = candidate;
        metadataLoader.load(candidate.optString("id"), loaded -> {
            String loadedCurrency = extractCurrency(loaded);
            // loaded may be null when the load fails, in which case extractCurrency gives "" and
            // the policy decides whether that matches.
            if (!PriceBookCurrencyPolicy.isSameCurrency(loadedCurrency, baseCurrency, transactionCurrency)) {
                result.accept(null);
                return;
            }
            try {
                JSONObject hydrated = new JSONObject(originalCandidate.toString());
                hydrated.put("Currency", loadedCurrency);
                result.accept(hydrated);
            } catch (JSONException ignored) {
                result.accept(null);
            }
        });
    }
}
