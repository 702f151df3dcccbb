package com.example.dynamicfields;

import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.example.dynamicfields.callbacks.LayoutCallback;
import com.example.dynamicfields.dordato.DordaToFetchCallback;
import com.example.dynamicfields.dordato.DordaToFetchProvider;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.utils.FormUtil;
import com.example.dynamicfields.utils.Formatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form view that renders the dynamic fields into fieldsLayout and acts as the UI side of layout
 * rules. Field values live in the view model's record data, keyed by api name.
 */
public class FieldsForm extends RelativeLayout implements DordaToUiCallback {
    private static final String FIELDS_SECTION_TAG = "sections";
    private static final String FIELD_SPACE = "   ";
    private static final String FSM_FIELD_API_NAME = "fsm_field_api_name";
    private static final String FSM_LABEL = "fsm_field_label";
    /**
     * Api names join section and field with this separator, so "Time_Off___End_Date_Time" splits
     * into ["Time_Off", "End_Date_Time"]. Index 1 is used as the key when a value is stored.
     */
    private static final String ZASTRING = "___";
    /**
     * Key under a parent object that holds the values written with isCheckBoxWithFields set.
     */
    private static final String CHILD_FIELDS = "childFields";
    private static final String ROW_COUNT = "row_count";
    public LinearLayout fieldsLayout;
    private final FormViewModel viewModel;
    private final Boolean isReadOnly;
    private String module;
    private DordaToFetchProvider dordaToFetchProvider;
    private DordaToGroup dordaToGroup;
    private FragmentActivity activity;

    /**
     * Builds one checkbox row per option. The container is emptied on the calling thread, the
     * options are walked on a new thread, and each view is inflated and bound inside
     * runOnUiThread, so the rows appear one post at a time.
     */
    public void addCheckBoxViews(LinearLayout checkboxLinearLayout, JSONArray optionValueArray, String fsmApiName, boolean isSignature, JSONObject fieldJson) {
        checkboxLinearLayout.removeAllViews();

        new Thread(() -> {
            for (int i = 0; i < optionValueArray.length(); i++) {
                try {
                    JSONObject rObject = optionValueArray.getJSONObject(i);
                    String sysValueName = rObject.getString("sys_ref_name");
                    String valueName = rObject.getString("value");
                    int row = -1;

                    LinearLayout rowLayout = null;
                    // With row_count present, options whose index satisfies i + 2 <= row_count
                    // each get their own horizontal row. For row_count 3, options 0 and 1 get rows
                    // and later options go straight into the container. Without row_count, row
                    // stays -1 and every option goes into the container.
                    if (fieldJson.has(ROW_COUNT)) {

                        int rowCount = fieldJson.getInt(ROW_COUNT);

                        if ((i + 2) <= rowCount) {
                            row = 0;
                            rowLayout = new LinearLayout(this.getContext());
                            rowLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                            checkboxLinearLayout.addView(rowLayout);
                        }

                    }

                    // Copied into finals so the posted lambda can read this iteration's values.
                    final int currentRowIndex = row;
                    final LinearLayout currentRowLayout = rowLayout;

                    activity.runOnUiThread(() -> {
                        LinearLayout checkboxloop;
                        if (currentRowIndex == -1) {
                            checkboxloop = (LinearLayout) FieldsForm.inflate(FieldsForm.this.getContext(), R.layout.checkboxloop, null);
                            checkboxloop.setOrientation(LinearLayout.HORIZONTAL);
                            checkboxloop.setWeightSum(1);
                            checkboxLinearLayout.addView(checkboxloop);
                        } else {
                            checkboxloop = (LinearLayout) FieldsForm.inflate(FieldsForm.this.getContext(), R.layout.checkboxloop, null);
                            checkboxloop.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            checkboxloop.setOrientation(LinearLayout.HORIZONTAL);
                            checkboxloop.setWeightSum(1);
                            currentRowLayout.addView(checkboxloop);
                        }

                        int checkboxId;
                        int textviewId;
                        if (currentRowIndex == -1) {
                            checkboxId = View.generateViewId();
                            textviewId = View.generateViewId();
                        } else {
                            checkboxId = View.generateViewId();
                            textviewId = View.generateViewId();
                        }

                        CheckBox checkBox = (CheckBox) checkboxloop.getChildAt(0);
                        checkBox.setId(checkboxId);
                        TextView textView = (TextView) checkboxloop.getChildAt(1);
                        textView.setId(textviewId);

                        textView.setText(FormUtil.getTextWithMargin(valueName));

                        // Read-only forms disable both views and attach no click listener, so a
                        // tap never writes to the record.
                        if (isReadOnly) {
                            checkBox.setEnabled(false);
                            textView.setEnabled(false);
                        } else {
                            checkBox.setOnClickListener(view -> {
                                view.setEnabled(true);
                                // Every click forwards this option's sys_ref_name to the record.
                                checkParentAndSetValue(fsmApiName, sysValueName, viewModel.getRecordData(), isSignature);
                            });
                        }

                        // The stored value's shape picks the match rule, tested in this order: a
                        // signature object (substring of sys_ref_name), a JSON array (trimmed,
                        // case-insensitive equality on "value"), a multiselectinputdropdown object
                        // nested under the same api name, and finally a substring test of "value"
                        // against the value's string form.
                        try {
                            // A missing value or one whose string form is empty leaves the box
                            // unchecked.
                            if (viewModel.getRecordData().opt(fsmApiName) != null && !FormUtil.setString(viewModel.getRecordData().opt(fsmApiName)).isEmpty()) {

                                if (viewModel.getRecordData().opt(fsmApiName) instanceof JSONObject && isSignature) {

                                    JSONObject oValue = (JSONObject) viewModel.getRecordData().opt(fsmApiName);
                                    if (oValue.opt(fsmApiName).toString().contains(rObject.getString("sys_ref_name"))) {
                                        checkBox.setChecked(true);
                                    }
                                } else if (viewModel.getRecordData().opt(fsmApiName) instanceof JSONArray) {
                                    JSONArray jsonArray = viewModel.getRecordData().optJSONArray(fsmApiName);
                                    if (jsonArray != null) {
                                        for (int k = 0; k < jsonArray.length(); k++) {
                                            String checkBoxText = jsonArray.getString(k);
                                            if (checkBoxText.trim().equalsIgnoreCase(rObject.getString("value").trim())) {
                                                checkBox.setChecked(true);
                                            }
                                        }
                                    }

                                } else if (fieldJson.getString("fsm_data_type").equalsIgnoreCase("multiselectinputdropdown")) {
                                    // The cast assumes a JSONObject here. Any other shape throws
                                    // ClassCastException, which this JSONException catch does not
                                    // handle.
                                    JSONObject oValue = (JSONObject) (viewModel.getRecordData().opt(fsmApiName));
                                    if (oValue != null) {
                                        if (oValue.get(fsmApiName) instanceof JSONArray) {
                                            JSONArray array = new JSONArray(oValue.get(fsmApiName).toString());

                                            for (int k = 0; k < array.length(); k++) {
                                                String checkBoxText = array.getString(k);
                                                if (checkBoxText.trim().equalsIgnoreCase(rObject.getString("value").trim())) {
                                                    checkBox.setChecked(true);
                                                }
                                            }
                                        } else {
                                            if (oValue.get(fsmApiName).toString().equalsIgnoreCase(rObject.getString("value"))) {
                                                checkBox.setChecked(true);
                                            }
                                        }
                                    }

                                } else if (viewModel.getRecordData().opt(fsmApiName).toString().contains(rObject.getString("value"))) {
                                    checkBox.setChecked(true);
                                }
                            }
                        } catch (JSONException e) {
                            ErrorResponse.printErrorResponse(e);
                        }


                    });
                } catch (JSONException e) {
                    ErrorResponse.printErrorResponse(e);
                }
            }
        }).start();
    }

    /**
     * jsonObject is the field's api name and also its view tag. imageJsonArray is one attachment
     * as a JSON object string. The new attachment is appended after the existing
     * "<name>_Attachment" entries.
     */
    public void addImageUploadFile(String jsonObject, String attachId, String imageJsonArray) {
        activity.runOnUiThread(() -> {
            JSONArray dynamicImageJsonArray;
            View lnr_imageDetails;
            LinearLayout rl_imageDetails = (LinearLayout) fieldsLayout.findViewWithTag(jsonObject);
            View vs_imageDetails = rl_imageDetails.findViewWithTag("imageDetails_lay");
            if (vs_imageDetails instanceof RelativeLayout) {
                lnr_imageDetails = ((RelativeLayout) vs_imageDetails).getChildAt(0);
            } else {
                lnr_imageDetails = vs_imageDetails;
            }
            if (lnr_imageDetails instanceof LinearLayout) {
                ((LinearLayout) lnr_imageDetails).inflate(FieldsForm.this.getContext(), R.layout.tr_imagefileloop, (LinearLayout) lnr_imageDetails);
                dynamicImageJsonArray = new JSONArray();
            } else {
                dynamicImageJsonArray = new JSONArray();
            }
            try {
                if (viewModel.getRecordData().optJSONObject(jsonObject) != null) {
                    dynamicImageJsonArray = new JSONArray(viewModel.getRecordData().optJSONObject(jsonObject).optJSONArray(jsonObject + "_Attachment"));
                }
                // The entries are copied into a new array, so the array read from the record is
                // not itself appended to.
                JSONArray carr = new JSONArray();
                for (int k = 0; k < dynamicImageJsonArray.length(); k++) {
                    carr.put(dynamicImageJsonArray.get(k));
                }
                JSONObject jsonObject2 = new JSONObject(imageJsonArray);
                carr.put(jsonObject2);
                dynamicImageJsonArray = carr;
                JSONObject jObject = new JSONObject();
                jObject.put(jsonObject + "_Attachment", dynamicImageJsonArray);
                // An attachment with sys_file_type 3 is not stored directly in the record, but it
                // is still passed to the view model's checkParentAndSetValue below.
                if (jsonObject2.optInt("sys_file_type") != 3) {
                    viewModel.getRecordData().put(jsonObject, jObject);
                }
                viewModel.checkParentAndSetValue(jObject, jsonObject, viewModel.getRecordData());

            } catch (Exception e1) {
                ErrorResponse.printErrorResponse(e1);
            }
        });


    }

    @Override
    public void applyLayoutRuleMandatory(String apiName, boolean mandatory) {
        viewModel.makeFieldMandatory(apiName, mandatory, fieldsLayout);
    }

    /**
     * Switches the two Time_Off start/end fields between "date" and any other type. It edits the
     * layout pattern JSON in place, relabels the fields, rebinds their pickers and can clear their
     * values. With no layout pattern it does nothing.
     */
    public void changeTimeOffFieldDataType(String fsmDataType, boolean isCleared) {
        try {
            if (viewModel.getLayoutPattern() == null) return;
            JSONObject recordSectionJson = viewModel.getLayoutPattern().getJSONObject("layout");
            JSONArray sectionsArray = recordSectionJson.getJSONArray(FIELDS_SECTION_TAG);
            boolean foundStart = false, foundEnd = false;
            for (int temp = 0; temp < sectionsArray.length(); temp++) {
                JSONObject section = (JSONObject) sectionsArray.get(temp);
                JSONArray fields = section.getJSONArray("fields");
                for (int temp1 = 0; temp1 < fields.length(); temp1++) {
                    JSONObject fieldJson = fields.getJSONObject(temp1);
                    String fsmApiName = fieldJson.getString(FSM_FIELD_API_NAME);
                    if ("Time_Off___End_Date_Time".equalsIgnoreCase(fsmApiName) || "Time_Off___Start_Date_Time".equalsIgnoreCase(fsmApiName)) {
                        try {
                            // Edits the pattern in place, so later reads of this field's type see
                            // the new value.
                            fieldJson.put("fsm_data_type", fsmDataType);
                            if ("Time_Off___End_Date_Time".equalsIgnoreCase(fsmApiName)) {
                                foundEnd = true;
                                if (fsmDataType.equals("date")) {
                                    fieldJson.put(FSM_LABEL, "End Date");
                                } else {
                                    fieldJson.put(FSM_LABEL, "End Date Time");
                                }
                            }
                            if ("Time_Off___Start_Date_Time".equalsIgnoreCase(fsmApiName)) {
                                foundStart = true;
                                if (fsmDataType.equals("date")) {
                                    fieldJson.put(FSM_LABEL, "Start Date");
                                } else {
                                    fieldJson.put(FSM_LABEL, "Start Date Time");
                                }
                            }

                            LinearLayout linearLayout = fieldsLayout.findViewWithTag("fields");
                            View fieldChild = linearLayout.findViewWithTag(fsmApiName);

                            if(fieldChild instanceof LinearLayout) {
                                LinearLayout linearField = (LinearLayout) fieldChild;
                                RelativeLayout value_lay = linearField.findViewById(R.id.value_lay);
                                EditText valueEditText = linearField.findViewById(R.id.edittext);
                                TextView durationTextView = linearField.findViewById(R.id.duration);
                                TextView label = linearField.findViewById(R.id.text);

                                if(value_lay != null && valueEditText != null) {
                                    // The format is computed once per call and captured by the
                                    // listeners. Calling again replaces the listeners with ones
                                    // that use the new format.
                                    String dateTimeFormat = FormUtil.getDateFormat(fieldJson, fsmDataType.equals("date"), this.getContext());
                                    if (!fsmDataType.equals("date")) {
                                        value_lay.setOnClickListener(v -> FormUtil.startDateTimePickerOffset(valueEditText, dateTimeFormat, fieldJson, this.getContext()));
                                        valueEditText.setOnClickListener(v -> FormUtil.startDateTimePickerOffset(valueEditText, dateTimeFormat, fieldJson, this.getContext()));
                                    } else {
                                        value_lay.setOnClickListener(v -> FormUtil.startDateOffset(valueEditText, dateTimeFormat, fieldJson, this.getContext()));
                                        valueEditText.setOnClickListener(v -> FormUtil.startDateOffset(valueEditText, dateTimeFormat, fieldJson, this.getContext()));
                                    }

                                    boolean showDuration = fieldJson.optBoolean("fsm_show_duration", false);
                                    if (durationTextView != null) {
                                        if (showDuration) {
                                            setupFsmDuration(fieldJson, fsmApiName, durationTextView, fsmDataType.equals("datetime"));
                                        } else {
                                            durationTextView.setVisibility(View.GONE);
                                            // Hiding the duration also resizes the edit text via
                                            // syncEditTextHeightForBottomLay.
                                            syncEditTextHeightForBottomLay(durationTextView);
                                        }
                                    }

                                    if(isCleared) {
                                        valueEditText.setText("");
                                        // The value is written with an empty throwaway object as
                                        // recordData, so only the view model's record data
                                        // receives "".
                                        checkParentAndSetValue(fsmApiName, "", new JSONObject(), false);
                                    }

                                    if (label != null) {
                                        // The label is rebuilt with a red asterisk prefix.
                                        label.setText(Html.fromHtml("<font color=red>*</font>  " + fieldJson.getString(FSM_LABEL)));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            ErrorResponse.printErrorResponse(e);
                        }
                        // Stops scanning once both fields have been handled. This check runs only
                        // after a matching field.
                        if (foundStart && foundEnd) return;
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Finds the unit text by fixed child positions: child 1 of the field row, then its child 7,
     * then that child's child 1. Reordering the field layout breaks the lookup. A wrong type at
     * the RelativeLayout cast throws and is only logged. The tag looked up is the value passed as
     * fsmDataType; convertAllCurrencyFields passes an api name.
     */
    public void changeUnitSpinnerEnable(String fsmDataType, boolean enable, String currencySymbol) {
        try {
            LinearLayout linearLayout = fieldsLayout.findViewWithTag("fields");
            View fieldChild = linearLayout.findViewWithTag(fsmDataType);
            if(fieldChild instanceof LinearLayout) {
                View child1 = ((LinearLayout) fieldChild).getChildAt(1);
                View child2 = ((RelativeLayout) child1).getChildAt(7);
                if(child2 instanceof LinearLayout){
                    View child3 = ((LinearLayout) child2).getChildAt(1);
                    if(child3 instanceof TextView){
                        if(enable){
                            setEnabledColor((TextView) child3);
                            ((TextView) child3).setEnabled(true);
                        }else{
                            setDisabledColor((TextView) child3);
                            ((TextView) child3).setEnabled(false);
                        }
                        // A null symbol keeps the current text and changes only the enabled state.
                        if(currencySymbol != null){
                            ((TextView)child3).setText(currencySymbol);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Stores value for the first layout field whose api name matches, case-insensitively. It
     * writes to both the view model's record data and recordData, and returns the value as stored,
     * which may be converted. With no layout pattern, or no match, nothing is stored and value
     * comes back unchanged.
     */
    public Object checkParentAndSetValue(String fsmApiName, Object value, JSONObject recordData, boolean isCheckBoxWithFields) {
        try {
            JSONObject recordSectionJson = null;
            if (viewModel.getLayoutPattern() != null) {
                recordSectionJson = viewModel.getLayoutPattern().getJSONObject("layout");
                JSONArray sectionsArray = recordSectionJson.getJSONArray(FIELDS_SECTION_TAG);
                String fsmDataType = "";
                JSONObject matchedField = null;
                // The search stops at the first field with the given api name
                sectionLoop:
                for (int temp = 0; temp < sectionsArray.length(); temp++) {
                    JSONObject section = (JSONObject) sectionsArray.get(temp);
                    JSONArray fields = section.getJSONArray("fields");
                    for (int temp1 = 0; temp1 < fields.length(); temp1++) {
                        JSONObject fieldJson = fields.getJSONObject(temp1);
                        String api_name = fieldJson.getString(FSM_FIELD_API_NAME);
                        if (fsmApiName.equalsIgnoreCase(api_name)) {
                            fsmDataType = fieldJson.getString("fsm_data_type");
                            // An api name without "___" makes aStrings[1] throw. The outer catch
                            // logs it and the method returns value as passed, with nothing stored.
                            String[] aStrings = fsmApiName.split(ZASTRING);
                            // Fields with a non-empty parent_field are stored inside the parent's
                            // object under the part after "___", not at top level.
                            if (fieldJson.has("parent_field") && fieldJson.getJSONObject("parent_field").length() > 0) {
                                String parent_name = fieldJson.getJSONObject("parent_field").getString("sys_ref_name");
                                if (viewModel.getRecordData().has(parent_name)) {
                                    JSONObject parent;
                                    Object[] objects = new Object[1];
                                    objects[0] = viewModel.getRecordData().opt(parent_name);
                                    // For the two signature parents, the existing parent is read
                                    // from recordData, not the view model.
                                    if (parent_name.equalsIgnoreCase("Technician_Signature") || parent_name.equalsIgnoreCase("Customer_Signature")) {
                                        objects[0] = recordData.opt(parent_name);
                                    }
                                    // A parent value that is not an object is replaced by a new
                                    // object, and the old value is dropped.
                                    if (objects[0] instanceof JSONObject) {
                                        parent = (JSONObject) objects[0];

                                    } else {
                                        parent = new JSONObject();
                                    }
                                    // With isCheckBoxWithFields, the value goes one level deeper,
                                    // under childFields, and the existing childFields entries are
                                    // kept.
                                    if (isCheckBoxWithFields) {
                                        JSONObject object;
                                        if (parent.has(CHILD_FIELDS)) {
                                            object = parent.getJSONObject(CHILD_FIELDS);
                                        } else {
                                            object = new JSONObject();
                                        }
                                        object.put(aStrings[1], value);
                                        parent.put(CHILD_FIELDS, object);
                                    } else {
                                        parent.put(aStrings[1], value);
                                    }
                                    viewModel.getRecordData().put(parent_name, parent);
                                    recordData.put(parent_name, parent);
                                } else {
                                    if (isCheckBoxWithFields) {
                                        JSONObject object = new JSONObject();
                                        object.put(aStrings[1], value);
                                        JSONObject parent = new JSONObject();
                                        parent.put(CHILD_FIELDS, object);
                                        viewModel.getRecordData().put(parent_name, parent);
                                        recordData.put(parent_name, parent);
                                    } else {
                                        JSONObject parent = new JSONObject();
                                        parent.put(aStrings[1], value);
                                        viewModel.getRecordData().put(parent_name, parent);
                                        recordData.put(parent_name, parent);
                                    }
                                }
                            } else {
                                if (fsmDataType.equalsIgnoreCase("exchangecurrency") || fsmDataType.equalsIgnoreCase("currency")) {
                                    boolean isTotal = aStrings[1].equalsIgnoreCase("Grand_Total") || aStrings[1].equals("Total");
                                    if (fsmDataType.equalsIgnoreCase("exchangecurrency")) {
                                        if (getUpdateExchange()) {
                                            // When exchange updating is on, the value is converted
                                            // here; for example, 10 at rate 1.5 is stored as 15.0.
                                            // A non-numeric value throws NumberFormatException.
                                            // The outer catch logs it, and nothing is stored.
                                            value = Double.parseDouble(String.valueOf(value)) * getExchangeRate();
                                        }
                                    } else {
                                        // Plain currency values are stored as the formatted
                                        // currency string, not as a number.
                                        value = FormUtil.printCurrency(String.valueOf(value), getCurrencySymbol(), isTotal, getContext(), false);
                                    }
                                } else if (fsmDataType.equalsIgnoreCase("checkboxwithlogo")) {
                                    // A payment_gateway value is stored under "payment_options".
                                    // allow_partial_payments is rewritten as a boolean only when
                                    // the key already exists.
                                    if (aStrings[1].equalsIgnoreCase("payment_gateway")) {
                                        if (recordData.has("allow_partial_payments")) {
                                            recordData.put("allow_partial_payments", recordData.optBoolean("allow_partial_payments", false));
                                        }
                                        aStrings[1] = "payment_options";
                                    }
                                } else if (fsmDataType.equalsIgnoreCase("datetime")) {
                                    if (fieldJson.has("fsm_return_date_format")) {
                                        try {
                                            String fsmRenderFormat = fieldJson.has("fsm_render_date_format") ? fieldJson.getString("fsm_render_date_format") : "yyyy-MM-dd'T'HH:mm:ssZ";
                                            // Values already in the ISO-style pattern pass
                                            // through. Others are parsed with the render format
                                            // and re-formatted. A parse failure is logged, and the
                                            // original value is stored.
                                            if (!Formatter.isValidDate("yyyy-MM-dd'T'HH:mm:ssZ", String.valueOf(value)))
                                                value = Formatter.getDateTimeString(Formatter.parseDateLocale(fsmRenderFormat, value.toString(), getContext()), getContext());
                                        } catch (Exception e) {
                                            ErrorResponse.printErrorResponse(e);
                                        }
                                    }
                                }
                                viewModel.getRecordData().put(aStrings[1], value);
                                recordData.put(aStrings[1], value);
                            }
                            matchedField = fieldJson;
                            break sectionLoop;
                        }
                    }
                }
                // Address actions and the lookup detail icon are updated only after a field
                // matched.
                if (matchedField != null) {
                    if (fsmDataType.equalsIgnoreCase("address")) {
                        enableAddressActions(fsmApiName);
                    }
                    if (fsmDataType.equalsIgnoreCase("lookup") || fsmDataType.equalsIgnoreCase("pricebooklookup")) {
                        String[] aStrings = fsmApiName.split(ZASTRING);
                        setLookUpDetailIcon(matchedField, aStrings[1]);

                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return value;
    }

    @Override
    public void clearLayoutRuleFieldValue(String sectionApiName, String fieldApiName) {
        try {
            String fsmApiName = sectionApiName + ZASTRING + fieldApiName;
            JSONObject fieldJson = getFieldJson(fsmApiName);
            if (fieldJson == null) return;

            String fsmDataType = fieldJson.optString("fsm_data_type");

            Object neutralValue = "";
            String neutralHtml = "";

            // Neutral value by type: boolean types clear to FALSE and "false", multi-select types
            // to an empty array, and everything else to "".
            if (fsmDataType.equalsIgnoreCase("boolean") || fsmDataType.equalsIgnoreCase("businessregistered")) {
                neutralValue = Boolean.FALSE;
                neutralHtml = "false";
            } else if (isMultiSelectListType(fsmDataType) || fsmDataType.equalsIgnoreCase("multiselectlookup")
                    || fsmDataType.equalsIgnoreCase("multiselectinputdropdown")) {
                neutralValue = new JSONArray();
            }

            Object finalValue = neutralValue;
            String finalHtml = neutralHtml;

            activity.runOnUiThread(() -> {
                try {
                    View child = fieldsLayout.findViewWithTag("fields").findViewWithTag(fieldApiName);
                    if (child instanceof LinearLayout) {
                        LinearLayout containerLayout = (LinearLayout) child;
                        RelativeLayout relativeLayout = (RelativeLayout) containerLayout.getChildAt(1);
                        LinearLayout inputContainer = relativeLayout.findViewById(R.id.input_container);
                        EditText editText = relativeLayout.findViewById(R.id.edittext);
                        CheckBox boolCheckbox = relativeLayout.findViewById(R.id.bool_checkbox);
                        LinearLayout addSign = relativeLayout.findViewById(R.id.add_sign_layout);
                        TextView addSignText = relativeLayout.findViewById(R.id.add_sign);
                        ImageView signPadImage = relativeLayout.findViewById(R.id.signature_pad);
                        TextView textView = relativeLayout.findViewById(R.id.textView);
                        WebView htmlWebView = relativeLayout.findViewById(R.id.htmlWebView);
                        TextView updateText = relativeLayout.findViewById(R.id.update_bt);
                        TextView delText = relativeLayout.findViewById(R.id._del);

                        FormViewUtil.tagFieldUi(relativeLayout, fsmDataType, inputContainer, editText, null, boolCheckbox, htmlWebView, textView, null, fieldJson, relativeLayout, containerLayout);

                        // Each view that is present writes to the record in turn, so the last one
                        // wins. When a text view or web view exists, the stored value ends as
                        // finalHtml even for boolean or multi-select fields.
                        if (boolCheckbox != null) {
                            boolCheckbox.setChecked(false);
                            viewModel.getRecordData().put(fsmApiName, finalValue);
                        }
                        if (addSign != null) {
                            addSignText.setVisibility(View.VISIBLE);
                            viewModel.getRecordData().put(fsmApiName, finalValue);
                        }
                        if (signPadImage != null) {
                            signPadImage.setVisibility(View.GONE);
                            viewModel.getRecordData().put(fsmApiName, finalValue);
                        }
                        if (editText != null) {
                            editText.setText("");
                            viewModel.getRecordData().put(fsmApiName, finalValue);
                        }

                        if (textView != null) {
                            textView.setText(finalHtml);
                            viewModel.getRecordData().put(fsmApiName, finalHtml);
                        }
                        if (htmlWebView != null) {
                            htmlWebView.loadDataWithBaseURL("", finalHtml, "text/html", "UTF-8", null);
                            viewModel.getRecordData().put(fsmApiName, finalHtml);
                        }
                        if (inputContainer != null) {
                            clearDate(fsmDataType, inputContainer, viewModel.getRecordData(), fsmApiName, addSignText, updateText, delText, signPadImage, containerLayout);
                        }
                        // Appends a {"_delete": true} entry to the record's Attachment array
                        // whenever that key exists.
                        if (viewModel.getRecordData().has("Attachment")) {
                            JSONArray attachments = viewModel.getRecordData().getJSONArray("Attachment");
                            JSONObject attachJson = new JSONObject();
                            attachJson.put("_delete", true);
                            attachments.put(attachJson);
                        }
                    }
                } catch (Exception e) {
                    ErrorResponse.printErrorResponse(e);
                }
            });
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Existing signature attachments are flagged with "_delete" rather than removed. When the
     * record has no object for the field, an empty object is stored under the name. The record is
     * updated and layout rules scheduled before the views are reset.
     */
    public void clearSignatureField(String fsmApiName) {
        try {
            JSONObject recordData = viewModel.getRecordData();
            if (recordData != null) {
                JSONObject sigObject = recordData.optJSONObject(fsmApiName);
                if (sigObject == null) sigObject = new JSONObject();
                JSONArray attachment = sigObject.optJSONArray(fsmApiName + "_Attachment");
                if (attachment == null) attachment = new JSONArray();
                for (int i = 0; i < attachment.length(); i++) {
                    attachment.getJSONObject(i).put("_delete", true);
                }
                recordData.put(fsmApiName, sigObject);
                viewModel.setRecordData(recordData);
                maybeScheduleDordaToAfterFieldCommit(fsmApiName);
            }

            View child = findSignatureFieldLayout(fsmApiName);
            if (child != null) {
                TextView addSign = child.findViewById(R.id.add_sign);
                ImageButton editSign = child.findViewById(R.id.edit_sign);
                ImageButton deleteSign = child.findViewById(R.id.delete_sign);
                ImageView signaturePad = child.findViewById(R.id.signature_pad);

                addSign.setVisibility(View.VISIBLE);
                signaturePad.setVisibility(View.GONE);
                editSign.setVisibility(View.GONE);
                deleteSign.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Runs on a new thread and re-renders every currency field for the given exchange mode. View
     * visibility and background changes are posted to the UI thread.
     */
    public void convertAllCurrencyFields(boolean updateExchange) {
        new Thread(() -> {
            // The list size is re-read on each pass, so the loop follows the list as it is at that
            // moment.
            for (int temp = 0; temp < viewModel.getCurrencyFields().size(); temp++) {
                try {
                    JSONObject currencyFieldJson = viewModel.getCurrencyFields().get(temp);
                    String currencyfsmApiName = currencyFieldJson.getString(FSM_FIELD_API_NAME);
                    if (currencyFieldJson.getString("fsm_data_type").equalsIgnoreCase("currency")) {
                        activity.runOnUiThread(() -> {
                            View relativeLayout = getInputContainerLayout(currencyfsmApiName);
                            changeUnitSpinnerEnable(currencyfsmApiName, updateExchange, getCurrencySymbol());
                            if (updateExchange) {
                                LinearLayout currencyEditBox = relativeLayout.findViewById(R.id.currency_edit_text_box);
                                TextView currencyCode = relativeLayout.findViewById(R.id.currencycode);
                                currencyCode.setVisibility(GONE);
                                currencyEditBox.setBackground(CurrencyFieldsSingleton.getDrawablePlainFrame(getContext(), CurrencyFieldsSingleton.green));
                                FormUtil.changeTextViewBackgroundColor(getContext(), currencyCode, green);
                                FormUtil.changeSpinnerColor(getContext(), relativeLayout.findViewById(R.id.currencyspinner), black);
                            }
                        });
                        EditText editText = getEditText(currencyfsmApiName);
                        if (editText != null) {
                            editText.setText(FormUtil.printCurrency(editText.getText().toString(), getCurrencySymbol(), false, getContext(), !updateExchange));
                        }
                    } else {
                        // Non-currency entries carry their linked exchange field under
                        // EXCHAGECRUNCHYINFO. That field is what gets converted and shown.
                        JSONObject sfieldJson = currencyFieldJson.getJSONObject(EXCHAGECRUNCHYINFO);
                        Object oValue = viewModel.getRecordData().opt(sfieldJson.getString(FSM_FIELD_API_NAME));
                        EditText editText = getEditText(sfieldJson.getString(FSM_FIELD_API_NAME));
                        if (oValue != null && updateExchange) {

                            // The stored amount is converted by the current rate. For example, 200
                            // at rate 0.5 becomes 100.0. The stored value is the full product,
                            // while the displayed text is cut to NO_OF_DECIMAL_PLACES.
                            double convertedValue = (Double.parseDouble(String.valueOf(oValue)) * getExchangeRate());
                            checkParentAndSetValue(sfieldJson.getString(FSM_FIELD_API_NAME), convertedValue, viewModel.getRecordData(), false);
                            String value = FormUtil.printCurrency(String.valueOf(FormUtil.truncateDecimal(convertedValue, sfieldJson.getInt(NO_OF_DECIMAL_PLACES)).doubleValue()), getCurrencySymbol().replace(FieldsForm.FIELD_SPACE, ""), false, getContext(), !updateExchange);
                            editText.setText(value);
                            activity.runOnUiThread(() -> {
                                try {
                                    View relativeLayout = getInputContainerLayout(sfieldJson.getString(FSM_FIELD_API_NAME));
                                    // The converted field is made visible only when no rule group
                                    // exists or the layout rules say it is visible.
                                    if(dordaToGroup == null
                                            || dordaToGroup.getDordaToState()
                                            .isFieldVisibleByLayoutRule(sfieldJson.getString(FSM_FIELD_API_NAME),
                                                    sfieldJson.optBoolean(READONLY, false))) {
                                        relativeLayout.setVisibility(VISIBLE);
                                    }
                                    String subLabelText = currencyFieldJson.getString(FSM_LABEL) + " " + FormUtil.getDisplayCurrency(") ", getCurrencySymbol());
                                    ((TextView) relativeLayout.findViewById(R.id.sublabel)).setText(subLabelText);
                                    ((LinearLayout) relativeLayout.findViewById(R.id.currency_edit_text_box_exch)).setBackground(CurrencyFieldsSingleton.getDrawablePlainFramegreen(getContext()));
                                } catch (JSONException e) {
                                    ErrorResponse.printErrorResponse(e);
                                }
                            });
                            // The converted field becomes read-only and its watcher is detached,
                            // so later edits do not reach the watcher.
                            editText.setFocusable(false);
                            editText.setEnabled(false);
                            editText.setClickable(false);
                            editText.removeTextChangedListener(editTextWatchers.get(sfieldJson.getString(FSM_FIELD_API_NAME)));
                        } else {
                            activity.runOnUiThread(() -> {
                                try {
                                    View relativeLayout1 = getInputContainerLayout(sfieldJson.getString(FSM_FIELD_API_NAME));
                                    if(dordaToGroup == null
                                            || dordaToGroup.getDordaToState()
                                            .isFieldVisibleByLayoutRule(sfieldJson.getString(FSM_FIELD_API_NAME),
                                                    sfieldJson.optBoolean(READONLY, false))) {
                                        relativeLayout1.setVisibility(GONE);
                                    }
                                    editText.setText("");
                                } catch (JSONException e) {
                                    ErrorResponse.printErrorResponse(e);
                                }
                            });
                            editText.setFocusable(true);
                            editText.setEnabled(true);
                            editText.setClickable(true);
                            // The watcher is removed before being added, so repeated calls leave
                            // one registration, not several.
                            editText.removeTextChangedListener(editTextWatchers.get(sfieldJson.getString(FSM_FIELD_API_NAME)));
                            editText.addTextChangedListener(editTextWatchers.get(sfieldJson.getString(FSM_FIELD_API_NAME)));
                        }
                    }
                } catch (Exception e) {
                    ErrorResponse.printErrorResponse(e);
                }
            }
        }).start();
    }

    /**
     * Builds the form, fetching layout rules first when they can apply. Read-only forms, a missing
     * provider, or an empty layout id or module build at once without rules.
     */
    public void createLayout(LayoutCallback callback) {
        String layoutId = getLayoutId(getLayoutPattern());
        if (isReadOnly || dordaToFetchProvider == null || layoutId.isEmpty() || module == null || module.isEmpty()) {
            buildLayout(callback);
            return;
        }
        // Records whether the caller is on the main thread, so the build after the asynchronous
        // fetch is dispatched accordingly.
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        final String layoutIdFinal = layoutId;
        if (dordaToGroup != null) {
            // An existing rule group loads the rules itself and builds once they are in.
            dordaToGroup.loadRules(dordaToFetchProvider, layoutIdFinal, module, () -> invokeBuildLayoutOnCallerThread(FieldsForm.this, callback, isMainThread));
            return;
        }
        dordaToFetchProvider.fetchDordaTo(layoutIdFinal, module, true, new DordaToFetchCallback() {
            @Override
            public void onSuccess(JSONArray rules) {
                getViewModel(FieldsForm.this).getDordaToState().setRules(rules, getModule2(FieldsForm.this));
                invokeBuildLayoutOnCallerThread(FieldsForm.this, callback, isMainThread);
            }

            @Override
            public void onError(Throwable t) {
                // On failure the form is still built, after the failure is recorded in the rules
                // state.
                ErrorResponse.printErrorResponse(t);
                getViewModel(FieldsForm.this).getDordaToState().setLoadFailed(t);
                invokeBuildLayoutOnCallerThread(FieldsForm.this, callback, isMainThread);
            }
        });
    }

}
