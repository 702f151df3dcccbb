/*
 * Tax data source: its getters return typed Tax and TaxRule lists or raw JSONArrays, and four
 * availability checks take an id and answer through a TaxAvailabilityCallback typed as Tax,
 * TaxRule or JSONObject. Nested types add a success-or-error use-case callback, actions on the
 * parent form, and organization-level settings.
 */
package com.example.dynamicfields.callbacks;

import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.pojo.TaxRule;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface TaxDetailsCallback {

    ArrayList<Tax> getTaxList();


    ArrayList<TaxRule> getTaxRules();

    TaxRule getDefaultTaxRule();

    Tax getDefaultTax();

    JSONArray getTaxExemptions();

    JSONArray getTaxAuthorities();

    JSONArray getTaxTreatmentValue();

    /**
     * The answer comes back through the callback rather than a return value, and the type
     * parameter fixes what kind of data arrives.
     */
    void isTaxAvailable(String taxID, TaxAvailabilityCallback<Tax> taxAvailabilityCallback);

    void isTaxRuleAvailable(String taxRuleID, TaxAvailabilityCallback<TaxRule> taxAvailabilityCallback);

    void isExemptionAvailable(String taxID, TaxAvailabilityCallback<JSONObject> taxAvailabilityCallback);

    void isAuthorityAvailable(String taxID, TaxAvailabilityCallback<JSONObject> taxAvailabilityCallback);

    /**
     * Generic two-outcome callback: a typed response on success, or a String message on error.
     */
    interface UseCaseCallback<Response> {
        void onSuccess(Response responseObj);

        void onError(String message);
    }

    interface ParentFieldFormActions {
        void addressValueSelected(JSONObject selectedRecord, JSONObject record, String addressFlag);

        /**
         * Only this getter declares JSONException, so its callers must handle that exception.
         */
        JSONObject getServiceAddress() throws JSONException;

        JSONObject getParentRecordData();

        String getVatTreatment();

    }

    interface OrgVariableCallback {

        JSONObject getBooksDefaultAddress();

        /**
         * The return type is a boxed Boolean, so callers can get null as well as true or false.
         */
        Boolean getIsTaxRuleEnabled();

    }


}
