/*
 * Callback pair: one reports a chosen address id with its parent record and a boxed delivery flag,
 * the other answers a boolean query per territory id.
 */
package com.example.dynamicfields.callbacks;

import org.json.JSONObject;

public interface AddressCallback {


    void addressSelected(Boolean isForDeliveryAddress, String addressId, JSONObject parentRecord);

    boolean isTerritoryActive(String territoryId);



}
