package com.example.dynamicfields;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import com.example.dynamicfields.callbacks.CurrencyChangeCallback;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.utils.FormUtil;
import com.example.dynamicfields.utils.Formatter;
import com.google.android.material.chip.Chip;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

public class FieldsForm extends RelativeLayout implements DordaToUiCallback {

    private final FormViewModel viewModel;
    public LinearLayout fieldsLayout;
    private FragmentActivity activity;

    @NonNull
    private final LinkedHashMap<String, DurationCallback> durationCallbackLinkedHashMap = new LinkedHashMap<>();
    private CurrencyChangeCallback currencyChangeCallback;
    private TaxDetailsCallback.ParentFieldFormActions parentFieldFormAction;

    /**
     * getIsAddressAvailable uses this only when the host activity implements it; otherwise it
     * returns null. The answer comes back through Callback rather than as a return value.
     */
    public interface IsAddressAvailable {
        void isAddressAvailable(JSONObject fieldJson, FieldsForm fieldsForm, Callback callback);

        interface Callback {
            void onResult(boolean isAddressAvailable);
        }
    }

    private LinearLayout createReadFieldSectionLinearLayout(String uniqueID) {
        LinearLayout newLinearLayout = new LinearLayout(activity);
        newLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        newLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        newLinearLayout.setGravity(Gravity.CENTER);
        // These padding values are raw pixels, not dp, so the spacing varies with screen density.
        if (getAggregateWithoutCard()) {
            newLinearLayout.setPadding(10, 15, 10, 15);
        } else {
            newLinearLayout.setPadding(40, 25, 40, 25);
        }

        // The tag is the section id that findSectionView matches on.
        newLinearLayout.setTag(uniqueID);
        return newLinearLayout;
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel; for example, 4 dp at density 2.75 gives 11 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Builds appearance only: no click, check or close behavior is attached.
     */
    private Chip createStyledChipUiOnly(String s) {
        Chip chip = new Chip(activity);
        chip.setText(s);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        chip.setTextColor(Color.parseColor("#111119"));
        chip.setChipBackgroundColor(ColorStateList.valueOf(Color.parseColor("#F0F6FF")));
        chip.setChipCornerRadius(dpToPx(4));
        chip.setChipStrokeWidth(dpToPx(1));
        chip.setChipStrokeColor(ColorStateList.valueOf(Color.parseColor("#D9E3E8")));
        chip.setChipIconVisible(false);
        chip.setCloseIconVisible(false);
        chip.setChipStartPadding(dpToPx(8));
        chip.setChipEndPadding(dpToPx(4));
        chip.setMinHeight(dpToPx(25));
        chip.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        return chip;
    }

    private String dateTextForWatcher(JSONObject fieldJson, String dataType, String rawValue) {
        if (rawValue == null || rawValue.isEmpty() || fieldJson == null || dataType == null) {
            return rawValue;
        }
        boolean isDate = "date".equalsIgnoreCase(dataType);
        boolean isDateTime = "datetime".equalsIgnoreCase(dataType);
        if (!isDate && !isDateTime) {
            return rawValue;
        }
        if ("mirror_component".equalsIgnoreCase(fieldJson.optString("fsm_data_type"))) {
            return formatMirrorFieldValue(fieldJson, dataType, rawValue);
        }
        String displayPattern = FormUtil.getDateFormat(fieldJson, isDate, getContext());
        // An empty fsm_render_date_format counts as absent here, so the default pattern is used.
        String savePattern = isDate ? "yyyy-MM-dd" : (!fieldJson.optString("fsm_render_date_format").isEmpty()
                ? fieldJson.optString("fsm_render_date_format")
                : "yyyy-MM-dd'T'HH:mm:ssZ");

        try {
            Date date = null;
            // The stored form is tried first: plain dates as yyyy-MM-dd, date-times by the render
            // format or the ISO-like default with a zone offset.
            if (isDate) {
                date = Formatter.parseDate("yyyy-MM-dd", rawValue, getContext());
            } else {
                date = parseMirrorDateTime(rawValue, savePattern);
            }
            // Falls back to the display pattern so a value that is already formatted is parsed and
            // shown again unchanged instead of being lost.
            if (date == null) {
                date = Formatter.parseDateLocale(displayPattern, rawValue, getContext());
            }
            if (date != null) {
                return Formatter.formatDateLocale(displayPattern, date, getContext());
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        // Anything that cannot be parsed is shown exactly as received.
        return rawValue;
    }

    private String formatMirrorFieldValue(JSONObject jsonObject, String dataType, String value) {
        if (value == null || value.isEmpty() || dataType == null || jsonObject == null)
            return value;
        // Prefer the date format on the mirror field itself; fall back to related_field
        JSONObject formatSource = jsonObject;
        if (!jsonObject.has("fsm_date_format") && !jsonObject.has("fsm_render_date_format")) {
            JSONObject relatedField = jsonObject.optJSONObject("related_field");
            if (relatedField != null
                    && (relatedField.has("fsm_date_format") || relatedField.has("fsm_render_date_format"))) {
                formatSource = relatedField;
            }
        }
        try {
            if ("date".equalsIgnoreCase(dataType)) {
                String displayFormat = FormUtil.getDateFormat(formatSource, true, getContext());
                Date parsed = Formatter.parseDate("yyyy-MM-dd", value, getContext());
                if (parsed != null) {
                    return Formatter.formatDateLocale(displayFormat, parsed, getContext());
                }
            } else if ("datetime".equalsIgnoreCase(dataType)) {
                String displayFormat = FormUtil.getDateFormat(formatSource, false, getContext());
                String savePattern = formatSource.has("fsm_render_date_format")
                        ? formatSource.getString("fsm_render_date_format") : "yyyy-MM-dd'T'HH:mm:ssZ";
                Date parsed = parseMirrorDateTime(value, savePattern);
                if (parsed != null) {
                    return Formatter.formatDateLocale(displayFormat, parsed, getContext());
                }
            } else if ("currency".equalsIgnoreCase(dataType)) {
                // Currency mirror values are printed with this form's currency symbol, not the
                // related field's.
                String currencyCode = getCurrencySymbol();
                return FormUtil.printCurrency(value, currencyCode, Boolean.FALSE, getContext(), false);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return value;
    }

    @NonNull
    private String getActiveSignatureFileId(@Nullable JSONArray uploadArray) {
        if (uploadArray == null || uploadArray.length() == 0) {
            return "";
        }
        String id = "";
        try {
            // All entries are scanned and the last non-deleted one with a non-empty id wins, so
            // the newest upload replaces earlier ones.
            for (int i = 0; i < uploadArray.length(); i++) {
                final JSONObject jsonObject = uploadArray.optJSONObject(i);
                if (jsonObject == null || jsonObject.optBoolean("_delete")) {
                    continue;
                }
                // The lowercase "file_Id" key is read first; "File_Id" is only the fallback when
                // it is absent.
                final String fileId = Formatter.getJsonString(jsonObject, "file_Id", Formatter.getJsonString(jsonObject, "File_Id", ""));
                if (!fileId.isEmpty()) {
                    id = fileId;
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return id;
    }

    private View findSectionView(String sectionId) {
        if (sectionId == null || sectionId.isEmpty()) {
            return null;
        }
        for (int j = 0; j < fieldsLayout.getChildCount(); j++) {
            View child = fieldsLayout.getChildAt(j);
            // Only direct children of fieldsLayout are checked, matched by the tag set in
            // createReadFieldSectionLinearLayout.
            if (sectionId.equals(child.getTag())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Accepts a JSONObject, or a string that starts with "{" after trimming. Anything else, or a
     * string that fails to parse, gives null.
     */
    private JSONObject getJSONObjectValue(Object mapValue) {
        try {
            if (mapValue instanceof JSONObject) {
                return (JSONObject) mapValue;
            }
            if (mapValue instanceof String) {
                String raw = ((String) mapValue).trim();
                if (raw.startsWith("{")) {
                    return new JSONObject(raw);
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return null;
    }

    /**
     * Returns null when nothing matches; a null or malformed array is logged rather than thrown.
     */
    public static JSONObject getCanadaTaxByAddress(JSONArray taxRate, String country, String state) {
        try {
            for (int j = 0; j < taxRate.length(); j++) {
                JSONObject jsonObject = taxRate.optJSONObject(j);
                // Country names match case-insensitively, and entries without a country name are
                // skipped. If a matching country has no usable rule, later entries for the same
                // country are still tried.
                if (!jsonObject.optString("country_name").isEmpty() && jsonObject.optString("country_name").equalsIgnoreCase(country)) {
                    try {
                        JSONArray array = jsonObject.optJSONArray("rules");
                        if (array != null) {
                            JSONObject allStateJson = null;
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.optJSONObject(i);
                                // A rule for the exact state returns at once; an "all states" rule
                                // is only kept as the fallback, and the last one seen is used.
                                if (obj.optString("state_name").equalsIgnoreCase("all states")) {
                                    allStateJson = obj;
                                }
                                if (obj.optString("state_name").equalsIgnoreCase(state)) {
                                    return obj;
                                }
                            }
                            if (allStateJson != null) {
                                return allStateJson;
                            }
                        }


                    } catch (Exception e) {
                        ErrorResponse.printErrorResponse(e);
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return null;
    }

    private IsAddressAvailable getIsAddressAvailable() {
        if (activity instanceof IsAddressAvailable) {
            return (IsAddressAvailable) activity;
        }
        return null;
    }

    // A field is editable when its linked entry in the parent record meets the target condition
    private boolean editableModeCriteriaCheck(JSONObject fieldJson) {
        JSONObject editableModeJson = fieldJson.optJSONObject("condition");
        if (editableModeJson == null) {
            return false;
        }
        String type = editableModeJson.optString("type", "");
        try {
            if (!FormUtil.isStringNullOrEmpty(type)) {
                // Only the "linked" condition type is evaluated; any other type leaves the field
                // read-only.
                switch (type) {
                    case "linked":

                        JSONObject checkConditionJson = editableModeJson.optJSONObject("link");
                        if (checkConditionJson == null) {
                            return false;
                        }
                        // The local key is read from this form's own record by a dot-separated
                        // path; if the path yields nothing, the field stays read-only.
                        String localKeyValueString = getStringFromNestedValue(viewModel.getRecordData(), checkConditionJson.optString("localPath", ""), ".");
                        if (localKeyValueString == null) {
                            return false;
                        }
                        final JSONObject recordData = parentFieldFormAction.getParentRecordData();
                        JSONArray subformJson;
                        if (recordData != null && recordData.has(checkConditionJson.optString("targetCollection"))) {
                            subformJson = recordData.optJSONArray(checkConditionJson.optString("targetCollection"));
                            if (subformJson == null) {
                                return false;
                            }
                            for (int u = 0; u < subformJson.length(); u++) {
                                JSONObject subformAccessJson = subformJson.optJSONObject(u);
                                if (subformAccessJson != null && subformAccessJson.has(checkConditionJson.optString("targetKey"))
                                        && localKeyValueString
                                        .equals(subformAccessJson.optString(checkConditionJson.optString("targetKey")))) {
                                    JSONObject targetConditionJson = editableModeJson.optJSONObject("targetCondition");
                                    if (targetConditionJson != null) {
                                        String valueToCompare = getStringFromNestedValue(subformAccessJson, targetConditionJson.optString("path", ""), ".");
                                        if (valueToCompare == null) {
                                            return false;
                                        }
                                        String valueToReceive = targetConditionJson.optString("value", "");
                                        // The operator defaults to "equals" when absent; all
                                        // comparisons are case-sensitive, and "contains" with an
                                        // empty value always matches.
                                        String operator = targetConditionJson.optString("operator", "equals");
                                        switch (operator) {
                                            case "equals":
                                                if (valueToCompare.equals(valueToReceive)) {
                                                    return true;
                                                }
                                                // A continue inside this switch continues the loop
                                                // over the target collection, so a row whose
                                                // condition fails lets later rows with the same key
                                                // still make the field editable.
                                                continue;
                                            case "not_equals":
                                                if (!valueToCompare.equals(valueToReceive)) {
                                                    return true;
                                                }
                                                continue;
                                            case "contains":
                                                if (valueToCompare.contains(valueToReceive)) {
                                                    return true;
                                                }
                                                continue;
                                            case "not_contains":
                                                if (!valueToCompare.contains(valueToReceive)) {
                                                    return true;
                                                }
                                                continue;
                                        }
                                    }
                                    // Reached when targetCondition is missing or the operator is
                                    // not one of the four handled above; the first matching row
                                    // then decides, and the answer is not editable.
                                    return false;
                                }
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return false;
    }

    private void enableAddressActions(String fieldApiName) {
        try {
            View view = ((LinearLayout) fieldsLayout.findViewWithTag("fields")).findViewWithTag(fieldApiName);
            boolean isContactOrCompanyOrAssetPresent;
            if (view instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) view;
                String contact = Formatter.getJsonString(viewModel.getRecordData(), "Contact", "");
                String company = Formatter.getJsonString(viewModel.getRecordData(), "Company", "");
                String asset = Formatter.getJsonString(viewModel.getRecordData(), "Asset", "");
                ImageView add = linearLayout.findViewWithTag(fieldApiName + "_menu_add");
                // The first "___" part is the module. Contacts and Accounts always qualify, while
                // other modules need a Contact, Company or Asset on the record.
                String[] apiName = fieldApiName.split("___");
                if (apiName[0].equals("Contacts") || apiName[0].equals("Accounts")) {
                    isContactOrCompanyOrAssetPresent = true;
                } else {
                    isContactOrCompanyOrAssetPresent = !contact.isEmpty() || !company.isEmpty() || !asset.isEmpty();
                }
                if (!isContactOrCompanyOrAssetPresent) {
                    // Visibility changes are posted to the UI thread so this method can be called
                    // from a background thread.
                    activity.runOnUiThread(() -> add.setVisibility(GONE));
                } else if (FormUtil.allowRecordAdd("Addresses", getContext()) || FormUtil.allowModuleEdit("Addresses", getContext())) {
                    activity.runOnUiThread(() -> add.setVisibility(VISIBLE));
                } else {
                    activity.runOnUiThread(() -> add.setVisibility(GONE));
                }
            }

        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * The click listener is removed as well as disabling the view, so a tap cannot reopen the
     * picker.
     */
    private void disableMultiPickListUi(@Nullable View root, @Nullable TextView exitemsText) {
        if (exitemsText != null) {
            exitemsText.setOnClickListener(null);
            exitemsText.setClickable(false);
            exitemsText.setEnabled(false);
            setDisabledColor(exitemsText);
        }
        if (root != null) {
            View spinnerLastElement = root.findViewById(R.id.spinner_last_element);
            if (spinnerLastElement != null) {
                spinnerLastElement.setOnClickListener(null);
                spinnerLastElement.setClickable(false);
                spinnerLastElement.setEnabled(false);
            }
        }
    }

    private void disableMultiSelectPickListUi(@Nullable View root, @Nullable LinearLayout selectFlex) {
        // The flex container is looked up from root only when it is not passed in.
        if (selectFlex == null && root != null) {
            selectFlex = root.findViewById(R.id.check_list_flex);
        }
        if (selectFlex != null) {
            selectFlex.setOnClickListener(null);
            selectFlex.setClickable(false);
            selectFlex.setEnabled(false);
        }
        if (root != null) {
            LinearLayout checkboxLayout = root.findViewById(R.id.checkbox_lay);
            if (checkboxLayout != null) {
                for (int i = 0; i < checkboxLayout.getChildCount(); i++) {
                    View child = checkboxLayout.getChildAt(i);
                    ImageButton remove = child.findViewById(R.id.remove);
                    ImageButton check = child.findViewById(R.id.check);
                    // Remove buttons are hidden while check buttons stay visible but disabled, so
                    // the current selections can still be seen.
                    if (remove != null) {
                        remove.setOnClickListener(null);
                        remove.setVisibility(GONE);
                    }
                    if (check != null) {
                        check.setOnClickListener(null);
                        check.setEnabled(false);
                    }
                }
            }
        }
    }

    private void executeActions(JSONObject fieldJson, JSONObject currentFieldJson, JSONObject recordData, JSONObject parentJson) {
        JSONArray jsonArray;
        try {
            jsonArray = fieldJson.optJSONArray("*");
            if (jsonArray == null || jsonArray.length() <= 0) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each action has its own try, so one malformed or failing action is logged and
                // the remaining actions still run.
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String action = jsonObject.getString("action");
                    // Action names match case-insensitively, and unknown actions are ignored.
                    if (action.equalsIgnoreCase("set") || action.equalsIgnoreCase("setunit")) {
                        this.setAction(jsonObject, currentFieldJson);
                    } else if (action.equalsIgnoreCase("setpos")) {
                        this.setPOSAction(jsonObject, currentFieldJson, parentJson);
                    } else if (action.equalsIgnoreCase("clear")) {
                        this.clearAction(jsonObject);
                    } else if (action.equalsIgnoreCase("setifempty")) {
                        // A true result from setifempty or setfromfields stops every action after
                        // it in the list, so the order of the actions matters.
                        if (setIfEmptyAction(jsonObject, currentFieldJson, parentJson))
                            return;
                    } else if (action.equalsIgnoreCase("setfromfields")) {
                        if (setFromFields(jsonObject, currentFieldJson, parentJson))
                            return;
                    } else if (action.equalsIgnoreCase("clear_if_relative")) {
                        // Runs when there is no current field, or when the current field's id
                        // differs from the record's id. With a current field but no record data,
                        // nothing is cleared.
                        if (currentFieldJson == null || (recordData != null && !currentFieldJson.optString("id").equals(recordData.optString("id")))) {
                            this.clearRelativeField(jsonObject, recordData);
                        }
                    } else if (action.equalsIgnoreCase("show")) {
                        this.showAction(jsonObject);
                    } else if (action.equalsIgnoreCase("hide")) {
                        this.hideAction(jsonObject);
                    } else if (action.equalsIgnoreCase("evaluate")) {
                        this.evaluateField(jsonObject.getString("field_Api"));
                    } else if (action.equalsIgnoreCase("evaluateaggr")) {
                        this.evaluateAggregateField(jsonObject.getString("field_Api"));
                    } else if (action.equalsIgnoreCase("setcurrencysymbolandexchangerate")) {
                        if (currencyChangeCallback != null) {
                            currencyChangeCallback.updateCurrency(currentFieldJson);
                        }

                    }
                } catch (Exception e) {
                    ErrorResponse.printErrorResponse(e);
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void executeOnSelectAction(String type, String value, String viewType, String dateFormat, String re_pattern, JSONObject onSelectActionsArray, JSONObject currentFieldJson) {
        try {
            JSONObject setValueObj;
            if (type.equalsIgnoreCase("setMin")) {
                JSONObject minMax = FormUtil.setMin(viewModel.getMinMaxData(), value, re_pattern, dateFormat, viewType, getContext());
                viewModel.setMinMaxData(minMax);
            } else if (type.equalsIgnoreCase("setValue")) {
                setValueObj = onSelectActionsArray.getJSONObject("setValue");
                Date date;
                Calendar calendar;
                Date result;
                // re_pattern holds the entered value here and is parsed with dateFormat as the
                // base for the offsets below.
                date = Formatter.parseDate(dateFormat, re_pattern, getContext());

                calendar = Calendar.getInstance();
                calendar.setTime(date);

                // Offsets are applied in the order years, months, days, hours, minutes, and
                // Calendar normalizes each step. For example, adding one month to day 31 lands on
                // the last day of a 30-day month before any days are added.
                if (setValueObj.has("years")) {
                    int years = setValueObj.optInt("years");
                    calendar.add(Calendar.YEAR, years);
                }
                if (setValueObj.has("months")) {
                    int months = setValueObj.optInt("months");
                    calendar.add(Calendar.MONTH, months);
                }

                if (setValueObj.has("days")) {
                    int days = setValueObj.optInt("days");
                    calendar.add(Calendar.DAY_OF_YEAR, days);
                }
                if (setValueObj.has("hours")) {
                    int hours = setValueObj.optInt("hours");
                    calendar.add(Calendar.HOUR_OF_DAY, hours);
                }
                if (setValueObj.has("minutes")) {
                    int mins = setValueObj.optInt("minutes");
                    calendar.add(Calendar.MINUTE, mins);
                }
                // value is split on "___" and the second part names the parent field. The display
                // text uses dateFormat, while the parent record gets the plain date or date-time
                // string.
                String[] fields = value.split("___");
                result = calendar.getTime();
                setValueForText(value, Formatter.formatDateLocale(dateFormat, result, getContext()));
                if (viewType.equalsIgnoreCase("date")) {
                    setParentFieldValue(fields[1], Formatter.getDateString(result, getContext()), currentFieldJson);
                } else if (viewType.equalsIgnoreCase("datetime")) {
                    setParentFieldValue(fields[1], Formatter.getDateTimeString(result, getContext()), currentFieldJson);
                }
            } else if (type.equalsIgnoreCase("evaluate")) {
                // Evaluation is skipped while re_pattern ends with a dot.
                if (!re_pattern.endsWith(".")) {
                    this.evaluateField(value);
                }
            } else if (type.equalsIgnoreCase("evaluateaggr")) {
                if (!re_pattern.endsWith(".")) {
                    this.evaluateAggregateField(value);
                }
            } else if (type.equalsIgnoreCase("setDuration")) {
                // setDuration does nothing until at least one duration callback is registered.
                if (onSelectActionsArray != null && !durationCallbackLinkedHashMap.isEmpty()) {
                    JSONObject setDurationObj = onSelectActionsArray.optJSONObject("setDuration");
                    if (setDurationObj != null) {
                        String startField = setDurationObj.optString("start");
                        String endField = setDurationObj.optString("end");
                        // "current" in start or end stands for the field that triggered the
                        // action.
                        if ("current".equalsIgnoreCase(startField)) {
                            startField = currentFieldJson.optString("fsm_field_api_name");
                        }
                        if ("current".equalsIgnoreCase(endField)) {
                            endField = currentFieldJson.optString("fsm_field_api_name");
                        }
                        if (!startField.isEmpty() && !endField.isEmpty()) {
                            callDurationCallback(startField, endField);
                        }
                    }
                }

            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Returns null if the fields container, the field container or a RelativeLayout signature view
     * is missing.
     */
    private @Nullable RelativeLayout findSignatureFieldLayout(String rootTag) {
        try {
            LinearLayout view = fieldsLayout.findViewWithTag("fields");
            if (view == null) {
                return null;
            }
            // The field container is tagged with the module and the tag joined by "___", and it is
            // searched only inside the view tagged "fields".
            View container = view.findViewWithTag(getModule() + "___" + rootTag);
            if (container == null) {
                return null;
            }
            View signatureLayout = container.findViewById(R.id.signature_field);
            if (signatureLayout instanceof RelativeLayout) {
                return (RelativeLayout) signatureLayout;
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return null;
    }
}
