package com.example.dynamicfields;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.dynamicfields.callbacks.LocationCallback;
import com.example.dynamicfields.callbacks.LocationSelectionCallback;
import com.example.dynamicfields.databinding.FieldLayBinding;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.utils.FormUtil;
import com.example.dynamicfields.utils.Formatter;

import androidx.annotation.NonNull;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A form view that builds field rows from JSON field definitions and writes edits into the view
 * model's record data.
 */
public class FieldsForm extends RelativeLayout implements DordaToUiCallback {
    public LinearLayout fieldsLayout;
    private final FormViewModel viewModel;
    private FragmentActivity activity;
    private boolean edit;
    @NonNull
    private final LinkedHashMap<String, DurationCallback> durationCallbackLinkedHashMap = new LinkedHashMap<>();

    private void setValueListener(EditText value, String apiName, JSONObject fieldJson1) {
        value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String dateTimeStringJSON = "";
                String newValue = s.toString();

                try {
                    // The field definition is looked up again by its fsm_field_api_name on each
                    // change rather than read from fieldJson1.
                    JSONObject fieldJson = getFieldJson(fieldJson1.optString("fsm_field_api_name"));
                    String dataType = fieldJson.getString("fsm_data_type");

                    if (dataType.equalsIgnoreCase("date")) {
                        // The text is parsed with the field's display format and then formatted
                        // back. The record receives the date string from getDateString, not the
                        // displayed text.
                        dateTimeStringJSON = FormUtil.getDateFormat(fieldJson, true, getContext());
                        Date date = Formatter.parseDateLocale(dateTimeStringJSON, newValue, getContext());
                        newValue = Formatter.formatDate(dateTimeStringJSON, date, getContext());
                        setParentFieldValueStatic(FieldsForm.this, apiName, Formatter.getDateString(date, getContext()), fieldJson);

                        // These module and field pairs refresh the displayed duration from the
                        // current record data, and only when a form callback is set.
                        if (getModule2(FieldsForm.this).equals("Time_Off") && apiName.equalsIgnoreCase("End_Date_Time") && getFormCallback(FieldsForm.this) != null) {
                            getFormCallback(FieldsForm.this).showDuration(getViewModel(FieldsForm.this).getRecordData());
                        }
                        if (apiName.equalsIgnoreCase("Scheduled_Start_Date") && getFormCallback(FieldsForm.this) != null) {
                            getFormCallback(FieldsForm.this).showDuration(getRecordData());
                        }
                    } else if (dataType.equalsIgnoreCase("datetime")) {
                        dateTimeStringJSON = FormUtil.getDateFormat(fieldJson, false, getContext());
                        Date date = Formatter.parseDateLocale(dateTimeStringJSON, newValue, getContext());
                        newValue = Formatter.formatDate(dateTimeStringJSON, date, getContext());
                        setParentFieldValueStatic(FieldsForm.this, apiName, Formatter.getDateTimeString(date, getContext()), fieldJson);

                        if(isSaCallback() && apiName.equalsIgnoreCase("Scheduled_End_Date_Time")){
                            if (getFormCallback(FieldsForm.this) != null) {
                                getFormCallback(FieldsForm.this).showDuration(getViewModel(FieldsForm.this).getRecordData());
                            }
                        }

                        if (getModule2(FieldsForm.this).equals("Time_Off") && apiName.equalsIgnoreCase("End_Date_Time") && getFormCallback(FieldsForm.this) != null) {
                            getFormCallback(FieldsForm.this).showDuration(getViewModel(FieldsForm.this).getRecordData());
                        }
                        if (getModule2(FieldsForm.this).equals("Trips") && apiName.equalsIgnoreCase("End_Time") && getFormCallback(FieldsForm.this) != null) {
                            getFormCallback(FieldsForm.this).showDuration(getViewModel(FieldsForm.this).getRecordData());
                        }

                        if (getModule2(FieldsForm.this).equals("Attendance_Logs") && apiName.equalsIgnoreCase("Check_Out_Time") && getFormCallback(FieldsForm.this) != null) {
                            getFormCallback(FieldsForm.this).showDuration(getViewModel(FieldsForm.this).getRecordData());
                        }

                    } else if (dataType.equalsIgnoreCase("termsandconditions")) {
                        JSONObject oldRecordData = getViewModel(FieldsForm.this).getRecordData();
                        // A terms value is written only when the record already holds an entry
                        // under apiName. With no entry, the typed text is not stored at all.
                        if (oldRecordData != null && oldRecordData.length() > 0 && oldRecordData.has(apiName)) {
                            JSONObject termsData = oldRecordData.optJSONObject(apiName);
                            if (termsData != null) {
                                String lastSyncedValue = Formatter.getJsonString(termsData, "value", "");

                                // If the text matches the last synced value, ignoring case, the
                                // original object is put back with all its keys. Otherwise it is
                                // replaced by an object holding only "value".
                                if (lastSyncedValue.equalsIgnoreCase(newValue)) {
                                    getViewModel(FieldsForm.this).getRecordData().put(apiName, termsData);
                                } else {
                                    JSONObject termsConditionOb = new JSONObject();
                                    termsConditionOb.put("value", newValue);
                                    getViewModel(FieldsForm.this).getRecordData().put(apiName, termsConditionOb);
                                }
                            } else {
                                JSONObject termsConditionOb = new JSONObject();
                                termsConditionOb.put("value", newValue);
                                getViewModel(FieldsForm.this).getRecordData().put(apiName, termsConditionOb);
                            }
                        }
                    } else {
                        // A partly typed number counts as empty and is stored as 0. This covers
                        // "", "null", anything ending in "-" (such as "-" or "12-"), "." and "-.",
                        // and it keeps Float.valueOf from throwing on those. Other unparseable
                        // text such as "1-2" still throws, and the catch below then skips all
                        // later steps for this change.
                        boolean isEmpty = newValue.isEmpty() || newValue.equalsIgnoreCase("null") || newValue.endsWith("-") ||
                                newValue.equals(".") || newValue.equals("-.");

                        if (dataType.equalsIgnoreCase("currency") || dataType.equalsIgnoreCase("exchangecurrency")) {
                            // The allowed characters are rebuilt from the current text on every
                            // change. The argument is true only while no "." has been typed, and
                            // "-" stays allowed only until one is present, so at most one minus
                            // can be entered.
                            Boolean defaultNumberFormat = newValue.contains(".");
                            String keyListener = FormUtil.getAllowedNumberFormat(!defaultNumberFormat);
                            if (!newValue.contains("-")) {
                                keyListener += "-";
                            }
                            value.setKeyListener(DigitsKeyListener.getInstance(keyListener));
                            setParentFieldValueWithFlag(FieldsForm.this, apiName, Float.valueOf(isEmpty ? "0" : newValue), fieldJson, true);
                        } else if (dataType.equalsIgnoreCase("unit")) {
                            Boolean defaultNumberFormat = newValue.contains(".");
                            String keyListener = FormUtil.getAllowedNumberFormat(!defaultNumberFormat);
                            value.setKeyListener(DigitsKeyListener.getInstance(keyListener));
                            setParentFieldValueWithFlag(FieldsForm.this, apiName, isEmpty ? Float.valueOf("0") : Float.valueOf(newValue), fieldJson, true);
                            // The line-item callback is told of the quantity change after the new
                            // value has been stored.
                            if (getLineitemCallback(FieldsForm.this) != null) {
                                getLineitemCallback(FieldsForm.this).onQuantityChanged();
                            }
                        } else if (dataType.equalsIgnoreCase("double")) {
                            // Digits always stay allowed, while "." and "-" are each offered only
                            // while absent. For example, "3.5" leaves "0123456789-" and "-3"
                            // leaves "0123456789.".
                            String keyListener = "0123456789";
                            if (!newValue.contains(".")) {
                                keyListener += ".";
                            }
                            if (!newValue.contains("-")) {
                                keyListener += "-";
                            }
                            value.setKeyListener(DigitsKeyListener.getInstance(keyListener));
                            setParentFieldValueWithFlag(FieldsForm.this, apiName, isEmpty ? "0" : newValue, fieldJson, true);
                        } else if (dataType.equalsIgnoreCase("discount")) {
                            Boolean defaultNumberFormat = newValue.contains(".");
                            String keyListener = FormUtil.getAllowedNumberFormat(!defaultNumberFormat);
                            value.setKeyListener(DigitsKeyListener.getInstance(keyListener));
                            setParentFieldValueWithFlag(FieldsForm.this, apiName, isEmpty ? Float.valueOf("0") : Float.valueOf(newValue), fieldJson, true);

                        } else if (fieldJson.optInt("ui_type") != 249) {
                            setParentFieldValueWithFlag(FieldsForm.this, apiName, newValue, fieldJson, true);
                        }
                    }

                    // The prefix before the first "___" in the api name selects the layout, so
                    // "Service_Reports___x" gives "Service_Reports" and notifies the value-change
                    // callback. Any exception earlier in this method skips this step and
                    // everything after it.
                    String layoutType = fieldJson.getString("fsm_field_api_name").split("___")[0];
                    if (layoutType.equalsIgnoreCase("Service_Reports") && getValueChangeCallback(FieldsForm.this) != null) {
                        getValueChangeCallback(FieldsForm.this).valueChanged();
                    }

                    if (fieldJson.has("fsm_on_select") && !fieldJson.getString("fsm_on_select").equalsIgnoreCase("")
                            && !fieldJson.getString("fsm_on_select").equalsIgnoreCase("null")) {
                        JSONObject onSeekUp = fieldJson.getJSONObject("fsm_on_select");
                        String mapKey = "";
                        Object object = null;
                        // Only the "*" entry of fsm_on_select is handled. Without it, object stays
                        // null and no action runs.
                        if (onSeekUp.has("*")) {
                            mapKey = "*";
                            object = onSeekUp.get("*");
                        }

                        if (object instanceof JSONObject) {
                            JSONObject currentMap = onSeekUp.getJSONObject(mapKey);
                            Iterator<String> iterator1 = currentMap.keys();
                            while (iterator1.hasNext()) {
                                String childKey = iterator1.next();
                                JSONObject layRule = currentMap.getJSONObject(childKey);
                                // "action" may be a single string or an array. Each action runs in
                                // order with the same child key, and newValue is the reformatted
                                // date when the field is a date or datetime.
                                if (layRule.get("action") instanceof JSONArray) {
                                    JSONArray actions = layRule.getJSONArray("action");
                                    for (int i = 0; i < actions.length(); i++) {
                                        String action = actions.getString(i);
                                        invokeExecuteOnSelectAction(FieldsForm.this, action, childKey, dataType, dateTimeStringJSON, newValue, layRule, fieldJson);
                                    }
                                } else {
                                    String action = layRule.getString("action");
                                    invokeExecuteOnSelectAction(FieldsForm.this, action, childKey, dataType, dateTimeStringJSON, newValue, layRule, fieldJson);
                                }
                            }
                        }
                    }

                    // To Manage Due Date When This Two Fields Are Touched
                    if (dataType.equals("date")) {
                        String apiNameArray = fieldJson.getString("fsm_field_api_name");
                        if (apiNameArray.equals("Invoice___date")) {
                            FieldsForm.applyDueDate(FieldsForm.this);
                        } else if (apiNameArray.equals("Invoice___due_date")) {
                            LinearLayout relativeLayout = (LinearLayout) fieldsLayout.findViewWithTag("fields");
                            View dueDateView = relativeLayout.findViewWithTag("Invoice___due_date");
                            if (dueDateView instanceof LinearLayout) {
                                LinearLayout linearLayout = (LinearLayout) dueDateView;
                                RelativeLayout relativeLayout1 = (RelativeLayout) linearLayout.getChildAt(1);
                                // When the due-date row's second child is tagged "no_change", this
                                // change leaves payment terms alone. This relies on child 1 of the
                                // row being a RelativeLayout.
                                if (relativeLayout1.getTag().equals("no_change")) {
                                    return;
                                }
                            }

                            Map<String, String> valueItem = new LinkedHashMap<>();
                            JSONObject fieldJson1 = getFieldJson("Invoice___payment_terms");

                            if (fieldJson1.has("pick_list_values")) {
                                JSONArray valuesJsonArray = fieldJson1.getJSONArray("pick_list_values");
                                for (int i = 0; i < valuesJsonArray.length(); i++) {
                                    JSONObject pickListValue = valuesJsonArray.getJSONObject(i);
                                    // Keys are labels and values are term codes, so a repeated
                                    // label keeps only its last entry.
                                    valueItem.put((String) pickListValue.get("payment_terms_label"), pickListValue.getString("payment_terms"));
                                }
                            }

                            // Payment terms switch to the "Custom" entry only when some term has
                            // the code "-1" and the record's date and due_date differ, ignoring
                            // case.
                            if ((valueItem.containsValue("-1")) && !(getViewModel(FieldsForm.this).getRecordData().optString("date")
                                    .equalsIgnoreCase(getViewModel(FieldsForm.this).getRecordData().optString("due_date")))) {
                                setValueForText("Invoice___payment_terms", "Custom");

                                checkParentAndSetValue("Invoice___payment_terms", valueItem.get("Custom"), fieldJson, false);
                            }
                        }
                    }

                } catch (Exception e) {
                    ErrorResponse.printErrorResponse(e);
                }
            }
        });
    }

    /**
     * Receives a duration amount as text plus a label that selects the hour or minute wording.
     */
    public interface DurationCallback {
        void setDuration(String date, String labelName);
    }

    private void setupFsmDuration(JSONObject fieldJson, String apiName, TextView textView, boolean isMultiLineText) {
        // Any label other than FormConstants.HR is shown as minutes. Disabled views get a smaller
        // text size that the enabled branch never restores, plus separate strings for multi-line
        // layout.
        DurationCallback dateFloatingLabelTextView = (date, labelName) -> {
            if (labelName.equalsIgnoreCase(FormConstants.HR)) {
                if (textView.isEnabled()) {
                    textView.setText(getContext().getString(R.string.duration_hour, date));
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._8ssp));
                    if (isMultiLineText) {
                        textView.setText(getContext().getString(R.string.duration_hour_disabled_multiline, date));
                    } else {
                        textView.setText(getContext().getString(R.string.duration_hour_disabled, date));
                    }
                }
            } else {
                if (textView.isEnabled()) {
                    textView.setText(getContext().getString(R.string.duration_min, date));
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._8ssp));
                    if (isMultiLineText) {
                        textView.setText(getContext().getString(R.string.duration_min_disabled_multiLine, date));
                    } else {
                        textView.setText(getContext().getString(R.string.duration_min_disabled, date));
                    }
                }
            }
        };
        // A later registration for the same apiName replaces the earlier callback. The callback is
        // registered before verifyDuration runs.
        durationCallbackLinkedHashMap.put(apiName, dateFloatingLabelTextView);
        verifyDuration(fieldJson, apiName);
    }

    private void setupLocationField(JSONObject fieldJson, FieldLayBinding binding, String apiName) {
        try {
            binding.locationLay.setVisibility(VISIBLE);

            String locationValue = FormUtil.getStringWriteFieldValue(
                    viewModel.getRecordData(),
                    fieldJson,
                    getContext(),
                    getCurrencySymbol(),
                    "");

            LocationCallback callback = getLocationCallback();

            JSONObject latField = null;
            JSONObject longField = null;
            String latField1 = "";
            String latField2 = "";
            JSONArray childFields = fieldJson.optJSONArray("child_fields");
            if (childFields != null) {
                for (int i = 0; i < childFields.length(); i++) {
                    JSONObject childField = childFields.optJSONObject(i);
                    if (childField == null) continue;

                    String apiNameChild = childField.optString("api_name", "");
                    JSONObject viewType = childField.optJSONObject("view_type");
                    String label = childField.optString("display_label", apiNameChild);

                    boolean isEditable = false;
                    boolean isReadOnly = false;
                    if (viewType != null) {
                        // Visibility comes from view_type and enablement from fsm_read_only, each
                        // read by the "edit" or "create" key according to the form mode. A missing
                        // object means hidden and enabled.
                        isEditable = edit ? viewType.optBoolean("edit", false) : viewType.optBoolean("create", false);
                    }
                    JSONObject fsmReadOnlyObj = childField.optJSONObject("fsm_read_only");
                    if (fsmReadOnlyObj != null) {
                        isReadOnly = edit ? fsmReadOnlyObj.optBoolean("edit", false) : fsmReadOnlyObj.optBoolean("create", false);
                    }

                    // Child fields are matched by substring, so if several names contain
                    // "Latitude" or "Longitude", the last one wins.
                    if (apiNameChild.contains("Latitude")) {
                        latField = childField;
                        latField1 = apiNameChild;
                        binding.lat.setVisibility(isEditable ? VISIBLE : GONE);
                        binding.lat.setEnabled(!isReadOnly);
                        if (isReadOnly) {
                            setDisabledColor(binding.lat);
                        } else {
                            setEnabledColor(binding.lat);
                        }
                        binding.lat.setHint(label);
                    } else if (apiNameChild.contains("Longitude")) {
                        longField = childField;
                        latField2 = apiNameChild;
                        binding.lng.setVisibility(isEditable ? VISIBLE : GONE);
                        binding.lng.setEnabled(!isReadOnly);
                        if (isReadOnly) {
                            setDisabledColor(binding.lng);
                        } else {
                            setEnabledColor(binding.lng);
                        }
                        binding.lng.setHint(label);
                    }
                }
            }

            String latValue = "";
            String lngValue = "";
            try {
                // If the stored location is not a JSON object, both coordinates start empty. A
                // literal "null" is also shown as empty.
                JSONObject parsed = new JSONObject(locationValue);
                if (latField != null) {
                    latValue = parsed.optString(latField.optString("api_name", ""), "");
                    if (latValue.equalsIgnoreCase("null")) latValue = "";
                }
                if (longField != null) {
                    lngValue = parsed.optString(longField.optString("api_name", ""), "");
                    if (lngValue.equalsIgnoreCase("null")) lngValue = "";
                }
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
            binding.lat.setText(latValue);
            binding.lng.setText(lngValue);

            final String latApiNameFinal = latField1;
            final String lngApiNameFinal = latField2;

            TextWatcher latLngWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Both coordinates are written together on every keystroke, trimmed and
                        // keyed by the child fields' api names.
                        String latVal = binding.lat.getText() != null ? binding.lat.getText().toString().trim() : "";
                        String lngVal = binding.lng.getText() != null ? binding.lng.getText().toString().trim() : "";
                        JSONObject latLng = new JSONObject();
                        latLng.put(latApiNameFinal, latVal);
                        latLng.put(lngApiNameFinal, lngVal);

                        getViewModel(FieldsForm.this).getRecordData().put(apiName, latLng);

                        // The same record object, already changed in place, is handed back to
                        // setRecordData.
                        getViewModel(FieldsForm.this).setRecordData(getViewModel(FieldsForm.this).getRecordData());
                    } catch (Exception e) {
                        ErrorResponse.printErrorResponse(e);
                    }
                }
            };

            // The watchers are attached only after the initial setText calls, so filling in the
            // stored values does not write back into the record.
            binding.lat.addTextChangedListener(latLngWatcher);
            binding.lng.addTextChangedListener(latLngWatcher);

            // Current Location button logic
            binding.currentLocationIcon.setOnClickListener(v -> {
                if (callback != null) {
                    String[] currentLocation = callback.getCurrentLocation();
                    if (currentLocation[0] != null && currentLocation[1] != null) {
                        // Update text fields programmatically
                        binding.lat.setText(currentLocation[0]);
                        binding.lng.setText(currentLocation[1]);

                        try {
                            JSONObject latLng = new JSONObject();
                            latLng.put(latApiNameFinal, currentLocation[0]);
                            latLng.put(lngApiNameFinal, currentLocation[1]);
                            viewModel.getRecordData().put(apiName, latLng);
                        } catch (Exception e) {
                            ErrorResponse.printErrorResponse(e);
                        }
                    }
                }
            });

            // Map Location button logic
            binding.mapLocationIcon.setOnClickListener(v -> {
                if (callback != null) {
                    String latVal = binding.lat.getText() != null ? binding.lat.getText().toString().trim() : "";
                    String lngVal = binding.lng.getText() != null ? binding.lng.getText().toString().trim() : "";
                    callback.openMapLocation(latVal, lngVal, apiName, new LocationSelectionCallback() {
                        @Override
                        public void onLocationSelected(String lat, String lng) {
                            binding.lat.setText(lat);
                            binding.lng.setText(lng);
                            try {
                                JSONObject latLng = new JSONObject();

                                // A null coordinate from the map picker is stored as "".
                                latLng.put(latApiNameFinal, lat != null ? lat : "");
                                latLng.put(lngApiNameFinal, lng != null ? lng : "");

                                viewModel.getRecordData().put(apiName, latLng);
                            } catch (Exception e) {
                                ErrorResponse.printErrorResponse(e);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }


    private boolean shouldSkipUnitPriceToListPrice(String apiNameProperty, String apiName) {
        try {
            // This returns true only when apiName is "Unit_Price" (any case), apiNameProperty
            // contains "List_Price" (case-sensitive), and the record's price book has a non-empty
            // id. Any failure yields false.
            if (apiName == null || !apiName.equalsIgnoreCase("Unit_Price")) {
                return false;
            }

            if (apiNameProperty == null || !apiNameProperty.contains("List_Price")) {
                return false;
            }

            JSONObject recordData = viewModel.getRecordData();
            if (recordData == null) {
                return false;
            }

            // "Price_Book" takes precedence, and "price_book" is read only when the first is
            // absent or not an object.
            JSONObject priceBook = recordData.optJSONObject("Price_Book");
            if (priceBook == null) {
                priceBook = recordData.optJSONObject("price_book");
            }

            if (priceBook != null && !priceBook.optString("id", "").isEmpty()) {
                return true;
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return false;
    }

    private void showAction(JSONObject actionJson) {
        try {
            View layOut = fieldsLayout.findViewWithTag("fields");
            Object viewObj = ((LinearLayout) layOut).findViewWithTag(actionJson.getString("field_Api"));
            if (viewObj instanceof LinearLayout) {
                // The visibility change is posted to the UI thread. makeFieldVisible runs whether
                // or not the view was found.
                activity.runOnUiThread(() -> ((LinearLayout) viewObj).setVisibility(VISIBLE));
            }
            makeFieldVisible(actionJson.getString("field_Api"), true);

        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void showLookupDescription(JSONObject description, JSONObject fieldJson) {
        try {
            // This applies only to lookups into Service_Line_Items. An empty description object
            // hides the duration text, and a missing "description_value" shows "".
            if (FormUtil.getLookUpModule(fieldJson).equalsIgnoreCase("Service_Line_Items")) {
                View layOut = fieldsLayout.findViewWithTag("fields");
                Object viewObj = ((LinearLayout) layOut).findViewWithTag(fieldJson.getString("fsm_field_api_name"));
                if (viewObj instanceof LinearLayout) {
                    RelativeLayout relativeLayout = (RelativeLayout) ((LinearLayout) viewObj).getChildAt(1);
                    TextView lookupDuration = relativeLayout.findViewById(R.id.duration);
                    activity.runOnUiThread(() -> {
                        if (description.length() > 0) {
                            lookupDuration.setText(description.optString("description_value", ""));
                            lookupDuration.setVisibility(VISIBLE);
                        } else {
                            lookupDuration.setVisibility(GONE);
                        }
                    });

                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }
}
