package com.example.dynamicfields;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentActivity;
import com.example.dynamicfields.databinding.FieldLayBinding;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.utils.FieldUtil;
import com.example.dynamicfields.utils.FormUtil;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FieldsForm extends RelativeLayout implements DordaToUiCallback {

    private FragmentActivity activity;
    private final FormViewModel viewModel;
    public LinearLayout fieldsLayout;

    /**
     * Only the Contacts, Accounts and Assets lookups, matched exactly, and Service_Line_Items,
     * matched in any case, get the detail icon. The row is found by its fsm_field_api_name tag,
     * and its second child holds the icon.
     */
    private void showLookupDetailIcon(JSONObject selectedRecord, JSONObject fileDetails) {
        try {
            String lookupModuleApiName = FormUtil.getLookUpModule(fileDetails);
            if (lookupModuleApiName.equals("Contacts") || lookupModuleApiName.equals("Accounts")
                    || lookupModuleApiName.equals("Assets") || lookupModuleApiName.equalsIgnoreCase("Service_Line_Items")) {
                LinearLayout fieldsLinearLayout = (LinearLayout) fieldsLayout.findViewWithTag("fields");
                View paddingLayout = fieldsLinearLayout.findViewWithTag(fileDetails.getString("fsm_field_api_name"));
                if (paddingLayout instanceof LinearLayout) {
                    LinearLayout pLayout = (LinearLayout) paddingLayout;
                    RelativeLayout rLayout = (RelativeLayout) pLayout.getChildAt(1);
                    ImageView imageView = rLayout.findViewById(R.id.detail_info);
                    FieldsForm callback = this;
                    // The view lookup happens on the calling thread; only the icon update is
                    // posted to the UI thread.
                    activity.runOnUiThread(() -> callback.applyLookupDetailIcon(lookupModuleApiName, selectedRecord, imageView, fileDetails));
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    } // end - showLookupDetailIcon

    /**
     * Can be called from any thread; the message is shown on the UI thread.
     */
    private void showMsg(String msg) {
        try {
            FieldsForm callback = this;
            activity.runOnUiThread(() -> {
                callback.showMessageOnUiThread(msg);
            });
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    } // end - showMsg

    /**
     * Turns a rule value into text. Null and JSONObject.NULL become "". An object yields its first
     * non-null "value", "name" or "label" in that order, so {"name":"A","label":"B"} gives "A". An
     * object with none of these falls back to its JSON text.
     */
    private static String stringFromLayoutRuleValue(Object raw) {
        if (raw == null || raw == JSONObject.NULL) {
            return "";
        }
        if (raw instanceof JSONObject) {
            JSONObject jo = (JSONObject) raw;
            if (jo.has("value") && !jo.isNull("value")) {
                return jo.optString("value");
            }
            if (jo.has("name") && !jo.isNull("name")) {
                return jo.optString("name");
            }
            if (jo.has("label") && !jo.isNull("label")) {
                return jo.optString("label");
            }
        }
        return String.valueOf(raw);
    }

    /**
     * Looks for the edit text and the barcode, copy and duration controls among the trigger view's
     * siblings. If any of those controls is visible, the edit text is sized for the bottom bar.
     * Returns quietly when the parent is not a ViewGroup.
     */
    private void syncEditTextHeightForBottomLay(View triggerView) {
        if (triggerView == null) return;

        try {
            ViewParent parent = triggerView.getParent();
            if (!(parent instanceof ViewGroup)) return;

            ViewGroup parentLay = (ViewGroup) parent;

            EditText edittext = parentLay.findViewById(R.id.edittext);
            View barcodeView = parentLay.findViewById(R.id.barcode_scan);
            View copyView = parentLay.findViewById(R.id.copy_item);
            View durationView = parentLay.findViewById(R.id.duration);

            boolean isBottomLayVisible =
                    (barcodeView != null && barcodeView.getVisibility() == View.VISIBLE)
                            || (copyView != null && copyView.getVisibility() == View.VISIBLE)
                            || (durationView != null && durationView.getVisibility() == View.VISIBLE);

            adjustEditTextHeightForBottomLay(edittext, isBottomLayVisible);

        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Matches country_code case-insensitively and returns the first rule of the first matching
     * entry. An empty rules array gives null at once. A matching entry with no usable rules array
     * is logged and the search moves on. Returns null when nothing matches.
     */
    public static JSONObject taxForCountryCode(JSONArray taxPreferences, String country_code) {
        for (int i = 0; i < taxPreferences.length(); i++) {
            try {
                JSONObject jsonObject = taxPreferences.getJSONObject(i);
                if (jsonObject.optString("country_code").equalsIgnoreCase(country_code)) {
                    try {
                        JSONArray jsonArray = jsonObject.optJSONArray("rules");
                        return jsonArray.optJSONObject(0);
                    } catch (Exception e) {
                        ErrorResponse.printErrorResponse(e);
                    }
                }
            } catch (JSONException e) {
                ErrorResponse.printErrorResponse(e);
            }
        }

        return null;
    }

    /**
     * Shows or hides the tax-related field rows for the chosen taxable value, compared
     * case-insensitively. When isClearData is set, it also resets the parent field and the tax
     * data in the record. Any exception is logged, which can leave only some of the visibility
     * changes applied.
     */
    private void taxableAction(String taxableFieldValue, String moduleName, String fileName, JSONObject layoutRecord,
                               boolean isClearData) {

        try {

            String country = FormUtil.getCountry(getContext());
            JSONObject data = viewModel.getRecordData();

            if (taxableFieldValue.equalsIgnoreCase("Select")) {

                LinearLayout fieldsLinearLayout = (LinearLayout) fieldsLayout.findViewWithTag("fields");

                makeFieldShow(fieldsLinearLayout, moduleName + "___Tax_Exemption_Code", moduleName + "___Tax_Exemption_Code", Boolean.FALSE, 3);

                // The tax authority row only applies for "us" and "canada".
                if (country.equalsIgnoreCase("us") || country.equalsIgnoreCase("canada")) {
                    makeFieldShow(fieldsLinearLayout, moduleName + "___Tax_Authority", moduleName + "___Tax_Authority", Boolean.FALSE, 3);
                }

                makeFieldShow(fieldsLinearLayout, "Tax_field", moduleName + "___Tax_Name", Boolean.FALSE, 8);

                if (isClearData) {

                    setParentFieldValue(fileName, "", layoutRecord);
                    FieldUtil.setTaxData(data, null, "", "", "0", "", "");
                    FieldUtil.setTaxAuthData(data, "", "");
                }

            } else if (taxableFieldValue.equalsIgnoreCase("Non-taxable")) {

                LinearLayout fieldsLinearLayout = (LinearLayout) fieldsLayout.findViewWithTag("fields");

                makeFieldShow(fieldsLinearLayout, moduleName + "___Tax_Exemption_Code", moduleName + "___Tax_Exemption_Code", Boolean.TRUE, 3);

                if (country.equalsIgnoreCase("us") || country.equalsIgnoreCase("canada")) {
                    makeFieldShow(fieldsLinearLayout, moduleName + "___Tax_Authority", moduleName + "___Tax_Authority", Boolean.TRUE, 3);
                }

                makeFieldShow(fieldsLinearLayout, "Tax_field", moduleName + "___Tax_Name", Boolean.FALSE, 8);

                if (moduleName.equals("Products") && country.equalsIgnoreCase("india")) {
                    makeFieldShow(fieldsLinearLayout, moduleName + "___Inter_State_Tax_Rate", moduleName + "___Inter_State_Tax_Rate", Boolean.FALSE, 3);
                    makeFieldShow(fieldsLinearLayout, moduleName + "___Intra_State_Tax_Rate", moduleName + "___Intra_State_Tax_Rate", Boolean.FALSE, 3);
                }

                if (isClearData) {

                    setParentFieldValue(fileName, Boolean.FALSE, layoutRecord);

                    // The existing exemption is kept only when both its id and the value under the
                    // record's tax name key are non-empty; otherwise it is cleared.
                    String exemption_id = FieldUtil.getTaxFieldFromRecord(viewModel.getRecordData(), "Tax_Exemption_Id");
                    if (exemption_id != null && !exemption_id.isEmpty()) {

                        String exemption_value = FieldUtil.getTaxFieldFromRecord(viewModel.getRecordData(), FieldUtil.getTaxNameByData(viewModel.getRecordData()));
                        if (exemption_value.isEmpty()) {
                            FieldUtil.setTaxData(data, Boolean.FALSE, "", "", "0", "", "");
                        } else {
                            FieldUtil.setTaxData(data, Boolean.FALSE, "", "", "0", exemption_id, exemption_value);
                        }
                    } else {
                        FieldUtil.setTaxData(data, Boolean.FALSE, "", "", "0", "", "");
                    }

                    if (moduleName.equalsIgnoreCase("Products")) {
                        data.put("Inter_State_Tax_Rate", "");
                        data.put("Intra_State_Tax_Rate", "");
                        viewModel.setRecordData(data);
                    }

                    // The authority is kept only when its id is set and its value is neither empty
                    // nor "Select".
                    String authority_id = FieldUtil.getTaxFieldFromRecord(viewModel.getRecordData(), "Tax_Authority_Id");
                    if (authority_id != null && !authority_id.isEmpty()) {

                        String authority_value = FieldUtil.getTaxFieldFromRecord(viewModel.getRecordData(), FieldUtil.getTaxNameByData(viewModel.getRecordData()));
                        if (!authority_value.isEmpty() && !authority_value.equalsIgnoreCase("Select")) {
                            FieldUtil.setTaxAuthData(data, authority_id, authority_value);
                        } else {
                            FieldUtil.setTaxAuthData(data, "", "");
                        }
                    } else {
                        FieldUtil.setTaxAuthData(data, "", "");
                    }
                }

            } else if (taxableFieldValue.equalsIgnoreCase("Taxable")) {

                if (moduleName.equals("Products")) {

                    LinearLayout fieldsView = (LinearLayout) fieldsLayout.findViewWithTag("fields");

                    if (country.equalsIgnoreCase("india")) {

                        makeFieldShow(fieldsView, moduleName + "___Inter_State_Tax_Rate", moduleName + "___Inter_State_Tax_Rate",
                                Boolean.TRUE, 3);

                        makeFieldShow(fieldsView, moduleName + "___Intra_State_Tax_Rate", moduleName + "___Intra_State_Tax_Rate",
                                Boolean.TRUE, 3);
                    }

                    makeFieldShow(fieldsView, moduleName + "___Tax_Exemption_Code", moduleName + "___Tax_Exemption_Code", Boolean.FALSE, 3);

                    if (isClearData) {

                        setParentFieldValue(fileName, Boolean.TRUE, layoutRecord);
                        FieldUtil.setTaxData(data, Boolean.TRUE, "", "", "0", "", "");
                    }
                } else {

                    // Contacts and Accounts hide the tax name in India; every other module always
                    // shows it.
                    boolean is_show_tax_name = (moduleName.equals("Contacts") || moduleName.equals("Accounts"))
                            ? !country.equalsIgnoreCase("india")
                            : true;

                    LinearLayout fieldsLinearLayout = (LinearLayout) fieldsLayout.findViewWithTag("fields");
                    makeFieldShow(fieldsLinearLayout, moduleName + "___Tax_Exemption_Code", moduleName + "___Tax_Exemption_Code",
                            Boolean.FALSE, 3);

                    if (country.equalsIgnoreCase("us") || country.equalsIgnoreCase("canada")) {
                        makeFieldShow(fieldsLinearLayout, moduleName + "___Tax_Authority", moduleName + "___Tax_Authority",
                                Boolean.FALSE, 3);
                    }

                    if (is_show_tax_name) {
                        makeTaxPrefFieldHide(moduleName + "___Tax_Name", viewModel.getLayoutPattern());//hide the active tax preference field
                        makeFieldShow(fieldsLinearLayout, "Tax_field", moduleName + "___Tax_Name",
                                Boolean.TRUE, 8);
                    }

                    if (isClearData) {

                        setParentFieldValue(fileName, Boolean.TRUE, layoutRecord);
                        if (is_show_tax_name) {

                            // The existing tax id, name and rate are kept only when both the id
                            // and the value under the record's tax name key are present. Otherwise
                            // the tax is reset with a rate of "0".
                            String tax_id = FieldUtil.getTaxFieldFromRecord(viewModel.getRecordData(), "Tax_Id");
                            if (tax_id == null || tax_id.isEmpty()) {
                                FieldUtil.setTaxData(data, Boolean.TRUE, "", "", "0", "", "");
                            } else {

                                String tax_value = FieldUtil.getTaxFieldFromRecord(viewModel.getRecordData(), FieldUtil.getTaxNameByData(viewModel.getRecordData()));
                                if (tax_value.isEmpty()) {
                                    FieldUtil.setTaxData(data, Boolean.TRUE, "", "", "0", "", "");
                                } else {

                                    String tax_rate = FieldUtil.getTaxFieldFromRecord(viewModel.getRecordData(), "Tax_Percentage");
                                    FieldUtil.setTaxData(data, Boolean.TRUE, tax_id, tax_value, tax_rate, "", "");
                                }
                            }
                        } else {
                            FieldUtil.setTaxData(data, Boolean.TRUE, "", "", "0", "", "");
                        }

                        // Taxable non-product records always lose their tax authority.
                        FieldUtil.setTaxAuthData(data, "", "");
                    }
                }
            } else if (taxableFieldValue.equalsIgnoreCase("Out of Scope") || taxableFieldValue.equalsIgnoreCase("Non-GST Supply")) {

                LinearLayout fieldsLinearLayout = (LinearLayout) fieldsLayout.findViewWithTag("fields");
                makeFieldShow(fieldsLinearLayout, moduleName + "___Inter_State_Tax_Rate", moduleName + "___Inter_State_Tax_Rate", Boolean.FALSE, 3);
                makeFieldShow(fieldsLinearLayout, moduleName + "___Intra_State_Tax_Rate", moduleName + "___Intra_State_Tax_Rate", Boolean.FALSE, 3);
                makeFieldShow(fieldsLinearLayout, moduleName + "___Tax_Exemption_Code", moduleName + "___Tax_Exemption_Code", Boolean.FALSE, 3);

                if (isClearData) {

                    // Rates are blanked for every module here, whereas the Non-taxable branch
                    // blanks them only for Products.
                    data.put("Inter_State_Tax_Rate", "");
                    data.put("Intra_State_Tax_Rate", "");

                    setParentFieldValue(fileName, "", layoutRecord);
                    FieldUtil.setTaxData(data, null, "", "", "0", "", "");
                    FieldUtil.setTaxAuthData(data, "", "");
                }
            }

            // Runs for every taxable value, including one no branch matches, which leaves the
            // record unchanged apart from this write-back.
            viewModel.setRecordData(data);

        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }

    } // end - taxableAction

    /**
     * <h2>toMultiLookupJsonArray</h2>
     * <p>
     * Coerces a raw value into a normalized multi-lookup array representation.
     * Supported inputs include JSONArray values, JSONObject values,
     * ArrayList values, JSON-encoded strings and plain strings.
     *
     * @param rawAttribute raw value of the multi-lookup field.
     * @return {@link JSONArray} containing normalized entries for the field.
     */
    private JSONArray toMultiLookupJsonArray(Object rawAttribute) {
        JSONArray result = new JSONArray();

        try {

            if (rawAttribute == null || JSONObject.NULL.equals(rawAttribute)) {
                return result;
            }

            if (rawAttribute instanceof JSONArray) {
                // Reparsing gives the caller a separate array rather than the one passed in.
                return new JSONArray(rawAttribute.toString());
            }

            if (rawAttribute instanceof JSONObject) {
                result.put(rawAttribute);
                return result;
            }

            if (rawAttribute instanceof ArrayList) {
                ArrayList<?> rawList = (ArrayList<?>) rawAttribute;
                for (Object item : rawList) {
                    // Null items are skipped. Anything other than a JSONObject is stored as its
                    // string form.
                    if (item == null) continue;
                    if (item instanceof JSONObject) {
                        result.put(item);
                    } else {
                        result.put(String.valueOf(item));
                    }
                }
                return result;
            }

            if (rawAttribute instanceof String) {
                String value = ((String) rawAttribute).trim();
                // The literal text "null" counts as no value.
                if (value.isEmpty() || value.equalsIgnoreCase("null")) {
                    return result;
                }

                // A string that looks like JSON is parsed. Malformed JSON is logged and an empty
                // array is returned.
                if (value.startsWith("[")) {
                    return new JSONArray(value);
                }

                if (value.startsWith("{")) {
                    result.put(new JSONObject(value));
                    return result;
                }

                // Any other type not handled above also ends up as an empty array.
                result.put(value);
            }

        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }

        return result;
    }

    /**
     * Always returns an array of trimmed, non-empty strings, with "null" text dropped. An
     * exception partway through returns what was collected so far.
     */
    @NonNull
    private JSONArray toMultiPickListArray(@Nullable Object rawAttribute) {
        JSONArray result = new JSONArray();
        if (rawAttribute == null || rawAttribute == JSONObject.NULL) {
            return result;
        }

        try {
            if (rawAttribute instanceof JSONArray) {
                JSONArray source = (JSONArray) rawAttribute;
                for (int index = 0; index < source.length(); index++) {
                    Object item = source.opt(index);
                    if (item == null || item == JSONObject.NULL) {
                        continue;
                    }

                    // Object entries contribute their display value instead of their JSON text.
                    String value = (item instanceof JSONObject)
                            ? mirrorDisplayValue(item)
                            : String.valueOf(item).trim();

                    if (!value.isEmpty() && !"null".equalsIgnoreCase(value)) {
                        result.put(value);
                    }
                }
                return result;
            }

            String value = String.valueOf(rawAttribute).trim();
            if (value.isEmpty() || "null".equalsIgnoreCase(value)) {
                return result;
            }

            // A JSON-array string is parsed and run through the array branch so it gets the same
            // filtering.
            if (value.startsWith("[")) {
                return toMultiPickListArray(new JSONArray(value));
            }

            // Splits on semicolons or commas with any surrounding spaces, so "a; b ,c" gives
            // ["a","b","c"]. Empty pieces, such as the one in "a;;b", are dropped.
            String[] parts = value.split("\\s*[;,]\\s*");
            for (String part : parts) {
                String item = part.trim();
                if (!item.isEmpty()) {
                    result.put(item);
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }

        return result;
    }

    private Object toMultiPickListStoredValue(@Nullable Object rawAttribute) {
        JSONArray values = toMultiPickListArray(rawAttribute);
        // An empty selection is stored as an empty string rather than an empty array.
        return values.length() == 0 ? "" : values;
    }

    /**
     * A string starting with "[" is parsed as an array. If parsing fails, the whole string is
     * treated as one value. Each non-empty stored value is mapped to its picklist display text.
     */
    private static JSONArray toMultiSelectOptionList(JSONObject fileDetails, Object rawValue) {
        JSONArray list = new JSONArray();
        Object value = rawValue;
        if (value instanceof String && ((String) value).startsWith("[")) {
            try {
                value = new JSONArray((String) value);
            } catch (Exception ignored) {
            }
        }
        if (value instanceof JSONArray) {
            JSONArray arr = (JSONArray) value;
            for (int i = 0; i < arr.length(); i++) {
                String stored = stringFromLayoutRuleValue(arr.opt(i));
                if (!stored.isEmpty()) {
                    list.put(resolvePicklistDisplayForRuleValue(fileDetails, stored));
                }
            }
        } else {
            String stored = stringFromLayoutRuleValue(value);
            if (!stored.isEmpty()) {
                list.put(resolvePicklistDisplayForRuleValue(fileDetails, stored));
            }
        }
        return list;
    }

    /**
     * The edit text's tag holds the selected record's id, or "" when there is no record or it has
     * no id. Runs inline on the main thread and is posted otherwise.
     */
    private void updateChildLookupEditTag(JSONObject f, @Nullable JSONObject selectedRecord) {
        try {
            LinearLayout fieldsLinearLayout = (LinearLayout) fieldsLayout.findViewWithTag("fields");
            if (fieldsLinearLayout == null) {
                return;
            }
            View paddingLayout = fieldsLinearLayout.findViewWithTag(f.getString("fsm_field_api_name"));
            if (!(paddingLayout instanceof LinearLayout)) {
                return;
            }
            LinearLayout pLayout = (LinearLayout) paddingLayout;
            RelativeLayout rLayout = (RelativeLayout) pLayout.getChildAt(1);
            // Assumes the row's second child is a RelativeLayout whose first child is the edit
            // text.
            EditText edittext = (EditText) rLayout.getChildAt(0);
            Runnable updateTagTask = () -> {
                if (selectedRecord != null && selectedRecord.has("id")) {
                    edittext.setTag(String.valueOf(selectedRecord.opt("id")));
                } else {
                    edittext.setTag("");
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                updateTagTask.run();
            } else {
                activity.runOnUiThread(updateTagTask);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    // ─── Multi-lookup result display view ──────────────────────────────────
    private void updateMultiLookupFieldView(FieldLayBinding b, JSONArray values) {
        try {
            // Cleared first so that repeated calls do not stack chips.
            b.dynamicFieldContainer.removeAllViews();
            // No values means the plain edit text is shown again, empty.
            if (values == null || values.length() == 0) {
                b.dynamicFieldContainerLay.setVisibility(View.GONE);
                b.edittext.setVisibility(View.VISIBLE);
                b.edittext.setText("");
                return;
            }

            FlexboxLayout flexboxLayout = new FlexboxLayout(activity);
            flexboxLayout.setFlexWrap(FlexWrap.WRAP);
            flexboxLayout.setFlexDirection(FlexDirection.ROW);

            for (int i = 0; i < values.length(); i++) {
                String displayName = getMultiLookupDisplayName(values.opt(i));
                if (!displayName.isEmpty()) {
                    flexboxLayout.addView(getMultiLookupitemView(displayName));
                }
            }

            b.edittext.setVisibility(View.GONE);
            b.edittext.setText("");
            // The container is shown only if at least one entry had a non-empty display name;
            // otherwise nothing is visible in this row.
            b.dynamicFieldContainerLay.setVisibility(flexboxLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            if (flexboxLayout.getChildCount() > 0) {
                b.dynamicFieldContainer.addView(flexboxLayout);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    } // end - updateMultiLookupFieldView

    /**
     * A null latch is allowed and ignored.
     */
    private void verifyAndCountDown(CountDownLatch countDownLatch) {
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    /**
     * Finds every "*" entry in fsm_on_select whose action list contains "setDuration" and fires
     * the duration callback for its start and end. "current" stands for fieldKey, so start
     * "current" with end "End_Time" on field "Start_Time" calls back with ("Start_Time",
     * "End_Time"). The callback fires once per matching action. Any exception silently stops the
     * scan.
     */
    private void verifyDuration(JSONObject f, String fieldKey) {
        try {
            JSONObject onSelect = f.optJSONObject("fsm_on_select");
            if (onSelect == null || !onSelect.has("*")) return;
            JSONObject starKey = onSelect.getJSONObject("*");
            Iterator<String> keys = starKey.keys();
            while (keys.hasNext()) {
                JSONObject items = starKey.getJSONObject(keys.next());
                JSONArray actions = items.optJSONArray("action");
                if (actions != null) {
                    for (int i = 0; i < actions.length(); i++) {
                        if ("setDuration".equalsIgnoreCase(actions.optString(i))) {
                            JSONObject setDurationObj = items.optJSONObject("setDuration");
                            if (setDurationObj != null) {
                                String start = setDurationObj.optString("start");
                                String end = setDurationObj.optString("end");
                                // Both ends must be non-empty or the entry is skipped.
                                if (!start.isEmpty() && !end.isEmpty()) {
                                    if ("current".equalsIgnoreCase(start)) start = fieldKey;
                                    if ("current".equalsIgnoreCase(end)) end = fieldKey;
                                    callDurationCallback(start, end);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    } // end - verifyDuration

}
