package com.example.dynamicfields;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import com.example.dynamicfields.callbacks.FormCallback;
import com.example.dynamicfields.callbacks.LayoutCallback;
import com.example.dynamicfields.callbacks.LineItemCallback;
import com.example.dynamicfields.callbacks.LookupCallback;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.callbacks.ValueChangeCallback;
import com.example.dynamicfields.databinding.FieldLayBinding;
import com.example.dynamicfields.dordato.DordaToState;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.subform.list.SubFormSection;
import com.example.dynamicfields.subform.table.TableSection;
import com.example.dynamicfields.utils.FormUtil;
import com.google.android.flexbox.FlexboxLayout;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form view that renders the sections of the view model's form pattern into fieldsLayout. It
 * registers itself with the view model as the layout-rules UI callback on each build.
 */
public class FieldsForm extends RelativeLayout implements DordaToUiCallback {
    public LinearLayout fieldsLayout;
    private final FormViewModel viewModel;
    private final Boolean isReadOnly;
    private FragmentActivity activity;
    private String module;
    private String oldExchangeValue = "1";
    private LookupSearchCallback lookupCallback;
    private TaxDetailsCallback taxDetailsCallback;
    private LineItemCallback lineitemCallback;
    private ValueChangeCallback valueChangeCallback;
    private FormCallback formCallback;
    private DordaToGroup dordaToGroup;
    private LookupCallback.AssignmentRule assignmentRuleCallback;
    private boolean edit;
    private final AtomicInteger dordaToSuppressDepth = new AtomicInteger();

    private void callDurationCallback(String duration, String fieldApi) {
        DurationCallback callback = durationCallbackLinkedHashMap.get(fieldApi);
        if (callback != null) {
            callback.setDuration(duration, fieldApi);
        }
    }

    /**
     * Writes a value into a row that is already rendered. It relies on the fixed child order
     * inside the row's RelativeLayout: index 0 is the edit text, 3 the picker text, 4 the checkbox
     * and 7 the value-plus-type pair. Reordering the row layout breaks these casts. The exception
     * is caught and logged, so the row silently keeps its old value.
     */
    private void applySetValueToFieldView(String fieldApi, JSONObject fieldObject, String value) {
        try {
            LinearLayout fieldsviewss = ((LinearLayout) fieldsLayout.findViewWithTag("fields"));
            if (fieldsviewss != null) {
                View viewGroup = fieldsviewss.findViewWithTag(fieldApi);
                if (viewGroup instanceof LinearLayout) {
                    String dataType = resolveRenderableDataType(fieldObject);
                    LinearLayout fieldDetailsLay = (LinearLayout) viewGroup;
                    RelativeLayout fieldInnerVales = (RelativeLayout) fieldDetailsLay.getChildAt(1);
                    // This check must stay ahead of the multiselect branch below. Otherwise
                    // mirrored multiselects would get checkbox views instead of read-only comma
                    // text.
                    if (fieldObject.optString("fsm_data_type").equalsIgnoreCase("mirror_component") && dataType.equalsIgnoreCase("multiselectpicklist")) {
                        TextView mpText = (TextView) fieldInnerVales.getChildAt(3);
                        mpText.setText(commaSeparatedDisplay(value));
                        mpText.setVisibility(View.VISIBLE);
                        View chipsHolder = ((LinearLayout) viewGroup).findViewById(R.id.check_list_flex);
                        if (chipsHolder != null) {
                            chipsHolder.setVisibility(View.GONE);
                        }
                    } else if (dataType.equalsIgnoreCase("multiselectpicklist") || dataType.equalsIgnoreCase("checklist")) {
                        LinearLayout checkList = (LinearLayout) ((LinearLayout) viewGroup).findViewById(R.id.checkbox_lay);
                        if (checkList != null) {
                            // Drops the module prefix, e.g. "Deals___Tags" becomes "Tags" (indexOf
                            // plus three skips the three underscores).
                            String cleanedData = fieldApi;
                            if (fieldApi.contains("___")) {
                                cleanedData = fieldApi.substring(fieldApi.indexOf("___") + 3);
                            }
                            addCheckBoxViews(checkList, toMultiPickListArray(value), cleanedData, false, fieldObject);
                        }
                    } else if (dataType.equalsIgnoreCase("multipicklist") || dataType.equalsIgnoreCase("picklist") || dataType.equalsIgnoreCase("picklistid")
                            || dataType.equalsIgnoreCase("radiochoice") || dataType.equalsIgnoreCase("pos") || dataType.equalsIgnoreCase("gsttreatment")
                            || dataType.equalsIgnoreCase("vattreatment") || dataType.equalsIgnoreCase("taxtreatment") || dataType.equalsIgnoreCase("currencypicklist")
                            || dataType.equalsIgnoreCase("statetax") || dataType.equalsIgnoreCase("depositPicklist") || dataType.equalsIgnoreCase("paymentModePicklist")) {
                        TextView textView = (TextView) fieldInnerVales.getChildAt(3);
                        textView.setText(value);
                    } else if (dataType.equalsIgnoreCase("unit")) {
                        LinearLayout plLay = (LinearLayout) fieldInnerVales.getChildAt(7);
                        EditText editText = (EditText) plLay.getChildAt(0);
                        editText.setText(value);
                        TextView textView = (TextView) plLay.getChildAt(1);
                        if (viewModel.getRecordData().has("Unit")) {
                            String unitValue = viewModel.getRecordData().optString("Unit");
                            if (!unitValue.isEmpty()) {
                                textView.setText(unitValue);
                            }
                        }
                    } else if (dataType.equalsIgnoreCase("discount")) {
                        LinearLayout plLay = (LinearLayout) fieldInnerVales.getChildAt(7);
                        final EditText discountField = (EditText) plLay.getChildAt(0);
                        final TextView discountTypeField = (TextView) plLay.getChildAt(1);
                        // Unlike the other branches, these writes are posted through
                        // runOnUiThread. Off the UI thread they land after this method returns.
                        activity.runOnUiThread(() -> discountField.setText(value));
                        if (viewModel.getRecordData() != null && viewModel.getRecordData().has("Discount_Type")) {
                            String discountTypeValue = viewModel.getRecordData().optString("Discount_Type", "");
                            if (!discountTypeValue.isEmpty()) {
                                activity.runOnUiThread(() -> discountTypeField.setText(discountTypeValue));
                            }
                        }
                    } else if (dataType.equalsIgnoreCase("boolean") || dataType.equalsIgnoreCase("businessregistered")) {
                        CheckBox checkbox = (CheckBox) fieldInnerVales.getChildAt(4);
                        // Only "true" in any case or "1" checks the box. Any other value,
                        // including null, unchecks it.
                        checkbox.setChecked(Boolean.parseBoolean(value) || "1".equals(value));
                    } else {
                        EditText editText = (EditText) fieldInnerVales.getChildAt(0);
                        String date = dateTextForWatcher(fieldObject, dataType, value);
                        editText.setText(date);
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Applies or clears a child lookup selection. It returns true only for a lookup-like field
     * whose value was stored. An empty name, an unknown field, a non-lookup type, or any exception
     * returns false. The api name must contain "___", or the index throws into the catch.
     */
    private boolean applyChildLookupSelectAction(String lookupFieldApiName, @Nullable JSONObject selectedRecord) {
        try {
            if (lookupFieldApiName == null || lookupFieldApiName.isEmpty()) {
                return false;
            }
            JSONObject fsmField = getFieldJson(lookupFieldApiName);
            if (fsmField == null) {
                return false;
            }
            if (!isLookupLikeType(fsmField.optString("fsm_data_type"))) {
                return false;
            }
            String modelsApiName = fsmField.getString("fsm_field_api_name").split("___")[1];
            // The previous record id is read before checkParentAndSetValue overwrites the record
            // data. It decides whether a clear must blank the mirror fields.
            Object previousValue = viewModel.getRecordData() != null ? viewModel.getRecordData().opt(modelsApiName) : null;
            String previousRecordId = null;
            if (previousValue instanceof JSONObject) {
                previousRecordId = ((JSONObject) previousValue).optString("id", "");
                if (previousRecordId.isEmpty()) previousRecordId = null;
            }

            // A null or empty {} selection counts as a clear, and the stored value becomes "".
            boolean cleared = selectedRecord == null || selectedRecord.length() == 0;
            Object sendValue = cleared ? "" : selectedRecord;
            String displayText = "";
            if (!cleared) {
                // Label fallback order: the address formatter, then the fsm_search_by key, then
                // label, name, Name. The literal text "null" counts as empty at each step.
                displayText = FormUtil.getSetAddressFieldValue(fsmField, selectedRecord);
                if (displayText.isEmpty() || "null".equalsIgnoreCase(displayText)) {
                    String short1 = fsmField.optString("fsm_search_by");
                    if (!short1.isEmpty()) {
                        displayText = selectedRecord.optString(short1, "");
                    }
                }
                if (displayText.isEmpty() || "null".equalsIgnoreCase(displayText)) {
                    displayText = selectedRecord.optString("label",
                            selectedRecord.optString("name",
                                    selectedRecord.optString("Name", "")));
                }
                if (displayText != null && !displayText.isEmpty() && !"null".equalsIgnoreCase(displayText)) {
                    // This writes into the caller's selectedRecord, so the stored record carries
                    // the resolved label.
                    selectedRecord.put("label", displayText);
                } else {
                    displayText = "";
                }
            }

            // Order matters: store the value, show the text, update the edit tag, then refresh the
            // mirrors from the stored state.
            checkParentAndSetValue(lookupFieldApiName, sendValue, new JSONObject(), false);
            setValueForText(lookupFieldApiName, displayText);
            updateChildLookupEditTag(fsmField, cleared ? null : selectedRecord);

            // Clearing a lookup that held no record id leaves the mirrors untouched. Any new
            // selection always refreshes them.
            if (cleared) {
                if (previousRecordId != null) {
                    applyLookupDerivedFields(fsmField, null);
                }
            } else {
                applyLookupDerivedFields(fsmField, selectedRecord);
            }
            return true;
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return false;
    }

    /**
     * This replaces whatever focus listener the field had; the given listener is only reached
     * through the wrapper. A null field is ignored.
     */
    private void attachLayoutRuleBlurOnFocusLoss(View field, String apiName, View.OnFocusChangeListener wrapped) {
        if (field == null) return;

        field.setOnFocusChangeListener((v, hasFocus) -> onLayoutRuleFieldFocusChange(apiName, wrapped, v, hasFocus));
    }

    /**
     * The old views are removed at once on the calling thread. Loading runs on a plain Thread, so
     * anything it adds to listOfLay has to go through the UI thread.
     */
    private void addImageUploadFiles(FlexboxLayout listOfLay, JSONArray jsonfiles, String apiname) {
        listOfLay.removeAllViews();
        new Thread(() -> loadImageUploadFiles(jsonfiles, apiname, listOfLay)).start();
    }

    /**
     * Copies each mirror field's related value out of the selected record. A null record blanks
     * every mirror of this lookup. A non-empty association_details object takes precedence over
     * the mirror's own definition.
     */
    private void applyLookupDerivedFields(JSONObject lookupField, JSONObject selectedRecord) {
        if (lookupField == null) return;
        String shortLookupApi = FormViewModel.shortFieldApi(lookupField.optString("fsm_field_api_name"));
        List<JSONObject> mirrors = viewModel.getMirrorFieldsForLookup(shortLookupApi);
        if (mirrors.isEmpty()) {
            return;
        }
        for (JSONObject mirror : mirrors) {
            JSONObject assoc = mirror.optJSONObject("association_details");
            boolean hasAssoc = assoc != null && assoc.length() > 0;
            JSONObject mirrored = hasAssoc ? assoc : mirror;

            JSONObject relatedField = mirrored.optJSONObject("related_field");
            if (relatedField == null) continue;
            String relatedRef = relatedField.optString("api_name");
            if (relatedRef.isEmpty()) relatedRef = relatedField.optString("name");

            Object value = selectedRecord == null ? "" : selectedRecord.opt(relatedRef);
            // Missing keys and JSON null both become "".
            if (value == null || value == JSONObject.NULL) value = "";
            String target = mirror.optString("fsm_field_api_name");
            // Falls back to the module plus "___" plus the api name, e.g. "Deals" and
            // "Owner_Phone" give "Deals___Owner_Phone".
            if (target.isEmpty()) target = getModule() + "___" + mirror.optString("api_name");
            String dataType = relatedField.optString("data_type");
            String display = mirrorDisplayValue(value);
            if (isMultiPickListType(dataType)) {
                Object storedValue = toMultiPickListStoredValue(value);
                checkParentAndSetValue(target, storedValue, new JSONObject(), false);
                // Multiselect display text is derived from the stored list form, not the raw
                // value.
                display = mirrorDisplayValue(storedValue);
            } else if (hasAssoc) {
                if (value instanceof JSONObject) {
                    JSONObject nameJson = (JSONObject) value;
                    // Objects carrying name or Name are stored as their display text. Other
                    // objects are stored as they are and keep the mirrorDisplayValue text.
                    if (nameJson.has("name") || nameJson.has("Name")) {
                        value = display;
                    }
                }
                Object stored = checkParentAndSetValue(target, value, new JSONObject(), false);
                if (!(value instanceof JSONObject)) {
                    // Non-object values display whatever checkParentAndSetValue returned, so any
                    // conversion it applied is what the user sees.
                    display = String.valueOf(stored);
                }
            } else {
                checkParentAndSetValue(target, display, new JSONObject(), false);
            }
            // Date and datetime text skips formatMirrorFieldValue.
            if (!"date".equalsIgnoreCase(dataType) && !"datetime".equalsIgnoreCase(dataType)) {
                display = formatMirrorFieldValue(mirror, dataType, display);
            }
            setValueForText(target, display);
        }
    }

    /**
     * Runs only when the changed field is itself an assignment field. It fires the callback once
     * any listed field holds a non-empty value other than "null". assignmentRuleCallback must be
     * set whenever the list is non-null.
     */
    private void assignmentRuleProcess(JSONObject fieldObject) {
        try {
            List<String> assignmentList = viewModel.assignmentRuleFields;
            if (assignmentList == null || !assignmentList.contains(fieldObject.optString("api_name"))) {
                return;
            }
            JSONObject jsonObject = viewModel.getRecordData();
            boolean callAssignmentFunction = assignmentList.isEmpty();
            for (String field : assignmentList) {
                if (jsonObject.has(field) && !jsonObject.optString(field).isEmpty() && !jsonObject.optString(field).equalsIgnoreCase("null")) {
                    callAssignmentFunction = true;
                    break;
                }
            }
            if (callAssignmentFunction) {
                assignmentRuleCallback.applyAssignmentRules(jsonObject);
            }
        }catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * The array is copied through a JSON string round trip, so later edits to the caller's array
     * do not reach the record data. A null array stores an empty one. With apply false, select
     * actions and assignment rules are skipped, but layout rules are still scheduled.
     */
    private void setMultiLookupRecord(FieldLayBinding layout, JSONObject fieldObject, JSONArray data, boolean apply) {
        try {
            String recordFieldKey = fieldObject.getString("fsm_field_api_name").split("___")[1];
            JSONArray normalizedData = data == null ? new JSONArray() : new JSONArray(data.toString());
            updateMultiLookupFieldView(layout, normalizedData);
            viewModel.getRecordData().put(recordFieldKey, normalizedData);
            if (apply) {
                onSelectActions(fieldObject, null);
                assignmentRuleProcess(fieldObject);
            }
            maybeScheduleDordaToAfterFieldCommit(recordFieldKey);
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Rebuilds the whole form. The suppress depth stays raised for the entire build and is lowered
     * in finally on every exit, the early return included. Each path reports to buildCallback
     * whether a section was shown.
     */
    private void buildLayout(LayoutCallback buildCallback) {
        dordaToSuppressDepth.incrementAndGet();
        try {
            fieldsLayout.removeAllViews();
            viewModel.clearMirrorFieldsLookup();
            // Set once any section view has been handed to the fields layout.
            boolean sectionAdded = false;

            if (viewModel.getFormPattern() == null) {
                buildCallback.showLayout(false);
                return;
            }

            JSONObject layoutObject = viewModel.getFormPattern().getJSONObject("layout");
            viewModel.setDordaToUiCallback(this);

            DordaToState dordaToState = viewModel.getDordaToState();
            // Read-only forms never load or evaluate layout rules. Rules are loaded once per
            // state, but the initial-evaluation flag is reset on every build.
            if (!isReadOnly) {
                JSONArray rulesArray = layoutObject.optJSONArray("layout_rules");
                if (!dordaToState.isLoaded()) {
                    if (rulesArray != null && rulesArray.length() > 0) {
                        dordaToState.setRules(rulesArray, module);
                    }
                }
                dordaToState.setInitialEvalDone(false);
                hideLayoutRuleShowFieldsForInitialRender(dordaToState);
            }
            restorePendingSyncFiles();

            JSONArray sections = layoutObject.getJSONArray("sections");
            for (int i = 0; i < sections.length(); i++) {
                // Each section has its own try, so a malformed section, for example one missing
                // fsm_section_type, is logged and skipped while the rest still build.
                try {
                    JSONObject sectionObject = (JSONObject) sections.get(i);
                    if (sectionObject.has("is_hidden") && sectionObject.getBoolean("is_hidden")) {
                        continue;
                    }
                    String sectionType = (String) sectionObject.get("fsm_section_type");
                    String sectionLabel = sectionObject.optString("fsm_section_label", "");
                    String sectionName = sectionObject.optString("fsm_section_name","");
                    JSONArray fieldsJson = sectionObject.getJSONArray("fields");
                    if ("simple".equalsIgnoreCase(sectionType)) {
                        LinearLayout simpleLayout = createNewSimpleLayout(sectionLabel, fieldsJson, sectionType, sectionName);
                        if (simpleLayout != null) {
                            sectionAdded = true;
                            fieldsLayout.addView(simpleLayout);
                        }
                    } else if (getShowParaSub() && "parasub".equalsIgnoreCase(sectionType)) {
                        LinearLayout simpleLayout = createNewSimpleLayout(sectionLabel, fieldsJson, sectionType, sectionName);
                        if (simpleLayout != null) {
                            sectionAdded = true;
                            fieldsLayout.addView(simpleLayout);
                        }
                    } else if ("aggregate".equalsIgnoreCase(sectionType) && getAllowAggregate()) {
                        LinearLayout simpleLayout = createNewSimpleLayout(sectionLabel, fieldsJson, sectionType, sectionName);
                        // i counts every entry in the array, hidden ones too, so only the
                        // aggregate section at index 0 goes without a divider.
                        if (i > 0) {
                            fieldsLayout.addView(primaryDividerLine());
                        }
                        if (simpleLayout != null) {
                            sectionAdded = true;
                            fieldsLayout.addView(simpleLayout);
                        }
                    } else if ("divided".equalsIgnoreCase(sectionType)) {
                        LinearLayout simpleLayout = createNewSimpleLayout(sectionLabel, fieldsJson, sectionType, sectionName);
                        if (simpleLayout != null) {
                            sectionAdded = true;
                            fieldsLayout.addView(simpleLayout);
                        }
                    } else if (getShowParaSub() && "subform".equalsIgnoreCase(sectionType)) {
                        if (TableSection.isTableSection(sectionObject)) {
                            ConstraintLayout tableCard = TableSection.createTableCard(activity, getRecordData(), sectionObject);
                            if (tableCard != null) {
                                sectionAdded = true;
                                fieldsLayout.addView(tableCard);
                            }
                        } else {
                            ConstraintLayout subFormCard = SubFormSection.createSubFormCard(activity, getRecordData(), sectionObject);
                            sectionAdded = true;
                            fieldsLayout.addView(subFormCard);
                        }

                    }
                } catch (Exception e) {
                    ErrorResponse.printErrorResponse(e);
                }
            }

            if (isReadOnly) {
                this.edit = this.edit;
            } else if (dordaToGroup != null) {
                dordaToGroup.onFormBuilt(this);
            } else if (dordaToState.hasRules()) {
                // edit is read into a local now, so the rule run uses this build's mode.
                boolean isEdit = edit;
                activity.runOnUiThread(() -> runInitialDordaTo(isEdit));
            }

            buildCallback.showLayout(sectionAdded);
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
            buildCallback.showLayout(false);
        } finally {
            dordaToSuppressDepth.decrementAndGet();
        }
    }

    /**
     * A visible bottom bar gives wrap content with a minimum of 48dp, e.g. 96 px at density 2.0. A
     * hidden bar gives match parent; a minimum set earlier is not reset.
     */
    private void adjustEditTextHeightForBottomLay(EditText et, boolean bottomLayVisible) {
        if (et == null) return;

        try {
            ViewGroup.LayoutParams params = et.getLayoutParams();
            if (params != null) {

                params.height = bottomLayVisible ?
                        ViewGroup.LayoutParams.WRAP_CONTENT :
                        ViewGroup.LayoutParams.MATCH_PARENT;

                if (bottomLayVisible) {

                    et.setMinHeight(
                            (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    48,
                                    getResources().getDisplayMetrics()
                            )
                    );
                }

                et.setLayoutParams(params);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * With onUi false the build runs on the calling thread. That thread must be the UI thread,
     * since the build touches views.
     */
    private void buildLayoutOnCallerThread(LayoutCallback buildCallback, boolean onUi) {
        if (onUi) {
            activity.runOnUiThread(() -> buildLayout(buildCallback));
        } else {
            buildLayout(buildCallback);
        }
    }

    /**
     * Static accessors read and write this form's live fields directly; nothing is copied.
     */
    public static void setOldExchangeValue(FieldsForm form, String value) {
        form.oldExchangeValue = value;
    }

    public static FragmentActivity getActivity(FieldsForm form) {
        return form.activity;
    }

    public static LineItemCallback getLineitemCallback(FieldsForm form) {
        return form.lineitemCallback;
    }

    public static String moduleOf(FieldsForm form) {
        return form.module;
    }

    public static FormCallback getFormCallback(FieldsForm form) {
        return form.formCallback;
    }

    public static TaxDetailsCallback getTaxDetailsCallback(FieldsForm form) {
        return form.taxDetailsCallback;
    }

    public static ValueChangeCallback getValueChangeCallback(FieldsForm form) {
        return form.valueChangeCallback;
    }

    public static LookupSearchCallback getLookupCallback(FieldsForm form) {
        return form.lookupCallback;
    }

    public static FormViewModel getViewModel(FieldsForm form) {
        return form.viewModel;
    }

    public interface DurationCallback {
        void setDuration(String duration, String fapi);
    }

    /**
     * Holds one duration callback per field api; a later put for the same api replaces the earlier
     * one. callDurationCallback does nothing for an api with no entry.
     */
    @NonNull
    private final LinkedHashMap<String, DurationCallback> durationCallbackLinkedHashMap = new LinkedHashMap<>();
}
