package com.example.dynamicfields;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Html;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.utils.FormUtil;
import com.example.dynamicfields.utils.LabelFieldUtil;
import com.example.dynamicfields.utils.TableLabelUtil;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldsForm extends RelativeLayout implements DordaToUiCallback {
    private final FormViewModel viewModel;
    private FragmentActivity activity;

    /**
     * Builds one read-only label/value row for a field and adds it to parent. It returns true only
     * when the field's view_type.read is true and the row ends up visible. Any exception is logged
     * and returns false, but views already added to parent stay there.
     */
    private Boolean createReadFieldLayout(LinearLayout parent, JSONObject fsmField, String sectionName) {
        try {
            // A missing view_type, read or fsm_visible key throws here, so the field is skipped
            // and false is returned.
            boolean readView = fsmField.getJSONObject("view_type").getBoolean("read");
            boolean visibleFlag = fsmField.getBoolean("fsm_visible");
            boolean hasVisibleFields = false;
            if (readView) {
                String fieldRequiredUniqueId = fsmField.getString("fsm_field_api_name");
                // The api name must contain "___" with text on both sides. For example,
                // "Quotes___Grand_Total" gives module "Quotes" and field "Grand_Total". Without a
                // second part, uniqueData[1] throws and the method returns false.
                String[] uniqueData = fieldRequiredUniqueId.split("___");
                String moduleFieldName = uniqueData[0];
                setModule(moduleFieldName);
                String fsmDataType = fsmField.getString("fsm_data_type");
                String fsmApiName = fsmField.getString("fsm_field_label");
                String alignmentFieldName = uniqueData[1];
                boolean fieldRequiredFlag = fsmField.getBoolean("required");
                LinearLayout childtable = createReadFieldSectionLinearLayout(fieldRequiredUniqueId);
                TextView textView = new TextView(activity); //key
                TextView returnValue = new TextView(activity); //value

                // These weights split the row between label and value. Aggregate rows with
                // right-aligned labels use 1.8/1.2, a 60/40 split. Other sections use 1.5/2.0,
                // about 43/57. Aggregate rows with left-aligned labels keep 2.0/2.0, an even
                // split.
                float halfWeight = 2.0f;
                float halfWeight2 = 2.0f;
                if (sectionName.equalsIgnoreCase("aggregate")) {
                    if (!getLabelLeftAlign()) {
                        halfWeight = 1.8f;
                        halfWeight2 = 1.2f;
                    }
                    returnValue.setGravity(Gravity.END);
                    // The colon survives only when labels are right-aligned. The left-align branch
                    // below and the required-field branch both replace this text.
                    textView.setText(fsmApiName + ":");
                    Configuration configuration = getResources().getConfiguration();
                    int direction = configuration.getLayoutDirection();
                    // In RTL layouts, text direction follows the locale so the label and amount
                    // read the right way in the end-aligned aggregate layout.
                    if (direction == View.LAYOUT_DIRECTION_RTL) {
                        textView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                        returnValue.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                    }
                } else {
                    halfWeight = 1.5f;
                    returnValue.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    textView.setText(fsmApiName);
                }
                // This runs after the section branch and overrides its label text, so left-aligned
                // aggregate labels lose their colon.
                if (getLabelLeftAlign()) {
                    textView.setGravity(Gravity.START);
                    textView.setText(fsmApiName);
                } else {
                    textView.setGravity(Gravity.END);
                }
                // A width of 0 lets the weight alone decide each column's share.
                textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, halfWeight));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(ColorStateList.valueOf(Color.parseColor("#55617A")));
                // Padding and margins here are raw pixels, not dp, so the gap changes with screen
                // density.
                textView.setPadding(0, 0, 45, 0);
                // This same LayoutParams instance is later given to the tax sub-row values and the
                // boolean checkbox. Changing lp changes all of them.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, halfWeight2);
                lp.gravity = Gravity.CENTER;
                lp.leftMargin = 20;
                returnValue.setLayoutParams(lp);
                // The "-" placeholder stays whenever no value is found for the field.
                returnValue.setText("-");
                returnValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                returnValue.setTextColor(Color.parseColor("#111119"));
                textView.setTag(alignmentFieldName);
                // For required fields the label becomes a red asterisk, two spaces and the plain
                // label. This drops any colon added above.
                if (fieldRequiredFlag) {
                    String new_text = "<font color=red>*</font>  " + fsmApiName;
                    textView.setText(Html.fromHtml(new_text));
                }
                // Most cases narrow fields to the module's sub-object. Because fields is local,
                // that only lasts for this call. The phone, picklist, pos, text, url, email,
                // website and date cases pass the whole record to FormUtil, so they must not be
                // narrowed first.
                JSONObject fields = viewModel.getRecordData();
                switch (fsmDataType) {
                    case "multiuserlookup":
                    case "multiselectlookup":
                        StringBuilder data = new StringBuilder();
                        if (fields != null && fields.length() > 0 && fields.has(moduleFieldName)) {
                            fields = fields.getJSONObject(moduleFieldName);
                            if (fields.has(alignmentFieldName)) {
                                Object fieldValue = fields.get(alignmentFieldName);
                                if (!fieldValue.toString().equalsIgnoreCase("null")) {
                                    if (!((ArrayList) fieldValue).isEmpty()) {
                                        if (data.length() > 0) {
                                            String s = data.toString();
                                            if (s.length() > 2) {
                                                s = s.substring(0, s.length() - 2);
                                            }
                                            returnValue.setText(s);
                                        }
                                    }
                                }
                            }
                        }

                        childtable.addView(textView);
                        childtable.addView(returnValue);
                        break;
                    case "bigint":
                    case "autonumber":
                    case "exchangecurrency":
                    case "integer":
                    case "double":
                    case "currency":
                        if (fields != null && fields.length() > 0 && fields.has(moduleFieldName)) {
                            String value = "";
                            fields = fields.getJSONObject(moduleFieldName);
                            // A non-empty parent_field means the value sits inside a parent
                            // object. setChildField fills returnValue and returns the text passed
                            // on to onSelectReadActions.
                            if (fsmField.has("parent_field") && fsmField.getJSONObject("parent_field").length() > 0) {
                                value = setChildField(fsmField, returnValue, fields, alignmentFieldName);
                            } else {
                                if (fields.has(alignmentFieldName)) {
                                    Object fieldValue = fields.get(alignmentFieldName);
                                    if (!fieldValue.toString().equalsIgnoreCase("null")) {
                                        // Currency and exchangecurrency values go through
                                        // printCurrency, and double values are shown as stored.
                                        // Both leave value empty, so onSelectReadActions gets ""
                                        // for them. Only bigint, autonumber and integer pass their
                                        // text.
                                        if (fsmDataType.equalsIgnoreCase("currency") || fsmDataType.equalsIgnoreCase("exchangecurrency") ||
                                                fsmDataType.equals("double")) {
                                            if (fsmDataType.equals("double")) {
                                                returnValue.setText(String.valueOf(fieldValue));
                                            }else {
                                                Boolean actualAmount = false;
                                                // Grand_Total is matched case-insensitively, but
                                                // Total only exactly. Only these two fields are
                                                // formatted with actualAmount set to true.
                                                if (alignmentFieldName.equalsIgnoreCase("Grand_Total") || alignmentFieldName.equals("Total")) {
                                                    actualAmount = true;
                                                }
                                                String currencyValue = FormUtil.printCurrency(String.valueOf(fieldValue), getCurrencySymbol(), actualAmount, getContext(), true);
                                                returnValue.setText(getCurrencySymbol().concat(" ").concat(currencyValue));
                                            }
                                        } else {
                                            value = String.valueOf(fieldValue);
                                            returnValue.setText(value);
                                        }
                                    }
                                }
                            }
                            // Read actions run only when the record holds the module. Rows without
                            // it show "-" and trigger nothing.
                            onSelectReadActions(fsmField, value, parent);
                        }
                        childtable.addView(textView);
                        childtable.addView(returnValue);
                        break;
                    case "multipicklist":
                        StringBuilder mulitvalue = new StringBuilder();
                        if (fields != null && fields.length() > 0 && fields.has(moduleFieldName)) {
                            String value = "";
                            fields = fields.getJSONObject(moduleFieldName);
                            if (fsmField.has("parent_field") && fsmField.getJSONObject("parent_field").length() > 0) {
                                value = setChildField(fsmField, returnValue, fields, alignmentFieldName);
                            } else {
                                if (fields.has(alignmentFieldName)) {
                                    Object fieldValue = fields.get(alignmentFieldName);
                                    if (!fieldValue.toString().equalsIgnoreCase("null")) {
                                        // The value must be a JSONArray of strings. Any other
                                        // entry type throws a ClassCastException, and the method
                                        // returns false.
                                        JSONArray emailFields = (JSONArray) fieldValue;
                                        for (int i = 0; i < emailFields.length(); i++) {
                                            String emailFieldvallue = (String) emailFields.get(i);
                                            // Empty entries are skipped. For example, ["A", "",
                                            // "B"] becomes "A, B" once the trailing ", " is
                                            // removed.
                                            if (!emailFieldvallue.isEmpty()) {
                                                mulitvalue.append(emailFields.get(i)).append(", ");
                                            }
                                        }
                                        // A non-empty builder is always at least three characters
                                        // long, because each entry adds ", ". An empty array shows
                                        // "", which replaces the "-" placeholder.
                                        if (mulitvalue.length() > 2) {
                                            value = mulitvalue.substring(0, mulitvalue.length() - 2);
                                        } else {
                                            value = mulitvalue.toString();
                                        }
                                        returnValue.setText(value);
                                    }
                                }
                            }
                            onSelectReadActions(fsmField, value, parent);
                        }
                        childtable.addView(textView);
                        childtable.addView(returnValue);
                        break;
                    case "address":
                        if (fields != null && fields.length() > 0 && fields.has(moduleFieldName)) {
                            String addressvalue = "";
                            fields = fields.getJSONObject(moduleFieldName);
                            if (fields.has(alignmentFieldName)) {
                                Object fieldValue = fields.get(alignmentFieldName);
                                if (!fieldValue.toString().equalsIgnoreCase("null")) {
                                    // The stored value is reparsed from its string form. A label
                                    // is preferred over a name, and that text is shown until a
                                    // longer search result replaces it.
                                    JSONObject addressObj = new JSONObject(fieldValue.toString());
                                    if (addressObj.has("label")) {
                                        addressvalue = addressObj.getString("label");
                                    } else if (addressObj.has("name")) {
                                        addressvalue = addressObj.getString("name");
                                    }
                                    returnValue.setText(addressvalue);
                                    if (fsmField.has("fsm_search_result")) {
                                        ArrayList<String> supportedFormat = FormUtil.getFsmSearchResultFields(fsmField);
                                        String searchResult = "";
                                        StringBuilder emailFields = new StringBuilder();
                                        for (String lookUp : supportedFormat) {
                                            // Each search-result key is mapped through
                                            // fsm_address_field_map to a "module___field" name.
                                            // Only the part after "___" is looked up in
                                            // childFields. A key missing from the map, or a mapped
                                            // name without "___", throws and the method returns
                                            // false.
                                            if (fsmField.has("fsm_address_field_map") && !fsmField.getString("fsm_address_field_map").equalsIgnoreCase("") && !fsmField.getString("fsm_address_field_map").equalsIgnoreCase("null")) {
                                                JSONObject addressFieldMap = fsmField.getJSONObject("fsm_address_field_map");
                                                lookUp = addressFieldMap.getString(lookUp);
                                                String[] splitValues = lookUp.split("___");

                                                if (addressObj.has("childFields")) {
                                                    if (addressObj.getJSONObject("childFields").length() > 0) {
                                                        JSONObject childfields = addressObj.getJSONObject("childFields");

                                                        if (childfields.has(splitValues[1])) {
                                                            searchResult = childfields.getString(splitValues[1]);
                                                            if (searchResult != null) {
                                                                // Empty, null and "null" child values are left out,
                                                                // so the joined text has no blank entries.
                                                                if (!searchResult.isEmpty() && !searchResult.equalsIgnoreCase("null")) {
                                                                    emailFields.append(searchResult).append(", ");
                                                                }
                                                            }

                                                        }
                                                    }
                                                }

                                            }
                                            // The joined text is rebuilt on every pass, so after
                                            // the loop it holds all collected parts without the
                                            // final ", ".
                                            addressvalue = emailFields.toString();
                                            int length = addressvalue.length();
                                            if (length > 2) {
                                                addressvalue = addressvalue.substring(0, addressvalue.length() - 2);
                                            }
                                        }
                                        // The label or name from above is kept when no child field
                                        // gave any text.
                                        if (!addressvalue.isEmpty()) {
                                            returnValue.setText(addressvalue);
                                        }
                                    }
                                }
                            }
                        }
                        childtable.addView(textView);
                        childtable.addView(returnValue);
                        break;
                    case "taxaggregate":
                        if (fields != null && fields.length() > 0 && fields.has(moduleFieldName)) {
                            fields = fields.getJSONObject(moduleFieldName);
                            if (fields.has(alignmentFieldName)) {
                                Object fieldValue = fields.get(alignmentFieldName);

                                // The row is shown only when the tax list was rendered
                                try {
                                    if (!FormUtil.isStringNullOrEmpty(fieldValue.toString())) {
                                        // Every tax except the last becomes its own row, added
                                        // straight to parent, so those rows come before the main
                                        // row in array order. An empty array adds nothing and
                                        // leaves the main row hidden.
                                        JSONArray fieldValueJson = new JSONArray(String.valueOf(fieldValue));
                                        visibleFlag = false;

                                        // Process tax details
                                        for (int i = 0; i < fieldValueJson.length(); i++) {
                                            JSONObject taxValue = fieldValueJson.getJSONObject(i);
                                            StringBuilder taxLabelBuilder = new StringBuilder();

                                            String taxName = taxValue.optString("tax_name", "");
                                            // The percentage is appended as a double. For example,
                                            // tax_name "VAT" with tax_percentage 5 gives "VAT
                                            // (5.0%)".
                                            double taxPercentage = taxValue.optDouble("tax_percentage", 0);

                                            String amountFormatted = taxValue.optString("amount_formatted", "");

                                            // Build tax label
                                            String taxLabel = taxLabelBuilder
                                                    .append(taxName)
                                                    .append(" (")
                                                    .append(taxPercentage)
                                                    .append("%)")

                                                    .toString();

                                            // The last tax reuses the main label and value views.
                                            // Its label replaces the field label, including any
                                            // required asterisk.
                                            if ((fieldValueJson.length() - 1) == i) {
                                                textView.setText(taxLabel);
                                                returnValue.setText(amountFormatted);
                                                childtable.addView(textView);
                                                childtable.addView(returnValue);
                                                visibleFlag = true;
                                            } else {
                                                TextView subLabel = new TextView(activity);
                                                // The sub-rows copy the main row's label styling so
                                                // all tax lines line up. They are always added
                                                // visible, whatever fsm_visible says.
                                                if (getLabelLeftAlign()) {
                                                    subLabel.setGravity(Gravity.START);
                                                } else {
                                                    subLabel.setGravity(Gravity.END);
                                                }
                                                subLabel.setLayoutParams(new LinearLayout.LayoutParams(0,
                                                        ViewGroup.LayoutParams.MATCH_PARENT, halfWeight));
                                                subLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                                subLabel.setTextColor(ColorStateList.valueOf(Color.parseColor("#55617A")));
                                                subLabel.setPadding(0, 0, 45, 0);
                                                subLabel.setText(taxLabel);


                                                TextView subLabelValue = new TextView(activity);
                                                subLabelValue.setLayoutParams(lp);
                                                subLabelValue.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                                                subLabelValue.setText(amountFormatted);
                                                subLabelValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                                subLabelValue.setTextColor(Color.parseColor("#111119"));
                                                Configuration configuration = getResources().getConfiguration();
                                                int direction = configuration.getLayoutDirection();
                                                if (direction == View.LAYOUT_DIRECTION_RTL) {
                                                    subLabel.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                                                    subLabelValue.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                                                }
                                                LinearLayout taxtable = createReadFieldSectionLinearLayout(fieldRequiredUniqueId);

                                                taxtable.addView(subLabel);
                                                taxtable.addView(subLabelValue);
                                                parent.addView(taxtable);
                                            }
                                        }

                                    } else {
                                        visibleFlag = false;
                                    }

                                } catch (Exception e) {
                                    ErrorResponse.printErrorResponse("ERROR - TaxAggregate Field", e);
                                    visibleFlag = false;
                                }


                            }
                        }
                        break;
                    case "phone":
                    case "picklist":
                    case "currencypicklist":
                        if (fields != null && fields.length() > 0 && fields.has(moduleFieldName)) {
                            String value = null;
                            // The whole record is passed here. FormUtil picks out the module and
                            // field itself.
                            value = FormUtil.getStringFieldValue(fields, fsmField, getContext(), getCurrencySymbol());
                            returnValue.setText(value);
                            onSelectReadActions(fsmField, value, parent);
                        }

                        childtable.addView(textView);
                        childtable.addView(returnValue);
                        break;
                    case "userlookup":
                    case "ownerlookup":
                    case "lookup":
                    case "pricebooklookup":
                        if (fields != null && fields.length() > 0 && fields.has(moduleFieldName)) {
                            String value = "";
                            fields = fields.getJSONObject(moduleFieldName);
                            if (fsmField.has("parent_field") && fsmField.getJSONObject("parent_field").length() > 0) {
                                value = setChildField(fsmField, returnValue, fields, alignmentFieldName);
                            } else {
                                if (fields.has(alignmentFieldName)) {
                                    Object fieldValue = fields.get(alignmentFieldName);
                                    if (!fieldValue.toString().equalsIgnoreCase("null")) {
                                        JSONObject lookupData = new JSONObject(fieldValue.toString());
                                        if (lookupData.has("label")) {
                                            value = lookupData.getString("label");
                                        } else if (lookupData.has("name")) {
                                            value = lookupData.getString("name");
                                        }

                                        returnValue.setText(value);
                                    }
                                }
                            }
                            onSelectReadActions(fsmField, value, parent);
                        }
                        childtable.addView(textView);
                        childtable.addView(returnValue);
                        break;
                    case "pos":
                        String posValue = "";
                        if (fields != null && fields.length() > 0 && fields.has(moduleFieldName)) {
                            posValue = FormUtil.getStringFieldValue(fields, fsmField, getContext(), getCurrencySymbol());
                            // The stored POS id is turned into its display text through the "POS"
                            // property lookup.
                            posValue = FormUtil.getPropertyByLabelAndValue(getContext(), "POS", posValue, "id", "text");
                            returnValue.setText(posValue);
                            onSelectReadActions(fsmField, posValue, parent);
                        }
                        childtable.addView(textView);
                        childtable.addView(returnValue);
                        break;
                    case "textarea":
                    case "text":
                        if (fields != null && fields.length() > 0 && fields.has(moduleFieldName)) {
                            String value = FormUtil.getStringFieldValue(fields, fsmField, getContext(), getCurrencySymbol());
                            returnValue.setText(value);
                            onSelectReadActions(fsmField, value, parent);
                        }
                        // Linkify works on the text already set, so it must come after setText.
                        // Text set later would lose the links.
                        Linkify.addLinks(returnValue, Linkify.ALL);
                        childtable.addView(textView);
                        childtable.addView(returnValue);
                        break;
                    case "url":
                    case "email":
                        if (fields != null && fields.length() > 0 && fields.has(moduleFieldName)) {
                            String value = FormUtil.getStringFieldValue(fields, fsmField, getContext(), getCurrencySymbol());
                            returnValue.setText(value);
                            onSelectReadActions(fsmField, value, parent);
                        }
                        // Only email addresses and web URLs are linked here, unlike text fields,
                        // which link every supported pattern.
                        Linkify.addLinks(returnValue, Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS);
                        childtable.addView(textView);
                        childtable.addView(returnValue);
                        break;
                    case "website":
                        if (fields != null && fields.length() > 0 && fields.has(moduleFieldName)) {
                            String value = FormUtil.getStringFieldValue(fields, fsmField, getContext(), getCurrencySymbol());
                            returnValue.setText(value);
                            onSelectReadActions(fsmField, value, parent);
                        }
                        Linkify.addLinks(returnValue, Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS);
                        childtable.addView(textView);
                        childtable.addView(returnValue);
                        break;
                    case "datetime":
                        // The display format comes from the field. Stored datetimes are parsed as
                        // "yyyy-MM-dd'T'HH:mm:ssZ", while dates below use "yyyy-MM-dd". The second
                        // argument to getDateFormat differs between the two cases.
                        String dateTimeFormat = FormUtil.getDateFormat(fsmField, false, getContext());
                        if (fields != null && fields.length() > 0 && fields.has(moduleFieldName)) {
                            String value = FormUtil.getDateFieldValue(fields, fsmField, getContext(), getCurrencySymbol(), dateTimeFormat, "yyyy-MM-dd'T'HH:mm:ssZ");
                            returnValue.setText(value);
                            onSelectReadActions(fsmField, value, parent);
                        }
                        childtable.addView(textView);
                        childtable.addView(returnValue);
                        break;
                    case "date":
                        String dateFormat = FormUtil.getDateFormat(fsmField, true, getContext());
                        if (fields != null && fields.length() > 0 && fields.has(moduleFieldName)) {
                            String value = FormUtil.getDateFieldValue(fields, fsmField, getContext(), getCurrencySymbol(), dateFormat, "yyyy-MM-dd");
                            returnValue.setText(value);
                            onSelectReadActions(fsmField, value, parent);
                        }
                        childtable.addView(textView);
                        childtable.addView(returnValue);
                        break;
                    case "boolean":
                        CheckBox readCheckBox = new CheckBox(activity);
                        readCheckBox.setLayoutParams(lp);
                        readCheckBox.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

                        // The checkbox is disabled only when a stored value exists. Otherwise it
                        // stays enabled and unchecked.
                        if (fields != null && fields.length() > 0 && fields.has(moduleFieldName)) {
                            fields = fields.getJSONObject(moduleFieldName);
                            // Get field key from parent field if exists
                            if (fsmField.has("parent_field") && fsmField.getJSONObject("parent_field").length() > 0) {
                                try {
                                    String fieldSysRefName;
                                    JSONObject parentField = fsmField.getJSONObject("parent_field");
                                    // With a parent field, the boolean sits inside the object
                                    // stored under the parent's sys_ref_name. That object is
                                    // reparsed from its string form.
                                    fieldSysRefName = parentField.getString("sys_ref_name");
                                    if (fields.has(fieldSysRefName)) {
                                        Object fieldValueObj = fields.get(fieldSysRefName);
                                        if (!fieldValueObj.toString().equalsIgnoreCase("null")) {
                                            JSONObject object = new JSONObject(fieldValueObj.toString());
                                            if (object.has(alignmentFieldName)) {
                                                Object fieldValueTemp = object.get(alignmentFieldName);
                                                if (!fieldValueTemp.toString().equalsIgnoreCase("null")) {
                                                    // The value must be a JSON boolean. A string such as
                                                    // "true" throws a ClassCastException, which this
                                                    // inner catch logs without failing the row.
                                                    readCheckBox.setChecked((Boolean) fieldValueTemp);
                                                    readCheckBox.setEnabled(false);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    ErrorResponse.printErrorResponse(e);
                                }

                            } else if (fields.has(alignmentFieldName)) {
                                Object fieldValueObj = fields.get(alignmentFieldName);
                                if (!fieldValueObj.toString().equalsIgnoreCase("null")) {
                                    // This cast has no local catch. A non-boolean value here makes
                                    // the whole method return false.
                                    readCheckBox.setChecked((Boolean) fieldValueObj);
                                    readCheckBox.setEnabled(false);
                                }
                            }
                        }
                        childtable.addView(textView);
                        childtable.addView(readCheckBox);
                        break;
                    case "discount":
                        if (fields != null && fields.length() > 0 && fields.has(moduleFieldName)) {
                            fields = fields.getJSONObject(moduleFieldName);
                            String fieldValue = "";
                            // Discount_Type defaults to "currency" when it is absent or null.
                            // Types other than currency and percent leave the "-" placeholder but
                            // still pass the raw value to onSelectReadActions.
                            String discountType = "currency";
                            if (fields.has("Discount_Type") && !fields.get("Discount_Type").toString().equalsIgnoreCase("null")) {
                                discountType = String.valueOf(fields.get("Discount_Type"));
                            }
                            if (fsmField.has("parent_field") && fsmField.getJSONObject("parent_field").length() > 0) {
                                fieldValue = setChildField(fsmField, returnValue, fields, alignmentFieldName);
                            } else {
                                if (fields.has(alignmentFieldName)) {
                                    Object fieldValueObj = fields.get(alignmentFieldName);
                                    if (!fieldValueObj.toString().equalsIgnoreCase("null")) {
                                        fieldValue = String.valueOf(fieldValueObj);

                                        if (discountType.equalsIgnoreCase("currency")) {
                                            fieldValue = FormUtil.printCurrency(fieldValue, getCurrencySymbol(), false, getContext(), true);
                                            // A null currency symbol shows the bare formatted
                                            // amount instead of failing.
                                            if (getCurrencySymbol() != null) {
                                                returnValue.setText(getCurrencySymbol().concat(" ").concat(fieldValue));
                                            } else {
                                                returnValue.setText(fieldValue);
                                            }
                                        } else if (discountType.equalsIgnoreCase("percent")) {
                                            // Locale.ENGLISH makes '.' the decimal separator
                                            // whatever the device locale. For example, "12.50"
                                            // parses to 12.5 and is shown as "12.5%". A
                                            // non-numeric value throws ParseException, and the
                                            // method returns false.
                                            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                                            df.applyPattern("####.00");
                                            if (!fieldValue.isEmpty()&&!fieldValue.equalsIgnoreCase("null")&&df.parse(fieldValue)!=null) {
                                                fieldValue = String.valueOf(df.parse(fieldValue).doubleValue());
                                            }
                                            returnValue.setText(fieldValue.concat("%"));
                                        }
                                    }
                                }
                            }
                            onSelectReadActions(fsmField, fieldValue, parent);
                        }
                        childtable.addView(textView);
                        childtable.addView(returnValue);
                        break;
                    case "label":
                        // A table label shows only its value. The label view is set visible but is
                        // never added to the row.
                        if (TableLabelUtil.isTableLabel(fsmField)) {
                            returnValue.setText(TableLabelUtil.getValue(fsmField));
                            textView.setVisibility(View.VISIBLE);
                            childtable.addView(returnValue);
                        } else {
                            textView.setVisibility(View.GONE);
                            childtable.addView(returnValue);
                            returnValue.setVisibility(View.GONE);
                            // applyRichLabel runs after the value is set to GONE, so any
                            // visibility it sets takes effect.
                            LabelFieldUtil.applyRichLabel(returnValue, fsmField);
                        }

                        break;
                    // Unknown data types add no views, but the empty row is still added and shown
                    // according to fsm_visible.
                    default:

                }

                // visibleFlag is fsm_visible, except for taxaggregate, where it reflects whether
                // the last tax row was rendered.
                if (visibleFlag) {
                    childtable.setVisibility(VISIBLE);
                    hasVisibleFields = true;
                } else {
                    childtable.setVisibility(GONE);
                }
                // The main row is added after any tax sub-rows, so it sits at the bottom of its
                // group.
                parent.addView(childtable);
            }
            // This is false when the field is not readable, and nothing is added to parent in that
            // case.
            return hasVisibleFields;
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
            return false;
        }
    }

}
