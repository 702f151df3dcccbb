/*
 * Click callback that receives the selected item's JSON together with a TextView.
 */
package com.example.dynamicfields.callbacks;

import android.widget.TextView;

import org.json.JSONObject;

public interface WarehouseClickCallback {

    void fieldClicked(JSONObject selectedItem, TextView textView);


}
