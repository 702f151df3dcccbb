/*
 * Single-method callback that receives a field's JSON definition so its duration can be shown.
 */
package com.example.dynamicfields.callbacks;

import org.json.JSONObject;

public interface FormCallback {

    void showDuration(JSONObject field);

}
