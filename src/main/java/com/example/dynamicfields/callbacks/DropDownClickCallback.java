/*
 * Two callback shapes with identical parameters: a field's JSON definition, the TextView that
 * shows its value, and an insertion-ordered map of string option pairs.
 */
package com.example.dynamicfields.callbacks;

import android.widget.TextView;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public interface DropDownClickCallback {

    void pickListClicked(JSONObject field,
                         TextView displayField,
                         LinkedHashMap<String, String> optionsMap);

    /**
     * A separate nested type, so a class can take the radio-choice path apart from pickListClicked
     * even though the signature matches.
     */
    interface RadioChoiceClickCallback
    {
        void fieldClicked(JSONObject field,
                          TextView displayField,
                          LinkedHashMap<String, String> optionsMap);
    }



}
