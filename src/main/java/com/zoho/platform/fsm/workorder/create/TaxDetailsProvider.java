/*
 * Answers the dynamic-field form's tax questions from NewWoActivity's tax view model. The list
 * getters return the current LiveData values, so they show whatever has been loaded so far.
 * Availability checks pass a reference id and the callback on to TaxViewModel lookups. Tax
 * treatment values are read from the work order record's "Config" entry.
 */
package com.zoho.platform.fsm.workorder.create;

import com.example.dynamicfields.callbacks.TaxAvailabilityCallback;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.pojo.TaxRule;

import app.billing.LineItemTaxUtil;

import address.fetch.TaxViewModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaxDetailsProvider implements TaxDetailsCallback {
    public final NewWoActivity activity;

    public TaxDetailsProvider(final NewWoActivity activity) {

        this.activity = activity;

    }
    @Override
    public Tax getDefaultTax() {
        // The default is chosen by Tax.getDefaultTax from the tax list loaded so far.
        return Tax.getDefaultTax(NewWoActivity.getTaxViewModel(activity).getTaxes().getValue());
    }

    @Override
    public JSONArray getTaxAuthorities() {
        return NewWoActivity.getTaxViewModel(activity).getTaxAuthorities().getValue();
    }

    @Override
    public JSONArray getTaxExemptions() {
        return NewWoActivity.getTaxViewModel(activity).getTaxExemptions().getValue();
    }

    @Override
    public ArrayList<TaxRule> getTaxRules() {
        // Returns null, although isTaxRuleAvailable still searches the view model's rules.
        return null;
    }

    @Override
    public ArrayList<Tax> getTaxList() {
        return NewWoActivity.getTaxViewModel(activity).getTaxes().getValue();
    }

    @Override
    public void isAuthorityAvailable(final String referenceId, final TaxAvailabilityCallback<JSONObject> taxAvailabilityCallback) {
        // Authorities and exemptions are searched by static TaxViewModel helpers in the lists
        // already loaded.
        TaxViewModel.findTaxAuthority(NewWoActivity.getTaxViewModel(activity).getTaxAuthorities().getValue(), referenceId, taxAvailabilityCallback);
    }

    @Override
    public void isExemptionAvailable(final String referenceId, final TaxAvailabilityCallback<JSONObject> taxAvailabilityCallback) {
        TaxViewModel.findTaxExemption(NewWoActivity.getTaxViewModel(activity).getTaxExemptions().getValue(), referenceId, taxAvailabilityCallback);
    }

    @Override
    public void isTaxAvailable(final String referenceId, final TaxAvailabilityCallback<Tax> taxAvailabilityCallback) {
        // Taxes and tax rules go through instance methods of the view model, which get the current
        // list, the id and the callback.
        NewWoActivity.getTaxViewModel(activity).findTaxOrFetch(NewWoActivity.getTaxViewModel(activity).getTaxes().getValue(), referenceId, taxAvailabilityCallback);
    }

    @Override
    public void isTaxRuleAvailable(final String referenceId, final TaxAvailabilityCallback<TaxRule> taxAvailabilityCallback) {
        NewWoActivity.getTaxViewModel(activity).findTaxRuleOrFetch(NewWoActivity.getTaxViewModel(activity).getTaxRules().getValue(), referenceId, taxAvailabilityCallback);
    }

    @Override
    public TaxRule getDefaultTaxRule() {
        // Returns null, so the form gets no default tax rule from this provider.
        return null;
    }

    @Override
    public JSONArray getTaxTreatmentValue() {

        // Built from the work order record's "Config" entry each time it is called.
        return LineItemTaxUtil.getTaxTreatmentValue(NewWoActivity.getViewModel(activity).getWoRecord(), "Config");

    }


}
