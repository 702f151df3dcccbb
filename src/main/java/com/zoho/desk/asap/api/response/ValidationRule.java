package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A rule that checks a ticket field's value when the form is sent. */
public class ValidationRule {

    @SerializedName("fieldName")
    private String fieldName;

    @SerializedName("fieldConditions")
    private ArrayList<ValidationRuleFieldCondition> fieldConditions;

    public String getFieldName() {
        return fieldName;
    }

    public ArrayList<ValidationRuleFieldCondition> getFieldConditions() {
        return fieldConditions;
    }
}
