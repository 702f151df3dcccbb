/*
 * Room entity for tax rules that bridges server JSON and the TaxRule type. fromJsonObject reads
 * the rule's fields into columns, stores the default flag as 1 or 0, and keeps the nested
 * tax_rules array as JSON text. toTaxRule reverses this, turning the flag back into a boolean and
 * the text back into a JSONArray, and toTaxRules converts a whole list and drops entries that
 * fail. Converters log exceptions and return null instead of throwing.
 */
package com.zoho.platform.fsm.data.model.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.analytics3.ZennonixTracker;

import com.example.dynamicfields.pojo.TaxRule;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

@Entity
public class TaxRules {

    @PrimaryKey
    @NotNull
    private String ruleId;

    private String ruleName;

    private String ruleType;

    private String transactionType;

    /**
     * Holds 1 for the default rule and 0 otherwise. getIsDefault unboxes it to int, so a null
     * value would throw there.
     */
    @NotNull
    private Integer isDefault;

    /**
     * The nested tax_rules array kept as JSON text; null when the source had no such array.
     */
    private String taxRules;

    public String updatedDateTime;


    /**
     * optString and optBoolean return empty strings and false for missing keys instead of
     * throwing, so an object without tax_rule_id still yields an entity, with an empty key.
     */
    @Nullable
    public static TaxRules fromJsonObject(@NotNull JSONObject jsonObject) {
        try {
            TaxRules taxRules = new TaxRules();
            String ruleId = jsonObject.optString("tax_rule_id");
            String ruleName = jsonObject.optString("tax_rule_name");
            String ruleType = jsonObject.optString("tax_rule_type");
            String transactionType = jsonObject.optString("transaction_type");
            boolean isDefault = jsonObject.optBoolean("is_default_tax_rule");
            taxRules.setRuleId(ruleId);
            taxRules.setRuleName(ruleName);
            taxRules.setRuleType(ruleType);
            taxRules.setTransactionType(transactionType);
            if (isDefault) {
                taxRules.setIsDefault(1);
            } else {
                taxRules.setIsDefault(0);
            }
            // optJSONArray returns null when the key is absent or is not an array, as in
            // "tax_rules":"x", and taxRules then stays null.
            if (jsonObject.optJSONArray("tax_rules") != null) {
                JSONArray array = jsonObject.getJSONArray("tax_rules");
                taxRules.setTaxRules(array.toString());
            }
            // Stamps the parse time in the default locale, including milliseconds.
            taxRules.setUpdatedDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date()));
            return taxRules;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }


    /**
     * The flag maps back to true only for 1. A null or empty taxRules leaves the TaxRule's rules
     * unset, and text that isn't a JSON array makes the parse throw, so null is returned.
     */
    public static TaxRule toTaxRule(@NotNull TaxRules dbTaxRules) {
        try {
            TaxRule taxRules = new TaxRule();
            taxRules.setRuleId(dbTaxRules.getRuleId());
            taxRules.setRuleName(dbTaxRules.getRuleName());
            taxRules.setRuleType(dbTaxRules.getRuleType());
            taxRules.setTransactionType(dbTaxRules.getTransactionType());
            taxRules.setDefault(dbTaxRules.getIsDefault() == 1 );

            if (dbTaxRules.getTaxRules() != null && !dbTaxRules.getTaxRules().isEmpty()) {
                JSONArray array = new JSONArray(dbTaxRules.getTaxRules());
                taxRules.setTaxRules(array);
            }
            return taxRules;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }

    /**
     * A null input gives an empty list, and rules whose conversion returns null are left out.
     */
    public static ArrayList<TaxRule> toTaxRules(ArrayList<TaxRules> dbTaxRules) {
        ArrayList<TaxRule> taxRules = new ArrayList<>();
        if (dbTaxRules != null) {
            for (int i=0; i<dbTaxRules.size(); i++) {
                TaxRule taxRule = TaxRules.toTaxRule(dbTaxRules.get(i));
                if (taxRule != null) {
                    taxRules.add(taxRule);
                }
            }
        }
        return taxRules;
    }


    @NonNull
    public String getRuleId() {
        return ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getRuleType() {
        return ruleType;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getTaxRules() {
        return taxRules;
    }

    public String getUpdatedDateTime() {
        return updatedDateTime;
    }

    public void setRuleId(@NonNull String ruleId) {
        this.ruleId = ruleId;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setTaxRules(String taxRules) {
        this.taxRules = taxRules;
    }

    public void setUpdatedDateTime(String updatedDateTime) {
        this.updatedDateTime = updatedDateTime;
    }
}
