/*
 * Single-method callback that supplies the terms and conditions as a JSONObject.
 */
package com.example.dynamicfields.callbacks;

import org.json.JSONObject;

public interface TermsConditionsCallback {
    JSONObject getTermsAndConditions();
}
