/*
 * Lets a form field pick one or several records from another module, as a fragment hosted either
 * straight in an activity or inside a parent DialogFragment. The arguments supply the field
 * definition (fieldJson), the current form record and a host key (module). Each onResume works out
 * from them the module to search, a base where clause built from the field's reference rules, the
 * search-by field, and then starts a first search. Searches are "select ... from ... where ..."
 * strings, or multipart filter bodies for product line items, handed to the activity-scoped
 * LookupViewModel; every LiveData result it exposes is routed into showResults, which rebuilds the
 * list adapter. A chosen row is written into the host form's view model picked by the host key;
 * inside a dialog it is also sent as a fragment result under "SearchLookupFragment_result",
 * otherwise the fragment pops itself off the back stack. Multi-select fields gather rows in
 * selectedItems, show them as chips and deliver them as one array.
 */
package app.lookup3;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.utils.FormUtil;
import com.example.dynamicfields.utils.Formatter;
import com.example.localization.utils.StringUtils;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.assets.create.NewAssetActivity;
import com.zoho.platform.fsm.company.create.NewCompanyActivity;
import com.zoho.platform.fsm.contact.create.NewContactActivity;
import com.zoho.platform.fsm.data.model.entity.Company;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import com.zoho.platform.fsm.pricing.PriceBookFormHelper;
import com.zoho.platform.fsm.pricing.PriceBookSelectionHelper;
import com.zoho.platform.fsm.searchLookup.barcode.BarcodeLookupLauncher;
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel;
import com.zoho.platform.fsm.servicepart.create.NewProductActivity;
import com.zoho.platform.fsm.trips.create.NewTripActivity;
import com.zoho.platform.fsm.workorder.detail.appointment.WorkOrderAppointmentViewModel;

import app.lookup2.LookupAdapter;
import app.asset.form.AssetFormViewModel;
import app.blueprint.BlueprintManager;
import app.blueprint.TransitionViewModel;
import app.callback.ResultCallback;
import app.notes.AppConstants;
import app.notes.ApplicationUtil;
import app.notes.AppointmentStatus;
import app.notes.DataFormatter;
import app.notes.EdgeToEdgeUtil;
import app.notes.FieldUtil2;
import app.notes.KeyboardUtils;
import app.notes.LoadingDialogs;
import app.companyform.CompanyFormViewModel;
import app.ui.binding2.FragmentSearchLookupBinding;
import app.ui.binding2.UserChipBinding;
import app.workorder.model.WorkOrderDetailViewModel;
import app.analytics3.ZennonixTracker;
import estimate.EstimatePresenter;
import app.strings.FieldsSingleton;
import app.strings.PickListSingleton;
import app.fields.ui.FilterJsonUtils;
import address.ui.AddressFormFragment;
import address.ui.WorkOrderViewModel;
import workorder.invoice.CreateInvoiceViewModel;
import app.forms.LineItemViewModel;
import app.permissions.PermissionUtils;
import picklist.PickListBottomDialog;
import workorder.products.WorkOrderProductViewModel;
import app.contact.ContactFormViewModel;
import app.contact.RecordFormViewModel;
import app.requests.RequestViewModel;
import app.employees.ServiceResourceViewModel;
import app.util.AppSettings;
import address.fetch.TaxViewModel;
import app.timeoff.TimeOffViewModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchLookupFragment extends Fragment implements LookupAdapter.ItemDetailListener {
    /**
     * Host keys that can arrive in the "module" argument. initViewModels uses them, together with
     * plain module names such as "Work_Orders" compared as literals, to choose which view model to
     * fetch, and applyLookupRecord uses them to choose which form receives the picked record.
     */
    public static final String SA_DETAIL = "Sa_detail";
    public static final String SA_CREATE1 = "Sa_Create1";
    public static final String SA_CREATE2 = "Sa_Create2";
    public static final String WO_DETAIL_LINE_ITEM = "Wo_detail_line_item";
    public static final String SA_DETAIL_LINE_ITEM = "Sa_detail_line_item";
    public static final String SA_DETAIL_TASK = "Sa_detail_task";
    public static final String SA_EDIT_LINE_ITEM = "Sa_edit_line_item";
    public static final String SA_EDIT_TASK = "Sa_edit_task";
    public static final String WO_CREATE_LINE_ITEM = "Wo_create_line_item";
    public static final String WO_CREATE_TASK = "Wo_create_task";
    public static final String ESTIMATE_CREATE_LINE_ITEM = "Estimate_create_line_item";
    public static final String CREATE_ADDRESS = "Create_Address";
    public static final String PROFILE_TERR = "Profile_Terr";
    public static final String BLUEPRINT = "Blueprint";
    /**
     * View binding created in onCreateView. Most methods assume it exists; applyArguments,
     * updateCreateVisibility, onScanResult and launchScanner check it for null first, because they
     * can run before the view exists or after it is gone.
     */
    public FragmentSearchLookupBinding binding;
    /**
     * Holds the dialog last returned by showLoadingDialog; dismissLoadingDialog closes whichever
     * dialog this field holds at that moment.
     */
    public AlertDialog loadingDialog;
    /**
     * Registered in onCreate, before the fragment starts, as the Activity Result API requires;
     * results are passed to handleCreateResult. In this code only launchNewAsset uses it.
     */
    public ActivityResultLauncher<Intent> activityLauncher;
    /**
     * The host view models from here down are fetched from the activity scope by initViewModels,
     * and only the one or two that match module are set. Selections therefore reach the same
     * instance the host form holds, and each branch of applyLookupRecord and searchLineItems reads
     * only the field its host key filled.
     */
    public RalriLorViewModel ralriLorViewModel;
    public WorkOrderViewModel workOrderViewModel;
    public ContactFormViewModel contactViewModel;
    public CompanyFormViewModel accountViewModel;
    public AssetFormViewModel assetViewModel;
    public EstimatePresenter estimateViewModel;
    public RequestViewModel requestViewModel;
    public WorkOrderProductViewModel productViewModel;
    public TaxViewModel addressViewModel;
    public appointment.RalriLorViewModel ralriLorEditViewModel;
    public WorkOrderDetailViewModel lineItemViewModel;
    /**
     * Activity-scoped view model that runs every remote query, holds the LiveData observed in
     * setupObservers and keeps the advanced and local filter objects. Because it lives as long as
     * the activity, its values carry over to the next lookup unless clearSearchData resets them.
     */
    public LookupViewModel searchViewModel;
    /**
     * Set only when formKey names a transition form that initViewModels accepts; while it is set,
     * applyLookupRecord sends the choice here and ignores every other host form.
     */
    public TransitionViewModel transitionViewModel;
    public WorkOrderAppointmentViewModel workOrderAppointmentViewModel;
    public CreateInvoiceViewModel invoiceViewModel;
    public LineItemViewModel taskLineItemViewModel;
    public BlueprintManager blueprintViewModel;
    public TimeOffViewModel timeOffViewModel;
    public RecordFormViewModel taskViewModel;
    public ServiceResourceViewModel territoryViewModel;
    /**
     * Field definition parsed from the "data" argument. It drives the searched module, the
     * reference criteria, the search-by choices and the filter panel. It is also written to:
     * setupSearchType may set fsm_search_by, and onFilterFieldsBuilt replaces
     * fsm_advanced_search_result with the fields the panel built.
     */
    public JSONObject fieldJson;
    /**
     * Form record from the "record" argument. It supplies the values the reference rules point at,
     * and for multi-select fields syncSelectionToRecord updates it in place.
     */
    public JSONObject recordData;
    /**
     * API name of the column that typed text is matched against; read through getSearchField,
     * which turns null into an empty string.
     */
    public String searchField;
    /**
     * Base where clause built from the field's reference rules; an empty value means no
     * restriction. Read it through getFinalCriteria, which turns null into an empty string.
     */
    public String finalCriteria;
    /**
     * Module that queries run against, from resolveLookupModule; read through getSearchModule so
     * that null reads as an empty string.
     */
    public String searchModule;
    /**
     * Key from the "formKey" argument. initViewModels tests its transition prefix, and
     * applyLookupRecord passes it on unchanged to the transition view model.
     */
    public String formKey;
    /**
     * Ordered map from API name to label of the search-by choices, built by showAdvancedResults.
     * It stays null until that method runs, and every reader checks for null.
     */
    public LinkedHashMap<String, String> fieldLabels;
    /**
     * Host key from the arguments, compared with the constants above and with plain module names;
     * it is not the module being searched.
     */
    public String module = "";
    /**
     * Replaced on every keystroke by SearchTextWatcher, which cancels the previous timer first, so
     * only the text still present 1000 ms after the last change is searched.
     */
    public Timer debounceTimer = new Timer();
    /**
     * Set from the "isSearch" argument. False means a scanned value is pending: applyPendingScan
     * replays the scan, showResults then adjusts the search-by label and sets the flag back to
     * true. setupSearchField sends its default query only while the flag is true.
     */
    public boolean initialLoad = true;
    /**
     * Raised around setText calls made by the code, so SearchTextWatcher ignores them instead of
     * scheduling a second, debounced search.
     */
    public boolean ignoreTextChange = false;
    /**
     * Columns to select, joined with ", " (for example "Name, Email"). When it is empty, queries
     * select only the search field. filterAddresses splits it on the same ", " separator.
     */
    public String searchResultFields = "";
    /**
     * Type taken from the reference rules (for example "ui_reference") or "users" for user
     * lookups. performSearch and onResultItemClick use it to pick a local list or a remote fetch.
     */
    public String searchType = "";
    public Boolean showCreate = Boolean.FALSE;
    /**
     * Last scanned value and the field it should be matched against. With an empty scanField, the
     * value is searched without changing the search-by field, or, for product line items, stored
     * under the "Scanner" filter key.
     */
    public String scanResult = "";
    public String scanField = "";
    /**
     * fsm_field_api_name of this lookup, used as the storage key when FilterJsonUtils saves the
     * chosen search-by field and the filter order.
     */
    public String fieldApiName = "";
    /**
     * API names of the picklist filters the user has opened; onPicklistValueChosen saves the list
     * as this lookup's preferred filter order.
     */
    public final ArrayList<String> advancedFieldNames = new ArrayList<>();
    /**
     * True for multiselectlookup and multiuserlookup fields. A tapped row is then toggled in
     * selectedItems instead of closing the picker.
     */
    public boolean isMultiSelect = false;
    /**
     * Current multi-selection as JSON objects holding at least an id. The field is final, so the
     * code clears it by removing index 0 until it is empty instead of replacing the array.
     */
    public final JSONArray selectedItems = new JSONArray();

    private void onMultiSaveClick(View view) {
        saveMultiSelection();
    }

    /**
     * While the keyboard is showing, the first tap only hides it and drops focus; the search-by
     * dialog opens on a later tap.
     */
    private void onFieldClick(View view) {
        if (ApplicationUtil.isKeyboardVisible(binding.details)) {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
            binding.field.clearFocus();
            return;
        }
        showSearchByDialog();
    }

    private void onScanClick(View view) {
        launchScanner();
    }

    private void onCreateNewClick(View view) {
        createNew();
    }

    /**
     * The Boolean value is ignored: any change of the loading state reads whatever custom view
     * fields the view model holds at that moment and rebuilds the filter panel from them.
     */
    private void onAdvancedFieldsLoaded(Boolean loaded) {
        onAdvancedFields(searchViewModel.getCustomViewFields().getValue());
    }

    private void onFilterToggleClick(View view) {
        toggleMoreFilters();
    }

    /**
     * Null values are skipped so that a reset LiveData does not replace the list on screen.
     */
    private void onFilterResults(JSONArray searchResult) {
        if (searchResult != null) {
            showResults(searchResult);
        }
    }

    private void onUsers(JSONArray searchResult) {
        if (searchResult != null) {
            showResults(searchResult);
        }
    }

    /**
     * Runs on every onResume, so returning from a create screen or the scanner works out the
     * module and criteria again and repeats the first search. Failures are logged and the screen
     * stays as it was.
     */
    private void setupSearch() {
        try {
            setSearchModule(resolveLookupModule(fieldJson));
            fieldApiName = fieldJson.optString("fsm_field_api_name", "");
            // Product line-item lookups use the filter panel instead of the text box. The default
            // picklist value and any pending scan go into the local filter first; a pending scan
            // also sends a filter request at once. Custom view fields are requested 500 ms later,
            // and their arrival through the loading-state observer builds the panel and sends the
            // combined filters.
            if (isProductLineItem(module)) {
                binding.simpleSearchLay.setVisibility(View.GONE);
                // Splitting on the triple underscore turns "Work_Orders___Asset" into
                // ["Work_Orders", "Asset"]; the click handler is given element 0.
                String[] moduleName = fieldJson.getString("fsm_field_api_name").split("___");
                binding.resultList.setOnItemClickListener((parent, view, position, id) -> onProductItemClick(moduleName, parent, view, position, id));
                applyDefaultPicklistFilter();
                applyPendingScan();
                new Handler(Looper.getMainLooper()).postDelayed(this::loadAdvancedFields, 500);
                return;
            }
            binding.simpleSearchLay.setVisibility(View.VISIBLE);
            binding.advancedFilterLay.setVisibility(View.GONE);
            binding.bottomLay.setVisibility(View.VISIBLE);
            // Builds the base clause from the reference rules and the form record. When
            // CriteriaHelper reports criteria that are null and not accepted, the empty-state text
            // is shown and no query is sent.
            CriteriaHelper.CriteriaResult criteriaResult = CriteriaHelper.buildCriteria(fieldJson, recordData);
            if (criteriaResult.getCriteriasAreNullAndNotAccepted()) {
                showNoResult(StringUtils.getStringValue(FSM.instance, R.string.common_info_no_items));
                return;
            }
            // The reference clause passes through the price-book currency rule for the looked-up
            // module; the result is the base clause of every later query.
            setFinalCriteria(PriceBookFormHelper.resolveCurrencyCriteria(FormUtil.getLookUpModule(fieldJson), criteriaResult.getCriteria(), recordData));
            // A search field that is already set, for example by a scan or an earlier choice,
            // survives the resume; otherwise fsm_search_by from the field definition is used.
            if (getSearchField().isEmpty()) {
                setSearchField(fieldJson.optString("fsm_search_by"));
            }
            // setupSearchType sends the default query first; applyPendingScan then runs the scan
            // search after it when initialLoad is false, so the scan result is the last one shown.
            setupSearchType();
            applyPendingScan();
            // An is_searchable value of 2 marks a field that can be searched by barcode, the same
            // value inflateFilterFields uses to show the scan button for filter fields.
            if (fieldJson.optInt("is_searchable") == 2) {
                binding.scanBtn.setVisibility(View.VISIBLE);
            } else {
                binding.scanBtn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Fetches the view model the host form uses, always from the activity scope; the first branch
     * that matches wins. The formKey is split on underscores and parts[1] is compared with the
     * listed names; for example "transition_Requests_x" gives parts[1] = "Requests", which returns
     * early with only the transition view model set.
     */
    private void initViewModels() {
        try {
            searchViewModel = new ViewModelProvider(requireActivity()).get(LookupViewModel.class);
            if (!FormUtil.isStringNullOrEmpty(formKey) && formKey.startsWith("transition_")) {
                String[] parts = formKey.split("_");
                if (parts.length > 1 && !FormUtil.isStringNullOrEmpty(parts[1])
                        && Arrays.asList(new String[]{"Work_Orders", "Requests"}).contains(parts[1])) {
                    transitionViewModel = new ViewModelProvider(requireActivity()).get(TransitionViewModel.class);
                    return;
                }
            }
            // SA_DETAIL shares RalriLorViewModel with the time-sheet and job-sheet hosts, so
            // applyLookupRecord's sheet-form branch handles all three.
            if (module.equalsIgnoreCase("Time_Sheets") || module.equalsIgnoreCase("Job_Sheets") || module.equalsIgnoreCase(SA_DETAIL)) {
                ralriLorViewModel = new ViewModelProvider(requireActivity()).get(RalriLorViewModel.class);
            } else if (module.equalsIgnoreCase("Work_Orders") || module.equalsIgnoreCase(WO_CREATE_LINE_ITEM) || module.equalsIgnoreCase(WO_CREATE_TASK)) {
                workOrderViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderViewModel.class);
            } else if (module.equalsIgnoreCase("Service_Appointments") || module.equalsIgnoreCase(SA_EDIT_LINE_ITEM) || module.equalsIgnoreCase(SA_EDIT_TASK)) {
                ralriLorEditViewModel = new ViewModelProvider(requireActivity()).get(appointment.RalriLorViewModel.class);
            } else if (module.equalsIgnoreCase(SA_CREATE1) || module.equalsIgnoreCase(SA_CREATE2)) {
                workOrderAppointmentViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderAppointmentViewModel.class);
            } else if (module.equals("Invoices")) {
                invoiceViewModel = new ViewModelProvider(requireActivity()).get(CreateInvoiceViewModel.class);
            } else if (module.equalsIgnoreCase(WO_DETAIL_LINE_ITEM)) {
                // Detail line-item hosts also fetch LineItemViewModel, because applyLookupRecord
                // writes to its task form while searchLineItems reads the line items from the
                // other view model.
                lineItemViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderDetailViewModel.class);
                taskLineItemViewModel = new ViewModelProvider(requireActivity()).get(LineItemViewModel.class);
            } else if (module.equalsIgnoreCase(SA_DETAIL_LINE_ITEM)) {
                ralriLorViewModel = new ViewModelProvider(requireActivity()).get(RalriLorViewModel.class);
                taskLineItemViewModel = new ViewModelProvider(requireActivity()).get(LineItemViewModel.class);
            } else if (module.equalsIgnoreCase(BLUEPRINT)) {
                blueprintViewModel = new ViewModelProvider(requireActivity()).get(BlueprintManager.class);
            } else if (module.equalsIgnoreCase(SA_DETAIL_TASK)) {
                taskLineItemViewModel = new ViewModelProvider(requireActivity()).get(LineItemViewModel.class);
            } else if (module.equalsIgnoreCase("Contacts")) {
                contactViewModel = new ViewModelProvider(requireActivity()).get(ContactFormViewModel.class);
            } else if (module.equalsIgnoreCase("Accounts")) {
                accountViewModel = new ViewModelProvider(requireActivity()).get(CompanyFormViewModel.class);
            } else if (module.equalsIgnoreCase(CREATE_ADDRESS)) {
                addressViewModel = new ViewModelProvider(requireActivity()).get(TaxViewModel.class);
            } else if (module.equalsIgnoreCase("Assets")) {
                assetViewModel = new ViewModelProvider(requireActivity()).get(AssetFormViewModel.class);
            } else if (module.equalsIgnoreCase("Products")) {
                productViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderProductViewModel.class);
            } else if (module.equalsIgnoreCase("Requests")) {
                requestViewModel = new ViewModelProvider(requireActivity()).get(RequestViewModel.class);
            } else if (module.equalsIgnoreCase("Estimates") || module.equalsIgnoreCase(ESTIMATE_CREATE_LINE_ITEM)) {
                estimateViewModel = new ViewModelProvider(requireActivity()).get(EstimatePresenter.class);
            } else if (module.equalsIgnoreCase("Time_Off")) {
                timeOffViewModel = new ViewModelProvider(requireActivity()).get(TimeOffViewModel.class);
            } else if (module.equalsIgnoreCase("Crews") || module.equalsIgnoreCase("Equipments") || module.equalsIgnoreCase("Retainer_Invoices")) {
                taskViewModel = new ViewModelProvider(requireActivity()).get(RecordFormViewModel.class);
            } else if (module.equalsIgnoreCase("Tasks")) {
                taskViewModel = new ViewModelProvider(requireActivity()).get(RecordFormViewModel.class);
            } else if (module.equalsIgnoreCase("Reminders")) {
                taskViewModel = new ViewModelProvider(requireActivity()).get(RecordFormViewModel.class);
            } else if (module.equalsIgnoreCase(PROFILE_TERR)) {
                territoryViewModel = new ViewModelProvider(requireActivity()).get(ServiceResourceViewModel.class);
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Turns a reference-rule object of the form {query:[...]} into a where-clause string and
     * returns it as a two-element array [clause, type of the last entry read]. If setup fails the
     * array is empty, so a caller's getString(0) throws into that caller's own catch.
     */
    public static JSONArray buildSearchQuery(JSONObject queryDetails, JSONObject recordData, JSONObject fieldJson) {
        JSONArray searchCriteria = new JSONArray();
        StringBuilder query;
        JSONArray queryArray;
        String moduleApiName;
        String queryType = "";
        try {
            // moduleApiName is the segment before "___" in the field's API name. Lookup entries
            // use it below to tell a sub-form list in the record apart from the record's own
            // field.
            String[] moduleNames = fieldJson.optString("fsm_field_api_name").split("___");
            moduleApiName = moduleNames[0];
            query = new StringBuilder();
            queryArray = queryDetails.getJSONArray("query");
        } catch (Exception e) {
            ZennonixTracker.log(e);
            return searchCriteria;
        }
        try {
            // Entries normally alternate condition, connector, condition. Each condition appends
            // one parenthesised test and each connector appends its raw text, so the clause reads
            // left to right in array order.
            for (int i = 0; i < queryArray.length(); i++) {
                try {
                    JSONObject detailsJson = queryArray.getJSONObject(i);
                    if (detailsJson.has("fsm_search_type")) {
                        queryType = detailsJson.getString("fsm_search_type");
                    } else if (detailsJson.has("type")) {
                        queryType = detailsJson.getString("type");
                    } else {
                        queryType = "";
                    }
                    // An entry with no type is a connector. A ui_reference entry adds nothing to
                    // the clause, but its type is still kept in queryType and can become the
                    // returned type.
                    if (queryType.isEmpty() || queryType.equalsIgnoreCase("ui_reference")) {
                        // connector entries carry no search type
                        if (detailsJson.has("connector") && !queryType.equalsIgnoreCase("ui_reference")) {
                            query.append(detailsJson.getString("connector"));
                        }
                    } else {
                        StringBuilder unSelectedValue = new StringBuilder();
                        String searchCriteriaName = "";
                        boolean isNested = false;
                        // A nestedquery entry is built by calling this method again on the entry
                        // itself, which must hold its own query array; the inner clause is
                        // appended as a whole. For Asset lookups the record's company and customer
                        // are checked first.
                        if (queryType.equalsIgnoreCase("nestedquery")) {
                            boolean isAsset = fieldJson.getString("fsm_field_api_name").split("___")[1].equals("Asset");
                            if (isAsset) {
                                String companyId;
                                String customerId;
                                // A company or customer value may be a JSON object string that
                                // carries an id, or a bare id. A missing key, or an empty or null
                                // record, counts as absent.
                                if (recordData != null && recordData.length() > 0) {
                                    if (recordData.has("Company")) {
                                        if (recordData.getString("Company").contains("{")) {
                                            companyId = DataFormatter.getStringField(new JSONObject(recordData.getString("Company")), "id", "");
                                        } else {
                                            companyId = recordData.getString("Company");
                                        }
                                    } else {
                                        companyId = "";
                                    }
                                    if (recordData.has(WorkOrder.customer)) {
                                        if (recordData.getString(WorkOrder.customer).contains("{")) {
                                            customerId = DataFormatter.getStringField(new JSONObject(recordData.getString(WorkOrder.customer)), "id", "");
                                        } else {
                                            customerId = recordData.getString(WorkOrder.customer);
                                        }
                                    } else {
                                        customerId = "";
                                    }
                                } else {
                                    companyId = "";
                                    customerId = "";
                                }
                                // If only one of customer and company is known, the single
                                // equality is added to whatever clause has been built so far and
                                // returned at once with type nestedquery, so later entries are
                                // skipped; if neither is known nothing is added. For example
                                // customer "42" with no company adds "( Contact = '42')". The
                                // nested query runs only when both are known.
                                if (customerId.isEmpty() || companyId.isEmpty()) {
                                    if (!customerId.isEmpty()) {
                                        query.append("( Contact = '");
                                        query.append(customerId);
                                        query.append("')");
                                    } else if (!companyId.isEmpty()) {
                                        query.append("( Company = '");
                                        query.append(companyId);
                                        query.append("')");
                                    }
                                    searchCriteria.put(query.toString());
                                    searchCriteria.put(queryType);
                                    return searchCriteria;
                                }
                            }
                            query.append(buildSearchQuery(detailsJson, recordData, fieldJson).getString(0));
                            isNested = true;
                        } else if (queryType.equalsIgnoreCase("staticvalue")) {
                            searchCriteriaName = detailsJson.getString("fsm_search_criteria");
                            if (detailsJson.has("fsm_search_value")) {
                                unSelectedValue = new StringBuilder(detailsJson.getString("fsm_search_value"));
                            } else if (detailsJson.has("isNull")) {
                                unSelectedValue = new StringBuilder("isNull");
                            }
                        } else if (detailsJson.has("fsm_referring_value")) {
                            searchCriteriaName = detailsJson.getString("fsm_search_criteria");
                            String[] splitName = detailsJson.getString("fsm_referring_value").split("___");
                            if (recordData != null && (recordData.length() > 0 && recordData.has(splitName[1]))) {
                                // For lookups whose referring module differs from this field's
                                // module and whose record value under that key is a JSON array
                                // string, the nested lookup id of every row is collected,
                                // separated by commas; rows with ids 7 and 9 give "7,9". If
                                // nothing was collected, the id of the record's own lookup object
                                // is used.
                                if (queryType.equalsIgnoreCase("lookup")) {
                                    if (!moduleApiName.isEmpty() && !splitName[0].equalsIgnoreCase(moduleApiName)
                                            && recordData.has(splitName[0]) && recordData.optString(splitName[0]).startsWith("[")) {
                                        JSONArray value = recordData.optJSONArray(splitName[0]);
                                        for (int j = 0; j < value.length(); j++) {
                                            JSONObject lookupValue = value.optJSONObject(j);
                                            if (lookupValue.has(splitName[1]) && lookupValue.optString(splitName[1]).startsWith("{")) {
                                                JSONObject nestedLookupValue = new JSONObject(lookupValue.getString(splitName[1]));
                                                if (unSelectedValue.length() > 0) {
                                                    unSelectedValue.append(",");
                                                }
                                                unSelectedValue.append(DataFormatter.getStringField(nestedLookupValue, "id", ""));
                                            }
                                        }
                                    }
                                    if (unSelectedValue.length() == 0 && recordData.getString(splitName[1]).contains("{")) {
                                        JSONObject lookupValue = new JSONObject(recordData.getString(splitName[1]));
                                        unSelectedValue = new StringBuilder(DataFormatter.getStringField(lookupValue, "id", ""));
                                    }
                                } else {
                                    // Any type other than lookup matches against the raw record
                                    // value.
                                    unSelectedValue = new StringBuilder(recordData.getString(splitName[1]));
                                }
                            }
                        }
                        // Nested results were appended whole above and skip this step; every other
                        // condition is either written here or dropped.
                        if (!isNested) {
                            if (unSelectedValue.length() <= 0) {
                                // no value: drop the connector added before this condition
                                if (i >= 1) {
                                    JSONObject connectorJson = queryArray.getJSONObject(i - 1);
                                    if (connectorJson.has("connector")) {
                                        String connector = connectorJson.getString("connector");
                                        if (query.toString().endsWith(connector)) {
                                            int lastIndex = query.lastIndexOf(connector);
                                            query = new StringBuilder(query.substring(0, lastIndex));
                                        }
                                    }
                                } else {
                                    // At index 0 there is no earlier connector, so i is advanced
                                    // once here and once by the loop, which skips the connector
                                    // entry that follows.
                                    i++;
                                }
                            } else {
                                // Shapes written here: the isNull flag gives "(F is null)" or "(F
                                // is not null)" and the literal is never used; a lookup with a
                                // comma list gives "(F in (7,9))" with no quotes; a single lookup
                                // id gives "(F = '7')"; any other type gives "(F like 'v')" with
                                // no % wildcards added.
                                query.append("(");
                                query.append(searchCriteriaName);
                                if (detailsJson.has("isNull")) {
                                    if (detailsJson.getBoolean("isNull")) {
                                        query.append(" is null)");
                                    } else {
                                        query.append(" is not null)");
                                    }
                                } else {
                                    boolean isArray;
                                    if (queryType.equalsIgnoreCase("lookup")) {
                                        isArray = unSelectedValue.indexOf(",") != -1;
                                        if (isArray) {
                                            query.append(" in ");
                                        } else {
                                            query.append(" = ");
                                        }
                                    } else {
                                        query.append(" like ");
                                        isArray = false;
                                    }
                                    query.append(isArray ? "(" : "'");
                                    query.append(unSelectedValue);
                                    query.append(isArray ? "))" : "')");
                                }
                            }
                        }
                    }
                    // After each even index past 0 the clause so far is wrapped in parentheses,
                    // which groups from left to right. For [A, or, B, and, C], index 2 gives
                    // "((A)or(B))" and index 4 gives "(((A)or(B))and(C))", where A, B and C stand
                    // for the parenthesised tests.
                    if (i != 0 && i % 2 == 0 && query.length() > 0) {
                        query = new StringBuilder("(" + query + ")");
                    }
                } catch (Exception e) {
                    ZennonixTracker.log(e);
                }
            }
            // The second element is the type of the last entry the loop read; a trailing connector
            // with no type makes it an empty string.
            searchCriteria.put(query.toString());
            searchCriteria.put(queryType);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
        return searchCriteria;
    }

    /**
     * Builds the reference clause for any field definition without needing a fragment.
     * multiselectlookup fields use CriteriaHelper and all other fields use buildSearchQuery; in
     * both cases the result then passes through the price-book currency rule. The reference rules
     * may hold the literal text "null", which counts as absent. On an exception, whatever clause
     * was built before it is returned, possibly empty.
     */
    public static String resolveReferenceValue(JSONObject fieldJson, JSONObject recordData) {
        String referredValue = "";
        try {
            if (fieldJson != null && fieldJson.has("fsm_refer_from_fields")
                    && !fieldJson.getString("fsm_refer_from_fields").equalsIgnoreCase("null")
                    && !fieldJson.getString("fsm_refer_from_fields").isEmpty()) {
                if (fieldJson.optString("fsm_data_type", "").equalsIgnoreCase("multiselectlookup")) {
                    referredValue = CriteriaHelper.buildCriteria(fieldJson, recordData).getCriteria();
                } else {
                    referredValue = buildSearchQuery(fieldJson.getJSONObject("fsm_refer_from_fields"), recordData, fieldJson).getString(0);
                }
            }
            return PriceBookFormHelper.resolveCurrencyCriteria(fieldJson != null ? FormUtil.getLookUpModule(fieldJson) : null,
                    referredValue, recordData);
        } catch (Exception e) {
            ZennonixTracker.log(e);
            return referredValue;
        }
    }

    /**
     * Returns the module to search from the first source that is present:
     * multiselectlookup.module.api_name, then the reference rules' fsm_search_module, then
     * lookup.module.api_name, then two fixed API names. Once a branch's key is present, later
     * sources are not tried even if that branch yields nothing, and the result is an empty string.
     */
    public static String resolveLookupModule(JSONObject fieldJson) {
        try {
            if (fieldJson.optJSONObject("multiselectlookup") != null && fieldJson.getJSONObject("multiselectlookup").has("module")) {
                JSONObject moduleObj = fieldJson.getJSONObject("multiselectlookup").optJSONObject("module");
                if (moduleObj != null) {
                    return moduleObj.getString("api_name");
                }
            } else if (fieldJson.has("fsm_refer_from_fields") && !fieldJson.getString("fsm_refer_from_fields").equalsIgnoreCase("null") && !fieldJson.getString("fsm_refer_from_fields").isEmpty()) {
                return DataFormatter.getStringField(fieldJson.getJSONObject("fsm_refer_from_fields"), "fsm_search_module", "");
            } else if (fieldJson.optJSONObject("lookup") != null && fieldJson.getJSONObject("lookup").has("module")) {
                JSONObject moduleObj = fieldJson.getJSONObject("lookup").optJSONObject("module");
                if (moduleObj != null) {
                    return moduleObj.getString("api_name");
                }
            } else {
                String apiName = fieldJson.getString("fsm_field_api_name");
                if (apiName.equalsIgnoreCase("Invoice___salesperson_id")) {
                    return "Invoices";
                } else if (apiName.equals("Job_Sheets___Assets")) {
                    return "Assets";
                }
            }
            return "";
        } catch (Exception e) {
            ZennonixTracker.log(e);
            return "";
        }
    }

    /**
     * Single empty-state path: hides the spinner and the list and shows the given message.
     */
    private void showNoResult(String text) {
        binding.loading.setVisibility(View.GONE);
        binding.noResultMsg.setText(text);
        binding.noResultLay.setVisibility(View.VISIBLE);
        binding.resultLay.setVisibility(View.GONE);
    }

    /**
     * A failure is logged and loadingDialog keeps its previous value.
     */
    private void showLoadingDialog() {
        try {
            loadingDialog = LoadingDialogs.showLoadingDialog(getContext(), getLayoutInflater(), getString(R.string.common_info_loading));
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    private void dismissLoadingDialog() {
        LoadingDialogs.dismissDialog(loadingDialog);
    }

    /**
     * Every result stream is tied to the view lifecycle, so the observers go away with the view
     * and are added again when it is recreated; all of them end in showResults. Must run after
     * initViewModels has set searchViewModel, which onViewCreated ensures.
     */
    private void setupObservers() {
        searchViewModel.getModuleResults().observe(getViewLifecycleOwner(), this::onSearchResults);
        searchViewModel.getModuleRecordsResults().observe(getViewLifecycleOwner(), this::onFilterResults);
        searchViewModel.getUsersResults().observe(getViewLifecycleOwner(), this::onUsers);
        searchViewModel.getServiceResourceResults().observe(getViewLifecycleOwner(), this::onSalespersons);
        // The handlers for lookup and appointment results set the value back to null after showing
        // it; LiveData gives its latest value to each new observer, so after this reset there is
        // nothing to replay.
        searchViewModel.getLookupResults().observe(getViewLifecycleOwner(), this::onResourceResults);
        searchViewModel.getAppointmentResults().observe(getViewLifecycleOwner(), this::onAppointmentResults);
        searchViewModel.getFinalResults().observe(getViewLifecycleOwner(), this::onAddresses);
        searchViewModel.getRecordsResults().observe(getViewLifecycleOwner(), this::onReferenceResults);
        binding.clearLookup.setOnClickListener(this::onClearClick);
        binding.multiSaveBtn.setOnClickListener(this::onMultiSaveClick);
        binding.field.setOnFocusChangeListener(this::onFieldFocusChange);
        binding.field.setOnClickListener(this::onFieldClick);
        binding.editField.setOnFocusChangeListener(this::onSearchFocusChange);
        binding.scanBtn.setOnClickListener(this::onScanClick);
        binding.createNew.setOnClickListener(this::onCreateNewClick);
        searchViewModel.getLoadingState().observe(getViewLifecycleOwner(), this::onAdvancedFieldsLoaded);
        binding.filterToggle.setOnClickListener(this::onFilterToggleClick);
    }

    /**
     * In multi-select mode the selection is emptied and the chips are rebuilt. Inside a dialog the
     * empty array is delivered at once through saveMultiSelection; otherwise the emptied list
     * exists only in recordData, through syncSelectionToRecord. In single mode a null selection
     * goes through selectItem, and the cached results and filters are reset.
     */
    private void onClearClick(View view) {
        if (isMultiSelect) {
            clearSelection();
            updateSelectedChips();
            if (getParentFragment() instanceof DialogFragment) {
                saveMultiSelection();
            }
            return;
        }
        selectItem(null, getSearchModule());
        clearSearchData();
    }

    /**
     * Uses the id held by the contact, account or asset view model when module is that host and
     * the id is non-empty, then recordData's "id", and finally an empty string. The id goes with
     * every lookup query and additional-source request.
     */
    public final String getRecordId() {
        try {
            if ("Contacts".equals(module) && contactViewModel != null) {
                String recordId = contactViewModel.getContactId();
                if (recordId != null && !recordId.isEmpty()) return recordId;
            } else if ("Accounts".equals(module) && accountViewModel != null) {
                String recordId = accountViewModel.getCompanyId();
                if (recordId != null && !recordId.isEmpty()) return recordId;
            } else if ("Assets".equals(module) && assetViewModel != null) {
                String recordId = assetViewModel.getAssetId();
                if (recordId != null && !recordId.isEmpty()) return recordId;
            }
            if (recordData != null) {
                return recordData.optString("id", "");
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
        return "";
    }

    /**
     * Gaining focus acts as a click, so one tap opens the search-by dialog; losing focus restores
     * the down arrow that showSearchByDialog switched to an up arrow.
     */
    public final void onFieldFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            binding.field.performClick();
            return;
        }
        binding.field.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.custom_view_down_arrow, 0);
    }

    /**
     * Reads the column's type from the module-field map of the lookup or multiselectlookup
     * definition. A dotted path such as "Contact.Email" falls back to the type of its first
     * segment "Contact". Unknown columns give an empty string, which searchRecords treats as
     * non-currency.
     */
    public final String getFieldDataType(String searchFieldApi) {
        try {
            JSONObject lookupJson = fieldJson.optJSONObject("lookup");
            if (lookupJson == null) {
                lookupJson = fieldJson.optJSONObject("multiselectlookup");
            }
            if (lookupJson == null) return "";
            JSONObject moduleFields = lookupJson.optJSONObject("lookup_module_fields");
            if (moduleFields == null) return "";
            String type = moduleFields.optString(searchFieldApi);
            if (!type.isEmpty()) return type;
            if (searchFieldApi.contains(".")) {
                return moduleFields.optString(searchFieldApi.split("\\.")[0]);
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
        return "";
    }

    /**
     * The child count is read before each add, so on an empty form views 0 and 1 are shown and
     * every later view starts hidden. onFilterFieldsBuilt adds filled views before empty ones, so
     * fields that hold values take the visible slots; collapseFilters and expandFilters keep the
     * same two-row rule.
     */
    public final void addFilterViews(ArrayList<View> views) {
        for (int i = 0; i < views.size(); i++) {
            if (binding.advancedFilterForm.getChildCount() >= 2) {
                views.get(i).setVisibility(View.GONE);
            } else {
                views.get(i).setVisibility(View.VISIBLE);
            }
            binding.advancedFilterForm.addView(views.get(i));
        }
    }

    /**
     * Delivers the selection as full records. An empty selection delivers an empty array without a
     * dialog. More items than fieldJson "length" (default 10) gives a toast and delivers nothing.
     * For module searches each selected id is fetched, and delivery waits for every callback; user
     * lookups and lookups with no module deliver the stored entries as they are.
     */
    public final void saveMultiSelection() {
        try {
            if (selectedItems.length() == 0) {
                deliverItems(new JSONArray());
                return;
            }
            showLoadingDialog();
            JSONArray fullItems = new JSONArray();
            // The counter lives in a one-element array so the anonymous callbacks can decrement
            // it. Callbacks may arrive on other threads, so both paths lock fullItems, and
            // whichever brings the count to zero posts delivery to the main thread.
            int[] pending = {selectedItems.length()};
            int maxLength = fieldJson.optInt("length", 10);
            String displayLabel = fieldJson.optString("display_label");
            if (selectedItems.length() > maxLength) {
                dismissLoadingDialog();
                FSM.showToast(StringUtils.getStringValue(FSM.instance, R.string.form_info_field_exceeds_max_file_size, displayLabel,
                        Integer.valueOf(maxLength)));
                return;
            }
            if (!getSearchModule().isEmpty() && !"users".equalsIgnoreCase(searchType)) {
                for (int i = 0; i < selectedItems.length(); i++) {
                    JSONObject item = selectedItems.getJSONObject(i);
                    searchViewModel.fetchRecordById(item, getSearchModule(), false, new ResultCallback<JSONObject>() {
                        @Override
                        public void onError(ZennonixTracker error) {
                            synchronized (fullItems) {
                                if (--pending[0] <= 0) {
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        dismissLoadingDialog();
                                        deliverItems(fullItems);
                                    });
                                }
                            }
                        }

                        @Override
                        public void onSuccess(JSONObject fullItem) {
                            synchronized (fullItems) {
                                fullItems.put(fullItem);
                                if (--pending[0] <= 0) {
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        dismissLoadingDialog();
                                        deliverItems(fullItems);
                                    });
                                }
                            }
                        }
                    });
                }
                return;
            }
            dismissLoadingDialog();
            // A copy made from the JSON text is delivered, so later changes to selectedItems do
            // not alter what was sent.
            deliverItems(new JSONArray(selectedItems.toString()));
        } catch (Exception e) {
            ZennonixTracker.log(e);
            dismissLoadingDialog();
        }
    }

    /**
     * Makes the scanned column the search field and shows its label, taken from fieldLabels or
     * else from the module's field metadata. It returns true whenever a scan field is set, even if
     * no label was found, so showResults skips its own label guessing.
     */
    public final boolean applyScanField() {
        boolean isScannerValueAvailable = false;
        try {
            if (scanField != null && !scanField.isEmpty()) {
                setSearchField(scanField);
                String label;
                if (fieldLabels != null && fieldLabels.containsKey(scanField)) {
                    label = fieldLabels.get(scanField);
                } else {
                    label = null;
                }
                if (label == null || label.isEmpty()) {
                    label = FieldsSingleton.getFieldLabel(getSearchModule(), scanField);
                }
                if (label != null && !label.isEmpty()) {
                    binding.field.setText(label);
                }
                isScannerValueAvailable = true;
            }
            return isScannerValueAvailable;
        } catch (Exception e) {
            ZennonixTracker.log(e);
            return false;
        }
    }

    /**
     * Moves the search icon to the end while the box has focus and back to the start when it loses
     * focus; losing focus also hides the keyboard.
     */
    public final void onSearchFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            binding.editField.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.search_icon, 0);
            return;
        }
        binding.editField.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.search_icon, 0, 0, 0);
        KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
    }

    /**
     * Address lookups have three sources, tried in order: with a base clause, filterAddresses
     * (remote or cached); with additional sources in the reference rules, searchAdditional;
     * otherwise, for fields whose API name starts with Contacts, Assets or Accounts, the addresses
     * already entered on that host form, and filterAddresses for any other prefix.
     */
    public final void searchAddresses(String[] fieldName, String fieldLabel, String value) {
        if (hasFinalCriteria()) {
            filterAddresses(value);
            return;
        }
        if (hasAdditionalSources()) {
            searchAdditional(value);
            return;
        }
        if (!fieldName[0].equals("Contacts") && !fieldName[0].equals("Assets") && !fieldName[0].equals("Accounts")) {
            filterAddresses(value);
            return;
        }
        HashMap<String, JSONObject> validationData;
        switch (fieldName[0]) {
            case "Accounts":
                validationData = accountViewModel.getLocalAddresses();
                break;
            case "Contacts":
                validationData = contactViewModel.getLocalAddresses();
                break;
            case "Assets":
                validationData = assetViewModel.getLocalAddresses();
                break;
            default:
                validationData = new HashMap<>();
                break;
        }
        // No local addresses gives the no-result text formatted with the field label and the
        // current box text, and nothing is filtered.
        if (validationData.size() == 0) {
            String text = binding.editField.getText() != null ? binding.editField.getText().toString() : "";
            String errorMessage = String.format(Locale.ENGLISH,
                    StringUtils.getStringValue(FSM.instance, R.string.common_info_no_search_result), fieldLabel, text);
            binding.noResultMsg.setText(errorMessage);
            binding.resultLay.setVisibility(View.GONE);
            binding.noResultLay.setVisibility(View.VISIBLE);
            binding.loading.setVisibility(View.GONE);
            return;
        }
        filterExistingAddresses(value, validationData);
    }

    /**
     * Called with a minimal record built from a create screen's result. After 100 ms the full
     * record is fetched, and then it is selected or toggled like a tapped row.
     */
    public final void onRecordCreated(JSONObject createdItem) {
        try {
            showLoadingDialog();
            new Handler(Looper.getMainLooper()).postDelayed(() -> fetchCreatedRecord(createdItem), 100);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Either queries the server or filters the cached address list, depending on the
     * ADDRESS_REMOTE_SEARCH setting.
     */
    public final void filterAddresses(String value) {
        try {
            boolean isRemoteSearch = AppSettings.getBooleanSetting("ADDRESS_REMOTE_SEARCH");
            if (isRemoteSearch) {
                // The remote path builds one contains test per selected column that the module
                // has, joined by " or ". Columns "Street_1, City" with input "ma" give the list
                // ["(Street_1 like '%ma%')", " or ", "(City like '%ma%')"] once the trailing " or
                // " is removed.
                String selectedFields = searchResultFields.isEmpty() ? getSearchField() : searchResultFields;
                ArrayList<String> criteriaList = new ArrayList<>();
                try {
                    for (String field : selectedFields.split(", ")) {
                        if (FieldsSingleton.hasField(getSearchModule(), field)) {
                            criteriaList.add("(".concat(field).concat(" like '%").concat(escapeQueryValue(value)).concat("%')"));
                            criteriaList.add(" or ");
                        }
                    }
                    criteriaList.remove(criteriaList.size() - 1);
                } catch (Exception e) {
                    ZennonixTracker.log(e);
                }
                StringBuilder condition = new StringBuilder();
                // The same even-index wrapping as buildSearchQuery: index 2 turns the example into
                // "((Street_1 like '%ma%') or (City like '%ma%'))".
                for (int i = 0; i < criteriaList.size(); i++) {
                    try {
                        condition.append(criteriaList.get(i));
                        if (i != 0 && i % 2 == 0 && condition.length() > 0) {
                            condition = new StringBuilder("(" + condition + ")");
                        }
                    } catch (Exception e) {
                        ZennonixTracker.log(e);
                    }
                }
                // Category columns from fsm_lookup_category are added to the select list, except
                // importedFromBooks, and ZBilling_Id is always added; the typed tests are combined
                // with the base clause by "and".
                String selectQuery = "select " + selectedFields;
                if (fieldJson.optJSONObject("fsm_lookup_category") != null
                        && fieldJson.getJSONObject("fsm_lookup_category").optJSONArray("categories") != null) {
                    JSONArray categories = fieldJson.getJSONObject("fsm_lookup_category").getJSONArray("categories");
                    for (int k = 0; k < categories.length(); k++) {
                        String apiName = categories.getJSONObject(k).optString("field_api");
                        if (!apiName.equalsIgnoreCase("importedFromBooks")) {
                            selectQuery = selectQuery.concat(",").concat(apiName);
                        }
                    }
                }
                String searchQuery = selectQuery.concat(",ZBilling_Id from " + getSearchModule() + " where ((" + getFinalCriteria() + ") and (" + condition + "))");
                dispatchSearchQuery(getSearchModule(), searchQuery, Boolean.TRUE);
            } else {
                // The cached path filters the list held in finalResults. The filtered list is only
                // shown and never written back, so the cache keeps every address for the next
                // keystroke.
                binding.loading.setVisibility(View.VISIBLE);
                binding.noResultLay.setVisibility(View.GONE);
                binding.resultLay.setVisibility(View.GONE);
                JSONArray addresses = searchViewModel.getFinalResults().getValue();
                if (addresses == null) {
                    addresses = new JSONArray();
                }
                if (!value.isEmpty() && addresses.length() > 0) {
                    JSONArray filteredArray = new JSONArray();
                    for (int i = 0; i < addresses.length(); i++) {
                        JSONObject item = addresses.getJSONObject(i);
                        // Rows holding "header" start a group and rows holding "Empty" are
                        // placeholders. When a header follows another header, an Empty placeholder
                        // is inserted between them, so a group with no matches shows a no-records
                        // row instead of nothing.
                        if (item.has("header")) {
                            JSONObject previousJson = filteredArray.optJSONObject(filteredArray.length() - 1);
                            if (previousJson != null && previousJson.has("header")) {
                                filteredArray.put(new JSONObject().put("Empty", StringUtils.getStringValue(FSM.instance, R.string.common_info_no_records_here)));
                                filteredArray.put(item);
                            } else {
                                filteredArray.put(item);
                            }
                        } else if (item.has("Empty")) {
                            filteredArray.put(item);
                        } else {
                            String addressName = DataFormatter.getStringField(item, "Address_Name", "");
                            String street1 = DataFormatter.getStringField(item, "Street_1", "");
                            String street2 = DataFormatter.getStringField(item, "Street_2", "");
                            String city = DataFormatter.getStringField(item, "City", "");
                            String state = DataFormatter.getStringField(item, "State", "");
                            String country = DataFormatter.getStringField(item, "Country", "");
                            String zipCode = DataFormatter.getStringField(item, "Zip_Code", "");
                            // An address matches when any of its seven text parts contains the
                            // input, compared in lower case.
                            if (addressName.toLowerCase().contains(value.toLowerCase()) || street1.toLowerCase().contains(value.toLowerCase())
                                    || street2.toLowerCase().contains(value.toLowerCase())
                                    || city.toLowerCase().contains(value.toLowerCase())
                                    || state.toLowerCase().contains(value.toLowerCase())
                                    || country.toLowerCase().contains(value.toLowerCase())
                                    || zipCode.toLowerCase().contains(value.toLowerCase())) {
                                filteredArray.put(item);
                            }
                        }
                    }
                    // A trailing header with no matches after it gets the same placeholder.
                    JSONObject lastJson = filteredArray.optJSONObject(filteredArray.length() - 1);
                    if (lastJson != null && lastJson.has("header")) {
                        filteredArray.put(new JSONObject().put("Empty", StringUtils.getStringValue(FSM.instance, R.string.common_info_no_records_here)));
                    }
                    showResults(filteredArray);
                    return;
                }
                // An empty input, or an empty cache, shows the cached list unchanged.
                showResults(addresses);
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    @Override
    public void onItemDetailClick(JSONObject selectedItem) {
        showItemDetail(selectedItem);
    }

    /**
     * For product line items a scan becomes a "contains" filter. With a known field the filter
     * goes on that field, its row's text box is filled if the row exists, and any generic
     * "Scanner" entry is dropped; with no field the value is stored under "Scanner". applyFilters
     * then sends the request.
     */
    public final void applyScanFilter(String fieldApi, String value) {
        try {
            if (fieldApi != null && !fieldApi.isEmpty()) {
                searchViewModel.setLocalFilterJson(FilterJsonUtils.putFilterValueWithComparator(searchViewModel.getLocalFilterJson(), fieldApi, value, "contains"));
                View view = binding.advancedFilterForm.findViewWithTag(fieldApi);
                if (view != null) {
                    TextInputEditText editField = view.findViewById(R.id.editField);
                    if (editField != null) {
                        editField.setText(value);
                    }
                }
                searchViewModel.getLocalFilterJson().remove("Scanner");
            } else {
                searchViewModel.setLocalFilterJson(FilterJsonUtils.putFilterValueWithComparator(searchViewModel.getLocalFilterJson(), "Scanner", value, "contains"));
            }
            applyFilters();
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Shows the spinner on the UI thread and builds the filter body on a new worker thread;
     * buildFilterRequest posts the request itself back to the main thread.
     */
    public final void applyFilters() {
        requireActivity().runOnUiThread(this::showLoading);
        new Thread(this::buildFilterRequest).start();
    }

    /**
     * Sets the box text with ignoreTextChange raised, so the watcher does not schedule a second
     * search for the same value. The search then runs at once through searchRecords, whatever the
     * lookup type.
     */
    public final void applyScanSearch(String fieldApi, String value) {
        try {
            if (fieldApi != null && !fieldApi.isEmpty()) {
                scanField = fieldApi;
                setSearchField(fieldApi);
                applyScanField();
            }
            ignoreTextChange = true;
            binding.editField.setText(value);
            ignoreTextChange = false;
            searchRecords(value != null ? value : "");
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the quote escape is not doubled again:
     * O'Brien becomes O\'Brien and a\b becomes a\\b. A null value becomes an empty string.
     */
    private static String escapeQueryValue(String value) {
        return value == null ? "" : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Builds the text search query for the typed value. With no base clause, currency columns use
     * a like with no wildcards and other columns a contains match, and an empty value also matches
     * rows where the column is null. For example, column Last_Name in Contacts with "li" gives
     * "select Last_Name from Contacts where (Last_Name like '%li%') order by Last_Name".
     */
    public final void searchRecords(String value) {
        value = escapeQueryValue(value);
        String selectedFields = searchResultFields.isEmpty() ? getSearchField() : searchResultFields;
        String fieldDataType = getFieldDataType(getSearchField());
        String searchCriteria;
        if (getFinalCriteria().isEmpty()) {
            if (fieldDataType.equals("currency")) {
                if (value.isEmpty()) {
                    searchCriteria = "select " + selectedFields + " from " + getSearchModule();
                    searchCriteria = appendOrderBy(searchCriteria, getSearchField());
                } else {
                    searchCriteria = "select " + selectedFields + " from " + getSearchModule()
                            + " where (" + getSearchField() + " like '" + value + "') order by " + getSearchField();
                }
            } else {
                searchCriteria = "select " + selectedFields + " from " + getSearchModule()
                        + " where (" + getSearchField() + " like '%" + value + "%'"
                        + (value.isEmpty() ? " or " + getSearchField() + " is null " : "") + ") order by " + getSearchField();
            }
        } else {
            if (fieldDataType.equals("currency")) {
                if (value.isEmpty()) {
                    searchCriteria = "select " + selectedFields + " from " + getSearchModule() + " where (" + getFinalCriteria() + ") ";
                    searchCriteria = appendOrderBy(searchCriteria, getSearchField());
                } else {
                    searchCriteria = "select " + selectedFields + " from " + getSearchModule() + " where (("
                            + getFinalCriteria() + ") " + (!getSearchField().isEmpty() && !FormUtil.isStringNullOrEmpty(value) ?
                            "and (" + getSearchField() + " like '" + value + "'))" : ")");
                    searchCriteria = appendOrderBy(searchCriteria, getSearchField());
                }
            } else {
                searchCriteria = "select " + selectedFields + " from " + getSearchModule() + " where (("
                        + getFinalCriteria() + ") " + (!getSearchField().isEmpty() && !FormUtil.isStringNullOrEmpty(value) ?
                        "and (" + getSearchField() + " like '%" + value + "%')) " : ")");
                searchCriteria = appendOrderBy(searchCriteria, getSearchField());
            }
        }
        dispatchSearchQuery(getSearchModule(), searchCriteria, Boolean.FALSE);
    }

    /**
     * Sends the current record, normalised by LookupRecordHelper, together with the disableContact
     * flag and an isLineItem flag taken from the host key.
     */
    public final Intent buildNewAssetIntent() {
        Intent intent = new Intent(getContext(), NewAssetActivity.class);
        intent.putExtra("record", LookupRecordHelper.normalizeRecord(recordData).toString());
        intent.putExtra("disableContact", true);
        intent.putExtra("isLineItem", LookupRecordHelper.isLineItemScreen(module));
        return intent;
    }

    /**
     * Starts the first search for the lookup type and installs the text watcher. The special types
     * load from their own sources: time-sheet resources, line items for ui_reference, users,
     * salespersons for the invoice salesperson field when defaultSearch is set, trip resources
     * when the trip record already holds its Appointment, and trip appointments when it already
     * holds its Service_Resource.
     */
    public final void setupSearchField(String type) {
        try {
            if (getFieldJson() != null) {
                String fsmFieldApi = fieldJson.optString("fsm_field_api_name", "");
                if (!fsmFieldApi.isEmpty()) {
                    String[] moduleName = fsmFieldApi.split("___");
                    String moduleLabel = fieldJson.optString("fsm_field_label", "");
                    boolean defaultSearch = fieldJson.optBoolean("defaultSearch");
                    boolean isTimeSheetSearch = fsmFieldApi.equalsIgnoreCase("Time_Sheets___Service_Resource");
                    boolean isInvoiceSearch = fsmFieldApi.equalsIgnoreCase("Invoice___salesperson_id");
                    boolean isSrSearch = fsmFieldApi.equalsIgnoreCase("Trips___Service_Resource");
                    JSONObject appointmentObject = recordData.optJSONObject("Appointment");
                    boolean isSrSearchObjectAvailable = isSrSearch && appointmentObject != null && appointmentObject.length() > 0;
                    boolean isAppointmentSearch = fsmFieldApi.equalsIgnoreCase("Trips___Appointment");
                    JSONObject srObject = recordData.optJSONObject("Service_Resource");
                    boolean isAppointmentSearchObjectAvailable = isAppointmentSearch && srObject != null && srObject.length() > 0;
                    if (isTimeSheetSearch) {
                        hideSearchBy();
                        filterTimeSheetResources("");
                    } else if (type.equalsIgnoreCase("ui_reference")) {
                        hideSearchBy();
                        searchLineItems("");
                    } else if (type.equalsIgnoreCase("users")) {
                        hideSearchBy();
                        searchUsers("");
                    } else if (defaultSearch && isInvoiceSearch) {
                        hideSearchBy();
                        searchSalespersons("");
                    } else if (defaultSearch && isSrSearchObjectAvailable) {
                        hideSearchBy();
                        filterTripResources("", appointmentObject);
                    } else if (defaultSearch && isAppointmentSearchObjectAvailable) {
                        // The trip-appointment branch leaves the search-by row visible; the other
                        // special branches hide it.
                        searchTripAppointments("", srObject);
                    }

                    // The watcher gets the same flags that were worked out here, so typed text
                    // goes to the same source as the first load.
                    String searchBasedOn = searchResultFields.isEmpty() ? getSearchField() : searchResultFields;
                    SearchTextWatcher textWatcher = new SearchTextWatcher(isTimeSheetSearch, isInvoiceSearch,
                            isSrSearchObjectAvailable, appointmentObject, isAppointmentSearchObjectAvailable, srObject, type,
                            moduleName, moduleLabel);
                    binding.editField.addTextChangedListener(textWatcher);

                    // The text already in the box, escaped, so a restored value limits the first
                    // query.
                    String value = escapeQueryValue(binding.editField.getText() != null ?
                            binding.editField.getText().toString() : "");

                    // Binds row taps now, before any result arrives; showResults binds them again
                    // for every new adapter.
                    setupResultClick();

                    // The default query runs only while initialLoad is true; when a scan is
                    // pending, applyPendingScan runs the search instead.
                    if (initialLoad) {
                        if ((searchType != null && (searchType.equalsIgnoreCase("ui_reference") || searchType.equalsIgnoreCase("users")))
                                || getSearchModule().equalsIgnoreCase("Addresses") || isTimeSheetSearch || isInvoiceSearch
                                || isSrSearchObjectAvailable || isAppointmentSearchObjectAvailable) {
                            // For the special types the load already started above, so only
                            // address lookups need a query here. With no base clause
                            // searchAddresses chooses the source; otherwise a remote address query
                            // selects the result columns, category columns and ZBilling_Id.
                            if (getSearchModule().equalsIgnoreCase("Addresses")) {
                                if (getFinalCriteria().isEmpty()) {
                                    searchAddresses(moduleName, moduleLabel, "");
                                    return;
                                }
                                String selectQuery = "select " + searchBasedOn;
                                if (fieldJson.optJSONObject("fsm_lookup_category") != null
                                        && fieldJson.getJSONObject("fsm_lookup_category").optJSONArray("categories") != null) {
                                    JSONArray categories = fieldJson.getJSONObject("fsm_lookup_category").getJSONArray("categories");
                                    for (int k = 0; k < categories.length(); k++) {
                                        String apiName = categories.getJSONObject(k).optString("field_api");
                                        if (!apiName.equalsIgnoreCase("importedFromBooks")) {
                                            selectQuery = selectQuery.concat(", ").concat(apiName);
                                        }
                                    }
                                }
                                selectQuery = selectQuery.concat(",ZBilling_Id from " + getSearchModule() + " where " + getFinalCriteria());
                                if (!getSearchField().isEmpty() && FieldsSingleton.hasField(getSearchModule(), getSearchField())) {
                                    selectQuery = selectQuery.concat(" order by " + getSearchField());
                                }
                                dispatchSearchQuery(getSearchModule(), selectQuery, Boolean.TRUE);
                            }
                        } else {
                            // With a base clause: "where ((criteria) and (F like '%v%')) " when
                            // text is present, or "where ((criteria) ) " otherwise, then the
                            // order-by if the column exists.
                            if (!getFinalCriteria().isEmpty()) {
                                String selectQuery = "select " + searchBasedOn + " from " + getSearchModule() + " where ((" + getFinalCriteria() + ") ";
                                if (!getSearchField().isEmpty() && !FormUtil.isStringNullOrEmpty(value)) {
                                    selectQuery = appendOrderBy(selectQuery.concat("and (" + getSearchField() + " like '%" + value + "%')) "), getSearchField());
                                } else {
                                    selectQuery = appendOrderBy(selectQuery.concat(") "), getSearchField());
                                }
                                dispatchSearchQuery(getSearchModule(), selectQuery, Boolean.FALSE);
                                return;
                            }
                            // With no base clause a search field is needed, and nothing is sent
                            // without one; an empty value also matches rows where the column is
                            // null.
                            if (!getSearchField().isEmpty()) {
                                String queryStr = "select " + searchBasedOn + " from " + getSearchModule()
                                        + " where (" + getSearchField() + " like '%" + value + "%'"
                                        + (value.isEmpty() ? " or " + getSearchField() + " is null " : "") + ") order by " + getSearchField();
                                dispatchSearchQuery(getSearchModule(), queryStr, Boolean.FALSE);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Empties the selection, writes the empty list into recordData and redraws rows so their
     * selected state clears; the chips are not rebuilt here.
     */
    public final void clearSelection() {
        while (selectedItems.length() > 0) {
            selectedItems.remove(0);
        }
        syncSelectionToRecord();
        if (binding.resultList.getAdapter() != null) {
            ((BaseAdapter) binding.resultList.getAdapter()).notifyDataSetChanged();
        }
    }

    public final void onSearchResults(JSONArray searchResult) {
        if (searchResult != null) {
            showResults(searchResult);
        }
    }

    /**
     * Searches the typed code across every advanced-search column that the module has, skipping
     * currency columns, as contains tests joined by " or " and grouped by the same even-index
     * wrapping. Only lists with more than one field are used. For Assets, a dotted name such as
     * "Contact.Email" selects "Contact" and is checked under it, but its test still uses
     * "Contact.Email". The query goes through the main thread into runSearchQuery.
     */
    public final void searchAdvancedFields(String code) {
        try {
            StringBuilder advanceCondition = new StringBuilder();
            boolean isAdvancedSearch = fieldJson.optBoolean("fsm_advanced_search");
            String advancedField = "";
            if (isAdvancedSearch && fieldJson.has("fsm_advanced_search_result")) {
                JSONArray advancedResultJson = fieldJson.getJSONArray("fsm_advanced_search_result");
                ArrayList<String> advFieldList = new ArrayList<>();
                ArrayList<String> advCriteriaList = new ArrayList<>();
                if (advancedResultJson.length() > 1) {
                    for (int k = 0; k < advancedResultJson.length(); k++) {
                        JSONObject advData = advancedResultJson.getJSONObject(k);
                        String apiname = advData.getString("apiname");
                        if (getSearchModule().equalsIgnoreCase("Assets") && apiname.contains(".")) {
                            apiname = apiname.split("\\.")[0];
                        }
                        if (FieldUtil2.helper.hasField(apiname, getSearchModule())) {
                            advFieldList.add(apiname);
                            JSONObject lookUpJson = fieldJson.optJSONObject("lookup");
                            JSONObject moduleFields;
                            String fieldDataType;
                            if (lookUpJson != null && (moduleFields = lookUpJson.optJSONObject("lookup_module_fields")) != null) {
                                fieldDataType = moduleFields.optString(apiname);
                            } else {
                                fieldDataType = "";
                            }
                            if (!fieldDataType.equals("currency")) {
                                advCriteriaList.add("(".concat(advData.getString("apiname")).concat(" like '%").concat(escapeQueryValue(code)).concat("%')"));
                                advCriteriaList.add(" or ");
                            }
                        }
                    }
                }
                advCriteriaList.remove(advCriteriaList.size() - 1);
                StringBuilder fields = new StringBuilder();
                for (int i = 0; i < advFieldList.size(); i++) {
                    fields.append(advFieldList.get(i));
                    fields.append(", ");
                }
                for (int i = 0; i < advCriteriaList.size(); i++) {
                    try {
                        advanceCondition.append(advCriteriaList.get(i));
                        if (i != 0 && i % 2 == 0 && advanceCondition.length() > 0) {
                            advanceCondition = new StringBuilder("(" + advanceCondition + ")");
                        }
                    } catch (Exception e) {
                        ZennonixTracker.log(e);
                    }
                }
                if (!fields.toString().isEmpty()) {
                    advancedField = fields.substring(0, fields.length() - 2);
                }
            }
            // With a base clause the query reads "where ((criteria) and (tests))"; without one it
            // is "where tests".
            String searchCriteria = getFinalCriteria().isEmpty()
                    ? "select " + advancedField + " from " + getSearchModule() + " where " + advanceCondition
                    : "select " + advancedField + " from " + getSearchModule() + " where ((" + getFinalCriteria() + ") and (" + advanceCondition + "))";
            new Handler(Looper.getMainLooper()).post(() -> runSearchQuery(searchCriteria));
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * The view model lives as long as the activity, so both filter objects and three cached result
     * lists are reset here; otherwise the next lookup opened in the same activity would start with
     * them.
     */
    public void clearSearchData() {
        searchViewModel.setAdvancedFilterJson(null);
        searchViewModel.setLocalFilterJson(null);
        searchViewModel.getFinalResults().setValue(null);
        searchViewModel.getRecordsResults().setValue(null);
        searchViewModel.getServiceResourceResults().setValue(null);
    }

    /**
     * The box text is read now, and the call is posted so it runs after the spinner is shown. The
     * raw text goes to fetchLookupRecords together with the query, the form record, the addresses
     * already on the form, the host key and the record id.
     */
    public final void dispatchSearchQuery(final String module, final String criteria, Boolean addressSearch) {
        binding.loading.setVisibility(View.VISIBLE);
        binding.noResultLay.setVisibility(View.GONE);
        binding.resultLay.setVisibility(View.GONE);
        String text = binding.editField.getText() != null ? binding.editField.getText().toString() : "";
        new Handler(Looper.getMainLooper()).post(() -> search(module, criteria, addressSearch, text));
    }

    /**
     * Hides every filter row from index 2 on, which leaves the two rows addFilterViews shows at
     * first; a 200 ms slide animates the rows as they disappear.
     */
    public final void collapseFilters() {
        try {
            LayoutTransition transition = new LayoutTransition();
            ObjectAnimator disappearingAnimator = ObjectAnimator.ofFloat(null, "translationY", 1f, 0f).setDuration(200);
            transition.setAnimator(LayoutTransition.DISAPPEARING, disappearingAnimator);
            binding.advancedFilterForm.setLayoutTransition(transition);
            for (int i = binding.advancedFilterForm.getChildCount() - 1; i >= 2; i--) {
                binding.advancedFilterForm.getChildAt(i).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * With several advanced fields, showAdvancedResults builds the search-by choices after 200 ms.
     * With exactly one field, it becomes the search field, its picker is hidden and the search
     * starts at once.
     */
    public final void loadAdvancedSearch(String type) {
        try {
            JSONArray fsmResult = fieldJson.getJSONArray("fsm_advanced_search_result");
            if (fsmResult.length() > 1) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> showAdvancedResults(fsmResult, type), 200);
                return;
            }
            setSearchField(fsmResult.getJSONObject(0).getString("apiname"));
            hideSearchBy();
            setupSearchField(type);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Adds the order-by only when the column exists in the module metadata. For "Contact.Name" the
     * check uses "Contact", but the clause orders by "Contact.Name".
     */
    public final String appendOrderBy(String query, String field) {
        if (!field.isEmpty()) {
            String baseField = field.contains(".") ? field.split("\\.")[0] : field;
            if (FieldsSingleton.hasField(getSearchModule(), baseField)) {
                query = query + " order by " + field;
            }
        }
        return query;
    }

    public final void loadUsers() {
        searchViewModel.loadUsers();
    }

    /**
     * Asks the view model to load records from the reference rules' additional sources, giving it
     * the form record, the field, the addresses already entered, the host key and the record id.
     */
    public final void searchAdditionalSources(String searchQuery) {
        searchViewModel.loadRecordsForParent(recordData, getFieldJson(), getExistingAddresses(), module, getRecordId(), searchQuery);
    }

    /**
     * When the PICKLIST_DEFAULT_IN_ADVLOOKUP setting is on, the first advanced field marked
     * is_default that has a default picklist value becomes an equal filter with that one value;
     * any later defaults are ignored.
     */
    public final void applyDefaultPicklistFilter() {
        try {
            if (AppSettings.getBooleanSetting("PICKLIST_DEFAULT_IN_ADVLOOKUP")) {
                JSONArray dataArray = fieldJson.optJSONArray("fsm_advanced_search_result");
                if (dataArray != null) {
                    for (int j = 0; j < dataArray.length(); j++) {
                        JSONObject fJson = dataArray.getJSONObject(j);
                        String apiName = fJson.getString("apiname");
                        if (fJson.optBoolean("is_default")) {
                            String defaultPicklistValue = FieldUtil2.helper.getDefaultPickValue(apiName, getSearchModule());
                            if (defaultPicklistValue != null && !defaultPicklistValue.isEmpty()) {
                                JSONArray valuesArray = new JSONArray();
                                valuesArray.put(defaultPicklistValue);
                                searchViewModel.setLocalFilterJson(FilterJsonUtils.putFilterValueWithComparator(searchViewModel.getLocalFilterJson(), apiName, valuesArray, "equal"));
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Sent 200 ms later on the main thread, the same delay selectItem uses for the host-form
     * update.
     */
    public final void deliverItems(JSONArray fullItems) {
        try {
            new Handler(Looper.getMainLooper()).postDelayed(() -> sendArrayResult(fullItems), 200);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public final void loadSalespersons() {
        searchViewModel.loadSalesPersons();
    }

    public void setFieldJson(JSONObject fieldJson) {
        this.fieldJson = fieldJson;
    }

    public final void deliverItem(@Nullable JSONObject fullItem) {
        try {
            new Handler(Looper.getMainLooper()).postDelayed(() -> sendObjectResult(fullItem), 200);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Loads the participants of the given appointment, filtered by value, into the stream the
     * lookup-results observer shows.
     */
    public final void fetchTimeSheetResources(String appointmentId, String value) {
        searchViewModel.loadAppointmentParticipants(appointmentId, value);
    }

    /**
     * Takes the watcher off while setting the text, so restoring a saved value does not queue a
     * filter request. Runs on the UI thread because inflateFilterFields calls it from a worker
     * thread.
     */
    public final void setTextSilently(TextInputEditText editText, String value, TextWatcher editTextWatcher) {
        requireActivity().runOnUiThread(() -> {
            editText.removeTextChangedListener(editTextWatcher);
            editText.setText(value);
            editText.addTextChangedListener(editTextWatcher);
        });
    }

    /**
     * Shows every filter row. viewCount starts at 2 for the rows that are always visible and
     * counts the rest, so 6 rows cap the scroll area at advanced_search_height, while 5 or fewer
     * let it wrap its content.
     */
    public final void expandFilters() {
        try {
            LayoutTransition transition = new LayoutTransition();
            ObjectAnimator appearingAnimator = ObjectAnimator.ofFloat(null, "translationY", 0f, 1f).setDuration(300);
            transition.setAnimator(LayoutTransition.APPEARING, appearingAnimator);
            binding.advancedFilterForm.setLayoutTransition(transition);
            int viewCount = 2;
            for (int i = 2; i < binding.advancedFilterForm.getChildCount(); i++) {
                viewCount++;
                binding.advancedFilterForm.getChildAt(i).setVisibility(View.VISIBLE);
            }
            ViewGroup.LayoutParams layoutParams = binding.filterScroll.getLayoutParams();
            if (viewCount > 5) {
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.advanced_search_height);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            binding.filterScroll.setLayoutParams(layoutParams);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Asks the view model for the given resource's appointments, selecting the result columns and
     * matching value on the search field.
     */
    public final void fetchTripAppointments(JSONObject serviceResource, String value) {
        searchViewModel.searchAppointments(searchResultFields, serviceResource, getSearchField(), value);
    }

    public void setFinalCriteria(String finalCriteria) {
        this.finalCriteria = finalCriteria;
    }

    /**
     * Linear scan by id string; returns -1 when the id is absent. Entries that are not objects are
     * skipped.
     */
    public final int indexOfSelected(String id) {
        for (int i = 0; i < selectedItems.length(); i++) {
            JSONObject obj = selectedItems.optJSONObject(i);
            if (obj != null && id.equals(obj.optString("id"))) {
                return i;
            }
        }
        return -1;
    }

    public final void fetchTripResources(String appointmentId, String value) {
        searchViewModel.loadAppointmentParticipants(appointmentId, value);
    }

    public void setRecordData(JSONObject recordData) {
        this.recordData = recordData;
    }

    /**
     * An empty advanced filter object is first filled in place, on a worker thread, from the
     * static reference entries, and buildReferenceFilter then calls applyFilters; an object that
     * already holds a filter is sent straight away.
     */
    public final void loadFilteredResults() {
        JSONObject reference = searchViewModel.getAdvancedFilterJson();
        if (reference.length() == 0) {
            new Thread(() -> buildReferenceFilter(reference)).start();
            return;
        }
        applyFilters();
    }

    /**
     * Only a RESULT_OK result that carries data is handled; cancelled create screens change
     * nothing.
     */
    public final void handleCreateResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            onCreateResult(result.getData());
        }
    }

    /**
     * Dismisses the spinner, then writes the choice into the host form 200 ms later on the main
     * thread. Inside a dialog the item is also sent as a fragment result; otherwise the fragment
     * pops itself off the activity back stack. The activity is captured first, so the delayed
     * update does not depend on this fragment still being attached.
     */
    public final void selectItem(JSONObject selectedItem, String selectedModule) {
        try {
            Activity activity = requireActivity();
            dismissLoadingDialog();
            new Handler(Looper.getMainLooper())
                    .postDelayed(() -> applyLookupRecord(selectedItem, selectedModule, activity), 200);
            if (getParentFragment() instanceof DialogFragment) {
                deliverItem(selectedItem);
                return;
            }
            requireActivity().getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Inside a dialog the back arrow closes the showing dialog; otherwise it acts as the
     * activity's back press.
     */
    public final void onNavigationClick(View view) {
        if (getParentFragment() instanceof DialogFragment) {
            Dialog dialog = ((DialogFragment) getParentFragment()).getDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                return;
            }
        }
        requireActivity().onBackPressed();
    }

    /**
     * Builds a new adapter for each result set and binds the row click again.
     */
    public final void showResults(JSONArray data) {
        try {
            binding.loading.setVisibility(View.GONE);
            if (data != null && data.length() > 0) {
                LookupAdapter lookupAdapter = new LookupAdapter(getActivity(), data, fieldJson, recordData, module);
                lookupAdapter.setListener(this);
                binding.resultList.setDivider(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.list_divider, null));
                binding.resultList.setAdapter(lookupAdapter);
                binding.resultLay.setVisibility(View.VISIBLE);
                binding.noResultLay.setVisibility(View.GONE);
                setupResultClick();
                // A scan is pending and no scan field was given, so the search-by label is
                // guessed: the first labelled column of the first row whose value contains the
                // typed text becomes the search field. With labels {Name, SKU}, a first row
                // holding SKU "AB-12" and the typed text "AB-12", SKU is chosen unless the Name
                // value also contains it, because the map order decides.
                if (!initialLoad) {
                    if (!applyScanField()) {
                        JSONObject firstJson = data.getJSONObject(0);
                        if (fieldLabels != null) {
                            for (Map.Entry<String, String> entry : fieldLabels.entrySet()) {
                                String key = entry.getKey();
                                if (firstJson.has(key)) {
                                    String apiValue = DataFormatter.getStringField(firstJson, key, "");
                                    if (binding.editField.getText() != null && apiValue.contains(binding.editField.getText().toString())) {
                                        binding.field.setText(fieldLabels.get(key));
                                        setSearchField(key);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    initialLoad = true;
                }
                return;
            }
            // With no results after a scan, Assets fall back to Asset_Number, labelled with its
            // label plus the GIAI label when both exist, and Products fall back to SKU, before the
            // no-result message is shown.
            if (!initialLoad) {
                if (!applyScanField()) {
                    if (getSearchModule().equalsIgnoreCase("Assets") && fieldLabels != null) {
                        String label;
                        if (fieldLabels.containsKey("Asset_Number")) {
                            label = fieldLabels.get("Asset_Number");
                        } else {
                            label = "";
                        }
                        String fieldText = fieldLabels.containsKey("GIAI") ? label + ", " + fieldLabels.get("GIAI") : label;
                        binding.field.setText(fieldText);
                        setSearchField("Asset_Number");
                    } else if (getSearchModule().equalsIgnoreCase("Products")) {
                        if (fieldLabels != null && fieldLabels.containsKey("SKU")) {
                            binding.field.setText(fieldLabels.get("SKU"));
                            setSearchField("SKU");
                        }
                    }
                }
                initialLoad = true;
            }
            String label = fieldJson.getString("fsm_field_label");
            String value = binding.editField.getText() != null ? binding.editField.getText().toString() : "";
            // The no-result text is formatted with the field label and the typed text using an
            // English locale.
            showNoResult(String.format(Locale.ENGLISH, StringUtils.getStringValue(FSM.instance, R.string.common_info_no_search_result),
                    label, value));
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Adds the count in parentheses when it is above zero, for example the clear label followed by
     * " (3)"; zero gives the label alone.
     */
    public final String getClearLabel(int count) {
        return StringUtils.getStringValue(FSM.instance, R.string.common_action_clear)
                + (count > 0 ? " (" + count + ")" : "");
    }

    /**
     * Ignored once the view is gone. Stores the scan and clears initialLoad so the next result set
     * is treated as the answer to the scan, then filters for product line items or searches for
     * everything else.
     */
    public final void onScanResult(String field, String value) {
        if (isAdded() && binding != null) {
            scanField = field == null ? "" : field;
            scanResult = value;
            initialLoad = false;
            if (isProductLineItem(module)) {
                applyScanFilter(scanField, value);
                return;
            }
            applyScanSearch(scanField, value);
        }
    }

    /**
     * Runs after setupSearch has set the module and search field, so a scan that arrived before
     * the screen resumed is searched with the right settings.
     */
    public final void applyPendingScan() {
        try {
            if (!initialLoad) {
                if (isProductLineItem(module)) {
                    applyScanFilter(scanField, scanResult);
                    return;
                }
                applyScanSearch(scanField, scanResult);
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Removes the chip's entry by id, rebuilds the chips, writes the list into recordData and
     * redraws rows so their selected state updates.
     */
    public final void onChipClose(String id, View chipView) {
        int index = indexOfSelected(id);
        if (index >= 0) {
            selectedItems.remove(index);
        }
        updateSelectedChips();
        syncSelectionToRecord();
        if (binding.resultList.getAdapter() != null) {
            ((BaseAdapter) binding.resultList.getAdapter()).notifyDataSetChanged();
        }
    }

    public void setSearchField(String searchField) {
        this.searchField = searchField;
    }

    public JSONObject getFieldJson() {
        return fieldJson;
    }

    public final void showLoading() {
        binding.loading.setVisibility(View.VISIBLE);
        binding.resultLay.setVisibility(View.GONE);
        binding.noResultLay.setVisibility(View.GONE);
    }

    /**
     * Saves the choice for this lookup and shows its label. When the PICKLIST_DEFAULT_IN_ADVLOOKUP
     * setting is on, the box is prefilled with the column's default picklist value. The text is
     * set with ignoreTextChange raised, so the watcher does not search too, and advanced-search
     * fields search at once with that value, which may be empty.
     */
    public final void selectSearchField(String apiName) {
        try {
            setSearchField(apiName);
            FilterJsonUtils.saveLookupSearchValue(fieldApiName, apiName);
            if (fieldLabels != null && fieldLabels.containsKey(apiName)) {
                binding.field.setText(fieldLabels.get(apiName));
            }
            String defaultValue = "";
            if (AppSettings.getBooleanSetting("PICKLIST_DEFAULT_IN_ADVLOOKUP")) {
                String picklistValue = FieldUtil2.helper.getDefaultPickValue(apiName, getSearchModule());
                if (picklistValue != null && !picklistValue.isEmpty()) {
                    defaultValue = picklistValue;
                }
            }
            ignoreTextChange = true;
            binding.editField.setText(defaultValue);
            ignoreTextChange = false;
            if (fieldJson != null && fieldJson.optBoolean("fsm_advanced_search")) {
                performSearch(defaultValue);
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public String getFinalCriteria() {
        if (finalCriteria == null) {
            finalCriteria = "";
        }
        return finalCriteria;
    }

    public final void filterRecords(MultipartBody body) {
        searchViewModel.loadModuleRecordsFiltered(getSearchModule(), body);
    }

    public void setSearchModule(String searchModule) {
        this.searchModule = searchModule;
    }

    /**
     * Combines the reference filter and the user's local filters as {"group":[reference, grouped
     * local], "group_operator":"AND"}; with no local filters the reference object is sent alone.
     * This runs on a worker thread, and the multipart request with its single "filters" part is
     * posted to the main thread.
     */
    public final void buildFilterRequest() {
        try {
            JSONObject referJson = searchViewModel.getAdvancedFilterJson();
            JSONObject accumulatedObject = searchViewModel.getLocalFilterJson();
            String modifiedFilterJson;
            if (accumulatedObject.length() > 0) {
                JSONObject filterReference = FilterJsonUtils.toGroupedServerFilter(accumulatedObject);
                JSONArray combiningArray = new JSONArray();
                combiningArray.put(referJson);
                combiningArray.put(filterReference);
                JSONObject combinedJson = new JSONObject();
                combinedJson.put("group", combiningArray);
                combinedJson.put("group_operator", "AND");
                modifiedFilterJson = combinedJson.toString();
            } else {
                modifiedFilterJson = referJson.toString();
            }
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("filters", modifiedFilterJson)
                    .build();
            new Handler(Looper.getMainLooper()).post(() -> filterRecords(body));
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Joins the configured result columns with ", "; an empty list keeps the previous value.
     */
    public final void setSearchResultFields(JSONObject fieldJson) {
        try {
            ArrayList<String> fsmSearchResultFields = FormUtil.getFsmSearchResultFields(fieldJson);
            if (!fsmSearchResultFields.isEmpty()) {
                searchResultFields = TextUtils.join(", ", fsmSearchResultFields);
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public String getSearchField() {
        if (searchField == null) {
            searchField = "";
        }
        return searchField;
    }

    public final void runSearchQuery(String criteria) {
        dispatchSearchQuery(getSearchModule(), criteria, Boolean.FALSE);
    }

    /**
     * Header and Empty placeholder rows do nothing. In multi-select mode the row is toggled. For
     * fields whose API name starts with Contacts, Accounts or Assets, the full linked record is
     * fetched. User lookups and Invoices searches select the row itself. Any other type, including
     * an empty one, fetches the full record, while ui_reference rows are selected as they are.
     */
    public final void onResultItemClick(int position, String selectedModule, String moduleName) {
        try {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
            JSONObject baseItem = (JSONObject) binding.resultList.getItemAtPosition(position);
            if (baseItem != null && !baseItem.has("header") && !baseItem.has("Empty")) {
                if (isMultiSelect) {
                    toggleSelection(baseItem);
                    return;
                }
                if (!moduleName.equals("Contacts") && !moduleName.equals("Accounts") && !moduleName.equals("Assets")) {
                    if (searchType != null && searchType.equalsIgnoreCase("users")) {
                        selectItem(baseItem, selectedModule);
                        return;
                    }
                    if (selectedModule.equals("Invoices")) {
                        selectItem(baseItem, selectedModule);
                        return;
                    }
                    if (searchType != null && !searchType.equalsIgnoreCase("ui_reference")) {
                        showLoadingDialog();
                        new Handler(Looper.getMainLooper())
                                .postDelayed(() -> fetchSelectedRecord(baseItem, selectedModule), 100);
                        return;
                    }
                    selectItem(baseItem, selectedModule);
                    return;
                }
                showLoadingDialog();
                new Handler(Looper.getMainLooper()).postDelayed(() -> fetchLinkedRecord(baseItem, selectedModule), 100);
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public String getSearchModule() {
        if (searchModule == null) {
            searchModule = "";
        }
        return searchModule;
    }

    /**
     * Runs on the main thread through dispatchSearchQuery; the results come back through the
     * module-results observer.
     */
    public final void search(String module, String criteria, Boolean addressSearch, String text) {
        searchViewModel.fetchLookupRecords(module, criteria, addressSearch, recordData, getFieldJson(), getExistingAddresses(), this.module, getRecordId(), text);
    }

    /**
     * Binds row taps using the part of fsm_field_api_name before "___". This replaces the product
     * listener set in setupSearch, but both pass the same prefix to onResultItemClick.
     */
    public final void setupResultClick() {
        try {
            if (fieldJson != null) {
                String apiName = fieldJson.optString("fsm_field_api_name", "");
                if (!apiName.isEmpty()) {
                    String[] split = apiName.split("___");
                    String type = split.length > 0 ? split[0] : "";
                    binding.resultList.setOnItemClickListener((parent, view, position, id) -> onItemClick(type, parent, view, position, id));
                }
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Collects the addresses already entered on a contact, account or asset host form; any other
     * host gives an empty array, which is also returned on failure.
     */
    public final JSONArray getExistingAddresses() {
        JSONArray array = new JSONArray();
        try {
            HashMap<String, JSONObject> validationData;
            if ("Contacts".equals(module) && contactViewModel != null) {
                validationData = contactViewModel.getLocalAddresses();
            } else if ("Accounts".equals(module) && accountViewModel != null) {
                validationData = accountViewModel.getLocalAddresses();
            } else if ("Assets".equals(module) && assetViewModel != null) {
                validationData = assetViewModel.getLocalAddresses();
            } else {
                validationData = null;
            }
            if (validationData != null) {
                for (JSONObject obj : validationData.values()) {
                    if (obj != null) {
                        array.put(obj);
                    }
                }
            }
            return array;
        } catch (Exception e) {
            ZennonixTracker.log(e);
            return array;
        }
    }

    /**
     * Builds the search-by labels and the result columns from the advanced-search list, keeping
     * only columns the module has, plus User.email. For Trips hosts and Assets searches a dotted
     * name is checked by its first segment; Assets also select that segment, while other modules
     * select the full dotted name. Labels are always keyed by the original API name.
     */
    public final void showAdvancedResults(JSONArray advancedFields, String type) {
        try {
            fieldLabels = new LinkedHashMap<>();
            String defaultField = "";
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < advancedFields.length(); i++) {
                JSONObject fieldObj = advancedFields.getJSONObject(i);
                String apiName = fieldObj.getString("apiname");
                if ((module.equalsIgnoreCase("Trips") || getSearchModule().equalsIgnoreCase("Assets")) && apiName.contains(".")) {
                    apiName = apiName.split("\\.")[0];
                }
                if (FieldsSingleton.hasField(getSearchModule(), apiName)) {
                    if (!getSearchModule().equalsIgnoreCase("Assets")) {
                        apiName = fieldObj.getString("apiname");
                    }
                    fieldLabels.put(fieldObj.getString("apiname"), fieldObj.getString("label"));
                    builder.append(apiName);
                    builder.append(", ");
                    // Each field marked is_default overwrites the previous one, so the last one in
                    // the list wins; with none marked, the choice saved for this lookup is used.
                    if (fieldObj.optBoolean("is_default")) {
                        defaultField = fieldObj.getString("apiname");
                    }
                } else if (apiName.equalsIgnoreCase("User.email")) {
                    fieldLabels.put(fieldObj.getString("apiname"), fieldObj.getString("label"));
                    builder.append(fieldObj.getString("apiname"));
                    builder.append(", ");
                }
            }
            if (!builder.toString().isEmpty()) {
                searchResultFields = builder.substring(0, builder.length() - 2);
            }
            if (defaultField.isEmpty()) {
                defaultField = FilterJsonUtils.getSavedLookupSearchValue(fieldApiName);
            }
            // A pending scan keeps its own column. Without a default the current search field's
            // label is shown; otherwise selectSearchField applies the default, which may search at
            // once.
            if (!initialLoad && scanField != null && !scanField.isEmpty()) {
                applyScanField();
            } else if (defaultField.isEmpty()) {
                binding.field.setText(fieldLabels.get(getSearchField()));
            } else {
                selectSearchField(defaultField);
            }
            setupResultClick();
            // A pending scan value is searched straight away and the default load is skipped.
            if (!initialLoad && scanResult != null && !scanResult.isEmpty()) {
                applyScanSearch(scanField, scanResult);
                return;
            }
            setupSearchField(type);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * The literal "ui_reference" does not count as a clause.
     */
    public final boolean hasFinalCriteria() {
        String criteria = getFinalCriteria();
        return criteria != null && !criteria.isEmpty() && !criteria.equalsIgnoreCase("ui_reference");
    }

    /**
     * Sets searchType from each entry in turn, so the last entry's type wins, and an untyped
     * connector at the end leaves it empty. It is also returned.
     */
    public final String resolveSearchType(JSONObject queryDetails) {
        try {
            JSONArray queryArray = queryDetails.getJSONArray("query");
            for (int i = 0; i < queryArray.length(); i++) {
                try {
                    JSONObject queryJson = queryArray.getJSONObject(i);
                    if (queryJson.has("fsm_search_type")) {
                        searchType = queryJson.getString("fsm_search_type");
                    } else if (queryJson.has("type")) {
                        searchType = queryJson.getString("type");
                    } else {
                        searchType = "";
                    }
                } catch (Exception e) {
                    ZennonixTracker.log(e);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
        return searchType;
    }

    public final void onProductItemClick(String[] moduleName, AdapterView<?> parent, View view, int position, long id) {
        onResultItemClick(position, getSearchModule(), moduleName[0]);
    }

    /**
     * The create screen returns the new record's "Id" and "Name" extras; without an Id nothing is
     * selected.
     */
    public final void onCreateResult(Intent data) {
        try {
            String createdId = data.getStringExtra("Id");
            if (createdId != null && !createdId.isEmpty()) {
                onRecordCreated(LookupRecordHelper.createRecord(createdId, data.getStringExtra("Name")));
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public final void loadAdvancedFields() {
        searchViewModel.loadCustomViewFields(getSearchModule());
    }

    /**
     * True only when the reference rules list at least one additional source; searchAddresses then
     * loads from those sources instead of the form's own addresses.
     */
    public final boolean hasAdditionalSources() {
        try {
            if (fieldJson == null) return false;
            JSONObject referFields = fieldJson.optJSONObject("fsm_refer_from_fields");
            if (referFields == null) return false;
            JSONArray additionalSources = referFields.optJSONArray("additional_sources");
            return additionalSources != null && additionalSources.length() > 0;
        } catch (Exception e) {
            ZennonixTracker.log(e);
            return false;
        }
    }

    /**
     * Writes the chosen record into the host form. Each branch reads the form object from its view
     * model, updates it in place with setLookupRecord and sets it back, so the view model's
     * observers receive it. A null record from the clear action takes the same path.
     */
    public final void applyLookupRecord(JSONObject baseItem, String selectedModule, Activity activity) {
        try {
            if (transitionViewModel != null) {
                // Transition hosts receive a bundle of form key, field, item and module through
                // postValue, which may be called from any thread, and no form is touched.
                JSONObject transitionData = new JSONObject();
                transitionData.put("key", formKey);
                transitionData.put("fieldJson", fieldJson);
                transitionData.put("selectedItem", baseItem);
                transitionData.put("module", selectedModule);
                transitionViewModel.getTransitionData().postValue(transitionData);
                return;
            }
            if (!module.equalsIgnoreCase("Time_Sheets") && !module.equalsIgnoreCase("Job_Sheets")) {
                if (module.equalsIgnoreCase(SA_DETAIL_LINE_ITEM) || module.equalsIgnoreCase(WO_DETAIL_LINE_ITEM)) {
                    taskLineItemViewModel.getTaskForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    taskLineItemViewModel.setTaskForm(taskLineItemViewModel.getTaskForm());
                } else if (module.equalsIgnoreCase("Service_Appointments")) {
                    ralriLorEditViewModel.getEditForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    ralriLorEditViewModel.setEditForm(ralriLorEditViewModel.getEditForm());
                } else if (module.equalsIgnoreCase(SA_EDIT_LINE_ITEM)) {
                    ralriLorEditViewModel.getLineItemForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    ralriLorEditViewModel.setLineItemForm(ralriLorEditViewModel.getLineItemForm());
                } else if (module.equalsIgnoreCase(SA_EDIT_TASK)) {
                    ralriLorEditViewModel.getTaskForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    ralriLorEditViewModel.setTaskForm(ralriLorEditViewModel.getTaskForm());
                } else if (module.equalsIgnoreCase(PROFILE_TERR) && territoryViewModel.getFieldsForm() != null) {
                    territoryViewModel.getFieldsForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    territoryViewModel.setFieldsForm(territoryViewModel.getFieldsForm());
                } else if (module.equalsIgnoreCase(BLUEPRINT)) {
                    blueprintViewModel.getForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    blueprintViewModel.setForm(blueprintViewModel.getForm());
                } else if (module.equalsIgnoreCase(SA_DETAIL_TASK)) {
                    taskLineItemViewModel.getTaskForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    taskLineItemViewModel.setTaskForm(taskLineItemViewModel.getTaskForm());
                } else if (module.equalsIgnoreCase(SA_CREATE1) && workOrderAppointmentViewModel.getAppointmentForm() != null) {
                    workOrderAppointmentViewModel.getAppointmentForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    workOrderAppointmentViewModel.setAppointmentForm(workOrderAppointmentViewModel.getAppointmentForm());
                } else if (module.equalsIgnoreCase(SA_CREATE2) && workOrderAppointmentViewModel.getResourceForm() != null) {
                    workOrderAppointmentViewModel.getResourceForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    workOrderAppointmentViewModel.setResourceForm(workOrderAppointmentViewModel.getResourceForm());
                } else if (module.equalsIgnoreCase("Work_Orders")) {
                    // A price-book selection on Work_Orders or Estimates is not written into the
                    // form; PriceBookSelectionHelper applies the book's items or resets the prices
                    // through the view model callbacks.
                    if (!"Price_Books".equalsIgnoreCase(selectedModule) && !PriceBookFormHelper.isPriceBookField(fieldJson)) {
                        workOrderViewModel.getWorkOrderForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                        workOrderViewModel.setWorkOrderForm(workOrderViewModel.getWorkOrderForm());
                    } else {
                        PriceBookSelectionHelper.applyPriceBook(activity, baseItem, workOrderViewModel::applyPriceBookWithItems, workOrderViewModel::resetPrices);
                    }
                } else if (module.equalsIgnoreCase(WO_CREATE_LINE_ITEM)) {
                    workOrderViewModel.getLineItemForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    workOrderViewModel.setLineItemForm(workOrderViewModel.getLineItemForm());
                } else if (module.equalsIgnoreCase(WO_CREATE_TASK)) {
                    workOrderViewModel.getTaskForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    workOrderViewModel.setTaskForm(workOrderViewModel.getTaskForm());
                } else if (module.equalsIgnoreCase("Contacts")) {
                    contactViewModel.getFieldsForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    contactViewModel.setFieldsForm(contactViewModel.getFieldsForm());
                } else if (module.equalsIgnoreCase("Accounts")) {
                    accountViewModel.getFieldsForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    accountViewModel.setFieldsForm(accountViewModel.getFieldsForm());
                } else if (module.equalsIgnoreCase(CREATE_ADDRESS)) {
                    addressViewModel.getAddressForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    addressViewModel.setAddressForm(addressViewModel.getAddressForm());
                } else if (module.equalsIgnoreCase("Assets")) {
                    assetViewModel.getFieldsForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    assetViewModel.setFieldsForm(assetViewModel.getFieldsForm());
                } else if (module.equalsIgnoreCase("Products")) {
                    productViewModel.getWorkOrderForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    productViewModel.setWorkOrderForm(productViewModel.getWorkOrderForm());
                } else if (module.equalsIgnoreCase("Requests")) {
                    requestViewModel.getFieldsForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    requestViewModel.setFieldsForm(requestViewModel.getFieldsForm());
                } else if (module.equalsIgnoreCase("Estimates")) {
                    if (!"Price_Books".equalsIgnoreCase(selectedModule) && !PriceBookFormHelper.isPriceBookField(fieldJson)) {
                        estimateViewModel.getEstimateForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                        estimateViewModel.setEstimateForm(estimateViewModel.getEstimateForm());
                    } else {
                        PriceBookSelectionHelper.applyPriceBook(activity, baseItem, estimateViewModel::applyPriceBookAndItems, estimateViewModel::resetPrices);
                    }
                } else if (module.equalsIgnoreCase(ESTIMATE_CREATE_LINE_ITEM)) {
                    estimateViewModel.getLineItemForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    estimateViewModel.setLineItemForm(estimateViewModel.getLineItemForm());
                } else if (module.equalsIgnoreCase("Invoices") && invoiceViewModel.getInvoiceForm() != null) {
                    invoiceViewModel.getInvoiceForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    invoiceViewModel.setInvoiceForm(invoiceViewModel.getInvoiceForm());
                } else if (module.equalsIgnoreCase("Time_Off")) {
                    timeOffViewModel.getFieldsForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    timeOffViewModel.setFieldsForm(timeOffViewModel.getFieldsForm());
                } else if ((module.equalsIgnoreCase("Crews") || module.equalsIgnoreCase("Equipments")
                        || module.equalsIgnoreCase("Retainer_Invoices")) && taskViewModel.getLayoutForm() != null) {
                    taskViewModel.getLayoutForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    taskViewModel.setLayoutForm(taskViewModel.getLayoutForm());
                } else if (module.equalsIgnoreCase("Tasks") && taskViewModel.getLayoutForm() != null) {
                    taskViewModel.getLayoutForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    taskViewModel.setLayoutForm(taskViewModel.getLayoutForm());
                } else if (module.equalsIgnoreCase("Reminders") && taskViewModel.getLayoutForm() != null) {
                    taskViewModel.getLayoutForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                    taskViewModel.setLayoutForm(taskViewModel.getLayoutForm());
                } else if (module.equalsIgnoreCase("Trips")) {
                    NewTripActivity tripActivity = (NewTripActivity) getActivity();
                    if (tripActivity != null) {
                        FieldsForm fieldsForm = tripActivity.getFieldsForm();
                        if (fieldsForm != null) {
                            fieldsForm.setLookupRecord(fieldJson, baseItem, selectedModule);
                        }
                    }
                }
            } else if (ralriLorViewModel.getSheetForm() != null) {
                ralriLorViewModel.getSheetForm().setLookupRecord(fieldJson, baseItem, selectedModule);
                ralriLorViewModel.setSheetForm(ralriLorViewModel.getSheetForm());
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Shown only when there are search-by choices, with the current column preselected. The arrow
     * points up while the dialog is open, and onSearchByDismiss turns it back.
     */
    public final void showSearchByDialog() {
        try {
            if (fieldLabels != null && !fieldLabels.isEmpty()) {
                KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
                String titleLabel = StringUtils.getStringValue(FSM.instance, R.string.common_text_search_by_field);
                PickListBottomDialog dialog = new PickListBottomDialog(requireActivity(), Boolean.FALSE, fieldLabels, titleLabel, binding.details, null);
                dialog.setShowSearch(true);
                String currentValue = getSearchField();
                if (currentValue != null && !currentValue.isEmpty()) {
                    dialog.setSelectedValue(currentValue);
                }
                dialog.setOnValueSelectedListener(this::onSearchByChosen);
                dialog.setOnDismissListener(this::onSearchByDismiss);
                binding.field.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                dialog.show();
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public final void hideSearchBy() {
        binding.fieldPick.setVisibility(View.GONE);
        binding.topSeparator.setVisibility(View.GONE);
    }

    /**
     * Fetches the full record for the tapped row; on error the dialog only closes and nothing is
     * selected.
     */
    public final void fetchLinkedRecord(JSONObject baseItem, String selectedModule) {
        searchViewModel.fetchRecordById(baseItem, getSearchModule(), false, new LinkedRecordCallback(selectedModule));
    }

    /**
     * Uses the same keyboard-first rule as the search-by field. The opened filter's API name is
     * recorded so that onPicklistValueChosen saves it as part of the preferred filter order.
     */
    public final void showPicklistDialog(AutoCompleteTextView pickField, LinkedHashMap<String, String> displayLabels, JSONObject filterJson) {
        try {
            if (ApplicationUtil.isKeyboardVisible(binding.details)) {
                KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
                pickField.clearFocus();
                return;
            }
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
            String fieldLabel = filterJson.optString("field_label");
            String apiName = filterJson.optString("api_name");
            if (!advancedFieldNames.contains(apiName)) {
                advancedFieldNames.add(apiName);
            }
            String titleLabel = StringUtils.getStringValue(FSM.instance, R.string.common_action_choose_filter_field, fieldLabel);
            PickListBottomDialog dialog = new PickListBottomDialog(requireActivity(), Boolean.FALSE, displayLabels, titleLabel, binding.details, filterJson);
            CharSequence pickValue = pickField.getText();
            if (pickValue != null && pickValue.length() > 0) {
                dialog.setSelectedValue(pickValue.toString());
            }
            dialog.setOnValueSelectedListener((label, key) -> onPicklistValueChosen(pickField, apiName, label, key));
            dialog.setOnDismissListener(() -> {
                pickField.clearFocus();
                pickField.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.filter_down_arrow, 0);
            });
            pickField.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.filter_up_arrow, 0);
            dialog.show();
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Same fetch as fetchLinkedRecord, using its own callback class; on error only the dialog
     * closes.
     */
    public final void fetchSelectedRecord(JSONObject baseItem, String selectedModule) {
        searchViewModel.fetchRecordById(baseItem, getSearchModule(), false, new SelectedRecordCallback(selectedModule));
    }

    /**
     * Compares the button text with the localised "more" label to choose a direction. Collapsing
     * also resets the scroll height to wrap content, which expandFilters may have capped.
     */
    public final void toggleMoreFilters() {
        try {
            if (binding.filterToggle.getText().equals(StringUtils.getStringValue(FSM.instance, R.string.common_action_more_capital))) {
                binding.filterToggle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_less));
                binding.filterToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.up_arrow_rounded, 0);
                binding.filterScroll.setVerticalScrollBarEnabled(true);
                expandFilters();
                return;
            }
            binding.filterToggle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_more_capital));
            binding.filterToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down_arrow_rounded, 0);
            binding.filterScroll.setVerticalScrollBarEnabled(false);
            collapseFilters();
            ViewGroup.LayoutParams layoutParams = binding.filterScroll.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.filterScroll.setLayoutParams(layoutParams);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Clears the panel on the UI thread, then inflates the rows on a new worker thread;
     * inflateFilterFields passes the views back to the UI thread before they are attached.
     */
    public final void buildFilterFields(JSONArray fields) {
        try {
            binding.advancedFilterForm.removeAllViews();
            new Thread(() -> inflateFilterFields(fields)).start();
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public final void onItemClick(String moduleName, AdapterView<?> parent, View view, int position, long id) {
        onResultItemClick(position, getSearchModule(), moduleName);
    }

    /**
     * Rows without an id are ignored. A new entry stores only id and the display name under both
     * "name" and "Name"; an existing id is removed instead. The chips always update, but
     * recordData and the rows are updated only when the list has an adapter.
     */
    public final void toggleSelection(JSONObject item) {
        try {
            String id = item.optString("id", "");
            if (!id.isEmpty()) {
                int existingIndex = indexOfSelected(id);
                if (existingIndex >= 0) {
                    selectedItems.remove(existingIndex);
                } else {
                    JSONObject selectedItem = new JSONObject();
                    selectedItem.put("id", id);
                    String name = getDisplayName(item);
                    selectedItem.put("name", name);
                    selectedItem.put("Name", name);
                    selectedItems.put(selectedItem);
                }
                updateSelectedChips();
                if (binding.resultList.getAdapter() != null) {
                    syncSelectionToRecord();
                    ((BaseAdapter) binding.resultList.getAdapter()).notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * More than two fields need the toggle, because only two rows show while collapsed. A null or
     * empty field list shows an error naming the field and hides the panel, the list and the
     * bottom bar.
     */
    public final void onAdvancedFields(JSONArray fields) {
        try {
            if (fields != null && fields.length() > 0) {
                if (fields.length() > 2) {
                    binding.filterToggle.setVisibility(View.VISIBLE);
                } else {
                    binding.filterToggle.setVisibility(View.GONE);
                }
                binding.filterToggle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_more_capital));
                binding.filterToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down_arrow_rounded, 0);
                binding.filterScroll.setVerticalScrollBarEnabled(false);
                ViewGroup.LayoutParams layoutParams = binding.filterScroll.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                binding.filterScroll.setLayoutParams(layoutParams);
                buildFilterFields(fields);
                return;
            }
            String errorText = String.format(StringUtils.getStringValue(FSM.instance,
                    R.string.common_info_fetching_record_details_error), fieldJson.optString("fsm_field_label"));
            binding.errorMsg.setText(errorText);
            binding.errorMsg.setVisibility(View.VISIBLE);
            binding.bottomLay.setVisibility(View.INVISIBLE);
            binding.loading.setVisibility(View.GONE);
            binding.advancedFilterLay.setVisibility(View.GONE);
            binding.noResultLay.setVisibility(View.GONE);
            binding.resultLay.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public final void onSearchByChosen(String fieldLabel, String fieldApi) {
        selectSearchField(fieldApi);
    }

    /**
     * Reads the arguments: "data" holds the field definition, "record" the form record, "isSearch"
     * the start value of initialLoad, "result" and "scanField" a pending scan, and "formKey" and
     * "module" identify the host. A missing data or record argument keeps the current value.
     * Multi-select fields load their current values into selectedItems.
     */
    public void applyArguments(Bundle arguments, Boolean showLoading) {
        try {
            if (arguments != null) {
                String data = arguments.getString("data");
                if (data != null && !data.isEmpty()) {
                    fieldJson = new JSONObject(data);
                }
                module = arguments.getString("module");
                showCreate = arguments.getBoolean("showCreate");
                String record = arguments.getString("record");
                if (record != null && !record.isEmpty()) {
                    recordData = new JSONObject(record);
                }
                initialLoad = arguments.getBoolean("isSearch");
                scanResult = arguments.getString("result", "");
                formKey = arguments.getString("formKey");
                scanField = arguments.getString("scanField", "");
                if (fieldJson != null) {
                    String dataType = fieldJson.optString("fsm_data_type", "");
                    isMultiSelect = dataType.equalsIgnoreCase("multiselectlookup") || dataType.equalsIgnoreCase("multiuserlookup");
                    if (isMultiSelect) {
                        loadSelectedItems();
                    }
                }
            }
            // Called from onCreate before the view exists, so the UI steps run only once binding
            // is set; showLoading hides every panel behind the spinner.
            if (binding != null) {
                updateCreateVisibility();
                if (showLoading) {
                    binding.loading.setVisibility(View.VISIBLE);
                    binding.noResultLay.setVisibility(View.GONE);
                    binding.resultLay.setVisibility(View.GONE);
                    binding.advancedFilterLay.setVisibility(View.GONE);
                    binding.simpleSearchLay.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public final void onSearchByDismiss() {
        binding.field.clearFocus();
        binding.field.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.custom_view_down_arrow, 0);
    }

    /**
     * The create button shows when quick create is enabled for the field or the "showCreate"
     * argument asked for it.
     */
    public final void updateCreateVisibility() {
        if (binding == null) {
            return;
        }
        boolean show = LookupRecordHelper.isQuickCreateEnabled(fieldJson) || showCreate;
        binding.createNew.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Accepts the field's stored value as a JSON array, a single object that has an id, or either
     * of those as a JSON string; anything else leaves the selection empty.
     */
    public final void loadSelectedItems() {
        try {
            while (selectedItems.length() > 0) {
                selectedItems.remove(0);
            }
            if (recordData == null || fieldJson == null) {
                return;
            }
            String apiName = fieldJson.optString("api_name", "");
            if (apiName.isEmpty() || !recordData.has(apiName)) {
                return;
            }
            Object value = recordData.opt(apiName);
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    selectedItems.put(array.getJSONObject(i));
                }
            } else if (value instanceof JSONObject) {
                JSONObject obj = (JSONObject) value;
                if (obj.has("id")) {
                    selectedItems.put(obj);
                }
            } else if (value instanceof String) {
                String strValue = (String) value;
                if (strValue.startsWith("[")) {
                    JSONArray array = new JSONArray(strValue);
                    for (int i = 0; i < array.length(); i++) {
                        selectedItems.put(array.getJSONObject(i));
                    }
                } else if (strValue.startsWith("{")) {
                    JSONObject obj = new JSONObject(strValue);
                    if (obj.has("id")) {
                        selectedItems.put(obj);
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Saves the opened filter order first. "None" stores an empty equal value and clears the box;
     * any other choice stores its label, not its key, as a one-element equal list, for example
     * ["Open"]. The request then goes out at once.
     */
    public final void onPicklistValueChosen(AutoCompleteTextView pickField, String apiName, String pickLabel, String pickKey) {
        try {
            FilterJsonUtils.saveLookupSearchValues(fieldApiName, advancedFieldNames);
            if (pickLabel.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_label_none))) {
                pickField.setText("");
                searchViewModel.setLocalFilterJson(FilterJsonUtils.putFilterValueWithComparator(searchViewModel.getLocalFilterJson(), apiName, "", "equal"));
            } else {
                JSONArray itemArray = new JSONArray();
                itemArray.put(pickLabel);
                pickField.setText(pickLabel);
                searchViewModel.setLocalFilterJson(FilterJsonUtils.putFilterValueWithComparator(searchViewModel.getLocalFilterJson(), apiName, itemArray, "equal"));
            }
            pickField.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.filter_down_arrow, 0);
            applyFilters();
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Writes a copy of the selection into recordData under the field's api_name, so later changes
     * to selectedItems do not alter the record until the next sync.
     */
    public final void syncSelectionToRecord() {
        try {
            if (recordData != null && fieldJson != null) {
                String apiName = fieldJson.optString("api_name", "");
                if (!apiName.isEmpty()) {
                    recordData.put(apiName, new JSONArray(selectedItems.toString()));
                }
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Works out the lookup type: from the reference rules it is the last entry's type, and user
     * lookups become "users" and search by full_name. Fields with an advanced-search list go to
     * loadAdvancedSearch. Other types hide the search-by picker and load the result columns, users
     * keep the picker, and both then continue in setupSearchField.
     */
    public final void setupSearchType() {
        try {
            String type = "";
            if (getFieldJson() != null) {
                String dataType = fieldJson.optString("fsm_data_type", "");
                boolean isAdvancedSearch = fieldJson.optBoolean("fsm_advanced_search");
                String referFields = fieldJson.optString("fsm_refer_from_fields", "");
                if (fieldJson.has("fsm_refer_from_fields") && !referFields.equalsIgnoreCase("null") && !referFields.isEmpty()) {
                    type = resolveSearchType(fieldJson.getJSONObject("fsm_refer_from_fields"));
                } else if (dataType.equalsIgnoreCase("userlookup") || dataType.equalsIgnoreCase("multiuserlookup")) {
                    searchType = "users";
                    fieldJson.put("fsm_search_by", "full_name");
                    type = "users";
                }
                if (isAdvancedSearch && fieldJson.has("fsm_advanced_search_result")) {
                    loadAdvancedSearch(type);
                    return;
                }
                if (!type.equalsIgnoreCase("users")) {
                    hideSearchBy();
                    setSearchResultFields(fieldJson);
                } else if (fieldApiName.equals("Job_Sheets___Assets")) {
                    fieldJson.put("fsm_search_by", "Name");
                }
                setupSearchField(type);
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public final void launchNewAsset() {
        activityLauncher.launch(buildNewAssetIntent());
    }

    /**
     * The argument is the host key, and the searched module must be Products; true only for the
     * five line-item hosts.
     */
    public final boolean isProductLineItem(String module) {
        return module != null && getSearchModule().equals("Products") && (module.equals(WO_CREATE_LINE_ITEM)
                || module.equals(ESTIMATE_CREATE_LINE_ITEM) || module.equals(WO_DETAIL_LINE_ITEM)
                || module.equals(SA_DETAIL_LINE_ITEM) || module.equals(SA_EDIT_LINE_ITEM));
    }

    /**
     * Empty text reloads the full user list from the server. Otherwise the cached list is filtered
     * by full_name or email, compared in lower case; with no cached users nothing is filtered.
     */
    public final void searchUsers(String value) {
        try {
            binding.loading.setVisibility(View.VISIBLE);
            binding.noResultLay.setVisibility(View.GONE);
            binding.resultLay.setVisibility(View.GONE);
            if (value.isEmpty()) {
                new Handler(Looper.getMainLooper()).post(this::loadUsers);
                return;
            }
            JSONArray users = searchViewModel.getUsersResults().getValue();
            if (users != null && users.length() > 0) {
                JSONArray filteredArray = new JSONArray();
                for (int position = 0; position < users.length(); position++) {
                    JSONObject item = users.getJSONObject(position);
                    String name = Formatter.getJsonString(item, "full_name", "");
                    String email = Formatter.getJsonString(item, "email", "");
                    if (name.toLowerCase().contains(value.toLowerCase()) || email.toLowerCase().contains(value.toLowerCase())) {
                        filteredArray.put(item);
                    }
                }
                showResults(filteredArray);
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Fetches the full record after a create; CreatedRecordCallback falls back to the minimal
     * record if the fetch fails.
     */
    public final void fetchCreatedRecord(JSONObject createdItem) {
        searchViewModel.fetchRecordById(createdItem, getSearchModule(), false, new CreatedRecordCallback(createdItem));
    }

    /**
     * Shows the spinner, then posts the additional-source request so it runs after this frame's
     * visibility changes.
     */
    public final void searchAdditional(String searchQuery) {
        binding.loading.setVisibility(View.VISIBLE);
        binding.noResultLay.setVisibility(View.GONE);
        binding.resultLay.setVisibility(View.GONE);
        new Handler(Looper.getMainLooper()).post(() -> searchAdditionalSources(searchQuery));
    }

    /**
     * The bundle holds "type" = "array" and "result_data" as JSON text, set on the parent fragment
     * manager where the dialog host listens for the result key.
     */
    public final void sendArrayResult(JSONArray fullItems) {
        try {
            Bundle result = new Bundle();
            result.putString("type", "array");
            result.putString("result_data", fullItems != null ? fullItems.toString() : null);
            getParentFragmentManager().setFragmentResult("SearchLookupFragment_result", result);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Keeps each form address whose name, streets, city, state, country or zip contains the input,
     * compared in lower case; an empty input keeps them all. The HashMap gives no fixed order.
     */
    public final void filterExistingAddresses(String input, HashMap<String, JSONObject> addresses) {
        try {
            binding.loading.setVisibility(View.VISIBLE);
            binding.noResultLay.setVisibility(View.GONE);
            binding.resultLay.setVisibility(View.GONE);
            JSONArray filteredArray = new JSONArray();
            for (Map.Entry<String, JSONObject> entry : addresses.entrySet()) {
                JSONObject value = entry.getValue();
                String addressName = DataFormatter.getStringField(value, "Address_Name", "");
                String street1 = DataFormatter.getStringField(value, "Street_1", "");
                String street2 = DataFormatter.getStringField(value, "Street_2", "");
                String city = DataFormatter.getStringField(value, "City", "");
                String state = DataFormatter.getStringField(value, "State", "");
                String country = DataFormatter.getStringField(value, "Country", "");
                String zipCode = DataFormatter.getStringField(value, "Zip_Code", "");
                if (!addressName.toLowerCase().contains(input.toLowerCase()) && !street1.toLowerCase().contains(input.toLowerCase())
                        && !street2.toLowerCase().contains(input.toLowerCase())
                        && !city.toLowerCase().contains(input.toLowerCase())
                        && !state.toLowerCase().contains(input.toLowerCase())
                        && !country.toLowerCase().contains(input.toLowerCase())
                        && !zipCode.toLowerCase().contains(input.toLowerCase())) {
                    continue;
                }
                filteredArray.put(value);
            }
            showResults(filteredArray);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * A null item sends "type" = "object" with no "result_data", which is how clearing a single
     * lookup reaches a dialog host.
     */
    public final void sendObjectResult(JSONObject fullItem) {
        try {
            Bundle result = new Bundle();
            result.putString("type", "object");
            if (fullItem != null) {
                result.putString("result_data", fullItem.toString());
            }
            getParentFragmentManager().setFragmentResult("SearchLookupFragment_result", result);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Filters the cached salesperson list on the search field, using the same header and Empty
     * placeholder rules as filterAddresses; empty text shows the whole cache. An empty cache shows
     * the spinner and loads the list, whose observer then shows it unfiltered.
     */
    public final void searchSalespersons(String value) {
        try {
            JSONArray salespersons = searchViewModel.getServiceResourceResults().getValue();
            if (salespersons != null && salespersons.length() > 0) {
                if (!value.isEmpty() && salespersons.length() > 0) {
                    JSONArray filteredArray = new JSONArray();
                    for (int position = 0; position < salespersons.length(); position++) {
                        JSONObject item = salespersons.getJSONObject(position);
                        if (item.has("header")) {
                            JSONObject previousJson = filteredArray.optJSONObject(filteredArray.length() - 1);
                            if (previousJson != null && previousJson.has("header")) {
                                filteredArray.put(new JSONObject().put("Empty", StringUtils.getStringValue(FSM.instance, R.string.common_info_no_records_here)));
                                filteredArray.put(item);
                            } else {
                                filteredArray.put(item);
                            }
                        } else if (item.has("Empty")) {
                            filteredArray.put(item);
                        } else if (item.optString(getSearchField()).toLowerCase().contains(value.toLowerCase())) {
                            filteredArray.put(item);
                        }
                    }
                    JSONObject lastJson = filteredArray.optJSONObject(filteredArray.length() - 1);
                    if (lastJson != null && lastJson.has("header")) {
                        filteredArray.put(new JSONObject().put("Empty", StringUtils.getStringValue(FSM.instance, R.string.common_info_no_records_here)));
                    }
                    showResults(filteredArray);
                    return;
                }
                showResults(salespersons);
                return;
            }
            binding.loading.setVisibility(View.VISIBLE);
            binding.noResultLay.setVisibility(View.GONE);
            binding.resultLay.setVisibility(View.GONE);
            new Handler(Looper.getMainLooper()).post(this::loadSalespersons);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * The launcher must be registered here, before the fragment starts. The arguments are applied
     * without UI steps because the view does not exist yet.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleCreateResult);
        KeyboardUtils.INSTANCE.hideKeyboard(requireActivity());
        applyArguments(getArguments(), Boolean.FALSE);
    }

    /**
     * Installs the lookup toolbar as the action bar with an up arrow, titled with the search label
     * and the field label. Multi-select shows the chip area; single mode shows Clear only when the
     * record holds a non-empty value for the field.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSearchLookupBinding.inflate(inflater, container, false);
        if (getActivity() != null) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.setSupportActionBar(binding.lookupToolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        binding.lookupToolbar.setNavigationOnClickListener(this::onNavigationClick);
        if (fieldJson != null) {
            String label = fieldJson.optString("fsm_field_label");
            binding.lookupToolbar.setTitle(StringUtils.getStringValue(FSM.instance, R.string.common_text_search).concat(" ").concat(label));
            if (isMultiSelect) {
                binding.multiSelectLay.setVisibility(View.VISIBLE);
                updateSelectedChips();
            } else {
                binding.multiSelectLay.setVisibility(View.GONE);
                String apiName = fieldJson.optString("api_name");
                if (recordData != null && recordData.has(apiName)) {
                    if (DataFormatter.getStringField(recordData, apiName, "").isEmpty()) {
                        binding.clearLookup.setVisibility(View.GONE);
                    } else {
                        binding.clearLookup.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.clearLookup.setVisibility(View.GONE);
                }
            }
        }
        updateCreateVisibility();
        binding.loading.setVisibility(View.VISIBLE);
        binding.noResultLay.setVisibility(View.GONE);
        binding.resultLay.setVisibility(View.GONE);
        return binding.getRoot();
    }

    /**
     * Resets the shared view-model state so it does not leak into the next lookup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearSearchData();
    }

    /**
     * ADJUST_PAN makes the keyboard pan the window instead of resizing it; setupSearch then
     * repeats the first search on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setupSearch();
    }

    /**
     * View models are fetched before observers are attached, because setupObservers reads
     * searchViewModel.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(binding.displayLayout, binding.viewStatusBarSpacer, null,
                    Arrays.asList(binding.lookupToolbar, binding.topLay, binding.resultLay), java.util.Collections.singletonList(binding.bottomLay), null);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
        initViewModels();
        setupObservers();
    }

    /**
     * Turns the static reference entries into server filter conditions: {"field":{"api_name":F},
     * "comparator":"equal", "value":[v]}, or the ${EMPTY} and ${NOTEMPTY} markers for isNull
     * entries. They are grouped with OR into the passed object, in place. Referring entries are
     * skipped, and applyFilters runs even when no rules exist.
     */
    public final void buildReferenceFilter(JSONObject primaryReference) {
        try {
            JSONArray primaryGroup = new JSONArray();
            if (fieldJson.has("fsm_refer_from_fields")
                    && !fieldJson.optString("fsm_refer_from_fields").equalsIgnoreCase("null")
                    && !fieldJson.optString("fsm_refer_from_fields").isEmpty()) {
                JSONObject referFieldsJson = fieldJson.getJSONObject("fsm_refer_from_fields");
                try {
                    JSONArray referFieldsArray = referFieldsJson.getJSONArray("query");
                    for (int i = 0; i < referFieldsArray.length(); i++) {
                        try {
                            JSONObject referedObject = referFieldsArray.getJSONObject(i);
                            if (referedObject.has("fsm_search_type") && referedObject.optString("fsm_search_type").equalsIgnoreCase("staticvalue")) {
                                String referedValue = referedObject.optString("fsm_search_value");
                                String fsmSearchCriteria = referedObject.getString("fsm_search_criteria");
                                JSONObject referSecondaryObject = new JSONObject();
                                referSecondaryObject.put("comparator", "equal");
                                if (referedObject.has("isNull")) {
                                    if (referedObject.getBoolean("isNull")) {
                                        referSecondaryObject.put("value", "${EMPTY}");
                                    } else {
                                        referSecondaryObject.put("value", "${NOTEMPTY}");
                                    }
                                } else {
                                    JSONArray referValue = new JSONArray();
                                    referValue.put(referedValue);
                                    referSecondaryObject.put("value", referValue);
                                }
                                JSONObject filedJson = new JSONObject();
                                filedJson.put("api_name", fsmSearchCriteria);
                                referSecondaryObject.put("field", filedJson);
                                primaryGroup.put(referSecondaryObject);
                            }
                        } catch (Exception e) {
                            ZennonixTracker.log(e);
                        }
                    }
                    primaryReference.put("group", primaryGroup);
                    primaryReference.put("group_operator", "OR");
                } catch (Exception e) {
                    ZennonixTracker.log(e);
                }
            }
            applyFilters();
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * For time-sheet hosts it uses the agent and equipment resources of the appointment already
     * loaded with the form. If there are none, it fetches the participants of the form's
     * appointment, which for any other host is an empty id.
     */
    public final void filterTimeSheetResources(String value) {
        try {
            binding.loading.setVisibility(View.VISIBLE);
            binding.noResultLay.setVisibility(View.GONE);
            binding.resultLay.setVisibility(View.GONE);
            JSONArray timeSheetResources = new JSONArray();
            String appointmentId;
            if (module.equalsIgnoreCase("Time_Sheets")) {
                appointmentId = ralriLorViewModel.getAppointmentIdLive().getValue();
                if (ralriLorViewModel.getBlueprintData().getValue() != null) {
                    timeSheetResources = ralriLorViewModel.getBlueprintData().getValue().optJSONArray("Service_Appointment_X_Service_Resources");
                }
            } else {
                appointmentId = "";
            }
            JSONArray filteredResources = new JSONArray();
            if (timeSheetResources != null) {
                for (int i = 0; i < timeSheetResources.length(); i++) {
                    JSONObject lookUpJson = timeSheetResources.getJSONObject(i).getJSONObject("Service_Resource");
                    String type = lookUpJson.optString("Type");
                    // Type is turned into its English picklist value before the comparison with
                    // AGENT and EQUIPMENT, while the stored Type keeps the original text; Name
                    // falls back to "name".
                    String actualType = PickListSingleton.getEngValue(type);
                    if (actualType.equalsIgnoreCase(AppointmentStatus.ResourceType.AGENT.getValue()) || actualType.equalsIgnoreCase(AppointmentStatus.ResourceType.EQUIPMENT.getValue())) {
                        JSONObject resourceJson = new JSONObject();
                        resourceJson.put("Name", DataFormatter.getStringField(lookUpJson, "Name", DataFormatter.getStringField(lookUpJson, "name", "")));
                        resourceJson.put("id", lookUpJson.optString("id"));
                        resourceJson.put("Type", type);
                        resourceJson.put("Module", "Service_Resources");
                        filteredResources.put(resourceJson);
                    }
                }
            }
            if (filteredResources.length() > 0) {
                // A copy made from the JSON text is shown, so the adapter does not share objects
                // with the form's data.
                showResults(new JSONArray(filteredResources.toString()));
                return;
            }
            String finalAppointmentId = appointmentId;
            new Handler(Looper.getMainLooper()).post(() -> fetchTimeSheetResources(finalAppointmentId, value));
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Adapter for the picklist row's click listener; the clicked view is not used.
     */
    public final void onPicklistClick(AutoCompleteTextView pickField, LinkedHashMap<String, String> displayLabels, JSONObject filterJson, View view) {
        showPicklistDialog(pickField, displayLabels, filterJson);
    }

    /**
     * Posted to the main thread; the results come back through the appointment-results observer,
     * which resets itself after showing them.
     */
    public final void searchTripAppointments(String value, JSONObject serviceResource) {
        try {
            new Handler(Looper.getMainLooper()).post(() -> fetchTripAppointments(serviceResource, value));
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Hides the keyboard whenever a text filter loses focus.
     */
    public final void onFilterFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            KeyboardUtils.INSTANCE.hideKeyboard(requireActivity());
        }
    }

    /**
     * Works like filterTimeSheetResources but takes the resources from the trip's Appointment
     * object. If none are agents or equipment, the participants of that appointment are fetched,
     * using an empty id when there is no appointment.
     */
    public final void filterTripResources(String value, JSONObject appointment) {
        try {
            binding.loading.setVisibility(View.VISIBLE);
            binding.noResultLay.setVisibility(View.GONE);
            binding.resultLay.setVisibility(View.GONE);
            JSONArray appointmentResources = new JSONArray();
            String appointmentId;
            if (appointment != null) {
                appointmentId = appointment.optString("id");
                appointmentResources = appointment.optJSONArray("Service_Appointment_X_Service_Resources");
            } else {
                appointmentId = "";
            }
            JSONArray filteredResources = new JSONArray();
            if (appointmentResources != null) {
                for (int i = 0; i < appointmentResources.length(); i++) {
                    JSONObject lookUpJson = appointmentResources.getJSONObject(i).getJSONObject("Service_Resource");
                    String type = lookUpJson.optString("Type");
                    String actualType = PickListSingleton.getEngValue(type);
                    if (actualType.equalsIgnoreCase(AppointmentStatus.ResourceType.AGENT.getValue()) || actualType.equalsIgnoreCase(AppointmentStatus.ResourceType.EQUIPMENT.getValue())) {
                        JSONObject resourceJson = new JSONObject();
                        resourceJson.put("Name", DataFormatter.getStringField(lookUpJson, "Name", DataFormatter.getStringField(lookUpJson, "name", "")));
                        resourceJson.put("id", lookUpJson.optString("id"));
                        resourceJson.put("Type", type);
                        resourceJson.put("Module", "Service_Resources");
                        filteredResources.put(resourceJson);
                    }
                }
            }
            if (filteredResources.length() > 0) {
                showResults(filteredResources);
                return;
            }
            String finalAppointmentId = appointmentId;
            new Handler(Looper.getMainLooper()).post(() -> fetchTripResources(finalAppointmentId, value));
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Runs on the UI thread after inflation: filled rows go in first so they take the visible
     * slots, the scan button follows barcode support, and a generic Scanner filter is dropped
     * unless keepScannerFilter is set, which the only caller here never does. The built list
     * replaces fsm_advanced_search_result, and then the filtered request is sent.
     */
    public final void onFilterFieldsBuilt(ArrayList<View> filledFields, ArrayList<View> emptyFields, boolean isScannerAvailable,
                                          boolean keepScannerFilter, JSONArray searchFields) {
        try {
            addFilterViews(filledFields);
            addFilterViews(emptyFields);
            binding.advancedFilterLay.setVisibility(View.VISIBLE);
            binding.bottomLay.setVisibility(View.VISIBLE);
            searchViewModel.setHasBarcodeField(isScannerAvailable);
            if (isScannerAvailable) {
                binding.scanBtn.setVisibility(View.VISIBLE);
            } else {
                binding.scanBtn.setVisibility(View.GONE);
            }
            if (!keepScannerFilter) {
                searchViewModel.getLocalFilterJson().remove("Scanner");
            }
            fieldJson.put("fsm_advanced_search_result", searchFields);
            loadFilteredResults();
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Shows the line items held by the host: work-order creation, detail screens, appointment
     * edit, or estimate creation. For estimates, copies of the line items and tasks are merged
     * into one list. Typed text keeps the rows whose search-field object has a label, or else a
     * name, that contains it, compared in lower case; rows without that object are dropped.
     */
    public final void searchLineItems(String value) {
        try {
            binding.loading.setVisibility(View.VISIBLE);
            binding.noResultLay.setVisibility(View.GONE);
            binding.resultLay.setVisibility(View.GONE);
            JSONArray lineItems = new JSONArray();
            if (module.equalsIgnoreCase(WO_CREATE_LINE_ITEM)) {
                lineItems = workOrderViewModel.getServiceLineItems().getValue();
            } else if (module.equalsIgnoreCase(SA_DETAIL_LINE_ITEM)) {
                lineItems = ralriLorViewModel.getServiceLineItemsLive().getValue();
            } else if (module.equalsIgnoreCase(WO_DETAIL_LINE_ITEM)) {
                lineItems = lineItemViewModel.getServiceLineItems();
            } else if (module.equalsIgnoreCase(SA_EDIT_LINE_ITEM)) {
                lineItems = ralriLorEditViewModel.getServiceItems().getValue();
            } else if (module.equalsIgnoreCase(ESTIMATE_CREATE_LINE_ITEM)
                    && (estimateViewModel.getServiceLineItems().getValue() != null || estimateViewModel.getServiceTaskItems().getValue() != null)) {
                JSONArray estimateLineItems = estimateViewModel.getServiceLineItems().getValue();
                lineItems = new JSONArray(estimateLineItems != null ? estimateLineItems.toString() : "[]");
                JSONArray tasks = estimateViewModel.getServiceTaskItems().getValue();
                if (tasks != null && tasks.length() > 0) {
                    JSONArray tasksArray = new JSONArray(tasks.toString());
                    for (int j = 0; j < tasksArray.length(); j++) {
                        lineItems.put(tasksArray.optJSONObject(j));
                    }
                }
            }
            if (!value.isEmpty() && lineItems != null && lineItems.length() > 0) {
                JSONArray filteredItems = new JSONArray();
                for (int j = 0; j < lineItems.length(); j++) {
                    JSONObject jsonObject = lineItems.getJSONObject(j);
                    JSONObject nameJson = jsonObject.optJSONObject(getSearchField());
                    if (nameJson != null) {
                        String name = "";
                        if (nameJson.has("label")) {
                            name = nameJson.getString("label");
                        } else if (nameJson.has("name")) {
                            name = nameJson.getString("name");
                        }
                        if (name.toLowerCase().contains(value.toLowerCase())) {
                            filteredItems.put(jsonObject);
                        }
                    }
                }
                showResults(filteredItems);
                return;
            }
            showResults(lineItems);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Runs on a worker thread and inflates one row per field, in the saved user order. Only text,
     * currency, textarea and picklist fields other than Type get a row, tagged with its API name.
     * Every field, shown or not, gets "apiname" and "name" copies so the list can serve as the new
     * fsm_advanced_search_result.
     */
    public final void inflateFilterFields(JSONArray fields) {
        try {
            JSONArray searchFieldsApi = new JSONArray();
            ArrayList<View> filledViews = new ArrayList<>();
            ArrayList<View> emptyViews = new ArrayList<>();
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable filterRunnable = this::applyFilters;
            JSONArray sortedFields = FilterJsonUtils.sortByUserValues(fields, FilterJsonUtils.getSavedLookupSearchValues(fieldApiName));
            boolean isScannerAvailable = false;
            for (int i = 0; i < sortedFields.length(); i++) {
                try {
                    JSONObject genField = sortedFields.getJSONObject(i);
                    View searchFilter = getLayoutInflater().inflate(R.layout.advanced_search_filter_field, null);
                    TextInputEditText editField = searchFilter.findViewById(R.id.editField);
                    TextInputLayout editFieldLay = searchFilter.findViewById(R.id.editFieldLay);
                    AutoCompleteTextView pickField = searchFilter.findViewById(R.id.pickField);
                    TextInputLayout pickFieldLay = searchFilter.findViewById(R.id.pickFieldLay);
                    String pickApiName = genField.getString("api_name");
                    String pickType = genField.getString("data_type");
                    String label = genField.getString("field_label");
                    genField.put("apiname", pickApiName);
                    genField.put("name", label);
                    searchFieldsApi.put(genField);
                    if (genField.optInt("is_searchable") == 2) {
                        isScannerAvailable = true;
                    }
                    if (!pickApiName.equalsIgnoreCase("Type") && (pickType.equalsIgnoreCase("text")
                            || pickType.equalsIgnoreCase("currency") || pickType.equalsIgnoreCase("textarea")
                            || pickType.equalsIgnoreCase("picklist"))) {
                        JSONObject savedJson = new JSONObject();
                        if (searchViewModel.getLocalFilterJson().has(pickApiName)) {
                            savedJson = searchViewModel.getLocalFilterJson().getJSONObject(pickApiName);
                        }
                        boolean hasValue = true;
                        // Picklist rows show the saved values joined with ", " and open the
                        // bottom-sheet chooser on focus or click; a picklist with no saved value
                        // goes to the empty group.
                        if (pickType.equals("picklist")) {
                            editFieldLay.setVisibility(View.GONE);
                            pickFieldLay.setHint(label);
                            LinkedHashMap<String, String> picklistOptions = FilterJsonUtils.getPickListValuesWithNone(genField);
                            if (savedJson.has("value")) {
                                JSONArray valuesArray = savedJson.getJSONArray("value");
                                StringBuilder valuesBuilder = new StringBuilder();
                                for (int j = 0; j < valuesArray.length(); j++) {
                                    valuesBuilder.append(valuesArray.getString(j));
                                    valuesBuilder.append(", ");
                                }
                                String valueString;
                                if (!valuesBuilder.toString().isEmpty()) {
                                    valueString = valuesBuilder.substring(0, valuesBuilder.length() - 2);
                                } else {
                                    valueString = "";
                                }
                                requireActivity().runOnUiThread(() -> pickField.setText(valueString));
                            } else {
                                hasValue = false;
                            }
                            pickField.setOnFocusChangeListener((v, hasFocus) -> {
                                if (hasFocus) {
                                    pickField.performClick();
                                    return;
                                }
                                pickField.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                                        R.drawable.filter_down_arrow, 0);
                            });
                            pickField.setOnClickListener(view -> onPicklistClick(pickField, picklistOptions, genField, view));
                        } else {
                            pickFieldLay.setVisibility(View.GONE);
                            editFieldLay.setHint(label);
                            editField.setOnFocusChangeListener(this::onFilterFocusChange);
                            // Text rows update the local filter on every edit and send a debounced
                            // request. Currency rows switch to a decimal keypad that accepts the
                            // number format FormUtil allows.
                            TextWatcher filterTextWatcher = new FilterTextWatcher(pickType, pickApiName, handler, filterRunnable);
                            if (pickType.equals("currency")) {
                                requireActivity().runOnUiThread(() -> {
                                    editField.removeTextChangedListener(filterTextWatcher);
                                    editField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                    editField.setKeyListener(DigitsKeyListener.getInstance(FormUtil.getAllowedNumberFormat(Boolean.TRUE)));
                                    editField.addTextChangedListener(filterTextWatcher);
                                });
                            }
                            editField.addTextChangedListener(filterTextWatcher);
                            boolean hasSavedValue;
                            if (savedJson.has("value")) {
                                setTextSilently(editField, savedJson.getString("value"), filterTextWatcher);
                                hasSavedValue = true;
                            } else {
                                setTextSilently(editField, null, filterTextWatcher);
                                hasSavedValue = false;
                            }
                            // A pending scan whose column matches this barcode-searchable row
                            // becomes a contains filter on it, replaces the generic Scanner entry
                            // and fills the box; such a row counts as filled even with no saved
                            // value.
                            if (!initialLoad && scanField != null && !scanField.isEmpty() && pickApiName.equals(scanField)
                                    && genField.optInt("is_searchable") == 2) {
                                searchViewModel.setLocalFilterJson(FilterJsonUtils.putFilterValueWithComparator(searchViewModel.getLocalFilterJson(), pickApiName, scanResult, "contains"));
                                searchViewModel.getLocalFilterJson().remove("Scanner");
                                setTextSilently(editField, scanResult, filterTextWatcher);
                            } else {
                                hasValue = hasSavedValue;
                            }
                        }
                        searchFilter.setTag(pickApiName);
                        if (hasValue) {
                            filledViews.add(searchFilter);
                        } else {
                            emptyViews.add(searchFilter);
                        }
                    }
                } catch (Exception e) {
                    ZennonixTracker.log(e);
                }
            }
            boolean finalScannerAvailable = isScannerAvailable;
            // The views are handed to the UI thread together; nothing is attached from the worker
            // thread.
            requireActivity().runOnUiThread(() -> onFilterFieldsBuilt(filledViews, emptyViews, finalScannerAvailable, false, searchFieldsApi));
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Copies the display name into "name", "Name" and "label", so the host form and the chips find
     * it under any of those keys; an empty name leaves the item unchanged.
     */
    public final void fillItemName(JSONObject item) {
        if (item != null) {
            try {
                String displayName = getDisplayName(item);
                if (!displayName.isEmpty()) {
                    item.put("name", displayName);
                    item.put("Name", displayName);
                    item.put("label", displayName);
                }
            } catch (Exception e) {
                ZennonixTracker.log(e);
            }
        }
    }

    public final void onSalespersons(JSONArray searchResult) {
        if (searchResult != null) {
            showResults(searchResult);
        }
    }

    /**
     * Checks create permission on lookup.module, allowed when it is absent, and shows a toast when
     * refused. Asset records start NewAssetActivity through the launcher. Otherwise the segment
     * after "___" picks the form, and those intents are published through the view model's
     * activity-results LiveData for the host to start.
     */
    public final void createNew() {
        try {
            String[] moduleName = fieldJson.getString("fsm_field_api_name").split("___");
            JSONObject lookUpJson = fieldJson.optJSONObject("lookup");
            JSONObject moduleJson;
            boolean hasCreatePermission;
            if (lookUpJson != null && (moduleJson = lookUpJson.optJSONObject("module")) != null) {
                hasCreatePermission = PermissionUtils.isModuleCreatable(moduleJson.optString("api_name"));
            } else {
                hasCreatePermission = true;
            }
            if (!hasCreatePermission) {
                Toast.makeText(getContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_LONG).show();
                return;
            }
            if (LookupRecordHelper.isAssetsRecord(fieldJson)) {
                launchNewAsset();
                return;
            }
            switch (moduleName[1]) {
                case "Contact":
                case "Billing_Contact": {
                    Intent intent = new Intent(getContext(), NewContactActivity.class);
                    JSONObject recordValue;
                    switch (module) {
                        case "Assets":
                            recordValue = assetViewModel.getFieldsForm().getRecordData();
                            break;
                        case "Work_Orders":
                            recordValue = workOrderViewModel.getWorkOrderForm().getRecordData();
                            break;
                        case "Requests":
                            recordValue = requestViewModel.getFieldsForm().getRecordData();
                            break;
                        default:
                            recordValue = new JSONObject();
                            break;
                    }
                    // A Billing_Contact takes the host record's Billing_Company and a Contact its
                    // Company; a company object without "name" gets it from the account name field
                    // before it is passed to the new contact.
                    String companyKey = moduleName[1].equalsIgnoreCase("Billing_Contact") ? "Billing_Company" : "Company";
                    if (recordValue != null && recordValue.has(companyKey)) {
                        JSONObject companyJson = recordValue.optJSONObject(companyKey);
                        if (companyJson != null) {
                            JSONObject recordObj = new JSONObject();
                            if (companyJson.optString("name").isEmpty()) {
                                companyJson.put("name", DataFormatter.getStringField(companyJson, Company.account_name, ""));
                            }
                            recordObj.put("Company", companyJson);
                            intent.putExtra("record", recordObj.toString());
                        }
                    }
                    intent.putExtra("result code", moduleName[1].equalsIgnoreCase("Contact")
                            ? AppConstants.CONTACT_REQUEST_CODE : AppConstants.BILLING_CONTACT_REQUEST_CODE);
                    searchViewModel.getActivityResults().setValue(intent);
                    break;
                }
                case "Service": {
                    Intent intent = new Intent(getContext(), NewProductActivity.class);
                    intent.putExtra("Type", "Service");
                    searchViewModel.getActivityResults().setValue(intent);
                    break;
                }
                case "Part":
                case "Product": {
                    Intent intent = new Intent(getContext(), NewProductActivity.class);
                    intent.putExtra("Type", "Goods");
                    searchViewModel.getActivityResults().setValue(intent);
                    break;
                }
                case "Company":
                case "Billing_Company": {
                    Intent intent = new Intent(getContext(), NewCompanyActivity.class);
                    intent.putExtra("result code", moduleName[1].equalsIgnoreCase("Company")
                            ? AppConstants.COMPANY_REQUEST_CODE : AppConstants.BILLING_COMPANY_REQUEST_CODE);
                    searchViewModel.getActivityResults().setValue(intent);
                    break;
                }
                // Any other segment opens the address form in the host's page container, with an
                // edit id or a new flag taken from the asset, contact or account view model.
                default: {
                    Fragment addressFragment = new AddressFormFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("isAdd", true);
                    args.putString("apiname", moduleName[1]);
                    args.putBoolean("isSearch", true);
                    args.putString("data", recordData.toString());
                    switch (module) {
                        case "Assets":
                            args.putString("module", "Assets");
                            if (assetViewModel.isEditMode()) {
                                args.putBoolean("editAsset", true);
                                args.putString("editId", assetViewModel.getAssetId());
                            } else {
                                args.putBoolean("newAsset", true);
                            }
                            break;
                        case "Contacts":
                            args.putString("module", "Contacts");
                            if (contactViewModel.getEdit()) {
                                args.putBoolean("editContact", true);
                                args.putString("editId", contactViewModel.getContactId());
                            } else {
                                args.putBoolean("newContact", true);
                            }
                            break;
                        case "Accounts":
                            args.putString("module", "Accounts");
                            if (accountViewModel.getEdit()) {
                                args.putBoolean("editCompany", true);
                                args.putString("editId", accountViewModel.getCompanyId());
                            } else {
                                args.putBoolean("newCompany", true);
                            }
                            break;
                    }
                    addressFragment.setArguments(args);
                    int containerId;
                    switch (module) {
                        case "Assets":
                            containerId = R.id.new_asset_page;
                            break;
                        case "Contacts":
                            containerId = R.id.new_contact_page;
                            break;
                        case "Accounts":
                            containerId = R.id.new_company_page;
                            break;
                        default:
                            containerId = 0;
                            break;
                    }
                    requireActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left,
                                    R.anim.slide_to_right)
                            .replace(containerId, addressFragment)
                            .addToBackStack(null)
                            .commit();
                    break;
                }
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * After display the value is set back to null, so an observer added again does not receive the
     * same rows.
     */
    public final void onResourceResults(JSONArray searchResult) {
        if (searchResult != null) {
            showResults(searchResult);
            searchViewModel.getLookupResults().setValue(null);
        }
    }

    /**
     * Publishes the row, searched module, field and search field through the view model's
     * getFileDownloadResult LiveData; Assets searches add isSearch false.
     */
    public final void showItemDetail(JSONObject selectedItem) {
        try {
            JSONObject detail = new JSONObject();
            detail.put("record", selectedItem);
            detail.put("recordModule", getSearchModule());
            detail.put("fieldJson", getFieldJson());
            detail.put("searchField", getSearchField());
            if (getSearchModule().equalsIgnoreCase("Assets")) {
                detail.put("isSearch", false);
            }
            searchViewModel.getFileDownloadResult().setValue(detail);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public final void onAppointmentResults(JSONArray searchResult) {
        if (searchResult != null) {
            showResults(searchResult);
            searchViewModel.getAppointmentResults().setValue(null);
        }
    }

    /**
     * Opens the barcode scanner for this field; results come back to onScanResult.
     */
    public void launchScanner() {
        try {
            if (getActivity() != null && binding != null) {
                BarcodeLookupLauncher.launch(requireActivity(), fieldJson, binding.details, null,
                        this::onScanResult);
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public final void onAddresses(JSONArray searchResult) {
        if (searchResult != null) {
            showResults(searchResult);
        }
    }

    /**
     * Rebuilds the chips from scratch on every call. Entries without a display name get no chip
     * but still count in the Clear label. The save button is always shown.
     */
    public final void updateSelectedChips() {
        try {
            binding.multiSaveBtn.setVisibility(View.VISIBLE);
            binding.selectedChipGroup.removeAllViews();
            if (selectedItems.length() == 0) {
                binding.multiSelectLay.setVisibility(isMultiSelect ? View.VISIBLE : View.GONE);
                binding.chipScroll.setVisibility(View.GONE);
                binding.multiSelectNoItem.setVisibility(View.VISIBLE);
                binding.clearLookup.setText(getClearLabel(0));
                binding.clearLookup.setVisibility(View.GONE);
                String noItemText = StringUtils.getStringValue(FSM.instance, R.string.common_info_no_items);
                binding.multiSelectNoItem.setText(noItemText);
                return;
            }
            binding.chipScroll.setVisibility(View.VISIBLE);
            binding.clearLookup.setVisibility(View.VISIBLE);
            binding.multiSelectNoItem.setVisibility(View.GONE);
            binding.clearLookup.setText(getClearLabel(selectedItems.length()));
            for (int i = 0; i < selectedItems.length(); i++) {
                JSONObject obj = selectedItems.getJSONObject(i);
                String displayName = getDisplayName(obj);
                String id = obj.optString("id", "");
                if (!displayName.isEmpty()) {
                    Chip chip = UserChipBinding.inflate(LayoutInflater.from(requireContext())).chip;
                    chip.setText(displayName);
                    chip.setCloseIconVisible(true);
                    chip.setChipIconVisible(false);
                    chip.setTextSize(12f);
                    chip.setOnCloseIconClickListener(v -> onChipClose(id, v));
                    binding.selectedChipGroup.addView(chip);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public final void onReferenceResults(JSONArray searchResult) {
        if (searchResult != null) {
            showResults(searchResult);
        }
    }

    /**
     * Sends a value to the same source the watcher would choose, checking the special trip, sheet
     * and invoice fields before searchType and the Addresses module. Here the invoice salesperson
     * field does not need defaultSearch.
     */
    public final void performSearch(String value) {
        try {
            if (getFieldJson() == null) {
                return;
            }
            String fsmFieldApi = fieldJson.optString("fsm_field_api_name", "");
            String[] moduleName = fsmFieldApi.split("___");
            String moduleLabel = fieldJson.optString("fsm_field_label", "");
            boolean isTimeSheetSearch = fsmFieldApi.equalsIgnoreCase("Time_Sheets___Service_Resource");
            boolean isInvoiceSearch = fsmFieldApi.equalsIgnoreCase("Invoice___salesperson_id");
            boolean isSrSearch = fsmFieldApi.equalsIgnoreCase("Trips___Service_Resource");
            JSONObject appointmentObject = recordData.optJSONObject("Appointment");
            boolean isSrSearchObjectAvailable = isSrSearch && appointmentObject != null && appointmentObject.length() > 0;
            boolean isAppointmentSearch = fsmFieldApi.equalsIgnoreCase("Trips___Appointment");
            JSONObject srObject = recordData.optJSONObject("Service_Resource");
            boolean isAppointmentSearchObjectAvailable = isAppointmentSearch && srObject != null && srObject.length() > 0;
            if (value == null) {
                value = "";
            }
            if (isTimeSheetSearch) {
                filterTimeSheetResources(value);
            } else if (isInvoiceSearch) {
                searchSalespersons(value);
            } else if (isSrSearchObjectAvailable) {
                filterTripResources(value, appointmentObject);
            } else if (isAppointmentSearchObjectAvailable) {
                searchTripAppointments(value, srObject);
            } else if (searchType.equalsIgnoreCase("ui_reference")) {
                searchLineItems(value);
            } else if (searchType.equalsIgnoreCase("users")) {
                searchUsers(value);
            } else if (getSearchModule().equalsIgnoreCase("Addresses")) {
                searchAddresses(moduleName, moduleLabel, value);
            } else {
                searchRecords(value);
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Tries DataFormatter's Name first, then the raw "Name", "name" and "full_name" keys in that
     * order; a null item gives an empty string.
     */
    public final String getDisplayName(JSONObject item) {
        if (item == null) {
            return "";
        }
        String name = DataFormatter.getStringField(item, "Name", "");
        if (name.isEmpty()) {
            return item.optString("Name", item.optString("name", item.optString("full_name", "")));
        }
        return name;
    }

    /**
     * Shared end of every record fetch: closes the dialog, fills the name keys, then toggles the
     * record in multi-select mode or selects it otherwise.
     */
    private void handleFetchedRecord(JSONObject item, String selectedModule) {
        dismissLoadingDialog();
        fillItemName(item);
        if (isMultiSelect) {
            toggleSelection(item);
        } else {
            selectItem(item, selectedModule);
        }
    }

    /**
     * Selects a record just created on another screen, using the fetched full record when the
     * fetch succeeds.
     */
    private class CreatedRecordCallback implements ResultCallback<JSONObject> {
        private final JSONObject createdItem;

        CreatedRecordCallback(JSONObject createdItem) {
            this.createdItem = createdItem;
        }

        @Override
        public void onError(ZennonixTracker error) {
            // fall back to the locally created item
            new Handler(Looper.getMainLooper()).post(() -> handleFetchedRecord(createdItem, getSearchModule()));
        }

        @Override
        public void onSuccess(JSONObject fullItem) {
            new Handler(Looper.getMainLooper()).post(() -> handleFetchedRecord(fullItem, getSearchModule()));
        }
    }

    /**
     * On error only the loading dialog closes and nothing is selected.
     */
    private class LinkedRecordCallback implements ResultCallback<JSONObject> {
        private final String selectedModule;

        LinkedRecordCallback(String selectedModule) {
            this.selectedModule = selectedModule;
        }

        @Override
        public void onError(ZennonixTracker error) {
            new Handler(Looper.getMainLooper()).post(SearchLookupFragment.this::dismissLoadingDialog);
        }

        @Override
        public void onSuccess(JSONObject fullItem) {
            new Handler(Looper.getMainLooper()).post(() -> handleFetchedRecord(fullItem, selectedModule));
        }
    }

    private class SelectedRecordCallback implements ResultCallback<JSONObject> {
        private final String selectedModule;

        SelectedRecordCallback(String selectedModule) {
            this.selectedModule = selectedModule;
        }

        @Override
        public void onError(ZennonixTracker error) {
            new Handler(Looper.getMainLooper()).post(SearchLookupFragment.this::dismissLoadingDialog);
        }

        @Override
        public void onSuccess(JSONObject fullItem) {
            new Handler(Looper.getMainLooper()).post(() -> handleFetchedRecord(fullItem, selectedModule));
        }
    }

    /**
     * Sends typed text to the same source that setupSearchField chose; its flags are fixed when
     * the watcher is installed.
     */
    private class SearchTextWatcher implements TextWatcher {
        private final boolean isTimeSheetSearch, isInvoiceSearch, isSrSearch, isAppointmentSearch;
        private final JSONObject appointmentObject, srObject;
        private final String type;
        private final String[] moduleName;
        private final String moduleLabel;

        SearchTextWatcher(boolean isTimeSheetSearch, boolean isInvoiceSearch, boolean isSrSearch,
                          JSONObject appointmentObject, boolean isAppointmentSearch, JSONObject srObject, String type,
                          String[] moduleName, String moduleLabel) {
            this.isTimeSheetSearch = isTimeSheetSearch;
            this.isInvoiceSearch = isInvoiceSearch;
            this.isSrSearch = isSrSearch;
            this.appointmentObject = appointmentObject;
            this.isAppointmentSearch = isAppointmentSearch;
            this.srObject = srObject;
            this.type = type;
            this.moduleName = moduleName;
            this.moduleLabel = moduleLabel;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String query = s.toString();
            // Text set by the code with ignoreTextChange raised does not reset or start the timer.
            if (ignoreTextChange) return;
            // Cancelling the old timer drops the search it had pending, so typing "abc" quickly
            // searches only "abc", 1000 ms after the last key.
            if (debounceTimer != null) {
                debounceTimer.cancel();
            }
            debounceTimer = new Timer();
            debounceTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // Timer tasks run on the timer's own thread, so the search is posted to
                        // the UI thread; if the fragment has detached, requireActivity throws and
                        // the error is logged.
                        requireActivity().runOnUiThread(() -> {
                            if (isTimeSheetSearch) {
                                filterTimeSheetResources(query);
                            } else if (isInvoiceSearch) {
                                searchSalespersons(query);
                            } else if (isSrSearch) {
                                filterTripResources(query, appointmentObject);
                            } else if (isAppointmentSearch) {
                                searchTripAppointments(query, srObject);
                            } else if (type.equalsIgnoreCase("ui_reference")) {
                                searchLineItems(query);
                            } else if (type.equalsIgnoreCase("users")) {
                                searchUsers(query);
                            } else if (getSearchModule().equalsIgnoreCase("Addresses")) {
                                searchAddresses(moduleName, moduleLabel, query);
                            } else {
                                searchRecords(query);
                            }
                        });
                    } catch (Exception e) {
                        ZennonixTracker.log(e);
                    }
                }
            }, 1000);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Updates the local filter on every edit but debounces the request: each change removes the
     * pending applyFilters and posts it again 1000 ms later, so one request follows a burst of
     * typing.
     */
    private class FilterTextWatcher implements TextWatcher {
        private final String apiName, datatype;
        private final Handler handler;
        private final Runnable filterRunnable;

        FilterTextWatcher(String datatype, String apiName, Handler handler, Runnable filterRunnable) {
            this.datatype = datatype;
            this.apiName = apiName;
            this.handler = handler;
            this.filterRunnable = filterRunnable;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            handler.removeCallbacks(filterRunnable);
            handler.postDelayed(filterRunnable, 1000);
            String filterValue = s.toString();
            // Empty text stores an empty equal value. Text and textarea use contains, and any
            // other type, such as currency, uses an exact equal match.
            if (filterValue.equals("")) {
                searchViewModel.setLocalFilterJson(FilterJsonUtils.putFilterValueWithComparator(searchViewModel.getLocalFilterJson(), apiName, "", "equal"));
            } else if (datatype.equals("text") || datatype.equals("textarea")) {
                searchViewModel.setLocalFilterJson(FilterJsonUtils.putFilterValueWithComparator(searchViewModel.getLocalFilterJson(), apiName, filterValue, "contains"));
            } else {
                searchViewModel.setLocalFilterJson(FilterJsonUtils.putFilterValueWithComparator(searchViewModel.getLocalFilterJson(), apiName, filterValue, "equal"));
            }
        }
    }
}
