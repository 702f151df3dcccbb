package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

/** What a failed validation rule shows: its alert. */
public class ValidationRuleAction {

    @SerializedName("alert")
    private String alert;

    public String getAlert() {
        return alert;
    }
}
