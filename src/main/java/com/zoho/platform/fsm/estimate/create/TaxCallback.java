/*
 * Answers the tax form's queries from the shared line item helper and estimate state on
 * NewEstimateActivity. Getters return the current LiveData values of taxes, rules, authorities and
 * exemptions, so each call sees whatever was last loaded, or null if nothing was. Availability
 * checks search those same cached lists: authorities and exemptions through TaxViewModel, and
 * taxes and tax rules through the helper's find-or-fetch methods. Each check delivers its answer
 * to the given callback rather than returning it.
 */
package com.zoho.platform.fsm.estimate.create;

import com.example.dynamicfields.callbacks.TaxAvailabilityCallback;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.pojo.TaxRule;

import address.fetch.TaxViewModel;

import app.billing.LineItemTaxUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TaxDetailsCallback implementation that reads the tax data held by NewEstimateActivity's line item helper.
 */
public class TaxCallback implements TaxDetailsCallback {
    public final NewEstimateActivity activity;

    public TaxCallback(NewEstimateActivity activity) {
        this.activity = activity;
    }

    @Override
    public Tax getDefaultTax() {
        // Tax.getDefaultTax picks the default from the current tax list, the same list getTaxList
        // returns.
        return Tax.getDefaultTax(NewEstimateActivity.getLineItemHelper().getTaxes().getValue());
    }

    @Override
    public TaxRule getDefaultTaxRule() {
        return null;
    }

    @Override
    public JSONArray getTaxAuthorities() {
        return NewEstimateActivity.getLineItemHelper().getTaxAuthorities().getValue();
    }

    @Override
    public JSONArray getTaxExemptions() {
        return NewEstimateActivity.getLineItemHelper().getTaxExemptions().getValue();
    }

    @Override
    public ArrayList<Tax> getTaxList() {
        return NewEstimateActivity.getLineItemHelper().getTaxes().getValue();
    }

    @Override
    public ArrayList<TaxRule> getTaxRules() {
        return NewEstimateActivity.getLineItemHelper().getTaxRules().getValue();
    }

    @Override
    public JSONArray getTaxTreatmentValue() {
        // Tax treatment is read from the estimate data through LineItemTaxUtil with the "Config"
        // argument.
        return LineItemTaxUtil.getTaxTreatmentValue(
            NewEstimateActivity.getEstimateState().getEstimateData(), "Config");
    }

    @Override
    public void isAuthorityAvailable(String authorityId, TaxAvailabilityCallback<JSONObject> taxAvailabilityCallback) {
        TaxViewModel.findTaxAuthority(NewEstimateActivity.getLineItemHelper().getTaxAuthorities().getValue(),
                authorityId, taxAvailabilityCallback);
    }

    @Override
    public void isExemptionAvailable(String exemptionId, TaxAvailabilityCallback<JSONObject> taxAvailabilityCallback) {
        TaxViewModel.findTaxExemption(NewEstimateActivity.getLineItemHelper().getTaxExemptions().getValue(),
                exemptionId, taxAvailabilityCallback);
    }

    @Override
    public void isTaxAvailable(String taxId, TaxAvailabilityCallback<Tax> taxAvailabilityCallback) {
        // The cached tax list is passed alongside the id, and the result comes back through the
        // callback, not as a return value.
        NewEstimateActivity.getLineItemHelper().findTaxOrFetch(
                NewEstimateActivity.getLineItemHelper().getTaxes().getValue(), taxId, taxAvailabilityCallback);
    }

    @Override
    public void isTaxRuleAvailable(String taxRuleId, TaxAvailabilityCallback<TaxRule> taxAvailabilityCallback) {
        NewEstimateActivity.getLineItemHelper().findTaxRuleOrFetch(
                NewEstimateActivity.getLineItemHelper().getTaxRules().getValue(), taxRuleId, taxAvailabilityCallback);
    }
}
