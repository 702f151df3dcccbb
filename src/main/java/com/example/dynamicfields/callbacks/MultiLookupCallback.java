/*
 * Single-method callback that opens a multi-value lookup search; every argument is @NotNull, the
 * current selection arrives as a String, and forEdit and the owning FieldsForm are passed with it.
 */
package com.example.dynamicfields.callbacks;

import com.example.dynamicfields.FieldsForm;

import org.jetbrains.annotations.NotNull;

import org.json.JSONObject;

public interface MultiLookupCallback {

    void openMultiLookupSearchNew(@NotNull JSONObject field,
                                  @NotNull JSONObject defaultFilter,
                                  @NotNull String initialSelectedData,
                                  boolean forEdit,
                                  @NotNull FieldsForm fieldsForm);

}
