package com.example.dynamicfields;

import android.location.Location;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.example.dynamicfields.callbacks.LocationCallback;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.databinding.FieldLayBinding;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.utils.FieldUtil;
import com.example.dynamicfields.utils.FormUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldsForm extends RelativeLayout implements DordaToUiCallback {
    private FragmentActivity activity;
    private String module;
    private TaxDetailsCallback taxDetailsCallback;
    private LookupSearchCallback lookupCallback;
    private final Map<String, String> layoutRuleEvaluatedValues = new HashMap<>();
    private final FormViewModel viewModel;
    private final Boolean isReadOnly;

    public interface OfflineCallback {
        boolean isOffline();
    }

    /** UCA tax rule: shows the Tax_field and Taxable dropdowns and enables Taxable. */
    private void applyUcaTaxRule(String targetFieldValue, boolean canTax, Tax tax) {
        // When canTax is false nothing is changed, and nothing is hidden either. When it is true,
        // tax must be non-null.
        if (canTax) {
            makeTaxSpinnerVisible("Tax_field", tax.getTaxName() + "(" + tax.getTaxPercentage() + "%)", targetFieldValue);
            makeTaxSpinnerVisible("Taxable", "Taxable", null);
            makeTaxSpinnerEnable("Taxable", true);
        }
    }

    /** UK tax rule: shows and enables the Tax_field dropdown. */
    private void applyUkTaxRule(String targetFieldValue, boolean canTax, Tax tax) {
        // Unlike the UCA rule, the Taxable dropdown is not touched here.
        if (canTax) {
            makeTaxSpinnerVisible("Tax_field", tax.getTaxName() + "(" + tax.getTaxPercentage() + "%)", targetFieldValue);
            makeTaxSpinnerEnable("Tax_field", true);
        }
    }

    private void setValueForTextOnUiThread(String targetFieldName, final String textValue ) {
        activity.runOnUiThread(() -> applySetValueToFieldView(targetFieldName, textValue));
    }

    private void updateFsmDuration(String bottomValuePath, TextView editText, boolean multipleDate, String fromValue, String toValues) {
        try {
            // The duration is shown only when the changed path is one of the two endpoints. Both
            // endpoint values must contain "___"; if not, the split index throws and the catch
            // hides the view.
            if (bottomValuePath.equalsIgnoreCase(fromValue) || (bottomValuePath.equalsIgnoreCase(toValues))) {
                String duration = FormUtil.getDuration(viewModel.getRecordData(), fromValue.split("___")[1],
                        toValues.split("___")[1], multipleDate, getContext());
                // An empty duration hides the view instead of showing blank text.
                if (duration.isEmpty()) {
                    editText.setVisibility(View.GONE);
                } else {
                    editText.setVisibility(View.VISIBLE);
                    editText.setText(duration);
                }
            }else{
                editText.setVisibility(View.GONE);
            }
            // Height is resynced on every outcome, including the catch, because visibility may
            // have changed.
            syncEditTextHeightForBottomLay(editText);
        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
            editText.setVisibility(View.GONE);
            syncEditTextHeightForBottomLay(editText);
        }
    }

    private void fetchCurrentLocation(LocationCallback locationCallback, FieldLayBinding root, JSONObject latDefinition, JSONObject lngDefinition, String latitudeValueFromFullJson, String longitudeValueFromFullJson, String fullJsonKey, View view) {
        if (locationCallback != null) {
           try{
               locationCallback.getCurrentLocation(location -> {
                   if (location != null) {

                       try {
                           double lat = location.getLatitude();
                           double lng = location.getLongitude();

                           Double latitude= FieldUtil.roundCoordinate(lat);
                           Double longitude = FieldUtil.roundCoordinate(lng);
                           root.lat.setText(latitude.toString());
                           root.lng.setText(longitude.toString());

                       JSONObject fullJson = new JSONObject();
                       // A definition without "length" allows up to 16 characters.
                       int latMaxLength = latDefinition.optInt("length", 16);
                       int lngMaxLength = lngDefinition.optInt("length", 16);

                           // The coordinate's decimal text is cut to the field's length and parsed
                           // back. With length 8, "12.3456789" becomes "12.34567". Sign and dot
                           // count toward the length. A cut that leaves no number, such as "-",
                           // throws into the catch below. In that case the text views already show
                           // the new values, but the record data is not updated.
                           Double latitudeValue = latitude.toString().length() > latMaxLength
                                   ? Double.parseDouble(latitude.toString().substring(0, latMaxLength))
                                   : latitude;

                           Double longitudeValue = longitude.toString().length() > lngMaxLength
                                   ? Double.parseDouble(longitude.toString().substring(0, lngMaxLength))
                                   : longitude;

                           fullJson.put(latitudeValueFromFullJson,latitudeValue);
                           fullJson.put(longitudeValueFromFullJson, longitudeValue);
                           // The record data is changed in place under fullJsonKey, then passed
                           // back to the view model.
                           viewModel.getRecordData().put(fullJsonKey, fullJson);
                           viewModel.setRecordData(viewModel.getRecordData());
                       } catch (Exception e) {
                           ErrorResponse.printErrorResponse(e);
                       }
                   }
                   return null;
               });
           }catch (Exception e){
               ErrorResponse.printErrorResponse(e);
           }
        }
    }

    private void openLocationMap(String fullJsonKey, FieldLayBinding root, LocationCallback locationCallback, JSONObject latDefinition, JSONObject lngDefinition, String latitudeValueFromFullJson, String longitudeValueFromFullJson, View view) {
        try {
            String latlng = viewModel.getRecordData().optString(fullJsonKey, "{}");
            // throws if the stored value is not valid JSON
            new JSONObject(latlng);
            // If the lat/lng text is empty or not numeric, the Location keeps its default
            // coordinates and the map opens with those.
            Location location1 = new Location("");
            try {
                location1.setLatitude(Double.parseDouble(root.lat.getText().toString()));
                location1.setLongitude(Double.parseDouble(root.lng.getText().toString()));
            } catch (Exception e) {
                //ignore
            }

            if (locationCallback != null) {
                locationCallback.openMap(location1, location -> {
                    if (location != null) {
                        try {
                            double lat = location.getLatitude();
                            double lng = location.getLongitude();

                            Double latitude=FieldUtil.roundCoordinate(lat);
                            Double longitude=FieldUtil.roundCoordinate(lng);
                            root.lat.setText(latitude.toString());
                            root.lng.setText(longitude.toString());


                            JSONObject fullJson = new JSONObject();
                            int latMaxLength = latDefinition.optInt("length", 16);
                            int lngMaxLength = lngDefinition.optInt("length", 16);

                                // Same truncation as the current-location path. If parsing fails,
                                // the record keeps its old value while the text views show the new
                                // one.
                                Double latitudeVal = latitude.toString().length() > latMaxLength
                                        ? Double.parseDouble(latitude.toString().substring(0, latMaxLength))
                                        : latitude;

                                Double longitudeVal = longitude.toString().length() > lngMaxLength
                                        ? Double.parseDouble(longitude.toString().substring(0, lngMaxLength))
                                        : longitude;

                                fullJson.put(latitudeValueFromFullJson,latitudeVal);
                                fullJson.put(longitudeValueFromFullJson, longitudeVal);
                                viewModel.getRecordData().put(fullJsonKey, fullJson);
                                viewModel.setRecordData(viewModel.getRecordData());
                        } catch (Exception e) {
                            ErrorResponse.printErrorResponse(e);
                        }
                    }
                    return null;
                });
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }


    private void updateLookupDescription(JSONObject fieldDefinition, TextView description) {
        boolean optional = fieldDefinition.optBoolean("Is_Optional", false);
        // Optional lookups show an "optional" line in the disabled colour with icons cleared;
        // required ones hide it.
        description.setVisibility(optional ? View.VISIBLE : View.GONE);
        if (optional) {
                description.setText(getResources().getString(R.string.optional_line_item_text));
               description.setTextColor(getResources().getColor(R.color.disabled_color));
               description.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void bindLookupDetailIcon(String lookupRelated, JSONObject fieldDefinition, ImageView lookupIcon, JSONObject lookupRecordIdJson) {
        try {
            // The detail icon is hidden only for non-optional Service_Line_Items lookups.
            boolean showDetail = !lookupRelated.equalsIgnoreCase("Service_Line_Items")
                    || fieldDefinition.optBoolean("Is_Optional", false);
            lookupIcon.setVisibility(showDetail ? View.VISIBLE : View.GONE);
            if (showDetail) {
                lookupIcon.setOnClickListener(v -> {
                    if (getLookUpDetailCallback() != null) {

                        getLookUpDetailCallback().openDetailNew(fieldDefinition, lookupRelated, lookupRecordIdJson, true, FieldsForm.this);
                    }
                });
            }
        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void showMessage(String message) {
       Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
    }

    private void requestDefaultTax( boolean isTaxable) {
        FormUtil.getDefaultTax(viewModel.getRecordData(), getEdit(), getContext(),
                isTaxable, taxDetailsCallback, defaultTax -> {
                    try {
                        // The default-tax result is posted to the UI thread before it touches the
                        // lookup callback.
                        activity.runOnUiThread(() -> {
                            lookupCallback.setDefaultTax(defaultTax);
                            // The line-item tax is recomputed only for taxable requests, after the
                            // default tax has been set.
                            if (isTaxable) {
                                lookupCallback.updateLineItemTax();
                            }
                        });
                    } catch (Exception e){
                        ErrorResponse.printErrorResponse(e);
                    }
                });
    }

    /** Stable snapshot string for layout-rule re-evaluation guard. */
    private String layoutRuleValueSnapshot(String fieldApiName) {
        // String.valueOf turns a null value into "null", so two null readings compare as equal.
        return String.valueOf(getLayoutRuleFieldValue(fieldApiName));
    }

    public static void runTaxableAction(FieldsForm form, String parentLayoutTagName, String fsmTaxText, String defaultValue, JSONObject jsonObject, boolean getTaxFromChild) {
        form.taxableAction(parentLayoutTagName, fsmTaxText, defaultValue, jsonObject, getTaxFromChild);
    }

    /** Shows/hides a target field in the layout; for hidden fields, clears text and tag on the value holder. */
    private void makeFieldShow(LinearLayout mainLayout, String unitTag, String targetFieldApiName, Boolean show, int targetFieldFlag) {
        View targetView = mainLayout.findViewWithTag(unitTag);
        if (targetView instanceof LinearLayout) {
            if (show) {
                ((LinearLayout) targetView).setVisibility(View.VISIBLE);
            } else {
                LinearLayout linearLayout = (LinearLayout) targetView;
                linearLayout.setVisibility(View.GONE);
                // Expects the row's second child to be a RelativeLayout whose child at
                // targetFieldFlag is a TextView. Any other structure throws here, and nothing
                // catches it.
                RelativeLayout relativeLayout = (RelativeLayout) linearLayout.getChildAt(1);
                TextView targetField = (TextView) relativeLayout.getChildAt(targetFieldFlag);
                // Hiding clears both the displayed text and the tag. Showing again does not
                // restore them.
                targetField.setTag("");
                targetField.setText("");
            }
        }
        // Runs whether or not a view was found for unitTag.
        makeFieldVisible(targetFieldApiName, show);
    }

    /** Marks the named field in the POJO layout JSON as hidden by tax preference (fsm_tax_pref_Hidden). */
    private void makeTaxPrefFieldHide(String targetFieldApi, JSONObject fullJson) {
        if (fullJson != null) {
            try {
                JSONObject layoutJson = fullJson.getJSONObject("layout");
                JSONArray sectionsArray = layoutJson.getJSONArray("sections");

                for (int i = 0; i < sectionsArray.length(); i++) {
                    JSONObject section = (JSONObject) sectionsArray.get(i);
                    JSONArray fieldsArray = section.getJSONArray("fields");
                    for (int k = 0; k < fieldsArray.length(); k++) {
                        JSONObject fieldObject = fieldsArray.getJSONObject(k);
                        // getString throws for a field without "fsm_field_api_name". That abandons
                        // the search and leaves the target unmarked.
                        String fieldName = fieldObject.getString("fsm_field_api_name");
                        if (targetFieldApi.equalsIgnoreCase(fieldName)) {
                            // Only the first case-insensitive match across all sections is marked.
                            fieldObject.put("fsm_tax_pref_Hidden", true);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }
    }

    private void markLayoutRuleWrittenValue(String apiName) {
        // Only fields already tracked get a fresh snapshot. A rule-written value then does not
        // count as a user change on the next blur. Untracked fields stay untracked.
        if (layoutRuleEvaluatedValues.containsKey(apiName)) {
            layoutRuleEvaluatedValues.put(apiName, layoutRuleValueSnapshot(apiName));
        }
    }

    /** Human-readable line-item value for mirror fields / display helpers. */
    private String mirrorDisplayValue(Object value) {
        // JSON null and the literal text "null" both display as empty.
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            // Keys are tried in the order name, Name, label, id. If all are absent, the result is
            // "".
            String name = object.optString("name");
            if (name.isEmpty()) {
                name = object.optString("Name");
            }
            if (name.isEmpty()) {
                name = object.optString("label");
            }
            if (name.isEmpty()) {
                name = object.optString("id");
            }
            return name;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < array.length(); i++) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                Object element = array.opt(i);
                // Object elements use the same name lookup; other elements are added as text. For
                // example, [{"name":"A"},"B"] gives "A, B".
                builder.append(element instanceof JSONObject ? mirrorDisplayValue(element) : String.valueOf(element));
            }
            return builder.toString();
        }
        String text = String.valueOf(value);
        if ("null".equalsIgnoreCase(text)) {
            return "";
        }
        return text;
    }

    /**
     * Resolves the value of a mirror field from the lookup record stored under lookup_field.
     * Returns null when the mirror definition, the record data or the lookup record is missing.
     */
    private String mirrorValueFromLookupRecord(JSONObject mirrorField) {
        JSONObject data = viewModel.getRecordData();
        if (mirrorField == null || data == null) {
            return null;
        }
        JSONObject lookupFieldInfo = mirrorField.optJSONObject("lookup_field");
        JSONObject relatedFieldInfo = mirrorField.optJSONObject("related_field");
        if (lookupFieldInfo == null || relatedFieldInfo == null) {
            return null;
        }
        String lookupApi = lookupFieldInfo.optString("api_name");
        // The lookup api name may carry a prefix before the last "___"; only the part after it is
        // used as the record key, e.g. "Parent___Account" gives "Account". The 3 skips the
        // separator itself.
        int underscore = lookupApi.lastIndexOf("___");
        if (underscore >= 0) {
            lookupApi = lookupApi.substring(underscore + 3);
        }
        Object lookupRecord = lookupApi.isEmpty() ? null : data.opt(lookupApi);
        if (!(lookupRecord instanceof JSONObject)) {
            return null;
        }
        JSONObject lookupObject = (JSONObject) lookupRecord;
        String relatedApi = relatedFieldInfo.optString("api_name");
        // An exact key wins; otherwise the first key matching case-insensitively is used, so
        // "account_name" can still resolve to "Account_Name".
        if (!relatedApi.isEmpty() && !lookupObject.has(relatedApi)) {
            Iterator<String> keys = lookupObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.equalsIgnoreCase(relatedApi)) {
                    relatedApi = key;
                    break;
                }
            }
        }
        // Returns "" rather than null here: the lookup record exists but has no such field. Null
        // is kept for a missing definition or a missing lookup record.
        if (relatedApi.isEmpty() || !lookupObject.has(relatedApi)) {
            return "";
        }
        return mirrorDisplayValue(lookupObject.opt(relatedApi));
    }

    private void newLookupPopUp(JSONObject fieldDefinition) {
        try {
            // Offline lookups are refused with a toast; an activity without OfflineCallback is
            // treated as online.
            if (activity instanceof OfflineCallback && ((OfflineCallback) activity).isOffline()) {
                Toast.makeText(activity, R.string.offline_info_not_support, Toast.LENGTH_SHORT).show();
                return;
            }
            if (getLookupSearchCallback() != null) {
                getLookupSearchCallback().openLookupSearchNew(fieldDefinition, viewModel.getRecordData(), true, FieldsForm.this);
            }
        } catch (Exception e) {
           ErrorResponse.printErrorResponse(e);
        }
    }
    private void newMultiLookupPopUp(JSONObject cachedMultiSelectField) {
        try {
            // This casts without the instanceof check used in newLookupPopUp. An activity that
            // does not implement OfflineCallback throws here, the error is logged, and no
            // multi-lookup search opens.
            if (((OfflineCallback)activity).isOffline()){
                Toast.makeText(activity, R.string.offline_info_not_support, Toast.LENGTH_SHORT).show();
                return;
            }
            if (getMultiLookupCallback() != null) {

                getMultiLookupCallback().openMultiLookupSearchNew(cachedMultiSelectField, viewModel.getRecordData(), module, true, FieldsForm.this);
            }
        } catch (Exception e) {
           ErrorResponse.printErrorResponse(e);
        }
    }

    private void onAutoFillSelectActions(JSONObject field, JSONObject recordData) {
        try {
            // Throws when the field has no "fsm_on_select", which is logged by the outer catch.
            JSONObject onSelect = field.getJSONObject("fsm_on_select");
            JSONArray actions = onSelect.optJSONArray("*");
            if (actions == null || actions.length() <= 0) {
                return;
            }

            for (int i = 0; i < actions.length(); i++) {
                // Each action has its own try, so one malformed or failing action does not stop
                // the ones after it.
                try {
                    JSONObject action = actions.getJSONObject(i);
                    String typeAction = action.getString("action");
                    //Get set always


                    boolean alwaysAction = action.optBoolean("set_always");
                    // Every action type runs only when "set_always" is true; other actions are
                    // skipped.
                    if ((typeAction.equalsIgnoreCase("set") || typeAction.equalsIgnoreCase("setunit")) && alwaysAction){
                        setAction(action, recordData);
                    }
                    else if (typeAction.equalsIgnoreCase("setpos") && alwaysAction){
                        setPOSAction(action, recordData, field);
                    }
                    else if (typeAction.equalsIgnoreCase("clear") && alwaysAction){
                        clearAction(action);
                    }
                    else if (typeAction.equalsIgnoreCase("setifempty") && alwaysAction){
                        // A true result from setifempty or setfromfields stops the remaining
                        // actions in the list.
                        boolean exitOnSelect = setIfEmptyAction(action, recordData, field);
                        if (exitOnSelect)return;
                    }
                    else if (typeAction.equalsIgnoreCase("setfromfields") && alwaysAction){
                        boolean exitOnSelect = setFromFields(action, recordData, field);
                        if (exitOnSelect)return;
                    }
                    else if (typeAction.equalsIgnoreCase("show") && alwaysAction) {
                        showAction(action);
                    }
                    else if (typeAction.equalsIgnoreCase("hide") && alwaysAction) {
                        hideAction(action);
                    }
                    else if (typeAction.equalsIgnoreCase("evaluate") && alwaysAction) {
                        String evalFieldApi = action.getString("field_Api");
                        evaluateField(evalFieldApi);
                    }
                    else if (typeAction.equalsIgnoreCase("evaluateaggr") && alwaysAction) {
                        String evalFieldApi = action.getString("field_Api");
                        evaluateAggregateField(evalFieldApi);
                    }


                } catch (Exception e) {
                    ErrorResponse.printErrorResponse(e);
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /** Re-runs layout rules when a field loses focus and its value changed since the last evaluation. */
    private void onLayoutRuleFieldBlur(String fieldApiName) {
        if (!isReadOnly && viewModel.getDordaToState().hasRules()) {
            String evaluatedValue = layoutRuleEvaluatedValues.get(fieldApiName);
            // A null snapshot means the field has never been evaluated, so the rules always run on
            // its first blur.
            if (evaluatedValue == null || !evaluatedValue.equals(layoutRuleValueSnapshot(fieldApiName))) {
                scheduleDordaToEvaluation(fieldApiName);
            }
            // Flushes even when nothing was scheduled on this blur, so earlier scheduled
            // evaluations are also run here.
            flushPendingDordaToEvaluation();
        }
    }

}
