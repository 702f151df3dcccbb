package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

/** One condition of a validation rule: a field compared with a value. */
public class ValidationRuleCondition {

    @SerializedName("fieldName")
    private String fieldName;

    @SerializedName("condition")
    private String condition;

    @SerializedName("value")
    private String value;

    public String getFieldName() {
        return fieldName;
    }

    public String getCondition() {
        return condition;
    }

    public String getValue() {
        return value;
    }
}
