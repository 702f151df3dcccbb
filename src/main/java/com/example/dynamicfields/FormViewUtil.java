package com.example.dynamicfields;

import android.view.View;

import org.json.JSONObject;

/** Helpers on the views of one field row of the form. */
public final class FormViewUtil {
    private FormViewUtil() {
    }

    /**
     * Marks each of the field's views that is present with the field's data type (under the
     * fsm_data_type key), so that code handed one of them can tell what kind of field it edits.
     */
    public static void tagFieldUi(View root, String fsmDataType, View inputContainer, View editText, View dropdown,
                                  View checkbox, View webView, View textView, View chipGroup, JSONObject fieldJson,
                                  View valueLayout, View containerLayout) {
        String dataType = fsmDataType != null ? fsmDataType : fieldJson.optString("fsm_data_type");
        for (View view : new View[]{root, inputContainer, editText, dropdown, checkbox, webView, textView, chipGroup, valueLayout, containerLayout}) {
            if (view != null) {
                view.setTag(R.id.fsm_data_type, dataType);
            }
        }
    }
}
