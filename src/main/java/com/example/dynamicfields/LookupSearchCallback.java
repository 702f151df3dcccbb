/*
 * Callback contract for lookup searches: results arrive through loadLookupData, with further hooks
 * for currency, default tax, line-item tax and treatment labels.
 */
package com.example.dynamicfields;

import org.json.JSONObject;

public interface LookupSearchCallback {

    void loadLookupData(JSONObject resultJSON, String moduleName, String searchValue, JSONObject pagination, JSONObject lookupField, String msg, String moduleName2, JSONObject params);

    void updateCurrency(String moduleName, String currencyId);

    String getTreatmentLabel(Boolean isLookup, String tid);

    void setDefaultTax(String defaultTaxId);

    void updateLineItemTax();
}
