package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** When a validation rule applies: its conditions, the pattern that joins their results, and its action. */
public class ValidationRuleFieldCondition {

    @SerializedName("conditions")
    private ArrayList<ValidationRuleCondition> conditions;

    @SerializedName("pattern")
    private String pattern;

    @SerializedName("actions")
    private ValidationRuleAction actions;

    public ArrayList<ValidationRuleCondition> getConditions() {
        return conditions;
    }

    public String getPattern() {
        return pattern;
    }

    public ValidationRuleAction getActions() {
        return actions;
    }
}
