package com.example.dynamicfields;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentActivity;
import com.example.dynamicfields.callbacks.SearchCallback;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.subform.table.TableSection;
import com.example.dynamicfields.utils.FieldUtil;
import com.example.dynamicfields.utils.FormUtil;
import com.example.dynamicfields.utils.Formatter;
import com.example.localization.utils.StringUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form view whose createResponseJson turns the layout and view model data into the JSON to submit.
 */
public class FieldsForm extends RelativeLayout implements DordaToUiCallback {

    private SearchCallback myInterface;
    private boolean edit;
    private FragmentActivity activity;
    private final FormViewModel viewModel;
    /**
     * When true, mandatory and format checks are bypassed but values are still collected.
     */
    private boolean skipMandateChecks = false;

    /**
     * Builds the submission JSON from the layout sections and the record data. A null return means
     * submission must stop: each validation failure shows a message and returns null. Handled
     * fields are removed from the view model's final data as a side effect, even when the method
     * later returns null.
     */
    public JSONObject createResponseJson() {

        JSONObject responseJson = new JSONObject();
        try {
            // With no layout pattern an empty object is returned, not null.
            if (viewModel.getLayoutPattern() != null) {
                JSONObject layout1 = viewModel.getLayoutPattern().getJSONObject("layout");
                JSONObject finalJsonData = viewModel.getFinalData();
                // Parsed from the string form, so this is a separate object from finalJsonData.
                // Fields removed from finalJsonData during the loop are still read from here.
                JSONObject recordJsonData = new JSONObject(viewModel.getFinalData().toString());
                JSONArray jsonArray = layout1.getJSONArray("sections");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    if (jsonObject.has("fsm_section_type")) {
                        String sectionType = jsonObject.getString("fsm_section_type");
                        boolean isParaSub = false;
                        boolean isSubForm = false;

                        // A null flag counts as false. Subform sections are only handled when this
                        // flag is true.
                        if (getShowParaSub() != null) {
                            if (getShowParaSub()) {
                                if (sectionType.equalsIgnoreCase("parasub")) {
                                    isParaSub = true;
                                }
                            }
                        }

                        if (getShowParaSub() != null) {
                            if (getShowParaSub()) {
                                if (sectionType.equalsIgnoreCase("subform")) {
                                    isSubForm = true;
                                }
                            }
                        }

                        // Simple, aggregate and enabled parasub sections go through the per-field
                        // loop. Any other type is ignored unless it is an enabled subform.
                        if (sectionType.equalsIgnoreCase("simple") || sectionType.equalsIgnoreCase("aggregate") || isParaSub) {
                            if (jsonObject.has("fields")) {
                                JSONArray jsonArray2 = jsonObject.getJSONArray("fields");
                                for (int j = 0; j < jsonArray2.length(); j++) {
                                    // Each field is wrapped on its own, so a missing key or bad
                                    // value in one field logs and moves on to the next. Only
                                    // explicit validation failures abort the whole form.
                                    try {
                                        JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                                        String fsmFieldName = jsonObject2.getString("fsm_field_api_name");
                                        // The api name is expected as "<section>___<field>", e.g.
                                        // "Service___Name" gives section "Service" and field
                                        // "Name". A name without "___" throws at parts[1], and the
                                        // per-field catch skips that field.
                                        String[] parts = fsmFieldName.split("___");
                                        String fieldApiName = parts[1];
                                        String sectionName = parts[0];
                                        // Fields hidden by layout rules are not validated, not
                                        // sent and not removed from finalJsonData.
                                        if (isLayoutRuleHiddenField(sectionName, fieldApiName)) {
                                            continue;
                                        }
                                        String fsmDataType = jsonObject2.getString("fsm_data_type");
                                        String fsmLabel = jsonObject2.optString("fsm_field_label", "");
                                        boolean isMandate = jsonObject2.getBoolean("required");
                                        boolean fsmVisible = jsonObject2.getBoolean("fsm_visible");


                                        JSONObject viewType = jsonObject2.getJSONObject("view_type");
                                        int uitype = 0;
                                        if (jsonObject2.has("ui_type")) {
                                            uitype = jsonObject2.optInt("ui_type");
                                        }
                                        boolean isEdit;
                                        // The edit flag picks which view_type key decides
                                        // editability: "edit" when editing and "create" otherwise.
                                        if (edit) {
                                            isEdit = viewType.getBoolean("edit");
                                        } else {
                                            isEdit = viewType.getBoolean("create");
                                        }
                                        Object value;
                                        // A field with no parent_field, or an empty one, reads its
                                        // value from the top level of the record. Otherwise the
                                        // value sits inside the object stored under the parent's
                                        // sys_ref_name. If that key is missing the value is null.
                                        // If the parent object exists but lacks this field, the
                                        // value is "".
                                        if (!jsonObject2.has("parent_field") || (jsonObject2.has("parent_field") && jsonObject2.getJSONObject("parent_field").length() <= 0)) {
                                            value = recordJsonData.length() > 0 && recordJsonData.has(fieldApiName) ? recordJsonData.get(fieldApiName) : null;
                                        } else {
                                            JSONObject parentField = jsonObject2.getJSONObject("parent_field");
                                            String sysRefName = parentField.getString("sys_ref_name");
                                            if (recordJsonData.has(sysRefName)) {
                                                value = Formatter.getJsonString(recordJsonData, sysRefName, "{}");
                                                JSONObject jsonObjectSub = new JSONObject(value.toString());
                                                if (jsonObjectSub.has(fieldApiName)) {
                                                    value = Formatter.getFieldValue(jsonObjectSub, fieldApiName, null);
                                                    if (fsmDataType.equalsIgnoreCase("tax")) {
                                                        // A tax field with no value and a real exemption id
                                                        // (not empty, not "null") is skipped entirely. It is
                                                        // neither validated nor sent, and it stays in
                                                        // finalJsonData.
                                                        if (value == null && jsonObjectSub.has("Tax_Exemption_Id")) {
                                                            String exemptionId = jsonObjectSub.optString(("Tax_Exemption_Id"));
                                                            if (!exemptionId.isEmpty() && !exemptionId.equalsIgnoreCase("null")) {
                                                                continue;
                                                            } else {
                                                                // A mandatory, visible tax field with no value never
                                                                // reaches the edit block below; it either fails or
                                                                // continues. Outside the two line item modules it
                                                                // always fails. Inside them it passes only if
                                                                // checkTaxMandate accepts the nested object for the
                                                                // current country.
                                                                if (isMandate && fsmVisible) {
                                                                    if (!getModule().equalsIgnoreCase("Service_Line_Items")
                                                                            && !getModule().equalsIgnoreCase("Part_Line_Items")) {
                                                                        showMsg(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_msg_enter_valid_tax_error));
                                                                        return null;
                                                                    }
                                                                    String country = FormUtil.getCountry(getContext());
                                                                    boolean isTaxValid = FormUtil.checkTaxMandate(jsonObjectSub, country, myInterface.getCustomer(country));
                                                                    if (!isTaxValid) {
                                                                        showMsg(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_msg_enter_valid_tax_error));
                                                                        return null;
                                                                    }
                                                                    continue;
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        // A missing child value of a non-tax type becomes
                                                        // "", so it is still sent and checked rather than
                                                        // dropped by the null test below.
                                                        if (value == null) {
                                                            value = "";
                                                        }
                                                    }
                                                } else {
                                                    value = "";
                                                }
                                            } else {
                                                value = null;
                                            }
                                        }

                                        if (isEdit) {
                                            // Empty means null, blank after trimming, or the
                                            // literal text "null" in any case.
                                            boolean isEmptyValue = value == null
                                                    || value.toString().isEmpty()
                                                    || value.toString().trim().isEmpty()
                                                    || value.toString().equalsIgnoreCase("null");
                                            // Fields of ui type 656 also need at least one attachment
                                            if (uitype == 656 && isMandate && fsmVisible) {
                                                // For this ui type a mandatory field needs a value
                                                // and, when the value is a JSON object, a non-empty
                                                // "<fieldApiName>_Attachment" array. A non-object
                                                // value only gets the emptiness check. Errors here
                                                // are logged and processing continues.
                                                if (!skipMandateChecks) {
                                                    try {
                                                        if (isEmptyValue) {
                                                            showMsg(fsmLabel + " " + StringUtils.getStringValue(activity.getApplicationContext(), R.string.form_info_mandate_txt));
                                                            return null;
                                                        }
                                                        if (value instanceof JSONObject) {
                                                            JSONArray attachments = new JSONObject(value.toString()).optJSONArray(fieldApiName + "_Attachment");
                                                            if (attachments == null || attachments.length() <= 0) {
                                                                showMsg(fsmLabel + " " + StringUtils.getStringValue(activity.getApplicationContext(), R.string.form_info_mandate_txt));
                                                                return null;
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        ErrorResponse.printErrorResponse(e);
                                                    }
                                                }
                                            }
                                            // A mandatory rating of "0" or "0.0" counts as empty.
                                            // A non-numeric rating throws here, and the per-field
                                            // catch skips the field.
                                            if (fsmDataType.equalsIgnoreCase("rating") && isMandate && fsmVisible && !isEmptyValue) {
                                                if (Double.parseDouble(value.toString()) == 0) {
                                                    isEmptyValue = true;
                                                }
                                            }
                                            // Ui types 247 and 249 are exempt from the
                                            // mandatory-empty check. Tax_Name gets the tax message
                                            // instead of the generic one.
                                            if (isEmptyValue && isMandate && fsmVisible && (uitype != 247 && uitype != 249)) {
                                                String showError = "";
                                                if (!skipMandateChecks) {
                                                    if (fieldApiName.equals("Tax_Name")) {
                                                        showMsg(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_msg_enter_valid_tax_error));
                                                        return null;
                                                    }
                                                    showError = " " + StringUtils.getStringValue(activity.getApplicationContext(), R.string.form_info_mandate_txt);
                                                    showMsg(fsmLabel + showError);
                                                    return null;
                                                }
                                            }
                                            // A null value is neither sent nor removed from
                                            // finalJsonData, while "" goes through the type
                                            // handling below.
                                            if (value != null) {


                                                // Angle brackets are rejected only for data types
                                                // FieldUtil allows the check on, and never when
                                                // mandate checks are skipped.
                                                if (FieldUtil.isCharCheckDataTypeAllowed(fsmDataType, activity) && !skipMandateChecks && (value.toString().contains("<") || value.toString().contains(">"))) {
                                                    showMsg(StringUtils.getStringValue(activity.getApplicationContext(), R.string.form_info_not_support_char) + " " + fsmLabel);
                                                    return null;
                                                }

                                                boolean isAutoPopulate = false;
                                                switch (fsmDataType) {
                                                    case "unit": {
                                                        JSONObject recordData = recordJsonData;
                                                        // String.valueOf turns a JSON null into "null",
                                                        // which the check below treats as missing.
                                                        Object unitValue = recordData.length() > 0 && recordData.has("Unit") ? String.valueOf(recordData.get("Unit")) : null;
                                                        if (FormUtil.isValidValue(value)
                                                                || skipMandateChecks) {

                                                            // The unit value itself must be valid, and when
                                                            // "Unit" is mandatory the record's separate Unit
                                                            // entry must also be filled.
                                                            boolean isMandateField = viewModel.getMandatory("Unit");
                                                            if (isMandateField && !skipMandateChecks && (unitValue == null || unitValue.toString().isEmpty() || unitValue.toString().equalsIgnoreCase("null"))) {
                                                                showMsg("Unit " + StringUtils.getStringValue(activity.getApplicationContext(), R.string.form_info_mandate_txt));
                                                                return null;
                                                            } else {
                                                                checkParentAndSetValue(fsmFieldName, value, responseJson, isAutoPopulate);
                                                            }
                                                        } else {
                                                            showMsg(StringUtils.getStringValue(activity.getApplication(), R.string.form_info_enter_valid, fsmLabel));
                                                            return null;
                                                        }
                                                        break;
                                                    }
                                                    case "multiselectlookup":
                                                    case "multiuserlookup": {
                                                        // Reads from the view model's record data, not the
                                                        // copy above. An array there is the source of truth,
                                                        // and the string value is used only as a fallback.
                                                        Object recordValue = viewModel.getRecordData().opt(fieldApiName);
                                                        if (recordValue instanceof JSONArray) {
                                                            ArrayList<String> selectedIds = new ArrayList<>();
                                                            JSONArray recordArray = (JSONArray) recordValue;
                                                            // The mandatory check applies only when the record
                                                            // holds an array. The comma-string fallback has no
                                                            // mandatory check of its own.
                                                            if (isMandate && fsmVisible && recordArray.length() == 0 && !skipMandateChecks) {
                                                                showMsg(fsmLabel + " " + StringUtils.getStringValue(activity.getApplicationContext(), R.string.form_info_mandate_txt));
                                                                return null;
                                                            }
                                                            // Object items contribute their "id", and scalar
                                                            // items their trimmed string form. JSONObject.NULL,
                                                            // empty strings and "null" are dropped.
                                                            for (int k = 0; k < recordArray.length(); k++) {
                                                                Object item = recordArray.opt(k);
                                                                if (item instanceof JSONObject) {
                                                                    String itemId = ((JSONObject) item).optString("id");
                                                                    if (!itemId.isEmpty()) {
                                                                        selectedIds.add(itemId);
                                                                    }
                                                                } else if (item != null && !JSONObject.NULL.equals(item)) {
                                                                    String itemId = String.valueOf(item).trim();
                                                                    if (!itemId.isEmpty() && !"null".equalsIgnoreCase(itemId)) {
                                                                        selectedIds.add(itemId);
                                                                    }
                                                                }
                                                            }
                                                            // Multi lookups are written straight under
                                                            // fieldApiName, not through checkParentAndSetValue.
                                                            responseJson.put(fieldApiName, new JSONArray(selectedIds));
                                                        } else {
                                                            // Example: "a, b,,c" becomes ["a","b","c"]. If
                                                            // nothing remains, the key is not put at all.
                                                            String[] selectedValues = value.toString().split(",");
                                                            JSONArray selectedArray = new JSONArray();
                                                            for (String selectedValue : selectedValues) {
                                                                if (!selectedValue.trim().isEmpty()) {
                                                                    selectedArray.put(selectedValue.trim());
                                                                }
                                                            }
                                                            if (selectedArray.length() > 0) {
                                                                responseJson.put(fieldApiName, selectedArray);
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case "currency":
                                                    case "exchangecurrency":
                                                        String strValue = value.toString();
                                                        if (!FormUtil.isValidValue(strValue) && !skipMandateChecks) {
                                                            showMsg(StringUtils.getStringValue(activity.getApplication(), R.string.form_info_enter_valid, fsmLabel));
                                                            return null;
                                                        } else {
                                                            // The literal "null" is sent as "".
                                                            if (strValue.equalsIgnoreCase("null")) {
                                                                strValue = "";
                                                            }
                                                            // For exchangecurrency the update-exchange flag is
                                                            // off only around this one set call and turned back
                                                            // on after. Keep the pair around the call.
                                                            if (fsmDataType.equalsIgnoreCase("exchangecurrency")) {
                                                                setUpdateExchange(false);
                                                            }
                                                            checkParentAndSetValue(fsmFieldName, strValue, responseJson, isAutoPopulate);
                                                            if (fsmDataType.equalsIgnoreCase("exchangecurrency")) {
                                                                setUpdateExchange(true);
                                                            }
                                                        }
                                                        break;
                                                    case "double":
                                                        String doubleValue = value.toString();
                                                        if (!FormUtil.isValidValue(doubleValue) && !skipMandateChecks) {
                                                            showMsg(StringUtils.getStringValue(activity.getApplication(), R.string.form_info_enter_valid, fsmLabel));
                                                            return null;
                                                        } else {
                                                            if (doubleValue.equalsIgnoreCase("null")) {
                                                                doubleValue = "";
                                                            }
                                                            // Example: "12.50" is sent as the Double 12.5, and
                                                            // "" or "null" as "". A non-numeric string only gets
                                                            // here with mandate checks skipped, and then throws
                                                            // into the per-field catch.
                                                            checkParentAndSetValue(fsmFieldName,
                                                                    !doubleValue.isEmpty() ? Double.valueOf(doubleValue) : "", responseJson, isAutoPopulate);
                                                        }
                                                        break;
                                                    case "lookup":
                                                    case "ownerlookup":
                                                    case "pricebooklookup":
                                                    case "userlookup":
                                                    case "address":
                                                    case "datetime":
                                                    case "date":
                                                    case "pos":
                                                        checkParentAndSetValue(fsmFieldName, value, responseJson, isAutoPopulate);
                                                        break;
                                                    case "url":
                                                        if (isEmptyValue) {
                                                            checkParentAndSetValue(fsmFieldName, "", responseJson, isAutoPopulate);
                                                        } else if (Pattern.compile("^(http:\\/\\/www\\.|https:\\/\\/www\\.|ftp:\\/\\/www\\.|http:\\/\\/|https:\\/\\/|ftp:\\/\\/)[^\\x00-\\x19\\x22-\\x27\\x2A-\\x2C\\x2E-\\x2F\\x3A-\\x40\\x5B-\\x5E\\x60\\x7B\\x7D-\\x7F\\s]+(\\.[^\\x00-\\x19\\x22\\x24-\\x2C\\x2E-\\x2F\\x3C\\x3E\\x40\\x5B-\\x5E\\x60\\x7B\\x7D-\\x7F\\s]+)+(\\/[^\\x00-\\x19\\x22\\x3C\\x3E\\x5E\\x7B\\x7D-\\x7D\\x7F]*)*$")
                                                                .matcher(value.toString().trim())
                                                                .matches()) {
                                                            checkParentAndSetValue(fsmFieldName, value, responseJson, isAutoPopulate);
                                                        } else {
                                                            showMsg(StringUtils.getStringValue(activity.getApplication(), R.string.form_info_enter_valid, fsmLabel));
                                                            return null;
                                                        }
                                                        break;
                                                    case "email":
                                                        if (isEmptyValue) {
                                                            checkParentAndSetValue(fsmFieldName, "", responseJson, isAutoPopulate);
                                                        } else {
                                                            String email = value.toString().trim();
                                                            // The trimmed value is tested and the original value
                                                            // is stored. The "^$" alternative also accepts an
                                                            // empty string.
                                                            if (Pattern.compile("^[a-zA-Z0-9+_.-]+@[a-zA-Z0-9.-]+.[a-zA-Z]{2,}$|^$")
                                                                    .matcher(email)
                                                                    .matches()
                                                            ) {
                                                                checkParentAndSetValue(fsmFieldName, value, responseJson, isAutoPopulate);
                                                            } else {
                                                                showMsg(StringUtils.getStringValue(activity.getApplication(), R.string.form_info_enter_valid, fsmLabel));
                                                                return null;
                                                            }
                                                        }

                                                        break;
                                                    case "text":

                                                        // Ui type 249 text is written directly under
                                                        // fieldApiName and bypasses both validation and
                                                        // checkParentAndSetValue.
                                                        if (uitype == 249) {
                                                            responseJson.put(fieldApiName, value);
                                                        } else {
                                                            if (!value.toString().isEmpty()) {
                                                                // Tax registration numbers are checked only for
                                                                // Australia, Kenya and Belgium, by the device
                                                                // country. Other countries pass as entered, and
                                                                // empty values are never checked.
                                                                if (fieldApiName.equalsIgnoreCase("Tax_Reg_Number")) {
                                                                    if (FormUtil.getCountry(getContext()).equalsIgnoreCase("australia")) {
                                                                        if (!FormUtil.validateABN(value.toString())) {
                                                                            showMsg(StringUtils.getStringValue(activity.getApplication(), R.string.form_info_enter_valid, fsmLabel));
                                                                            return null;
                                                                        }
                                                                    }
                                                                    if (FormUtil.getCountry(getContext()).equalsIgnoreCase("kenya")) {
                                                                        if (!FormUtil.validateKTR(value.toString())) {
                                                                            showMsg(StringUtils.getStringValue(activity.getApplication(), R.string.form_info_enter_valid, fsmLabel));
                                                                            return null;
                                                                        }
                                                                    }
                                                                    if (FormUtil.getCountry(getContext()).equalsIgnoreCase("belgium")) {
                                                                        if (!FormUtil.validateBelgiumRegNumber(value.toString())) {
                                                                            showMsg(StringUtils.getStringValue(activity.getApplication(), R.string.form_info_enter_valid, fsmLabel));
                                                                            return null;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            checkParentAndSetValue(fsmFieldName, value, responseJson, isAutoPopulate);
                                                        }
                                                        break;
                                                    case "picklistid":
                                                        if (isMandate && fsmVisible) {
                                                            if (!skipMandateChecks) {
                                                                // Placeholder entries are compared
                                                                // case-insensitively against both the literal and
                                                                // the localized "None" and "Select" labels.
                                                                if (value.toString().equalsIgnoreCase("-None-")
                                                                        || value.toString().equalsIgnoreCase("None") || value.toString().equalsIgnoreCase(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_label_none)) || value.toString().equalsIgnoreCase("-" + StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_label_none) + "-")
                                                                        || value.toString().equalsIgnoreCase("Select") || value.toString().equalsIgnoreCase(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_action_select))) {
                                                                    showMsg(fsmLabel + " " + StringUtils.getStringValue(activity.getApplicationContext(), R.string.form_info_mandate_txt));
                                                                    return null;
                                                                }
                                                            }
                                                        }
                                                        // The label is copied from the record alongside the
                                                        // id. If the record has none, opt gives null and the
                                                        // key is left out.
                                                        responseJson.put("payment_terms_label", recordJsonData.opt("payment_terms_label"));
                                                        checkParentAndSetValue(fsmFieldName, value, responseJson, isAutoPopulate);
                                                        break;
                                                    case "picklist":
                                                    case "paymentModePicklist":
                                                        if (isMandate && fsmVisible && !skipMandateChecks) {
                                                            // Same placeholder check as picklistid, but "Select"
                                                            // is not treated as empty here.
                                                            if (value.toString().equalsIgnoreCase("-None-")
                                                                    || value.toString().equalsIgnoreCase("None") || value.toString().equalsIgnoreCase(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_label_none)) || value.toString().equalsIgnoreCase("-" + StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_label_none) + "-")) {
                                                                showMsg(fsmLabel + " " + StringUtils.getStringValue(activity.getApplicationContext(), R.string.form_info_mandate_txt));
                                                                return null;
                                                            }
                                                        }
                                                        checkParentAndSetValue(fsmFieldName, value, responseJson, isAutoPopulate);
                                                        break;
                                                    case "boolean":
                                                    case "businessregistered":
                                                        // Only "true" in any case gives true. Example: "1"
                                                        // or "yes" is sent as false.
                                                        checkParentAndSetValue(fsmFieldName, Boolean.valueOf(value.toString()), responseJson, isAutoPopulate);

                                                        break;

                                                    case "checkboxwithlogo":
                                                        // The partial payments flag travels with this field
                                                        // when the record has it.
                                                        if (recordJsonData.has("allow_partial_payments")) {
                                                            responseJson.put("allow_partial_payments", recordJsonData.get("allow_partial_payments"));
                                                        }
                                                        checkParentAndSetValue(fsmFieldName, value, responseJson, isAutoPopulate);
                                                        break;
                                                    case "rating":
                                                        String ratingValue = value.toString();
                                                        if (ratingValue.equalsIgnoreCase("null")) {
                                                            ratingValue = "";
                                                        }
                                                        // The rating is truncated to an int, e.g. "3.7" is
                                                        // sent as "3". Empty gives "0".
                                                        int ratingValueCast = !ratingValue.isEmpty() ? (int) Double.parseDouble(ratingValue) : 0;
                                                        checkParentAndSetValue(fsmFieldName, String.valueOf(ratingValueCast), responseJson, isAutoPopulate);
                                                        break;
                                                    case "imageupload":
                                                        try {
                                                            // A value that is not a JSON array throws here. The
                                                            // field is then not sent, but it is still removed
                                                            // from finalJsonData below.
                                                            JSONArray imagesArray = (JSONArray) value;

                                                            JSONArray newArray = new JSONArray();

                                                            for (int k1 = 0; k1 < imagesArray.length(); k1++) {
                                                                JSONObject imageObj = imagesArray.getJSONObject(k1);

                                                                boolean isDelete = imageObj.optBoolean("_delete", false);
                                                                String id = imageObj.optString("id");

                                                                // Newly added images that were deleted again are not sent
                                                                if (isDelete && id.contains("TEMP")) {

                                                                    continue;
                                                                }

                                                                // Kept images with a temporary id are sent without
                                                                // an id.
                                                                if (id.contains("TEMP")) {
                                                                    imageObj.remove("id");
                                                                }

                                                                newArray.put(imageObj);
                                                            }

                                                            responseJson.put(fieldApiName, newArray);
                                                        } catch (Exception e) {
                                                            ErrorResponse.printErrorResponse(e);
                                                        }
                                                        break;
                                                    case "signature":
                                                        try {
                                                            JSONObject oldData;
                                                            if (getSignatureCallback() != null) {
                                                                oldData = getSignatureCallback().getOriginalData();
                                                            } else {
                                                                oldData = null;
                                                            }

                                                            // With original data available, the attachment list
                                                            // is rebuilt against the old signature and stored
                                                            // under "<fieldApiName>_Attachment". Without it, the
                                                            // value is sent unchanged. On an exception the field
                                                            // is not sent but is still removed from
                                                            // finalJsonData.
                                                            if (oldData != null) {
                                                                JSONObject oldSignFieldOb = oldData.optJSONObject(fieldApiName);
                                                                JSONObject newSignFieldObj = new JSONObject(value.toString());
                                                                JSONArray signAttachArr = FormUtil.getUpdatedSignArr(activity, oldSignFieldOb, newSignFieldObj, fieldApiName);
                                                                newSignFieldObj.put(fieldApiName + "_Attachment", signAttachArr);
                                                                responseJson.put(fieldApiName, newSignFieldObj);
                                                            } else {
                                                                responseJson.put(fieldApiName, value);
                                                            }
                                                        } catch (Exception e) {
                                                            ErrorResponse.printErrorResponse(e);
                                                        }
                                                        break;
                                                    case "termsandconditions":
                                                        String termsAndCond = value.toString();
                                                        if (termsAndCond.equalsIgnoreCase("null")) {
                                                            termsAndCond = "";
                                                        }
                                                        // The value must be JSON with a non-blank "value"
                                                        // entry. If it cannot be parsed, the error is logged
                                                        // and the field passes.
                                                        if (isMandate && fsmVisible && !skipMandateChecks) {
                                                            try {
                                                                JSONObject objTerm = new JSONObject(termsAndCond);
                                                                if (objTerm.optString("value").trim().isEmpty()) {
                                                                    showMsg(fsmLabel + " " + StringUtils.getStringValue(activity.getApplicationContext(), R.string.form_info_mandate_txt));
                                                                    return null;
                                                                }
                                                            } catch (Exception ex) {
                                                                ErrorResponse.printErrorResponse(ex);
                                                            }
                                                        }
                                                        checkParentAndSetValue(fsmFieldName, value, responseJson, isAutoPopulate);
                                                        break;
                                                    case "location_field":
                                                        try {
                                                            JSONObject locationValue = new JSONObject(value.toString());
                                                            JSONArray childFields = jsonObject2.optJSONArray("child_fields");

                                                            String latApiName = "";
                                                            String lngApiName = "";
                                                            String latLabel = "";
                                                            String lngLabel = "";

                                                            String latValue = null;
                                                            String lngValue = null;

                                                            if (childFields != null) {

                                                                for (int ci = 0; ci < childFields.length(); ci++) {
                                                                    JSONObject childField = childFields.optJSONObject(ci);
                                                                    if (childField == null) continue;

                                                                    String childApiName = childField.optString("api_name", "");
                                                                    String childLabel = childField.optString("display_label", childApiName);

                                                                    // Child fields are matched by substring, so any api
                                                                    // name containing "Latitude" or "Longitude" counts.
                                                                    // If several match, the last one wins.
                                                                    if (childApiName.contains("Latitude")) {
                                                                        latApiName = childApiName;
                                                                        latLabel = childLabel;
                                                                        latValue = locationValue.optString(childApiName, "").trim();
                                                                        if (latValue.isEmpty() || latValue.equalsIgnoreCase("null")) latValue = null;
                                                                    } else if (childApiName.contains("Longitude")) {
                                                                        lngApiName = childApiName;
                                                                        lngLabel = childLabel;
                                                                        lngValue = locationValue.optString(childApiName, "").trim();
                                                                        if (lngValue.isEmpty() || lngValue.equalsIgnoreCase("null")) lngValue = null;
                                                                    }
                                                                }
                                                            }

                                                            boolean hasLat = latValue != null && !latValue.isEmpty();
                                                            boolean hasLng = lngValue != null && !lngValue.isEmpty();

                                                            // With both blank, both coordinate keys are sent as
                                                            // JSON null rather than omitted.
                                                            if (!hasLat && !hasLng) {
                                                                // Both blank
                                                                JSONObject emptyLocation = new JSONObject();
                                                                emptyLocation.put(latApiName, JSONObject.NULL);
                                                                emptyLocation.put(lngApiName, JSONObject.NULL);
                                                                responseJson.put(fieldApiName, emptyLocation);
                                                            } else if (hasLat && !hasLng) {
                                                                // With only one coordinate present, the form fails
                                                                // unless mandate checks are skipped. In that case
                                                                // nothing is sent for this field.
                                                                if (!skipMandateChecks) {
                                                                    showMsg(lngLabel + " " + StringUtils.getStringValue(activity.getApplicationContext(), R.string.form_info_mandate_txt));
                                                                    return null;
                                                                }
                                                            } else if (!hasLat && hasLng) {
                                                                if (!skipMandateChecks) {
                                                                    showMsg(latLabel + " " + StringUtils.getStringValue(activity.getApplicationContext(), R.string.form_info_mandate_txt));
                                                                    return null;
                                                                }
                                                            } else {
                                                                // Both present
                                                                responseJson.put(fieldApiName, locationValue);
                                                            }
                                                        } catch (Exception e) {
                                                            ErrorResponse.printErrorResponse(e);
                                                        }
                                                        break;
                                                    default:
                                                        checkParentAndSetValue(fsmFieldName, value, responseJson, isAutoPopulate);
                                                        break;
                                                }
                                                // Handled fields are taken out of the final data
                                                if (finalJsonData != null) {
                                                    finalJsonData.remove(fieldApiName);
                                                }
                                            }

                                        } else {
                                            // Fields not editable in the current mode are never
                                            // sent; they are only dropped from finalJsonData.
                                            if (finalJsonData != null) {
                                                if (finalJsonData.length() > 0) {
                                                    finalJsonData.remove(fieldApiName);
                                                }
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ErrorResponse.printErrorResponse(ex);
                                    }
                                }
                            }
                        } else {
                            if (isSubForm) {
                                JSONArray subMainJsonValue;
                                String subSectionName = jsonObject.getString("fsm_section_name");
                                // Table and non-table subforms are built by different helpers. A
                                // null from either aborts the whole form, and the result is stored
                                // under the section name.
                                if (TableSection.isTableSection(jsonObject)) {
                                    subMainJsonValue = getUpdatedTableResponseJson(jsonObject, finalJsonData);
                                    if (subMainJsonValue == null) {
                                        return null;
                                    }
                                    responseJson.put(subSectionName, subMainJsonValue);
                                } else {
                                    subMainJsonValue = getUpdatedSubModuleResponseJson(jsonObject, finalJsonData);
                                    if (subMainJsonValue == null) {
                                        return null;
                                    }
                                    responseJson.put(subSectionName, subMainJsonValue);
                                }
                            }
                        }
                    }
                }
                // Only the id key, matched case-insensitively, is carried over from what remains
                // in finalJsonData. It keeps its original casing.
                if (finalJsonData != null) {
                    if (finalJsonData.length() > 0) {
                        Iterator<String> iter = finalJsonData.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            if (key.equalsIgnoreCase("id")) {
                                responseJson.put(key, finalJsonData.get(key));
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception outside the per-field handling also yields null, with no message
            // shown.
            ErrorResponse.printErrorResponse(ex);
            return null;
        }

        return responseJson;
    }

}
