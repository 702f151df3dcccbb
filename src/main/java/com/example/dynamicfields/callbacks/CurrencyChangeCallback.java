/*
 * Single-method callback that hands a JSON parameter object to its implementer when the currency
 * is updated.
 */
package com.example.dynamicfields.callbacks;

import org.json.JSONObject;

public interface CurrencyChangeCallback {
    void updateCurrency(JSONObject params);
}
