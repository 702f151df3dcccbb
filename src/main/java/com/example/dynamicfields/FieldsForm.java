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
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.example.dynamicfields.callbacks.LayoutCallback;
import com.example.dynamicfields.dordato.DordaToState;
import com.example.dynamicfields.subform.list.SubFormSection;
import com.example.dynamicfields.subform.table.TableSection;
import com.google.android.flexbox.FlexboxLayout;
import java.util.List;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import java.util.ArrayList;
import java.util.Arrays;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Gravity;
import com.example.dynamicfields.utils.LabelFieldUtil;
import com.example.dynamicfields.utils.TableLabelUtil;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import android.widget.ImageButton;
import android.widget.ImageView;
import java.util.Calendar;
import java.util.Date;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;
import com.bumptech.glide.Glide;
import com.example.localization.utils.StringUtils;
import java.io.File;
import java.util.regex.Pattern;
import android.graphics.BitmapFactory;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import com.example.dynamicfields.callbacks.ImageFieldNewCallback;
import com.example.dynamicfields.utils.OfflineFieldFileUtil;
import kotlin.Unit;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.widget.RatingBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import com.example.dynamicfields.bottomdialog.MultiPickListBottomDialog;
import com.example.dynamicfields.cutomviews.CheckboxItem;
import org.jetbrains.annotations.NotNull;
import java.util.Objects;
import com.example.dynamicfields.pojo.TaxRule;
import java.util.concurrent.CountDownLatch;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.res.ResourcesCompat;
import android.location.Location;
import android.widget.Toast;
import android.text.Editable;
import android.text.InputFilter;
import com.example.dynamicfields.utils.DecimalDigitsInputFilter;
import android.text.TextWatcher;
import androidx.appcompat.widget.Toolbar;
import com.example.dynamicfields.dordato.LayoutRuleFieldTriggerUtil;
import com.example.dynamicfields.subform.table.TableRowIdentity;
import com.google.android.material.textfield.TextInputEditText;
import org.json.JSONException;
import android.widget.ListAdapter;
import java.text.SimpleDateFormat;
import android.text.method.DigitsKeyListener;
import android.view.ViewParent;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import android.webkit.WebView;
import com.example.dynamicfields.dordato.DordaToFetchCallback;
import com.example.dynamicfields.dordato.LayoutRuleFieldValueUtil;
import android.widget.FrameLayout;
import com.google.android.material.textfield.TextInputLayout;
import android.text.InputType;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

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
                taxDetailsCallback.isTaxAvailable(taxIdValue, (taxAvailable, tax) -> applyMexicoTaxSpinner(taxIdValue, taxAvailable, tax));
                return;
            }

            if (taxRuleIdValue != null && !taxRuleIdValue.isEmpty()) {
                taxDetailsCallback.isTaxRuleAvailable(taxRuleIdValue, (taxRuleAvailable, taxRule) -> applyMexicoTaxRule(parentFieldContent, country, useServiceAddress, taxRuleAvailable, taxRule));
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
        dordaToEvalRunnable = () -> runScheduledDordaTo();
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
        new Thread(() -> loadImageUploadPreviews(jsonfiles, apiname, listOfLay)).start();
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
                activity.runOnUiThread(() -> evaluateDordaToOnOpen(isEdit));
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

    public static void invokeBuildLayoutOnCallerThread(FieldsForm form, LayoutCallback buildCallback, boolean onUi) {
        form.buildLayoutOnCallerThread(buildCallback, onUi);
    }

    public static void invokeExecuteOnSelectAction(FieldsForm form, String type, String value, String viewType, String dateFormat, String re_pattern, JSONObject onSelectActionsArray, JSONObject currentFieldJson) {
        form.executeOnSelectAction(type, value, viewType, dateFormat, re_pattern, onSelectActionsArray, currentFieldJson);
    }

    public interface EditabilityModeCallback {
        void onActionPresent(String action);
    }

    /**
     * Runs only in edit mode. Entries are read when "editablity_mode" is non-empty or the field is
     * one of the three part line item fields. Every matching entry fires the callback, so one
     * field can report several actions.
     */
    private void checkEditableMode(JSONObject jsonObject, EditabilityModeCallback onActionRequiredCallback) {
        if (!edit) return;
        String fieldApi = jsonObject.optString("field_api_name", "");
        if (!FormUtil.isStringNullOrEmpty(jsonObject.optString("editablity_mode", "")) ||
                Arrays.asList(
                "Part_Line_Items___Warehouse_Id", "Part_Line_Items___Serial_Numbers",
                        "Part_Line_Items___Service_Line_Item").contains(fieldApi)) {
            JSONArray editabilityModeArray = jsonObject.optJSONArray("editablity_mode");
            // A non-array "editablity_mode" ends here, so the three listed fields without an array
            // get no action.
            if (editabilityModeArray == null) return;
            for (int index = 0; index < editabilityModeArray.length(); index++) {
                JSONObject object = editabilityModeArray.optJSONObject(index);
                if (editableModeCriteriaCheck(object)) {
                    onActionRequiredCallback.onActionPresent(object.optString("action", ""));
                }
            }
        }
    }

    /**
     * Each attachment is reduced to "file_Id" and a true "_delete"; entries with neither are
     * dropped. For example, [{"file_Id":"a","name":"x"},{"_delete":false}] becomes
     * [{"file_Id":"a"}]. The sub-form object is changed in place.
     */
    private void cleanSubformSignatureAttachment(JSONObject jsonObject, String subFormName){
        try {
            JSONObject subFormJson = jsonObject.optJSONObject(subFormName);
            if(subFormJson != null){
                JSONArray attachmentJsons = subFormJson.optJSONArray(subFormName+"_Attachment");
                if(attachmentJsons != null){
                    JSONArray cleanedAttachments = new JSONArray();
                    for(int i=0; i<attachmentJsons.length(); i++){
                        JSONObject attachment = attachmentJsons.optJSONObject(i);
                        if(attachment != null){
                            String fileId = attachment.optString("file_Id", "");
                            boolean deleteFlag = attachment.optBoolean("_delete", false);
                            JSONObject cleanedAttachment = new JSONObject();
                            if(!fileId.isEmpty()) {
                                cleanedAttachment.put("file_Id", fileId);
                            }
                            if(deleteFlag){
                                cleanedAttachment.put("_delete", true);
                            }
                            if(cleanedAttachment.length() > 0){
                                cleanedAttachments.put(cleanedAttachment);
                            }
                        }
                    }
                    subFormJson.put(subFormName+"_Attachment", cleanedAttachments);
                    jsonObject.put(subFormName, subFormJson);
                }
            }
        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * The asset line item field is matched without case and cleared through the line item
     * callback; nothing happens if that callback is null. Other fields are cleared here only when
     * the child lookup action does not take them.
     */
    private void clearAction(JSONObject jsonObject){
        try {
            if(jsonObject.has("field_Api")){
                if(jsonObject.optString("field_Api").equalsIgnoreCase("Service_Line_Items___Asset")){
                    if(lineitemCallback != null){
                        lineitemCallback.clearLineItemField("Service_Line_Items", "Service_Line_Items___Asset");
                    }
                }else {
                    String field = jsonObject.getString("field_Api");
                    if (!applyChildLookupSelectAction(field, null)) {
                        checkParentAndSetValue(field, "", new JSONObject(), false);
                        setValueForText(field, "");
                    }
                }
            }
        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * An empty value, or the literal "null", is handed to clearRelativeFields instead of being
     * cleared here.
     */
    private void clearRelativeField(JSONObject jsonObject, JSONObject relationJSON){
        try {
            if(jsonObject.has("fieldName") && jsonObject.has("field_Api")){
                String fName = jsonObject.optString("fieldName");
                String formValue = viewModel.getRecordData().optString(fName);
                if(!formValue.isEmpty() && !formValue.equalsIgnoreCase("null")){
                    String field_api = jsonObject.optString("field_Api");
                    if(fName.equalsIgnoreCase("Service_Address") || fName.equalsIgnoreCase("Billing_Address")){
                        JSONObject fieldJson = getFieldJson(field_api);
                        if(getIsAddressAvailable() != null) {
                            // The availability check answers through a callback, so the clear may
                            // happen after this method returns. When the address is available, the
                            // record value and the text stay as they are.
                            getIsAddressAvailable().isAddressAvailable(fieldJson, this, (result) -> {
                                try {
                                    String addressValue = "Not Available";
                                    if(result){
                                        addressValue = formValue;
                                    }else {
                                        if (!applyChildLookupSelectAction(field_api, null)) {
                                            // The cleared value keeps the shape of the old one: an
                                            // object becomes {}, an array [] and anything else "".
                                            // Readers of the record data then still find the type
                                            // they expect.
                                            if (formValue.startsWith("{")) {
                                                viewModel.getRecordData().put(fName, new JSONObject());
                                            } else if (formValue.startsWith("[")) {
                                                viewModel.getRecordData().put(fName, new JSONArray());
                                            } else {
                                                viewModel.getRecordData().put(fName, "");
                                            }
                                            setValueForText(field_api, addressValue);
                                        }
                                    }
                                }catch (Exception e){
                                    ErrorResponse.printErrorResponse(e);
                                }
                            });
                        }
                    }else {
                        // Only a value that refers to the same id as the relation is cleared,
                        // compared without case. With no relation the id is "", so an object value
                        // without an "id" also matches and is cleared.
                        String uid = relationJSON != null ? relationJSON.optString("id") : "";
                        boolean isReferenceClear = false;
                        Object object = viewModel.getRecordData().get(fName);
                        if (object instanceof JSONObject) {
                            String previousUid = ((JSONObject) object).optString("id");
                            isReferenceClear = previousUid.equalsIgnoreCase(uid);
                        } else if (object != null && object instanceof String && !((String) object).isEmpty()) {
                            String previousUid = object.toString();
                            isReferenceClear = previousUid.equalsIgnoreCase(uid);
                        }
                        if(isReferenceClear) {
                            if (!applyChildLookupSelectAction(field_api, null)) {
                                if (formValue.startsWith("{")) {
                                    viewModel.getRecordData().put(fName, new JSONObject());
                                } else if (formValue.startsWith("[")) {
                                    viewModel.getRecordData().put(fName, new JSONArray());
                                } else {
                                    viewModel.getRecordData().put(fName, "");
                                }
                                setValueForText(field_api, "");
                            }
                        }
                    }
                }else {
                    // A null clearRelativeFields throws here, and the catch below logs it.
                    clearRelativeFields.doWork(jsonObject, relationJSON);
                }
            }
        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Items are trimmed and blank ones skipped, so ["a"," b",""] shows as "a, b".
     */
    private @NonNull String commaSeparatedDisplay(@Nullable String value) {
        JSONArray arr = toMultiPickListArray(value);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length(); i++) {
            String item = arr.optString(i).trim();
            if (!item.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }

    private void createChip(String text, FlexboxLayout chipLayout, ArrayAdapter<String> adapter, ListView listView,
                            int []positions, TextView sectionTitle, String keyName,
                            ArrayList<String> inactiveList, ArrayList<String> activeList, boolean enableInactive, TextView selectedPicklistTv){
        try {
            Chip chip;
            // A chip is drawn as inactive only when inactive mode is on and the text is not in
            // activeList. The close handler uses the same test to decide where the text goes back
            // to.
            if (enableInactive && !activeList.contains(text)) {
                chip = (Chip) LayoutInflater.from(activity).inflate(R.layout.chip_serial_inactive, null, true);
            } else {
                chip = (Chip) LayoutInflater.from(activity).inflate(R.layout.chip_serial_active, null, true);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 10, 0);
            chip.setLayoutParams(params);
            chip.setText(text);
            chip.setTag(text);
            chip.setOnCloseIconClickListener(v -> {
                if (enableInactive && !activeList.contains(text)) {
                    inactiveList.remove(text);
                } else {
                    adapter.add(text);
                    listView.invalidateViews();
                }
                chipLayout.removeView(v);
                // positions is a one-element array so that every chip's close handler can
                // decrement the same count.
                positions[0]--;
                if (sectionTitle != null && !listView.isEnabled()){
                    String displayCount = " (" + positions[0] + ")";
                    String fullText = sectionTitle.getText().toString();
                    // The count is replaced after the first " (". For example, "Serials (3)"
                    // becomes "Serials (2)". A label that itself contains " (" is cut at that
                    // point.
                    int startOfOldCount = fullText.indexOf(" (");
                    if (startOfOldCount != -1) {
                        sectionTitle.setText(fullText.substring(0, startOfOldCount) + displayCount);
                    }
                }

                if (positions[0] == 0){
                    chipLayout.setVisibility(GONE);
                }
                writeInputValues(keyName, commaSeparatedDisplay(inactiveList.toString()));
                // With no value left, the text shows a "(Select <label>)" placeholder instead.
                if (selectedPicklistTv != null) {
                    String textStr = viewModel.getRecordData().optString(keyName,"");
                    textStr = !FormUtil.isStringNullOrEmpty(textStr) ? FormUtil.cleanUpText(textStr) :
                            "(" + getContext().getResources().getString(R.string.common_select) + " " + FormViewModel.getFieldLabel(keyName, viewModel.getLayoutPattern()) + ")";
                    selectedPicklistTv.setText(textStr);
                }
            });
            chipLayout.addView(chip);
            chipLayout.setVisibility(VISIBLE);
        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Returns null when no field produced a view or when anything throws, so callers must handle a
     * missing section.
     */
    private LinearLayout createNewSimpleLayout(String sectionContent, JSONArray fieldArray, String responseKey, String stringName) {
        try {
            LinearLayout innerLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.form_section_lay, null, true);
            if(!stringName.isEmpty()){
                innerLayout.setTag(stringName);
            }
            TextView sectionName = innerLayout.findViewById(R.id.section_head);
            MaterialCardView form_card = innerLayout.findViewById(R.id.section_card);
            sectionName.setText(sectionContent);

            boolean cardVisibility = false;

            if(responseKey.equalsIgnoreCase("divided")){
                // Later steps can show the section name again: the visibility check below and the
                // read-only branch both override this.
                sectionName.setVisibility(GONE);
                LinearLayout sectionHeadCheckBoxLay = innerLayout.findViewById(R.id.sectionHeadCheckBoxLay);
                TextView sectionHeadTitle = innerLayout.findViewById(R.id.sectionHeadTitle);
                CheckBox sectionHeadCheckBox = innerLayout.findViewById(R.id.sectionHeadCheckBox);
                sectionHeadCheckBoxLay.setVisibility(VISIBLE);
                if(!FormUtil.isStringNullOrEmpty(dividedSectionTitle)){
                    sectionHeadTitle.setText(dividedSectionTitle);
                }else {
                    sectionHeadTitle.setText(sectionContent);
                }
                sectionHeadTitle.setOnClickListener(v -> sectionHeadCheckBox.performClick());
                // Unchecking hides the card and also removes its fields, so the data is discarded,
                // not just hidden.
                sectionHeadCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if(stringName.equalsIgnoreCase("retainer_invoice_fields")){
                        if(isChecked) {
                            form_card.setVisibility(VISIBLE);
                        }else{
                            form_card.setVisibility(GONE);
                            removeCardViewFields(form_card);
                        }
                    }else {
                        if(isChecked) {
                            form_card.setVisibility(VISIBLE);
                        }else{
                            form_card.setVisibility(GONE);
                            removeCardViewFields(form_card);
                        }
                    }
                });
                // A divided section's card stays hidden until its checkbox is checked
                if((getEdit() || getClone()) && stringName.equalsIgnoreCase("retainer_invoice_fields")){
                    boolean isApprovedReconciled = picklistCallback != null && picklistCallback.isParentApprovedOrConvertedToWO();

                    // The upper-case key is read first, and the lower-case key only when the first
                    // is absent. Only "0" counts as zero; a value such as "0.0" still checks the
                    // box.
                    String retainerPercentage = getRecordData().optString("Retainer_Percentage", getRecordData().optString("retainer_percentage", ""));
                    if(!FormUtil.isStringNullOrEmpty(retainerPercentage) && !retainerPercentage.equalsIgnoreCase("0")){
                        // This fires the listener above, which shows the card before any fields
                        // have been added.
                        sectionHeadCheckBox.setChecked(true);
                        cardVisibility = true;
                    }

                    // Once the parent is approved or converted, the checkbox and its title are
                    // both locked, so the retainer section cannot be toggled.
                    if(isApprovedReconciled){
                        sectionHeadCheckBox.setEnabled(false);
                        sectionHeadTitle.setOnClickListener(null);
                    }
                }
            }else {
                cardVisibility = true;
            }

            if(!FormUtil.isStringNullOrEmpty(sectionContent) && !viewModel.getWithoutCradView()){
                sectionName.setVisibility(VISIBLE);
            }else {
                sectionName.setVisibility(GONE);
            }

            LinearLayout iLayout = new LinearLayout(activity);

            // In read-only mode the name shows whenever the content is non-empty, whatever the
            // no-card setting says.
            if(isReadOnly){
                if(!sectionContent.isEmpty()){
                    sectionName.setVisibility(VISIBLE);
                }else {
                    sectionName.setVisibility(GONE);
                }
                iLayout.setPadding(30, 16, 30, 16);
            }
            iLayout.setOrientation(LinearLayout.VERTICAL);

            boolean allow = false;

            if(fieldArray != null && fieldArray.length() > 0){
                for(int i=0; i<fieldArray.length(); i++){
                    Boolean allow1 = false;
                    // A field that fails is logged and skipped, so one bad entry does not drop the
                    // whole section.
                    try {
                        if (fieldArray.get(i) != null){
                            JSONObject jsonObject = fieldArray.getJSONObject(i);
                            if(isReadOnly){
                                allow1 = createReadFieldLayout(iLayout, jsonObject, responseKey);
                            }else{
                                allow1 = createNewWriteFieldLayout(iLayout, jsonObject);
                            }
                        }
                    }catch (Exception e){
                        ErrorResponse.printErrorResponse(e);
                    }
                    // The section is kept if at least one field produced a view.
                    if (allow1) {
                        allow = true;
                    }
                }
            }
            if(allow){
                // In the no-card paths the fields go straight into the section and cardVisibility
                // is ignored. An unchecked divided section is then still shown.
                if(getAggregateWithoutCard()){
                    form_card.setVisibility(GONE);
                    innerLayout.addView(iLayout);
                }else {
                    if(!viewModel.getWithoutCradView()){
                        form_card.addView(iLayout);
                        form_card.setVisibility(cardVisibility ? VISIBLE : GONE);
                    } else {
                        form_card.setVisibility(GONE);
                        innerLayout.addView(iLayout);
                    }
                }
            }else {
                return null;
            }
            return innerLayout;
        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
            return null;
        }
    }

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

    public interface OfflineCallback {
        boolean isOffline();
    }

    /** Extracts layout ID from form JSON (id, layout.id, data.id or data.layout.id). */
    public static String getLayoutId(JSONObject data) {
        if (data == null) return "";
        try {
            // Lookup order is a non-empty top-level id, then layout.id, then data.id, then
            // data.layout.id. An empty top-level id falls through, but under layout or data the
            // first id present is returned even if it is empty. If "layout" or "data" is not an
            // object, getJSONObject throws and the result is "".
            if (data.has("id") && !data.optString("id", "").isEmpty()) {
                return data.optString("id", "");
            }
            if (data.has("layout")) {
                JSONObject layout = data.getJSONObject("layout");
                if (layout.has("id")) return layout.optString("id", "");
            }
            if (data.has("data")) {
                JSONObject dataObj = data.getJSONObject("data");
                if (dataObj.has("id")) return dataObj.optString("id", "");
                if (dataObj.has("layout")) return dataObj.getJSONObject("layout").optString("id", "");
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return "";
    }

    private String getMultiLookupDisplayName(Object item) {
        try {
            if (item instanceof JSONObject) {
                JSONObject jsonObj = (JSONObject) item;
                // The display name falls back through name, Name, full_name, label and finally id.
                // It is "" when none of them is present.
                return Formatter.getJsonString(jsonObj, "name",
                        Formatter.getJsonString(jsonObj, "Name",
                                Formatter.getJsonString(jsonObj, "full_name",
                                        Formatter.getJsonString(jsonObj, "label",
                                                Formatter.getJsonString(jsonObj, "id", "")))));
            }
            // JSONObject.NULL and the string "null" in any case give "" rather than the text
            // "null".
            if (item != null && !String.valueOf(item).equalsIgnoreCase("null")) {
                return String.valueOf(item);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return "";
    }

    private View getMultiLookupitemView(String itemName) {
        // Returns null if building the chip or its container fails.
        View itemView = null;
        try {
            Chip chip = createStyledChipUiOnly(itemName);
            int margin = dpToPx(2); // preferred small margin

            LinearLayout containerLayout = new LinearLayout(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(margin, margin, margin, margin);
            containerLayout.setLayoutParams(params);
            containerLayout.addView(chip);
            itemView = containerLayout;

        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return itemView;
    }

    private SearchCallback getMyInterface() {
        return myInterface;
    }

    @Nullable
    private Bitmap getSignatureBitmap(@Nullable ImageView imgSignature) {
        if (imgSignature == null) return null;
        Drawable drawable = imgSignature.getDrawable();
        // Only a BitmapDrawable carries a Bitmap. Any other drawable, or none, gives null.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    private JSONArray getStoredMultiLookupItems(JSONObject field) {
        JSONArray list = new JSONArray();
        if (field == null) return list;

        try {
            // The stored key is the part after the first "___" in the api name, so "Tasks___Items"
            // gives "Items". A name without "___" throws here, and the method returns an empty
            // array.
            String fieldId = field.getString("fsm_field_api_name").split("___")[1];
            Object raw = null;

            // A field with a non-empty parent_field is read from the record's object stored under
            // the parent's sys_ref_name. Otherwise it is read straight from the record.
            if (field.has("parent_field") && field.getJSONObject("parent_field").length() > 0) {
                String parentApi = field.getJSONObject("parent_field").getString("sys_ref_name");
                if (viewModel.getRecordData().has(parentApi)) {
                    JSONObject parentObj = getJSONObjectValue(viewModel.getRecordData().opt(parentApi));
                    if (parentObj != null) raw = parentObj.opt(fieldId);
                }
            } else {
                raw = viewModel.getRecordData().opt(fieldId);
            }

            return toMultiLookupJsonArray(raw);
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }

        return list;
    }

    private static String getStringFromNestedValue(JSONObject data, String driver, String delimiter) {
        try {
            // The driver is a path: with "." as the delimiter, "a.b" walks into data["a"] and
            // returns its "b". The walk stops at the first key whose value is not an object and
            // returns optString of it, which is "" when that key is missing. If every key names an
            // object, the result is null. A plain driver absent from data also gives null.
            if(driver.contains(delimiter)) {
                // Pattern.quote makes the delimiter literal, so characters such as "." or "|"
                // split as plain text.
                String[] keys = driver.split(Pattern.quote(delimiter));
                for (String key : keys) {
                    if(data.opt(key) instanceof JSONObject) {
                        data = data.optJSONObject(key);
                    } else {
                        return data.optString(key);
                    }
                }
            } else if(data.has(driver)) {
                return data.optString(driver);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return null;
    }

    private String getTaxTreatmentValue() {
        try {
            JSONArray taxTreatmentValues = taxDetailsCallback.getTaxTreatmentValue();
            if (taxTreatmentValues != null) {
                // Only the first entry's "value" is used. The result is "" when the list is empty,
                // the entry has no value, or the callback is unset (the resulting exception is
                // caught).
                JSONObject taxTreatmentValueObj = taxTreatmentValues.optJSONObject(0);
                if (taxTreatmentValueObj != null) return taxTreatmentValueObj.optString("value");
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return "";
    }

    private JSONArray getUpdatedSubModuleResponseJson(JSONObject subFormDataRef, JSONObject currentDBSubmoduleData) {
        JSONArray updatedSubFormArr = new JSONArray();
        String submodule = subFormDataRef.optString("fsm_section_name");
        List<String> signatureFields = new ArrayList<>();

        try {
            JSONArray subFormFieldsData = subFormDataRef.optJSONArray("fields");
            if(subFormFieldsData != null) {
                for(int i = 0; i < subFormFieldsData.length(); i++) {
                    JSONObject subFormField = subFormFieldsData.optJSONObject(i);
                    // Signature fields are collected by short name, the part after "___", for
                    // cleanSubformSignatureAttachment on every row. For example, "Tasks___Sign"
                    // gives "Sign". Names without "___" are kept as they are.
                    if(subFormField !=null && "signature".equalsIgnoreCase(subFormField.optString("fsm_data_type", ""))) {
                        String fsmApi = subFormField.optString("fsm_field_api_name", "");
                        if(fsmApi.contains("___")){
                            fsmApi = fsmApi.split("___")[1];
                        }
                        if(!fsmApi.isEmpty()) {
                            signatureFields.add(fsmApi);
                        }
                    }
                }
            }
        } catch(Exception e) {
            ErrorResponse.printErrorResponse(e);
        }

        try {
            JSONArray subFormArr = currentDBSubmoduleData.optJSONArray(submodule);
            if (subFormArr != null) {
                // Sequence numbers are 1-based and contiguous over the rows sent, so three rows
                // get 1, 2 and 3.
                int seq = 1;
                for (int i = 0; i < subFormArr.length(); i++) {
                    JSONObject subFormJsonObj = subFormArr.getJSONObject(i);
                    subFormJsonObj = removeUnwantedFieldsInSubformResponseJson(subFormJsonObj);
                    
                    for(String signatureField : signatureFields) {
                        cleanSubformSignatureAttachment(subFormJsonObj, signatureField);
                    }

                    // Any id containing TEMP is removed, so the row goes out without an id.
                    if (subFormJsonObj.optString("id").contains("TEMP")) {
                        subFormJsonObj.remove("id");
                    }

                    subFormJsonObj.put("Sequence", seq);
                    seq++;

                    updatedSubFormArr.put(subFormJsonObj);
                }
            }

            if (subFormDataRef.optBoolean("required")) {
                // The required check runs on the rows after cleanup, so an absent section array
                // also counts as empty. If an exception stops the row loop, this check is skipped
                // and the rows collected so far are returned.
                if (!skipMandateChecks && updatedSubFormArr.length() == 0) {
                    String msg = StringUtils.getStringValue(
                            activity.getApplicationContext(),
                            R.string.form_info_task_empty_error,
                            new Object[]{subFormDataRef.optString("fsm_section_label")}
                    );
                    showMsg(msg);
                    // A null return, unlike an empty array, means a required subform has no rows
                    // and a message was already shown. Callers must check for null before building
                    // the payload.
                    return null;
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        try {
            JSONArray deletedSubFormArr = currentDBSubmoduleData.optJSONArray(submodule + "_delete");
            if(deletedSubFormArr != null) {
                for(int i = 0; i < deletedSubFormArr.length(); i++) {
                    JSONObject subFormJsonObj = deletedSubFormArr.getJSONObject(i);
                    JSONObject deleteSubFormJsonObj = new JSONObject();
                    String id = subFormJsonObj.optString("id");
                    // Only rows with a real id are sent for deletion. Rows with an empty id or a
                    // TEMP id are dropped. Each kept row becomes a bare {"id", "$fsm_delete":
                    // true} stub, appended after the live rows and given no Sequence.
                    if(!id.isEmpty() && !id.contains("TEMP")) {
                        deleteSubFormJsonObj.put("id", id);
                        deleteSubFormJsonObj.put("$fsm_delete", true);
                        updatedSubFormArr.put(deleteSubFormJsonObj);
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return updatedSubFormArr;
    }

    private JSONArray getUpdatedTableResponseJson(JSONObject subFormDataRef, JSONObject currentDBSubmoduleData) {
        JSONArray updatedSubFormArr = new JSONArray();
        List<String> signatureFields = new ArrayList<>();
        
        // extract signature fields
        try {
            JSONArray subFormFieldsData = subFormDataRef.optJSONArray("fields");
            if(subFormFieldsData != null) {
                for(int i = 0; i < subFormFieldsData.length(); i++) {
                    JSONObject subFormField = subFormFieldsData.optJSONObject(i);
                    // Same signature-field extraction as for subforms.
                    if(subFormField !=null && "signature".equalsIgnoreCase(subFormField.optString("fsm_data_type", ""))) {
                        String fsmApi = subFormField.optString("fsm_field_api_name", "");
                        if(fsmApi.contains("___")) {
                            fsmApi = fsmApi.split("___")[1];
                        }
                        if(!fsmApi.isEmpty()){
                            signatureFields.add(fsmApi);
                        }
                    }
                }
            }
        } catch(Exception e) {
            ErrorResponse.printErrorResponse(e);
        }

        try {
            int seq = 1;
            // Rows come from the merged table data. Unlike the subform path there is no required
            // check and no delete stubs, and Sequence runs from 1 over the merged rows.
            JSONArray existingRows = TableSection.buildMergedTableRows(subFormDataRef, currentDBSubmoduleData);
            for (int i = 0; i < existingRows.length(); i++) {
                JSONObject row = prepareTableRowForSave(existingRows.getJSONObject(i));
                
                for(String signatureField : signatureFields) {
                    cleanSubformSignatureAttachment(row, signatureField);
                }

                row.put("Sequence", seq);
                seq++;
                updatedSubFormArr.put(row);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return updatedSubFormArr;
    }

    private RestorePendingSyncFilesCallback getrestorePendingSyncFilesCallback() {
        // Falls back to the activity when it implements the callback, and caches it once found.
        // Stays null if neither source provides one.
        if(restorePendingSyncFilesCallback == null && activity instanceof RestorePendingSyncFilesCallback){
            restorePendingSyncFilesCallback = (RestorePendingSyncFilesCallback) activity;
        }
        return restorePendingSyncFilesCallback;
    }

    private static boolean hasAssociationDetails(@Nullable JSONObject field) {
        if (field == null) return false;
        JSONObject assoc = field.optJSONObject("association_details");
        // An empty association_details object counts as having no association.
        return assoc != null && assoc.length() > 0;
    }

    private void hideAction(JSONObject actionObj) {
        try {
            View viewVisibility = ((LinearLayout) fieldsLayout.findViewWithTag("fields")).
                    findViewWithTag(actionObj.getString("field_Api"));

            if(viewVisibility instanceof LinearLayout) {
                // Only the visibility change is posted to the UI thread. makeFieldVisible runs at
                // once on the calling thread, even when no LinearLayout row is found.
                activity.runOnUiThread(() -> {
                    ((LinearLayout) viewVisibility).setVisibility(GONE);
                });
            }
            makeFieldVisible(actionObj.getString("field_Api"), false);
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void hideLayoutRuleShowFieldsForInitialRender(DordaToState state) {
        // Every field a rule can show starts hidden, replacing any previous hidden set. Locked
        // keys and hidden sections are reset too, so the first rule evaluation starts from empty
        // state.
        state.getRuleHiddenFieldApiNames().clear();
        state.getRuleHiddenFieldApiNames().addAll(state.getShowFieldApiNames());
        state.getRuleLockedFieldKeys().clear();
        state.getRuleHiddenSectionNames().clear();

        for (String apiName : state.getShowFieldApiNames()) {
            // Layout pattern keys use the "module___apiName" form.
            FormUtil.makeFieldVisible(viewModel.getLayoutPattern(), state.getModuleName() + "___" + apiName, false);
        }
    }

    private void hideLookUpDetail(JSONObject actionObj) {
        try {

            String module = FormUtil.getLookUpModule(actionObj);
            // Hide the detail icon (ivDetailInfo) for Contacts, Accounts and Assets lookups
            if(module.equals("Contacts") || module.equals("Accounts") || module.equals("Assets")) {
                View view = ((LinearLayout) fieldsLayout.findViewWithTag("fields")).
                        findViewWithTag(actionObj.getString("fsm_field_api_name"));

                if(view instanceof LinearLayout) {
                     // Expects the row's second child to be a RelativeLayout holding detail_info.
                     // Any other shape throws, is caught, and leaves the icon visible. The view is
                     // found on the calling thread; only the visibility change is posted. Module
                     // names match case-sensitively.
                     ImageView ivDetailInfo = (ImageView) ((RelativeLayout) ((LinearLayout) view).getChildAt(1)).
                            findViewById(R.id.detail_info);
                    activity.runOnUiThread(() -> {
                        ivDetailInfo.setVisibility(GONE);
                    });
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void initListeners() {
        // save_form must be assigned before this runs.
        save_form.setOnClickListener(v -> onSaveClicked(v));
    }

    private boolean isLayoutRuleHiddenField(String moduleName, String fieldApiName) {
        // Read-only forms never hide fields by rule. Rules apply only to fields of the rules' own
        // module.
        if(isReadOnly){
            return false;
        }
        DordaToState state = viewModel.getDordaToState();

        if(!state.hasRules() || !moduleName.equals(state.getModuleName())){
            return false;
        }

        return state.getRuleHiddenFieldApiNames().contains(fieldApiName);
    }

    /** Mirror-like fields are lookup-derived and should remain read-only. */
    private static boolean isLookupDerivedLockedField(@Nullable JSONObject field) {
        if (field == null) return false;
        return "mirror_component".equalsIgnoreCase(field.optString("fsm_data_type"));
    }

    /** True for multi-select types (multiselectpicklist, checklist, multipicklist). */
    private static boolean isMultiSelectListType(String type) {
        // type must not be null, because there is no null check here. Checklist counts as
        // multi-select here but not in isMultiPickListType.
        return type.equalsIgnoreCase("multiselectpicklist")
                || type.equalsIgnoreCase("checklist")
                || type.equalsIgnoreCase("multipicklist");
    }

    private boolean isOfflineMode() {
        // False when the activity does not implement OfflineCallback.
        return activity instanceof OfflineCallback && ((OfflineCallback) activity).isOffline();
    }

    private static boolean isLookupLikeType(@Nullable String fsmDataType) {
        if (fsmDataType == null || fsmDataType.isEmpty()) return false;
        // Matching is case-insensitive, and null or empty is never lookup-like.
        return fsmDataType.equalsIgnoreCase("lookup")
                || fsmDataType.equalsIgnoreCase("address")
                || fsmDataType.equalsIgnoreCase("userlookup")
                || fsmDataType.equalsIgnoreCase("ownerlookup")
                || fsmDataType.equalsIgnoreCase("pricebooklookup")
                || fsmDataType.equalsIgnoreCase("entity_relation")
                || fsmDataType.equalsIgnoreCase("finance_lookup");
    }

    private static boolean isMultiPickListType(@Nullable String fsmDataType) {
        return fsmDataType != null
                && (fsmDataType.equalsIgnoreCase("multipicklist") || fsmDataType.equalsIgnoreCase("multiselectpicklist"));
    }

    /**
     * Static entry points that forward to the given instance's methods.
     */
    public static void applyDueDate(FieldsForm instance) {
        instance.setDueDate();
    }

    public static void applyEnabledColor(FieldsForm instance, TextView view) {
        instance.setEnabledColor(view);
    }

    public static void applyDisabledColor(FieldsForm instance, TextView view) {
        instance.setDisabledColor(view);
    }

    public static void setParentFieldValueStatic(FieldsForm instance, String fieldId, Object value, JSONObject json) {
        instance.setParentFieldValue(fieldId, value, json);
    }

    public static void setParentFieldValueWithFlag(FieldsForm instance, String fieldId, Object value, JSONObject json, boolean flag) {
        instance.setParentFieldValue(fieldId, value, json, flag);
    }

    private void _lambda$addCheckBoxViews$90(String oldValue, String apiName, LinearLayout layout, View parentLayout, View view) {
        // Order matters: the model drops the value, then the row view is removed, then layout
        // rules are re-evaluated for this field.
        viewModel.removeCheckedItem(oldValue, apiName);
        layout.removeView(parentLayout);
        maybeScheduleDordaToAfterFieldCommit(apiName);
    }

    private void _lambda$addCheckBoxViews$91(String oldValue, String apiName, LinearLayout layout, View parentLayout, View view) {
        // The check button behaves exactly like the remove button.
        viewModel.removeCheckedItem(oldValue, apiName);
        layout.removeView(parentLayout);
        maybeScheduleDordaToAfterFieldCommit(apiName);
    }

    private void _lambda$addCheckBoxViews$93(JSONObject actionObj, LinearLayout layout) {
        onSelectReadActions(actionObj, "", layout);
    }

    private void _lambda$addCheckBoxViews$94(JSONObject field, JSONArray arr, String api, LinearLayout layout, boolean triggerActions) {
        try {
            // Resolving the renderable data type for the value.
            String fsmDataType = resolveRenderableDataType(field);
            boolean isMirrorDerived = isLookupDerivedLockedField(field);

            for (int i = 0; i < arr.length(); i++) {
                // Inflating the checkbox value layout.
                View formParentLayout = activity.getLayoutInflater().inflate(R.layout.checkbox_value_item, null);
                final View parentLayout = formParentLayout;

                // Button for deleting the chip
                ImageButton btnRemoveChip = formParentLayout.findViewById(R.id.remove);

                // Button for checking the chip
                ImageButton btnCheckChip = formParentLayout.findViewById(R.id.check);


                if (fsmDataType.equalsIgnoreCase("checklist")) {
                    // For checklist fields, configuring UI and removing the remove button of parentLayout.
                    // Showing checking button
                    btnCheckChip.setVisibility(VISIBLE);
                    btnRemoveChip.setVisibility(GONE);
                } else {
                    // If the field is not a checklist, configuring UI and setting the remove button.
                    // it is edit mode
                    btnCheckChip.setVisibility(GONE);
                    btnRemoveChip.setVisibility(isMirrorDerived ? GONE : VISIBLE);

                }

                // Retrieving the TextView for displaying the value.
                TextView values = formParentLayout.findViewById(R.id.value);
                // Each array element must be a String. Any other value throws, which skips the
                // remaining elements while rows already posted stay. Capturing oldValue per
                // iteration lets each row's button remove only its own value.
                String oldValue = (String) arr.get(i);

                // If the old value is not empty, set it as the text of the TextView.
                if (!oldValue.isEmpty()) {
                    values.setText(oldValue);
                }

                // Mirror-derived values are locked: they get no remove or check handlers, and the
                // check button is also disabled.
                if (!isMirrorDerived) {
                    // Removing the value when the remove button is clicked.
                    btnRemoveChip.setOnClickListener(view -> _lambda$addCheckBoxViews$90(oldValue, api, layout, parentLayout, view));

                    // Removing the value when the check button is clicked.
                    btnCheckChip.setOnClickListener(view -> _lambda$addCheckBoxViews$91(oldValue, api, layout, parentLayout, view));
                } else {
                    btnRemoveChip.setOnClickListener(null);
                    btnCheckChip.setOnClickListener(null);
                    btnCheckChip.setEnabled(false);
                }

                // Adding the parentLayout to the layout on the UI thread.
                activity.runOnUiThread(() -> {
                    layout.addView(parentLayout);
                });

            }

            // If triggering actions is requested, handle the selection of read actions.
            if (triggerActions) {
                // An emptied list is stored as "" rather than as an empty array.
                if(arr.length() <= 0) {
                    setParentFieldValue(api, "", field);
                } else {
                    setParentFieldValue(api, arr, field);
                }
                LinearLayout parentLayout = fieldsLayout.findViewWithTag("fields");
                // Read actions run again on the UI thread against the whole "fields" container,
                // after the value is written.
                activity.runOnUiThread(() -> _lambda$addCheckBoxViews$93(field, parentLayout));
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void _lambda$addImageUploadFile$97(String fileId, String uniqueName, String attachmentNameToShow) {
        try {
            View linearLayout = fieldsLayout.findViewWithTag("fields");
            // Rows are tagged "module___fileId", and the upload area is expected in the row's
            // second child.
            View childView = ((LinearLayout) linearLayout).findViewWithTag(getModule() + "___" + fileId);

            // Check if the childView is a LinearLayout instance
            if(childView instanceof LinearLayout){
                // The second child holds the ImageUploadField layout
                View imageUploadField = ((RelativeLayout) ((LinearLayout) childView).getChildAt(1)).findViewById(R.id.image_upload_field);

                // Check if the imageUploadField is a RelativeLayout instance
                if(imageUploadField instanceof RelativeLayout){
                    // Retrieve the FlexboxLayout for images list
                    FlexboxLayout imagesListHolder = (FlexboxLayout) imageUploadField.findViewById(R.id.images_list_flex);
                    View imageView = activity.getLayoutInflater().inflate(R.layout.image_preview, null,false);
                    // The uniqueName tag identifies this preview among the images in the holder.
                    imageView.setTag(uniqueName);
                    // Initialize the TextView, ImageView, and ProgressBar
                    TextView attachNameTxtv = imageView.findViewById(R.id.attach_name);
                    ProgressBar progressBar = imageView.findViewById(R.id.progress);
                    ImageView removeImage = imageView.findViewById(R.id.remove_image);

                    // Show the progress bar and hide the remove image view
                    progressBar.setVisibility(VISIBLE);
                    removeImage.setVisibility(GONE);

                    attachNameTxtv.setText(attachmentNameToShow);
                    // Add the image view to the container
                    imagesListHolder.addView(imageView);
                }
            }

        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void _lambda$addImageUploadFiles$79(String fileName, String fileId, FlexboxLayout container, View formParentLayout, View view) {
        try {
            JSONObject recordData = viewModel.getRecordData();

            if(recordData != null) {
                JSONArray updateArr = recordData.optJSONArray(fileName);
                if(updateArr != null) {
                    // Mark the matching file entry as deleted
                    for(int i=0; i< updateArr.length(); i++){
                        JSONObject updateObj = updateArr.getJSONObject(i);
                        // The file id is read from "file_Id", then "File_Id", and compared
                        // case-insensitively. Only the first match is marked.
                        String oldFileId = Formatter.getJsonString(updateObj, "file_Id", Formatter.getJsonString(updateObj, "File_Id", ""));
                        if(oldFileId.equalsIgnoreCase(fileId)){
                            // The entry is flagged with _delete instead of being removed, so the
                            // deletion stays in the record data. The put stores the same array
                            // again under the same key.
                            updateObj.put("_delete", true);
                            recordData.put(fileName, updateArr);
                            break;
                        }
                    }
                }
            }
            // Remove the fetched image view from the container
            container.removeView(formParentLayout);
        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void _lambda$addImageUploadFiles$80(File file, ImageView imageView, ImageView imagePlaceHolder) {
        Glide
                .with(activity)
                .load(file)
                .into(imageView);
        imageView.setVisibility(VISIBLE);
        imagePlaceHolder.setVisibility(GONE);
    }

    private void _lambda$addImageUploadFiles$81(Bitmap bitmap, ImageView imageView) {
        Glide
                .with(activity)
                .load(bitmap)
                .into(imageView);
    }

    private void _lambda$addImageUploadFiles$82(File file, ImageView imageView) {
        Glide
                .with(activity)
                .load(file)
                .into(imageView);
    }

    private void _lambda$addImageUploadFiles$84(ProgressBar progressBar, File file, ImageView imageView, ImageView imagePlaceHolder) {
        // Hide the progress bar view
        progressBar.setVisibility(GONE);

        // Show the image if the file exists, otherwise show the placeholder
        if (file != null && file.exists()) {

            Glide
                    .with(activity)
                    .load(file)
                    .into(imageView);

            imageView.setVisibility(VISIBLE);
            imagePlaceHolder.setVisibility(GONE);
        } else {

            imageView.setVisibility(GONE);
            imagePlaceHolder.setVisibility(VISIBLE);
        }
    }

    private Unit onThumbnailLoaded(ProgressBar progress, ImageView preview_img, ImageView noImage, File file) {
        // The thumbnail callback may arrive off the main thread, so the preview is shown through
        // runOnUiThread. The callback type requires a Unit result.
        activity.runOnUiThread(() -> _lambda$addImageUploadFiles$84(progress, file, preview_img, noImage));
        return Unit.INSTANCE;
    }

    private void onImagePreviewClick(JSONObject jsonObject, View v) {
        try {
            if (this.activity instanceof ImageFieldNewCallback) {
                ((ImageFieldNewCallback) this.activity).openPreview(jsonObject);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void addImagePreviewView(FlexboxLayout flexboxLayout, View imagePreviewView, JSONObject jsonObject) {
        flexboxLayout.addView(imagePreviewView);
        imagePreviewView.setOnClickListener(v -> onImagePreviewClick(jsonObject, v));
    }

    private void loadImageUploadPreviews(JSONArray list, String fsmFieldApiName, FlexboxLayout flexboxLayout) {
        // Each entry has its own try, so one malformed entry does not stop the others. Preview
        // source order: offline file, cached preview, record image, offline placeholder, remote
        // thumbnail, otherwise placeholder.
        for (int i = 0; i < list.length(); i++) {
            try {
                JSONObject jsonObject = list.getJSONObject(i);
                // Entries marked for deletion get no preview.
                if (jsonObject.optBoolean("_delete")) {
                    continue;
                }
                // Both key casings occur in the data. Missing keys yield empty strings, not null.
                String fileId = jsonObject.optString("File_Id");
                if (fileId.isEmpty()) {
                    fileId = jsonObject.optString("file_Id");
                }
                String finalFileId = fileId;
                String id = jsonObject.optString("id");

                View imagePreviewView = this.activity.getLayoutInflater()
                        .inflate(R.layout.image_preview, null, false);
                // The record id is the view's tag so it can be found later by that id.
                imagePreviewView.setTag(id);
                TextView attachName = imagePreviewView.findViewById(R.id.attach_name);
                String fileName = jsonObject.optString("File_Name");
                if (fileName.isEmpty()) {
                    fileName = jsonObject.optString("file_Name");
                }
                attachName.setText(fileName);
                ProgressBar progress = imagePreviewView.findViewById(R.id.progress);
                ImageView preview_img = imagePreviewView.findViewById(R.id.preview_img);
                ImageView removeImageBtn = imagePreviewView.findViewById(R.id.remove_image);
                ImageView noImage = imagePreviewView.findViewById(R.id.no_preview_img);

                removeImageBtn.setOnClickListener(v -> _lambda$addImageUploadFiles$79(fsmFieldApiName, finalFileId,
                        flexboxLayout, imagePreviewView, v));

                // For example, id "42" resolves to <filesDir>/Attachments/Previews/42_Preview.jpg.
                File imageRemoved = new File(this.activity.getFilesDir().toString() + "/Attachments/Previews", id + "_Preview.jpg");
                File img = new File(this.activity.getFilesDir().toString() + "/recordImages", fileName);
                File offlineFile = OfflineFieldFileUtil.resolveImageFile(this.activity, id, finalFileId, fileName);
                if (offlineFile != null) {
                    progress.setVisibility(View.GONE);
                    this.activity.runOnUiThread(() -> _lambda$addImageUploadFiles$80(offlineFile, preview_img, noImage));
                } else if (imageRemoved.exists()) {
                    progress.setVisibility(View.GONE);
                    Bitmap myBitmap = BitmapFactory.decodeFile(imageRemoved.getAbsolutePath());
                    // An undecodable file shows the no-image placeholder instead of a blank
                    // preview.
                    if (myBitmap != null) {
                        this.activity.runOnUiThread(() -> _lambda$addImageUploadFiles$81(myBitmap, preview_img));
                        preview_img.setVisibility(View.VISIBLE);
                        noImage.setVisibility(View.GONE);
                    } else {
                        noImage.setVisibility(View.VISIBLE);
                        preview_img.setVisibility(View.GONE);
                    }
                } else if (img.exists()) {
                    this.activity.runOnUiThread(() -> _lambda$addImageUploadFiles$82(img, preview_img));
                    preview_img.setVisibility(View.VISIBLE);
                    noImage.setVisibility(View.GONE);
                } else if (isOfflineMode()) {
                    progress.setVisibility(View.GONE);
                    this.activity.runOnUiThread(() -> {
                        preview_img.setVisibility(View.GONE);
                        noImage.setVisibility(View.VISIBLE);
                    });
                } else if (this.activity instanceof ImageFieldNewCallback) {
                    // The spinner stays visible until onThumbnailLoaded replaces it.
                    progress.setVisibility(View.VISIBLE);
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("Api_Name", fsmFieldApiName);
                    jsonObject1.put("Data_Type", "imageupload");
                    jsonObject1.put("File_Id", finalFileId);
                    jsonObject1.put("id", id);
                    if (this.activity instanceof ImageFieldNewCallback) {
                        ((ImageFieldNewCallback) this.activity).getThumbnail(jsonObject1,
                                file -> onThumbnailLoaded(progress, preview_img, noImage, file));
                    }
                } else {
                    progress.setVisibility(View.GONE);
                    this.activity.runOnUiThread(() -> {
                        preview_img.setVisibility(View.GONE);
                        noImage.setVisibility(View.VISIBLE);
                    });
                }

                // The view is added even while a remote thumbnail is still loading, so the list
                // order follows the JSON array order.
                this.activity.runOnUiThread(() -> addImagePreviewView(flexboxLayout, imagePreviewView, jsonObject));
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }
    }

    /**
     * The value at focus gain is recorded in layoutRuleEvaluatedValues. Focus loss is handed to
     * onLayoutRuleFieldBlur. Any earlier listener still runs afterwards, so existing focus
     * behaviour is kept.
     */
    private void onLayoutRuleFieldFocusChange(String fieldName, android.view.View.OnFocusChangeListener previous, View v, boolean hasFocus) {
        if (hasFocus) {
            layoutRuleEvaluatedValues.put(fieldName, layoutRuleValueSnapshot(fieldName));
        } else {
            onLayoutRuleFieldBlur(fieldName);
        }
        if (previous != null) {
            previous.onFocusChange(v, hasFocus);
        }

    }

    private void evaluateDordaToOnOpen(boolean explicitUserTriggersForGlobalMessages) {
        viewModel.evaluateDordaToOnOpen(explicitUserTriggersForGlobalMessages);

    }

    private void runBuildLayout(LayoutCallback layoutCallback) {
        buildLayout(layoutCallback);
    }

    private void onTimeOffDateClick(EditText editText, String fsmFieldApiName, JSONObject jsonObject, View v) {
        openDatePicker(editText, fsmFieldApiName, jsonObject);
    }

    private void onTimeOffDateSelectorClick(EditText editText, String fsmFieldApiName, JSONObject jsonObject, View view) {
        openDatePicker(editText, fsmFieldApiName, jsonObject);
    }

    private void onTimeOffDateTimeClick(EditText editText, String fsmFieldApiName, JSONObject jsonObject, View view) {
        openDateTimePicker(editText, fsmFieldApiName, jsonObject);
    }

    private void onTimeOffDateTimeSelectorClick(EditText editText, String fsmFieldApiName, JSONObject jsonObject, View view) {
        openDateTimePicker(editText, fsmFieldApiName, jsonObject);
    }

    private void applyClearedLayoutRuleValue(String fieldApiName, Object undoInternal, JSONObject rec, String tag, String restoreUi) {
        // Counter rather than flag so nested programmatic writes stay suppressed until the
        // outermost one finishes; the finally block brings it back to its prior depth even when a
        // step throws.
        dordaToSuppressDepth.incrementAndGet();
        try {
            // Order matters: record data is written and republished before the view is updated,
            // and the value is marked as rule-written last, while suppression is still active.
            putFieldValueInRecordData(fieldApiName, undoInternal, rec);
            viewModel.setRecordData(viewModel.getRecordData());
            applySetValueToFieldView(tag, rec, restoreUi);
            markLayoutRuleWrittenValue(fieldApiName);
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        } finally {
            dordaToSuppressDepth.decrementAndGet();
        }
    }

    private void onRelativeFieldCleared(String finalFsmApiName, String finalFsmDataType, String finalApiName, boolean allowUserSelect) {
        try {

            // The value is cleared only when user selection is off and no child lookup action
            // handled it.
            if (!allowUserSelect && !applyChildLookupSelectAction(finalFsmApiName, null)) {
                // The empty value takes the shape of the data type: "{..." becomes {}, "[..."
                // becomes [], and anything else becomes "".
                if (finalFsmDataType.startsWith("{")) {
                    viewModel.getRecordData().put(finalApiName, new JSONObject());
                } else {
                    if (finalFsmDataType.startsWith("[")) {
                        viewModel.getRecordData().put(finalApiName, new JSONArray());
                    } else {
                        viewModel.getRecordData().put(finalApiName, "");
                    }
                }

                setValueForText(finalFsmApiName, "");
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void showCurrencySymbol(TextView finalTextView) {
        finalTextView.setText(getCurrencySymbol());
    }

    private void publishRecordData(JSONObject finalRecordData) {
        viewModel.setRecordData(finalRecordData);
    }

    private void convertCurrencyFields(boolean forex) {
        try {
            JSONObject recordData = viewModel.getRecordData();
            // A missing or empty Exchange_Rate counts as 1, and so does 0. A non-numeric value
            // throws here, which skips the whole conversion and the publish at the end.
            double curExChaRate = Double.parseDouble(recordData.optString("Exchange_Rate", "1").isEmpty() ? "1" : recordData.optString("Exchange_Rate", "1"));
            if (curExChaRate == 0) {
                curExChaRate = 1;
            }
            String exchangeRateValue;
            if (getExchangeRateCallBack() != null) {
                exchangeRateValue = exchangeRateCallBack.getExchangeRate();
            } else {
                exchangeRateValue = oldExchangeValue;
            }
            // Divisor for the conversion, so 0 or empty is forced to 1 rather than dividing by
            // zero. Example: stored 100, old rate 2, current rate 3 gives 100 / 2 * 3 = 150.
            double old = Double.parseDouble(exchangeRateValue.isEmpty() ? "1" : exchangeRateValue);
            if (old == 0) {
                old = 1;
            }
            JSONArray sections;

            if (viewModel.getFormPattern() != null) {
                sections = viewModel.getFormPattern().getJSONObject("layout").getJSONArray("sections");

                for (int i = 0; i < sections.length(); i++) {
                    JSONArray fields = ((JSONObject) sections.get(i)).getJSONArray("fields");
                    for (int j = 0; j < fields.length(); j++) {
                        JSONObject jsonObject = fields.getJSONObject(j);
                        String fsmDataType = jsonObject.getString("fsm_data_type");
                        if (fsmDataType.equals("currency") || fsmDataType.equals("exchangecurrency")) {
                            String apiName = jsonObject.getString("api_name");
                            // Expects fieldsLayout to contain a child tagged "fields". Each
                            // field's row is found inside it by its fsm_field_api_name tag.
                            LinearLayout linearLayout = fieldsLayout.findViewWithTag("fields");
                            String labelFieldApiName = jsonObject.getString("fsm_field_api_name");
                            View v = linearLayout.findViewWithTag(labelFieldApiName);
                            //Change recordData
                            if (forex) {
                                double currencyRecFieldVal = recordData.optDouble(apiName, 0);
                                if (!Double.isNaN(currencyRecFieldVal) && !Double.isNaN(old)) {
                                    String value = FormUtil.printCurrency(String.valueOf(((currencyRecFieldVal / old) * curExChaRate)), getCurrencySymbol(), false, getContext(), false);
                                    recordData.put(apiName, value);
                                    if (v instanceof LinearLayout) {
                                        // Assumes the field view is a LinearLayout whose second
                                        // child is a RelativeLayout holding the EditText at index
                                        // 0. A different structure throws into the outer catch,
                                        // which stops converting the remaining fields and skips
                                        // publishing.
                                        EditText editText = (EditText) ((RelativeLayout) ((LinearLayout) v).getChildAt(1)).getChildAt(0);
                                        activity.runOnUiThread(() -> editText.setText(String.valueOf(value)));
                                    }
                                }
                            }
                            //Change Label Currency Symbol
                            try {
                                if (v instanceof LinearLayout) {
                                    TextView textView = (TextView) ((RelativeLayout) ((LinearLayout) v).getChildAt(1)).findViewWithTag("$currency_symbol");
                                    activity.runOnUiThread(() -> showCurrencySymbol(textView));

                                }
                            } catch (Exception e) {
                                ErrorResponse.printErrorResponse(e);
                            }
                        }
                    }
                }
            }
            JSONObject finalRecordData = recordData;
            // Posted after the loop so the view model receives the record data only once, after
            // every currency field has been rewritten in place.
            new Handler(Looper.getMainLooper()).post(() -> publishRecordData(finalRecordData));
        }catch(Exception e){
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void onSingleSelectItemClick(FlexboxLayout tv, ArrayList list_of_items, int[] count, String limit, TextView itemCount, ArrayAdapter<String> adapter, ListView lv, ArrayList listOfAllItems, boolean isMultiSelect, TextView noSelectedItem, AdapterView parent, View view, int position, long id) {
        serialItemClick(String.valueOf(parent.getItemAtPosition(position)),tv,list_of_items,count,limit,itemCount,adapter,lv,listOfAllItems,isMultiSelect,noSelectedItem);
    }

    private void onMultiSelectItemClick(FlexboxLayout tv, ArrayList list_of_items, int[] count, String limit, TextView itemCount, ArrayAdapter<String> adapter, ListView lv, ArrayList listOfAllItems, boolean isMultiSelect, TextView noSelectedItem, AdapterView parent, View view, int position, long id) {
        serialItemClick(String.valueOf(parent.getItemAtPosition(position)),tv,list_of_items,count,limit,itemCount,adapter,lv,listOfAllItems,isMultiSelect,noSelectedItem);
    }

    /**
     * count is a one-element array so the lambdas sharing it can change the running total.
     */
    private void onChipRemoveClick(FlexboxLayout tv, String item, boolean isMultiSelect, ArrayAdapter<String> adapter, ListView lv, ArrayList list_of_items, int[] count, String limit, TextView itemCount, ArrayList listOfAllItems, TextView noSelectedItem, View v1) {
        try {
            FlexboxLayout flexboxLayout = tv;
            flexboxLayout.removeView(flexboxLayout.findViewWithTag(item));
            // In single-select, a removed chip always goes back to the list. In multi-select it
            // goes back only if it was one of the original items.
            if (!isMultiSelect) {
                adapter.add(item);
                lv.setAdapter(adapter);
                // notify requires holding lv's monitor, otherwise it throws
                // IllegalMonitorStateException. It wakes any thread waiting on lv.
                synchronized (lv) {
                    lv.notify();
                }
                // The listener is set again after setAdapter so clicks keep using the same shared
                // state.
                lv.setOnItemClickListener((parent, view, position, id) -> onSingleSelectItemClick(tv, list_of_items,
                        count, limit, itemCount, adapter, lv, listOfAllItems, isMultiSelect, noSelectedItem, parent,
                        view, position, id));
                lv.setVisibility(View.VISIBLE);
                noSelectedItem.setVisibility(GONE);
            } else if (listOfAllItems.contains(item)) {
                adapter.add(item);
                lv.setAdapter(adapter);
                synchronized (lv) {
                    lv.notify();
                }
                lv.setOnItemClickListener((parent, view, position, id) -> onMultiSelectItemClick(tv, list_of_items,
                        count, limit, itemCount, adapter, lv, listOfAllItems, isMultiSelect, noSelectedItem, parent,
                        view, position, id));
                lv.setVisibility(View.VISIBLE);
                noSelectedItem.setVisibility(GONE);
            }
            list_of_items.remove(item);
            // Once nothing is selected, any chips left over are cleared as well.
            if(list_of_items.isEmpty()) {
                tv.removeAllViews();
            }
            count[0]--;

            // limit may arrive as a decimal string, so "5.0" becomes 5. A non-numeric limit throws
            // and skips the colour and count updates.
            int limitVal = (int) Double.parseDouble(limit);
            // A count above the limit is shown in red, and one at or below it in the normal
            // colour.
            if(count[0] > limitVal){
                itemCount.setTextColor(getResources().getColor(R.color.red));
            }else {
                itemCount.setTextColor(getResources().getColor(R.color.search_result_head));
            }

            itemCount.setText(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_label_count)
                    .concat(" ").concat(String.valueOf(count[0])));
            if(tv.getChildCount() > 0){
                tv.setVisibility(VISIBLE);
            }else {
                tv.setVisibility(GONE);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }

    }

    private void startBuildLayout(LayoutCallback layoutCallback, boolean forceRefresh) {
        buildLayoutOnCallerThread(layoutCallback,forceRefresh);


    }

    /**
     * Card visibility follows the switch, and the record stores the raw boolean.
     */
    private void onSimpleLayoutToggle(MaterialCardView extendableLayout, String finalApiName, CompoundButton compoundButton, boolean b) {
        try {
            if(b){
                extendableLayout.setVisibility(VISIBLE);
            }else{
                extendableLayout.setVisibility(GONE);

            }
            getRecordData().put(finalApiName,b);
        } catch (Exception e) {

        }
    }

    private void onMinutesPickListClick(JSONObject object, TextView textView, LinkedHashMap data, View view) {
        if(getPickListCallback()!=null) {
            try {

                // The field definition is copied so the label override does not change the shared
                // definition.
                JSONObject object1 = new JSONObject(object.toString());
                object1.put("fsm_field_label", "Minutes");
                getPickListCallback().pickListClicked(object1, textView, data);
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }
    }

    private void onWriteFieldDateClick(EditText editText, String fsmFieldApiName, JSONObject jsonObject, View v) {
        openDatePicker(editText, fsmFieldApiName, jsonObject);
    }

    private void onWriteFieldDateSelectorClick(EditText editText, String fsmFieldApiName, JSONObject jsonObject, View view) {
        openDatePicker(editText, fsmFieldApiName, jsonObject);
    }

    private void onWriteFieldDateTimeClick(EditText editText, String fsmFieldApiName, JSONObject jsonObject, View view) {
        openDateTimePicker(editText, fsmFieldApiName, jsonObject);
    }

    private void onWriteFieldDateTimeSelectorClick(EditText editText, String fsmFieldApiName, JSONObject jsonObject, View view) {
        openDateTimePicker(editText, fsmFieldApiName, jsonObject);
    }

    private void onPickListFieldClick(JSONObject object, TextView textView, LinkedHashMap data, View view) {
        if (getPickListCallback() != null)
            getPickListCallback().pickListClicked(object, textView, data);
    }

    private void onPickListValueClick(JSONObject object, TextView textView, LinkedHashMap data, View view) {
        if (getPickListCallback() != null)
            getPickListCallback().pickListClicked(object, textView, data);
    }

    private void onPickListLayoutClick(JSONObject object, TextView textView, LinkedHashMap data, View view) {
        if (getPickListCallback() != null)
            getPickListCallback().pickListClicked(object, textView, data);
    }

    private void onUnitPickListClick(JSONObject object, TextView textView, LinkedHashMap data, View view) {
        if(getPickListCallback()!=null) {
            try {
                // The field definition is copied so the "Unit" label override does not leak into
                // it.
                JSONObject object1 = new JSONObject(object.toString());
                object1.put("fsm_field_label", "Unit");
                getPickListCallback().pickListClicked(object1, textView, data);
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }
    }

    private void onDiscountTypePickListClick(JSONObject object, TextView textView, LinkedHashMap data, View view) {
        if(getPickListCallback()!=null) {
            try {
                // The field definition is copied so the "Discount Type" label override does not
                // leak into it.
                JSONObject object1 = new JSONObject(object.toString());
                object1.put("fsm_field_label", "Discount Type");
                getPickListCallback().pickListClicked(object1, textView, data);
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }
    }

    /**
     * A click does nothing on a read-only field or when no callback is set.
     */
    private void onRadioChoiceClick(boolean editable, JSONObject object, TextView textView, LinkedHashMap data, View view) {
        if (getRadioChoiceClickCallback() != null)
            if (editable) {
                getRadioChoiceClickCallback().fieldClicked(object, textView, data);
            }
    }

    /**
     * A click does nothing on a read-only field or when no callback is set.
     */
    private void onEditablePickListClick(boolean editable, JSONObject object, TextView textView, LinkedHashMap data, View view) {
        if(getPickListCallback()!=null) {
            if (editable) {
                getPickListCallback().pickListClicked(object, textView, data);
            }
        }
    }

    private void onLookupFieldClick(JSONObject object, TextView textView, LinkedHashMap data, View view) {
        if (getPickListCallback() != null)
            getPickListCallback().pickListClicked(object, textView, data);
    }

    private void onLookupValueClick(JSONObject object, TextView textView, LinkedHashMap data, View view) {
        if (getPickListCallback() != null)
            getPickListCallback().pickListClicked(object, textView, data);
    }
    private void openPickList(JSONObject f, TextView itemTextView, LinkedHashMap value, View v) {
        // Every pick-list click is ignored when no pick-list callback is set.
        if (getPickListCallback() != null)
            getPickListCallback().pickListClicked(f, itemTextView, value);
    }

    private void openPickListFromField(JSONObject f, TextView itemTextView, LinkedHashMap value, View v) {
        if (getPickListCallback() != null)
            getPickListCallback().pickListClicked(f, itemTextView, value);
    }

    private void openPickListFromValue(JSONObject f, TextView itemTextView, LinkedHashMap value, View v) {
        if (getPickListCallback() != null)
            getPickListCallback().pickListClicked(f, itemTextView, value);
    }

    private void openPickListFromIcon(JSONObject f, TextView itemTextView, LinkedHashMap value, View v) {
        if (getPickListCallback() != null)
            getPickListCallback().pickListClicked(f, itemTextView, value);
    }

    private void taxNameClick(TextView itemTextView, JSONObject f, LinkedHashMap value, View v) {
        if (getPickListCallback() != null) {
            // The tag is set before the callback, so anything that reads this view's tag during
            // the call sees "tax_name".
            itemTextView.setTag("tax_name");
            getPickListCallback().pickListClicked(f, itemTextView, value);
        }
    }

    private void onCheckBoxesSaved(LinearLayout itemLinearRoot, JSONObject f, String value, JSONArray array) {
        addCheckBoxViews(itemLinearRoot, array, f.optString("api_name"), true, f);
    }

    private void showMultiPickListForCheckBoxes(String fieldName, JSONObject f, ArrayList a, LinearLayout itemLinearRoot, View v) {
        JSONArray array = new JSONArray();
        try {
            JSONObject absGridRecord = viewModel.getRecordData();
            // A stored JSON null prints as "null" and is skipped. A value that is not a JSONArray
            // makes the cast throw, so array stays empty.
            if (absGridRecord != null && absGridRecord.length() > 0 && absGridRecord.has(fieldName) && !absGridRecord.get(fieldName).toString().equalsIgnoreCase("null")) {
                array = (JSONArray) absGridRecord.get(fieldName);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        final String strOptionalWithAction = StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_action_choose_filter_field, f.optString("fsm_field_label"));
        // The dialog sits outside the try, so it still opens with an empty preselection if reading
        // the record failed.
        MultiPickListBottomDialog multiPickListBottomDialog = new MultiPickListBottomDialog(activity, a, strOptionalWithAction, fieldsLayout.getRootView(), f, array);
        // Saving rebuilds the checkbox views from the returned array.
        multiPickListBottomDialog.setOnSave((type, objects) -> onCheckBoxesSaved(itemLinearRoot, f, type, objects));
        multiPickListBottomDialog.show();
    }

    private void showMultiPickListForText(String fieldName, JSONObject f, ArrayList a, TextView itemTextView, View v) {
        JSONArray array = new JSONArray();
        try {
            JSONObject absGridRecord = viewModel.getRecordData();
            if (absGridRecord != null && absGridRecord.length() > 0 && absGridRecord.has(fieldName) && !absGridRecord.get(fieldName).toString().equalsIgnoreCase("null")) {
                array = (JSONArray) absGridRecord.get(fieldName);
            }
            // Here the dialog is inside the try, so a failure while reading the record means no
            // dialog opens.
            final String strOptionalWithAction = StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_action_choose_filter_field, f.optString("fsm_field_label"));
            MultiPickListBottomDialog multiPickListBottomDialog = new MultiPickListBottomDialog(activity, a, strOptionalWithAction, fieldsLayout.getRootView(), f, array);
            multiPickListBottomDialog.setOnSave((type, objects) -> itemTextView.setText(type));
            multiPickListBottomDialog.show();
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void taxRuleClick(TextView itemTextView, JSONObject f, LinkedHashMap value, View v) {
        if (getPickListCallback() != null) {
            itemTextView.setTag("tax_rule");
            getPickListCallback().pickListClicked(f, itemTextView, value);
        }
    }

    private void bindTaxRuleClick(TextView itemTextView, JSONObject f) {
        // The tax rules map is built once when the listener is bound. Later changes to the
        // callback's rules are not seen until the view is bound again.
        LinkedHashMap value = FormUtil.getTaxRulesList(taxDetailsCallback.getTaxRules());
        itemTextView.setOnClickListener((View v) -> taxRuleClick(itemTextView, f, value, v));
    }

    private void openPickListFromRow(JSONObject f, TextView itemTextView, LinkedHashMap value, View v) {
        if (getPickListCallback() != null)
            getPickListCallback().pickListClicked(f, itemTextView, value);
    }

    private void onCheckedChangedHandler(String fieldName, JSONObject f, CompoundButton buttonView, boolean isChecked) {
        try {
            // The value is stored first so that on-select actions and layout rules see the new
            // state. If either step throws, the layout rule evaluation is skipped.
            setParentFieldValue(fieldName, isChecked, f);
            // On-select actions run only when "fsm_on_select" is present, non-empty and not the
            // text "null". They receive "true" or "false".
            if (f.has("fsm_on_select") && !f.getString("fsm_on_select").equalsIgnoreCase("") && !f.getString("fsm_on_select").equalsIgnoreCase("null"))
                onSelectReadActions(f, String.valueOf(isChecked), fieldsLayout.findViewWithTag("fields"));
            scheduleDordaToEvaluation(fieldName);
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void openLookupPopUp(JSONObject f, View v) {
        newLookupPopUp(f);
    }

    private void openLookupPopUpFromIcon(JSONObject f, View v) {
        newLookupPopUp(f);
    }

    /**
     * The lookup detail opens as editable only when the field's text box is enabled.
     */
    private void openLookupDetail(JSONObject f, String fieldName, JSONObject jsonObject, EditText edittext_le, View v) {
        if (getLookUpDetailCallback() != null)
            getLookUpDetailCallback().openDetailNew(f, fieldName, jsonObject, edittext_le.isEnabled(), this);

    }

    private void openMultiLookupPopUp(JSONObject f, View v) {
        newMultiLookupPopUp(f);
    }

    private void openMultiLookupPopUpFromIcon(JSONObject f, View v) {
        newMultiLookupPopUp(f);
    }

    private void taxAuthorityClick(TextView itemTextView, JSONObject f, LinkedHashMap value, View v) {
        if (getPickListCallback() != null) {
            itemTextView.setTag("tax_authority");
            getPickListCallback().pickListClicked(f, itemTextView, value);
        }
    }

    private void bindTaxAuthorityClick(TextView itemTextView, JSONObject f) {
        // The authority map is fixed at bind time, as with the tax rules.
        LinkedHashMap value = FormUtil.getTaxAuthority(taxDetailsCallback.getTaxAuthorities());
        itemTextView.setOnClickListener((View v) -> taxAuthorityClick(itemTextView, f, value, v));
    }

    private void taxExemptionClick(TextView itemTextView, JSONObject f, LinkedHashMap value, View v) {
        if (getPickListCallback() != null) {
            itemTextView.setTag("tax_exemption");
            getPickListCallback().pickListClicked(f, itemTextView, value);
        }
    }

    private void bindTaxExemptionClick(String countryCode, TextView itemTextView, JSONObject f) {
        // The exemption map is fixed at bind time for this countryCode.
        LinkedHashMap value = FormUtil.getTaxExemptionMap(taxDetailsCallback.getTaxExemptions(), countryCode);
        itemTextView.setOnClickListener((View v) -> taxExemptionClick(itemTextView, f, value, v));
    }


    private void onTaxExemptionSelected(TextView itemTextView, String countryCode, JSONObject fe, boolean isChecked, JSONObject fr) {
        // While checked, the tag holds the country code. Unchecking clears both tag and text
        // before the country-specific exemption is restored.
        if (isChecked) {
            itemTextView.setTag(countryCode);
            itemTextView.setText(FieldUtil.getTaxFieldFromRecord(fe, "Tax_Exemption_Code"));
        } else {
            itemTextView.setTag("");
            itemTextView.setText("");
            setCountrySpecificExemption(itemTextView);
        }
    }

    private void taxPreferenceClick(JSONObject f, TextView itemTextView, LinkedHashMap value, View v) {
        if (getPickListCallback() != null) {
            try {
                // The copy keeps the "Tax Preference" label off f, which other handlers still use.
                JSONObject fCopy = new JSONObject(f.toString());
                fCopy.put("fsm_field_label", "Tax Preference");
                getPickListCallback().pickListClicked(fCopy, itemTextView, value);
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }
    }

    private void taxExemptionCodeClick(TextView itemTextView, JSONObject f, String countryCode, StringBuffer labelNameBuffer, View v) {
        if (getPickListCallback() != null) {
            try {
                itemTextView.setTag("tax_exemption");
                // Changes go on a copy made through a JSON string round trip, so the new label
                // never reaches the shared field definition f.
                JSONObject fCopy = new JSONObject(f.toString());
                fCopy.put("fsm_field_label", "Tax Exemption Code");

                // Saudi Arabia and UAE offer a tax treatment list built from the text in
                // labelNameBuffer, labelled "Tax Treatment Code". Every other country gets the
                // exemption list for countryCode.
                if (countryCode.equalsIgnoreCase("saudiarabia") || countryCode.equalsIgnoreCase("uae")) {
                    fCopy.put("fsm_field_label", "Tax Treatment Code");
                    LinkedHashMap value = FormUtil.getTaxTreatmentList(getContext(), labelNameBuffer.toString());
                    getPickListCallback().pickListClicked(fCopy, itemTextView, value);
                } else {
                    LinkedHashMap value = FormUtil.getTaxExemption(taxDetailsCallback.getTaxExemptions(), countryCode);
                    getPickListCallback().pickListClicked(fCopy, itemTextView, value);
                }
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }
    }

    private void taxNameClickWithRules(TextView itemTextView, String countryCode, String moduleName, LinkedHashMap value, JSONObject f, View v) {
        if (getPickListCallback() != null) {
            itemTextView.setTag("tax_name");
            // Canadian tax rules count only when the org callback is present and reports them
            // enabled. For any other country this flag is always false.
            boolean isTaxRuleEnabled = countryCode.equalsIgnoreCase("canada") && orgVariableCallback != null && orgVariableCallback.getIsTaxRuleEnabled();
            // The Products module always gets the plain list. So does any country not named here,
            // unless Canadian tax rules are enabled.
            if (moduleName.equalsIgnoreCase("Products") || !(countryCode.equalsIgnoreCase("saudiarabia") || countryCode.equalsIgnoreCase("uae") || countryCode.equalsIgnoreCase("southafrica") || countryCode.equalsIgnoreCase("germany") || countryCode.equalsIgnoreCase("kenya") || countryCode.equalsIgnoreCase("spain") || isTaxRuleEnabled)) {
                getPickListCallback().pickListClicked(f, itemTextView, value);
            } else {
                // Extra options are inserted before the tax names, so a LinkedHashMap shows them
                // first. A key already in na that also appears in value takes value's entry but
                // keeps its earlier position.
                LinkedHashMap na = new LinkedHashMap();
                if (countryCode.equalsIgnoreCase("spain")) {
                    try {
                        boolean isLineItemModule = Arrays.asList("Service_Line_Items", "Part_Line_Items").contains(moduleName);
                        if (isLineItemModule) {
                            // This removes "None" from the caller's map, which the click listener
                            // may keep, so it stays gone on later clicks.
                            value.remove("None");
                            boolean isTaxExemptionEnabled = FormUtil.getZBooksOrgDetailBoolean(getContext(), "is_tax_exemption_enabled");
                            // "Non Taxable" is offered only for Spanish line items, and only when
                            // the org setting is on.
                            if (isTaxExemptionEnabled)
                                na.put("Non Taxable", "Non-taxable");
                        }
                    } catch (Exception e) {
                        ErrorResponse.printErrorResponse(e);
                    }
                } else if (isTaxRuleEnabled) {
                    // With Canadian tax rules enabled, line items only get the non-taxable option.
                    boolean isLineItemModule = Arrays.asList("Service_Line_Items", "Part_Line_Items").contains(moduleName);
                    if (isLineItemModule) na.put("Non-taxable", "Non-taxable");
                } else {
                    // Exemptions for the country are listed ahead of the tax names.
                    na.putAll(FormUtil.getTaxExemption(taxDetailsCallback.getTaxExemptions(), countryCode));
                }
                na.putAll(value);
                getPickListCallback().pickListClicked(f, itemTextView, na);
            }

        }
    }

    private void onTaxExemptionChanged(JSONObject fr, String cCode, TextView itemTextView, String key, TextView taxText, JSONObject taxRecord, TextView itemTextViewTax, LinkedHashMap value, JSONObject taxRecord1, LinearLayout itemLinearRoot, ArrayList a, boolean isChecked, JSONObject f) {
        // Unchecking does nothing here; only a checked state rewrites the views and reapplies the
        // tax edition.
        if (isChecked) {
            String taxExemptionCode = Formatter.getJsonString(fr, "Tax_Exemption_Code", "");
            // These five countries write the code to taxText. If the record has no code, it falls
            // back to the field definition's "tax_exemption_code". Spain and Canada go to the else
            // branch here.
            if (cCode.equalsIgnoreCase("saudiarabia") || cCode.equalsIgnoreCase("uae") || cCode.equalsIgnoreCase("southafrica") || cCode.equalsIgnoreCase("germany") || cCode.equalsIgnoreCase("kenya")) {
                taxText.setTag(key);
                taxText.setText(taxExemptionCode.isEmpty() ? Formatter.getJsonString(f, "tax_exemption_code", "") : taxExemptionCode);
            } else {
                itemTextView.setTag(key);
                itemTextView.setText(taxExemptionCode);
            }
            setEditionTax(taxRecord, taxText, itemTextView, itemTextViewTax, value, taxRecord1, false, itemLinearRoot, a);
        }
    }

    private void openLookupPopUpFromField(JSONObject f, View v) {
        newLookupPopUp(f);
    }

    private void openLookupPopUpFromValue(JSONObject f, View v) {
        newLookupPopUp(f);
    }

    private void addressMenuClick(String fieldName, ImageView optionsImageView, View v) {
        openAddressMenu(fieldName, optionsImageView);
    }

    private void openScannerClick(JSONObject f, View v) {
        openScanner(f);
    }

    private void addressLookupClick(String fieldName, JSONObject f, View v) {
        final JSONObject addressRecord = viewModel.getRecordData().optJSONObject(fieldName);
        if (addressRecord != null) {
            // Contacts and Accounts pass the stored address as it is. Other modules pass the copy
            // built by FormUtil.copyAddress.
            if (getModule().equalsIgnoreCase("Contacts") || getModule().equalsIgnoreCase("Accounts"))
                setLookupRecord(f, addressRecord, "Addresses");
            else
                setLookupRecord(f, FormUtil.copyAddress(addressRecord, f, fieldName), "Addresses");
        }

    }

    private void ratingChanged(String fieldName, String moduleName, RatingBar ratingBar, float rating, boolean fromUser) {
        try {
            if (viewModel.getRecordData() != null) {
                // The rating is stored as text, e.g. 3.5 becomes "3.5". It is written back to the
                // view model and may schedule layout rules.
                viewModel.getRecordData().put(fieldName, String.valueOf(rating));
                viewModel.setRecordData(viewModel.getRecordData());
                maybeScheduleDordaToAfterFieldCommit(fieldName);
            }
            // For Service_Reports the change callback fires even when there is no record data.
            if (moduleName.equalsIgnoreCase("Service_Reports") && valueChangeCallback != null) {
                valueChangeCallback.valueChanged();
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void addSignatureClick(String fieldName, View v) {
        // Adding a signature passes no bitmap. Editing one passes the current image.
        if (getSignatureCallback() != null)
            getSignatureCallback().addSignature(null, fieldName);
    }

    private void addSignatureWithBitmapClick(ImageView imageView, String fieldName, View v) {
        if (getSignatureCallback() != null)
            getSignatureCallback().addSignature(getSignatureBitmap(imageView), fieldName);
    }

    private void deleteSignatureConfirmed(AlertDialog alertDialog, String fieldName, ImageView imageView, TextView textViewDownload, TextView itemUploadName, ImageButton buttonDeleteR, ImageButton buttonEditR, View v) {
        // The dialog closes before any work is done, so it is gone even if the deletion throws.
        alertDialog.dismiss();
        try {
            if (viewModel.getRecordData() != null) {
                String documentId = "";
                JSONObject f = viewModel.getRecordData().optJSONObject(fieldName);
                if (f != null) {
                    JSONArray documentsArray = f.optJSONArray(fieldName + "_Attachment");
                    if (documentsArray != null) {
                        // Attachments already marked _delete are skipped. Each remaining entry
                        // with a file_Id is marked, stopping at the first one whose id is
                        // non-empty. Entries with an empty id are marked, and the loop goes on.
                        for (int j = 0; j < documentsArray.length(); j++) {
                            JSONObject jsonObject = documentsArray.optJSONObject(j);
                            if (jsonObject != null && !jsonObject.optBoolean("_delete")) {
                                if (jsonObject.has("file_Id")) {
                                    documentId = jsonObject.optString("file_Id");
                                    jsonObject.put("_delete", true);
                                    // If no entry has a non-empty file_Id, documentId stays "" and
                                    // is still passed to removeSignFile.
                                    if (!documentId.isEmpty())
                                        break;
                                }
                            }
                        }
                    }
                    f.put(fieldName + "_Attachment", documentsArray);
                    // Clearing the name makes the field read as having no signature, while the
                    // marked attachments stay in the record.
                    f.put(fieldName + "_Name", "");
                    viewModel.getRecordData().put(fieldName, f);
                }
                if (getSignatureCallback() != null)
                    getSignatureCallback().removeSignFile(documentId);
                // The views reset only when record data exists. Otherwise the dialog closes and
                // nothing changes.
                imageView.setImageBitmap(null);
                imageView.setVisibility(GONE);
                textViewDownload.setVisibility(View.VISIBLE);
                itemUploadName.setVisibility(GONE);
                buttonDeleteR.setVisibility(GONE);
                buttonEditR.setVisibility(GONE);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void showDeleteSignatureDialog(String fieldName, ImageView imageView, TextView textViewDownload, TextView itemUploadName, ImageButton buttonDeleteR, ImageButton buttonEditR, View v) {
        try {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
            final View dialogView = activity.getLayoutInflater().inflate(R.layout.delete_alert_layout, null);
            final TextView desc = dialogView.findViewById(R.id.summary);
            final TextView headers = dialogView.findViewById(R.id.head);
            final AppCompatButton positive = dialogView.findViewById(R.id.proceed);
            final TextView negative = dialogView.findViewById(R.id.cancel);
            desc.setText(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_info_message_confirm_delete_item, StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_text_signature)));
            positive.setText(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_action_delete));
            headers.setText(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_info_head_confirm_delete));
            alertBuilder.setView(dialogView);
            alertBuilder.setCancelable(false);
            AlertDialog alertDialog = alertBuilder.create();
            // A transparent background with a 50 px inset leaves a margin around the custom
            // layout.
            alertDialog.getWindow().setBackgroundDrawable(new InsetDrawable(new ColorDrawable(Color.TRANSPARENT), 50));
            // Only the proceed button deletes; cancel just dismisses.
            positive.setOnClickListener((View v1) -> deleteSignatureConfirmed(alertDialog, fieldName, imageView, textViewDownload, itemUploadName, buttonDeleteR, buttonEditR, v1));
            negative.setOnClickListener((View view1) -> alertDialog.dismiss());
            alertDialog.show();
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }

    }

    private void showProfileImageActions(final String apiName, final String title, final JSONObject field, View input) {
        // LinkedHashMap keeps insertion order, so actions are listed as added. Each key and value
        // is the same localized label.
        final LinkedHashMap<String, String> profileAction = new LinkedHashMap<>();

        profileAction.put(StringUtils.getStringValue(activity, R.string.common_action_attachments_take_photo), StringUtils.getStringValue(activity, R.string.common_action_attachments_take_photo));
        profileAction.put(StringUtils.getStringValue(activity, R.string.common_action_attachments_gallery), StringUtils.getStringValue(activity, R.string.common_action_attachments_gallery));
        if (viewModel.getRecordData() != null && viewModel.getRecordData().length() > 0 && viewModel.getRecordData().has(apiName)) {
            String recordName = Formatter.getJsonString(viewModel.getRecordData(), apiName, "");
            if (!recordName.isEmpty()) {
                // The stored image is looked up as filesDir/recordImages/<recordName>.png. Preview
                // is offered only if that file exists, but Remove is offered whenever the record
                // value is non-empty.
                File imageFile = new File(activity.getFilesDir().toString() + "/recordImages", recordName + ".png");
                if (imageFile.exists()) {
                    profileAction.put(StringUtils.getStringValue(activity, R.string.common_action_preview), StringUtils.getStringValue(activity, R.string.common_action_preview));
                }
                profileAction.put(StringUtils.getStringValue(activity, R.string.common_action_Remove), StringUtils.getStringValue(activity, R.string.common_action_Remove));
            }
        }

        if (imageFieldCallback != null) {
            imageFieldCallback.showActions("profileimage", profileAction, apiName, title, field.optInt("max_size", 0), 1);
        }

    }

    private void onImageUploadClick(RelativeLayout upload, final String apiName, final int limit,
                                    final FlexboxLayout previews, final JSONObject fieldData,
                                    final String title, View v) {
        try {
            upload.requestFocus();
            int count = 0;
            // Removed images stay in the array flagged "_delete", so only unflagged entries count
            // toward the limit. A missing or non-array value counts as 0.
            if (viewModel.getRecordData() != null && viewModel.getRecordData().length() > 0 && viewModel.getRecordData().has(apiName)) {
                final JSONArray array = viewModel.getRecordData().optJSONArray(apiName);
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        final JSONObject object = array.getJSONObject(i);
                        if (!object.optBoolean("_delete")) {
                            count++;
                        }
                    }
                }
            }


            // With limit 0, picking is always refused. With limit 3 and three live images, the
            // message is shown and no actions are offered.
            if (count >= limit) {
                showMsg(StringUtils.getStringValue(activity, R.string.image_upload_field_limit_reached,
                        limit));
                return;
            }
            final LinkedHashMap<String, String> actions = new LinkedHashMap<>();
            actions.put(StringUtils.getStringValue(activity, R.string.common_action_attachments_take_photo), StringUtils.getStringValue(activity, R.string.common_action_attachments_take_photo));
            actions.put(StringUtils.getStringValue(activity, R.string.common_action_attachments_gallery), StringUtils.getStringValue(activity, R.string.common_action_attachments_gallery));
            // Upload actions are offered only when the hosting activity implements
            // ImageFieldNewCallback. Otherwise the click does nothing beyond taking focus.
            if (activity instanceof ImageFieldNewCallback){
                ImageFieldNewCallback callback = (ImageFieldNewCallback) activity;
                callback.showImageFieldActions("imageupload",
                        actions, apiName, title,
                        fieldData.optInt("max_size",0),
                        limit,
                        this,
                        new ImageFieldNewCallback.ImageUploadCallbacks() {
                            @Override
                            public void onStarted() {}

                            @Override
                            public void onError(@NotNull String message, @Nullable String correlationId) {
                                if (correlationId != null){
                                    try {
                                        // Preview views are tagged with their correlation id in
                                        // onItemSaved, so an error removes that upload's
                                        // placeholder. A null id means no placeholder exists, so
                                        // nothing is removed.
                                        View previewView = previews.findViewWithTag(correlationId);
                                        if (previewView != null) {
                                            previews.removeView(previewView);
                                        }
                                    }
                                    catch (Exception ex){
                                        ErrorResponse.printErrorResponse(ex);
                                    }
                                }
                            }
                            private void verify(File file)
                                    throws ImageFieldNewCallback.LimitReached, ImageFieldNewCallback.SizeLimitReached {

                                JSONArray jsonArray = getRecordData().optJSONArray(apiName);
                                if (jsonArray == null) {
                                    jsonArray = new JSONArray();
                                }

                                long totalSize = 0;
                                int count = 0;
                                // Sizes are compared in whole megabytes, each truncated separately
                                // by integer division. A 1.9 MB file counts as 1, and three 0.9 MB
                                // entries count as 0 in total.
                                totalSize += file.length() / (1024 * 1024);
                                final int maxSizeMB = fieldData.optInt("max_size",0);

                                // The uploaded file is not in the array yet, because its entry is
                                // appended only after verify passes. Entries flagged "_delete" are
                                // skipped in both the count and the size total.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    final JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    if (jsonObject != null) {
                                        if (!jsonObject.optBoolean("_delete")) {
                                            count++;
                                            totalSize += jsonObject.optLong("Size",0) / (1024 * 1024);
                                        }
                                    }
                                }

                                if (count > limit) {
                                    throw new ImageFieldNewCallback.LimitReached("Limit Reached");
                                }
                                else if (maxSizeMB > 0 && totalSize > maxSizeMB) {
                                    throw new ImageFieldNewCallback.SizeLimitReached("Size Limit Exceeded");
                                }
                            }

                            @Override
                            public void onItemSaved(@NotNull String correlationId, @NotNull File savedFile) {
                                try {
                                    final View attachmentView = activity.getLayoutInflater()
                                            .inflate(R.layout.image_preview, null, false);
                                    attachmentView.setTag(correlationId);

                                    final TextView name = attachmentView.findViewById(R.id.attach_name);
                                    final ProgressBar progressBar = attachmentView.findViewById(R.id.progress);
                                    final ImageView remove = attachmentView.findViewById(R.id.remove_image);

                                    progressBar.setVisibility(View.VISIBLE);
                                    remove.setVisibility(View.GONE);

                                    name.setText(savedFile.getName());

                                    previews.addView(attachmentView);
                                } catch (Exception ex) {
                                    ErrorResponse.printErrorResponse(ex);
                                }

                            }

                            @Override
                            public void onItemUploaded(@NotNull String correlationId, @androidx.annotation.Nullable String fileId)
                                    throws ImageFieldNewCallback.LimitReached, ImageFieldNewCallback.SizeLimitReached {

                                final File imageFile = new File(activity.
                                        getFilesDir().toString() + "/recordImages", fileId);

                                // Verify runs before the preview is finalised. On failure the
                                // placeholder is removed through onError and the exception is
                                // rethrown to the caller.
                                try{
                                    verify(imageFile);
                                }
                                catch (ImageFieldNewCallback.LimitReached | ImageFieldNewCallback.SizeLimitReached e) {
                                    // This throws if the message is null. Both exceptions thrown
                                    // by verify carry fixed non-null messages.
                                    Objects.requireNonNull(e.getMessage());
                                    onError(e.getMessage(),correlationId);
                                    throw e;
                                }

                                try {
                                    final View view = previews.findViewWithTag(correlationId);
                                    // The placeholder may already be gone, for example after
                                    // onError removed it. In that case nothing is updated or
                                    // recorded.
                                    if (view == null) return;

                                    final ProgressBar progressBar = view.findViewById(R.id.progress);
                                    final ImageView removeButton = view.findViewById(R.id.remove_image);

                                    progressBar.setVisibility(View.GONE);
                                    removeButton.setVisibility(View.VISIBLE);
                                    // Removing flags the matching entry with "_delete" instead of
                                    // taking it out of the array. Every count loop skips flagged
                                    // entries. The match is on "file_Id", falling back to
                                    // "File_Id", ignoring case, and only the first match is
                                    // flagged.
                                    removeButton.setOnClickListener(v -> {
                                        try {
                                            final JSONObject data = viewModel.getRecordData();
                                            if (data != null) {
                                                final JSONArray array = data.optJSONArray(apiName);
                                                if (array != null) {
                                                    for (int i = 0; i < array.length(); i++) {
                                                        final JSONObject item = array.getJSONObject(i);
                                                        final String Id = Formatter.getJsonString(item,"file_Id",
                                                                Formatter.getJsonString(item,"File_Id",""));
                                                        if (Id.equalsIgnoreCase(correlationId)) {
                                                            item.put("_delete", true);
                                                            data.put(apiName, array);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            previews.removeView(view);
                                        } catch (Exception e) {
                                            ErrorResponse.printErrorResponse(e);
                                        }
                                    });

                                    final ImageView preview = view.findViewById(R.id.preview_img);
                                    final ImageView noPreview = view.findViewById(R.id.no_preview_img);

                                    // The record entry is added only when the file exists at
                                    // filesDir/recordImages/<fileId>. Otherwise the view shows the
                                    // no-preview image and the record data is left unchanged.
                                    if (imageFile.exists()) {
                                        final JSONObject data = viewModel.getRecordData();
                                        if (data != null) {
                                            JSONArray array = data.optJSONArray(apiName);
                                            if (array == null) {
                                                array = new JSONArray();
                                            }
                                            final JSONObject item = new JSONObject();
                                            item.put("file_Id", correlationId);
                                            item.put("file_Name", imageFile.getName());
                                            // Size is stored in bytes. verify divides it by 1024 *
                                            // 1024 when totalling.
                                            item.put("Size", imageFile.length());
                                            item.put("id", "TEMP_"+correlationId);
                                            array.put(item);
                                            data.put(apiName, array);
                                            // The click listener is attached only when record data
                                            // exists, so a preview without record data does not
                                            // open on tap.
                                            view.setOnClickListener(v -> callback.openPreview(item));
                                            viewModel.setRecordData(data);
                                        }
                                        Glide.with(activity).load(imageFile).into(preview);
                                        preview.setVisibility(View.VISIBLE);
                                        noPreview.setVisibility(View.GONE);
                                    } else {
                                        preview.setVisibility(View.GONE);
                                        noPreview.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    ErrorResponse.printErrorResponse(e);
                                }
                            }

                            @Override
                            public void onLimitExceeded(int limit) {

                            }

                            @Override
                            public void onSizeLimitExceeded(int sizeMB) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }

    }





    private void onArrayFieldCommit(String apiName, String stringValue, JSONArray jsonArray) {
        try {
            // An empty string value skips both storing the array and scheduling layout rules, even
            // if the array has items.
            if (!stringValue.isEmpty()) {
                final JSONObject recordData = getRecordData();
                recordData.put(apiName, jsonArray);
                maybeScheduleDordaToAfterFieldCommit(apiName);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void onWarehouseDetailsClick(JSONObject childObj, EditText fieldValue, View v) {
        openWarehouseDetails(childObj, fieldValue);
    }

    private void onAllowPartialPaymentsChanged(CompoundButton group, boolean isChecked) {
        try {
            if (viewModel.getRecordData() != null) {
                viewModel.getRecordData().put("allow_partial_payments", isChecked);
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }

    }
    private Unit onPaymentOptionsChanged(CheckBox allowLayout, List<CheckboxItem> selected) {
        try {
            if (viewModel.getRecordData() != null) {
                final JSONArray array = new JSONArray();
                for (CheckboxItem checkboxItem : selected) {
                    array.put(checkboxItem.getName());
                }
                viewModel.getRecordData().put("payment_options", array);
                // With no payment options selected, partial payments are forced off in both the
                // record data and the checkbox, and the checkbox is hidden.
                if (array.length() > 0) {
                    allowLayout.setVisibility(View.VISIBLE);
                } else {
                    viewModel.getRecordData().put("allow_partial_payments", false);
                    allowLayout.setChecked(false);
                    allowLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return null;
    }

    private void onFieldActionChanged(EditText field, TextView Label, RelativeLayout searchWrapper, ImageView clear, TextView scanBarcode,
                                    TextView Editbtn, EditText keyboard, TextView Cancelflagbtn, LinearLayout Apicardview,
                                      String Actiontype) {
        // Only "freeze" and "hide" are handled; any other action type is ignored. "freeze" keeps
        // the field visible but disables every control and removes its click listeners.
        switch (Actiontype) {
            case "freeze":
                field.setEnabled(false);
                setDisabledColor(field);
                Label.setEnabled(false);
                setDisabledColor(Label);
                searchWrapper.setOnClickListener(null);
                searchWrapper.setClickable(false);
                field.setOnClickListener(null);
                clear.setVisibility(GONE);
                scanBarcode.setEnabled(false);
                setDisabledColor(scanBarcode);
                Editbtn.setEnabled(false);
                setDisabledColor(Editbtn);
                keyboard.setEnabled(false);
                setDisabledColor(keyboard);
                Cancelflagbtn.setEnabled(false);
                setDisabledColor(Cancelflagbtn);
                break;
            case "hide":
                Apicardview.setVisibility(GONE);
                break;
        }

    }

    private void onWarehouseDetailsTextClick(JSONObject childObj, EditText fieldValue, View v) {
        openWarehouseDetails(childObj, fieldValue);
    }

    private void onHoursFieldClick(JSONObject childObj, TextView desField, LinkedHashMap<String, String> rData, View v) {
        if (getPickListCallback() != null) {

            try {
                // The field is deep-copied through a JSON string round trip, so the "Hours" label
                // override does not alter the caller's childObj.
                final JSONObject newChildObj = new JSONObject(childObj.toString());
                newChildObj.put("fsm_field_label", "Hours");
                getPickListCallback().pickListClicked(newChildObj, desField, rData);
            } catch (Exception ex) {
                ErrorResponse.printErrorResponse(ex);
            }
        }
    }

    private void onAggregateFieldCalculated(String apiName, JSONObject field, String desc) {
        // The calculated amount is stored on the parent field first and then shown in the
        // description text.
        String amount = myInterface.calculateSpecialFields(apiName);
        setParentFieldValue(apiName, amount, field);
        setValueForText(desc, amount);
    }

    private void onSaveClicked(View saveButton) {
        saveForm();
    }

    private void onSelectFieldLoaded(JSONObject childObj, JSONObject selectedData, String apiName) {
        try {
            // The exchange rate is read before onSelectActions runs. The background thread
            // therefore uses the value from before this selection's actions.
            String exRate = viewModel.getRecordData().optString("Exchange_Rate");
            onSelectActions(childObj, selectedData);

            JSONObject parentObject = viewModel.getRecordData().optJSONObject(apiName);
            if (parentObject != null) {
                JSONObject childObject = getFieldJson(getModule() + "___" + apiName);
                if (childObject != null) {
                    String lookupType = childObject.optString("fsm_data_type");
                    if (isLookupLikeType(lookupType)) {
                        applyChildLookupSelectAction(getModule() + "___" + apiName, parentObject);
                    }
                }
                onAutoFillSelectActions(childObject, parentObject);
                // For address lookups, a Territory that is empty or the literal string "null"
                // counts as unset.
                if (apiName.contains("Address")) {
                    // address lookups only run assignment rules when no territory is set
                    if (parentObject.optString("Territory").isEmpty() || "null".equalsIgnoreCase(parentObject.optString("Territory")))
                        assignmentRuleProcess(childObject);
                } else {
                    assignmentRuleProcess(childObject);
                }
            }

            // The currency and tax updates run off the calling thread. Exceptions there are only
            // logged.
            new Thread(() -> {
                try {
                    if (apiName.equals("Contact") || apiName.equals("Company")) {
                        // Only Contact or Company selections in Work_Orders or Estimates update
                        // the currency. Every other case goes to the tax-config check instead.
                        if (getModule().equalsIgnoreCase("Work_Orders") || getModule().equalsIgnoreCase("Estimates")) {
                            lookupCallback.updateCurrency(childObj.optString("fsm_field_api_name"), exRate);
                        } else {
                            Boolean isEnabled = isChangeConfig(childObj.optString("fsm_field_api_name"));

                            if (isEnabled != null) {
                                updateDefaultTax(isEnabled);
                            }
                        }
                    } else {
                        Boolean isEnabled = isChangeConfig(childObj.optString("fsm_field_api_name"));

                        if (isEnabled != null) {
                            updateDefaultTax(isEnabled);
                        }
                    }
                } catch (Exception ex) {
                    ErrorResponse.printErrorResponse(ex);
                }
            }).start();
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void onMandatoryFieldUpdated(String apiName, boolean isRequired) {
        try {
            if (viewModel.getLayoutPattern() != null) {
                final JSONObject layoutPattern = viewModel.getLayoutPattern();
                // Field names are matched ignoring case, and only the first match is updated. The
                // edited pattern is written back through setLayoutPattern.
                JSONArray sections = layoutPattern.getJSONObject("layout").getJSONArray("sections");
                for (int s = 0; s < sections.length(); s++) {
                    JSONArray fields = ((JSONObject) sections.get(s)).getJSONArray("fields");
                    for (int f = 0; f < fields.length(); f++) {
                        JSONObject field = fields.getJSONObject(f);
                        if (apiName.equalsIgnoreCase(field.getString("fsm_field_api_name"))) {
                            field.put("required", isRequired);
                            viewModel.setLayoutPattern(layoutPattern);
                            return;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    private void onVisibleFieldUpdated(String apiName, boolean isVisible) {
        try {
            if (viewModel.getLayoutPattern() != null) {
                // This edits the object returned by getLayoutPattern in place, and stops at the
                // first field whose name matches ignoring case.
                JSONArray sections = viewModel.getLayoutPattern().getJSONObject("layout").getJSONArray("sections");
                for (int s = 0; s < sections.length(); s++) {
                    JSONArray fields = ((JSONObject) sections.get(s)).getJSONArray("fields");
                    for (int f = 0; f < fields.length(); f++) {
                        JSONObject field = fields.getJSONObject(f);
                        if (apiName.equalsIgnoreCase(field.getString("fsm_field_api_name"))) {
                            field.put("fsm_visible", isVisible);
                            return;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    private void onLookupSelectActionWithPricing(JSONObject selectedObj, JSONObject record,
                                                 JSONObject childObj, boolean hasCalculatedField) {
        onSelectActions(selectedObj, record, childObj);
        if (hasCalculatedField && lineitemCallback != null) {
            // The pricing callback is posted to the UI thread, so it runs there whichever thread
            // made the selection.
            activity.runOnUiThread(() -> lineitemCallback.onLineItemPricingInputsChanged());
        }
    }

    private void onLookupSelectActionWithoutPricing(JSONObject selectedObj, JSONObject childObj, boolean hasCalculatedField) {
        onSelectActions(selectedObj, null, childObj);
        if (hasCalculatedField && lineitemCallback != null) {
            activity.runOnUiThread(() -> lineitemCallback.onLineItemPricingInputsChanged());
        }
    }

    /**
     * Stores a field value in the record data and schedules layout-rule evaluation for it,
     * with a longer delay when requested.
     */
    private void applyParentFieldValue(String fieldName, Object value, JSONObject recordData, boolean setLaterOnRunnable) {
        try {
            putFieldValueInRecordData(fieldName, value, recordData);
            viewModel.setRecordData(viewModel.getRecordData());
            if (setLaterOnRunnable) {
                // Uses a 600 ms delay instead of the default overload.
                maybeScheduleDordaToAfterFieldCommit(fieldName, 600L);
            } else {
                maybeScheduleDordaToAfterFieldCommit(fieldName);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void applyLayoutRuleFieldValue(String fieldName, Object value, JSONObject recordData, String tag, String fieldType) {
        // Raised before the write and lowered in finally, so an exception never leaves the depth
        // raised; a counter keeps nested calls balanced.
        dordaToSuppressDepth.incrementAndGet();
        try {
            putFieldValueInRecordData(fieldName, value, recordData);
            viewModel.setRecordData(viewModel.getRecordData());
            applySetValueToFieldView(tag, recordData, fieldType);
            markLayoutRuleWrittenValue(fieldName);
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        } finally {
            dordaToSuppressDepth.decrementAndGet();
        }
    }

    /**
     * Pending state is copied and cleared before the early return, so requests queued while there
     * are no rules, or before the initial evaluation, are dropped rather than kept for later.
     */
    private void runScheduledDordaTo() {
        // Clearing the reference first lets a commit made during this evaluation schedule a fresh
        // run.
        dordaToEvalRunnable = null;
        boolean all = dordaToPendingAll;
        List<String> list = new ArrayList<>(dordaToPendingFields);
        dordaToPendingAll = false;
        dordaToPendingFields.clear();
        // From here on, pending work already taken from the queue is discarded if rules are absent
        // or the initial pass has not finished.
        if (!viewModel.getDordaToState().hasRules() || !viewModel.getDordaToState().getInitialEvalDone()) return;
        // A full-evaluation request wins over the field list; the listed fields are then not
        // evaluated on their own.
        if (all) {
            viewModel.evaluateAllDordaTo();
        } else if (!list.isEmpty()) {
            viewModel.evaluateDordaToForFields(list);
        }
        // Snapshots are refreshed only for fields already present in the map, even after a full
        // evaluation; untracked fields stay absent.
        for (String fn : list) {
            if (layoutRuleEvaluatedValues.containsKey(fn)) {
                layoutRuleEvaluatedValues.put(fn, layoutRuleValueSnapshot(fn));
            }
        }
    }

    private void onSerialNumbersClick(ArrayList<String> serialNumbers, boolean isActiveOrInactiveList, View view) {
        openSerialNumberPopup(serialNumbers, isActiveOrInactiveList);
    }

    private void onSerialNumberItemClick(FlexboxLayout flexboxLayout, ArrayList<String> serialNumbers, int[] quantity, String lineItem, TextView serialNumberTextView, ArrayAdapter<String> serialNumberListingAdapter, ListView listView, ArrayList<String> availableSerialNumbers, boolean isActiveOrInactiveList, TextView alertTextView, AdapterView<?> adapter, View targetView, int position, long id) {
        // The tapped item is passed on as text through String.valueOf.
        serialItemClick(String.valueOf(adapter.getItemAtPosition(position)), flexboxLayout, serialNumbers, quantity, lineItem, serialNumberTextView, serialNumberListingAdapter, listView, availableSerialNumbers, isActiveOrInactiveList, alertTextView);
    }

    private void applyPosActionLabel(TextView posTextView, JSONObject fieldJson) {
        // field_Api must have the form Module___Field; index 1 is the field part, e.g.
        // "Invoices___Place_Of_Supply" gives "Place_Of_Supply". Without "___", index 1 throws.
        String fieldDisplayName = FormViewModel.getFieldLabel(fieldJson.optString("field_Api").split("___")[1], viewModel.getLayoutPattern());
        // The label is drawn with a red asterisk in front, through HTML.
        posTextView.setText(Html.fromHtml("<font color=red>*</font>  " + fieldDisplayName));
    }

    private void bindGccPosClick(TextView posTextView, LinkedHashMap<String, String> pickList) {
        posTextView.setOnClickListener(v -> onGccPosClick(posTextView, pickList, v));
    }

    private void onGccPosClick(TextView posTextView, LinkedHashMap<String, String> pickList, View clickedView) {
        if (getPickListCallback() != null) {
            // The Place of Supply field is looked up under the current module prefix.
            JSONObject fieldJson = getFieldJson(getModule() + "___Place_Of_Supply");
            getPickListCallback().pickListClicked(fieldJson, posTextView, pickList);
        }
    }

    private void applyGlobalTaxSpinnerAlt(String taxText, boolean isTaxfieldShown, Tax tax) {
        if (isTaxfieldShown) {
            makeTaxSpinnerVisible("Tax_field", tax.getTaxName() + "(" + tax.getTaxPercentage() + "%)", taxText);
        }
    }

    private void applyDefaultTaxDetails(String fieldApi, String fieldType) {
        try {
            // Same Module___Field form; a missing field part throws here and is only logged by the
            // catch below.
            String[] apiParts = fieldApi.split("___");
            if (apiParts[1].equals("Contact") || apiParts[1].equals("Company")) {
                // Contact or Company lookups on Work_Orders or Estimates update the currency
                // instead of the default tax.
                if (apiParts[0].equalsIgnoreCase("Work_Orders") || apiParts[0].equalsIgnoreCase("Estimates")) {
                    lookupCallback.updateCurrency(fieldApi, fieldType);
                } else {
                    Boolean isChangeConfig = isChangeConfig(fieldApi);
                    // A null result means no default-tax update at all.
                    if (isChangeConfig != null) {
                        updateDefaultTax(isChangeConfig);
                    }
                }
            } else {
                Boolean isChangeConfig = isChangeConfig(fieldApi);
                if (isChangeConfig != null) {
                    updateDefaultTax(isChangeConfig);
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Fallback order: a named tax rule, then the contact tax id code, then the default rule; with
     * isChangeConfig the rule is applied as exempt right away.
     */
    private void applyNewCanadaTaxFallback(JSONObject selectedPickJson, CountDownLatch countDownLatch, String taxRuleName, String category, String state, String code, boolean isChangeConfig, JSONObject rule) {
        if (isChangeConfig) {
            setCanadaTax(true, selectedPickJson, rule, countDownLatch);
            return;
        }
        if (!FormUtil.isStringNullOrEmpty(taxRuleName)) {
            taxDetailsCallback.isTaxRuleAvailable(taxRuleName, (isAvailable, taxRule) -> applyNewCanadaTaxMatch(category, state, selectedPickJson, countDownLatch, code, taxRuleName, isAvailable, taxRule));
        } else if (!FormUtil.isStringNullOrEmpty(code)) {
            setNewCanadaTax_contactTaxId(selectedPickJson, countDownLatch, category, state, code, taxRuleName);
        } else {
            setNewCanadaTax_defaultRule(selectedPickJson, countDownLatch, category, state);
        }
    }

    private void applyNewCanadaTaxMatch(String category, String state, JSONObject selectedPickJson, CountDownLatch countDownLatch, String code, String rule, boolean isRuleAvailable, TaxRule taxRule) {
        if (isRuleAvailable) {
            JSONObject rawJson = getCanadaTaxByAddress(taxRule.getTaxRules(), category, state);
            // Only an address match that carries a non-empty tax_exemption_id is applied as
            // exempt; anything else falls through to the contact tax id.
            if (rawJson != null && !rawJson.optString("tax_exemption_id", "").isEmpty()) {
                setCanadaTax(true, selectedPickJson, rawJson, countDownLatch);
                verifyAndCountDown(countDownLatch);
                return;
            }
        }
        setNewCanadaTax_contactTaxId(selectedPickJson, countDownLatch, category, state, code, rule);
    }

    private void applyNewCanadaTaxContactTaxId(JSONObject selectedPickJson, CountDownLatch countDownLatch, String category, String state, String code, boolean isRuleAvailable, Tax tax) {
        if (isRuleAvailable) {
            setCanadaTax(false, selectedPickJson, tax.getDataJson(), countDownLatch);
            verifyAndCountDown(countDownLatch);
        } else {
            setNewCanadaTax_serviceRule(selectedPickJson, countDownLatch, category, state, code);
        }
    }

    /**
     * An address match from the service rule is applied as non-exempt; no match or no rule falls
     * back to the default rule.
     */
    private void applyNewCanadaTaxServiceRule(String category, String state, JSONObject selectedPickJson, CountDownLatch countDownLatch, boolean isRuleAvailable, TaxRule taxRule) {
        if (isRuleAvailable) {
            JSONObject rawJson = getCanadaTaxByAddress(taxRule.getTaxRules(), category, state);
            if (rawJson != null) {
                setCanadaTax(false, selectedPickJson, rawJson, countDownLatch);
                verifyAndCountDown(countDownLatch);
            } else {
                setNewCanadaTax_defaultRule(selectedPickJson, countDownLatch, category, state);
            }
            return;
        }
        setNewCanadaTax_defaultRule(selectedPickJson, countDownLatch, category, state);
    }

    private void applyMiddleEastTaxSpinner(String taxText, boolean isTaxable, Tax tax) {
        if (isTaxable) {
            makeTaxSpinnerVisible("Tax_field", tax.getTaxName() + "(" + tax.getTaxPercentage() + "%)", taxText);
            return;
        }
        // Not taxable: the zero-rate tax from the list is shown, or nothing if the list has none.
        Tax zeroTax = FormUtil.getZeroTax(taxDetailsCallback.getTaxList());
        if (zeroTax != null) {
            makeTaxSpinnerVisible("Tax_field", zeroTax.getTaxName() + "(" + zeroTax.getTaxPercentage() + "%)", zeroTax.getId());
        }
    }

    private void applyMiddleEastTaxSpinnerByCountry(String taxText, String isChangeConfig, boolean isTaxable, Tax tax) {
        if (isTaxable) {
            makeTaxSpinnerVisible("Tax_field", tax.getTaxName() + "(" + tax.getTaxPercentage() + "%)", taxText);
            return;
        }
        // Not taxable: the default tax is tried first, then a standard rate.
        Tax defaultTax = Tax.getDefaultTax(taxDetailsCallback.getTaxList());
        if (defaultTax != null) {
            makeTaxSpinnerVisible("Tax_field", defaultTax.getTaxName() + "(" + defaultTax.getTaxPercentage() + "%)", defaultTax.getId());
            return;
        }
        // The standard rate is "15" when isChangeConfig is "saudiarabia" in any case, otherwise
        // "5"; it is passed as a string.
        Tax uaeTax = FormUtil.getStandardTax(taxDetailsCallback.getTaxList(), (isChangeConfig.equalsIgnoreCase("saudiarabia") ? 15 : 5) + "");
        if (uaeTax != null) {
            makeTaxSpinnerVisible("Tax_field", uaeTax.getTaxName() + "(" + uaeTax.getTaxPercentage() + "%)", uaeTax.getId());
        }
    }

    private void bindEmiratePosClick(TextView textView, LinkedHashMap<String, String> pickList) {
        textView.setOnClickListener(v -> onEmiratePosClick(textView, pickList, v));
    }

    private void onEmiratePosClick(TextView posTextView, LinkedHashMap<String, String> pickList, View clickedView) {
        if (getPickListCallback() != null) {
            JSONObject fieldJson = getFieldJson(getModule() + "___Place_Of_Supply");
            getPickListCallback().pickListClicked(fieldJson, posTextView, pickList);
        }
    }

    private void applyActionText(String value, String tag) {
        try {
            // The result is shown through String.valueOf, so a null result shows as "null".
            Object result = checkParentAndSetValue(value, tag, new JSONObject(), false);
            setValueForText(value, String.valueOf(result));
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void applyActionObject(String value, JSONObject fieldType) {
        checkParentAndSetValue(value, fieldType, new JSONObject(), false);
    }

    private void applyActionString(String value, String tag) {
        checkParentAndSetValue(value, tag, new JSONObject(), false);
    }

    private void applyEnabledColors(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.text_color));
        textView.setHintTextColor(getResources().getColor(R.color.secondary_color));
    }

    private void applyDisabledColors(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.disabled_color));
        textView.setHintTextColor(getResources().getColor(R.color.disabled_color));
    }

    private void applyGlobalTaxSpinner(String taxText, boolean isTaxable, Tax tax) {
        if (isTaxable) {
            makeTaxSpinnerVisible("Tax_field", tax.getTaxName() + "(" + tax.getTaxPercentage() + "%)", taxText);
        }
    }

    private void onEditionTaxClick(TextView textView, JSONObject fieldJson, LinkedHashMap<String, String> pickList, View clickedView) {
        if (getPickListCallback() != null) {
            // The tag is overwritten with "tax_name" before the pick list opens; nothing happens
            // without a pick-list callback.
            textView.setTag("tax_name");
            getPickListCallback().pickListClicked(fieldJson, textView, pickList);
        }
    }

    private void onInterTaxClick(TextView textView, JSONObject fieldJson, LinkedHashMap<String, String> pickList, View clickedView) {
        if (getPickListCallback() != null) {
            textView.setTag("tax_name");
            getPickListCallback().pickListClicked(fieldJson, textView, pickList);
        }
    }

    private void onInterStateTaxClick(TextView textView, JSONObject fieldJson, LinkedHashMap<String, String> pickList, View clickedView) {
        if (getPickListCallback() != null) {
            textView.setTag("tax_name");
            getPickListCallback().pickListClicked(fieldJson, textView, pickList);
        }
    }

    private void onIntraStateTaxClick(TextView textView, JSONObject fieldJson, LinkedHashMap<String, String> pickList, View clickedView) {
        if (getPickListCallback() != null) {
            textView.setTag("tax_name");
            getPickListCallback().pickListClicked(fieldJson, textView, pickList);
        }
    }

    /**
     * Home rules are tried for the country code, then "EU", then ""; the first that applies wins.
     * An empty country code skips the first try.
     */
    private void applyGermanyTaxRuleForCountry(String countryCode, boolean shouldShowGermanyTaxField, TaxRule taxRule) {
        boolean isApplied = false;
        if (shouldShowGermanyTaxField) {
            if (!countryCode.isEmpty()) {
                isApplied = setGermanyHomeRule(taxRule, countryCode);
            }
            if (!isApplied) {
                isApplied = setGermanyHomeRule(taxRule, "EU");
            }
            if (!isApplied) {
                isApplied = setGermanyHomeRule(taxRule, "");
            }
        }
        // Reached when the field is hidden or no home rule applied.
        if (!isApplied) {
            setGermanyStdEUNOVATRule(countryCode);
        }
    }

    private void applyGermanyTaxRule(boolean shouldShowGermanyTaxField, TaxRule taxRule) {
        boolean isApplied = false;
        if (shouldShowGermanyTaxField) {
            // Same chain as the per-country variant, starting from "DE".
            isApplied = setGermanyHomeRule(taxRule, "DE");
            if (!isApplied) {
                isApplied = setGermanyHomeRule(taxRule, "EU");
            }
            if (!isApplied) {
                isApplied = setGermanyHomeRule(taxRule, "");
            }
        }
        if (!isApplied) {
            setGermanyStdHomeRule();
        }
    }

    private void applyGermanyTaxSpinnerDefault(String taxText, boolean isTaxable, Tax tax) {
        if (isTaxable) {
            makeTaxSpinnerVisible("Tax_field", tax.getTaxName() + "(" + tax.getTaxPercentage() + "%)", taxText);
            // A shown tax also shows and enables the Taxable field.
            makeTaxSpinnerVisible("Taxable", "Taxable", null);
            makeTaxSpinnerEnable("Taxable", true);
        } else {
            setGermanyStdHomeRule();
        }
    }

    private void applyGermanyTaxSpinnerByCountry(String taxText, String isChangeConfig, boolean isTaxfieldShown, Tax tax) {
        if (isTaxfieldShown) {
            makeTaxSpinnerVisible("Tax_field", tax.getTaxName() + "(" + tax.getTaxPercentage() + "%)", taxText);
            makeTaxSpinnerVisible("Taxable", "Taxable", null);
            makeTaxSpinnerEnable("Taxable", true);
            return;
        }
        // Values other than these two leave the tax fields unchanged.
        if (isChangeConfig.equalsIgnoreCase("home_country")) {
            setGermanyStdHomeRule();
        } else if (isChangeConfig.equalsIgnoreCase("eu_vat_not_registered")) {
            setGermanyStdEUNOVATRule("");
        }
    }

    private void applySouthAfricaTaxRule(boolean shouldShowSouthAfricaTaxField, TaxRule taxRule) {
        if (shouldShowSouthAfricaTaxField) {
            setSouthAfricaRule(taxRule);
        }
    }

    /**
     * Shows the exemption code and marks the item non-taxable when the exemption applies.
     */
    private void applyExemptionValue(String taxValue, boolean isChangeConfig, JSONObject resData) {
        if (isChangeConfig) {
            makeTaxSpinnerVisible("Taxexemption", resData.optString("tax_exemption_code", ""), taxValue);
            // An exemption marks the item Non-taxable and enables both fields.
            makeTaxSpinnerVisible("Taxable", "Non-taxable", null);
            makeTaxSpinnerEnable("Taxable", true);
            makeTaxSpinnerEnable("Taxexemption", true);
        }
    }

    private void applyMexicoTaxSpinner(String taxText, boolean isChangeConfig, Tax tax) {
        if (isChangeConfig) {
            makeTaxSpinnerVisible("Tax_field", tax.getTaxName() + "(" + tax.getTaxPercentage() + "%)", taxText);
            makeTaxSpinnerVisible("Taxable", "Taxable", null);
            makeTaxSpinnerEnable("Taxable", true);
        } else {
            setGermanyStdHomeRule();
        }
    }

    private void applyMexicoTaxRule(JSONObject selectedPickJson, String category, Boolean isChangeConfig, boolean isTaxfieldShown, TaxRule taxRule) {
        // An empty category defaults to "mexico".
        String country = category.isEmpty() ? "mexico" : category;
        setMexicoTaxRuleByCountry(selectedPickJson, taxRule.getTaxRules(), country, isChangeConfig);
    }

    private void applyExemptionCodeToView(TextView textView, String taxText, JSONObject resData, boolean isChangeConfig, JSONObject rule) {
        if (isChangeConfig) {
            textView.setTag(taxText);
            textView.setText(FieldUtil.getTaxFieldFromRecord(resData, "Tax_Exemption_Code"));
            // In the Addresses module the exemption code stays editable.
            if (getModule().equals("Addresses")) {
                return;
            }
            textView.setEnabled(false);
            setDisabledColor(textView);
        } else {
            textView.setTag("");
            textView.setText("");
        }
    }

    private void applyExemptionCodeToView2(TextView textView, String taxText, JSONObject resData, boolean isChangeConfig, JSONObject rule) {
        if (isChangeConfig) {
            textView.setTag(taxText);
            textView.setText(FieldUtil.getTaxFieldFromRecord(resData, "Tax_Exemption_Code"));
            if (getModule().equals("Addresses")) {
                return;
            }
            textView.setEnabled(false);
            setDisabledColor(textView);
        } else {
            textView.setTag("");
            textView.setText("");
        }
    }

    private void loadIfEmptyLookup(JSONObject lookupData, String fieldName, String fieldId, JSONObject lookupField, JSONObject data, String moduleName, String[] apiParts) {
        lookupCallback.loadLookupData(lookupData, viewModel.getLookupModule(fieldName), fieldId, lookupField, data, moduleName, apiParts[1], null);
    }

    private void loadFromFieldsLookup(JSONObject lookupData, String fieldName, String fieldId, JSONObject lookupField, JSONObject data, String moduleName, String[] apiParts, JSONObject copyLookupData) {
        lookupCallback.loadLookupData(lookupData, viewModel.getLookupModule(fieldName), fieldId, lookupField, data, moduleName, apiParts[1], copyLookupData);
    }

    private void onAddressMenuItemClick(ArrayList<String> menuItems, String fieldTitle, ListPopupWindow actionMenu, AdapterView<?> parent, View view, int position, long id) {
        try {
            // Items are matched by their localized label, ignoring case; Edit opens the existing
            // address, Add opens a new one, and any other item only dismisses the menu.
            String menuItem = menuItems.get(position);
            String addAddress = StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_action_add_address);
            if (menuItem.equalsIgnoreCase(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_action_edit))) {
                openAddressForm(fieldTitle, false);
            } else if (menuItem.equalsIgnoreCase(addAddress)) {
                openAddressForm(fieldTitle, true);
            }
            actionMenu.dismiss();
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void resetAddressMenuIcon(ImageView imageView) {
        imageView.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.menu_icon, null));
    }

    private void onSerialNumberConfirm(String serialAvailableQuantity, int[] selectedQuantity, TextView perItemSerialNumberListingAlert, ArrayList<String> serialNumbersToMap, boolean isActiveOrInactiveList, ArrayList<String> availableSerialNumbers, AlertDialog serialNumbersDialog, View view) {
        try {
            // The available quantity is parsed as a double and truncated, then must equal the
            // selected count exactly: "3.0" gives 3, "2.9" gives 2. A non-numeric value throws, is
            // logged, and leaves the dialog open.
            if ((int) Double.parseDouble(serialAvailableQuantity) != selectedQuantity[0]) {
                perItemSerialNumberListingAlert.setText(StringUtils.getStringValue(activity.getApplicationContext(), R.string.line_item_msg_quantity_serial_number_error));
                perItemSerialNumberListingAlert.setVisibility(View.VISIBLE);
            } else {
                perItemSerialNumberListingAlert.setVisibility(View.GONE);
                String serialNumberSelectionValue = "";
                if (!serialNumbersToMap.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    for (String serialNumber : serialNumbersToMap) {
                        if (isActiveOrInactiveList) {
                            // In active/inactive mode, one selected serial missing from the
                            // available list aborts the whole confirm: nothing is stored and the
                            // dialog stays open.
                            if (availableSerialNumbers.contains(serialNumber)) {
                                builder.append(serialNumber);
                                builder.append(",");
                            } else {
                                perItemSerialNumberListingAlert.setText(StringUtils.getStringValue(activity.getApplicationContext(), R.string.line_item_msg_inactive_serial_number_error));
                                perItemSerialNumberListingAlert.setVisibility(View.VISIBLE);
                                return;
                            }
                        } else {
                            builder.append(serialNumber);
                            builder.append(",");
                        }
                    }
                    // Each serial was followed by a comma, so the last one is removed: A, B
                    // becomes "A,B". An empty selection stores "".
                    serialNumberSelectionValue = builder.deleteCharAt(builder.length() - 1).toString();
                }

                // The record value is written before the text view, and the dialog closes only
                // after both.
                checkParentAndSetValue("Part_Line_Items___Serial_Numbers", serialNumberSelectionValue, new JSONObject(), false);
                setValueForText("Part_Line_Items___Serial_Numbers", serialNumberSelectionValue);
                serialNumbersDialog.dismiss();
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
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

    /**
     * Applies a lookup pick, or clears the lookup when selectedValue is null. In both cases it
     * writes the record entry, derived fields, on-select actions and pricing notices, then
     * schedules layout rules. Any exception is logged and the remaining steps are skipped.
     */
    private void onLookupSelectAction(JSONObject selectedValue, JSONObject fieldConfig, EditText etEdit, String module) {
        try {
            String dataType = fieldConfig.getString("fsm_data_type");
            String searchBy = fieldConfig.optString("fsm_search_by");
            String apiField = fieldConfig.getString("fsm_field_api_name");
            // The record key is the part after "___" in the API name, so "Lookup___Service"
            // becomes "Service". A name without "___" throws here, and nothing else in this method
            // runs.
            String allFieldString = apiField.split("___")[1];
            // Keeps the previous lookup object before it is overwritten, so the background
            // on-select work can compare old and new values. It stays null when the stored value
            // is not a JSON object.
            JSONObject orgLookUpItem = null;
            if (viewModel.getRecordData() != null && !viewModel.getRecordData().optString(allFieldString).isEmpty()) {
                orgLookUpItem = viewModel.getRecordData().optJSONObject(allFieldString);
            }
            if (selectedValue == null) {
                etEdit.setTag("");
                etEdit.setText("");
                // Clearing stores an empty string rather than removing the key.
                viewModel.getRecordData().put(allFieldString, "");
                viewModel.setRecordData(viewModel.getRecordData());
                applyLookupDerivedFields(fieldConfig, null);
                // On-select work runs only when fsm_on_select is present and is neither empty nor
                // the literal "null".
                boolean onSelect = fieldConfig.has("fsm_on_select") && !fieldConfig.getString("fsm_on_select").equalsIgnoreCase("") && !fieldConfig.getString("fsm_on_select").equalsIgnoreCase("null");
                final JSONObject orgLookUpSnapshot = orgLookUpItem;
                boolean pricingInputsMaybeChanged = false;
                // A pricing change is reported only for the product module or a price book field,
                // and only when a line item callback exists.
                if (module.equalsIgnoreCase(FieldUtil.getProductModuleName())) {
                    pricingInputsMaybeChanged = true;
                    if (allFieldString.equals("Service")) {
                        if (lineitemCallback != null) {
                            lineitemCallback.serviceSelected(null);
                        }
                    }
                    if (lineitemCallback == null) {
                        pricingInputsMaybeChanged = false;
                    }
                } else if ("Price_Books".equalsIgnoreCase(module) || "Price_Book".equalsIgnoreCase(allFieldString) || "price_book".equalsIgnoreCase(allFieldString)) {
                    pricingInputsMaybeChanged = true;
                    if (lineitemCallback == null) {
                        pricingInputsMaybeChanged = false;
                    }
                }
                final boolean finalModifyProduct2 = pricingInputsMaybeChanged;
                if (onSelect) {
                    // Runs on a new thread. When there is on-select config, the pricing notice is
                    // left to refreshLookupPricing. The inline notice below fires only when there
                    // is no on-select config.
                    new Thread(() -> onLookupSelectActionWithoutPricing(fieldConfig, orgLookUpSnapshot, finalModifyProduct2)).start();
                } else if (finalModifyProduct2) {
                    if (lineitemCallback != null) lineitemCallback.onLineItemPricingInputsChanged();
                }
                hideLookUpDetail(fieldConfig);
            } else {
                if (selectedValue.has("id")) {
                    etEdit.setTag(String.valueOf(selectedValue.get("id")));
                }
                Object nameObj = selectedValue.opt(searchBy);
                // Display name fallback order is searchBy, then "name", then "Name", then "label".
                // An empty string or the literal "null" counts as missing. If all are missing, the
                // text box keeps its current text.
                if (nameObj == null || nameObj.toString().isEmpty() || "null".equalsIgnoreCase(nameObj.toString())) {
                    nameObj = selectedValue.opt("name");
                    if (nameObj == null || nameObj.toString().isEmpty() || "null".equalsIgnoreCase(nameObj.toString())) {
                        nameObj = selectedValue.opt("Name");
                    }
                    if (nameObj == null || nameObj.toString().isEmpty() || "null".equalsIgnoreCase(nameObj.toString())) {
                        nameObj = selectedValue.opt("label");
                    }
                }
                String label = "";
                if (nameObj != null) {
                    // A name that is itself an object shows its label, name or Name, in that
                    // order.
                    if (nameObj instanceof JSONObject) {
                        JSONObject nameJson = new JSONObject(nameObj.toString());
                        label = nameJson.has("label") ? nameJson.getString("label") : nameJson.has("name") ? nameJson.getString("name") : nameJson.has("Name") ? nameJson.getString("Name") : "";
                        etEdit.setText(label);
                    } else {
                        etEdit.setText(nameObj.toString());
                    }
                }
                try {
                    if (selectedValue.has("id")) {
                        // Stores the id as a string, whatever JSON type it arrived as.
                        selectedValue.put("id", String.valueOf(selectedValue.get("id")));
                        showLookupDetailIcon(selectedValue, fieldConfig);
                    }

                    showLookupDescription(selectedValue, fieldConfig);
                    // label is non-empty only for an object-valued name. Otherwise the raw name
                    // value is stored under "label".
                    selectedValue.put("label", label.isEmpty() ? nameObj : label);
                    viewModel.getRecordData().put(allFieldString, selectedValue);
                    if (fieldConfig.has("fsm_address_field_map") && !fieldConfig.getString("fsm_address_field_map").equalsIgnoreCase("") && !fieldConfig.getString("fsm_address_field_map").equalsIgnoreCase("null")) {
                        JSONObject fields = fieldConfig.getJSONObject("fsm_address_field_map");
                        Iterator keys = fields.keys();
                        while (keys.hasNext()) {
                            String field = (String) keys.next();
                            String elValue = fields.getString(field);
                            String finalValue = elValue;
                            String[] splitFields = finalValue.split("___");
                            Object mapFiledData = null;
                            // A source field that is absent or "null" leaves mapFiledData null.
                            // Non-Territory targets are still passed to checkParentAndSetValue
                            // with that null.
                            if (selectedValue.has(field) && !selectedValue.getString(field).equalsIgnoreCase("null")) {
                                mapFiledData = selectedValue.get(field);
                            }
                            if (field.equals("Territory")) {
                                // Territory is copied only when it is active and the target field is still empty
                                try {
                                    JSONObject recordData = viewModel.getRecordData();
                                    // An existing target entry is filled only when it is empty. A
                                    // missing entry counts as empty. In both cases the territory
                                    // is copied only when addressCallback reports it active, so
                                    // with no callback it is never copied.
                                    if (recordData.has(splitFields[1])) {
                                        String value = Formatter.getJsonString(recordData, splitFields[1], "");
                                        if (value.isEmpty() && mapFiledData != null) {
                                            JSONObject TerritoryObj = new JSONObject(mapFiledData.toString());
                                            String territoryId = Formatter.getJsonString(TerritoryObj, "id", "");
                                            if (addressCallback != null && addressCallback.isTerritoryActive(territoryId)) {
                                                checkParentAndSetValue(finalValue, mapFiledData, new JSONObject(), true);
                                                setValueForText(finalValue, Formatter.getJsonString(TerritoryObj, "name", Formatter.getJsonString(TerritoryObj, "label", "")));
                                            }
                                        }
                                    } else if (mapFiledData != null) {
                                        JSONObject TerritoryObj = new JSONObject(mapFiledData.toString());
                                        String territoryId = Formatter.getJsonString(TerritoryObj, "id", "");
                                        if (addressCallback != null && addressCallback.isTerritoryActive(territoryId)) {
                                            checkParentAndSetValue(finalValue, mapFiledData, new JSONObject(), true);
                                            setValueForText(finalValue, Formatter.getJsonString(TerritoryObj, "name", Formatter.getJsonString(TerritoryObj, "label", "")));
                                        }
                                    }
                                } catch (Exception exception) {
                                    // A failure here is logged and the loop moves on to the next
                                    // mapped field.
                                    ErrorResponse.printErrorResponse(exception);
                                }
                            } else {
                                checkParentAndSetValue(finalValue, mapFiledData, new JSONObject(), true);
                            }
                        }
                    }
                    // Address text joins the non-empty fsm_search_result values with ", ". For
                    // example "Main St" and "Springfield" become "Main St, Springfield". When no
                    // value is found, the name set above stays.
                    if (dataType.equals("address")) {
                        StringBuilder addressBuilder = new StringBuilder();
                        if (fieldConfig.has("fsm_search_result")) {
                            for (final String s : FormUtil.getFsmSearchResultFields(fieldConfig)) {
                                String key = s;
                                String val = selectedValue.has(key) ? selectedValue.getString(key) : "";
                                if (!val.isEmpty() && !val.equalsIgnoreCase("null")) {
                                    addressBuilder.append(val).append(", ");
                                }
                            }
                            String addressByFormat = addressBuilder.toString();
                            // Drops the trailing ", " left by the last append.
                            if (addressByFormat.length() > 2) {
                                addressByFormat = addressByFormat.substring(0, addressByFormat.length() - 2);
                            }
                            if (!addressByFormat.isEmpty()) {
                                etEdit.setText(addressByFormat);
                            }
                        }
                        if (parentFieldFormAction != null) {
                            parentFieldFormAction.addressValueSelected(fieldConfig, selectedValue, allFieldString);
                        }
                        // Contacts, Accounts, Assets and Addresses modules skip the childFields
                        // merge.
                        if (viewModel.getRecordData().has(allFieldString) && (!getModule().equals("Contacts")) && (!getModule().equals("Accounts")) && (!getModule().equals("Assets")) && (!getModule().equals("Addresses"))) {
                            try {
                                // Re-reads the value stored above and parses it into a new object.
                                // The new object replaces the stored entry.
                                JSONObject prevAddressJson = new JSONObject(Formatter.getJsonString(viewModel.getRecordData(), allFieldString, "{}"));
                                JSONObject prevChildAddFields = prevAddressJson.optJSONObject("childFields") != null ? prevAddressJson.getJSONObject("childFields") : new JSONObject();
                                // With org.json, a missing Tax object makes put remove the key
                                // rather than store null.
                                prevChildAddFields.put("Tax", selectedValue.optJSONObject("Tax"));
                                boolean isServiceAddress = allFieldString.equals("Service_Address");
                                // Service_Address always carries the Books flags. Billing_Address
                                // carries them only when the selection has importedFromBooks.
                                if (isServiceAddress || (allFieldString.equals("Billing_Address") && selectedValue.has("importedFromBooks"))) {
                                    prevChildAddFields.put("importedFromBooks", selectedValue.opt("importedFromBooks"));
                                    prevChildAddFields.put("ZBillingID", selectedValue.opt("ZBillingID"));
                                }
                                // childFields is written only when it holds at least one entry.
                                if (prevChildAddFields.length() > 0) {
                                    prevAddressJson.put("childFields", prevChildAddFields);
                                }
                                viewModel.getRecordData().put(allFieldString, prevAddressJson);
                            } catch (Exception e5) {
                                ErrorResponse.printErrorResponse(e5);
                            }
                        }
                    }
                    applyLookupDerivedFields(fieldConfig, selectedValue);
                    boolean onSelect2 = fieldConfig.has("fsm_on_select") && !fieldConfig.getString("fsm_on_select").equalsIgnoreCase("") && !fieldConfig.getString("fsm_on_select").equalsIgnoreCase("null");
                    boolean pricingInputsMaybeChanged2 = false;
                    if (module.equalsIgnoreCase(FieldUtil.getProductModuleName())) {
                        pricingInputsMaybeChanged2 = true;
                        setCountryTaxRuleToLineItem(selectedValue, fieldConfig);
                        if (this.lineitemCallback != null) {
                            // Product selections are expected to carry Type. Otherwise getString
                            // throws and the rest of this block, including setRecordData, is
                            // skipped.
                            String typeEng = lineitemCallback.getTypeEngValue(selectedValue.getString("Type"));
                            // Types are compared through their English value. Goods or Part report
                            // the billing id, and Service reports the whole selection.
                            boolean isGoodPart2 = typeEng.equalsIgnoreCase("Goods") || typeEng.equalsIgnoreCase("Part");
                            if (selectedValue.has("Type") && isGoodPart2) {
                                lineitemCallback.itemSelected(selectedValue.getString("ZBilling_Id"));
                            } else if (selectedValue.has("Type") && typeEng.equals("Service")) {
                                lineitemCallback.serviceSelected(selectedValue);
                            }
                        } else {
                            pricingInputsMaybeChanged2 = false;
                        }
                    } else if ("Price_Books".equalsIgnoreCase(module) || "Price_Book".equalsIgnoreCase(allFieldString) || "price_book".equalsIgnoreCase(allFieldString)) {
                        pricingInputsMaybeChanged2 = true;
                        if (lineitemCallback == null) {
                            pricingInputsMaybeChanged2 = false;
                        }
                    }
                    final boolean finalModifyProduct = pricingInputsMaybeChanged2;
                    final JSONObject finalOrgLookUpItem = orgLookUpItem;
                    final JSONObject finalSelectedObject = selectedValue;
                    if (onSelect2) {
                        // Receives the earlier snapshot so the thread sees the value from before
                        // this pick.
                        new Thread(() -> onLookupSelectActionWithPricing(fieldConfig, finalSelectedObject, finalOrgLookUpItem, finalModifyProduct)).start();
                    } else if (finalModifyProduct) {
                        if (lineitemCallback != null) lineitemCallback.onLineItemPricingInputsChanged();
                    }
                    // Hands the mutated record back only after every write above is done.
                    viewModel.setRecordData(viewModel.getRecordData());
                } catch (Exception e6) {
                    ErrorResponse.printErrorResponse(e6);
                }
            }
            // Runs for both clear and select.
            if (lineitemCallback != null) {
                lineitemCallback.lookupValueChanged(allFieldString);
            }
            if (dataType.equals("address")) {
                enableAddressActions(fieldConfig.getString("field_api_name"));
            }
            // Scheduled last, so layout rules see the committed value.
            maybeScheduleDordaToAfterFieldCommit(allFieldString);
        } catch (Exception e7) {
            ErrorResponse.printErrorResponse(e7);
        }
    }

    /**
     * Invokes on select actions
     */
    private void onSelectReadActions(JSONObject value, String selectedSingleValue, LinearLayout ll) {
        try {
            JSONObject rootFsmJsonObj = value.getJSONObject("fsm_on_select");
            JSONArray fieldsLists;
            String valueKey = selectedSingleValue;
            Object obj = null;
            // An exact value key wins over the "*" wildcard. valueKey records which one matched.
            // With neither key, nothing happens.
            if (rootFsmJsonObj.has(selectedSingleValue)) {
                obj = rootFsmJsonObj.get(selectedSingleValue);
            } else if (rootFsmJsonObj.has("*")) {
                obj = rootFsmJsonObj.get("*");
                valueKey = "*";
            }
            // Object form maps field tags to {action}. Array form lists {field_Api, action}
            // entries.
            if (obj instanceof JSONObject) {
                JSONObject sepActionObj = rootFsmJsonObj.getJSONObject(valueKey);
                Iterator keys = sepActionObj.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    JSONObject list = sepActionObj.getJSONObject(key);
                    String action = list.getString("action");
                    // The view may be null or not a LinearLayout. Field visibility is still
                    // updated through makeFieldVisible.
                    View findView = ll.findViewWithTag(key);
                    if (action.equalsIgnoreCase("show")) {
                        if (findView instanceof LinearLayout) {
                            ((LinearLayout) findView).setVisibility(VISIBLE);
                        }
                        makeFieldVisible(key, true);
                    }
                    // "showif" exists only in object form. It shows the field when the selected
                    // value is "true", ignoring case. Otherwise it hides the field and clears both
                    // its value and its text.
                    if (action.equalsIgnoreCase("showif")) {
                        if (selectedSingleValue.equalsIgnoreCase("true")) {
                            if (findView instanceof LinearLayout) {
                                ((LinearLayout) findView).setVisibility(VISIBLE);
                            }
                            makeFieldVisible(key, true);
                        } else {
                            if (findView instanceof LinearLayout) {
                                ((LinearLayout) findView).setVisibility(GONE);
                            }
                            makeFieldVisible(key, false);
                            checkParentAndSetValue(key, "", new JSONObject(), false);
                            setValueForText(key, "");
                        }
                    } else if (action.equalsIgnoreCase("hide")) {
                        if (findView instanceof LinearLayout) {
                            ((LinearLayout) findView).setVisibility(GONE);
                        }
                        makeFieldVisible(key, false);
                    } else if (action.equalsIgnoreCase("evaluate")) {
                        evaluateField(key);
                    } else if (action.equalsIgnoreCase("evaluateaggr")) {
                        evaluateAggregateField(key);
                    }
                }
            } else if (obj instanceof JSONArray) {
                fieldsLists = rootFsmJsonObj.optJSONArray(valueKey);
                if (fieldsLists != null && fieldsLists.length() > 0) {
                    for (int i = 0; i < fieldsLists.length(); i++) {
                        JSONObject list = fieldsLists.getJSONObject(i);
                        String action = list.getString("action");
                        if (action.equalsIgnoreCase("show")) {
                            View findView = ll.findViewWithTag(list.getString("field_Api"));
                            if (findView instanceof LinearLayout) {
                                ((LinearLayout) findView).setVisibility(VISIBLE);
                            }
                            makeFieldVisible(list.getString("field_Api"), true);
                        } else if (action.equalsIgnoreCase("hide")) {
                            View findView = ll.findViewWithTag(list.getString("field_Api"));
                            if (findView instanceof LinearLayout) {
                                ((LinearLayout) findView).setVisibility(GONE);
                            }
                            makeFieldVisible(list.getString("field_Api"), false);
                        } else if (action.equalsIgnoreCase("evaluate")) {
                            evaluateField(list.getString("field_Api"));
                        } else if (action.equalsIgnoreCase("evaluateaggr")) {
                            evaluateAggregateField(list.getString("field_Api"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }

    }

    /**
     * Does nothing without an address callback.
     */
    private void openAddressForm(String fieldName, boolean forEdit) {
        try {
            if (addressCallback != null) {
                addressCallback.addressSelected(forEdit, fieldName, viewModel.getRecordData());
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void openAddressMenu(String fieldName, ImageView fsmMenu) {
        try {
            fsmMenu.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.menu_selected_icon, null));
            ListPopupWindow mPopupMenu = new ListPopupWindow(activity);
            mPopupMenu.setWidth(400);
            // Order matters. Index 0 is Edit and index 1 is Add, so remove(0) drops Edit. The
            // click handler receives this trimmed list, so positions match what is shown.
            final ArrayList<String> addressMenuItems = new ArrayList<>();
            addressMenuItems.add(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_action_edit));
            addressMenuItems.add(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_action_add_address));
            JSONObject jsonObject = viewModel.getRecordData();
            // With no record, or no object stored for the field, only Add is offered.
            if (jsonObject == null || jsonObject.length() <= 0 || jsonObject.optJSONObject(fieldName) == null) {
                addressMenuItems.remove(0);
            } else {
                // The edit entry is offered only when the stored address has a non-empty value
                final JSONObject record = jsonObject.getJSONObject(fieldName);
                Iterator<String> keys = record.keys();
                // Stops at the first key with a non-empty value. If no such key exists, including
                // for an empty object, Edit is removed.
                while (true) {
                    if (!keys.hasNext()) {
                        addressMenuItems.remove(0);
                        break;
                    } else if (!Formatter.getJsonString(record, keys.next(), "").isEmpty()) {
                        break;
                    }
                }
            }
            mPopupMenu.setOnItemClickListener((parent, view, position, id) -> onAddressMenuItemClick(addressMenuItems, fieldName, mPopupMenu, parent, view, position, id));
            mPopupMenu.setAnchorView(fsmMenu);
            mPopupMenu.setDropDownGravity(Gravity.END);
            mPopupMenu.setAdapter(new PopupActionAdapter(activity, addressMenuItems, R.layout.action_item_lay));
            mPopupMenu.setOnDismissListener(() -> resetAddressMenuIcon(fsmMenu));
            mPopupMenu.show();
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Opens a date-only picker bounded by the per-field min/max dates from the view model.
     */
    private void openDatePicker(final EditText date, final String format, JSONObject fieldData) {
        try {
            String fieldName = fieldData.getString("fsm_field_api_name");
            // For this one field, the tag of the second child of its layout is cleared before the
            // picker opens. That child must be a RelativeLayout, or the cast throws and no picker
            // is shown.
            if(fieldName.equalsIgnoreCase("Invoice___due_date")) {
                LinearLayout fieldsLayout = this.fieldsLayout.findViewWithTag("fields");
                View InvoiceDuedate = fieldsLayout.findViewWithTag("Invoice___due_date");
                if (InvoiceDuedate instanceof LinearLayout) {
                    LinearLayout InvoiceDuedateLayout = (LinearLayout) InvoiceDuedate;
                    RelativeLayout InvoiceDuedateRelLayout = (RelativeLayout) InvoiceDuedateLayout.getChildAt(1);
                    InvoiceDuedateRelLayout.setTag("");
                }
            }
            JSONObject minMaxDate = viewModel.getMinMaxData();
            Date mindate = null, maxdate = null;
            // A missing field entry or an empty bound leaves that bound null, meaning unbounded on
            // that side.
            if (minMaxDate != null && minMaxDate.has(fieldName)) {
                //Min Date
                JSONObject minobj = minMaxDate.getJSONObject(fieldName);
                String mindateStr = minobj.optString("minDate");
                if (!mindateStr.isEmpty()) {
                    mindate = Formatter.parseDateLocale("yyyy-MM-dd", mindateStr, getContext());
                }
                //Max Date
                String maxdateStr = minobj.optString("maxDate");
                if (!maxdateStr.isEmpty()) {
                    maxdate = Formatter.parseDateLocale("yyyy-MM-dd", maxdateStr, getContext());
                }
            }

            String datestr = date.getText().toString();
            if (!datestr.isEmpty()) {
                // The field shows locale-formatted text, so it is re-parsed and handed to the
                // picker in the plain format.
                datestr = Formatter.formatDate(format, Formatter.parseDateLocale(format, datestr, getContext()), getContext());
            }

            DateTimePickerDialogFragment fragment = DateTimePickerDialogFragment.newInstance(new DateTimePickerDialogFragment.DateTimePickerDialogInterface() {
                @Override
                public void OnDateSelected(String dateStr) {
                    Date selectedDate = Formatter.parseDate(format, dateStr, getContext());
                    // The picked date is written back in locale form, matching what the re-parse
                    // above expects.
                    String val = Formatter.formatDateLocale(format, selectedDate, getContext());
                    date.setText(val);
                }

                @Override
                public void OnDateCleared() {
                    // Clearing leaves the field empty.
                    date.setText(null);
                }

                @Override
                public void onDialogDismissed() {

                }
            }, false, datestr, format, format, false, "",false, mindate, maxdate);
            fragment.setClearEnable(true);
            fragment.show(activity.getSupportFragmentManager(), "DATETIMEPICKER");
        } catch (Exception ex) {
            // Any failure, such as a missing api name or unparseable text, is logged and the
            // picker is not shown.
            ErrorResponse.printErrorResponse(ex);
        }
    }

    /**
     * Same flow as openDatePicker, but the bounds are full timestamps with an offset. The picker
     * flag is true here instead of false.
     */
    private void openDateTimePicker(final EditText date, final String format, JSONObject fieldData) {
        try {
            String fieldName = fieldData.getString("fsm_field_api_name");
            JSONObject minMaxDate = viewModel.getMinMaxData();
            Date mindate = null, maxdate = null;
            if (minMaxDate != null && minMaxDate.has(fieldName)) {
                //Min Date
                JSONObject minobj = minMaxDate.getJSONObject(fieldName);
                String mindateStr = minobj.optString("minDate");
                if (!mindateStr.isEmpty()) {
                    mindate = Formatter.parseDateLocale("yyyy-MM-dd'T'HH:mm:ssZ", mindateStr, getContext());
                }
                //Max Date
                String maxdateStr = minobj.optString("maxDate");
                if (!maxdateStr.isEmpty()) {
                    maxdate = Formatter.parseDateLocale("yyyy-MM-dd'T'HH:mm:ssZ", maxdateStr, getContext());
                }
            }

            String datestr = date.getText().toString();
            if (!datestr.isEmpty()) {
                datestr = Formatter.formatDate(format, Formatter.parseDateLocale(format, datestr, getContext()), getContext());
            }
            DateTimePickerDialogFragment fragment = DateTimePickerDialogFragment.newInstance(new DateTimePickerDialogFragment.DateTimePickerDialogInterface() {
                @Override
                public void OnDateSelected(String dateStr) {
                    Date selectedDate = Formatter.parseDate(format, dateStr, getContext());
                    String val = Formatter.formatDateLocale(format, selectedDate, getContext());
                    date.setText(val);
                }

                @Override
                public void OnDateCleared() {
                    date.setText(null);
                }

                @Override
                public void onDialogDismissed() {

                }
            }, true, datestr, format, format, false, "", false, mindate, maxdate);
            fragment.setClearEnable(true);
            fragment.show(activity.getSupportFragmentManager(), "DATETIMEPICKER");
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    /**
     * Offline activities get a toast and no lookup screen.
     */
    private void openScanner(JSONObject fieldData) {
        if (activity instanceof OfflineCallback && ((OfflineCallback) activity).isOffline()) {
            Toast.makeText(activity, R.string.offline_info_not_support, Toast.LENGTH_SHORT).show();
            return;
        }
        String type = fieldData.optString("fsm_data_type");
        // Multi-value lookups prefer the multi-lookup callback and fall back to the single lookup
        // when it is absent.
        if (type.equalsIgnoreCase("multiselectlookup") || type.equalsIgnoreCase("multiuserlookup")) {
            MultiLookupCallback multiLookupCallback = getMultiLookupCallback();
            if (multiLookupCallback != null) {
                multiLookupCallback.openMultiLookupSearchNew(fieldData, viewModel.getRecordData(), module, false, this);
            } else if (getLookupSearchCallback() != null) {
                lookupSearchCallback.openLookupSearchNew(fieldData, viewModel.getRecordData(), false, this);
            }
        } else if (getLookupSearchCallback() != null) {
            lookupSearchCallback.openLookupSearchNew(fieldData, viewModel.getRecordData(), false, this);
        }
    }

    /**
     * Shows the warehouse serial numbers for selection. Picks are collected in serials and counted
     * in the one-element serialCount array, which the lambdas can update.
     */
    private void openSerialNumberPopup(ArrayList<String> serialNosInWarehouse, final boolean restrictInactiveSerialNums) {
        try {
            final ArrayList<String> serialNos = serialNosInWarehouse;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.warhouse_serial_popup, null, false);
            Toolbar toolbar = view.findViewById(R.id.serial_toolbar);
            ImageView backIcon = view.findViewById(R.id.back_icon);
            TextView close = view.findViewById(R.id.close_serial);
            TextView part_name = view.findViewById(R.id.part_name);
            final TextView part_qty = view.findViewById(R.id.part_qty);
            FlexboxLayout textSearch = view.findViewById(R.id.textSearch);
            textSearch.setVisibility(GONE);
            final ListView serialList = view.findViewById(R.id.serialList);
            final TextInputEditText serialSearch = view.findViewById(R.id.serialSearch);
            final TextView serial_count = view.findViewById(R.id.serial_count);
            final TextView error = view.findViewById(R.id.error);
            final TextView no_list = view.findViewById(R.id.no_list);

            toolbar.setTitle(StringUtils.getStringValue(activity.getApplicationContext(), R.string.line_item_action_select_serial_number));

            String jsonStr = "0";
            final JSONObject recordData = viewModel.getRecordData();
            String sqty = Formatter.getJsonString(recordData, "Quantity", "0");
            String uom = Formatter.getJsonString(recordData, "Unit", "");
            String label = StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_label_quantity);
            // For example, with Quantity 5 and Unit "pcs" this reads "<label> 5 pcs". The unit is
            // omitted when it is empty.
            String qty = label + " " + sqty;
            if (!uom.isEmpty()) {
                qty = qty + " " + uom;
            }
            part_qty.setText(qty);
            if (recordData.has("Part")) {
                jsonStr = Formatter.getJsonString(recordData, "Part", "");
                // Part is held as a JSON string. If it is not valid JSON, the whole popup is
                // abandoned in the catch below.
                JSONObject partData = new JSONObject(jsonStr);
                // The part's Name is used, with label as the fallback.
                jsonStr = Formatter.getJsonString(partData, "Name", Formatter.getJsonString(partData, "label", ""));
                part_name.setText(jsonStr);
            }

            serial_count.setTextColor(getResources().getColor(R.color.search_result_head));
            serial_count.setText(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_label_count) + 0);
            jsonStr = Formatter.getJsonString(recordData, "Serial_Numbers", "");
            final String serialsText = jsonStr;
            int[] serialCount = {0};
            ArrayList<String> serials = new ArrayList<>();
            ArrayList<String> serialNumsList = new ArrayList<>();
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, serialNumsList);
            if (!serialNos.isEmpty()) {
                adapter.addAll((ArrayList<String>) serialNos.clone());
                serialList.setAdapter(adapter);
                serialList.setOnItemClickListener((parent, view1, position, id) -> onSerialNumberItemClick(textSearch, serials, serialCount, sqty, serial_count, adapter, serialList, serialNos, restrictInactiveSerialNums, no_list, parent, view1, position, id));

                serialList.setVisibility(VISIBLE);
                no_list.setVisibility(GONE);
                serialSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            String query = s != null ? s.toString() : "";
                            // The list is rebuilt from the full warehouse list minus the serials
                            // already picked. A non-empty query then keeps case-insensitive
                            // substring matches.
                            ArrayList<String> clList = (ArrayList<String>) serialNos.clone();
                            for (String serial : serials) {
                                clList.remove(serial);
                            }
                            // reset the adapter
                            adapter.clear();
                            if (!query.isEmpty()) {
                                ArrayList<String> filteredItems = new ArrayList<>();
                                for (String item : clList) {
                                    if (item.toLowerCase().contains(query.toLowerCase())) {
                                        filteredItems.add(item);
                                    }
                                }
                                clList = filteredItems;
                            }
                            // add in the filtered result
                            adapter.addAll(clList);
                            serialList.setVisibility(!clList.isEmpty() ? VISIBLE : GONE);
                            no_list.setVisibility(clList.isEmpty() ? VISIBLE : GONE);
                        } catch (Exception e) {
                            ErrorResponse.printErrorResponse(e);
                        }
                    }
                });


            } else {
                serialList.setVisibility(GONE);
                no_list.setVisibility(VISIBLE);
            }

            builder.setView(view);
            AlertDialog dialog = builder.create();

            close.setOnClickListener(v -> onSerialNumberConfirm(sqty, serialCount, error, serials, restrictInactiveSerialNums, serialNos, dialog, v));
            dialog.show();
            // Saved serials are applied only after the dialog is shown, through the same path as a
            // tap.
            if (!serialsText.isEmpty()) {
                for (String serial : serialsText.split(",")) {
                    // A saved serial missing from the warehouse list raises the error but is still
                    // passed on as selected.
                    if (restrictInactiveSerialNums && !serialNos.contains(serial)) {
                        error.setText(StringUtils.getStringValue(activity.getApplicationContext(), R.string.line_item_msg_inactive_serial_number_error));
                        error.setVisibility(View.VISIBLE);
                    }
                    serialItemClick(serial, textSearch, serials, serialCount, sqty, serial_count, adapter, serialList, serialNos, restrictInactiveSerialNums, no_list);
                }
            }
            toolbar.setNavigationOnClickListener(v -> dialog.dismiss());
            backIcon.setOnClickListener(v -> dialog.dismiss());
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    /**
     * Does nothing when no warehouse callback is set.
     */
    private void openWarehouseDetails(JSONObject fieldJson, EditText view) {
        if (getWarehouseClickCallback() != null) {
            WarehouseClickCallback warehouseClickCallback = getWarehouseClickCallback();
            warehouseClickCallback.fieldClicked(fieldJson, view);
        }
    }

    /**
     * Tries the field's own format first, then falls back to a raw epoch value. Returns null when
     * neither works, so callers must handle null.
     */
    private Date parseMirrorDateTime(String rawValue, String dateFormat) {
        Date parsed = Formatter.parseDate(dateFormat, rawValue, getContext());
        if (parsed != null) {
            return parsed;
        }

        String value = rawValue == null ? "" : rawValue.trim();
        // A trailing ".0" is stripped, so "1700000000.0" becomes "1700000000" before the digit
        // check.
        if (value.endsWith(".0")) {
            value = value.substring(0, value.length() - 2);
        }
        // Only 10 to 13 digits count as an epoch. Anything shorter, longer or non-numeric yields
        // null.
        if (!value.matches("\\d{10,13}")) {
            return null;
        }
        try {
            long epoch = Long.parseLong(value);
            // Ten digits are read as seconds and 11 to 13 as milliseconds. For example,
            // "1700000000" becomes 1700000000000 ms, while "1700000000000" is used as is.
            if (value.length() <= 10) {
                epoch = epoch * 1000L;
            }
            return new Date(epoch);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Builds the row payload for saving. The removals below apply to whatever object the cleanup
     * step returned.
     */
    private JSONObject prepareTableRowForSave(JSONObject row) {
        JSONObject cleanedRow = removeUnwantedFieldsInSubformResponseJson(row);
        try {
            TableRowIdentity.prepareForSave(cleanedRow);
        } catch (JSONException e) {
            // A failure in prepareForSave is logged, and the remaining keys are still stripped.
            ErrorResponse.printErrorResponse(e);
        }
        cleanedRow.remove("Name");
        cleanedRow.remove("Gartelor");
        cleanedRow.remove("$editable");
        cleanedRow.remove("$permissions");
        return cleanedRow;
    }

    /**
     * A 1dp line with 12dp above and below. If styling fails, a plain view is still returned.
     */
    private View primaryDividerLine() {
        View view = new View(activity);
        try {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1));
            layoutParams.setMargins(0, dpToPx(12), 0, dpToPx(12));
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(Color.parseColor("#D9E3E8"));
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return view;
    }

    /**
     * A field with a non-empty "parent_field" is stored inside the parent's object under its
     * sys_ref_name. Otherwise it goes at the top level of the record. An empty "parent_field"
     * object counts as no parent.
     */
    private void putFieldValueInRecordData(String fieldName, Object value, JSONObject data) throws Exception {
        if (data.has("parent_field") && data.getJSONObject("parent_field").length() > 0) {
            String parent_field = data.getJSONObject("parent_field").getString("sys_ref_name");
            if (viewModel.getRecordData().has(parent_field)) {
                // The existing parent value is re-read through getJsonString and written back, so
                // its other keys are kept alongside the new one.
                JSONObject parentJson = new JSONObject(Formatter.getJsonString(viewModel.getRecordData(), parent_field, "{}"));
                parentJson.put(fieldName, value);
                viewModel.getRecordData().put(parent_field, parentJson);
            } else {
                JSONObject parentJson = new JSONObject();
                parentJson.put(fieldName, value);
                viewModel.getRecordData().put(parent_field, parentJson);
            }
        } else {
            viewModel.getRecordData().put(fieldName, value);
        }
    }

    /**
     * Shows or hides each section from the visibility of its field views and from the sections the
     * layout rules hide.
     */
    private void refreshSectionVisibilityForDordaTo() {
        try {
            JSONObject pattern = viewModel.getLayoutPattern();
            if (pattern == null) {
                return;
            }
            Set<String> ruleHiddenSections = viewModel.getDordaToState().getRuleHiddenSectionNames();
            JSONArray sectionsArray = pattern.getJSONObject("layout").getJSONArray("sections");
            for (int s = 0; s < sectionsArray.length(); s++) {
                JSONObject sectionData = sectionsArray.getJSONObject(s);
                String sectionName = sectionData.optString("fsm_section_name");
                View sectionView = findSectionView(sectionName);
                // Sections that were never rendered are skipped.
                if (sectionView == null) {
                    continue;
                }
                JSONArray fieldsInSection = sectionData.optJSONArray("fields");
                boolean anyFieldViewFound = false;
                boolean anyFieldVisible = false;
                if (fieldsInSection != null) {
                    for (int f = 0; f < fieldsInSection.length(); f++) {
                        JSONObject fd = fieldsInSection.getJSONObject(f);
                        String fieldName = fd.optString("fsm_field_api_name");
                        View fieldView = sectionView.findViewWithTag(fieldName);
                        if (fieldView != null) {
                            anyFieldViewFound = true;
                            if (fieldView.getVisibility() == View.VISIBLE) {
                                anyFieldVisible = true;
                                // One visible field is enough to keep the section, so the scan
                                // stops here.
                                break;
                            }
                        }
                    }
                }
                // If none of the section's fields has a view, its visibility is left as it was
                // rather than forced hidden.
                if (!anyFieldViewFound) {
                    continue;
                }
                // A rule-hidden section stays hidden even when some of its fields are visible.
                boolean hideSection = !anyFieldVisible || ruleHiddenSections.contains(sectionName);
                sectionView.setVisibility(hideSection ? View.GONE : View.VISIBLE);
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    /**
     * Both the input and the dropdown report focus loss to the layout rules for this field.
     */
    private void registerLayoutRuleFieldTriggers(String dataType, String fieldName, EditText inputFieldView, TextView dropdownView) {
        attachLayoutRuleBlurOnFocusLoss(inputFieldView, fieldName, null);
        attachLayoutRuleBlurOnFocusLoss(dropdownView, fieldName, null);
    }

    /**
     * Returns a copy without the listed keys, so the caller's object is untouched. If the copy
     * cannot be made, the input itself is returned.
     */
    private JSONObject removeUnwantedFieldsInSubformResponseJson(JSONObject json) {
        JSONObject clonedJsonObject = null;
        try {
            clonedJsonObject = new JSONObject(json.toString());
            List<String> unwantedFields = Arrays.asList("Modified_By", "$inactive", "Owner", "Modified_Time", "Created_Time", "Layout", "Created_By");
            for (String field : unwantedFields) {
                clonedJsonObject.remove(field);
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
            return json;
        }
        return clonedJsonObject;
    }

    /**
     * Converts a raw layout-rule value into the type stored in the record for this field's data
     * type.
     */
    private Object resolveLayoutRuleSetValueForRecord(JSONObject meta, Object raw) {
        String dataType = meta.optString("fsm_data_type");
        // Multi-select types are checked first because they produce a list, not a string.
        if (FieldsForm.isMultiSelectListType(dataType)) {
            return FieldsForm.toMultiSelectOptionList(meta, raw);
        }
        String str = FieldsForm.stringFromLayoutRuleValue(raw);
        if (LayoutRuleFieldTriggerUtil.INSTANCE.isPicklistLike(dataType) || dataType.equalsIgnoreCase("currencypicklist")) {
            return FieldsForm.resolvePicklistDisplayForRuleValue(meta, str);
        }
        if (dataType.equalsIgnoreCase("boolean") || dataType.equalsIgnoreCase("businessregistered")) {
            // Only "true" (in any case) or "1" give true. Any other string, including an empty
            // one, gives false.
            return Boolean.parseBoolean(str) || "1".equals(str);
        }
        if (dataType.equalsIgnoreCase("integer") || dataType.equalsIgnoreCase("bigint")) {
            try {
                // Values outside int range stay strings, even for bigint. For example,
                // "3000000000" is kept as text.
                return Integer.parseInt(str);
            } catch (NumberFormatException e) {
                return str;
            }
        }
        if (dataType.equalsIgnoreCase("double") || dataType.equalsIgnoreCase("currency") || dataType.equalsIgnoreCase("exchangecurrency")) {
            try {
                // Non-numeric text is stored unchanged as a string.
                return Double.parseDouble(str);
            } catch (NumberFormatException e) {
                return str;
            }
        }
        return str;
    }

    /**
     * Produces the text shown in the UI for a value that has already been resolved for the record.
     */
    private String resolveLayoutRuleSetValueForUi(JSONObject meta, Object raw, Object resolved) {
        String dataType = meta.optString("fsm_data_type");
        if ((dataType.equalsIgnoreCase("boolean") || dataType.equalsIgnoreCase("businessregistered")) && (resolved instanceof Boolean)) {
            return (Boolean) resolved ? "true" : "false";
        }
        if (LayoutRuleFieldTriggerUtil.INSTANCE.isPicklistLike(dataType) || dataType.equalsIgnoreCase("currencypicklist")) {
            // Picklists show the resolved display value, and an empty string when it is null.
            return resolved != null ? String.valueOf(resolved) : "";
        }
        // A JSONObject result is not shown directly; the raw rule value's string form is used
        // instead.
        if (resolved != null && !(resolved instanceof JSONObject)) {
            return String.valueOf(resolved);
        }
        return FieldsForm.stringFromLayoutRuleValue(raw);
    }

    /**
     * Maps a rule value to the picklist display key. An existing display key is returned as is. An
     * actual value is mapped back to its display key, so with {"Open"→"1"} the value "1" gives
     * "Open". An iso_code matched case-insensitively returns the stored casing, so "USD" against
     * "usd" gives "usd". Otherwise the input comes back unchanged, as do null and empty values.
     */
    private static String resolvePicklistDisplayForRuleValue(JSONObject refField, String ruleValue) {
        if (ruleValue == null || ruleValue.isEmpty()) {
            return ruleValue;
        }
        LinkedHashMap<String, String> pick = FormUtil.getPickListDisplayVsActual(refField);
        if (pick != null) {
            if (pick.containsKey(ruleValue)) {
                return ruleValue;
            }
            for (Map.Entry<String, String> en : pick.entrySet()) {
                if (ruleValue.equals(en.getValue())) {
                    return en.getKey();
                }
            }
        }
        // JSON errors while scanning pick_list_values are ignored, so a malformed list falls back
        // to the raw rule value.
        if (refField.has("pick_list_values")) {
            try {
                JSONArray plp = refField.getJSONArray("pick_list_values");
                for (int k = 0; k < plp.length(); k++) {
                    JSONObject po = plp.getJSONObject(k);
                    String isoCode = po.optString("iso_code");
                    if (!isoCode.isEmpty() && isoCode.equalsIgnoreCase(ruleValue)) {
                        return isoCode;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return ruleValue;
    }

    @NonNull
    private static String resolveRenderableDataType(@Nullable JSONObject rawField) {
        // A null field or a missing fsm_data_type renders as "text".
        if (rawField == null) {
            return "text";
        }
        String src = rawField.optString("fsm_data_type", "text");
        // A mirror component renders as its related field's data_type. Without a related_field it
        // stays "mirror_component".
        if ("mirror_component".equalsIgnoreCase(src)) {
            JSONObject related = rawField.optJSONObject("related_field");
            if (related != null) {
                return related.optString("data_type", "text");
            }
        }
        return src;
    }

    //Restore the pending files
    private void restorePendingSyncFiles() {
        try {
            RestorePendingSyncFilesCallback callback = getrestorePendingSyncFilesCallback();
            // With no callback registered this does nothing.
            if (callback != null) {
                callback.restoreFiles(viewModel.getFormPattern(), viewModel.getRecordData());
            }

        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void serialItemClick(String resultValue, FlexboxLayout flexboxLayout, ArrayList<String> children, int[] countClick, String recordCountValue,
                                 TextView recordCount, ArrayAdapter<String> setAdapter, ListView lvEntity, ArrayList<String> selectedPositions,
                                 boolean isSerialSelectionRemoved, TextView listEmptyView) {
        try {

            // Each chip is tagged with its value, so finding the tag means the value is already
            // selected. A duplicate is not counted again but is still removed from the list.
            View existingChild = flexboxLayout.findViewWithTag(resultValue);
            // An empty selection clears whatever the layout held before the first chip is added.
            if (children.isEmpty())
                flexboxLayout.removeAllViews();
            if (existingChild == null){
                children.add(resultValue);
                // countClick is a one-element array so the chips created below share and update
                // the same counter.
                countClick[0]++;
                // Parsed as a double then truncated, so "3.0" gives a limit of 3 and the fourth
                // selection turns the count red.
                int rcount = (int) Double.parseDouble(recordCountValue);
                if (countClick[0] > rcount) {
                    recordCount.setTextColor(this.getResources().getColor(R.color.red));
                } else {
                    recordCount.setTextColor(this.getResources().getColor(R.color.search_result_head));
                }
                recordCount.setText(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_label_count).concat(String.valueOf(countClick[0])));
                String finalResultValue = resultValue;
                createChip(finalResultValue, flexboxLayout, setAdapter, lvEntity, countClick, recordCount, recordCountValue, children, selectedPositions, isSerialSelectionRemoved, listEmptyView);
            }
            // Removing the picked value keeps it from being selected twice. The empty view
            // replaces the list once nothing is left.
            if (setAdapter != null) {
                setAdapter.remove(resultValue);
                ListAdapter adapter = lvEntity.getAdapter();
                if (adapter.getCount() <= 0) {
                    listEmptyView.setVisibility(VISIBLE);
                    lvEntity.setVisibility(GONE);
                } else {
                    listEmptyView.setVisibility(GONE);
                    lvEntity.setVisibility(VISIBLE);
                }
            }

            // The chip area is hidden whenever it holds no chips.
            if (flexboxLayout.getChildCount() > 0) {
                flexboxLayout.setVisibility(VISIBLE);
            } else {
                flexboxLayout.setVisibility(GONE);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }


    /**
     * Handles two rule shapes. fieldName with field_Api copies a value from the record. value with
     * field_Api sets a literal.
     */
    private void setAction(JSONObject rule, JSONObject record) {
        try {
            String result;
            if (rule.has("fieldName") && rule.has("field_Api")) {
                String fieldName = rule.getString("fieldName");
                String forFieldName = rule.getString("field_Api");
                if (shouldSkipUnitPriceToListPrice(forFieldName, fieldName)) {
                    return;
                }
                // A stored literal "null" is treated the same as a missing value.
                if (record != null && record.has(fieldName) && !(record.getString(fieldName)).equalsIgnoreCase("null")) {
                    result = record.getString(fieldName);
                } else {
                    result = "";
                }
                // A value containing "{" is read as a lookup object and shown by its label, then
                // its name, then as empty. If applyChildLookupSelectAction returns true it has
                // handled the field and nothing else is set.
                if (result.contains("{")) {
                    JSONObject sObject = new JSONObject(result);
                    if (applyChildLookupSelectAction(forFieldName, sObject)) {
                        return;
                    }
                    activity.runOnUiThread(() -> {
                        try {
                            String name = "";
                            if (sObject.has("label"))
                                name = sObject.getString("label");
                            else if (sObject.has("name"))
                                name = sObject.getString("name");
                            setValueForText(forFieldName,name);
                        } catch (Exception e) {
                            ErrorResponse.printErrorResponse(e);
                        }
                    });
                    String displayValue = "";
                    if (sObject.has("label"))
                        displayValue = sObject.getString("label");
                    else if (sObject.has("name"))
                        displayValue = sObject.getString("name");
                    setValueForText(forFieldName, displayValue);

                } else {
                    // With a record present, an empty source value leaves the target field
                    // unchanged. Without a record, the empty value is written and clears it.
                    if (record == null || !result.isEmpty()) {
                        if (result.isEmpty() && applyChildLookupSelectAction(forFieldName, null)) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            setValueForText(forFieldName, result);
                        });
                    }
                }
            } else if (rule.has("value") && rule.has("field_Api")) {
                String forFieldName = rule.getString("field_Api");
                String value = rule.getString("value");

                // A non-empty literal is always set. An empty one is set only when the child
                // lookup action did not handle it.
                if (!value.isEmpty() || !applyChildLookupSelectAction(forFieldName, null)) {
                    activity.runOnUiThread(() -> {
                        setValueForText(forFieldName, value);
                    });
                    setValueForText(forFieldName, value);
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    //Set the avalara tax details
    private void setAvalaraTaxCode(JSONObject avalaraTax) {
        try {
            JSONObject Tax = avalaraTax.optJSONObject("Tax");
            if (Tax != null) {
                String taxExemptionCode = Formatter.getJsonString(Tax, "Tax_Exemption_Id", "");
                if (!taxExemptionCode.isEmpty()) {
                    // This relies on the row layout: the fields container tagged "fields", the row
                    // tagged module + "___Tax_Exemption_Id", and its second child a RelativeLayout
                    // whose fourth child is the value TextView. Any other structure throws, and
                    // the catch below handles it.
                    View tickBoxTaxLayout = ((LinearLayout) fieldsLayout.findViewWithTag("fields")).findViewWithTag(getModule() + "___" + "Tax_Exemption_Id");
                    if (tickBoxTaxLayout instanceof LinearLayout) {
                        TextView lineTaxValue = (TextView) ((RelativeLayout) ((LinearLayout) tickBoxTaxLayout).getChildAt(1)).getChildAt(3);
                        // The tag keeps the exemption id and the text shows the code derived from
                        // it.
                        lineTaxValue.setTag(taxExemptionCode);
                        String exemptionCodeEmpty = FormUtil.getAvalaraTaxCode(getContext(), taxExemptionCode);
                        lineTaxValue.setText(exemptionCodeEmpty);
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }



    //set canada tax rules
    private void setCanadaOldEdition(Boolean isEmptyTax, JSONObject record, TextView label, TextView taxId, TextView textValue, LinearLayout layout) {
        try {
            // Without a Taxable flag on the record nothing is changed.
            String taxableFlag = FieldUtil.getTaxFieldFromRecord(record, "Taxable");
            if (taxableFlag == null || taxableFlag.isEmpty()) {
                return;
            }

            // Any value other than "true" (in any case) counts as non-taxable.
            boolean isTaxable = Boolean.parseBoolean(taxableFlag);
            if (!isTaxable) {
                // isEmptyTax only controls whether values are overwritten. The disabling below
                // happens either way.
                if (isEmptyTax) {
                    taxId.setTag("");
                    taxId.setText("");
                    textValue.setText("Non-taxable");
                }

                textValue.setEnabled(false);
                setDisabledColor(textValue);
                taxId.setEnabled(false);
                setDisabledColor(taxId);

                View exemptionView = layout.findViewWithTag("Taxexemption");
                if (exemptionView instanceof LinearLayout) {
                    ((LinearLayout) exemptionView).setVisibility(GONE);
                }

            } else {
                String taxIdFromRecord = FieldUtil.getTaxFieldFromRecord(record, "Tax_Id");
                if (taxIdFromRecord == null || taxIdFromRecord.isEmpty()) {
                    return;
                }

                if (isEmptyTax) {
                    // The tax label is filled in asynchronously and only when the tax exists, so
                    // it may update after "Taxable" is shown.
                    taxDetailsCallback.isTaxAvailable(taxIdFromRecord, (status, taxObj) -> {
                        if (status) {
                            label.setTag(taxIdFromRecord);
                            label.setText(taxObj.getTaxName().concat("(" + taxObj.getTaxPercentage() + "%)"));
                        }
                    });
                    textValue.setText("Taxable");
                }

                setEnabledColor(textValue);
            }

        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    //set tax value to form
    private void setCanadaTax(Boolean isEmptyceck, JSONObject record, JSONObject taxObj, CountDownLatch latch) {
        // With a latch, this only copies the tax keys into the record's Tax object and returns
        // without touching the UI. Each key is taken under its exact name first, then in lower
        // case, so "Tax_Id" and "tax_id" both land in Tax_Id. If the copy throws, for example when
        // the record has no Tax object, execution falls through to the UI update below.
        String taxName = "";
        String taxId = "";
        if (latch != null) {
            try {
                JSONObject Tax = record.optJSONObject("Tax");
                List<String> keys = Arrays.asList("Tax_Id", "Tax_Name", "Tax_Percentage", "Tax_Percentage_Formatted", "Tax_Exemption_Id", "Tax_Exemption_Code");
                for (String key : keys) {
                    if (taxObj.has(key)) {
                        Tax.put(key, taxObj.opt(key));
                    } else if (taxObj.has(key.toLowerCase())) {
                        Tax.put(key, taxObj.opt(key.toLowerCase()));
                    }
                }
                return;
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }

        // A true isEmptyceck means non-taxable: both name and id become "Non-taxable" and the
        // exemption row is shown.
        if (isEmptyceck) {
            taxName = "Non-taxable";
            taxId = "Non-taxable";
        } else {
            taxId = taxObj.optString("tax_id");
        }
        if (!isEmptyceck) {
            taxName = taxObj.optString("tax_name");
        }
        // The formatted percentage is preferred over the raw one. For example, "GST" with "5.00"
        // gives "GST(5.00%)", and with no percentage the name is shown alone.
        String taxPercent = taxObj.optString("tax_percentage_formatted", taxObj.optString("tax_percentage", ""));
        if (!isEmptyceck && !taxPercent.isEmpty()) {
            taxName = taxName + "(" + taxPercent + "%)";
        }
        if (isEmptyceck) {
            LinearLayout layoutTax = (LinearLayout) makeTaxSpinnerVisible("Tax_field", taxName, taxId);
            layoutTax.setVisibility(VISIBLE);
            LinearLayout layoutexe = (LinearLayout) makeTaxSpinnerVisible("Taxexemption", taxObj.optString("tax_exemption_code"), taxObj.optString("tax_exemption_id"));
            layoutexe.setVisibility(VISIBLE);
        } else {
            // When taxable, the exemption is cleared and hidden before the tax row is shown.
            LinearLayout layoutexe = (LinearLayout) makeTaxSpinnerVisible("Taxexemption", "", "");
            layoutexe.setVisibility(GONE);
            LinearLayout layout = (LinearLayout) makeTaxSpinnerVisible("Tax_field", taxName, taxId);
            layout.setVisibility(VISIBLE);
        }

    }

    //set child field value from the parent record
    private String setChildField(JSONObject dependentField, TextView childTextView, JSONObject masterRecord, String fieldKey) {
        // Returns the formatted parent value and also writes it to childTextView. The view is only
        // written when the parent reference and the key both hold a non-"null" value. On an
        // exception, whatever result was built so far is returned.
        String result = "";
        try {
            if (dependentField.has("parent_field") && dependentField.getJSONObject("parent_field").length() > 0) {
                String sys_refName = dependentField.getJSONObject("parent_field").getString("sys_ref_name");
                if (masterRecord.has(sys_refName)) {
                    Object obj = masterRecord.get(sys_refName);
                    if (!obj.toString().equalsIgnoreCase("null")) {
                        JSONObject sObject = new JSONObject(obj.toString());
                        if (sObject.has(fieldKey)) {
                            Object value = sObject.get(fieldKey);
                            if (!value.toString().equalsIgnoreCase("null")) {
                                String fsmField = dependentField.getString("fsm_data_type");
                                if (fsmField.equalsIgnoreCase("currency") || fsmField.equalsIgnoreCase("exchangecurrency")) {
                                    Boolean isGtRate = false;
                                    // Grand_Total matches in any case but Total only exactly.
                                    // Either one switches printCurrency to the grand total rate.
                                    if (fieldKey.equalsIgnoreCase("Grand_Total") || fieldKey.equals("Total")) {
                                        isGtRate = true;
                                    }
                                    result = FormUtil.printCurrency(String.valueOf(value), getCurrencySymbol(), isGtRate, getContext(), isReadOnly);
                                } else if (fsmField.equalsIgnoreCase("discount")) {
                                    // The discount type comes from the form's current record, not
                                    // from masterRecord. Any type other than currency or percent
                                    // leaves the result empty.
                                    JSONObject record = viewModel.getRecordData();
                                    String discountType = "";
                                    if (record != null && record.length() > 0 && record.has("Discount_Type")) {
                                        Object type = record.get("Discount_Type");
                                        if (!type.toString().equalsIgnoreCase("null")) {
                                            discountType = (String) type;
                                        }
                                    }
                                    if (discountType.equalsIgnoreCase("currency")) {
                                        result = FormUtil.printCurrency(String.valueOf(value), getCurrencySymbol(), Boolean.FALSE, getContext(), isReadOnly);
                                    } else if (discountType.equalsIgnoreCase("percent")) {

                                        // Locale.ENGLISH keeps '.' as the decimal separator
                                        // whatever the device locale. The result is printed as a
                                        // double, so "12.50" shows as "12.5".
                                        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                                        decimalFormat.applyPattern("####.00");
                                        if (decimalFormat.parse(String.valueOf(value)) != null)
                                            result = String.valueOf(decimalFormat.parse(String.valueOf(value)).doubleValue());
                                    }
                                } else if (fsmField.equalsIgnoreCase("date")) {
                                    result = String.valueOf(value);
                                    if (!result.isEmpty()) {
                                        // Date values are expected as yyyy-MM-dd, and datetime
                                        // values as ISO timestamps with an offset.
                                        result = Formatter.formatDate("", Formatter.parseDate("yyyy-MM-dd", result, getContext()), getContext());
                                    }
                                } else if (fsmField.equalsIgnoreCase("datetime")) {
                                    result = String.valueOf(value);
                                    if (!result.isEmpty()) {
                                        result = Formatter.formatDate("", Formatter.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", result, getContext()), getContext());
                                    }
                                } else if (fsmField.equalsIgnoreCase("pos")) {
                                    result = String.valueOf(value);
                                    result = FormUtil.getPropertyByLabelAndValue(getContext(), "POS", result, "id", "text");
                                } else if (fsmField.equalsIgnoreCase("lookup") || fsmField.equalsIgnoreCase("ownerlookup") || fsmField.equalsIgnoreCase("userlookup") || fsmField.equalsIgnoreCase("pricebooklookup")) {
                                    JSONObject sObject1 = new JSONObject(value.toString());
                                    if (sObject1.has("label")) {
                                        result = sObject1.getString("label");
                                    } else if (sObject1.has("name")) {
                                        result = sObject1.getString("name");
                                    }
                                } else {
                                    result = String.valueOf(value);
                                }
                                childTextView.setText(result);
                            }
                        }


                    }
                }

            }
            return result;
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return result;
    }

    //Setting  exemption details country specific
    private void setCountrySpecificExemption(TextView taxExemId) {
        try {
            String currentCountry = FormUtil.getCountry(getContext());
            JSONObject relatedRecord = myInterface.getCustomer(currentCountry);
            if (relatedRecord != null && relatedRecord.length() > 0) {
                Boolean isTaxble = false;
                // Countries other than uk, india and global use this branch, and an empty country
                // matches no branch. India is handled only when GST_Treatment is not Overseas.
                if (!currentCountry.isEmpty() && !currentCountry.equalsIgnoreCase("uk") && !currentCountry.equalsIgnoreCase("india") && !currentCountry.equalsIgnoreCase("global")) {
                    String taxableFlag = FieldUtil.getTaxFieldFromRecord(relatedRecord, "Taxable");
                    if (taxableFlag == null || taxableFlag.isEmpty()) {
                        return;
                    }
                    isTaxble = Boolean.parseBoolean(taxableFlag);
                    // Only non-taxable customers with an exemption id get one filled in. The tag
                    // keeps the id and the text shows the code once the async lookup confirms it.
                    if (!isTaxble) {
                        String taxExemption = FieldUtil.getTaxFieldFromRecord(relatedRecord, "Tax_Exemption_Id");
                        if (taxExemption == null || taxExemption.isEmpty()) {
                            return;
                        }
                        String finalTaxExemption = taxExemption;
                        taxDetailsCallback.isExemptionAvailable(taxExemption, (status, taxonjObj) -> {
                            if (status) {
                                taxExemId.setTag(finalTaxExemption);
                                taxExemId.setText(taxonjObj.optString("tax_exemption_code"));
                            }
                        });
                    }
                } else if (currentCountry.equalsIgnoreCase("india")) {
                    String gstTreatment = FieldUtil.getTaxFieldFromRecord(relatedRecord, "GST_Treatment");
                    if (!gstTreatment.equalsIgnoreCase("Overseas")) {
                        String taxableFlag = FieldUtil.getTaxFieldFromRecord(relatedRecord, "Taxable");
                        if (taxableFlag == null || taxableFlag.isEmpty()) {
                            return;
                        }
                        isTaxble = Boolean.parseBoolean(taxableFlag);
                        if (!isTaxble) {
                            String taxExemption = FieldUtil.getTaxFieldFromRecord(relatedRecord, "Tax_Exemption_Id");
                            if (taxExemption == null || taxExemption.isEmpty()) {
                                return;
                            }
                            String finalTaxExemption = taxExemption;
                            taxDetailsCallback.isExemptionAvailable(taxExemption, (status, taxonjObj) -> {
                                if (status) {
                                    taxExemId.setTag(finalTaxExemption);
                                    taxExemId.setText(taxonjObj.optString("tax_exemption_code"));
                                }
                            });
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }

    }


    //set lineitem tax data
    private void setCountryTaxRuleToLineItem(JSONObject lineItem, JSONObject record) {
        try {
            // An Avalara integration takes precedence over every country rule.
            if (FormUtil.isAvalaraIntegrated(getContext())) {
                setAvalaraTaxCode(lineItem);
                return;
            }
            // Countries are compared case-insensitively. Any country not listed leaves the line
            // item unchanged.
            String CurrentCountry = FormUtil.getCountry(getContext());
            JSONObject customer = myInterface.getCustomer(CurrentCountry);
            if (CurrentCountry.equalsIgnoreCase("us") || CurrentCountry.equalsIgnoreCase("australia")) {
                setUCATaxRule(customer, lineItem);
            } else if (CurrentCountry.equalsIgnoreCase("canada")) {
                // The newer Canada rule needs the org callback and its flag. Without them Canada
                // follows the US/Australia rule.
                if (orgVariableCallback != null && orgVariableCallback.getIsTaxRuleEnabled()) {
                    setNewCanadaTaxRule(customer, lineItem, null);
                } else {
                    setUCATaxRule(customer, lineItem);
                }
            } else if (CurrentCountry.equalsIgnoreCase("global") || CurrentCountry.equalsIgnoreCase("spain") || CurrentCountry.equalsIgnoreCase("belgium")) {
                setGlobalTaxRule(CurrentCountry, customer, lineItem);
            } else if (CurrentCountry.equalsIgnoreCase("uk")) {
                setUKTaxRule(customer, lineItem);
            } else if (CurrentCountry.equalsIgnoreCase("india")) {
                setIndiaTaxRule(customer, lineItem, record);
            } else if (CurrentCountry.equalsIgnoreCase("saudiarabia") || CurrentCountry.equalsIgnoreCase("uae")) {
                setMiddleEastTaxRule(lineItem, CurrentCountry);
            } else if (CurrentCountry.equalsIgnoreCase("southafrica")) {
                setSouthAfricaTaxRule(lineItem);
            } else if (CurrentCountry.equalsIgnoreCase("germany")) {
                setGermanyTaxRule(lineItem, customer);

            } else if (CurrentCountry.equalsIgnoreCase("mx")) {
                setMexicoTaxRule(lineItem, customer);
            } else if (CurrentCountry.equalsIgnoreCase("kenya")) {
                setKenyaTaxRule(lineItem, customer);
            }

        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void setDefaultTaxDetails(String taxText) {
        try {
            // The record's Exchange_Rate value is what gets passed to applyDefaultTaxDetails.
            String module = viewModel.getRecordData().optString("Exchange_Rate");
            // The defaults are fetched off the main thread and applied back on the UI thread.
            new Thread(() -> {
                try {
                    activity.runOnUiThread(() -> {
                        applyDefaultTaxDetails(taxText, module);
                    });
                } catch (Exception e) {
                    ErrorResponse.printErrorResponse(e);
                }
            }).start();
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void setDisabledColor(TextView textvale) {

        // Posted to the UI thread so it can be called from background work.
        activity.runOnUiThread(() -> {
            textvale.setTextColor(activity.getResources().getColor(R.color.otp_dialod_msg));
        });
    }


    /**
     * Fills Invoice___due_date from the record's payment terms and invoice date. Nothing happens
     * unless both are non-empty, and nothing is written when the term yields no date. Errors are
     * logged, not thrown.
     */
    private void setDueDate()
    {
        try
        {
            JSONObject jsonObject = viewModel.getRecordData();
            String paymentTermName = Formatter.getJsonString(jsonObject, "payment_terms", "");
            String invoiceDate = Formatter.getJsonString(jsonObject, "date", "");
            if (!invoiceDate.isEmpty() && !paymentTermName.isEmpty())
            {
                JSONObject config = getFieldJson("Invoice___due_date");
                String orgFormat = null;
                if (config != null && config.has("fsm_date_format"))
                {
                    orgFormat = Formatter.getOrgDateFormat(config.getString("fsm_date_format"), getContext());
                }
                if (orgFormat == null || orgFormat.isEmpty())
                {
                    // With no usable org format, the shown date falls back to year-month-day
                    // order.
                    orgFormat = "yyyy-MM-dd";
                }
                Calendar cal = FieldUtil.getDueDateByTerm(invoiceDate, paymentTermName, getContext());
                if (cal != null)
                {
                    Date date = cal.getTime();
                    // Locale.ENGLISH keeps the formatted text independent of the device language.
                    String dateString = new SimpleDateFormat(orgFormat, Locale.ENGLISH).format(date);
                    //set DueDate View
                    View viewDueDate = ((LinearLayout) fieldsLayout.findViewWithTag("fields")).findViewWithTag("Invoice___due_date");
                    if (viewDueDate instanceof LinearLayout)
                    {
                        LinearLayout dueDate = (LinearLayout) viewDueDate;
                        // The due-date row must hold a RelativeLayout at index 1. Any other layout
                        // throws ClassCastException before the stored value is set.
                        RelativeLayout dueDateLay = (RelativeLayout) dueDate.getChildAt(1);
                        dueDateLay.setTag("no_change");
                        setValueForText("Invoice___due_date", dateString);
                        dueDate.setVisibility(View.VISIBLE);
                        makeFieldVisible("Invoice___due_date", true);
                    }
                    // The stored value uses Formatter.getDateString, not the display format. It is
                    // written even when no due-date view is found.
                    checkParentAndSetValue("Invoice___due_date", Formatter.getDateString(date, getContext()), config, false);
                }
            }
        }
        catch (Exception ex)
        {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    /**
     * Sets the tax, taxable and exemption widgets from the tax fields in data, following the
     * country's rules. Prefilled values are written only for a new record, while enabling,
     * disabling and hiding also apply when editing. Lookups through taxDetailsCallback answer in
     * callbacks, so their text may arrive after this method returns. Any exception, including
     * unboxing a null isNewRecord, is logged and leaves the widgets as far as they got.
     */
    private void setEditionTax(JSONObject data, TextView fieldTaxText, TextView taxExemptText, TextView taxable, LinkedHashMap<String, String> taxList, JSONObject jsonObject, Boolean isNewRecord, LinearLayout taxExemption, ArrayList<Tax> standardArray)
    {
        try
        {
            // These modules carry no tax fields, so nothing is touched.
            if (module.equals("Addresses") || module.equals("Contacts") || module.equals("Company") || module.equals("Accounts"))
            {
                return;
            }
            String country = FormUtil.getCountry(getContext());
            // Without tax data or a known country, the widgets keep their current state.
            if (data == null || data.length() <= 0 || country.isEmpty())
            {
                return;
            }
            if (country.equalsIgnoreCase("us") || country.equalsIgnoreCase("australia"))
            {
                String taxableValue = FieldUtil.getTaxFieldFromRecord(data, "Taxable");
                if (taxableValue != null && !taxableValue.isEmpty())
                {
                    // Boolean.parseBoolean is true only for "true" in any letter case, so any
                    // other non-empty value, such as "yes" or "1", is handled as non-taxable.
                    if (!Boolean.parseBoolean(taxableValue))
                    {
                        if (isNewRecord)
                        {
                            taxExemptText.setTag("");
                            taxExemptText.setText("");
                            taxable.setText("Non-taxable");
                        }
                        // Disabling applies to existing records as well, so no tax or exemption
                        // can be picked for a non-taxable record.
                        taxable.setEnabled(false);
                        setDisabledColor(taxable);
                        taxExemptText.setEnabled(false);
                        setDisabledColor(taxExemptText);
                        View exemptionView = taxExemption.findViewWithTag("Taxexemption");
                        if (exemptionView instanceof LinearLayout)
                        {
                            ((LinearLayout) exemptionView).setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        String taxId = FieldUtil.getTaxFieldFromRecord(data, "Tax_Id");
                        if (taxId != null && !taxId.isEmpty())
                        {
                            if (isNewRecord)
                            {
                                taxDetailsCallback.isTaxAvailable(taxId, (isTaxAvailable, tax) ->
                                {
                                    if (isTaxAvailable)
                                    {
                                        fieldTaxText.setTag(taxId);
                                        fieldTaxText.setText(tax.getTaxName().concat("(" + tax.getTaxPercentage() + "%)"));
                                    }
                                });
                                taxable.setText("Taxable");
                            }
                            setEnabledColor(taxable);
                        }
                    }
                }
            }
            else if (country.equalsIgnoreCase("canada"))
            {
                if (orgVariableCallback != null && orgVariableCallback.getIsTaxRuleEnabled())
                {
                    String canadaTaxExem = FieldUtil.getTaxFieldFromRecord(data, "Tax_Exemption_Id");
                    String taxId = FieldUtil.getTaxFieldFromRecord(data, "Tax_Id");
                    // An exemption takes priority: when both ids are present, only the exemption
                    // is looked up and the tax id is ignored. The exemption is applied to existing
                    // records too, unlike the tax.
                    if (!canadaTaxExem.isEmpty() || !taxId.isEmpty())
                    {
                        if (!canadaTaxExem.isEmpty())
                        {
                            taxDetailsCallback.isExemptionAvailable(canadaTaxExem, (isAvailable, exemption) ->
                            {
                                if (isAvailable)
                                {
                                    fieldTaxText.setTag("Non-taxable");
                                    fieldTaxText.setText("Non-taxable");
                                    taxExemptText.setTag(canadaTaxExem);
                                    String exemptionName = exemption.optString("tax_exemption_code");
                                    taxExemptText.setText(exemptionName);
                                }
                            });
                        }
                        else if (isNewRecord)
                        {
                            taxDetailsCallback.isTaxAvailable(taxId, (isAvailable, tax) ->
                            {
                                if (isAvailable)
                                {
                                    fieldTaxText.setTag(taxId);
                                    fieldTaxText.setText(tax.getTaxName().concat("(" + tax.getTaxPercentage() + "%)"));
                                }
                            });
                        }
                    }
                }
                else
                {
                    setCanadaOldEdition(isNewRecord, data, fieldTaxText, taxExemptText, taxable, taxExemption);
                }
            }
            else if (country.equalsIgnoreCase("global"))
            {
                String taxId = FieldUtil.getTaxFieldFromRecord(data, "Tax_Id");
                if (taxId != null && !taxId.isEmpty())
                {
                    if (isNewRecord)
                    {
                        taxDetailsCallback.isTaxAvailable(taxId, (isTaxAvailable, tax) ->
                        {
                            if (isTaxAvailable)
                            {
                                fieldTaxText.setTag(taxId);
                                fieldTaxText.setText(tax.getTaxName().concat("(" + tax.getTaxPercentage() + "%)"));
                            }
                        });
                    }
                }
            }
            //INDIA
            else if (country.equalsIgnoreCase("india"))
            {
                String gstTreatment = FieldUtil.getTaxFieldFromRecord(data, "GST_Treatment");
                // These treatments always use inter-state rates, whatever the place of supply.
                if (gstTreatment.equalsIgnoreCase("Overseas") || gstTreatment.equalsIgnoreCase("business_sez") || gstTreatment.equalsIgnoreCase("sez_developer"))
                {
                    setInterTax(standardArray, fieldTaxText, taxable, isNewRecord, jsonObject);
                }
                else
                {
                    String taxableValue = FieldUtil.getTaxFieldFromRecord(data, "Taxable");
                    //Non Taxable value
                    if (taxableValue != null && (!taxableValue.isEmpty() && !Boolean.parseBoolean(taxableValue)))
                    {
                        if (isNewRecord)
                        {
                            taxExemptText.setTag("");
                            taxExemptText.setText("");
                            taxable.setText("Non-taxable");
                        }
                        taxable.setEnabled(false);
                        setDisabledColor(taxable);
                        taxExemptText.setEnabled(false);
                        setDisabledColor(taxExemptText);
                        View exemptionView = taxExemption.findViewWithTag("Taxexemption");
                        if (exemptionView instanceof LinearLayout)
                        {
                            ((LinearLayout) exemptionView).setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        Boolean checkPos = FormUtil.checkPlaceOfSupply(getContext(), getPOS());
                        // A null result leaves the tax widgets unchanged.
                        if (checkPos != null)
                        {
                            if (checkPos)
                            {
                                LinkedHashMap<String, String> gst = FormUtil.getStateTax(standardArray, "Intra_State_Tax_Rate");
                                // The intra-state picker is attached even when there is no
                                // GST0(0%) rate. Only the prefill and the enabling depend on that
                                // rate.
                                fieldTaxText.setOnClickListener((view) -> onIntraStateTaxClick(fieldTaxText, jsonObject, gst, view));
                                // The map key becomes the shown text and the map value becomes the
                                // tag.
                                if (gst.containsKey("GST0(0%)"))
                                {
                                    if (isNewRecord)
                                    {
                                        taxable.setText("Taxable");
                                        fieldTaxText.setTag(gst.get("GST0(0%)"));
                                        fieldTaxText.setText("GST0(0%)");
                                    }
                                    taxable.setEnabled(true);
                                    fieldTaxText.setEnabled(true);
                                    setEnabledColor(taxable);
                                    setEnabledColor(fieldTaxText);
                                }
                            }
                            else
                            {
                                setInterTax(standardArray, fieldTaxText, taxable, isNewRecord, jsonObject);
                            }
                        }
                    }
                }
            }
            //UK
            else if (country.equalsIgnoreCase("uk"))
            {
                String vatTreatment = FieldUtil.getTaxFieldFromRecord(data, "VAT_Treatment");
                if (vatTreatment.equalsIgnoreCase("eu_vat_not_registered") || vatTreatment.equalsIgnoreCase("eu_vat_registered") || vatTreatment.equalsIgnoreCase("non_eu"))
                {
                    if (isNewRecord)
                    {
                        fieldTaxText.setTag("");
                        fieldTaxText.setText("");
                    }
                    View taxFieldView = taxExemption.findViewWithTag("Tax_field");
                    if (taxFieldView instanceof LinearLayout)
                    {
                        ((LinearLayout) taxFieldView).setVisibility(View.GONE);
                    }
                    // The field is made optional before it is hidden, so a hidden tax field is not
                    // left required.
                    makeFieldMandatory(jsonObject.getString("fsm_field_api_name"), false);
                    makeFieldVisible(jsonObject.getString("fsm_field_api_name"), false);
                }
                else
                {
                    String taxId = FieldUtil.getTaxFieldFromRecord(data, "Tax_Id");
                    if (taxId != null && !taxId.isEmpty())
                    {
                        if (isNewRecord)
                        {
                            taxDetailsCallback.isTaxAvailable(taxId, (isTaxAvailable, tax) ->
                            {
                                if (isTaxAvailable)
                                {
                                    fieldTaxText.setTag(taxId);
                                    fieldTaxText.setText(tax.getTaxName().concat("(" + tax.getTaxPercentage() + "%)"));
                                }
                            });
                        }
                        View taxFieldView = taxExemption.findViewWithTag("Tax_field");
                        if (taxFieldView instanceof LinearLayout)
                        {
                            ((LinearLayout) taxFieldView).setVisibility(View.VISIBLE);
                        }
                        // When a tax id exists, the field is shown and required again, undoing the
                        // hiding done for the treatments above.
                        makeFieldMandatory(jsonObject.getString("fsm_field_api_name"), true);
                        makeFieldVisible(jsonObject.getString("fsm_field_api_name"), true);
                        setEnabledColor(taxable);
                    }
                }
            }
            //KSA
            else if (country.equalsIgnoreCase("saudiarabia"))
            {
                // The treatment comes from getTaxTreatmentValue, not from data. Non-GCC and GCC
                // treatments both get the zero-rate tax for new records, and only out_of_scope
                // hides the field.
                String gstTreatment = getTaxTreatmentValue();
                if (gstTreatment.equalsIgnoreCase("non_gcc"))
                {
                    if (isNewRecord)
                    {
                        Tax zeroTax = FormUtil.getZeroTax(standardArray);
                        if (zeroTax != null)
                        {
                            fieldTaxText.setTag(zeroTax.getId());
                            fieldTaxText.setText(zeroTax.getTaxName().concat("(" + zeroTax.getTaxPercentage() + "%)"));
                        }
                    }
                }
                else if (gstTreatment.equalsIgnoreCase("gcc_vat_registered") || gstTreatment.equalsIgnoreCase("gcc_vat_not_registered"))
                {
                    if (isNewRecord)
                    {
                        Tax zeroTax = FormUtil.getZeroTax(standardArray);
                        if (zeroTax != null)
                        {
                            fieldTaxText.setTag(zeroTax.getId());
                            fieldTaxText.setText(zeroTax.getTaxName().concat("(" + zeroTax.getTaxPercentage() + "%)"));
                        }
                    }
                }
                else if (gstTreatment.equalsIgnoreCase("out_of_scope"))
                {
                    String apiName = jsonObject.getString("fsm_field_api_name");
                    View taxFieldView = taxExemption.findViewWithTag("Tax_field");
                    if (taxFieldView instanceof LinearLayout)
                    {
                        ((LinearLayout) taxFieldView).setVisibility(View.GONE);
                    }
                    // Only visibility changes here; the mandatory flag stays as it was.
                    makeFieldVisible(apiName, false);
                }
                else
                {
                    if (isNewRecord)
                    {
                        // The default tax in standardArray is preferred. The full tax list is
                        // searched for the fixed rate only when there is no default.
                        Tax defaultTax = Tax.getDefaultTax(standardArray);
                        if (defaultTax != null)
                        {
                            fieldTaxText.setTag(defaultTax.getId());
                            fieldTaxText.setText(defaultTax.getTaxName().concat("(" + defaultTax.getTaxPercentage() + "%)"));
                        }
                        else
                        {
                            //Default 15% tax id
                            Tax ksaTax = FormUtil.getStandardTax(taxDetailsCallback.getTaxList(), "15");
                            if (ksaTax != null)
                            {
                                fieldTaxText.setTag(ksaTax.getId());
                                fieldTaxText.setText(ksaTax.getTaxName().concat("(" + ksaTax.getTaxPercentage() + "%)"));
                            }
                        }
                    }
                }
            }
            //UAE
            else if (country.equalsIgnoreCase("uae"))
            {
                // Same rules as the Saudi Arabia branch; only the fallback rate differs.
                String gstTreatment = getTaxTreatmentValue();
                if (gstTreatment.equalsIgnoreCase("non_gcc"))
                {
                    if (isNewRecord)
                    {
                        Tax zeroTax = FormUtil.getZeroTax(standardArray);
                        if (zeroTax != null)
                        {
                            fieldTaxText.setTag(zeroTax.getId());
                            fieldTaxText.setText(zeroTax.getTaxName().concat("(" + zeroTax.getTaxPercentage() + "%)"));
                        }
                    }
                }
                else if (gstTreatment.equalsIgnoreCase("gcc_vat_registered") || gstTreatment.equalsIgnoreCase("gcc_vat_not_registered"))
                {
                    if (isNewRecord)
                    {
                        Tax zeroTax = FormUtil.getZeroTax(standardArray);
                        if (zeroTax != null)
                        {
                            fieldTaxText.setTag(zeroTax.getId());
                            fieldTaxText.setText(zeroTax.getTaxName().concat("(" + zeroTax.getTaxPercentage() + "%)"));
                        }
                    }
                }
                else if (gstTreatment.equalsIgnoreCase("out_of_scope"))
                {
                    String apiName = jsonObject.getString("fsm_field_api_name");
                    View taxFieldView = taxExemption.findViewWithTag("Tax_field");
                    if (taxFieldView instanceof LinearLayout)
                    {
                        ((LinearLayout) taxFieldView).setVisibility(View.GONE);
                    }
                    // Only visibility changes here; the mandatory flag stays as it was.
                    makeFieldVisible(apiName, false);
                }
                else
                {
                    if (isNewRecord)
                    {
                        Tax defaultTax = Tax.getDefaultTax(standardArray);
                        if (defaultTax != null)
                        {
                            fieldTaxText.setTag(defaultTax.getId());
                            fieldTaxText.setText(defaultTax.getTaxName().concat("(" + defaultTax.getTaxPercentage() + "%)"));
                        }
                        else
                        {
                            //Default 5% tax id
                            Tax uaeTax = FormUtil.getStandardTax(taxDetailsCallback.getTaxList(), "5");
                            if (uaeTax != null)
                            {
                                fieldTaxText.setTag(uaeTax.getId());
                                fieldTaxText.setText(uaeTax.getTaxName().concat("(" + uaeTax.getTaxPercentage() + "%)"));
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Posted to the activity's UI thread so lookup callbacks can call it. The colour changes after
     * this returns.
     */
    private void setEnabledColor(TextView textView)
    {
        activity.runOnUiThread(() -> applyEnabledColors(textView));
    }

    /**
     * Null or empty ids are ignored. The result is handled later by onExemptionResult.
     */
    private void setExemptionValue(String exemptionId)
    {
        try
        {
            if (exemptionId == null || exemptionId.isEmpty())
            {
                return;
            }
            taxDetailsCallback.isExemptionAvailable(exemptionId, (isAvailable, exemption) ->
                    applyExemptionValue(exemptionId, isAvailable, exemption));
        }
        catch (Exception e)
        {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Copies a value into the field named by field_Api. The value comes from jsonObject, or
     * failing that from the from_fields lookups in the record data. Nothing happens unless formJ
     * has both fieldName and field_Api.
     */
    private boolean setFromFields(JSONObject formJ, JSONObject jsonObject, JSONObject fieldJ)
    {
        try
        {
            if (formJ.has("fieldName") && formJ.has("field_Api"))
            {
                String field = fieldJ.getString("api_name");
                String[] fields = formJ.getString("field_Api").split("___");
                String lookupName = formJ.getString("fieldName");
                // Service_Address is read from the record under the key Address.
                if (lookupName.equalsIgnoreCase("Service_Address"))
                {
                    lookupName = "Address";
                }
                String value = "";
                String fieldApi = formJ.getString("field_Api");
                // The literal text "null" in the record is treated like a missing value.
                if (jsonObject != null && jsonObject.has(lookupName) && !jsonObject.getString(lookupName).equalsIgnoreCase("null"))
                {
                    value = jsonObject.getString(lookupName);
                }
                JSONObject lookupFieldJ = null;
                // Fall back to the first filled lookup among the "from_fields"
                if (value.isEmpty() && formJ.has("from_fields") && formJ.getJSONArray("from_fields").length() > 0)
                {
                    JSONArray fArray = formJ.getJSONArray("from_fields");
                    for (int k = 0; k < fArray.length(); k++)
                    {
                        JSONObject keyJson = fArray.getJSONObject(k);
                        String key = keyJson.getString("fieldName");
                        String fApi = keyJson.getString("formField");
                        // formField must contain "___". The part after it names the key in the
                        // record data.
                        if (viewModel.getRecordData().has(fApi.split("___")[1]))
                        {
                            Object objT = viewModel.getRecordData().opt(fApi.split("___")[1]);
                            if (objT != null && !objT.toString().equalsIgnoreCase("null"))
                            {
                                String lookupValues = viewModel.getRecordData().optString(fApi.split("___")[1]);
                                if (lookupValues.contains("{"))
                                {
                                    JSONObject tempJ = new JSONObject(lookupValues);
                                    if (tempJ.has(key) && !tempJ.getString(key).equalsIgnoreCase("null"))
                                    {
                                        lookupFieldJ = tempJ;
                                        value = tempJ.getString(key);
                                        field = fApi.split("___")[1];
                                        lookupName = key;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Any value containing "{" is parsed as a JSON object. A plain string that merely
                // contains a brace throws here and ends in the catch.
                if (value.contains("{"))
                {
                    JSONObject finalJObj = new JSONObject(value);
                    // A value marked "server" is written straight into the field without a picker.
                    // So is any value when there is no lookup callback.
                    if (lookupCallback == null || finalJObj.has("server"))
                    {
                        // A child lookup select action can stop the assignment. Then nothing is
                        // written and false is returned.
                        boolean stopAlterResult = applyChildLookupSelectAction(formJ.getString("field_Api"), finalJObj);
                        if (stopAlterResult)
                        {
                            return false;
                        }
                        String lookupFieldValue = FormUtil.getSetAddressFieldValue(getFieldJson(formJ.getString("field_Api")), finalJObj);
                        checkParentAndSetValue(formJ.getString("field_Api"), finalJObj, new JSONObject(), false);
                        // When no address-style text can be built, the label is shown, else the
                        // name, else the field text stays empty.
                        if (lookupFieldValue.isEmpty())
                        {
                            if (finalJObj.has("label"))
                            {
                                lookupFieldValue = finalJObj.getString("label");
                            }
                            else if (finalJObj.has("name"))
                            {
                                lookupFieldValue = finalJObj.getString("name");
                            }
                            checkParentAndSetValue(formJ.getString("field_Api"), finalJObj, new JSONObject(), false);
                        }
                        setValueForText(formJ.getString("field_Api"), lookupFieldValue);
                    }
                    else
                    {
                        // The lambda needs effectively final copies, because the from_fields loop
                        // may have reassigned field, lookupName and lookupFieldJ.
                        String finalField = field;
                        String finalLookupName = lookupName;
                        JSONObject finalLookupFieldJ = lookupFieldJ;
                        activity.runOnUiThread(() ->
                                loadFromFieldsLookup(finalJObj, fieldApi, finalField, fieldJ, jsonObject, finalLookupName, fields, finalLookupFieldJ));
                        // True is returned only here, when the choice is handed to a lookup shown
                        // on the UI thread and the field is filled later. Every other path returns
                        // false, including a caught exception.
                        return true;
                    }
                }
                else
                {
                    // fields comes from splitting field_Api on "___", so "Invoice___due_date"
                    // gives ["Invoice", "due_date"]. A field_Api without "___" makes fields[1]
                    // throw, and the catch turns that into a false return.
                    if ((module.equals("Requests") || module.equals("Work_Orders") || module.equals("Estimates")) && fields[1].equals("Currency"))
                    {
                        JSONObject parentJ = FormUtil.getParentBySync(viewModel.getRecordData(), activity);
                        if (parentJ != null && parentJ.has(lookupName) && !parentJ.getString(lookupName).equalsIgnoreCase("null"))
                        {
                            value = parentJ.getString(lookupName);
                        }
                    }
                    // With an empty value, a child lookup select action may veto clearing the
                    // field. When it does, the field keeps its current value and false is
                    // returned.
                    if (value.isEmpty())
                    {
                        boolean stopAlterResult = applyChildLookupSelectAction(formJ.getString("field_Api"), null);
                        if (stopAlterResult)
                        {
                            return false;
                        }
                    }
                    checkParentAndSetValue(formJ.getString("field_Api"), value, new JSONObject(), false);
                    setValueForText(formJ.getString("field_Api"), value);
                }
            }
        }
        catch (Exception e)
        {
            ErrorResponse.printErrorResponse(e);
        }
        return false;
    }

    /**
     * Stops at the first entry whose country_code matches, ignoring case, and reads only that
     * entry's first rule. A matching entry without a non-empty tax_id returns false without
     * looking at later entries. A missing "rules" array or an empty one throws, which is logged
     * and gives false. The label joins name and percentage, so "A" and "5" give "A(5%)".
     */
    private boolean setGermanyHomeRule(TaxRule taxRule, String country) {
        try {
            JSONArray taxRules = taxRule.getTaxRules();
            for (int index = 0; index < taxRules.length(); index++) {
                JSONObject taxObject = taxRules.getJSONObject(index);
                JSONArray ruleArray = taxObject.getJSONArray("rules");
                if (taxObject.getString("country_code").equalsIgnoreCase(country)) {
                    JSONObject ruleObject = ruleArray.getJSONObject(0);
                    if (ruleObject != null) {
                        String taxId = Formatter.getJsonString(ruleObject, "tax_id", "");
                        if (!taxId.isEmpty()) {
                            makeTaxSpinnerVisible("Tax_field", ruleObject.getString("tax_name") + "(" + ruleObject.getString("tax_percentage") + "%)", taxId);
                            makeTaxSpinnerVisible("Taxable", "Taxable", null);
                            makeTaxSpinnerEnable("Taxable", true);
                            return true;
                        }
                    }
                    return false;
                }
            }
            return false;
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return false;
    }

    /**
     * Tries the given country, then the "EU" entry, then the entry with an empty country_code. An
     * empty country skips the first try.
     */
    private void setGermanyStdEUNOVATRule(String country) {
        TaxRule taxRule = FormUtil.getDefaultTaxRule(taxDetailsCallback.getTaxRules());
        if (taxRule != null) {
            boolean isSet = false;
            if (!country.isEmpty()) {
                isSet = setGermanyHomeRule(taxRule, country);
            }
            if (!isSet) {
                isSet = setGermanyHomeRule(taxRule, "EU");
            }
            if (!isSet) {
                setGermanyHomeRule(taxRule, "");
            }
        }
    }

    /**
     * Same fallback as above, starting from the "DE" entry.
     */
    private void setGermanyStdHomeRule() {
        TaxRule taxRule = FormUtil.getDefaultTaxRule(taxDetailsCallback.getTaxRules());
        if (taxRule != null) {
            boolean isSet = setGermanyHomeRule(taxRule, "DE");
            if (!isSet) {
                isSet = setGermanyHomeRule(taxRule, "EU");
            }
            if (!isSet) {
                setGermanyHomeRule(taxRule, "");
            }
        }
    }

    /**
     * Zero-tax treatments are checked before the settings, so they apply whether or not VAT MOSS
     * or international trade is enabled. The MOSS branch only handles home_country and
     * eu_vat_not_registered. Other treatments there set nothing.
     */
    private void setGermanyTaxRule(JSONObject taxInfo, JSONObject treatmentInfo) {
        try {
            String taxRuleId = FieldUtil.getTaxFieldFromRecord(taxInfo, "Tax_Rule_Id");
            String germanyTreatment = FieldUtil.getTaxFieldFromRecord(treatmentInfo, "Tax_Treatment");

            if (germanyTreatment.equalsIgnoreCase("eu_vat_registered") || germanyTreatment.equalsIgnoreCase("Overseas")) {
                Tax zeroTax = FormUtil.getZeroTax(taxDetailsCallback.getTaxList());
                if (zeroTax != null) {
                    makeTaxSpinnerVisible("Tax_field", zeroTax.getTaxName() + "(" + zeroTax.getTaxPercentage() + "%)", zeroTax.getId());
                }
            } else if (FormUtil.isGermanyVatMossEnabled(getContext())) {
                if (germanyTreatment.equalsIgnoreCase("home_country")) {
                    if (!taxRuleId.isEmpty()) {
                        taxDetailsCallback.isTaxRuleAvailable(taxRuleId, (exist, available) -> {
                            FieldsForm.this.applyGermanyTaxRule(exist, available);
                        });
                    } else {
                        setGermanyStdHomeRule();
                    }
                } else if (germanyTreatment.equalsIgnoreCase("eu_vat_not_registered")) {
                    // Read before the async check so the callback uses the place of supply at
                    // request time.
                    String countryName = getPOS();
                    if (!taxRuleId.isEmpty()) {
                        taxDetailsCallback.isTaxRuleAvailable(taxRuleId, (exist, available) -> {
                            FieldsForm.this.applyGermanyTaxRuleForCountry(countryName, exist, available);
                        });
                    } else {
                        setGermanyStdEUNOVATRule(countryName);
                    }
                }
            } else if (FormUtil.isGermanyInternationalTradeEnabled(getContext())) {
                String taxId = FieldUtil.getTaxFieldFromRecord(taxInfo, "Tax_Id");
                if (taxId != null && !taxId.isEmpty()) {
                    taxDetailsCallback.isTaxAvailable(taxId, (exist, availableTax) -> {
                        FieldsForm.this.applyGermanyTaxSpinnerByCountry(taxId, germanyTreatment, exist, availableTax);
                    });
                } else {
                    if (germanyTreatment.equalsIgnoreCase("home_country")) {
                        setGermanyStdHomeRule();
                    } else if (germanyTreatment.equalsIgnoreCase("eu_vat_not_registered")) {
                        setGermanyStdEUNOVATRule("");
                    }
                }
            } else {
                String taxId = FieldUtil.getTaxFieldFromRecord(taxInfo, "Tax_Id");
                if (taxId != null && !taxId.isEmpty()) {
                    taxDetailsCallback.isTaxAvailable(taxId, (exist, zeroTax) -> {
                        FieldsForm.this.applyGermanyTaxSpinnerDefault(taxId, exist, zeroTax);
                    });
                } else {
                    setGermanyStdHomeRule();
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    /**
     * Priority is the record's Tax_Id, then the treatment's Tax_Id, then the default tax. The
     * default tax is used only when taxCode is "belgium", ignoring case.
     */
    private void setGlobalTaxRule(String taxCode, JSONObject taxInfo, JSONObject treatmentInfo) {
        try {
            String taxId = FieldUtil.getTaxFieldFromRecord(taxInfo, "Tax_Id");
            if (taxId != null && !taxId.isEmpty()) {
                taxDetailsCallback.isTaxAvailable(taxId, (exist, availableTax) -> {
                    FieldsForm.this.applyGlobalTaxSpinner(taxId, exist, availableTax);
                });
            } else {
                String secondaryTaxId = FieldUtil.getTaxFieldFromRecord(treatmentInfo, "Tax_Id");
                if (secondaryTaxId != null && !secondaryTaxId.isEmpty()) {
                    taxDetailsCallback.isTaxAvailable(secondaryTaxId, (exist, secondaryTax) -> {
                        FieldsForm.this.applyGlobalTaxSpinnerAlt(secondaryTaxId, exist, secondaryTax);
                    });
                } else {
                    if (taxCode.equalsIgnoreCase("belgium")) {
                        Tax defaultTax = taxDetailsCallback.getDefaultTax();
                        if (defaultTax != null) {
                            makeTaxSpinnerVisible("Tax_field", defaultTax.getTaxName() + "(" + defaultTax.getTaxPercentage() + "%)", defaultTax.getId());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    /**
     * Acts only when the record has no value, or a blank one, for the part of field_Api after
     * "___". A field_Api without that separator throws and is logged. Returns true only when a
     * lookup default was set and its follow-up was posted to the UI thread; every other path
     * returns false.
     */
    private boolean setIfEmptyAction(JSONObject fieldJson, JSONObject iFemptyJson, JSONObject dependentJson) {
        try {
            if (fieldJson.has("fieldName") && fieldJson.has("field_Api")) {
                String fieldApiName = fieldJson.getString("field_Api");
                String[] field = fieldApiName.split("___");
                Object valueO = viewModel.getRecordData().has(field[1])
                        ? viewModel.getRecordData().get(field[1])
                        : null;
                if (valueO == null || FormUtil.isStringNullOrEmpty(valueO.toString())) {
                    String fieldName = fieldJson.getString("fieldName");
                    String ifEmptyValue = "";
                    // A literal "null" string counts as no default.
                    if (iFemptyJson != null && iFemptyJson.has(fieldName) && !iFemptyJson.getString(fieldName).equalsIgnoreCase("null")) {
                        ifEmptyValue = iFemptyJson.getString(fieldName);
                    }
                    String fapi = fieldJson.getString("field_Api");
                    // A default containing "{" is treated as a JSON lookup value. dependentJson
                    // must then carry api_name, even when no lookup callback is set.
                    if (ifEmptyValue.contains("{")) {
                        JSONObject lookValue = new JSONObject(ifEmptyValue);
                        String apiName = dependentJson.getString("api_name");
                        if (lookupCallback != null) {
                            // Only small lookup objects (three keys or fewer) are set at once and
                            // finished later on the UI thread. Larger ones take the child-lookup
                            // path below.
                            if (lookValue.length() <= 3) {
                                JSONObject savedRecord = new JSONObject();
                                checkParentAndSetValue(fapi, lookValue, savedRecord, false);
                                setValueForText(fapi, lookValue.optString("label", lookValue.optString("name", "")));
                                activity.runOnUiThread(() -> {
                                    FieldsForm.this.loadIfEmptyLookup(lookValue, fapi, apiName, dependentJson, iFemptyJson, fieldName, field);
                                });
                                return true;
                            }
                        }

                        // When the child lookup action handles the field, the default is not
                        // written.
                        if (applyChildLookupSelectAction(fapi, lookValue)) {
                            return false;
                        }
                        JSONObject savedRecord = new JSONObject();
                        checkParentAndSetValue(fapi, lookValue, savedRecord, false);
                        setValueForText(fapi, lookValue.optString("label", lookValue.optString("name", "")));
                    } else {
                        // An empty default first gives the child lookup action a chance. Otherwise
                        // the field is cleared to "".
                        if (ifEmptyValue.isEmpty()) {
                            if (applyChildLookupSelectAction(fapi, null)) {
                                return false;
                            }
                        }
                        JSONObject savedRecord = new JSONObject();
                        checkParentAndSetValue(fapi, ifEmptyValue, savedRecord, false);
                        setValueForText(fapi, ifEmptyValue);
                    }
                }
            }
        }catch (Exception ex){
            ErrorResponse.printErrorResponse(ex);
        }
        return false;
    }

    /**
     * taxExemption holds the parsed Taxable flag. Boolean.parseBoolean gives false for null, empty
     * or anything other than "true", so a missing flag takes the non-taxable branch. The Overseas
     * and SEZ treatments are checked first and force IGST0 whatever the flag says.
     */
    private void setIndiaTaxRule(JSONObject treatmentInfo, JSONObject taxInfo, JSONObject validationResult) {
        try {
            String gstTreatment = FieldUtil.getTaxFieldFromRecord(treatmentInfo, "GST_Treatment");
            boolean taxExemption = Boolean.parseBoolean(FieldUtil.getTaxFieldFromRecord(taxInfo, "Taxable"));

            if (gstTreatment.equalsIgnoreCase("Overseas") || gstTreatment.equalsIgnoreCase("business_sez") || gstTreatment.equalsIgnoreCase("sez_developer")) {
                Tax igstTax = FormUtil.getIGST0Tax(taxDetailsCallback.getTaxList());
                if (igstTax != null) {
                    makeTaxSpinnerVisible("Tax_field", igstTax.getTaxName() + "(" + igstTax.getTaxPercentage() + "%)", igstTax.getId());
                    makeTaxSpinnerVisible("Taxable", "Taxable", null);
                    makeTaxSpinnerEnable("Taxable", true);
                }
            } else if (!taxExemption) {
                String exemptedId = FieldUtil.getTaxFieldFromRecord(treatmentInfo, "Taxable");
                // Only an explicit non-"true" Taxable on the treatment marks the record
                // non-taxable and hides the exemption row. A missing one applies the stored
                // exemption id instead.
                if (exemptedId != null && !exemptedId.isEmpty() && !Boolean.parseBoolean(exemptedId)) {
                    makeTaxSpinnerVisible("Taxexemption", "", "");
                    makeTaxSpinnerVisible("Taxable", "Non-taxable", null);
                    makeTaxSpinnerEnable("Taxexemption", false);
                    makeTaxSpinnerEnable("Taxable", false);
                    View view = fieldsLayout.findViewWithTag("fields");
                    View linearLayout = view.findViewWithTag("Taxexemption");
                    if (linearLayout instanceof LinearLayout) {
                        ((LinearLayout) linearLayout).setVisibility(View.GONE);
                    }
                } else {
                    setExemptionValue(FieldUtil.getTaxFieldFromRecord(taxInfo, "Tax_Exemption_Id"));
                }
            } else {
                String exemptedId = FieldUtil.getTaxFieldFromRecord(treatmentInfo, "Taxable");
                // In the taxable branch an empty treatment Taxable leaves the fields untouched.
                if (exemptedId != null && !exemptedId.isEmpty()) {
                    if (!Boolean.parseBoolean(exemptedId)) {
                        makeTaxSpinnerVisible("Taxexemption", "", "");
                        makeTaxSpinnerVisible("Taxable", "Non-taxable", null);
                        makeTaxSpinnerEnable("Taxexemption", false);
                        makeTaxSpinnerEnable("Taxable", false);
                        View view = fieldsLayout.findViewWithTag("fields");
                        View linearLayout = view.findViewWithTag("Taxexemption");
                        if (linearLayout instanceof LinearLayout) {
                            ((LinearLayout) linearLayout).setVisibility(View.GONE);
                        }
                    } else {
                        // null means the place of supply could not be compared and nothing is set.
                        // true selects intra-state rates, false selects inter-state rates.
                        Boolean isSame = FormUtil.checkPlaceOfSupply(getContext(), getPOS());
                        if (isSame != null) {
                            LinkedHashMap<String, String> taxMap = new LinkedHashMap<>();
                            String taxId = "";
                            if (isSame) {
                                taxId = FieldUtil.getTaxFieldFromRecord(taxInfo, "Intra_State_Tax_Rate");
                                if (taxId != null && !taxId.isEmpty()) {
                                    taxMap = setIntraStateTax(taxDetailsCallback.getTaxList(), validationResult);
                                }
                            } else {
                                taxId = FieldUtil.getTaxFieldFromRecord(taxInfo, "Inter_State_Tax_Rate");
                                if (taxId != null && !taxId.isEmpty()) {
                                    taxMap = setInterStateTax(taxDetailsCallback.getTaxList(), validationResult);
                                }
                            }
                            // The spinner is set only when the record's rate id is one of the
                            // listed taxes. A missing rate leaves taxId empty and taxMap empty, so
                            // nothing is shown.
                            if (taxMap.containsValue(taxId)) {
                                makeTaxSpinnerVisible("Tax_field", FormUtil.getKeyByValue(taxMap, taxId), taxId);
                                makeTaxSpinnerVisible("Taxable", "Taxable", null);
                                makeTaxSpinnerEnable("Taxable", true);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    /**
     * The returned map is keyed by display label with the tax id as value, so callers look up
     * labels by id. It is filled before the view lookup, so it is still returned if that lookup
     * fails. The tax text view is found by position (child 1 of the row, then child 8), so
     * reordering that row's children breaks the cast and only the listener is lost.
     */
    private LinkedHashMap<String, String> setInterStateTax(ArrayList<Tax> taxList, JSONObject validationResult) {
        LinkedHashMap<String, String> stateTaxMap = new LinkedHashMap<>();
        try {
            stateTaxMap = FormUtil.getStateTax(taxList, "Inter_State_Tax_Rate");
            View view = fieldsLayout.findViewWithTag("fields");
            View linearLayout = view.findViewWithTag("Tax_field");
            if (linearLayout instanceof LinearLayout) {
                RelativeLayout viewGroup = (RelativeLayout) ((LinearLayout) linearLayout).getChildAt(1);
                TextView taxTextView = (TextView) viewGroup.getChildAt(8);
                // The lambda needs an effectively final copy because stateTaxMap is reassigned
                // above.
                LinkedHashMap<String, String> taxMap = stateTaxMap;
                taxTextView.setOnClickListener(view3 -> {
                    FieldsForm.this.onInterStateTaxClick(taxTextView, validationResult, taxMap, view3);
                });
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return stateTaxMap;
    }

    /**
     * The click listener is always installed, but the controls are enabled only when "IGST0(0%)"
     * is among the inter-state rates. In add mode that rate is also preselected, with its id
     * stored as the view tag.
     */
    private void setInterTax(ArrayList<Tax> taxList, TextView taxabletext, TextView taxButton, Boolean isAddMode, JSONObject validationResult) {
        try {
            LinkedHashMap<String, String> stateIgstMap = FormUtil.getStateTax(taxList, "Inter_State_Tax_Rate");
            taxabletext.setOnClickListener(view -> {
                FieldsForm.this.onInterTaxClick(taxabletext, validationResult, stateIgstMap, view);
            });
            if (stateIgstMap.containsKey("IGST0(0%)")) {
                if (isAddMode) {
                    taxButton.setText("Taxable");
                    taxabletext.setTag(stateIgstMap.get("IGST0(0%)"));
                    taxabletext.setText("IGST0(0%)");
                }
                taxButton.setEnabled(true);
                taxabletext.setEnabled(true);
                setEnabledColor(taxButton);
                setEnabledColor(taxabletext);
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    /**
     * Same as setInterStateTax but for intra-state rates. The map is returned even when the
     * Tax_field row or its child layout cannot be found.
     */
    private LinkedHashMap<String, String> setIntraStateTax(ArrayList<Tax> taxList, JSONObject validationResult) {
        LinkedHashMap<String, String> stateTaxMap = new LinkedHashMap<>();
        try {
            stateTaxMap = FormUtil.getStateTax(taxList, "Intra_State_Tax_Rate");
            View view = fieldsLayout.findViewWithTag("fields");
            View linearLayout = view.findViewWithTag("Tax_field");
            if (linearLayout instanceof LinearLayout) {
                RelativeLayout viewGroup = (RelativeLayout) ((LinearLayout) linearLayout).getChildAt(1);
                TextView taxTextView = (TextView) viewGroup.getChildAt(8);
                LinkedHashMap<String, String> taxMap = stateTaxMap;
                taxTextView.setOnClickListener(view3 -> {
                    FieldsForm.this.onIntraStateTaxClick(taxTextView, validationResult, taxMap, view3);
                });
            }

        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return stateTaxMap;
    }

    /**
     * Fields are found by tag, so a missing container or field is ignored quietly.
     */
    private void setLayoutRuleFieldEnabled(String fieldAPiName, boolean isEnabled) {
        try {
            LinearLayout fieldsLayoutView = (LinearLayout) fieldsLayout.findViewWithTag("fields");
            if (fieldsLayoutView != null) {
                View fieldView = fieldsLayoutView.findViewWithTag(fieldAPiName);
                if (fieldView != null) {
                    fieldView.setEnabled(isEnabled);
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * The detail icon is shown only when the record value is a JSON object with an "id". Plain
     * strings or a missing key hide it.
     */
    private void setLookUpDetailIcon(JSONObject lookupField, String apiName) {
        try {
            JSONObject recordObj = viewModel.getRecordData();
            if (recordObj.has(apiName)) {
                JSONObject lookupValue = recordObj.optJSONObject(apiName);
                if (lookupValue != null && lookupValue.has("id")) {
                    showLookupDetailIcon(lookupValue, lookupField);
                } else {
                    hideLookUpDetail(lookupField);
                }
            } else {
                hideLookUpDetail(lookupField);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Only entries with a non-empty country_name equal to country, ignoring case, are used.
     * Returns true at the first rule whose zone_type is "default". Entries that are null or have
     * no rules give false.
     */
    private Boolean setMexicoTaxRuleByCountry(JSONObject formTaxData, JSONArray taxRules, String country, Boolean isDefaultSet) {
        try {
            for (int ind = 0; ind < taxRules.length(); ind++) {
                JSONObject taxObject = taxRules.optJSONObject(ind);
                if (!taxObject.optString("country_name").isEmpty()) {
                    if (taxObject.optString("country_name").equalsIgnoreCase(country)) {
                        try {
                            JSONArray ruleArray = taxObject.optJSONArray("rules");
                            if (ruleArray != null) {
                                for (int indx = 0; indx < ruleArray.length(); indx++) {
                                    JSONObject ruleObj = ruleArray.optJSONObject(indx);
                                    // Runs for every rule up to and including the default one, so
                                    // a later rule overwrites values from an earlier one. Only
                                    // keys already in formTaxData's "Tax" object are updated. An
                                    // exact key match wins over a lowercase one. A missing "Tax"
                                    // object is logged and the loop goes on.
                                    if (isDefaultSet) {
                                        try {
                                            JSONObject taxDetailsObj = formTaxData.optJSONObject("Tax");
                                            Iterator<String> keys = taxDetailsObj.keys();
                                            while (keys.hasNext()) {
                                                String key = keys.next();
                                                if (ruleObj.has(key)) {
                                                    taxDetailsObj.put(key, ruleObj.opt(key));
                                                } else {
                                                    if (ruleObj.has(key.toLowerCase())) {
                                                        taxDetailsObj.put(key, ruleObj.opt(key.toLowerCase()));
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            ErrorResponse.printErrorResponse(e);
                                        }
                                    }
                                    if (ruleObj.optString("zone_type").equalsIgnoreCase("default")) {
                                        makeTaxSpinnerVisible("Tax_field", ruleObj.optString("tax_name") + "(" + ruleObj.optString("tax_percentage_formatted") + "%)", ruleObj.optString("tax_id"));
                                        makeTaxSpinnerVisible("Taxable", "Taxable", null);
                                        makeTaxSpinnerEnable("Taxable", true);
                                        return true;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            ErrorResponse.printErrorResponse(e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return false;
    }

    /**
     * Chooses the Tax_field value from the tax treatment. non_gcc takes the zero tax. GCC
     * treatments take the record's tax only when the place of supply matches the country.
     * out_of_scope hides and clears the field. Anything else uses the record's tax, or else the
     * default and standard rates.
     */
    private void setMiddleEastTaxRule(JSONObject record, String country) {
        try {
            String taxTreatment = getTaxTreatmentValue();
            if (taxTreatment.equalsIgnoreCase("non_gcc")) {
                Tax tax = FormUtil.getZeroTax(taxDetailsCallback.getTaxList());
                if (tax != null) {
                    makeTaxSpinnerVisible("Tax_field", tax.getTaxName() + "(" + tax.getTaxPercentage() + "%)", tax.getId());
                }
            } else if (taxTreatment.equalsIgnoreCase("gcc_vat_registered") || taxTreatment.equalsIgnoreCase("gcc_vat_not_registered")) {
                // getPOS() must be non-null before it is compared. For uae, the place of supply is
                // matched against the values of the emirate map, not its keys. Any other country,
                // or a place of supply that doesn't match, falls through to the zero tax.
                if ((country.equalsIgnoreCase("saudiarabia") && getPOS() != null && getPOS().equalsIgnoreCase("SA")) || (country.equalsIgnoreCase("uae") && getPOS() != null && FormUtil.getEmirateCountriesList(getContext()).containsValue(getPOS()))) {
                    String taxId = FieldUtil.getTaxFieldFromRecord(record, "Tax_Id");
                    if (taxId != null && !taxId.isEmpty()) {
                        taxDetailsCallback.isTaxAvailable(taxId, (isAvailable, tax) -> {
                            applyMiddleEastTaxSpinner(taxId, isAvailable, tax);
                        });
                        return;
                    } else {
                        Tax zeroTax = FormUtil.getZeroTax(taxDetailsCallback.getTaxList());
                        if (zeroTax != null) {
                            makeTaxSpinnerVisible("Tax_field", zeroTax.getTaxName() + "(" + zeroTax.getTaxPercentage() + "%)", zeroTax.getId());
                        }
                    }
                } else {
                    Tax zeroTax = FormUtil.getZeroTax(taxDetailsCallback.getTaxList());
                    if (zeroTax != null) {
                        makeTaxSpinnerVisible("Tax_field", zeroTax.getTaxName() + "(" + zeroTax.getTaxPercentage() + "%)", zeroTax.getId());
                    }
                }
            } else if (taxTreatment.equalsIgnoreCase("out_of_scope")) {
                LinearLayout fields = (LinearLayout) fieldsLayout.findViewWithTag("fields");
                View v = fields.findViewWithTag("Tax_field");
                if (v instanceof LinearLayout) {
                    LinearLayout field = (LinearLayout) v;
                    field.setVisibility(GONE);
                }
                makeTaxSpinnerVisible("Tax_field", "", "");
            } else {
                String taxId = FieldUtil.getTaxFieldFromRecord(record, "Tax_Id");
                if (taxId != null && !taxId.isEmpty()) {
                    taxDetailsCallback.isTaxAvailable(taxId, (isAvailable, tax) -> {
                        applyMiddleEastTaxSpinnerByCountry(taxId, country, isAvailable, tax);
                    });
                    // Returning here skips the standard-rate lookup below, so a record's own
                    // Tax_Id is never replaced by it. The field is filled later by
                    // setMiddleEastTaxId, once the availability check answers.
                    return;
                } else {
                    Tax defaultTax = Tax.getDefaultTax(taxDetailsCallback.getTaxList());
                    if (defaultTax != null) {
                        makeTaxSpinnerVisible("Tax_field", defaultTax.getTaxName() + "(" + defaultTax.getTaxPercentage() + "%)", defaultTax.getId());
                    }
                }
                // This runs only when the record has no Tax_Id, and it comes after the default
                // tax, so when both exist this is the later call. The rate is "15" for saudiarabia
                // and "5" for every other country.
                Tax tax = FormUtil.getStandardTax(taxDetailsCallback.getTaxList(), country.equalsIgnoreCase("saudiarabia") ? "15" : "5");
                if (tax != null) {
                    makeTaxSpinnerVisible("Tax_field", tax.getTaxName() + "(" + tax.getTaxPercentage() + "%)", tax.getId());
                }
            }
        } catch (Exception e) {
            // Any failure, including a null country, is logged, and the field keeps whatever was
            // set before it.
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void setNewCanadaTax_contactTaxId(JSONObject record, CountDownLatch latch, String country, String province, String contactTaxId, String placeOfSupply) {
        taxDetailsCallback.isTaxAvailable(contactTaxId, (isAvailable, tax) -> {
            // The latch is passed on with the lookup result; this method does not count it down
            // itself.
            applyNewCanadaTaxContactTaxId(record, latch, country, province, placeOfSupply, isAvailable, tax);
        });
    }

    private void setNewCanadaTax_defaultRule(JSONObject record, CountDownLatch latch, String country, String province) {
        TaxRule taxRule = taxDetailsCallback.getDefaultTaxRule();
        if (taxRule != null) {
            JSONArray rules = taxRule.getTaxRules();
            JSONObject canadaTax = getCanadaTaxByAddress(rules, country, province);
            if (canadaTax != null) {
                // optString gives "" for a missing key, so an absent tax_exemption_id means the
                // Canada tax is treated as not exempt.
                String id = canadaTax.optString("tax_exemption_id");
                setCanadaTax(!FormUtil.isStringNullOrEmpty(id), record, canadaTax, latch);
            }
            // The latch is counted down only when a default rule exists. With no default rule,
            // this method leaves the count untouched.
            verifyAndCountDown(latch);
        }
    }


    private void setNewCanadaTax_serviceRule(JSONObject record, CountDownLatch latch, String country, String placeOfSupply, String ruleId) {

        taxDetailsCallback.isTaxRuleAvailable(ruleId, (isAvailable, taxRule) -> {
            // Counting down the latch is left to the rule handler, as with the contact tax lookup.
            applyNewCanadaTaxServiceRule(country, placeOfSupply, record, latch, isAvailable, taxRule);
        });
    }

    // Sets the place-of-supply field from the parent contact or account.
    private void setPOSAction(JSONObject field, JSONObject parent, JSONObject JSRules) {
        try {
            LinearLayout fields = (LinearLayout) fieldsLayout.findViewWithTag("fields");
            String moduleName = FormUtil.getLookUpModule(JSRules);
            if ((moduleName.equalsIgnoreCase("Contacts") || moduleName.equalsIgnoreCase("Accounts")) && parent != null && field.has("field_Api")) {
                Object view = fields.findViewWithTag(field.getString("field_Api"));
                // An Overseas GST treatment hides the field, drops its mandatory flag and resets
                // it to "Select" with an empty value.
                if (parent.has("GST_Treatment") && parent.optString("GST_Treatment").equalsIgnoreCase("Overseas")) {
                    if (view instanceof LinearLayout) {
                        LinearLayout mLayout = (LinearLayout) view;
                        activity.runOnUiThread(() -> mLayout.setVisibility(GONE));
                    }
                    makeFieldVisible(field.getString("field_Api"), false);
                    makeFieldMandatory(field.getString("field_Api"), false);
                    checkParentAndSetValue(field.getString("field_Api"), "", new JSONObject(), false);
                    setValueForText(field.getString("field_Api"), "Select");

                } else {
                    // A Place_of_Supply holding the text "null" is treated as absent, and the
                    // field is then hidden and made optional.
                    JSONObject parentObject = FormUtil.getParentBySync(viewModel.getRecordData(), activity);
                    if (parentObject != null && parentObject.has("Place_of_Supply") && !parentObject.getString("Place_of_Supply").equalsIgnoreCase("null")) {
                        String placeOfSupply = parentObject.getString("Place_of_Supply");
                        String id = FormUtil.getCountry(getContext());
                        if (id.equalsIgnoreCase("saudiarabia")) {
                            JSONObject parentCustomer = FormUtil.getCustomer(viewModel.getRecordData(), true);
                            String customerTaxTreatment = FieldUtil.getTaxTreatmentFromRecord(parentCustomer, "Tax_Treatment");
                            placeOfSupply = FormUtil.getGccCountry(placeOfSupply, getContext(), "country", "gcccountries");
                            // For saudiarabia, a domestic VAT treatment locks the place of supply
                            // to the parent's value. GCC and all other treatments leave it
                            // editable.
                            if (customerTaxTreatment.equalsIgnoreCase("vat_registered") || customerTaxTreatment.equalsIgnoreCase("vat_not_registered")) {
                                if (view instanceof LinearLayout) {
                                    LinearLayout mLayout = (LinearLayout) view;
                                    // This relies on the row layout: child 1 is a RelativeLayout
                                    // whose fourth child is the spinner TextView. Any other row
                                    // structure throws, and the catch below handles it.
                                    TextView mSpinner = (TextView) ((RelativeLayout) mLayout.getChildAt(1)).getChildAt(3);
                                    activity.runOnUiThread(() -> mSpinner.setEnabled(false));
                                    setDisabledColor(mSpinner);
                                }
                            } else if (customerTaxTreatment.equalsIgnoreCase("gcc_vat_registered") || customerTaxTreatment.equalsIgnoreCase("gcc_vat_not_registered")) {
                                if (view instanceof LinearLayout) {
                                    LinearLayout mLayout = (LinearLayout) view;
                                    TextView mSpinner = (TextView) ((RelativeLayout) mLayout.getChildAt(1)).getChildAt(3);
                                    mSpinner.setEnabled(true);
                                    setEnabledColor(mSpinner);
                                }
                            } else {
                                if (view instanceof LinearLayout) {
                                    LinearLayout mLayout = (LinearLayout) view;
                                    TextView mSpinner = (TextView) ((RelativeLayout) mLayout.getChildAt(1)).getChildAt(3);
                                    activity.runOnUiThread(() -> mSpinner.setEnabled(true));
                                    setEnabledColor(mSpinner);
                                }
                            }
                        } else if (id.equalsIgnoreCase("uae")) {
                            // The UAE choice reads Tax_Treatment from the passed parent, not from
                            // the synced parentObject. GCC treatments get the GCC country list;
                            // all others get the emirate list.
                            String taxTreatment = parent.optString("Tax_Treatment");
                            if (!taxTreatment.equalsIgnoreCase("gcc_vat_registered") && !taxTreatment.equalsIgnoreCase("gcc_vat_not_registered")) {
                                placeOfSupply = FormUtil.getGccCountry(placeOfSupply, getContext(), "emirate", "emirateCountries");
                                setEmiratePOS();
                            } else {
                                placeOfSupply = FormUtil.getGccCountry(placeOfSupply, getContext(), "country", "gcccountries");
                                setGccPOS();
                            }
                        } else if (id.equalsIgnoreCase("germany")) {
                            placeOfSupply = FormUtil.getGccCountry(placeOfSupply, getContext(), "country", "eucountries");
                        } else {
                            placeOfSupply = FormUtil.getPropertyByLabelAndValue(getContext(), "POS", placeOfSupply, "id", "text");

                        }
                        if (placeOfSupply.isEmpty()) {
                            // fall back to the raw value when no label was found for it
                            placeOfSupply = parentObject.getString("Place_of_Supply");
                        }
                        if (view instanceof LinearLayout) {
                            LinearLayout mLayout = (LinearLayout) view;
                            activity.runOnUiThread(() -> mLayout.setVisibility(VISIBLE));
                        }
                        makeFieldVisible(field.getString("field_Api"), true);
                        // For germany, the place of supply is shown but stays optional, and its
                        // header gets no mandatory marker.
                        if (!id.equalsIgnoreCase("germany")) {
                            makeFieldMandatory(field.getString("field_Api"), true);
                            if (view instanceof LinearLayout) {
                                LinearLayout mLayout = (LinearLayout) view;
                                TextView headerView = (TextView) ((LinearLayout) mLayout.getChildAt(0)).getChildAt(0);
                                activity.runOnUiThread(() -> applyPosActionLabel(headerView, field));
                            }
                        }
                        // The shown text is the looked-up label, while checkParentAndSetValue
                        // receives the raw Place_of_Supply.
                        setValueForText(field.getString("field_Api"), placeOfSupply);
                        checkParentAndSetValue(field.getString("field_Api"), parentObject.getString("Place_of_Supply"), new JSONObject(), false);
                    } else {
                        if (view instanceof LinearLayout) {
                            LinearLayout mLayout = (LinearLayout) view;
                            activity.runOnUiThread(() -> mLayout.setVisibility(GONE));
                        }
                        makeFieldVisible(field.getString("field_Api"), false);
                        makeFieldMandatory(field.getString("field_Api"), false);
                    }
                }
            } else {
                // Lookups to other modules or a null parent reset the field to "Select". A field
                // without field_Api throws here and is caught below.
                checkParentAndSetValue(field.getString("field_Api"), "", new JSONObject(), false);
                setValueForText(field.getString("field_Api"), "Select");
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void setSectionVisibility(String field, boolean isShowSection) {
        try {
            for (int c = 0; c < fieldsLayout.getChildCount(); c++) {
                final View im_cardView = fieldsLayout.getChildAt(c);
                // Only direct children of fieldsLayout are searched, and only the first one whose
                // tag equals field is changed.
                if (field.equals(im_cardView.getTag())) {
                    im_cardView.setVisibility(isShowSection ? VISIBLE : GONE);
                    break;
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void setSouthAfricaRule(TaxRule taxRule) {
        try {
            String taxTreatment = getTaxTreatmentValue();
            JSONArray rulesArray = taxRule.getTaxRules();
            for (int i = 0; i < rulesArray.length(); i++) {
                JSONObject jsonObject = rulesArray.getJSONObject(i);
                // "rules" is read before the country check, so every entry up to the match needs
                // that array. A missing array throws, and the catch below ends the whole scan.
                JSONArray rules = jsonObject.getJSONArray("rules");
                // The VAT treatments are compared case-sensitively here, while Overseas below is
                // not. Only the first matching entry is used, and only its first rule. tax_id wins
                // over tax_exemption_id, and with neither the field is left as it was.
                if (jsonObject.getString("country_code").equals("ZA") && (taxTreatment.equals("vat_registered") || taxTreatment.equals("vat_not_registered"))) {
                    // An empty rules array throws here and is caught below.
                    JSONObject jsonObject1 = rules.getJSONObject(0);
                    if (jsonObject1 != null) {
                        String taxId = Formatter.getJsonString(jsonObject1, "tax_id", "");
                        String taxExemptionId = Formatter.getJsonString(jsonObject1, "tax_exemption_id", "");
                        if (!taxId.isEmpty()) {
                            makeTaxSpinnerVisible("Tax_field", jsonObject1.getString("tax_name") + "(" + jsonObject1.getString("tax_percentage") + "%)", taxId);
                        } else {
                            if (!taxExemptionId.isEmpty()) {
                                makeTaxSpinnerVisible("Tax_field", jsonObject1.getString("tax_exemption_code"), taxExemptionId);
                            }
                        }
                    }
                    break;
                } else if (jsonObject.getString("country_code").isEmpty() && taxTreatment.equalsIgnoreCase("Overseas")) {

                    JSONObject jsonObject1 = rules.getJSONObject(0);
                    if (jsonObject1 != null) {
                        String taxId = Formatter.getJsonString(jsonObject1, "tax_id", "");
                        String taxExemptionId = Formatter.getJsonString(jsonObject1, "tax_exemption_id", "");
                        if (!taxId.isEmpty()) {
                            makeTaxSpinnerVisible("Tax_field", jsonObject1.getString("tax_name") + "(" + jsonObject1.getString("tax_percentage") + "%)", taxId);
                        } else {
                            if (!taxExemptionId.isEmpty()) {
                                makeTaxSpinnerVisible("Tax_field", jsonObject1.getString("tax_exemption_code"), taxExemptionId);
                            }
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void setSouthAfricaTaxRule(JSONObject parentObject) {
        try {

            String taxRuleId = FieldUtil.getTaxFieldFromRecord(parentObject, "Tax_Rule_Id");
            // With no Tax_Rule_Id on the parent, the default rule from the rule list is used.
            // Otherwise the rule is fetched and applied in the callback.
            if (taxRuleId.isEmpty()) {
                TaxRule taxRuleObject = FormUtil.getDefaultTaxRule(taxDetailsCallback.getTaxRules());
                if (taxRuleObject != null) {
                    setSouthAfricaRule(taxRuleObject);
                }
            } else {
                taxDetailsCallback.isTaxRuleAvailable(taxRuleId, (isAvailable, taxRule) -> {
                    applySouthAfricaTaxRule(isAvailable, taxRule);
                });
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void setUCATaxRule(JSONObject parentObject, JSONObject taxObject) {
        try {
            // Boolean.parseBoolean is true only for "true" in any case. Null, empty or other text
            // all count as not taxable.
            boolean isParentTaxable = Boolean.parseBoolean(FieldUtil.getTaxFieldFromRecord(parentObject, "Taxable"));
            boolean isTaxObjectTaxable = Boolean.parseBoolean(FieldUtil.getTaxFieldFromRecord(taxObject, "Taxable"));
            if (isParentTaxable) {
                if (!isTaxObjectTaxable) {
                    setExemptionValue(FieldUtil.getTaxFieldFromRecord(taxObject, "Tax_Exemption_Id"));
                } else {
                    String taxId = FieldUtil.getTaxFieldFromRecord(parentObject, "Tax_Id");
                    // With a taxable parent and tax object but no Tax_Id, the tax field is left
                    // unchanged.
                    if (taxId != null && !taxId.isEmpty()) {
                        taxDetailsCallback.isTaxAvailable(taxId, (isAvailable, tax) -> {
                            applyUcaTaxRule(taxId, isAvailable, tax);
                        });
                    }
                }
            } else if (parentObject == null || parentObject.length() <= 0) {
                if (!isTaxObjectTaxable) {
                    setExemptionValue(FieldUtil.getTaxFieldFromRecord(taxObject, "Tax_Exemption_Id"));
                }
            } else {

                // A parent that exists but is not taxable forces Non-taxable, locks both fields
                // and hides the exemption row.
                makeTaxSpinnerVisible("Taxexemption", "", "");
                makeTaxSpinnerVisible("Taxable", "Non-taxable", null);
                makeTaxSpinnerEnable("Taxexemption", false);
                makeTaxSpinnerEnable("Taxable", false);

                LinearLayout mainLayout = (LinearLayout) fieldsLayout.findViewWithTag("fields");
                final View itemView = mainLayout.findViewWithTag("Taxexemption");
                if (itemView instanceof LinearLayout) {
                    LinearLayout mLayout = (LinearLayout) itemView;
                    mLayout.setVisibility(GONE);
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void setUKTaxRule(JSONObject parent, JSONObject taxObject) {
        try {
            String vatTreatment = FieldUtil.getTaxFieldFromRecord(parent, "VAT_Treatment");
            // EU and non-EU VAT treatments clear the tax field and lock it.
            if (vatTreatment.equalsIgnoreCase("eu_vat_not_registered") || vatTreatment.equalsIgnoreCase("eu_vat_registered") || vatTreatment.equalsIgnoreCase("non_eu")) {
                makeTaxSpinnerVisible("Tax_field", "", "");
                makeTaxSpinnerEnable("Tax_field", false);
            } else {
                // The tax id comes from taxObject, not the parent. Without one, nothing changes.
                String taxId = FieldUtil.getTaxFieldFromRecord(taxObject, "Tax_Id");
                if (taxId != null && !taxId.isEmpty()) {
                    taxDetailsCallback.isTaxAvailable(taxId, (isAvailable, tax) -> {
                        applyUkTaxRule(taxId, isAvailable, tax);
                    });
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void setValueListener(TextView value, String apiName, JSONObject fieldJson1) {
        value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String dateTimeStringJSON = "";
                String newValue = s.toString();

                try {
                    // The field definition is looked up again by its fsm_field_api_name on each
                    // change rather than read from fieldJson1.
                    JSONObject fieldJson = getFieldJson(fieldJson1.optString("fsm_field_api_name"));
                    String dataType = fieldJson.getString("fsm_data_type");

                    if (dataType.equalsIgnoreCase("date")) {
                        // The text is parsed with the field's display format and then formatted
                        // back. The record receives the date string from getDateString, not the
                        // displayed text.
                        dateTimeStringJSON = FormUtil.getDateFormat(fieldJson, true, getContext());
                        Date date = Formatter.parseDateLocale(dateTimeStringJSON, newValue, getContext());
                        newValue = Formatter.formatDate(dateTimeStringJSON, date, getContext());
                        setParentFieldValueStatic(FieldsForm.this, apiName, Formatter.getDateString(date, getContext()), fieldJson);

                        // These module and field pairs refresh the displayed duration from the
                        // current record data, and only when a form callback is set.
                        if (moduleOf(FieldsForm.this).equals("Time_Off") && apiName.equalsIgnoreCase("End_Date_Time") && getFormCallback(FieldsForm.this) != null) {
                            getFormCallback(FieldsForm.this).showDuration(getViewModel(FieldsForm.this).getRecordData());
                        }
                        if (apiName.equalsIgnoreCase("Scheduled_Start_Date") && getFormCallback(FieldsForm.this) != null) {
                            getFormCallback(FieldsForm.this).showDuration(getRecordData());
                        }
                    } else if (dataType.equalsIgnoreCase("datetime")) {
                        dateTimeStringJSON = FormUtil.getDateFormat(fieldJson, false, getContext());
                        Date date = Formatter.parseDateLocale(dateTimeStringJSON, newValue, getContext());
                        newValue = Formatter.formatDate(dateTimeStringJSON, date, getContext());
                        setParentFieldValueStatic(FieldsForm.this, apiName, Formatter.getDateTimeString(date, getContext()), fieldJson);

                        if(isSaCallback() && apiName.equalsIgnoreCase("Scheduled_End_Date_Time")){
                            if (getFormCallback(FieldsForm.this) != null) {
                                getFormCallback(FieldsForm.this).showDuration(getViewModel(FieldsForm.this).getRecordData());
                            }
                        }

                        if (moduleOf(FieldsForm.this).equals("Time_Off") && apiName.equalsIgnoreCase("End_Date_Time") && getFormCallback(FieldsForm.this) != null) {
                            getFormCallback(FieldsForm.this).showDuration(getViewModel(FieldsForm.this).getRecordData());
                        }
                        if (moduleOf(FieldsForm.this).equals("Trips") && apiName.equalsIgnoreCase("End_Time") && getFormCallback(FieldsForm.this) != null) {
                            getFormCallback(FieldsForm.this).showDuration(getViewModel(FieldsForm.this).getRecordData());
                        }

                        if (moduleOf(FieldsForm.this).equals("Attendance_Logs") && apiName.equalsIgnoreCase("Check_Out_Time") && getFormCallback(FieldsForm.this) != null) {
                            getFormCallback(FieldsForm.this).showDuration(getViewModel(FieldsForm.this).getRecordData());
                        }

                    } else if (dataType.equalsIgnoreCase("termsandconditions")) {
                        JSONObject oldRecordData = getViewModel(FieldsForm.this).getRecordData();
                        // A terms value is written only when the record already holds an entry
                        // under apiName. With no entry, the typed text is not stored at all.
                        if (oldRecordData != null && oldRecordData.length() > 0 && oldRecordData.has(apiName)) {
                            JSONObject termsData = oldRecordData.optJSONObject(apiName);
                            if (termsData != null) {
                                String lastSyncedValue = Formatter.getJsonString(termsData, "value", "");

                                // If the text matches the last synced value, ignoring case, the
                                // original object is put back with all its keys. Otherwise it is
                                // replaced by an object holding only "value".
                                if (lastSyncedValue.equalsIgnoreCase(newValue)) {
                                    getViewModel(FieldsForm.this).getRecordData().put(apiName, termsData);
                                } else {
                                    JSONObject termsConditionOb = new JSONObject();
                                    termsConditionOb.put("value", newValue);
                                    getViewModel(FieldsForm.this).getRecordData().put(apiName, termsConditionOb);
                                }
                            } else {
                                JSONObject termsConditionOb = new JSONObject();
                                termsConditionOb.put("value", newValue);
                                getViewModel(FieldsForm.this).getRecordData().put(apiName, termsConditionOb);
                            }
                        }
                    } else {
                        // A partly typed number counts as empty and is stored as 0. This covers
                        // "", "null", anything ending in "-" (such as "-" or "12-"), "." and "-.",
                        // and it keeps Float.valueOf from throwing on those. Other unparseable
                        // text such as "1-2" still throws, and the catch below then skips all
                        // later steps for this change.
                        boolean isEmpty = newValue.isEmpty() || newValue.equalsIgnoreCase("null") || newValue.endsWith("-") ||
                                newValue.equals(".") || newValue.equals("-.");

                        if (dataType.equalsIgnoreCase("currency") || dataType.equalsIgnoreCase("exchangecurrency")) {
                            // The allowed characters are rebuilt from the current text on every
                            // change. The argument is true only while no "." has been typed, and
                            // "-" stays allowed only until one is present, so at most one minus
                            // can be entered.
                            Boolean defaultNumberFormat = newValue.contains(".");
                            String keyListener = FormUtil.getAllowedNumberFormat(!defaultNumberFormat);
                            if (!newValue.contains("-")) {
                                keyListener += "-";
                            }
                            value.setKeyListener(DigitsKeyListener.getInstance(keyListener));
                            setParentFieldValueWithFlag(FieldsForm.this, apiName, Float.valueOf(isEmpty ? "0" : newValue), fieldJson, true);
                        } else if (dataType.equalsIgnoreCase("unit")) {
                            Boolean defaultNumberFormat = newValue.contains(".");
                            String keyListener = FormUtil.getAllowedNumberFormat(!defaultNumberFormat);
                            value.setKeyListener(DigitsKeyListener.getInstance(keyListener));
                            setParentFieldValueWithFlag(FieldsForm.this, apiName, isEmpty ? Float.valueOf("0") : Float.valueOf(newValue), fieldJson, true);
                            // The line-item callback is told of the quantity change after the new
                            // value has been stored.
                            if (getLineitemCallback(FieldsForm.this) != null) {
                                getLineitemCallback(FieldsForm.this).onQuantityChanged();
                            }
                        } else if (dataType.equalsIgnoreCase("double")) {
                            // Digits always stay allowed, while "." and "-" are each offered only
                            // while absent. For example, "3.5" leaves "0123456789-" and "-3"
                            // leaves "0123456789.".
                            String keyListener = "0123456789";
                            if (!newValue.contains(".")) {
                                keyListener += ".";
                            }
                            if (!newValue.contains("-")) {
                                keyListener += "-";
                            }
                            value.setKeyListener(DigitsKeyListener.getInstance(keyListener));
                            setParentFieldValueWithFlag(FieldsForm.this, apiName, isEmpty ? "0" : newValue, fieldJson, true);
                        } else if (dataType.equalsIgnoreCase("discount")) {
                            Boolean defaultNumberFormat = newValue.contains(".");
                            String keyListener = FormUtil.getAllowedNumberFormat(!defaultNumberFormat);
                            value.setKeyListener(DigitsKeyListener.getInstance(keyListener));
                            setParentFieldValueWithFlag(FieldsForm.this, apiName, isEmpty ? Float.valueOf("0") : Float.valueOf(newValue), fieldJson, true);

                        } else if (fieldJson.optInt("ui_type") != 249) {
                            setParentFieldValueWithFlag(FieldsForm.this, apiName, newValue, fieldJson, true);
                        }
                    }

                    // The prefix before the first "___" in the api name selects the layout, so
                    // "Service_Reports___x" gives "Service_Reports" and notifies the value-change
                    // callback. Any exception earlier in this method skips this step and
                    // everything after it.
                    String layoutType = fieldJson.getString("fsm_field_api_name").split("___")[0];
                    if (layoutType.equalsIgnoreCase("Service_Reports") && getValueChangeCallback(FieldsForm.this) != null) {
                        getValueChangeCallback(FieldsForm.this).valueChanged();
                    }

                    if (fieldJson.has("fsm_on_select") && !fieldJson.getString("fsm_on_select").equalsIgnoreCase("")
                            && !fieldJson.getString("fsm_on_select").equalsIgnoreCase("null")) {
                        JSONObject onSeekUp = fieldJson.getJSONObject("fsm_on_select");
                        String mapKey = "";
                        Object object = null;
                        // Only the "*" entry of fsm_on_select is handled. Without it, object stays
                        // null and no action runs.
                        if (onSeekUp.has("*")) {
                            mapKey = "*";
                            object = onSeekUp.get("*");
                        }

                        if (object instanceof JSONObject) {
                            JSONObject currentMap = onSeekUp.getJSONObject(mapKey);
                            Iterator<String> iterator1 = currentMap.keys();
                            while (iterator1.hasNext()) {
                                String childKey = iterator1.next();
                                JSONObject layRule = currentMap.getJSONObject(childKey);
                                // "action" may be a single string or an array. Each action runs in
                                // order with the same child key, and newValue is the reformatted
                                // date when the field is a date or datetime.
                                if (layRule.get("action") instanceof JSONArray) {
                                    JSONArray actions = layRule.getJSONArray("action");
                                    for (int i = 0; i < actions.length(); i++) {
                                        String action = actions.getString(i);
                                        invokeExecuteOnSelectAction(FieldsForm.this, action, childKey, dataType, dateTimeStringJSON, newValue, layRule, fieldJson);
                                    }
                                } else {
                                    String action = layRule.getString("action");
                                    invokeExecuteOnSelectAction(FieldsForm.this, action, childKey, dataType, dateTimeStringJSON, newValue, layRule, fieldJson);
                                }
                            }
                        }
                    }

                    // To Manage Due Date When This Two Fields Are Touched
                    if (dataType.equals("date")) {
                        String apiNameArray = fieldJson.getString("fsm_field_api_name");
                        if (apiNameArray.equals("Invoice___date")) {
                            FieldsForm.applyDueDate(FieldsForm.this);
                        } else if (apiNameArray.equals("Invoice___due_date")) {
                            LinearLayout relativeLayout = (LinearLayout) fieldsLayout.findViewWithTag("fields");
                            View dueDateView = relativeLayout.findViewWithTag("Invoice___due_date");
                            if (dueDateView instanceof LinearLayout) {
                                LinearLayout linearLayout = (LinearLayout) dueDateView;
                                RelativeLayout relativeLayout1 = (RelativeLayout) linearLayout.getChildAt(1);
                                // When the due-date row's second child is tagged "no_change", this
                                // change leaves payment terms alone. This relies on child 1 of the
                                // row being a RelativeLayout.
                                if (relativeLayout1.getTag().equals("no_change")) {
                                    return;
                                }
                            }

                            Map<String, String> valueItem = new LinkedHashMap<>();
                            JSONObject fieldJson1 = getFieldJson("Invoice___payment_terms");

                            if (fieldJson1.has("pick_list_values")) {
                                JSONArray valuesJsonArray = fieldJson1.getJSONArray("pick_list_values");
                                for (int i = 0; i < valuesJsonArray.length(); i++) {
                                    JSONObject pickListValue = valuesJsonArray.getJSONObject(i);
                                    // Keys are labels and values are term codes, so a repeated
                                    // label keeps only its last entry.
                                    valueItem.put((String) pickListValue.get("payment_terms_label"), pickListValue.getString("payment_terms"));
                                }
                            }

                            // Payment terms switch to the "Custom" entry only when some term has
                            // the code "-1" and the record's date and due_date differ, ignoring
                            // case.
                            if ((valueItem.containsValue("-1")) && !(getViewModel(FieldsForm.this).getRecordData().optString("date")
                                    .equalsIgnoreCase(getViewModel(FieldsForm.this).getRecordData().optString("due_date")))) {
                                setValueForText("Invoice___payment_terms", "Custom");

                                checkParentAndSetValue("Invoice___payment_terms", valueItem.get("Custom"), fieldJson, false);
                            }
                        }
                    }

                } catch (Exception e) {
                    ErrorResponse.printErrorResponse(e);
                }
            }
        });
    }

    private void setupFsmDuration(JSONObject fieldJson, String apiName, TextView textView, boolean isMultiLineText) {
        // Any label other than FormConstants.HR is shown as minutes. Disabled views get a smaller
        // text size that the enabled branch never restores, plus separate strings for multi-line
        // layout.
        DurationCallback dateFloatingLabelTextView = (date, labelName) -> {
            if (labelName.equalsIgnoreCase(FormConstants.HR)) {
                if (textView.isEnabled()) {
                    textView.setText(getContext().getString(R.string.duration_hour, date));
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._8ssp));
                    if (isMultiLineText) {
                        textView.setText(getContext().getString(R.string.duration_hour_disabled_multiline, date));
                    } else {
                        textView.setText(getContext().getString(R.string.duration_hour_disabled, date));
                    }
                }
            } else {
                if (textView.isEnabled()) {
                    textView.setText(getContext().getString(R.string.duration_min, date));
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._8ssp));
                    if (isMultiLineText) {
                        textView.setText(getContext().getString(R.string.duration_min_disabled_multiLine, date));
                    } else {
                        textView.setText(getContext().getString(R.string.duration_min_disabled, date));
                    }
                }
            }
        };
        // A later registration for the same apiName replaces the earlier callback. The callback is
        // registered before verifyDuration runs.
        durationCallbackLinkedHashMap.put(apiName, dateFloatingLabelTextView);
        verifyDuration(fieldJson, apiName);
    }

    private void setupLocationField(JSONObject fieldJson, FieldLayBinding binding, String apiName) {
        try {
            binding.locationLay.setVisibility(VISIBLE);

            String locationValue = FormUtil.getStringWriteFieldValue(
                    viewModel.getRecordData(),
                    fieldJson,
                    getContext(),
                    getCurrencySymbol(),
                    "");

            LocationCallback callback = getLocationCallback();

            JSONObject latField = null;
            JSONObject longField = null;
            String latField1 = "";
            String latField2 = "";
            JSONArray childFields = fieldJson.optJSONArray("child_fields");
            if (childFields != null) {
                for (int i = 0; i < childFields.length(); i++) {
                    JSONObject childField = childFields.optJSONObject(i);
                    if (childField == null) continue;

                    String apiNameChild = childField.optString("api_name", "");
                    JSONObject viewType = childField.optJSONObject("view_type");
                    String label = childField.optString("display_label", apiNameChild);

                    boolean isEditable = false;
                    boolean isReadOnly = false;
                    if (viewType != null) {
                        // Visibility comes from view_type and enablement from fsm_read_only, each
                        // read by the "edit" or "create" key according to the form mode. A missing
                        // object means hidden and enabled.
                        isEditable = edit ? viewType.optBoolean("edit", false) : viewType.optBoolean("create", false);
                    }
                    JSONObject fsmReadOnlyObj = childField.optJSONObject("fsm_read_only");
                    if (fsmReadOnlyObj != null) {
                        isReadOnly = edit ? fsmReadOnlyObj.optBoolean("edit", false) : fsmReadOnlyObj.optBoolean("create", false);
                    }

                    // Child fields are matched by substring, so if several names contain
                    // "Latitude" or "Longitude", the last one wins.
                    if (apiNameChild.contains("Latitude")) {
                        latField = childField;
                        latField1 = apiNameChild;
                        binding.lat.setVisibility(isEditable ? VISIBLE : GONE);
                        binding.lat.setEnabled(!isReadOnly);
                        if (isReadOnly) {
                            setDisabledColor(binding.lat);
                        } else {
                            setEnabledColor(binding.lat);
                        }
                        binding.lat.setHint(label);
                    } else if (apiNameChild.contains("Longitude")) {
                        longField = childField;
                        latField2 = apiNameChild;
                        binding.lng.setVisibility(isEditable ? VISIBLE : GONE);
                        binding.lng.setEnabled(!isReadOnly);
                        if (isReadOnly) {
                            setDisabledColor(binding.lng);
                        } else {
                            setEnabledColor(binding.lng);
                        }
                        binding.lng.setHint(label);
                    }
                }
            }

            String latValue = "";
            String lngValue = "";
            try {
                // If the stored location is not a JSON object, both coordinates start empty. A
                // literal "null" is also shown as empty.
                JSONObject parsed = new JSONObject(locationValue);
                if (latField != null) {
                    latValue = parsed.optString(latField.optString("api_name", ""), "");
                    if (latValue.equalsIgnoreCase("null")) latValue = "";
                }
                if (longField != null) {
                    lngValue = parsed.optString(longField.optString("api_name", ""), "");
                    if (lngValue.equalsIgnoreCase("null")) lngValue = "";
                }
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
            binding.lat.setText(latValue);
            binding.lng.setText(lngValue);

            final String latApiNameFinal = latField1;
            final String lngApiNameFinal = latField2;

            TextWatcher latLngWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Both coordinates are written together on every keystroke, trimmed and
                        // keyed by the child fields' api names.
                        String latVal = binding.lat.getText() != null ? binding.lat.getText().toString().trim() : "";
                        String lngVal = binding.lng.getText() != null ? binding.lng.getText().toString().trim() : "";
                        JSONObject latLng = new JSONObject();
                        latLng.put(latApiNameFinal, latVal);
                        latLng.put(lngApiNameFinal, lngVal);

                        getViewModel(FieldsForm.this).getRecordData().put(apiName, latLng);

                        // The same record object, already changed in place, is handed back to
                        // setRecordData.
                        getViewModel(FieldsForm.this).setRecordData(getViewModel(FieldsForm.this).getRecordData());
                    } catch (Exception e) {
                        ErrorResponse.printErrorResponse(e);
                    }
                }
            };

            // The watchers are attached only after the initial setText calls, so filling in the
            // stored values does not write back into the record.
            binding.lat.addTextChangedListener(latLngWatcher);
            binding.lng.addTextChangedListener(latLngWatcher);

            // The coordinate definitions give the length each value is cut to.
            final JSONObject latDefinition = latField != null ? latField : new JSONObject();
            final JSONObject lngDefinition = longField != null ? longField : new JSONObject();
            binding.currentLocationIcon.setOnClickListener(v -> fetchCurrentLocation(callback, binding, latDefinition, lngDefinition, latApiNameFinal, lngApiNameFinal, apiName, v));
            binding.mapLocationIcon.setOnClickListener(v -> openLocationMap(apiName, binding, callback, latDefinition, lngDefinition, latApiNameFinal, lngApiNameFinal, v));
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }


    private boolean shouldSkipUnitPriceToListPrice(String apiNameProperty, String apiName) {
        try {
            // This returns true only when apiName is "Unit_Price" (any case), apiNameProperty
            // contains "List_Price" (case-sensitive), and the record's price book has a non-empty
            // id. Any failure yields false.
            if (apiName == null || !apiName.equalsIgnoreCase("Unit_Price")) {
                return false;
            }

            if (apiNameProperty == null || !apiNameProperty.contains("List_Price")) {
                return false;
            }

            JSONObject recordData = viewModel.getRecordData();
            if (recordData == null) {
                return false;
            }

            // "Price_Book" takes precedence, and "price_book" is read only when the first is
            // absent or not an object.
            JSONObject priceBook = recordData.optJSONObject("Price_Book");
            if (priceBook == null) {
                priceBook = recordData.optJSONObject("price_book");
            }

            if (priceBook != null && !priceBook.optString("id", "").isEmpty()) {
                return true;
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return false;
    }

    private void showAction(JSONObject actionJson) {
        try {
            View layOut = fieldsLayout.findViewWithTag("fields");
            Object viewObj = ((LinearLayout) layOut).findViewWithTag(actionJson.getString("field_Api"));
            if (viewObj instanceof LinearLayout) {
                // The visibility change is posted to the UI thread. makeFieldVisible runs whether
                // or not the view was found.
                activity.runOnUiThread(() -> ((LinearLayout) viewObj).setVisibility(VISIBLE));
            }
            makeFieldVisible(actionJson.getString("field_Api"), true);

        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void showLookupDescription(JSONObject description, JSONObject fieldJson) {
        try {
            // This applies only to lookups into Service_Line_Items. An empty description object
            // hides the duration text, and a missing "description_value" shows "".
            if (FormUtil.getLookUpModule(fieldJson).equalsIgnoreCase("Service_Line_Items")) {
                View layOut = fieldsLayout.findViewWithTag("fields");
                Object viewObj = ((LinearLayout) layOut).findViewWithTag(fieldJson.getString("fsm_field_api_name"));
                if (viewObj instanceof LinearLayout) {
                    RelativeLayout relativeLayout = (RelativeLayout) ((LinearLayout) viewObj).getChildAt(1);
                    TextView lookupDuration = relativeLayout.findViewById(R.id.duration);
                    activity.runOnUiThread(() -> {
                        if (description.length() > 0) {
                            lookupDuration.setText(description.optString("description_value", ""));
                            lookupDuration.setVisibility(VISIBLE);
                        } else {
                            lookupDuration.setVisibility(GONE);
                        }
                    });

                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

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
                    activity.runOnUiThread(() -> callback.bindLookupDetailIcon(lookupModuleApiName, selectedRecord, imageView, fileDetails));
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
                callback.showMessage(msg);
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

    /**
     * Builds one checkbox row per option. The container is emptied on the calling thread, the
     * options are walked on a new thread, and each row is added and each view inflated and bound
     * inside runOnUiThread, so the rows appear one post at a time.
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
                            final LinearLayout newRowLayout = rowLayout;
                            activity.runOnUiThread(() -> checkboxLinearLayout.addView(newRowLayout));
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
                    JSONArray storedAttachments = viewModel.getRecordData().optJSONObject(jsonObject).optJSONArray(jsonObject + "_Attachment");
                    if (storedAttachments != null) {
                        dynamicImageJsonArray = storedAttachments;
                    }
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
                                        value_lay.setOnClickListener(v -> openDateTimePicker(valueEditText, dateTimeFormat, fieldJson));
                                        valueEditText.setOnClickListener(v -> openDateTimePicker(valueEditText, dateTimeFormat, fieldJson));
                                    } else {
                                        value_lay.setOnClickListener(v -> openDatePicker(valueEditText, dateTimeFormat, fieldJson));
                                        valueEditText.setOnClickListener(v -> openDatePicker(valueEditText, dateTimeFormat, fieldJson));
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
     * Runs on a new thread and re-renders every currency field for the given exchange mode. Every
     * view change is posted to the UI thread.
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
                            activity.runOnUiThread(() -> editText.setText(FormUtil.printCurrency(editText.getText().toString(), getCurrencySymbol(), false, getContext(), !updateExchange)));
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
                            activity.runOnUiThread(() -> {
                                try {
                                    editText.setText(value);
                                    View relativeLayout = getInputContainerLayout(sfieldJson.getString(FSM_FIELD_API_NAME));
                                    // The converted field is made visible only when no rule group
                                    // exists or the layout rules say it is visible.
                                    if(dordaToGroup == null
                                            || dordaToGroup.getState()
                                            .isFieldVisibleByLayoutRule(sfieldJson.getString(FSM_FIELD_API_NAME),
                                                    sfieldJson.optBoolean(READONLY, false))) {
                                        relativeLayout.setVisibility(VISIBLE);
                                    }
                                    String subLabelText = currencyFieldJson.getString(FSM_LABEL) + " " + FormUtil.getDisplayCurrency(") ", getCurrencySymbol());
                                    ((TextView) relativeLayout.findViewById(R.id.sublabel)).setText(subLabelText);
                                    ((LinearLayout) relativeLayout.findViewById(R.id.currency_edit_text_box_exch)).setBackground(CurrencyFieldsSingleton.getDrawablePlainFramegreen(getContext()));
                                    // The converted field becomes read-only and its watcher is
                                    // detached, so later edits do not reach the watcher.
                                    editText.setFocusable(false);
                                    editText.setEnabled(false);
                                    editText.setClickable(false);
                                    editText.removeTextChangedListener(editTextWatchers.get(sfieldJson.getString(FSM_FIELD_API_NAME)));
                                } catch (JSONException e) {
                                    ErrorResponse.printErrorResponse(e);
                                }
                            });
                        } else {
                            activity.runOnUiThread(() -> {
                                try {
                                    View relativeLayout1 = getInputContainerLayout(sfieldJson.getString(FSM_FIELD_API_NAME));
                                    if(dordaToGroup == null
                                            || dordaToGroup.getState()
                                            .isFieldVisibleByLayoutRule(sfieldJson.getString(FSM_FIELD_API_NAME),
                                                    sfieldJson.optBoolean(READONLY, false))) {
                                        relativeLayout1.setVisibility(GONE);
                                    }
                                    editText.setText("");
                                    editText.setFocusable(true);
                                    editText.setEnabled(true);
                                    editText.setClickable(true);
                                    // The watcher is removed before being added, so repeated calls
                                    // leave one registration, not several.
                                    TextWatcher watcher = editTextWatchers.get(sfieldJson.getString(FSM_FIELD_API_NAME));
                                    editText.removeTextChangedListener(watcher);
                                    if (watcher != null) {
                                        editText.addTextChangedListener(watcher);
                                    }
                                } catch (JSONException e) {
                                    ErrorResponse.printErrorResponse(e);
                                }
                            });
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
                getViewModel(FieldsForm.this).getDordaToState().setRules(rules, moduleOf(FieldsForm.this));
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


	/**
	 * Shows or hides the copy link of the field named by copy_action.copy_action_field. A layout
	 * entry without copy_action changes nothing.
	 */
	public void enableCopyAddress(JSONObject layoutDatum, boolean flag) {
		try {

			JSONObject copyActionObj = layoutDatum.optJSONObject("copy_action");
			if (copyActionObj!=null) {

				String fieldKeyName = copyActionObj.optString("copy_action_field");
				View view = ((LinearLayout) fieldsLayout.findViewWithTag("fields")).findViewWithTag(fieldKeyName);
				if (view instanceof LinearLayout) {
					LinearLayout localRootLayout = (LinearLayout) view;
					TextView addressCopy = localRootLayout.findViewById(R.id.copy_item);
					addressCopy.setVisibility(flag ? View.VISIBLE : View.GONE);
					// The row height is resynced after the visibility change.
					syncEditTextHeightForBottomLay(addressCopy);
				}
			}
		}
		catch (Exception e) {
			ErrorResponse.printErrorResponse(e);
		}
	}

	/**
	 * Recomputes one field, looking only in sections whose fsm_section_type is aggregate. Without
	 * a layout pattern it does nothing.
	 */
	public void evaluateAggregateField(String fieldKey) {
		try {
			if (viewModel.getLayoutPattern()!=null) {
				JSONArray aggregateSections = viewModel.getLayoutPattern().getJSONObject("layout")
							.getJSONArray("sections");
				for (int secCount = 0; secCount < aggregateSections.length(); secCount++) {
					JSONObject section = (JSONObject) aggregateSections.get(secCount);
					if (section.getString("fsm_section_type").equalsIgnoreCase("aggregate")) {
						JSONArray fieldsArray = section.getJSONArray("fields");
						for (int fieldCount = 0; fieldCount < fieldsArray.length(); fieldCount++) {
							JSONObject object = fieldsArray.getJSONObject(fieldCount);
							String fieldName = object.getString("fsm_field_api_name");
							if (fieldKey.equalsIgnoreCase(fieldName)) {
								// Keys have the form Module___Field. A key without "___" makes
								// split[1] throw, and the catch below logs it.
								String[] split = fieldKey.split("___");
								String name = split[1];
								// These total fields skip formula evaluation here. They are only
								// handled when myInterface is set, and otherwise nothing happens.
								if (name.equals("Grand_Total") || name.equals("Tax_Amount") || name.equals("Total") || name.equals("Sub_Total") || name.equals(
											"Grand_Total_Cost_Price") || name.equals("Total_Cost_Price")) {
									if (myInterface!=null) {
										// Runs immediately if already on the UI thread, otherwise
										// it is queued there.
										activity.runOnUiThread(() -> onAggregateFieldCalculated(name, object, fieldKey));
									}
								}
								else if (object.has("fsm_formula")) {
									String formula = object.getString("fsm_formula");
									Integer decimalPlaces = FormUtil.getDecimalPlaces(getCurrencySymbol(), getContext());
									int decimalDigits = 2;
									if (decimalPlaces!=null) {
										decimalDigits = decimalPlaces;
									}
									Double result = Formula.execute(formula, new ObjectParser() {
										@Override
										public Double[] getArray(String fieldKey) {
											// Array references in a formula resolve to no values.
											// Only scalar field values are read from the record
											// data.
											return new Double[0];
										}

										@Override
										public String getValueFromString(String fieldKey) {
											return FormUtil.getFieldValue(fieldKey, FieldsForm.getViewModel(FieldsForm.this)
														.getRecordData());
										}
									}, decimalDigits);
									// Only Grand_Total gets grand-total formatting here.
									// evaluateField also applies it to Total.
									boolean isGrandTotalField = name.equalsIgnoreCase("Grand_Total");
									String printedValue = FormUtil.printCurrency(String.valueOf(result),
												getCurrencySymbol(), isGrandTotalField, getContext(),
												false);
									setParentFieldValue(name, printedValue, object);
									setValueForText(fieldKey, printedValue);
									// Stops at the first matching field. A duplicate api name in a
									// later section is never evaluated.
									return;
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			ErrorResponse.printErrorResponse(e);
		}
	}

	/**
	 * Like evaluateAggregateField but searches every section and always uses the formula. Fields
	 * without fsm_formula are skipped even when their key matches.
	 */
	public void evaluateField(String fieldKey) {
		try {
			JSONArray aggregateSections;
			if (viewModel.getLayoutPattern()!=null) {
				aggregateSections = viewModel.getLayoutPattern().getJSONObject(
							"layout").getJSONArray("sections");
				for (int secCount = 0; secCount < aggregateSections.length();
				     secCount++) {
					JSONObject section = (JSONObject) aggregateSections.get(
								secCount);

					JSONArray fieldsArray = section.getJSONArray("fields");
					for (int fieldCount = 0; fieldCount < fieldsArray.length();
					     fieldCount++) {
						JSONObject object = fieldsArray.getJSONObject(fieldCount);
						String s = object.getString("fsm_field_api_name");
						// Decimal places default to 2 when none are configured for the currency.
						if (object.has("fsm_formula")) {
							String formula = object.getString("fsm_formula");
							if (fieldKey.equalsIgnoreCase(s)) {
								Integer decimalPlaces = FormUtil.getDecimalPlaces(getCurrencySymbol(), getContext());
								int decimalDigits = 2;
								if (decimalPlaces!=null) {
									decimalDigits = decimalPlaces;
								}
								Double result = Formula.execute(formula,
											new ObjectParser() {
												@Override
												public Double[] getArray(
															String fieldKey) {
													return new Double[0];
												}

												@Override
												public String getValueFromString(
															String fieldKey) {
													return FormUtil.getFieldValue(
																fieldKey,
																FieldsForm.getViewModel(
																			FieldsForm.this)
																			.getRecordData());
												}
											}, decimalDigits);
								String[] split = fieldKey.split("___");
								String name = split[1];
								boolean isGrandTotalField =
											name.equals("Grand_Total") || name.equals("Total");
								String printedValue = FormUtil.printCurrency(String.valueOf(result),
											getCurrencySymbol(), isGrandTotalField, getContext(),
											false);
								setParentFieldValue(name, printedValue, object);
								setValueForText(fieldKey, printedValue);
								return;
							}
						}

					}
				}
			}
		}
		catch (Exception e) {
			ErrorResponse.printErrorResponse(e);
		}
	}

	/**
	 * Cancels the posted evaluation and runs it now on the caller's thread, so it runs once here
	 * instead of later. The runnable is kept, so each further call runs it again.
	 */
	public void flushPendingDordaToEvaluation() {
		if (dordaToEvalRunnable == null) {
			return;
		}
		dordaToHandler.removeCallbacks(dordaToEvalRunnable);
		dordaToEvalRunnable.run();
	}

	@Override
	public void freezeField(String fieldKey) {
		// Freezing a field is implemented as disabling it.
		setLayoutRuleFieldEnabled(fieldKey, false);
	}

	/**
	 * A missing value defaults to false and is stored.
	 */
	public Boolean getAggregateWithoutCard() {
		if (aggregateWithoutCard==null) {
			aggregateWithoutCard = false;
		}
		return aggregateWithoutCard;
	}

	public Boolean getAllowAggregate() {
		return allowAggregate;
	}

	public LookupCallback.AssignmentRule getAssignmentRuleCallback() {
		return assignmentRuleCallback;
	}

	public boolean getClone() {
		return clone;
	}

	public String getCurrencySymbol() {
		String currencySymbol = "";
		try {
			JSONObject object = getRecordData();
			// Read-only records nest their values under the module name.
			if (isReadOnly) {
				object = object.getJSONObject(getModule());
			}

			// currency_symbol wins over $currency_symbol. If both are missing or empty, the
			// default currency symbol is used. If an exception occurs, "" may be returned.
			if (object!=null && object.has("currency_symbol")) {
				currencySymbol = object.optString("currency_symbol", "");
			}
			else if (object!=null && object.has("$currency_symbol")) {
				currencySymbol = object.optString("$currency_symbol", "");
			}
			if (currencySymbol.isEmpty()) {
				currencySymbol = FormUtil.getDefaultCurrencySymbol(getContext());
			}
		}
		catch (Exception e) {
			ErrorResponse.printErrorResponse(e);
		}
		return currencySymbol;
	}

	public boolean getEdit() {
		return edit;
	}

	public double getExchangeRate() {
		// A rate of 0 or NaN is stored back as 1.0, so multiplying an amount by it leaves the
		// amount unchanged, e.g. 25.00 × 1.0 = 25.00.
		if (exchangeRate==0.00 || Double.isNaN(exchangeRate)) {
			exchangeRate = 1.0;
		}
		return exchangeRate;
	}

	public ExchangeRateCallBack getExchangeRateCallBack() {
		return exchangeRateCallBack;
	}

	/**
	 * Matches fsm_field_api_name case-insensitively and returns the first match. Returns null when
	 * there is no layout, no match, or malformed JSON.
	 */
	public JSONObject getFieldJson(String fieldKey) {
		try {
			JSONArray aggregateSections;
			if (viewModel.getLayoutPattern()!=null) {
				aggregateSections = viewModel.getLayoutPattern().getJSONObject("layout").getJSONArray("sections");
				for (int secCount = 0; secCount < aggregateSections.length(); secCount++) {
					JSONObject section = (JSONObject) aggregateSections.get(secCount);

					JSONArray fieldsArray = section.getJSONArray("fields");
					for (int fieldCount = 0; fieldCount < fieldsArray.length(); fieldCount++) {
						JSONObject object = fieldsArray.getJSONObject(fieldCount);
						String s = object.getString("fsm_field_api_name");
						if (fieldKey.equalsIgnoreCase(s)) {
							return object;
						}
					}
				}
			}
		}
		catch (Exception e) {
			ErrorResponse.printErrorResponse(e);
		}
		return null;
	}

	@Override
	public String getFormType() {
		// A cloned form reports "create" unless edit is also set.
		if(edit){return "edit";}
		return "create";
	}

	public ImageFieldCallback getImageFieldCallback() {
		return imageFieldCallback;
	}

	public Boolean getLabelLeftAlign() {
		if (this.liableLeftAlign==null) {
			this.liableLeftAlign = false;
		}
		return this.liableLeftAlign;
	}

	public JSONObject getLayoutPattern() {
		return viewModel.getLayoutPattern();
	}

	@Override
	public Object getLayoutRuleFieldValue(String fieldName) {
		try {
			JSONObject recordData = this.viewModel.getRecordData();
			// Tries the module-qualified key first, e.g. module Estimates and field Status gives
			// Estimates___Status, then the bare field name.
			String currentModule = this.module==null ? "" : this.module;
			JSONObject fieldJson = this.getFieldJson(currentModule + "___" + fieldName);
			if (fieldJson == null) {
				fieldJson = this.getFieldJson(fieldName);
			}
			LayoutRuleFieldValueUtil util = LayoutRuleFieldValueUtil.INSTANCE;
			Object raw = util.normalizeForLayoutRuleCriteria(util.readRawFromRecord(recordData, fieldName, fieldJson), fieldJson);
			// Rule criteria never receive null. Missing values and errors both come back as "".
			return raw != null ? raw : "";
		} catch (Exception e) {
			ErrorResponse.printErrorResponse(e);
			return "";
		}
	}

	/**
	 * Falls back to the activity when it implements the interface. If it does not, the result
	 * stays null and the check repeats on every call.
	 */
	public LocationCallback getLocationCallback() {
		if (locationCallback==null) {
			if (this.activity instanceof LocationCallback) {
				locationCallback = (LocationCallback) this.activity;
			}
		}
		return locationCallback;
	}

	public LookUpDetailCallback getLookUpDetailCallback() {
		if (lookUpDetailCallback==null) {
			if (this.activity instanceof LookUpDetailCallback) {
				lookUpDetailCallback = (LookUpDetailCallback) this.activity;
			}
		}
		return lookUpDetailCallback;
	}

	public LookupCallback getLookupSearchCallback() {
		if (lookupSearchCallback==null) {
			if (this.activity instanceof LookupCallback) {
				lookupSearchCallback = (LookupCallback) this.activity;
			}
		}
		return lookupSearchCallback;
	}

	public String getModule() {
		return module;
	}

	public MultiLookupCallback getMultiLookupCallback() {
		if (multiLookupCallback==null) {
			if (this.activity instanceof MultiLookupCallback) {
				multiLookupCallback = (MultiLookupCallback) this.activity;
			}
		}
		return multiLookupCallback;
	}

	public String getPOS() {
		return pos;
	}

	public TaxDetailsCallback.ParentFieldFormActions getParentFormFieldActionCallback() {
		return parentFieldFormAction;
	}

	public DropDownClickCallback getPickListCallback() {
		return pickListCallback;
	}

	public DropDownClickCallback.RadioChoiceClickCallback getRadioChoiceClickCallback() {
		return radioChoiceClickCallback;
	}

	public JSONObject getRecordData() {
		return viewModel.getRecordData();
	}

	public Boolean getShowParaSub() {
		return (Boolean) ObjectDefaults.valueOrDefault(showParasub, Boolean.FALSE);
	}

	public Boolean getShowSave() {
		return showSave;
	}

	public SignatureCallback getSignatureCallback() {
		if (signatureCallback==null) {
			if (this.activity instanceof SignatureCallback.SignatureCallbackHelper) {
				// Inside the listener below, the name FieldsForm refers to this local variable,
				// not the class, so every call goes to this form instance. Each listener callback
				// logs its own exceptions instead of passing them to the signature pad.
				FieldsForm FieldsForm = this;
				signatureCallback = ((SignatureCallback.SignatureCallbackHelper) this.activity)
							.getSignatureCallBack(new SignatureCallback.SignaturePadListener() {
								@Override
								public JSONObject getRecordData() {
									return FieldsForm.getRecordData();
								}

								@Override
								public void onClearSignatureField(String fieldKey) {
									try {
										FieldsForm.clearSignatureField(fieldKey);
									}
									catch (Exception e) {
										ErrorResponse.printErrorResponse(e);
									}
								}

								@Override
								public void onSetSignatureField(
											@NonNull String fieldKey,
											String signatureUrl,
											boolean saCallBack) {
									try {
										FieldsForm.setSignatureField(
													fieldKey,
													signatureUrl,
													saCallBack);
									}
									catch (Exception e) {
										ErrorResponse.printErrorResponse(e);
									}
								}

								@Override
								public void onSetSignatureFieldName(
											String fieldKey,
											String fieldValue) {
									try {
										FieldsForm.setSignatureFieldName(
													fieldKey,
													fieldValue);
									}
									catch (Exception e) {
										ErrorResponse.printErrorResponse(e);
									}
								}
							});
			}
		}
		return signatureCallback;
	}

	/**
	 * A missing value defaults to true and is stored.
	 */
	public Boolean getUpdateExchange() {
		if (updateExchange==null) {
			updateExchange = true;
		}
		return updateExchange;
	}


	public WarehouseClickCallback getWarehouseClickCallback() {
		return warehouseClickCallback;
	}

	@Override
	public void hideLayoutRuleField(String sectionName, String fieldName) {
		// Visibility is addressed by the key sectionName___fieldName.
		this.viewModel.makeFieldVisible(sectionName + "___" + fieldName, false, this.fieldsLayout);
	}

	@Override
	public void hideLayoutRuleSection(String sectionName) {
		setSectionVisibility(sectionName, false);
	}

	/**
	 * Hides the serial number row, then clears both the stored value and the displayed text so no
	 * stale serials remain.
	 */
	public void hideSerialDetails() {
		try {

			View view = ((LinearLayout) fieldsLayout.findViewWithTag("fields")).findViewWithTag("Part_Line_Items___Serial_Numbers");
			if (view instanceof LinearLayout) {
				LinearLayout myLayout = (LinearLayout) view;
				myLayout.setVisibility(GONE);
			}
			makeFieldVisible("Serial_Numbers", false);
			checkParentAndSetValue("Part_Line_Items___Serial_Numbers", "", new JSONObject(), false);
			setValueForText("Part_Line_Items___Serial_Numbers", "");
		}
		catch (Exception e) {
			ErrorResponse.printErrorResponse(e);
		}
	}

	/**
	 * Same sequence as hideSerialDetails, for the warehouse field.
	 */
	public void hideWarehouseDetails() {
		try {

			View view = ((LinearLayout) fieldsLayout.findViewWithTag("fields")).findViewWithTag("Part_Line_Items___Warehouse_Id");
			if (view instanceof LinearLayout) {
				LinearLayout myLayout = (LinearLayout) view;
				myLayout.setVisibility(GONE);
			}
			makeFieldVisible("Warehouse_Id", false);
			checkParentAndSetValue("Part_Line_Items___Warehouse_Id", "", new JSONObject(), false);
			setValueForText("Part_Line_Items___Warehouse_Id", "");
		}
		catch (Exception e) {
			ErrorResponse.printErrorResponse(e);
		}
	}

	/**
	 * Returns one of three values. Null means Avalara is integrated, the field does not affect
	 * tax, the module is neither Work_Orders nor Estimates, or an error occurred. True means a US
	 * edit changed Service_Address or Asset. False means some other tax-relevant field changed.
	 */
	public Boolean isChangeConfig(String fieldKey) {
		try {
			if (FormUtil.isAvalaraIntegrated(getContext())) {
				return null;
			}

			String[] split = fieldKey.split("___");
			String name = split[1];
			boolean hasTaxCalculation = name.equals("Contact") || name.equals("Company") || name.equals("Asset");
			if (FormUtil.getCountry(getContext()).equals("us")) {
				hasTaxCalculation =
							name.equals("Contact") || name.equals("Company") || name.equals("Asset") || name.equals("Service_Address");
			}
			if (split[0].equalsIgnoreCase("Work_Orders") || split[0].equalsIgnoreCase("Estimates")) {
				if (hasTaxCalculation) {
					if ((name.equals("Service_Address") || name.equals("Asset")) && FormUtil.getCountry(getContext()).equals("us") && getEdit()) {
						// When the service address has no Tax object, Tax_Details is removed from
						// Config. Config is then stored back as a JSONObject, replacing the string
						// it was read from.
						JSONObject serviceAddrJson = viewModel.getRecordData().optJSONObject("Service_Address");
						if (serviceAddrJson==null || serviceAddrJson.optJSONObject("Tax")==null) {
							String configStr = viewModel.getRecordData().optString("Config");
							if (!configStr.isEmpty()) {
								JSONObject configObj = new JSONObject(configStr);
								if (configObj.length() > 0) {
									configObj.remove("Tax_Details");
									viewModel.getRecordData().put("Config", configObj);
								}
							}
						}
						return true;
					}
					else {
						return false;
					}
				}
			}
		}
		catch (Exception e) {
			ErrorResponse.printErrorResponse(e);
		}
		return null;
	}

	/**
	 * A missing value defaults to true and is stored, so barcode support is assumed unless set
	 * otherwise.
	 */
	public boolean isHasBarcodeField() {
		if (hasBarcodeField==null) {
			hasBarcodeField = true;
		}
		return hasBarcodeField;
	}


	public boolean isSaCallback() {
		return saCallback;
	}

	// Loads the dependent fields on a background thread.
	public void loadOnSelectFields(final JSONObject fieldJson, final JSONObject formObj, final String parentKey) {
		// A new thread is started on every call, so overlapping selections load concurrently.
		new Thread(() -> onSelectFieldLoaded(fieldJson, formObj, parentKey)).start();
	}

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
        Thread makeFieldMandatory = new Thread(() -> onMandatoryFieldUpdated(apiName, mandatory));
        makeFieldMandatory.start();
    }

    /**
     * Each call starts its own thread, so a later visibility change can finish before an earlier
     * one.
     */
    public void makeFieldVisible(final String apiName, final boolean visibility) {
        Thread makeFieldVisible = new Thread(() -> onVisibleFieldUpdated(apiName, visibility));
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
                activity.runOnUiThread(() -> bindEmiratePosClick(posSpinnerText,allCountries));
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

                activity.runOnUiThread(() -> bindGccPosClick(posSpinnerText,allCountries));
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

    /**
     * Resolves the country and state used for the Canadian tax rule. The service address comes
     * first and the books default address is the fallback. The exemption check then finishes the
     * work asynchronously through onCanadaTaxExemptionChecked.
     */
    public void setNewCanadaTaxRule(JSONObject taxAssociationObj, JSONObject taxRuleObj, CountDownLatch countDownLatch) {
        try {
            JSONObject serviceAddress = this.parentFieldFormAction != null ? this.parentFieldFormAction.getServiceAddress() : new JSONObject();
            JSONObject booksDefaultAddress = this.orgVariableCallback != null ? this.orgVariableCallback.getBooksDefaultAddress() : null;
            String defaultCountry = "";
            // "Country" is preferred over "Service_Country" when both keys exist.
            String defaultCountry2 = serviceAddress.optString(serviceAddress.has("Country") ? "Country" : "Service_Country", "");
            if (!FormUtil.isStringNullOrEmpty(defaultCountry2).booleanValue()) {
                // Any service country other than Canada, compared case-insensitively, collapses to
                // "All Countries". A country taken from the books default address is used as it
                // stands, with no such collapsing.
                defaultCountry2 = !defaultCountry2.equalsIgnoreCase("canada") ? "All Countries" : defaultCountry2;
            } else if (booksDefaultAddress != null) {
                defaultCountry2 = booksDefaultAddress.optString("country", "");
            } else {
                defaultCountry2 = "All Countries";
            }
            String defaultState = serviceAddress.has("State") ? serviceAddress.optString("State") : serviceAddress.optString("Service_State", "");
            if (FormUtil.isStringNullOrEmpty(defaultState).booleanValue()) {
                // Without a books default address the state stays empty.
                defaultState = booksDefaultAddress != null ? booksDefaultAddress.optString("state", "") : defaultCountry;
            }
            FieldUtil.getTaxFieldFromRecord(taxAssociationObj, "Tax_Rule_Id");
            String taxType = FieldUtil.getTaxFieldFromRecord(taxRuleObj, "Tax_Rule_Id");
            String taxId = FieldUtil.getTaxFieldFromRecord(taxAssociationObj, "Tax_Id");
            // These copies exist because defaultCountry2 and defaultState are reassigned above,
            // and a lambda may only capture effectively final locals.
            String country = defaultCountry2;
            String state = defaultState;
            this.taxDetailsCallback.isExemptionAvailable(FieldUtil.getTaxFieldFromRecord(taxAssociationObj, "Tax_Exemption_Id"), (exempt, exemptionDetails) -> applyNewCanadaTaxFallback(taxRuleObj, countDownLatch, taxType, country, state, taxId, exempt, exemptionDetails));
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    public void setOrgVariableCallback(TaxDetailsCallback.OrgVariableCallback orgVariableCallback) {
        this.orgVariableCallback = orgVariableCallback;
    }

    public void setPOS(String pos) {
        this.pos = pos;
    }

    public void setParentFormFieldActionCallback(TaxDetailsCallback.ParentFieldFormActions callback) {
        this.parentFieldFormAction = callback;
    }

    public void setParentRecordDetails(SearchCallback.PicklistCallback picklistCallback) {
        this.picklistCallback = picklistCallback;
    }

    public void setPickListCallback(DropDownClickCallback pickListCallback) {
        this.pickListCallback = pickListCallback;
    }

    public void setRadioChoiceClickCallback(DropDownClickCallback.RadioChoiceClickCallback radioChoiceClickCallback) {
        this.radioChoiceClickCallback = radioChoiceClickCallback;
    }

    public void setRecordData(JSONObject recordData) {
        this.viewModel.setRecordData(recordData);
    }

    public void setRecordImage(String imagePath, String recordValue, String fieldId) {
        try {
            File file = new File(imagePath);
            if (file.exists()) {
                Bitmap decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (decodeFile != null) {
                    RoundedBitmapDrawable roundedBitmap = FormUtil.roundedBitmap(decodeFile, this.activity.getResources());
                    if (roundedBitmap != null) {
                        // Field rows are tagged "<module>___<fieldId>" inside the "fields"
                        // container. The image is found only when that row is a LinearLayout that
                        // holds value_lay and, inside it, image.
                        View findViewWithTag = ((LinearLayout) this.fieldsLayout.findViewWithTag("fields")).findViewWithTag(getModule() + "___" + fieldId);
                        ImageView imageView = !(findViewWithTag instanceof LinearLayout) ? null : (ImageView) ((RelativeLayout) ((LinearLayout) findViewWithTag).findViewById(R.id.value_lay)).findViewById(R.id.image);
                        if (imageView != null) {
                            imageView.setImageDrawable(roundedBitmap);
                            imageView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.record_image_bg, null));
                        }
                    }
                }
            }
            // The record value is stored even when the file is missing or cannot be decoded. A
            // null recordValue leaves the record data unchanged.
            JSONObject recordData = this.viewModel.getRecordData();
            if (recordData != null && recordValue != null) {
                recordData.put(fieldId, recordValue);
                this.viewModel.setRecordData(recordData);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    public void setSACallback(boolean saCallback) {
        this.saCallback = saCallback;
    }


    public void setSerialNumbers(ArrayList<String> displayNames, boolean isCombo, String defaultValue, boolean isEditable) {
        try {
            // The row is expected to be a LinearLayout whose child 1 is a RelativeLayout with the
            // EditText at child 0. Any other shape throws, and the catch below logs it.
            View findViewWithTag = ((LinearLayout) this.fieldsLayout.findViewWithTag("fields")).findViewWithTag("Part_Line_Items___Serial_Numbers");
            if (isCombo) {
                if (findViewWithTag instanceof LinearLayout) {
                    ((LinearLayout) findViewWithTag).setVisibility(VISIBLE);
                    EditText editText = (EditText) ((RelativeLayout) ((LinearLayout) findViewWithTag).getChildAt(1)).getChildAt(0);
                    // In combo mode the field becomes a picker. It cannot take focus, and
                    // TYPE_NULL keeps the soft keyboard from opening. A disabled field gets no
                    // click listener, so it stays inert.
                    editText.setFocusable(false);
                    editText.setInputType(InputType.TYPE_NULL);
                    if (editText.isEnabled()) {
                        editText.setOnClickListener(view -> onSerialNumbersClick(displayNames, isEditable, view));
                    }
                }
                checkParentAndSetValue("Part_Line_Items___Serial_Numbers", defaultValue, new JSONObject(), false);
                setValueForText("Part_Line_Items___Serial_Numbers", defaultValue);
                makeFieldVisible("Part_Line_Items___Serial_Numbers", true);
            } else {
                if (findViewWithTag instanceof LinearLayout) {
                    ((LinearLayout) findViewWithTag).setVisibility(GONE);
                }
                checkParentAndSetValue("Part_Line_Items___Serial_Numbers", "", new JSONObject(), false);
                setValueForText("Part_Line_Items___Serial_Numbers", "");
                makeFieldVisible("Part_Line_Items___Serial_Numbers", false);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    public void setShowParaSub(Boolean showParasub) {
        this.showParasub = showParasub;
    }

    public void setShowSave(Boolean showSave) {
        this.showSave = showSave;
        // A null showSave leaves both buttons exactly as they are. Listeners are attached only on
        // the showing path, and they are attached again on each such call.
        if (showSave != null){
            if (showSave){
                save_form.setVisibility(View.VISIBLE);
                cancel_form.setVisibility(VISIBLE);
                initListeners();
            }else {
                save_form.setVisibility(View.GONE);
                cancel_form.setVisibility(GONE);
            }
        }
    }

    public void setSignatureCallback(SignatureCallback signatureCallback) {
        this.signatureCallback = signatureCallback;
    }

    public void setSignatureField(String fileId, String signApiName, Boolean isOfflineFileId) {
        try {
            // A null isOfflineFileId throws on unboxing, and the whole call is then only logged.
            if (isOfflineFileId) {
                JSONObject recordData = this.viewModel.getRecordData();
                if (recordData != null) {
                    JSONObject signatureObj = recordData.optJSONObject(signApiName);
                    if (signatureObj == null) {
                        signatureObj = new JSONObject();
                    }
                    // An empty fileId leaves the attachment list untouched. The signature object
                    // is still written back, and layout rules are still scheduled.
                    if (!fileId.isEmpty()) {
                        JSONArray jsonArray = signatureObj.optJSONArray(signApiName + "_Attachment");
                        if (jsonArray == null) {
                            jsonArray = new JSONArray();
                        }
                        // Only the matching attachment survives. Every other entry is flagged
                        // "_delete" instead of being removed, and a new entry is appended only
                        // when nothing matched. For example, [{file_Id:A},{File_Id:B}] with fileId
                        // B becomes [{file_Id:A,_delete:true},{File_Id:B}].
                        boolean found = false;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Both "file_Id" and "File_Id" spellings are matched, with the
                            // lower-case key taking precedence.
                            if (Formatter.getJsonString(jsonObject, "file_Id", Formatter.getJsonString(jsonObject, "File_Id", "")).equalsIgnoreCase(fileId)) {
                                found = true;
                            } else {
                                jsonObject.put("_delete", true);
                            }
                        }
                        if (!found) {
                            jsonArray.put(new JSONObject().put("file_Id", fileId));
                        }
                        signatureObj.put(signApiName + "_Attachment", jsonArray);
                    }
                    recordData.put(signApiName, signatureObj);
                    this.viewModel.setRecordData(recordData);
                    maybeScheduleDordaToAfterFieldCommit(signApiName);
                }
            }
            RelativeLayout linearLayout = findSignatureFieldLayout(signApiName);
            if (linearLayout != null) {
                TextView textView = (TextView) linearLayout.findViewById(R.id.add_sign);
                ImageButton editButton = (ImageButton) linearLayout.findViewById(R.id.edit_sign);
                ImageButton deleteButton = (ImageButton) linearLayout.findViewById(R.id.delete_sign);
                ImageView imageView = (ImageView) linearLayout.findViewById(R.id.signature_pad);
                File file = OfflineFieldFileUtil.resolveSignatureFile(activity, fileId);
                // The fallback location is <filesDir>/recordImages/<fileId>.png.
                if (file == null) {
                    file = new File(this.activity.getFilesDir().toString() + "/recordImages", fileId + ".png");
                }
                // If the file exists but fails to decode, the controls are still shown over
                // whatever image the view already had.
                if (file.exists()) {
                    Bitmap decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (decodeFile != null) {
                        imageView.setImageBitmap(decodeFile);
                    }
                    textView.setVisibility(GONE);
                    imageView.setVisibility(VISIBLE);
                    editButton.setVisibility(VISIBLE);
                    deleteButton.setVisibility(VISIBLE);
                } else if (!fileId.isEmpty()) {
                    imageView.setImageResource(R.drawable.no_preview_img);
                    textView.setVisibility(GONE);
                    imageView.setVisibility(VISIBLE);
                    editButton.setVisibility(VISIBLE);
                    deleteButton.setVisibility(VISIBLE);
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }


    public void setSignatureFieldName(String fieldId, String signature_name) {
        try {
            RelativeLayout linearLayout = findSignatureFieldLayout(fieldId);
            if (linearLayout != null) {
                TextView nameTextView = (TextView) linearLayout.findViewById(R.id.sign_name);
                nameTextView.setVisibility(VISIBLE);
                // Produces "<localized name> : <signer>", or "<localized name> :  - " when no name
                // is given.
                String nameStr = StringUtils.getStringValue(activity, R.string.common_text_name).concat(" : ");
                if (signature_name != null && !signature_name.isEmpty()) {
                    nameStr = nameStr.concat(signature_name);
                } else {
                    nameStr = nameStr.concat(" - ");
                }
                nameTextView.setText(nameStr);
            }
            JSONObject recordData = this.viewModel.getRecordData();
            if (recordData != null) {
                JSONObject signatureObj = recordData.optJSONObject(fieldId);
                if (signatureObj == null) {
                    signatureObj = new JSONObject();
                }
                // org.json drops the mapping when the value is null, so a null name removes any
                // previously stored "<fieldId>_Name".
                signatureObj.put(fieldId + "_Name", signature_name);
                recordData.put(fieldId, signatureObj);
                this.viewModel.setRecordData(recordData);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    public void setSkipMandateChecks(boolean skip) {
        this.skipMandateChecks = skip;
    }

    public void setTaxDetailsCallback(TaxDetailsCallback taxDetailsCallback) {
        this.taxDetailsCallback = taxDetailsCallback;
    }

    public void setTaxTreatmentCode(String taxTreatmentCode) {
        if (this.viewModel.getRecordData() != null) {
            try {
                // The record is mutated in place and then set again, so the view model receives
                // the updated object.
                FieldUtil.setTaxTreatmentCode(this.viewModel.getRecordData(), taxTreatmentCode);
                this.viewModel.setRecordData(this.viewModel.getRecordData());
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }
    }

    public void setTermsConditionsCallback(TermsConditionsCallback termsConditionsCallback) {
        this.termsConditionsCallback = termsConditionsCallback;
    }

    public void setUpdateExchange(Boolean updateExchange) {
        this.updateExchange = updateExchange;
    }

    public void setValueChangeListener(ValueChangeCallback callback) {
        this.valueChangeCallback = callback;
    }

    public void setValueForText(String fieldId, String value) {
        // Posted to the main thread, so the text is not applied when the method returns. The
        // posts keep their order, so back-to-back calls (a formula evaluated as each input is
        // typed) show the last value, which the field's watcher writes back to the record.
        new Handler(Looper.getMainLooper()).post(() -> setValueForTextOnUiThread(fieldId, value));
    }

    public void setWarehouseClickCallback(WarehouseClickCallback callback) {
        this.warehouseClickCallback = callback;
    }


    public void setWarehouseDetails(JSONObject warehouseData) {
        try {
            View findViewWithTag = ((LinearLayout) this.fieldsLayout.findViewWithTag("fields")).findViewWithTag("Part_Line_Items___Warehouse_Id");
            if (findViewWithTag instanceof LinearLayout) {
                ((LinearLayout) findViewWithTag).setVisibility(VISIBLE);
            }
            // The field's current enabled state is read before it is shown and filled, so it can
            // be reapplied afterwards. If the row does not have the expected shape, the read fails
            // and the field is treated as enabled.
            boolean enabled = true;
            try {
                enabled = ((EditText) ((RelativeLayout) ((LinearLayout) findViewWithTag).getChildAt(1)).getChildAt(0)).isEnabled();
            } catch (Exception ignore) {}
            makeFieldVisible("Part_Line_Items___Warehouse_Id", true);
            // The "location_*" keys take precedence over "warehouse_*". The name is what the user
            // sees, while the id is what gets stored.
            String warehouseName = Formatter.getJsonString(warehouseData, "location_name", Formatter.getJsonString(warehouseData, "warehouse_name", ""));
            String warehouseId = Formatter.getJsonString(warehouseData, "location_id", Formatter.getJsonString(warehouseData, "warehouse_id", ""));
            setValueForText("Part_Line_Items___Warehouse_Id", warehouseName);
            makeFieldEnable("Part_Line_Items___Warehouse_Id", enabled, true, true, 0);
            checkParentAndSetValue("Part_Line_Items___Warehouse_Id", warehouseId, new JSONObject(), false);
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }


    public void setWithoutCardView(Boolean showWithoutCardView) {
        this.viewModel.setWithoutCradView(showWithoutCardView);
    }

    @Override
    public void showLayoutRuleField(String moduleApiName, String fieldApiName) {
        // Layout-rule fields are addressed with the same "<module>___<field>" key used for the row
        // tags.
        this.viewModel.makeFieldVisible(moduleApiName + "___" + fieldApiName, true, this.fieldsLayout);
    }

    @Override
    public void showLayoutRuleSection(String sectionId) {
        setSectionVisibility(sectionId, true);
    }

    @Override
    public void unfreezeField(String fieldApiName) {
        setLayoutRuleFieldEnabled(fieldApiName, true);
    }


    public void updateDefaultTax(boolean enableDefaultTax) {
        // As with setValueForText, this runs on a new thread and returns before applyDefaultTax
        // finishes.
        new Thread(() -> requestDefaultTax(enableDefaultTax)).start();
    }

    /** Key of a currency entry's linked exchange-currency field definition. */
    private static final String EXCHAGECRUNCHYINFO = "exchange_currency_info";
    /** Key of the number of decimals a currency field keeps. */
    private static final String NO_OF_DECIMAL_PLACES = "decimal_places";
    /** Key of a field's read-only flag, passed to the layout-rule visibility check. */
    private static final String READONLY = "read_only";
    /** Colour resources of an exchange-converted currency field and of its unit spinner. */
    private static final int green = R.color.green;
    private static final int black = R.color.black;

    /** Text watchers of the currency fields' edit texts, by field api name. */
    private final Map<String, TextWatcher> editTextWatchers = new HashMap<>();

    /** Stores a field's value in the record under its key. */
    private void writeInputValues(String keyName, String value) {
        try {
            viewModel.getRecordData().put(keyName, value);
        } catch (JSONException e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Drops from the record the values of every field row in the card; rows are tagged with
     * their api name, "Module___Field", and the record keeps each value under the field part.
     */
    private void removeCardViewFields(MaterialCardView card) {
        ArrayList<View> pending = new ArrayList<>();
        pending.add(card);
        while (!pending.isEmpty()) {
            View view = pending.remove(pending.size() - 1);
            Object tag = view.getTag();
            if (tag instanceof String && ((String) tag).contains(ZASTRING)) {
                viewModel.getRecordData().remove(((String) tag).split(ZASTRING)[1]);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    pending.add(group.getChildAt(i));
                }
            }
        }
    }

    /** The row of the field with this api name, or null when the form doesn't show it. */
    private View getInputContainerLayout(String fsmApiName) {
        View fields = fieldsLayout.findViewWithTag("fields");
        return fields == null ? null : fields.findViewWithTag(fsmApiName);
    }

    /** The value edit text of the field with this api name, or null. */
    private EditText getEditText(String fsmApiName) {
        View row = getInputContainerLayout(fsmApiName);
        return row == null ? null : row.findViewById(R.id.edittext);
    }

    /**
     * Clears a date or signature field's views after its value was cleared: the date texts in the
     * input container are emptied, and a signature shows its add action again.
     */
    private void clearDate(String fsmDataType, LinearLayout inputContainer, JSONObject recordData, String fsmApiName,
                           TextView addSignText, TextView updateText, TextView delText, ImageView signPadImage,
                           LinearLayout containerLayout) {
        try {
            if (fsmDataType.equalsIgnoreCase("date") || fsmDataType.equalsIgnoreCase("datetime")) {
                for (int i = 0; i < inputContainer.getChildCount(); i++) {
                    View child = inputContainer.getChildAt(i);
                    if (child instanceof TextView) {
                        ((TextView) child).setText("");
                    }
                }
                recordData.put(fsmApiName, "");
            }
            if (addSignText != null) {
                addSignText.setVisibility(View.VISIBLE);
            }
            if (updateText != null) {
                updateText.setVisibility(View.GONE);
            }
            if (delText != null) {
                delText.setVisibility(View.GONE);
            }
            if (signPadImage != null) {
                signPadImage.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Builds one editable field row (field_lay) of the create or edit form and adds it to parent:
     * the label (a red asterisk before required fields), the record's value, and the view and
     * listener the field's type needs; the row is tagged with the field's api name. Returns
     * whether the field is shown in this mode (view_type create or edit).
     */
    private Boolean createNewWriteFieldLayout(LinearLayout parent, JSONObject fsmField) {
        try {
            JSONObject viewType = fsmField.optJSONObject("view_type");
            String mode = getEdit() ? "edit" : "create";
            if (viewType == null || !viewType.optBoolean(mode, false)) {
                return false;
            }
            String fsmApiName = fsmField.getString(FSM_FIELD_API_NAME);
            String[] parts = fsmApiName.split(ZASTRING);
            setModule(parts[0]);
            String fieldName = parts[1];
            String dataType = fsmField.optString("fsm_data_type");
            String label = fsmField.optString(FSM_LABEL);
            JSONObject readOnlyModes = fsmField.optJSONObject("fsm_read_only");
            boolean enabled = readOnlyModes == null || !readOnlyModes.optBoolean(mode, false);

            FieldLayBinding binding = FieldLayBinding.inflate(LayoutInflater.from(activity), parent, false);
            LinearLayout row = binding.getRoot();
            row.setTag(fsmApiName);
            if (fsmField.optBoolean("required")) {
                binding.text.setText(Html.fromHtml("<font color=red>*</font>  " + label));
            } else {
                binding.text.setText(label);
            }
            JSONObject record = viewModel.getRecordData();
            String value = FormUtil.getStringWriteFieldValue(record, fsmField, getContext(), getCurrencySymbol(), "");
            EditText editText = binding.edittext;
            editText.setTag(fieldName);
            editText.setEnabled(enabled);

            switch (dataType.toLowerCase(Locale.ENGLISH)) {
                case "boolean":
                case "businessregistered":
                    editText.setVisibility(GONE);
                    binding.checkbox.setVisibility(VISIBLE);
                    binding.checkbox.setEnabled(enabled);
                    binding.checkbox.setChecked(Boolean.parseBoolean(value) || "1".equals(value));
                    binding.checkbox.setOnCheckedChangeListener((button, checked) -> onCheckedChangedHandler(fieldName, fsmField, button, checked));
                    break;
                case "picklist":
                case "picklistid":
                case "radiochoice":
                case "currencypicklist":
                case "pos":
                case "gsttreatment":
                case "vattreatment":
                case "taxtreatment":
                case "statetax":
                    editText.setVisibility(GONE);
                    binding.spinner.setVisibility(VISIBLE);
                    binding.arrow.setVisibility(VISIBLE);
                    binding.spinner.setText(value);
                    binding.spinner.setEnabled(enabled);
                    LinkedHashMap<String, String> options = FormUtil.getPickListValues(fsmField);
                    binding.spinner.setOnClickListener(v -> openPickList(fsmField, binding.spinner, options, v));
                    setValueListener(binding.spinner, fieldName, fsmField);
                    registerLayoutRuleFieldTriggers(dataType, fieldName, null, binding.spinner);
                    break;
                case "multipicklist":
                case "multiselectpicklist":
                    editText.setVisibility(GONE);
                    binding.spinner.setVisibility(VISIBLE);
                    binding.spinner.setText(FormUtil.cleanUpText(value));
                    binding.spinner.setEnabled(enabled);
                    ArrayList<String> choices = FormUtil.getPickLists(fsmField);
                    binding.spinner.setOnClickListener(v -> showMultiPickListForText(fieldName, fsmField, choices, binding.spinner, v));
                    break;
                case "lookup":
                case "userlookup":
                case "ownerlookup":
                case "pricebooklookup":
                    JSONObject lookup = record.optJSONObject(fieldName);
                    // A record picked on the lookup carries its shown text as label; a stored one, name
                    editText.setText(lookup != null ? lookup.optString("label", lookup.optString("name")) : "");
                    editText.setFocusable(false);
                    binding.arrow.setVisibility(VISIBLE);
                    if (enabled) {
                        editText.setOnClickListener(v -> openLookupPopUp(fsmField, v));
                        binding.arrow.setOnClickListener(v -> openLookupPopUpFromIcon(fsmField, v));
                    }
                    break;
                case "multiselectlookup":
                case "multiuserlookup":
                    editText.setFocusable(false);
                    editText.setText(commaSeparatedDisplay(value));
                    if (enabled) {
                        editText.setOnClickListener(v -> openMultiLookupPopUp(fsmField, v));
                    }
                    break;
                case "date":
                case "datetime":
                    boolean dateOnly = dataType.equalsIgnoreCase("date");
                    String format = FormUtil.getDateFormat(fsmField, dateOnly, getContext());
                    editText.setText(FormUtil.getDateWriteFieldValue(record, fsmField, getContext(), getCurrencySymbol(), format,
                            dateOnly ? "yyyy-MM-dd" : "yyyy-MM-dd'T'HH:mm:ssZ"));
                    editText.setFocusable(false);
                    if (enabled) {
                        editText.setOnClickListener(v -> {
                            if (dateOnly) {
                                openDatePicker(editText, format, fsmField);
                            } else {
                                openDateTimePicker(editText, format, fsmField);
                            }
                        });
                    }
                    setValueListener(editText, fieldName, fsmField);
                    if (fsmField.optBoolean("fsm_show_duration", false)) {
                        binding.duration.setVisibility(VISIBLE);
                        setupFsmDuration(fsmField, fsmApiName, binding.duration, !dateOnly);
                    }
                    break;
                case "location":
                    editText.setVisibility(GONE);
                    setupLocationField(fsmField, binding, fieldName);
                    break;
                case "rating":
                    editText.setVisibility(GONE);
                    binding.ratingBar.setVisibility(VISIBLE);
                    binding.ratingBar.setIsIndicator(!enabled);
                    binding.ratingBar.setRating(value.isEmpty() ? 0 : Float.parseFloat(value));
                    binding.ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> ratingChanged(fieldName, parts[0], bar, rating, fromUser));
                    break;
                case "signature":
                    editText.setVisibility(GONE);
                    binding.signatureField.setVisibility(VISIBLE);
                    if (enabled) {
                        binding.addSign.setOnClickListener(v -> addSignatureClick(fieldName, v));
                    }
                    break;
                case "imageupload":
                    editText.setVisibility(GONE);
                    binding.imageUploadField.setVisibility(VISIBLE);
                    JSONArray images = record.optJSONArray(fieldName);
                    if (images != null) {
                        loadImageUploadPreviews(images, fieldName, binding.imagesListFlex);
                    }
                    if (enabled) {
                        binding.addImage.setOnClickListener(v -> onImageUploadClick(binding.imageUploadField, fieldName,
                                fsmField.optInt("fsm_max_files", 10), binding.imagesListFlex, fsmField, label, v));
                    }
                    break;
                case "address":
                    JSONObject address = record.optJSONObject(fieldName);
                    editText.setText(address != null ? address.optString("name") : "");
                    editText.setFocusable(false);
                    binding.addressMenu.setVisibility(enabled ? VISIBLE : GONE);
                    binding.addressMenu.setOnClickListener(v -> addressMenuClick(fieldName, binding.addressMenu, v));
                    if (enabled) {
                        editText.setOnClickListener(v -> addressLookupClick(fieldName, fsmField, v));
                    }
                    break;
                default:
                    editText.setText(value);
                    if (dataType.equalsIgnoreCase("integer") || dataType.equalsIgnoreCase("bigint")) {
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    } else if (dataType.equalsIgnoreCase("double") || dataType.equalsIgnoreCase("currency")
                            || dataType.equalsIgnoreCase("exchangecurrency") || dataType.equalsIgnoreCase("percent")
                            || dataType.equalsIgnoreCase("decimal")) {
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                        // The field's length (16 digits when the layout gives none, as for its
                        // coordinates); a currency also keeps to its currency's decimal places.
                        int length = fsmField.optInt("length", 16);
                        Integer decimalPlaces = FormUtil.getDecimalPlaces(getCurrencySymbol(), getContext());
                        editText.setFilters(new InputFilter[]{dataType.toLowerCase().endsWith("currency")
                                ? new DecimalDigitsInputFilter(length, decimalPlaces != null ? decimalPlaces : 2, getContext())
                                : new DecimalDigitsInputFilter(length, getContext())});
                    } else if (dataType.equalsIgnoreCase("email")) {
                        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    } else if (dataType.equalsIgnoreCase("phone")) {
                        editText.setInputType(InputType.TYPE_CLASS_PHONE);
                    } else if (dataType.equalsIgnoreCase("textarea")) {
                        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    }
                    setValueListener(editText, fieldName, fsmField);
                    registerLayoutRuleFieldTriggers(dataType, fieldName, editText, null);
                    break;
            }
            if (!enabled) {
                setDisabledColor(editText);
            }
            if (dataType.equalsIgnoreCase("currency") || dataType.equalsIgnoreCase("exchangecurrency")) {
                viewModel.getCurrencyFields().add(fsmField);
            }
            // A field that a layout rule may show starts hidden, as createReadFieldLayout hides
            // fields whose fsm_visible is false.
            boolean visible = fsmField.optBoolean("fsm_visible", true);
            row.setVisibility(visible && viewModel.getDordaToState().isFieldVisibleByLayoutRule(fsmApiName, !enabled) ? VISIBLE : GONE);
            parent.addView(row);
            return visible;
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
            return false;
        }
    }
}
