package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** One condition of a validation rule: a field compared with the rule's values. */
public class ValidationRuleCondition {

    @SerializedName("fieldName")
    private String fieldName;

    @SerializedName("condition")
    private String condition;

    @SerializedName("value")
    private ArrayList<String> value;

    public String getFieldName() {
        return fieldName;
    }

    public String getCondition() {
        return condition;
    }

    public ArrayList<String> getValue() {
        return value;
    }
}
