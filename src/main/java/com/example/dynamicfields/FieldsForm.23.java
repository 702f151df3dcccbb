package com.example.dynamicfields;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.example.dynamicfields.callbacks.AddressCallback;
import com.example.dynamicfields.callbacks.CurrencyChangeCallback;
import com.example.dynamicfields.callbacks.ExchangeRateCallBack;
import com.example.dynamicfields.callbacks.FormCallback;
import com.example.dynamicfields.callbacks.ImageFieldCallback;
import com.example.dynamicfields.callbacks.LineItemCallback;
import com.example.dynamicfields.callbacks.LookUpDetailCallback;
import com.example.dynamicfields.callbacks.LookupCallback;
import com.example.dynamicfields.callbacks.SearchCallback;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.cutomviews.CheckboxLogo;
import com.example.dynamicfields.fields.MultiSelectDropDown;
import com.example.dynamicfields.dordato.DordaToFetchProvider;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.pojo.TaxRule;
import com.example.dynamicfields.utils.FieldUtil;
import com.example.dynamicfields.utils.FormUtil;
import com.example.dynamicfields.utils.Formatter;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form view whose field rows are found by tag: a container tagged "fields" holds rows tagged
 * "<module>___<field api name>". Work that layout rules push through DordaToUiCallback is
 * posted to the UI thread. Most methods log exceptions instead of throwing them.
 */
public class FieldsForm extends RelativeLayout implements DordaToUiCallback {

    private boolean edit;
    private ExchangeRateCallBack exchangeRateCallBack;
    private LookupCallback.AssignmentRule assignmentRuleCallback;
    private LookupCallback.ClearRelativeFields clearRelativeFields;
    private CheckboxLogo.CheckboxLogoActions checkboxLogoActions;
    private MultiSelectDropDown.MultiSelectListActions multiSelectListActions;
    private double exchangeRate;
    public LinearLayout fieldsLayout;
    private String module;
    private final FormViewModel viewModel;
    private final Boolean isRecordOutput;
    private Boolean allowAggregate =false;
    /**
     * aggregateWithoutCard, hasBarcodeField and liableLeftAlign stay null until their setters run.
     */
    private Boolean aggregateWithoutCard;
    private FragmentActivity activity;
    private SearchCallback myInterface;
    private LineItemCallback lineitemCallback;
    private LookupSearchCallback lookupCallback;
    private ImageFieldCallback imageFieldCallback;
    private FormCallback formCallback;
    private TaxDetailsCallback.ParentFieldFormActions parentFieldFormAction;
    private LookupCallback lookupSearchCallback;
    private AddressCallback addressCallback;
    private LookUpDetailCallback lookUpDetailCallback;
    private Boolean hasBarcodeField;
    private TaxDetailsCallback taxDetailsCallback;
    private CurrencyChangeCallback currencyChangeCallback;
    private Boolean liableLeftAlign;
    private DordaToGroup dordaToGroup;
    private DordaToFetchProvider dordaToFetchProvider;
    private String dividedSectionTitle;

    /**
     * Expects the row tagged apiName under the "fields" container to be a LinearLayout. Its child
     * 0 holds the label at its own child 0, and its child 1 is the RelativeLayout of value views;
     * childIndex picks the value view. Rows of any other type are ignored.
     */
    public void makeFieldEnable(String apiName, boolean enable, boolean visibility, boolean mandatory, int childIndex) {
        try {
            LinearLayout fieldContainer = fieldsLayout.findViewWithTag("fields");
            View fieldView = fieldContainer.findViewWithTag(apiName);
            if(fieldView instanceof LinearLayout) {
                // Passing mandatory as false leaves an existing star in place.
                if(mandatory) {
                    TextView labelTv = (TextView) ((LinearLayout)(((LinearLayout)fieldView).getChildAt(0))).getChildAt(0);
                    // apiName must contain "___". Without it split[1] throws, the exception is
                    // only logged, and none of the later changes are applied.
                    String fieldLabel = FormViewModel.getFieldLabel(apiName.split("___")[1], viewModel.getLayoutPattern());
                    labelTv.setText(Html.fromHtml("<font color=red>*</font>  "+fieldLabel));
                }
                RelativeLayout valueLay = (RelativeLayout) ((LinearLayout)fieldView).getChildAt(1);
                View valueTv = valueLay.getChildAt(childIndex);

                if (valueTv instanceof TextView) {
                    if(enable) {
                        setEnabledColor((TextView) valueTv);
                        ((TextView)valueTv).setEnabled(true);
                    }else{
                        setDisabledColor((TextView) valueTv);
                        ((TextView)valueTv).setEnabled(false);
                        // Disabling hides the last_element view; enabling never shows it again.
                        LinearLayout shadowView = valueLay.findViewById(R.id.last_element);
                        if(shadowView != null) shadowView.setVisibility(View.GONE);
                    }
                } else if (valueTv instanceof EditText) {
                    if(enable) {
                        ((EditText) valueTv).setTextColor(getResources().getColor(R.color.text_color));
                        ((EditText)valueTv).setEnabled(true);
                    }else{
                        ((EditText) valueTv).setTextColor(getResources().getColor(R.color.disabled_color));
                        ((EditText)valueTv).setEnabled(false);
                        LinearLayout shadowView = valueLay.findViewById(R.id.last_element);
                        if(shadowView != null) shadowView.setVisibility(View.GONE);
                    }
                }

                // Visibility is applied to the whole row after the value view has been updated.
                if(visibility){
                    ((LinearLayout) fieldView).setVisibility(View.VISIBLE);
                }else{
                    ((LinearLayout) fieldView).setVisibility(View.GONE);
                }
            }

        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
        }
    }

    public void makeFieldMandatory(final String apiName, final boolean mandatory) {
        // Each call starts its own thread, so calls made in quick succession for the same field
        // have no guaranteed order of completion.
        Thread makeFieldMandatory = new Thread(() -> applyFieldMandatory(apiName, mandatory));
        makeFieldMandatory.start();
    }

    /**
     * Each call starts its own thread, so a later visibility change can finish before an earlier
     * one.
     */
    public void makeFieldVisible(final String apiName, final boolean visibility) {
        Thread makeFieldVisible = new Thread(() -> applyFieldVisibility(apiName, visibility));
        makeFieldVisible.start();
    }

    public void makeTaxSpinnerEnable(String api_name, java.lang.Boolean enable) {
        try {
            LinearLayout fieldContainer = (LinearLayout) fieldsLayout.findViewWithTag("fields");
            View fieldView = fieldContainer.findViewWithTag(api_name);
            if(fieldView instanceof LinearLayout) {
                RelativeLayout valueLay = (RelativeLayout) ((LinearLayout)fieldView).getChildAt(1);
                // The tax spinner is expected at index 8 of the value layout. Any other view type
                // throws ClassCastException, and a null enable throws on unboxing; both are only
                // logged.
                TextView taxSpinner = (TextView) valueLay.getChildAt(8);
                taxSpinner.setEnabled(enable);
                if(enable) setEnabledColor(taxSpinner);
                else setDisabledColor(taxSpinner);
            }

        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
        }
    }
    /**
     * Sets the spinner text, and sets its tag only when id is non-null, so a null id keeps the
     * previous tag. Returns the matched row, null when nothing has the tag, or null after an
     * exception.
     */
    public Object makeTaxSpinnerVisible(String api_name, String value, String id) {

        try {
            LinearLayout fieldContainer = (LinearLayout) fieldsLayout.findViewWithTag("fields");
            View fieldView = fieldContainer.findViewWithTag(api_name);
            if(fieldView instanceof LinearLayout) {
                RelativeLayout valueLay = (RelativeLayout) ((LinearLayout)fieldView).getChildAt(1);
                TextView taxSpinner = (TextView) valueLay.getChildAt(8);
                if(id != null){
                   taxSpinner.setTag(id);
                }
                taxSpinner.setText(value);
            }
            return fieldView;
        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
        }

        return null;
    }

    public void onError(JSONObject data) {
        try {
            if(data != null) {
                // A missing api_name throws JSONException, which lands in the catch and shows the
                // same toast as null data.
                String api_name = (String) data.get("api_name");
                for (int i = 0; i < fieldsLayout.getChildCount(); i++) {
                    View tempV = fieldsLayout.getChildAt(i);
                    // Only direct children of fieldsLayout that are TextInputLayouts are checked,
                    // with the input expected at child 0 of their first FrameLayout child.
                    if (tempV instanceof TextInputLayout) {
                        TextInputLayout inputLayout = (TextInputLayout) tempV;
                        View inputView = ((FrameLayout) inputLayout.getChildAt(0)).getChildAt(0);
                        // String.valueOf turns a null tag into "null" instead of throwing.
                        if (inputView instanceof TextInputEditText && String.valueOf(inputView.getTag()).equals(api_name)) {
                            ((TextInputEditText) inputView).setError("Invalid Data");
                        }
                    }
                }
            }else{
                Toast.makeText(activity,R.string.common_msg_error_occurred_check_details,Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
            Toast.makeText(activity,R.string.common_msg_error_occurred_check_details,Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDordaToApplied() {
        // activity must be set before rules are applied; the refresh always runs on the UI thread.
        activity.runOnUiThread(() -> refreshSectionVisibilityForDordaTo());
    }

    public void removeRecordImage(String key) {
        try {
            LinearLayout fieldContainer = (LinearLayout) fieldsLayout.findViewWithTag("fields");
            View fieldView = fieldContainer.findViewWithTag(getModule()+"___"+key);
            if(fieldView instanceof LinearLayout) {
                RelativeLayout valueLayout = fieldView.findViewById(R.id.value_lay);
                ImageView iv = valueLayout.findViewById(R.id.image);
                if (iv != null) {
                    iv.setBackground(null);
                    iv.setImageResource(R.drawable.no_record_image);
                }
            }

            // The record data is cleared even when no row with that tag is shown.
            JSONObject recordData = viewModel.getRecordData();
            if (recordData != null) {
                // The file reference must be read before the key is blanked on the next line, or
                // the image file could no longer be located.
                String fileRef = Formatter.getJsonString(recordData, key, "");
                recordData.put(key, "");
                viewModel.setRecordData(recordData);
                // Images are stored as <fileRef>.png under recordImages in the app's files
                // directory; the result of delete is not checked.
                File file = new File(activity.getFilesDir().toString()+"/recordImages", fileRef + ".png");
                if(file.exists()){
                    file.delete();
                }
            }

        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
        }
    }

    public void saveForm(){
        try {
            // A record output form never builds or sends a response.
            if(!isRecordOutput) {
                // Run any pending layout-rule evaluations before the response is built.
                if (dordaToGroup != null) {
                    // Once setDordaToGroup has been called, the shared group's flush is used;
                    // the form's own queue is flushed only when there is no group.
                    dordaToGroup.flushPendingEvaluations();
                } else {
                    flushPendingDordaToEvaluation();
                }
                JSONObject formResponse = createResponseJson();
                if(formResponse != null && myInterface != null){
                    myInterface.saveForm(formResponse);
                }else{
                    // When no response was built or no listener is set, the line item loader is
                    // hidden so it does not stay on screen.
                    if(lineitemCallback != null) {
                        lineitemCallback.hideLoading();
                    }
                }
            }
        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
        }
    }

    public void sendFormCallback(FormCallback formCallback){
        this.formCallback = formCallback;
    }

    public void sendListener(SearchCallback listener){
        this.myInterface = listener;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setAddressCallback(AddressCallback callback) {
            this.addressCallback = callback;
    }

    public void setAddressRecord(JSONObject jsonObject,JSONObject recordData,String field) {
        try {
            String api = jsonObject.getString("fsm_field_api_name");
            LinearLayout fieldContainer = (LinearLayout) fieldsLayout.findViewWithTag("fields");
            View fieldView = fieldContainer.findViewWithTag(api);
            if(fieldView instanceof LinearLayout) {
                RelativeLayout valueLay = (RelativeLayout) ((LinearLayout)fieldView).getChildAt(1);
                // The value EditText is expected at child 0 of the value layout; a different view
                // type throws and is only logged.
                EditText et = (EditText) valueLay.getChildAt(0);

                onLookupSelectAction(recordData, jsonObject, et, field);
                // Default tax details are applied only for country "us"; assignment rules run
                // afterwards for every country.
                if(FormUtil.getCountry(getContext()).equals("us")) {
                    setDefaultTaxDetails(jsonObject.optString("fsm_field_api_name"));
                }
                assignmentRuleProcess(jsonObject);
            }

        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
        }

    }

    public void setAggregateWithoutCard(Boolean aggregateWithoutCard) {
        this.aggregateWithoutCard = aggregateWithoutCard;
    }

    public void setAllowAggregate(Boolean aggregate) {
        this.allowAggregate = aggregate;
    }
    public void setAssignmentRuleCallback(LookupCallback.AssignmentRule assignmentRuleCallback) {
        this.assignmentRuleCallback = assignmentRuleCallback;
    }

    /**
     * Sets the field api names that the view model watches for assignment rules.
     */
    public void setAssignmentRuleWatchFields(List<String> watchFields) {
        this.viewModel.assignmentRuleFields = watchFields;
    }

    public void setCheckboxLogoActions(CheckboxLogo.CheckboxLogoActions checkboxLogoActions) {
        this.checkboxLogoActions = checkboxLogoActions;
    }


    public void setClearRelativeFields(LookupCallback.ClearRelativeFields clearRelativeFields) {
        this.clearRelativeFields = clearRelativeFields;
    }

    public void setClone(boolean clone) {
        this.clone = clone;
    }
    private boolean clone;

    public void setCurrencyChangeCallback(CurrencyChangeCallback currencyChangeCallback) {
        this.currencyChangeCallback = currencyChangeCallback;
    }

    public void setDividedSectionTitle(String sectionTitle) {
        this.dividedSectionTitle = sectionTitle;
    }

    public void setEdit(boolean edit){
        this.edit = edit;
    }

    public void setEmiratePOS() {

        try {
            LinearLayout fieldContainer = (LinearLayout) fieldsLayout.findViewWithTag("fields");
            View fieldView = fieldContainer.findViewWithTag(getModule()+"___Place_of_Supply");
            if(fieldView instanceof LinearLayout) {
                RelativeLayout valueLay = (RelativeLayout) ((LinearLayout)fieldView).getChildAt(1);
                TextView posSpinnerText = (TextView) valueLay.getChildAt(3);

                LinkedHashMap allCountries = FormUtil.getEmirateCountriesList(getContext());
                // The list is built on the calling thread; only showing the options is posted to
                // the UI thread.
                activity.runOnUiThread(() -> showEmiratePosOptions(posSpinnerText,allCountries));
            }

        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
        }
    }

    public void setExchangeCallBack(ExchangeRateCallBack exchangeRateCallBack) {
        this.exchangeRateCallBack = exchangeRateCallBack;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setGccPOS() {

        try {
            LinearLayout fieldContainer = (LinearLayout) fieldsLayout.findViewWithTag("fields");
            View fieldView = fieldContainer.findViewWithTag(getModule()+"___Place_of_Supply");
            if(fieldView instanceof LinearLayout) {
                RelativeLayout valueLay = (RelativeLayout) ((LinearLayout)fieldView).getChildAt(1);
                TextView posSpinnerText = (TextView) valueLay.getChildAt(3);

                LinkedHashMap allCountries = FormUtil.getEmirateCountriesList(getContext());
                LinkedHashMap gccCountries = FormUtil.getGccCountriesList(getContext());
                // putAll keeps the emirate entries first. A GCC key that is already present
                // overwrites the value but keeps its earlier position, and new keys are appended
                // in GCC order.
                allCountries.putAll(gccCountries);

                activity.runOnUiThread(() -> showGccPosOptions(posSpinnerText,allCountries));
            }

        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
        }
    }

    public void setHasBarcodeField(boolean hasBarcodeField) {
        this.hasBarcodeField = hasBarcodeField;
    }

    public void setImageFieldCallback(ImageFieldCallback imageFieldCallback) {
        this.imageFieldCallback = imageFieldCallback;
    }

    public void setKenyaTaxRule(JSONObject taxData, JSONObject catBean) {
        try {
            String taxField = FieldUtil.getTaxFieldFromRecord(taxData,"Tax_Rule_Id");
            String treatment = parentFieldFormAction != null ? parentFieldFormAction.getVatTreatment() : "";
            // With no parent actions or no VAT treatment, the tax field is blanked and Taxable is
            // re-enabled without looking up any rule.
            if(treatment.isEmpty()) {
                makeTaxSpinnerVisible("Tax_field","",null);
                makeTaxSpinnerVisible("Taxable","Taxable",null);
                makeTaxSpinnerEnable("Taxable",true);
                return;
            }
            final TaxRule[] taxRule = {null};
            if(taxField != null && !taxField.isEmpty()) {
                // The one-element array lets the lambda store the rule. It is read right after
                // this call, so only a result delivered before isTaxRuleAvailable returns is used;
                // otherwise rule stays null and the spinners are left unchanged.
                taxDetailsCallback.isTaxRuleAvailable(taxField, (isTaxRuleAvail, rule)->{
                    if(isTaxRuleAvail){
                        taxRule[0] = rule;
                    }
                });
            }else{
                TaxRule rule = TaxRule.getDefaultTaxRule(taxDetailsCallback.getTaxRules());
                if(rule != null){
                    taxRule[0] = rule;
                }
            }
            TaxRule rule = taxRule[0];
            if(rule != null) {

                JSONArray taxTemplates = rule.getTaxRules();
                JSONObject taxJSON;
                // The "non_kenya" match ignores case; every other treatment selects the template
                // for country code "KE".
                if (!treatment.equalsIgnoreCase("non_kenya")) {
                    taxJSON = taxForCountryCode(taxTemplates, "KE");
                } else {
                    taxJSON = taxForCountryCode(taxTemplates, "");
                }
                if (taxJSON != null) {

                    String id = "";
                    String taxPercentage = taxJSON.optString("tax_percentage");
                    String spinnerText = "";
                    if (taxJSON.has("tax_id") && !taxJSON.optString("tax_id").isEmpty()) {
                        id = taxJSON.optString("tax_id");
                        spinnerText = taxJSON.optString("tax_name");
                    }
                    // An exemption takes precedence: when both tax_id and tax_exemption_id are
                    // filled, the exemption id and code are shown.
                    if (taxJSON.has("tax_exemption_id") && !taxJSON.optString("tax_exemption_id").isEmpty()) {
                        id = taxJSON.optString("tax_exemption_id");
                        spinnerText = taxJSON.optString("tax_exemption_code");
                    }
                    String taxRateText = spinnerText;
                    // A tax named "VAT" with tax_percentage "16" shows "VAT(16%)"; with no
                    // percentage only the name is shown.
                    if (!taxPercentage.isEmpty()) {
                        taxRateText = spinnerText + "(" + taxPercentage + "%)";
                    }
                    makeTaxSpinnerVisible("Tax_field", taxRateText, id);
                    makeTaxSpinnerVisible("Taxable", "Taxable", id);
                    makeTaxSpinnerEnable("Taxable", true);
                }
            }

        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
        }

    }

    public void setLabelLeftAlign(Boolean liableLeftAlign) {
        this.liableLeftAlign = liableLeftAlign;
    }

    public void setLayoutPattern(JSONObject layoutPattern) {
        this.viewModel.setLayoutPattern(layoutPattern);
    }

    @Override
    public void setLayoutRuleFieldValue(String moduleApiName, String fieldApiName,
                                        Object value, boolean notifySubscribers) {
        try {
            String apiName = moduleApiName + "___" + fieldApiName;
            JSONObject fieldJson = getFieldJson(apiName);
            // A field with no JSON definition is ignored silently.
            if (fieldJson == null) return;
            // The record value is converted on the calling thread. The display text is derived
            // from both the raw and the converted value before the UI update is posted.
            Object convertedValue = resolveLayoutRuleSetValueForRecord(fieldJson, value);
            String displayValue = resolveLayoutRuleSetValueForUi(fieldJson, value, convertedValue);
            activity.runOnUiThread(() -> applyLayoutRuleFieldValue(fieldApiName, convertedValue, fieldJson, apiName, displayValue));
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    public void setDordaToFetchProvider(DordaToFetchProvider provider) {
        this.dordaToFetchProvider = provider;
    }

    /**
     * Connects the form's {@link DordaToGroup} and shares its state and runner with the view model.
     */
    public void setDordaToGroup(DordaToGroup group) {
        // group must be non-null; from now on saveForm flushes through the group.
        this.dordaToGroup = group;
        viewModel.useSharedDordaTo(group.getState(), group.getRunner());
    }

    public void setLineItemListener(LineItemCallback listener){
        this.lineitemCallback = listener;
    }

    public void setLinkedRecord(JSONObject jsonObject, JSONObject recordData,String filed) {

        try {
            String api = jsonObject.getString("fsm_field_api_name");
            LinearLayout fieldContainer = (LinearLayout) fieldsLayout.findViewWithTag("fields");
            View fieldView = fieldContainer.findViewWithTag(api);
            if(fieldView instanceof LinearLayout) {
                RelativeLayout valueLay = (RelativeLayout) ((LinearLayout)fieldView).getChildAt(1);
                EditText et = (EditText) valueLay.getChildAt(0);

                // Unlike address and lookup selection, a linked record does not run assignment
                // rules.
                onLookupSelectAction(recordData, jsonObject, et, filed);
                setDefaultTaxDetails(jsonObject.optString("fsm_field_api_name"));
            }else if(fieldView == null){
                String filedApiName = jsonObject.getString("fsm_field_api_name");
                String[] split = filedApiName.split("___");
                filedApiName = split[1];
                recordData.put("label", Formatter.getJsonString(recordData,"Name",""));
                jsonObject.getJSONObject("view_type").put("create", true);
                viewModel.getRecordData().put(filedApiName, recordData);
            }

        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
        }
    }

    public void setLookUpDetailCallback(LookUpDetailCallback lookUpDetailCallback) {
        this.lookUpDetailCallback = lookUpDetailCallback;
    }

    /**
     * Writes the same field as setLookupListener, so the last call wins.
     */
    public void setLookupCallback(LookupSearchCallback lookupSearchCallback) {
        this.lookupCallback = lookupSearchCallback;
    }

    /**
     * Writes the same field as setLookupCallback, so the last call wins.
     */
    public void setLookupListener(LookupSearchCallback listener){
        this.lookupCallback = listener;
    }

    public void setLookupRecord(JSONObject jsonObject,JSONObject recordData,String field) {

        try {
            String api = jsonObject.getString("fsm_field_api_name");
            LinearLayout fieldContainer = (LinearLayout) fieldsLayout.findViewWithTag("fields");
            View fieldView = fieldContainer.findViewWithTag(api);
            if(fieldView instanceof LinearLayout) {
                RelativeLayout valueLay = (RelativeLayout) ((LinearLayout)fieldView).getChildAt(1);
                EditText et = (EditText) valueLay.getChildAt(0);
                onLookupSelectAction(recordData, jsonObject, et, field);
                setDefaultTaxDetails(jsonObject.optString("fsm_field_api_name"));
                assignmentRuleProcess(jsonObject);
            }

        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
        }
    }

    public void setLookupSearchCallback(LookupCallback lookupCallback) {
        this.lookupSearchCallback = lookupCallback;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setMultiSelectListActions(MultiSelectDropDown.MultiSelectListActions multiSelectListActions) {
        this.multiSelectListActions = multiSelectListActions;
    }
}
