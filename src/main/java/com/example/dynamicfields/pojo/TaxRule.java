/*
 * Holds one tax rule's id, name, type, transaction type, default flag and nested rules array, with
 * static helpers that scan a list of rules in order. getDefaultTaxRule and getTaxRuleNameById log
 * exceptions through ErrorResponse and fall back to null or an empty string. getUpdatedList adds a
 * rule only when its id is not already in the list.
 */
package com.example.dynamicfields.pojo;

import com.example.dynamicfields.ErrorResponse;

import java.util.ArrayList;

import org.json.JSONArray;

public class TaxRule {
    private String ruleId = "";
    private String ruleName = "";
    private String ruleType = "";
    private String transactionType = "";
    private boolean isDefault = false;
    /**
     * Starts as an empty array, so getTaxRules returns a usable array until setTaxRules replaces
     * it.
     */
    private JSONArray taxRules = new JSONArray();

    /**
     * The first rule flagged default wins; a null or empty list or no flagged rule gives null.
     */
    public static TaxRule getDefaultTaxRule(ArrayList<TaxRule> arrayList) {
        try {
            if (arrayList != null && !arrayList.isEmpty()) {
                for (int i = 0; i < arrayList.size(); i++) {
                    TaxRule taxRule = arrayList.get(i);
                    if (taxRule.isDefault()) {
                        return taxRule;
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }

        return null;
    }

    /**
     * Matches ids ignoring case, so "R1" finds a rule stored as "r1", whereas getUpdatedList
     * compares ids exactly and treats those two as different rules; "" when nothing matches.
     */
    public static String getTaxRuleNameById(ArrayList<TaxRule> taxRuleArrayList, String id) {
        try {
            if (taxRuleArrayList != null) {
                for (int i = 0; i < taxRuleArrayList.size(); i++) {
                    TaxRule taxRule = taxRuleArrayList.get(i);
                    if (taxRule.getRuleId().equalsIgnoreCase(id)) {
                        return taxRule.getRuleName();
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return "";
    }

    /**
     * Returns true after appending a rule with a new id, false when an equal id is already
     * present.
     */
    public static boolean getUpdatedList(ArrayList<TaxRule> dataList, TaxRule data) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        for (TaxRule value : dataList) {
            if (value.getRuleId().equals(data.getRuleId())) {
                return false;
            }
        }
        dataList.add(data);
        return true;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public JSONArray getTaxRules() {
        return taxRules;
    }

    public void setTaxRules(JSONArray taxRules) {
        this.taxRules = taxRules;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }
}
