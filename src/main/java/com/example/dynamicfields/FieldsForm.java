package com.example.dynamicfields;

import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import com.example.dynamicfields.callbacks.AddressCallback;
import com.example.dynamicfields.callbacks.CurrencyChangeCallback;
import com.example.dynamicfields.callbacks.DropDownClickCallback;
import com.example.dynamicfields.callbacks.ExchangeRateCallBack;
import com.example.dynamicfields.callbacks.FormCallback;
import com.example.dynamicfields.callbacks.ImageFieldCallback;
import com.example.dynamicfields.callbacks.LineItemCallback;
import com.example.dynamicfields.callbacks.LocationCallback;
import com.example.dynamicfields.callbacks.LookUpDetailCallback;
import com.example.dynamicfields.callbacks.LookupCallback;
import com.example.dynamicfields.callbacks.MultiLookupCallback;
import com.example.dynamicfields.callbacks.SearchCallback;
import com.example.dynamicfields.callbacks.SignatureCallback;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.callbacks.TermsConditionsCallback;
import com.example.dynamicfields.callbacks.ValueChangeCallback;
import com.example.dynamicfields.callbacks.WarehouseClickCallback;
import com.example.dynamicfields.cutomviews.CheckboxLogo;
import com.example.dynamicfields.databinding.FieldLayBinding;
import com.example.dynamicfields.fields.MultiSelectDropDown;
import com.example.dynamicfields.dordato.DordaToFetchProvider;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.utils.FieldUtil;
import com.example.dynamicfields.utils.FormUtil;
import com.example.dynamicfields.utils.Formatter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldsForm extends RelativeLayout implements DordaToUiCallback {

    /**
     * Default delay for committed changes. The longer typing delay lets a run of keystrokes
     * collapse into a single evaluation.
     */
    private static final long LAYOUT_RULES_DEBOUNCE_MS = 150L;
    private static final long LAYOUT_RULES_TYPING_DEBOUNCE_MS = 600L;
    private LookUpDetailCallback lookUpDetailCallback;
    private AddressCallback addressCallback;
    private FormCallback formCallback;
    private LookupCallback lookupSearchCallback;
    private LookupSearchCallback lookupCallback;
    private RestorePendingSyncFilesCallback restorePendingSyncFilesCallback;
    private final Boolean isRecordOutput;
    private String module;
    private SignatureCallback signatureCallback;

    Button save_form, cancel_form;
    private FragmentActivity activity;
    public LinearLayout fieldsLayout;
    private String dividedSectionTitle;
    private SearchCallback.PicklistCallback picklistCallback;
    private Boolean updateExchange, allowAggregate = false;
    private DropDownClickCallback.RadioChoiceClickCallback radioChoiceClickCallback;
    private SearchCallback myInterface;

    private ValueChangeCallback valueChangeCallback;
    private DropDownClickCallback pickListCallback;
    private MultiLookupCallback multiLookupCallback;
    private MultiSelectDropDown.MultiSelectListActions multiSelectListActions;
    private ImageFieldCallback imageFieldCallback;
    private LineItemCallback lineitemCallback;
    private String oldExchangeValue = "1";
    private boolean clone, saCallback, edit;
    private Boolean aggregateWithoutCard, showSave;
    @NonNull
    private final LinkedHashMap<String, DurationCallback> durationCallbackLinkedHashMap = new LinkedHashMap<>();
    LocationCallback locationCallback;
    private ExchangeRateCallBack exchangeRateCallBack;
    private WarehouseClickCallback warehouseClickCallback;
    private boolean skipMandateChecks = false;
    Boolean showParasub;
    private Boolean liableLeftAlign, hasBarcodeField;
    private TaxDetailsCallback taxDetailsCallback;
    private TaxDetailsCallback.ParentFieldFormActions parentFieldFormAction;
    private TaxDetailsCallback.OrgVariableCallback orgVariableCallback;
    private CurrencyChangeCallback currencyChangeCallback;
    private LookupCallback.ClearRelativeFields clearRelativeFields;
    private double exchangeRate;
    private final Boolean isReadOnly;
    private DordaToFetchProvider dordaToFetchProvider;
    private DordaToGroup dordaToGroup;
    private TermsConditionsCallback termsConditionsCallback;
    private CheckboxLogo.CheckboxLogoActions checkboxLogoActions;
    private LookupCallback.AssignmentRule assignmentRuleCallback;
    private final FormViewModel viewModel;
    private Runnable dordaToEvalRunnable;
    /**
     * Bound to the main looper, so batched evaluations always run on the UI thread.
     */
    private final Handler dordaToHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> layoutRuleEvaluatedValues = new HashMap<>();
    private final Set<String> dordaToPendingFields = new LinkedHashSet<>();
    private boolean dordaToPendingAll = false;
    /** Layout rule evaluations are skipped while this is {@code > 0}. */
    private final AtomicInteger dordaToSuppressDepth = new AtomicInteger();
    private String pos;
    public String modelKey;

    public interface RestorePendingSyncFilesCallback {
        void restoreFiles(JSONObject pendingSyncAttachments, JSONObject inventoryConfig);
    }

    public interface DurationCallback {
        void setDuration(String displayName, String refId);
    }

    public FieldsForm(String key, FragmentActivity activity, JSONObject recordData, JSONObject formPattern, Boolean isRecordOutput, Boolean isReadOnly) {
        this(key, activity, recordData, formPattern, isRecordOutput, isReadOnly, null);
    }

    public FieldsForm(String key, FragmentActivity activity, JSONObject recordData, JSONObject formPattern, Boolean isRecordOutput, Boolean isReadOnly, @Nullable AttributeSet attrs) {
        this(key, activity, recordData, formPattern, isRecordOutput, isReadOnly, attrs, 0);
    }

    public FieldsForm(String key, FragmentActivity activity, JSONObject recordData, JSONObject formPattern, Boolean isRecordOutput, Boolean isReadOnly, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The view is created with the application context. Inflation below goes through the
        // activity's inflater instead.
        super(activity.getApplicationContext(), attrs, defStyleAttr);
        this.activity = activity;
        this.isRecordOutput = isRecordOutput;
        // The ViewModel is scoped to the activity and stored under the given key. Forms built with
        // the same key share one state, including a form re-created with that key. Forms with
        // different keys stay separate.
        viewModel = new ViewModelProvider(this.activity).get(key, FormViewModel.class);
        viewModel.setFormPattern(formPattern);
        View view = this.activity.getLayoutInflater().inflate(com.example.dynamicfields.R.layout.fields_layout, this, true);
        fieldsLayout = view.findViewById(R.id.fields_layout);
        TextView noContentText = view.findViewById(R.id.no_content);
        // Later lookups find the field container through this tag, for example in
        // setMultiLookupRecord and onSelectActions.
        fieldsLayout.setTag("fields");

        this.modelKey = key;
        this.isReadOnly = isReadOnly;

        viewModel.setRecordData(recordData);

        save_form = view.findViewById(R.id.save_form);
        cancel_form = view.findViewById(R.id.cancel_form);
    }

    /**
     * An unknown field id is a no-op. Failures are logged, not thrown.
     */
    private void applySetValueToFieldView(String fieldId, String value) {
        try {
            JSONObject fieldJson = getFieldJson(fieldId);
            if (fieldJson == null) {
                return;
            }
            applySetValueToFieldView(fieldId, fieldJson, value);
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void setParentFieldValue(String id, Object recordData, JSONObject data) {
        setParentFieldValue(id, recordData, data, false);
    }

    private void setParentFieldValue(String id, Object recordData, JSONObject data, boolean isParentTax) {
        // runOnUiThread runs the update immediately when already on the UI thread, and posts it
        // otherwise.
        activity.runOnUiThread(() -> applyParentFieldValue(id, recordData, data, isParentTax));
    }

    public void setMultiLookupRecord(JSONObject keys, JSONArray ids) {
        try {
            String fieldName = keys.getString("fsm_field_api_name");
            // A name without "___" throws here. The error is logged and no record is applied.
            fieldName = fieldName.split("___")[1];

            LinearLayout view = fieldsLayout.findViewWithTag("fields");

            if (view != null) {
                // Field views are tagged with the full api name, "Module___Field", not with the
                // part after the separator.
                View lookUpField = view.findViewWithTag(keys.getString("fsm_field_api_name"));

                if (lookUpField instanceof LinearLayout) {
                    LinearLayout layout = (LinearLayout) lookUpField;
                    FieldLayBinding binding = FieldLayBinding.bind(layout);
                    setMultiLookupRecord(binding, keys, ids, true);
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Evaluates every field after the default 150 ms delay.
     */
    public void scheduleDordaToEvaluation() {
        scheduleDordaToEvaluation(null);
    }

    /**
     * Same as the three-argument form with useServiceAddress set to false.
     */
    public void setMexicoTaxRule(JSONObject parentFieldContent, JSONObject recordData) {
        setMexicoTaxRule(parentFieldContent, recordData, Boolean.FALSE);
    }

    /**
     * Mexico tax rule: tax id / tax rule from {@code parentFieldContent}, else the service address
     * country, then the "All Countries" fallback and finally the default tax.
     */
    public void setMexicoTaxRule(JSONObject parentFieldContent, JSONObject recordData, Boolean useServiceAddress) {
        try {
            TaxDetailsCallback.ParentFieldFormActions parentFieldFormAction = this.parentFieldFormAction;
            // Without parent form actions the address is empty, the country is "", and the method
            // takes the final no-country branch.
            JSONObject serviceAddress = parentFieldFormAction != null ? parentFieldFormAction.getServiceAddress() : new JSONObject();
            // "Country" is preferred. "Service_Country" is read only when "Country" is absent, and
            // "" is used when both are missing.
            String country = serviceAddress.has("Country") ? serviceAddress.optString("Country") : serviceAddress.optString("Service_Country", "");

            String taxIdValue = FieldUtil.getTaxFieldFromRecord(parentFieldContent, "Tax_Id");
            String taxRuleIdValue = FieldUtil.getTaxFieldFromRecord(parentFieldContent, "Tax_Rule_Id");

            if (taxIdValue != null && !taxIdValue.isEmpty()) {
                taxDetailsCallback.isTaxAvailable(taxIdValue, (taxAvailable, tax) -> onTaxAvailabilityResult(taxIdValue, taxAvailable, tax));
                return;
            }

            if (taxRuleIdValue != null && !taxRuleIdValue.isEmpty()) {
                taxDetailsCallback.isTaxRuleAvailable(taxRuleIdValue, (taxRuleAvailable, taxRule) -> onTaxRuleAvailabilityResult(parentFieldContent, country, useServiceAddress, taxRuleAvailable, taxRule));
                return;
            }

            if (!country.isEmpty()) {
                JSONArray taxRulesArr = FormUtil.getDefaultTaxRule(taxDetailsCallback.getTaxRules()).getTaxRules();

                // Short-circuit: the "All Countries" rule is tried only when no rule matched the
                // actual country. The default tax is used only when both attempts fail.
                if (!setMexicoTaxRuleByCountry(parentFieldContent, taxRulesArr, country, useServiceAddress)
                        && !setMexicoTaxRuleByCountry(parentFieldContent, taxRulesArr, "All Countries", useServiceAddress)) {
                    Tax defaultTax = Tax.getDefaultTax(taxDetailsCallback.getTaxList());
                    // With no default tax available, neither the tax field nor Taxable is changed.
                    if (defaultTax != null) {
                        // Label format is the tax name followed by the percentage in brackets. For
                        // example, a tax named VAT whose percentage prints as 16 gives "VAT(16%)".
                        String defaultTaxName = defaultTax.getTaxName() + "(" + defaultTax.getTaxPercentage() + "%)";
                        makeTaxSpinnerVisible("Tax_field", defaultTaxName, defaultTax.getId());

                        makeTaxSpinnerVisible("Taxable", "Taxable", null);
                        makeTaxSpinnerEnable("Taxable", Boolean.TRUE);
                    }
                }
                return;
            }

            // With no tax id, no rule id and no country, the tax field is shown empty, and Taxable
            // is shown and left editable.
            makeTaxSpinnerVisible("Tax_field", "", null);
            makeTaxSpinnerVisible("Taxable", "Taxable", null);
            makeTaxSpinnerEnable("Taxable", Boolean.TRUE);
        } catch (Exception exception) {
            ErrorResponse.printErrorResponse(exception);
        }
    }

    public void scheduleDordaToEvaluation(String changedFieldId) {
        scheduleDordaToEvaluation(changedFieldId, LAYOUT_RULES_DEBOUNCE_MS);
    }

    /**
     * Batches changed fields and runs the layout rule evaluation once after {@code delayMs}.
     *
     * @param changedFieldId field that changed, or {@code null} to evaluate all fields
     * @param delayMs delay before running the batched evaluation
     */
    private void scheduleDordaToEvaluation(String changedFieldId, long delayMs) {
        // Scheduling stops at the first failed guard: read-only forms, active suppression, an
        // evaluation already running, forms without rules, and forms whose initial evaluation has
        // not completed. In every one of these cases the changed field is dropped rather than
        // queued.
        if (isReadOnly) {
            return;
        }
        // Any caller holding the suppress depth above zero blocks scheduling entirely. Changes
        // made during that window are not queued and will not be evaluated later by this path.
        if (dordaToSuppressDepth.get() > 0) {
            return;
        }
        // This keeps value changes made by the running evaluation from scheduling another
        // evaluation of their own.
        if (viewModel.isLayoutRuleEvaluating()) {
            return;
        }
        if (!viewModel.getDordaToState().hasRules()) {
            return;
        }
        if (!viewModel.getDordaToState().getInitialEvalDone()) {
            return;
        }
        // A null id marks the whole form for evaluation. Ids accumulate in the set, deduplicated
        // and in insertion order, until the pending runnable runs.
        if (changedFieldId == null) {
            dordaToPendingAll = true;
        } else {
            dordaToPendingFields.add(changedFieldId);
        }
        // This is a debounce. Each call cancels the previous runnable, so evaluation runs once,
        // delayMs after the last call. Example: changes at 0, 100 and 200 ms with the 150 ms
        // default produce one run at 350 ms covering all three fields.
        if (dordaToEvalRunnable != null) {
            dordaToHandler.removeCallbacks(dordaToEvalRunnable);
        }
        dordaToEvalRunnable = () -> runPendingDordaToEvaluation();
        dordaToHandler.postDelayed(dordaToEvalRunnable, delayMs);
    }

    private void maybeScheduleDordaToAfterFieldCommit(String externalConfigId) {
        maybeScheduleDordaToAfterFieldCommit(externalConfigId, LAYOUT_RULES_DEBOUNCE_MS);
    }

    private void maybeScheduleDordaToAfterFieldCommit(String externalConfigId, long delayMs) {
        scheduleDordaToEvaluation(externalConfigId, delayMs);
    }

    private void onSelectActions(JSONObject fieldJson, JSONObject ids) {
        onSelectActions(fieldJson, ids, null);
    }

    /**
     * Runs the "fsm_on_select" actions of a field after a lookup selection. The "*" entry is
     * either an object of per-field actions handled inline, or an array handed to executeActions.
     * Any other shape does nothing.
     */
    private void onSelectActions(JSONObject fieldJson, JSONObject ids, JSONObject mapParentField) {
        try {
            String onSelectExp = Formatter.getJsonString(fieldJson, "fsm_on_select", "");
            // Fields without an on-select definition return before any parsing.
            if (onSelectExp.isEmpty()) {
                return;
            }

            JSONObject onSelActionCompatible = fieldJson.getJSONObject("fsm_on_select");
            Object actionsValue = onSelActionCompatible.has("*") ? onSelActionCompatible.get("*") : null;
            if (actionsValue instanceof JSONObject) {
                JSONObject onSelectAction = onSelActionCompatible.getJSONObject("*");
                Iterator<String> keys = onSelectAction.keys();

                while (keys.hasNext()) {
                    // A failing action is logged and the remaining actions still run
                    try {
                        String keyName = keys.next();
                        JSONObject object = onSelectAction.getJSONObject(keyName);
                        JSONArray actionLinearRefValue = object.optJSONArray("action");
                        // In the array form of "action", only setTimeSheetLabourCost is acted on.
                        // Other names in that array are ignored.
                        if (actionLinearRefValue != null) {

                            for (int index = 0; index < actionLinearRefValue.length(); index++) {
                                if (actionLinearRefValue.getString(index).equalsIgnoreCase("setTimeSheetLabourCost")) {
                                    try {
                                        String costPerUnit = Formatter.getJsonString(ids, "Cost_Per_Unit_Time", "");

                                        // An empty cost counts as 0. The cost is converted with
                                        // the current exchange rate: a cost of 20 at a rate of 1.5
                                        // becomes 30.0 before currency formatting.
                                        double formatedValue = costPerUnit.isEmpty() ? 0.0 : Double.parseDouble(costPerUnit);
                                        formatedValue = formatedValue * exchangeRate;
                                        String convertedVale = FormUtil.printCurrency(String.valueOf(formatedValue), getCurrencySymbol(), false, getContext(), true);

                                        // An empty formatted result leaves the labour cost field
                                        // unchanged.
                                        if (!convertedVale.isEmpty()) {
                                            setValueForText("Time_Sheets___Labour_Cost_Per_Unit_Hr", convertedVale);
                                        }
                                    } catch (Exception ex) {
                                        ErrorResponse.printErrorResponse(ex);
                                    }
                                }
                            }
                        } else {
                            String action = object.getString("action");
                            LinearLayout layout = fieldsLayout.findViewWithTag("fields");
                            if (action.equalsIgnoreCase("show") || action.equalsIgnoreCase("hide")) {
                                View view = layout.findViewWithTag(keyName);

                                if (view instanceof LinearLayout) {
                                    // Visibility is posted to the main looper. makeFieldVisible
                                    // runs even when no LinearLayout was found for the key.
                                    new Handler(Looper.getMainLooper()).post(() -> view.setVisibility((action.equalsIgnoreCase("show")) ? View.VISIBLE : View.GONE));
                                }
                                makeFieldVisible(keyName, (action.equalsIgnoreCase("show")));
                            } else if (action.equalsIgnoreCase("set")) {
                                if (object.has("fieldName")) {
                                    String refFsmField = object.getString("fieldName");
                                    // Skips only this key. The remaining actions still run.
                                    if (shouldSkipUnitPriceToListPrice(keyName, refFsmField)) {
                                        continue;
                                    }
                                    // A missing key, null ids, or the literal text "null" all
                                    // produce an empty value.
                                    String fieldValue = (ids != null && (ids.has(refFsmField) && !ids.getString(refFsmField).equalsIgnoreCase("null"))) ? ids.getString(refFsmField) : "";

                                    String addressFSMApiName = keyName;
                                    // Values containing "{" are parsed as a JSON object. The
                                    // displayed text is "label", else "name", else "". Text that
                                    // is not a valid object throws, and only this key is skipped.
                                    if (fieldValue.contains("{")) {
                                        JSONObject dataList = new JSONObject(fieldValue);
                                        checkParentAndSetValue(addressFSMApiName, dataList, new JSONObject(), false);
                                        String addressLabelValue = dataList.has("label") ? dataList.getString("label") :
                                                (dataList.has("name") ? dataList.getString("name") : "");
                                        setValueForText(addressFSMApiName, addressLabelValue);
                                    } else {
                                        setValueForText(addressFSMApiName, String.valueOf(checkParentAndSetValue(addressFSMApiName, fieldValue, new JSONObject(), false)));
                                    }
                                } else if (object.has("value")) {
                                    String refFsmField = object.getString("value");

                                    checkParentAndSetValue(keyName, refFsmField, new JSONObject(), false);
                                    setValueForText(keyName, refFsmField);
                                }
                            } else if (action.equalsIgnoreCase("setunit")) {
                                if (object.has("fieldName")) {
                                    String setUnitPriceField = object.getString("fieldName");
                                    String fieldValue = (ids != null && (ids.has(setUnitPriceField) && !ids.getString(setUnitPriceField).equalsIgnoreCase("null"))) ? ids.getString(setUnitPriceField) : "";

                                    checkParentAndSetValue(keyName, fieldValue, new JSONObject(), false);
                                    // Unit price label shown inside the quantity field
                                    TextView listPriceShow = (TextView) ((LinearLayout) ((RelativeLayout) ((LinearLayout) layout.findViewWithTag(getModule() + "___Quantity")).getChildAt(1)).getChildAt(7)).getChildAt(1);

                                    // The view was looked up on the calling thread. Only the text
                                    // change is posted to the main looper.
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        listPriceShow.setText(fieldValue);
                                    });
                                } else if (object.has("value")) {
                                    String refFsmField = object.getString("value");

                                    checkParentAndSetValue(keyName, refFsmField, new JSONObject(), false);
                                    TextView listPriceShow = (TextView) ((LinearLayout) ((RelativeLayout) ((LinearLayout) layout.findViewWithTag(getModule() + "___Quantity")).getChildAt(1)).getChildAt(7)).getChildAt(1);

                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        listPriceShow.setText(refFsmField);
                                    });
                                }
                            } else if (action.equalsIgnoreCase("evaluate")) {
                                evaluateField(keyName);
                            } else if (action.equalsIgnoreCase("evaluateaggr")) {
                                evaluateAggregateField(keyName);
                            } else if (action.equalsIgnoreCase("setpos")
                                    && FormUtil.getLookUpModule(fieldJson).equalsIgnoreCase("Contacts")) {
                                String serviceAddressRef;
                                // A record without GST_Treatment leaves the address field as it
                                // is.
                                if (ids == null || !ids.has("GST_Treatment")) {
                                    continue;
                                }
                                serviceAddressRef = ids.getString("GST_Treatment");
                                View addresDetails = layout.findViewWithTag(keyName);
                                // Overseas, compared case-insensitively, hides the field and makes
                                // it optional. Any other treatment shows it and makes it
                                // mandatory.
                                if (serviceAddressRef.equalsIgnoreCase("Overseas")) {
                                    if (addresDetails instanceof LinearLayout) {
                                        new Handler(Looper.getMainLooper()).post(() -> {
                                            ((LinearLayout) addresDetails).setVisibility(View.GONE);
                                        });
                                    }
                                    makeFieldVisible(keyName, false);
                                    makeFieldMandatory(keyName, false);
                                } else {
                                    if (addresDetails instanceof LinearLayout) {
                                        new Handler(Looper.getMainLooper()).post(() -> {
                                            ((LinearLayout) addresDetails).setVisibility(View.VISIBLE);
                                        });

                                    }
                                    makeFieldVisible(keyName, true);
                                    makeFieldMandatory(keyName, true);
                                }
                            }
                        }
                    } catch (Exception exception) {
                        ErrorResponse.printErrorResponse(exception);
                    }
                }
            } else if (actionsValue instanceof JSONArray) {
                // The array form also receives mapParentField, which the object form does not use.
                executeActions(onSelActionCompatible, ids, mapParentField, fieldJson);
            }
        } catch (Exception exception) {
            ErrorResponse.printErrorResponse(exception);
        }
    }

}
