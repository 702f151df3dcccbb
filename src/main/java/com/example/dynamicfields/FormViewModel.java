/*
 * Holds the JSON state of a dynamic form: a config string, the record values, a form pattern, a
 * working layout pattern and min/max data. Rule evaluation is handed to a DordaToRunner over a
 * DordaToState, either this model's own pair or a shared pair set through useSharedDordaTo. Most
 * helpers walk layout.sections[].fields[] and match fsm_field_api_name, some against the whole
 * name and some against the part after "___". makeFieldMandatory and makeFieldVisible first edit
 * the field's entry in the layout pattern and then update the field's view, found by tags under a
 * root LinearLayout. Mirror definitions registered through addMirrorFieldsLookup are indexed by
 * lookup field, and their component api names are kept out of getFinalData.
 */
package com.example.dynamicfields;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;

import com.example.dynamicfields.dordato.DordaToRunner;
import com.example.dynamicfields.dordato.DordaToState;
import com.example.dynamicfields.dordato.DordaToUiCallback;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormViewModel extends ViewModel {
    private String configData;
    private JSONObject recordData;
    private JSONObject formPattern;
    private JSONObject layoutPattern;
    private JSONObject minMaxData;
    private Boolean withoutCradView;

    /**
     * Asks whichever runner is current, so after useSharedDordaTo this reports the shared runner's
     * state.
     */
    public boolean isLayoutRuleEvaluating() {
        return dordaToRunner.isLayoutRuleEvaluating();
    }

    /**
     * The model's own rule state and runner; useSharedDordaTo replaces both, and checkDordaTo and
     * getDordaToState read whichever state is current.
     */
    private DordaToState dordaToState = new DordaToState();
    private DordaToRunner dordaToRunner = new DordaToRunner(dordaToState, null);
    /**
     * Once true, setDordaToUiCallback does nothing, so the shared runner's callback is not
     * overwritten from this model.
     */
    private boolean sharedDordaTo = false;
    public List<String> assignmentRuleFields = null;


    /** Short lookup field api name -> mirror definitions (each item added through addMirrorFieldsLookup). */
    private Map<String, List<JSONObject>> mirrorFieldsLookup = null;
    /** Payload keys (api_name) of mirror_component items; left out of getFinalData. */
    private Set<String> mirrorPayloadKeys = null;


    private HashMap<String, JSONArray> fieldApiNameToRuleMap;

    public void setDordaToUiCallback(DordaToUiCallback callback) {
        // With a shared runner the callback is left as it already is.
        if (sharedDordaTo) {
            return;
        }
        dordaToRunner.setUiCallback(callback);
    }

    /** Uses the given rule state/runner instead of this model's own; the UI callback is then not set from here. */
    public void useSharedDordaTo(DordaToState sharedState, DordaToRunner sharedRunner) {
        // State and runner are swapped together so that checkDordaTo reads the same state the
        // runner evaluates.
        this.dordaToState = sharedState;
        this.dordaToRunner = sharedRunner;
        this.sharedDordaTo = true;
    }


    public void evaluateAllDordaTo() {
        dordaToRunner.evaluateAllDordaTo();
    }



    /**
     * editMode is passed through unchanged; what it changes is up to the runner.
     */
    public void evaluateDordaToOnOpen(boolean editMode) {
        dordaToRunner.evaluateDordaToOnOpen(editMode);
    }

    public void evaluateDordaToForFields(java.util.Collection<String> changedFieldNames) {

        dordaToRunner.evaluateDordaToForFields(changedFieldNames);
    }

    public String getConfigData() {
        return configData;
    }

    public void setConfigData(String configData) {
        this.configData = configData;
    }

    public JSONObject getFormPattern() {
        return formPattern;
    }

    public void setFormPattern(JSONObject formPattern) {
        this.formPattern = formPattern;
    }

    public JSONObject getLayoutPattern() {
        return layoutPattern;
    }

    public void setLayoutPattern(JSONObject layoutPattern) {
        this.layoutPattern = layoutPattern;
    }

    public JSONObject getRecordData() {
        return recordData;
    }

    public JSONObject getMinMaxData() {
        return minMaxData;
    }

    public void setMinMaxData(JSONObject minMaxData) {
        this.minMaxData = minMaxData;
    }

    public void setRecordData(JSONObject recordData) {
        this.recordData = recordData;
    }

    /**
     * Static caches shared by every instance, filled lazily by getHours and getMinutes.
     */
    public static LinkedHashMap<String, String> hours;
    public static LinkedHashMap<String, String> minutes;

    /**
     * Searches formPattern and compares fieldApiName, ignoring case, with the part after the first
     * "___" of each field's api name, so "status" matches "Job___status". A field name without
     * "___" makes index [1] throw, and the label is read before the comparison, so a field lacking
     * fsm_field_label also throws; either way the error is reported and "" is returned.
     */
    public static String getFieldLabel(String fieldApiName, JSONObject formPattern) {
        try {
            if (formPattern != null) {
                JSONArray sections = formPattern.getJSONObject("layout").getJSONArray("sections");
                for (int i = 0; i < sections.length(); i++) {
                    JSONObject section = (JSONObject) sections.get(i);
                    JSONArray fields = section.getJSONArray("fields");
                    for (int j = 0; j < fields.length(); j++) {
                        JSONObject field = fields.getJSONObject(j);
                        String currentApi = field.getString("fsm_field_api_name");
                        String fieldLabel = field.getString("fsm_field_label");
                        if (fieldApiName.equalsIgnoreCase(currentApi.split("___")[1])) {
                            return fieldLabel;
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }


        return "";
    }

    /**
     * Matches the whole api name, ignoring case, in the layout pattern and returns
     * lookup.module.api_name; returns "" when nothing matches or the field has no lookup module.
     */
    public String getLookupModule(String fieldName) {
        try {
            if (getLayoutPattern() != null) {
                JSONArray sections = getLayoutPattern().getJSONObject("layout").getJSONArray("sections");
                for (int i = 0; i < sections.length(); i++) {
                    JSONObject section = (JSONObject) sections.get(i);
                    JSONArray fields = section.getJSONArray("fields");
                    for (int j = 0; j < fields.length(); j++) {
                        JSONObject field = fields.getJSONObject(j);
                        String currentApi = field.getString("fsm_field_api_name");
                        if (fieldName.equalsIgnoreCase(currentApi)) {
                            JSONObject module = field.getJSONObject("lookup").getJSONObject("module");
                            return module.getString("api_name");
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return "";
    }

    /**
     * Built again when null or empty; keys and values are the same strings "0" to "23" in
     * ascending order.
     */
    public static LinkedHashMap<String, String> getHours() {
        if (hours == null || hours.isEmpty()) {
            hours = new LinkedHashMap<>();
            for (int i = 0; i < 24; i++) {
                hours.put(String.valueOf(i), String.valueOf(i));
            }
        }

        return hours;
    }

    /**
     * Same scheme as getHours with 60 entries, "0" to "59".
     */
    public static LinkedHashMap<String, String> getMinutes() {
        if (minutes == null || minutes.isEmpty()) {
            minutes = new LinkedHashMap<>();
            for (int i = 0; i < 60; i++) {
                minutes.put(String.valueOf(i), String.valueOf(i));
            }
        }

        return minutes;
    }

    @NotNull
    public JSONObject getFinalData() {
        JSONObject finalData = new JSONObject();
        // recordData must be set; a null here throws outside the try and is not caught.
        Iterator<String> iterator = getRecordData().keys();
        while (iterator.hasNext()) {
            try {
                // Each key has its own try, so one failing key is reported and skipped while the
                // rest are still copied. Only top-level keys are copied, and nested JSON values
                // are the same objects as in recordData.
                String key = iterator.next();
                if (isMirrorPayloadKey(key)) {
                    continue;
                }

                Object value = getRecordData().get(key);
                finalData.put(key, value);
            } catch (Exception ex) {
                ErrorResponse.printErrorResponse(ex);
            }
        }
        return finalData;
    }

    /**
     * Reads the current layout pattern, so it reflects any change made by makeFieldMandatory.
     * Matches the part after "___" like getFieldLabel; "required" is read before the comparison,
     * so a field without it ends the search with false.
     */
    public boolean getMandatory(String apiName) {
        try {
            if (getLayoutPattern() != null) {
                JSONArray sections = getLayoutPattern().getJSONObject("layout").getJSONArray("sections");
                for (int i = 0; i < sections.length(); i++) {
                    JSONObject section = (JSONObject) sections.get(i);
                    JSONArray fields = section.getJSONArray("fields");
                    for (int j = 0; j < fields.length(); j++) {
                        JSONObject field = fields.getJSONObject(j);
                        String currentApi = field.getString("fsm_field_api_name");
                        boolean isMandatory = field.getBoolean("required");
                        if (apiName.equalsIgnoreCase(currentApi.split("___")[1])) {
                            return isMandatory;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return false;
    }

    public Boolean getWithoutCradView() {
        // Defaults to false on first read.
        if (withoutCradView == null) {
            withoutCradView = false;
        }
        return withoutCradView;
    }

    public void setWithoutCradView(Boolean withoutCradView) {
        this.withoutCradView = withoutCradView;
    }

    /**
     * Fallback source for restoring "required" after a layout rule lifts it; matches the whole api
     * name, ignoring case.
     */
    private boolean isFieldMandatoryInOriginalPattern(String fieldApiName) {
        try {
            if (getFormPattern() != null) {
                JSONArray sections = getFormPattern().getJSONObject("layout").getJSONArray("sections");
                for (int i = 0; i < sections.length(); i++) {
                    JSONObject section = (JSONObject) sections.get(i);
                    JSONArray fields = section.getJSONArray("fields");
                    for (int j = 0; j < fields.length(); j++) {
                        JSONObject field = fields.getJSONObject(j);
                        String currentApi = field.getString("fsm_field_api_name");
                        boolean isMandatory = field.getBoolean("required");
                        if (fieldApiName.equalsIgnoreCase(currentApi)) {
                            return isMandatory;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return false;
    }

    private boolean isMirrorPayloadKey(String key) {
        // Exact match is tried first; the loop then catches keys that differ only in case.
        if (mirrorPayloadKeys == null || key == null) {
            return false;
        }
        if (mirrorPayloadKeys.contains(key)) {
            return true;
        }
        for (String pk : mirrorPayloadKeys) {
            if (pk.equalsIgnoreCase(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Edits the first layout field whose whole api name matches, ignoring case, then refreshes its
     * label; with no layout pattern nothing happens.
     */
    private void makeFieldMandatoryInternal(String fieldApiName, boolean shouldBeMandatory, LinearLayout rootView) {
        try {
            if (layoutPattern != null) {
                JSONArray sections = layoutPattern.getJSONObject("layout").getJSONArray("sections");
                for (int i = 0; i < sections.length(); i++) {
                    JSONObject section = sections.getJSONObject(i);
                    JSONArray fields = section.getJSONArray("fields");
                    for (int j = 0; j < fields.length(); j++) {
                        JSONObject field = fields.getJSONObject(j);
                        String fieldApiNameToFind = field.getString("fsm_field_api_name");

                        if (fieldApiName.equalsIgnoreCase(fieldApiNameToFind)) {
                            if (shouldBeMandatory) {
                                // Layout rule: force mandatory regardless of original layout
                                if (!field.has("layout_rule_original_required")) {
                                    field.put("layout_rule_original_required", field.getBoolean("required"));
                                }
                                field.put("required", true);
                            } else {
                                // Restore based on ORIGINAL layout pattern, not current state
                                boolean originalRequired = field.optBoolean("layout_rule_original_required");
                                if (!originalRequired) {
                                    // Fallback: check original form pattern if the stored value is missing or false
                                    originalRequired = isFieldMandatoryInOriginalPattern(fieldApiName);
                                }
                                field.put("required", originalRequired);
                            }

                            // JSON is already changed before the view update; a failure there is
                            // reported below but the layout change stays.
                            updateFieldLabel(rootView, field);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /** API key from {@code association_details.lookup_field.api_name} or top-level {@code lookup_field}. */
    @NotNull
    private static String resolveMirrorLookupKey(JSONObject item) {
        JSONObject assoc = item.optJSONObject("association_details");
        // association_details is used only when it is a non-empty object; otherwise the item's own
        // lookup_field is read.
        JSONObject root = assoc != null && assoc.length() > 0 ? assoc : item;
        JSONObject lookupField = root.optJSONObject("lookup_field");
        if (lookupField == null) {
            return "";
        }
        // Returns "" when lookup_field has no api_name, which makes addMirrorFieldsLookup ignore
        // the item.
        return shortFieldApi(lookupField.optString("api_name"));
    }

    /** e.g. mirror___mirror_field_1_1 -> mirror_field_1_1 */
    @NotNull
    public static String shortFieldApi(String apiName) {
        if (apiName == null || apiName.isEmpty()) {
            return "";
        }
        // Uses the last "___", so "a___b___c" gives "c"; a name without the separator is returned
        // whole.
        int sep = apiName.lastIndexOf("___");
        return sep >= 0 ? apiName.substring(sep + 3) : apiName;
    }

    /**
     * Expects the field view to be a LinearLayout whose first child is a LinearLayout whose first
     * child is the label TextView. A mandatory label becomes a red "*" with two spaces before the
     * label text. A root without a "fields" child throws to the caller.
     */
    private void updateFieldLabel(LinearLayout rootView, JSONObject field) throws Exception {
        if (rootView != null) {
            LinearLayout fieldsHolder = rootView.findViewWithTag("fields");
            View fieldView = fieldsHolder.findViewWithTag(field.getString("fsm_field_api_name"));
            if (fieldView instanceof LinearLayout) {
                TextView labelView = (TextView) ((LinearLayout) (((LinearLayout) fieldView).getChildAt(0))).getChildAt(0);
                String currentLabel = field.getString("fsm_field_label");
                String currentLabelText = field.getBoolean("required") ? "<font color=red>*</font>" + "  " + currentLabel : currentLabel;
                labelView.setText(Html.fromHtml(currentLabelText));
            }
        }
    }

    private void updateFieldVisible(LinearLayout rootView, String fieldApiName, boolean shouldBeVisible) {
        if (rootView != null) {
            try {
                LinearLayout fieldsHolder = rootView.findViewWithTag("fields");
                View fieldView = fieldsHolder.findViewWithTag(fieldApiName);
                if (fieldView instanceof LinearLayout) {
                    // GONE also drops the field's space from the layout, unlike INVISIBLE.
                    int visibility = shouldBeVisible ? View.VISIBLE : View.GONE;
                    ((LinearLayout) fieldView).setVisibility(visibility);
                }
                // Both holder and root are re-laid out even when no field view matched.
                fieldsHolder.requestLayout();
                fieldsHolder.invalidate();
                rootView.requestLayout();
                rootView.invalidate();
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }
    }

    public void makeFieldMandatory(String fieldApiName, boolean shouldBeMandatory, LinearLayout rootView) {
        makeFieldMandatoryInternal(fieldApiName, shouldBeMandatory, rootView);
    }


    /**
     * Records the state as fsm_visible on the first matching layout field before changing the
     * view, so the layout pattern keeps the value even when rootView is null.
     */
    public void makeFieldVisible(String fieldApiName, boolean shouldBeVisible, LinearLayout rootView) {
        try {
            if (layoutPattern != null) {
                JSONArray sections = layoutPattern.getJSONObject("layout").getJSONArray("sections");
                for (int i = 0; i < sections.length(); i++) {
                    JSONObject section = sections.getJSONObject(i);
                    JSONArray fields = section.getJSONArray("fields");
                    for (int j = 0; j < fields.length(); j++) {
                        JSONObject field = fields.getJSONObject(j);
                        String fieldApiNameToFind = field.getString("fsm_field_api_name");
                        if (fieldApiName.equalsIgnoreCase(fieldApiNameToFind)) {
                            field.put("fsm_visible", shouldBeVisible);
                            updateFieldVisible(rootView, fieldApiName, shouldBeVisible);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * recordData[fileCode] holds the checked values as an array; the first entry equal to apiValue
     * is removed. Example: ["a","b"] minus "a" leaves ["b"]; ["a"] minus "a" removes the key. When
     * apiValue is absent the key is rewritten with an identical array.
     */
    public void removeCheckedItem(String apiValue, String fileCode) {
        try {
            if (getRecordData().has(fileCode)) {
                JSONArray mArray = getRecordData().getJSONArray(fileCode);
                // The copy is edited so the loop keeps indexing the unchanged source array.
                JSONArray translateArray = new JSONArray(mArray.toString());
                for (int i = 0; i < mArray.length(); i++) {
                    String mStr = mArray.getString(i);
                    if (apiValue.equals(mStr)) {
                        translateArray.remove(i);
                        break;
                    }
                }
                if (translateArray.length() == 0) {
                    getRecordData().remove(fileCode);
                } else {
                    getRecordData().put(fileCode, translateArray);
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    /**
     * Items are grouped under their short lookup field api name and appended, so registering an
     * item twice stores it twice. Items with no resolvable key are dropped whole, including mirror
     * components.
     */
    public void addMirrorFieldsLookup(JSONObject item) {
        if (item == null) {
            return;
        }
        String key = resolveMirrorLookupKey(item);
        if (key.isEmpty()) {
            return;
        }
        if (mirrorFieldsLookup == null) {
            mirrorFieldsLookup = new HashMap<>();
        }
        List<JSONObject> items = mirrorFieldsLookup.get(key);
        if (items == null) {
            items = new ArrayList<>();
            mirrorFieldsLookup.put(key, items);
        }
        items.add(item);
        // Only mirror_component items with a non-empty api_name are added to the keys left out of
        // getFinalData.
        if ("mirror_component".equalsIgnoreCase(item.optString("fsm_data_type"))) {
            String mirrorCompApi = item.optString("api_name");
            if (!mirrorCompApi.isEmpty()) {
                if (mirrorPayloadKeys == null) {
                    mirrorPayloadKeys = new HashSet<>();
                }
                mirrorPayloadKeys.add(mirrorCompApi);
            }
        }
    }


    @NotNull
    public List<JSONObject> getMirrorFieldsForLookup(String associationFieldApi) {
        if (mirrorFieldsLookup == null || associationFieldApi == null || associationFieldApi.isEmpty()) {
            return Collections.emptyList();
        }
        String normalized = shortFieldApi(associationFieldApi);
        List<JSONObject> direct = mirrorFieldsLookup.get(normalized);
        if (direct != null) {
            return direct;
        }
        for (Map.Entry<String, List<JSONObject>> e : mirrorFieldsLookup.entrySet()) {
            if (e.getKey().equalsIgnoreCase(normalized)) {
                return e.getValue();
            }
        }
        return Collections.emptyList();
    }

    public void clearMirrorFieldsLookup() {
        // After this, getFinalData includes every recordData key again.
        mirrorFieldsLookup = null;
        mirrorPayloadKeys = null;
    }

    public DordaToState getDordaToState() {
        return dordaToState;
    }

    /**
     * Rule state stores keys as section and field joined by "___": section "s1" and field "amount"
     * give "s1___amount". A rule can only make a field mandatory here; when no rule lists it, the
     * given isMandatory is returned unchanged.
     */
    public boolean checkDordaTo(String fieldApiName,boolean isMandatory,String sectionKey){
        Set<String> mandatoryFields = dordaToState.getRuleMandatoryFieldKeys();
        String fieldWithSection = sectionKey+"___"+fieldApiName;
        if(mandatoryFields.contains(fieldWithSection)){
            return true;
        }

        return isMandatory;
    }

    /** The currency fields of the form, in the order they were laid out. */
    private final List<JSONObject> currencyFields = new ArrayList<>();

    /**
     * The live list is returned, so callers fill and read the same instance.
     */
    public List<JSONObject> getCurrencyFields() {
        return currencyFields;
    }

    /**
     * Stores a value that belongs to a child field inside its parent's object: when the layout's
     * field named fieldName ("Module___fieldName") has a parent_field, the value goes into
     * recordData[parent's sys_ref_name][fieldName]. Fields without a parent are left as they are.
     */
    public void checkParentAndSetValue(Object value, String fieldName, JSONObject recordData) {
        try {
            if (layoutPattern == null) {
                return;
            }
            JSONArray sections = layoutPattern.getJSONObject("layout").getJSONArray("sections");
            for (int i = 0; i < sections.length(); i++) {
                JSONArray fields = sections.getJSONObject(i).optJSONArray("fields");
                if (fields == null) {
                    continue;
                }
                for (int j = 0; j < fields.length(); j++) {
                    JSONObject field = fields.getJSONObject(j);
                    String apiName = field.optString("fsm_field_api_name");
                    // Accepts either the whole api name or one ending in "___" plus fieldName,
                    // ignoring case only for the whole-name check.
                    if (!apiName.equalsIgnoreCase(fieldName) && !apiName.endsWith("___" + fieldName)) {
                        continue;
                    }
                    JSONObject parentField = field.optJSONObject("parent_field");
                    if (parentField != null && parentField.length() > 0) {
                        String parentName = parentField.getString("sys_ref_name");
                        JSONObject parent = recordData.optJSONObject(parentName);
                        // A parent object is created when missing, and the put below stores it in
                        // recordData; for an existing parent the put stores the same object again.
                        if (parent == null) {
                            parent = new JSONObject();
                        }
                        parent.put(fieldName, value);
                        recordData.put(parentName, parent);
                    }
                    // Stops at the first matching field whether or not it has a parent, so later
                    // fields with the same name are never checked.
                    return;
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }
}
