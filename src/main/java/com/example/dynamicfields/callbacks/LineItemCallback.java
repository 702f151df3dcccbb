/*
 * Callback set for a line-item form: it looks up values by field key, reports quantity, lookup,
 * service and item changes, clears fields and hides loading.
 */
package com.example.dynamicfields.callbacks;

import org.json.JSONObject;

public interface LineItemCallback {

    String getTypeEngValue(String fieldKey);

    void onQuantityChanged();

    void onQuantitySourceChanged(String newValue);

    void clearLineItemField(String displayNamePicklist,String oldName);

    void serviceSelected(JSONObject params);

    /**
     * This default and onLineItemPricingInputsChanged do nothing, so implementers override them
     * only if they need to react.
     */
    default void lookupValueChanged(String newValue) {

    }


    void hideLoading();


    void itemSelected(String fieldAPIName);
    default void onLineItemPricingInputsChanged() {

    }


}
