/*
 * Adapts the picker dialog's callbacks to the single EditText given at construction. A selected
 * date string becomes its text, clearing sets null text, and dismissal changes nothing. The string
 * arrives already formatted with the dialog's outputDateFormat.
 */
package com.example.dynamicfields;

import android.widget.EditText;

public class DateTimePickerCallback implements DateTimePickerDialogFragment.DateTimePickerDialogInterface {

    public static final String INPUT_TYPE_TEXT_INPUT_TEXT_EDIT = "INPUT_TYPE_TEXT_INPUT_TEXT_EDIT";
    public static final String INPUT_TYPE_EDIT_TEXT = "INPUT_TYPE_EDIT_TEXT";

    private String inputType;

    @Override
    public void OnDateSelected(String selectedDate) {
        editText.setText(selectedDate);
    }

    @Override
    public void OnDateCleared() {
        editText.setText(null);
    }

    @Override
    public void onDialogDismissed() {

    }

    private final EditText editText;

    public DateTimePickerCallback(EditText editText) {

        this.editText = editText;
    }
}
