/*
 * Lets the user create or edit an address record through a dynamically built form, with latitude
 * and longitude fields, optional geocoding and a bottom sheet for picking list values. onCreate
 * reads the intent into the TaxViewModel and registers observers. A single background thread then
 * calls buildForm until tax authorities, taxes and exemptions have all arrived; the built form is
 * attached on the main thread and stored in the view model, which every later step reads through
 * getAddressForm(). Saving copies the typed coordinates into the form's record data, geocodes
 * first when the map feature is on and coordinates are missing, then lets the form call back into
 * onFormSaved, which links the parent record and asks the view model to create or update. Results
 * come back through LiveData observers, each of which resets its value to null once handled.
 */
package com.zoho.platform.fsm.detailpage.addresses;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.dynamicfields.ErrorResponse;
import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.callbacks.SearchCallback;
import com.example.dynamicfields.callbacks.TaxAvailabilityCallback;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.pojo.TaxRule;
import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.pricing.PricingUtil;

import app.notes.ViewUtils;
import app.notes.EdgeToEdgeUtil;
import app.notes.ApplicationUtil;
import app.notes.AppConstants;
import app.notes.DateUtils;
import app.notes.PricingDialogs;
import app.notes.KeyboardUtils;
import app.notes.DataFormatter;

import address.ui.AddressFormFragment;
import address.ui.AddressLocationFragment;

import androidx.annotation.NonNull;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.permissions.PermissionUtils;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.imageupload.FsmBaseActivity;

import address.fetch.TaxViewModel;

import app.lookup3.SearchLookupFragment;
import app.lookup3.LookupViewModel;

import app.ui.binding2.CreateAddressBinding;
import app.strings.ModulesSingleton;
import app.analytics3.ZennonixTracker;
import app.fields.ui.PickListAdapter;
import app.billing.BillingViewModel;

public class CreateAddressActivity extends FsmBaseActivity {

    /**
     * Static, so each new instance of this activity replaces the reference held here;
     * dispatchTouchEvent posts touches into it while a SearchLookupFragment is on top.
     */
    public static LookupViewModel mapViewModel;
    /**
     * Holds edit mode, parent module and id, the built form and every LiveData this screen
     * observes; created in initViewModels, which must run before any other setup step reads it.
     */
    public TaxViewModel addressViewModel;
    /**
     * Created in setUpBottomSheet; the sheet is hidden whenever no pick list is open, and
     * dispatchTouchEvent and the search watcher both test for that hidden state.
     */
    public BottomSheetBehavior<RelativeLayout> sheetBehavior;
    public CreateAddressBinding binding;
    /**
     * The search scheduled last by the debounce watcher, kept so the next keystroke can cancel it
     * before it runs.
     */
    public Runnable pendingSearch;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by buildForm once all three tax data sets are present, after which every further call
     * returns without building.
     */
    public boolean formCreated = false;
    /**
     * A single thread, so buildForm runs from its several triggers one after another and
     * formCreated is never checked and set by two calls at once.
     */
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Brings work from the background thread back to the main thread, where views may be touched;
     * showLoading and attachForm are posted through it.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    // Allows at most one decimal point and one minus sign in the latitude field
    public TextWatcher latitudeWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            try {
                boolean hasDot = text.contains(".");
                boolean hasMinus = text.contains("-");
                String allowed = "0123456789";
                if (!hasDot) {
                    allowed = "0123456789" + ".";
                }
                // Example: for "-12" there is no dot, so '.' is added, and a minus is already
                // present, so none is added, giving 0123456789.; for "12.5" the result is
                // 0123456789-.
                String digits = !hasMinus ? allowed + "-" : allowed;
                // The key listener is replaced after every edit, so the characters accepted next
                // depend on what the field holds now; deleting the dot makes it typeable again.
                binding.lat.setKeyListener(DigitsKeyListener.getInstance(digits));
            } catch (Exception ex) {
                ErrorResponse.printErrorResponse(ex);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}
    };

    // Allows at most one decimal point and one minus sign in the longitude field
    public TextWatcher longitudeWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            try {
                boolean hasDot = text.contains(".");
                boolean hasMinus = text.contains("-");
                String allowed = "0123456789";
                if (!hasDot) {
                    allowed = "0123456789" + ".";
                }
                // Same rule as latitudeWatcher; for "77.6" only digits and '-' can be typed next.
                String digits = !hasMinus ? allowed + "-" : allowed;
                binding.longitude.setKeyListener(DigitsKeyListener.getInstance(digits));
            } catch (Exception ex) {
                ErrorResponse.printErrorResponse(ex);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}
    };

    /**
     * Both view models are scoped to this activity through ViewModelProvider, so they outlive
     * configuration changes of the activity.
     */
    private void initViewModels() {
        addressViewModel = new ViewModelProvider(this).get(TaxViewModel.class);
        mapViewModel = new ViewModelProvider(this).get(LookupViewModel.class);
    }

    /**
     * Registers key listeners and observers, queues the loading view on the main thread, then
     * starts the tax load and first form build on backgroundExecutor; any exception is logged and
     * leaves the screen as set so far.
     */
    private void setUp() {
        try {
            setCoordinateKeyListeners();
            observeLogoutState();
            postShowLoading();
            backgroundExecutor.submit(this::loadAndBuildForm);
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    private void onGeocodeClick(View view) {
        geocodeAddress(Boolean.FALSE);
    }


    private void onSaveClick(View view) {
        saveAddress();
    }


    /**
     * Runs on backgroundExecutor. buildForm here only builds if loadTaxData left all three tax
     * values already set; otherwise the three tax observers submit buildForm again as each value
     * arrives.
     */
    private void loadAndBuildForm() {
        addressViewModel.loadTaxData();
        buildForm();
    }

    /**
     * Opens SearchLookupFragment over detail_page with the field definition and current record as
     * JSON strings; the fragment is added rather than replacing, so the form stays underneath, and
     * back press returns to it because the transaction is on the back stack.
     */
    private void showLookupFragment(JSONObject data, JSONObject recordData, Boolean isSearch) {
        try {
            Fragment fragment = new SearchLookupFragment();
            Bundle bundle = new Bundle();
            bundle.putString("data", data.toString());
            bundle.putString("record", recordData.toString());
            bundle.putBoolean("isSearch", true);
            bundle.putString("module", "Create_Address");
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(com.zoho.platform.fsm.R.anim.slide_from_right, com.zoho.platform.fsm.R.anim.slide_to_left, com.zoho.platform.fsm.R.anim.slide_from_left, com.zoho.platform.fsm.R.anim.slide_to_right)
                    .add(com.zoho.platform.fsm.R.id.detail_page, fragment)
                    .addToBackStack(null)
                    .commit();
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }

    }

    /**
     * Reads the extras isEdit, module, id and recordData into addressViewModel and titles the
     * toolbar for create or edit. recordData is parsed only when present and non-empty; malformed
     * JSON is logged, leaving the steps before it in place.
     */
    private void readIntentAndSetupToolbar() {
        try {
            boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
            addressViewModel.setEdit(isEdit);
            // The title is the create or edit action string filled with the display name of the
            // Addresses module.
            String headTxt = addressViewModel.getEdit() ? StringUtils.getStringValue(FSM.instance.getApplicationContext(), com.zoho.platform.fsm.R.string.common_action_record_edit, ModulesSingleton.getModuleName("Addresses", true)) : StringUtils.getStringValue(FSM.instance.getApplicationContext(), com.zoho.platform.fsm.R.string.common_action_record_create, ModulesSingleton.getModuleName("Addresses", true));
            binding.addressToolbar.setTitle(headTxt);
            setSupportActionBar(binding.addressToolbar);
            ActionBar actionBar = getSupportActionBar();
            //check if actionbar is not null
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            // The up arrow goes through onBackPressed, so leaving the map fragment refreshes the
            // coordinate fields the same way as the system back key.
            binding.addressToolbar.setNavigationOnClickListener(v -> onNavigateUp(v));
            String parent = getIntent().getStringExtra("module");
            addressViewModel.setParentModule(parent);
            String pid = getIntent().getStringExtra("id");
            addressViewModel.setParentId(pid);
            String recordStr = getIntent().getStringExtra("recordData");
            if (recordStr != null && !recordStr.isEmpty()) {
                addressViewModel.setRecordData(new JSONObject(recordStr));
            }
        } catch (final Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }


    private void postShowLoading() {
        // Posted rather than called, so the loading view is shown after onCreate has returned.
        uiHandler.post(this::showLoading);
    }

    /**
     * Shows arr as a pick list in the bottom sheet for the field view. The view's tag names the
     * field; tax_name also shows the search box and keeps arr as the default list that an empty
     * search restores. If the keyboard is open, this tap only closes it and returns, so the user
     * taps again to open the sheet.
     */
    private void showPickList(LinkedHashMap<String, String> arr, JSONObject f_arr, TextView view) {
        if (ApplicationUtil.isKeyboardVisible(binding.details)) {
            KeyboardUtils.INSTANCE.hideKeyboard(CreateAddressActivity.this);
            return;
        }
        Object tag = view.getTag();
        // A view without a tag is treated as a field with an empty name, so neither the tax search
        // nor tax tagging applies to it.
        String module = tag != null ? tag.toString() : "";
        PickListAdapter adapter;
        if (f_arr != null) {
            // picklist fields also get a colour per value, read from the field definition.
            String dataType = f_arr.optString("data_type");
            adapter = new PickListAdapter(this, arr, dataType);
            if (dataType.equalsIgnoreCase("picklist")) {
                adapter.colorMap = FormUtil.getPickListWithColor(f_arr);
            }

        } else adapter = new PickListAdapter(this, arr, null);
        try {
            binding.bottomSheet.fieldList.setOnItemClickListener((adapterView, view1, i, l) -> onPickItemClick(adapter, module, view, adapterView, view1, i, l));
            KeyboardUtils.INSTANCE.hideKeyboard(this);
            // Clears any overlay and hides any sheet still open before filling the sheet for this
            // field.
            ViewUtils.clearOverlay(binding.freezePage);
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            binding.bottomSheet.getRoot().setClickable(true);
            Object[] fieldLabel = {f_arr.optString("fsm_field_label")};
            binding.bottomSheet.closeSheet.setVisibility(View.GONE);
            binding.bottomSheet.fieldList.setAdapter(adapter);
            binding.bottomSheet.save.setVisibility(View.GONE);
            binding.bottomSheet.searchField.clearFocus();
            binding.bottomSheet.fieldList.setDivider(null);
            String head = StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.common_action_choose_filter_field, fieldLabel);
            binding.bottomSheet.head.setText(head);
            ViewUtils.addDimOverlay(0.5F, binding.freezePage);
            // An empty map shows the no-list message instead of an empty list.
            if (arr.size() == 0) {
                binding.bottomSheet.noList.setVisibility(View.VISIBLE);
                binding.bottomSheet.fieldList.setVisibility(View.GONE);
            } else {
                binding.bottomSheet.noList.setVisibility(View.GONE);
                binding.bottomSheet.fieldList.setVisibility(View.VISIBLE);
            }
            if (module.equalsIgnoreCase("tax_name")) {
                binding.bottomSheet.searchLay.setVisibility(View.VISIBLE);
                addressViewModel.setDefaultTaxData(arr);
            } else {
                binding.bottomSheet.searchLay.setVisibility(View.GONE);
            }
            // Any state other than hidden counts as open for dispatchTouchEvent and the search
            // debounce.
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } catch (final Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    /**
     * Wires the coordinate watchers, every LiveData observer and the save button, and only when
     * the Map_View feature is enabled the map and locate buttons; otherwise locate and its divider
     * are hidden. Also attaches the debounced tax search to the sheet's search field.
     */
    private void observeLogoutState() {
        binding.lat.addTextChangedListener(latitudeWatcher);
        binding.longitude.addTextChangedListener(longitudeWatcher);
        addressViewModel.getSaveStatus().observe(this, success -> onSaveResult(success));
        addressViewModel.getTaxes().observe(this, list -> onTaxListLoaded(list));
        addressViewModel.getTaxExemptions().observe(this, array -> onTaxExemptionsLoaded(array));
        addressViewModel.getTaxAuthorities().observe(this, array -> onTaxAuthoritiesLoaded(array));
        binding.saveAddress.setOnClickListener(view -> onSaveClick(view));
        // Geocode results arrive on two channels: primary data only fills in coordinates, while
        // secondary data also restores the form and continues a pending save.
        addressViewModel.getPrimaryData().observe(this, result -> onGeocodeResult(result));
        addressViewModel.getSecondaryData().observe(this, result -> onGeocodeSaveResult(result));
        if (PricingUtil.Companion.isFeatureEnabled("Map_View")) {
            binding.mapLay.setOnClickListener(view -> onMapClick(view));
            binding.locateAdd.setOnClickListener(view -> onGeocodeClick(view));
            binding.locateAdd.setVisibility(View.VISIBLE);
            binding.geoDivider.setVisibility(View.VISIBLE);
        } else {
            binding.geoDivider.setVisibility(View.GONE);
            binding.locateAdd.setVisibility(View.GONE);
        }
        binding.bottomSheet.closeSheet.setOnClickListener(view -> onCloseSheetClick(view));
        addressViewModel.getSearchResults().observe(this, map -> onSearchResult(map));
        addressViewModel.getSearchFailed().observe(this, failed -> onSearchFailed(failed));
        binding.bottomSheet.searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Debounce the search while the sheet is shown
                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                    // Example: typing "abc" quickly schedules three searches but each removes the
                    // one before, so only "abc" is searched, 400 ms after the last key.
                    mainHandler.removeCallbacks(pendingSearch);
                    pendingSearch = () -> runSearch(editable);
                    mainHandler.postDelayed(pendingSearch, 400L);
                }
            }

            // Shows the loading row, then either searches taxes for non-empty text, adding a clear
            // icon at the end of the field, or, for empty text, restores a copy of the default tax
            // list. With no default list, the no-list message is shown.
            public final void runSearch(Editable editable) {
                try {
                    binding.bottomSheet.fieldList.setVisibility(View.GONE);
                    binding.bottomSheet.fieldLoading.setVisibility(View.VISIBLE);
                    binding.bottomSheet.noList.setVisibility(View.GONE);
                    if (editable.length() > 0) {
                        binding.bottomSheet.searchField
                                .setCompoundDrawablesRelativeWithIntrinsicBounds(com.zoho.platform.fsm.R.drawable.search_icon,
                                0, com.zoho.platform.fsm.R.drawable.close_sheet, 0);
                        addressViewModel.searchTaxes(editable.toString());
                        return;
                    }
                    binding.bottomSheet.searchField
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(com.zoho.platform.fsm.R.drawable.search_icon,
                            0, 0, 0);
                    LinkedHashMap map = addressViewModel.getDefaultTaxData();
                    if (map != null) {
                        // Posting through this LiveData sends the default list down the same path
                        // as a search result, to onSearchResult.
                        addressViewModel.getSearchResults().setValue(new LinkedHashMap<>(map));
                        return;
                    }
                    binding.bottomSheet.fieldList.setVisibility(View.GONE);
                    binding.bottomSheet.noList.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    ZennonixTracker.logThrowable(ex);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Stretches the sheet to the full page height while typing so results have room;
                // the hidden-state handler sets it back to 0.
                binding.bottomSheet.getRoot().setMinimumHeight(binding.freezePage.getHeight());
                binding.bottomSheet.closeSheet.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}
        });
    }

    /**
     * Builds the address form once all three tax data sets are loaded. It runs on
     * backgroundExecutor for each trigger, and formCreated makes every call after the first
     * complete one return without work. The record shown is the current form's data when a form
     * exists, else the record passed in the intent.
     */
    public final void buildForm() {
        try {
            if (addressViewModel.getTaxAuthorities().getValue() != null && addressViewModel.getTaxes().getValue() != null
                    && addressViewModel.getTaxExemptions().getValue() != null && !formCreated) {
                // The address layout comes from synced data; an empty string means none is stored
                // and no form is built.
                String pattern = PermissionUtils.getSyncData("Address layout pattern_New");
                if (!pattern.isEmpty()) {
                    JSONObject recordData = addressViewModel.getAddressForm() != null
                            ? addressViewModel.getAddressForm().getRecordData() : addressViewModel.getRecordData();
                    JSONObject layoutPattern = new JSONObject(pattern);
                    FieldsForm form = new FieldsForm("addressForm", this, recordData, layoutPattern, Boolean.FALSE, Boolean.FALSE);
                    form.setShowSave(Boolean.FALSE);
                    form.setLayoutPattern(layoutPattern);
                    form.setEdit(addressViewModel.getEdit());
                    // Only saveForm does work here: the form calls it with its data when saved,
                    // which leads to onFormSaved.
                    form.sendListener(new SearchCallback() {
                        @Override
                        public String calculateSpecialFields(String name) {
                            return null;
                        }

                        @Override
                        public JSONObject getCustomer(String country) {
                            return null;
                        }

                        @Override
                        public void saveForm(JSONObject data) {
                            onFormSaved(data);
                        }
                    });
                    // Supplies tax data from addressViewModel's LiveData values; tax rules and tax
                    // treatment are not given to the form here.
                    form.setTaxDetailsCallback(new TaxDetailsCallback() {
                        @Override
                        public Tax getDefaultTax() {
                            return Tax.getDefaultTax((ArrayList) addressViewModel.getTaxes().getValue());
                        }

                        @Override
                        public TaxRule getDefaultTaxRule() {
                            return null;
                        }

                        @Override
                        public JSONArray getTaxAuthorities() {
                            return addressViewModel.getTaxAuthorities().getValue();
                        }

                        @Override
                        public JSONArray getTaxExemptions() {
                            return addressViewModel.getTaxExemptions().getValue();
                        }

                        @Override
                        public ArrayList<Tax> getTaxList() {
                            return (ArrayList) addressViewModel.getTaxes().getValue();
                        }

                        @Override
                        public ArrayList<TaxRule> getTaxRules() {
                            return null;
                        }

                        @Override
                        public JSONArray getTaxTreatmentValue() {
                            return null;
                        }

                        @Override
                        public void isAuthorityAvailable(String id,
                                TaxAvailabilityCallback<JSONObject> taxAvailabilityCallback) {
                            TaxViewModel.findTaxAuthority(addressViewModel.getTaxAuthorities().getValue(), id,
                                    taxAvailabilityCallback);
                        }

                        @Override
                        public void isExemptionAvailable(String id,
                                TaxAvailabilityCallback<JSONObject> taxAvailabilityCallback) {
                            TaxViewModel.findTaxExemption(addressViewModel.getTaxExemptions().getValue(), id,
                                    taxAvailabilityCallback);
                        }

                        @Override
                        public void isTaxAvailable(String id, TaxAvailabilityCallback<Tax> taxAvailabilityCallback) {
                            addressViewModel.findTaxOrFetch((ArrayList) addressViewModel.getTaxes().getValue(), id,
                                    taxAvailabilityCallback);
                        }

                        @Override
                        public void isTaxRuleAvailable(String id,
                                TaxAvailabilityCallback<TaxRule> taxAvailabilityCallback) {}
                    });
                    form.setPickListCallback((field, view, picks) -> onPickListRequested(field, view, picks));
                    form.setLookupSearchCallback((field, record, isSearch) -> showLookupFragment(field, record, isSearch));
                    // createLayout reports back through onLayoutCreated, which posts attachForm to
                    // the main thread because this method runs on backgroundExecutor.
                    form.createLayout(created -> onLayoutCreated(form, created));
                }
                formCreated = true;
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    public final void hideKeyboard() {
        KeyboardUtils.INSTANCE.hideKeyboard(this);
    }

    /**
     * Asks the view model to geocode the six address parts; geocodeAddress posts this call to the
     * main thread.
     */
    public final void requestGeocode(String street1, String street2, String city, String state, String country,
            String zipCode, Boolean isSave) {
        addressViewModel.fetchRecordData(street1, street2, city, state, country, zipCode, isSave, Boolean.FALSE);
    }

    public final void onPickListRequested(JSONObject field, TextView view, LinkedHashMap picks) {
        showPickList(picks, field, view);
    }

    /**
     * Runs on the main thread. A view can have only one parent, so the form is detached from any
     * earlier container before being added; it is then stored in addressViewModel, which the save,
     * geocode and map steps all read.
     */
    public final void attachForm(FieldsForm form) {
        try {
            binding.addressForm.removeAllViews();
            if (form.getParent() != null) {
                ((ViewGroup) form.getParent()).removeView(form);
            }
            binding.addressForm.addView(form);
            addressViewModel.setAddressForm(form);
            // Called only after the form is stored, since showCoordinates reads the coordinates
            // from the stored form's record data.
            showCoordinates();
            binding.loading.setVisibility(View.GONE);
            binding.details.setVisibility(View.VISIBLE);
            binding.saveAddress.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    /**
     * Called from the form's layout callback off the main thread; posts attachForm through
     * uiHandler.
     */
    public final void onLayoutCreated(FieldsForm form, boolean created) {
        uiHandler.post(() -> attachForm(form));
    }

    public final void onMapClick(View view) {
        openMap();
    }

    public final void onCloseSheetClick(View view) {
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Null is the reset value set at the end of this method and is ignored. An empty map shows the
     * no-list message; otherwise a copy replaces the sheet adapter's data. The LiveData is cleared
     * so a re-attached observer, which LiveData gives the last value, does not handle the same
     * result again.
     */
    public final void onSearchResult(LinkedHashMap map) {
        if (map != null) {
            try {
                if (map.size() == 0) {
                    binding.bottomSheet.fieldLoading.setVisibility(View.GONE);
                    binding.bottomSheet.fieldList.setVisibility(View.GONE);
                    binding.bottomSheet.noList.setVisibility(View.VISIBLE);
                } else {
                    LinkedHashMap results = new LinkedHashMap<>(map);
                    if (binding.bottomSheet.fieldList.getAdapter() != null) {
                        ((PickListAdapter) binding.bottomSheet.fieldList.getAdapter()).setData(results);
                    }
                    binding.bottomSheet.noList.setVisibility(View.GONE);
                    binding.bottomSheet.fieldLoading.setVisibility(View.GONE);
                    binding.bottomSheet.fieldList.setVisibility(View.VISIBLE);
                }
                addressViewModel.getSearchResults().setValue(null);
            } catch (Exception ex) {
                ZennonixTracker.logThrowable(ex);
            }
        }
    }

    /**
     * Only true shows the no-list message; the value is reset to null afterwards so a replay does
     * nothing.
     */
    public final void onSearchFailed(Boolean failed) {
        if (failed != null) {
            if (failed) {
                binding.bottomSheet.fieldLoading.setVisibility(View.GONE);
                binding.bottomSheet.fieldList.setVisibility(View.GONE);
                binding.bottomSheet.noList.setVisibility(View.VISIBLE);
            }
            addressViewModel.getSearchFailed().setValue(null);
        }
    }

    /**
     * On success, toasts the add or update message, returns RESULT_OK with result true and
     * RESULT_CODE_ADDRESS to the caller, and closes. On failure, a non-empty limit error opens the
     * limit dialog; otherwise the view model's message is shown, falling back to the saving or
     * update error text for create or edit mode. Error state is then cleared and the form shown
     * again so the user can retry.
     */
    public final void onSaveResult(Boolean success) {
        if (success != null) {
            if (success) {
                Toast.makeText(this,
                        !addressViewModel.getEdit().booleanValue()
                        ? StringUtils.getStringValue(FSM.instance.getApplicationContext(),
                        com.zoho.platform.fsm.R.string.common_info_record_add_success, ModulesSingleton.getModuleName("Addresses", true))
                        : StringUtils.getStringValue(FSM.instance.getApplicationContext(),
                        com.zoho.platform.fsm.R.string.common_info_record_update_success, ModulesSingleton.getModuleName("Addresses", true)),
                        Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                intent.putExtra("result", true);
                intent.putExtra("result code", AppConstants.RESULT_CODE_ADDRESS);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                String message = addressViewModel.getErrorMessage();
                JSONObject limitError = addressViewModel.getLimitExceedError();
                if (limitError != null && limitError.length() > 0) {
                    showLimitError(limitError);
                } else {
                    if (!addressViewModel.getEdit()) {
                        if (message == null || message.isEmpty()) {
                            message = StringUtils.getStringValue(FSM.instance.getApplicationContext(),
                                    com.zoho.platform.fsm.R.string.common_info_saving_error,
                                    ModulesSingleton.getModuleName("Addresses", true));
                        }
                    } else if (message == null || message.isEmpty()) {
                        message = StringUtils.getStringValue(FSM.instance.getApplicationContext(),
                                com.zoho.platform.fsm.R.string.common_info_record_update_error,
                                ModulesSingleton.getModuleName("Addresses", true));
                    }
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                }
                addressViewModel.setErrorMessage(null);
                addressViewModel.setLimitExceedError(null);
                binding.loading.setVisibility(View.GONE);
                binding.details.setVisibility(View.VISIBLE);
                binding.saveAddress.setVisibility(View.VISIBLE);
            }
            // Cleared for every non-null status, so a replayed value cannot toast or finish twice.
            addressViewModel.getSaveStatus().setValue(null);
        }
    }

    /**
     * Each of the three tax observers submits buildForm; the call that finds all three values set
     * builds the form, and the others return without work.
     */
    public final void onTaxListLoaded(ArrayList list) {
        if (list != null) {
            try {
                backgroundExecutor.submit(this::buildForm);
            } catch (Exception ex) {
                ZennonixTracker.logThrowable(ex);
            }
        }
    }

    /**
     * Same build trigger as onTaxListLoaded, here for exemptions.
     */
    public final void onTaxExemptionsLoaded(JSONArray array) {
        if (array != null) {
            try {
                backgroundExecutor.submit(this::buildForm);
            } catch (Exception ex) {
                ZennonixTracker.logThrowable(ex);
            }
        }
    }

    public final void onTaxAuthoritiesLoaded(JSONArray array) {
        if (array != null) {
            try {
                backgroundExecutor.submit(this::buildForm);
            } catch (Exception ex) {
                ZennonixTracker.logThrowable(ex);
            }
        }
    }

    /**
     * Fills coordinates from the result without saving; the value is then reset so it is not
     * applied twice.
     */
    public final void onGeocodeResult(JSONObject result) {
        if (result != null) {
            applyGeocodeResult(result);
            addressViewModel.getPrimaryData().setValue(null);
        }
    }

    /**
     * Continues a save paused for geocoding: the result is applied, the form shown again, and the
     * form saved only if applyGeocodeResult returned true. Example: an empty result toasts the
     * locate error and the user stays on the form with nothing saved.
     */
    public final void onGeocodeSaveResult(JSONObject result) {
        if (result != null) {
            boolean applied = applyGeocodeResult(result);
            binding.loading.setVisibility(View.GONE);
            binding.details.setVisibility(View.VISIBLE);
            binding.saveAddress.setVisibility(View.VISIBLE);
            if (applied && addressViewModel.getAddressForm() != null) {
                addressViewModel.getAddressForm().saveForm();
            }
            addressViewModel.getSecondaryData().setValue(null);
        }
    }

    /**
     * Both save calls are posted by onFormSaved; the outcome comes back through getSaveStatus to
     * onSaveResult.
     */
    public final void createAddress(JSONObject data) {
        addressViewModel.saveRecord(data, "", false);
    }

    public final void updateAddress(JSONObject data) {
        addressViewModel.saveAddress(data, "");
    }

    public final void onNavigateUp(View view) {
        onBackPressed();
    }

    /**
     * attachForm, onSaveResult and onGeocodeSaveResult toggle the same three views the other way.
     */
    public final void showLoading() {
        binding.loading.setVisibility(View.VISIBLE);
        binding.details.setVisibility(View.GONE);
        binding.saveAddress.setVisibility(View.GONE);
    }

    /**
     * Writes the chosen item into the field's TextView and hides the sheet. For tax_name,
     * tax_exemption and tax_authority fields the item is also stored as the view tag.
     */
    public final void onPickItemClick(PickListAdapter adapter, String module, TextView view, AdapterView adapterView,
            View itemView, int position, long id) {
        try {
            KeyboardUtils.INSTANCE.hideKeyboard(this);
            String item = adapter.getItem(position);
            if (module.equalsIgnoreCase("tax_name") || module.equalsIgnoreCase("tax_exemption")
                    || module.equalsIgnoreCase("tax_authority")) {
                view.setTag(adapter.getItem(position));
            }
            view.setText(item);
            ViewUtils.clearOverlay(binding.freezePage);
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    /**
     * Opens AddressLocationFragment at the form's stored coordinates, using 0.00 when absent. A
     * value that is not a number makes parseDouble throw, which is logged and no map opens. The
     * fragment replaces the detail_page content and goes on the back stack; onBackPressed
     * refreshes the fields when it is left.
     */
    public final void openMap() {
        try {
            if (addressViewModel.getAddressForm() != null) {
                JSONObject recordData = addressViewModel.getAddressForm().getRecordData();
                double latitude = Double.parseDouble(DataFormatter.getStringField(recordData, "Latitude", "0.00"));
                double longitude = Double.parseDouble(DataFormatter.getStringField(recordData, "Longitude", "0.00"));
                Fragment fragment = new AddressLocationFragment();
                Bundle bundle = new Bundle();
                bundle.putDouble("Lat", latitude);
                bundle.putDouble("Lng", longitude);
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(com.zoho.platform.fsm.R.anim.slide_from_right, com.zoho.platform.fsm.R.anim.slide_to_left,
                        com.zoho.platform.fsm.R.anim.slide_from_left, com.zoho.platform.fsm.R.anim.slide_to_right)
                        .replace(com.zoho.platform.fsm.R.id.detail_page, fragment).addToBackStack(null).commit();
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    /**
     * Called by the form when it saves. The data is re-parsed and normalized, then Latitude and
     * Longitude are copied from the form's record data, which saveAddress or applyGeocodeResult
     * filled. Nothing is saved if validateCoordinates rejects them.
     */
    public final void onFormSaved(Object formData) {
        try {
            JSONObject data = BillingViewModel.normalizeRecord(new JSONObject(formData.toString()));
            JSONObject recordData = addressViewModel.getAddressForm().getRecordData();
            data.put("Latitude", recordData.opt("Latitude"));
            data.put("Longitude", recordData.opt("Longitude"));
            if (AddressFormFragment.validateCoordinates(data, this)) {
                binding.loading.setVisibility(View.VISIBLE);
                binding.details.setVisibility(View.GONE);
                binding.saveAddress.setVisibility(View.GONE);
                // In edit mode no parent link is added and the update path below runs.
                if (!addressViewModel.getEdit()) {
                    // Link the new address to its parent record
                    if (addressViewModel.getParentModule().equals("Accounts")) {
                        // Parent module maps to key: Accounts to Company, Contacts to Contact,
                        // Assets to Asset; any other module adds no key.
                        data.put("Company", addressViewModel.getParentId());
                    } else if (addressViewModel.getParentModule().equals("Contacts")) {
                        data.put("Contact", addressViewModel.getParentId());
                    } else if (addressViewModel.getParentModule().equals("Assets")) {
                        data.put("Asset", addressViewModel.getParentId());
                    }
                    Runnable runnable = () -> createAddress(data);
                    // Posted to the main looper so the create request starts after the form's
                    // callback has returned.
                    new Handler(Looper.getMainLooper()).post(runnable);
                    return;
                }
                Runnable runnable = () -> updateAddress(data);
                new Handler(Looper.getMainLooper()).post(runnable);
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While a SearchLookupFragment is on top, down and scroll events go to
        // mapViewModel.getTouchEvents() and normal dispatch continues. Otherwise a touch outside an
        // open sheet closes it.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_SCROLL) {
            if (getSupportFragmentManager().findFragmentById(com.zoho.platform.fsm.R.id.detail_page) instanceof SearchLookupFragment) {
                mapViewModel.getTouchEvents().setValue(event);
            } else if (sheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                // Hide the sheet when touching outside of it
                Rect rect = new Rect();
                binding.bottomSheet.getRoot().getGlobalVisibleRect(rect);
                if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    ViewUtils.clearOverlay(binding.freezePage);
                    sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    // Returning true consumes this touch, so a tap outside the sheet only closes
                    // it and does not reach the view below.
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Writes lat and lng from a geocoding result into both the text fields and the form's record
     * data, skipping either when empty, and shows the geocoding source and time when a time is
     * given. Returns false only for an empty object, after a short toast; any other input returns
     * true, with exceptions logged.
     */
    public final boolean applyGeocodeResult(JSONObject jsonObject) {
        try {
            if (jsonObject.length() <= 0) {
                Toast.makeText(this,
                        StringUtils.getStringValue(FSM.instance.getApplicationContext(),
                        com.zoho.platform.fsm.R.string.form_info_locate_add_error, ModulesSingleton.getModuleName("Addresses", true)),
                        Toast.LENGTH_SHORT).show();
                return false;
            }
            JSONObject recordData = addressViewModel.getAddressForm().getRecordData();
            String latitude = DataFormatter.getStringField(jsonObject, "lat", "");
            if (!latitude.isEmpty()) {
                binding.lat.setText(latitude);
                recordData.put("Latitude", latitude);
            }
            String longitude = DataFormatter.getStringField(jsonObject, "lng", "");
            if (!longitude.isEmpty()) {
                binding.longitude.setText(longitude);
                recordData.put("Longitude", longitude);
            }
            // The updated record is set back on the form so later reads see the new coordinates.
            addressViewModel.getAddressForm().setRecordData(recordData);
            String geocodedTime = DataFormatter.getStringField(jsonObject, "Google_Geocodedtime", "");
            if (!geocodedTime.isEmpty()) {
                binding.geoSource.setVisibility(View.VISIBLE);
                binding.geoSourceDivider.setVisibility(View.VISIBLE);
                binding.geoSourceTime.setVisibility(View.VISIBLE);
                binding.source.setVisibility(View.VISIBLE);
                // DateUtils converts the timestamp between the ISO-style pattern and the
                // month-day-year display pattern passed here.
                String formattedTime = DateUtils.convertDatePattern(geocodedTime, "MMM dd, yyyy", "yyyy-MM-dd'T'HH:mm:ssZ");
                // The source label is the string resource with a leading space and a trailing
                // comma, so it reads inline before the time.
                binding.geoSource.setText(" "
                        .concat(StringUtils.getStringValue(FSM.instance,
                        com.zoho.platform.fsm.R.string.common_text_google_geo_code_api)).concat(", "));
                binding.geoSourceTime.setText(formattedTime);
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        return true;
    }

    /**
     * Fills the coordinate fields from the form's record data with exactly six decimals, no
     * grouping and an English locale, so the separator is '.', the one the key listeners accept.
     * Example: 12.97 becomes 12.970000 and -77.5 becomes -77.500000. If either value is 0, or
     * missing and so read as 0.00, the fields are left as they are.
     */
    public final void showCoordinates() {
        try {
            if (addressViewModel.getAddressForm() != null) {
                JSONObject recordData = addressViewModel.getAddressForm().getRecordData();
                double latitude = Double.parseDouble(DataFormatter.getStringField(recordData, "Latitude", "0.00"));
                double longitude = Double.parseDouble(DataFormatter.getStringField(recordData, "Longitude", "0.00"));
                if (latitude != 0.0 && longitude != 0.0) {
                    DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                    numberFormat.setMaximumFractionDigits(6);
                    numberFormat.setMinimumFractionDigits(6);
                    numberFormat.setGroupingUsed(false);
                    binding.lat.setText(numberFormat.format(latitude));
                    binding.longitude.setText(numberFormat.format(longitude));
                }
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    /**
     * Starting set for both fields before any text exists: digits, '.' and '-'; the watchers
     * narrow it after each edit.
     */
    public final void setCoordinateKeyListeners() {
        try {
            String digits = "0123456789" + "." + "-";
            binding.lat.setKeyListener(DigitsKeyListener.getInstance(digits));
            binding.longitude.setKeyListener(DigitsKeyListener.getInstance(digits));
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    /**
     * The per label is the error's per value if present, else the parent module's display name,
     * else Record. A missing limit key throws JSONException, which is logged and no dialog is
     * shown.
     */
    public final void showLimitError(JSONObject limitError) {
        try {
            String per = limitError.has("per") ? limitError.getString("per")
                    : addressViewModel.getParentModule() != null
                    ? ModulesSingleton.getModuleName(addressViewModel.getParentModule(), true) : "Record";
            PricingDialogs.showFeatureLimitDialog(ModulesSingleton.getModuleName("Addresses", true), limitError.getString("limit"),
                    this, getLayoutInflater(), per);
        } catch (JSONException ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    /**
     * When leaving AddressLocationFragment, the coordinate fields are refreshed from the form's
     * record data before the fragment is popped.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().findFragmentById(com.zoho.platform.fsm.R.id.detail_page) instanceof AddressLocationFragment) {
            showCoordinates();
        }
        super.onBackPressed();
    }

    /**
     * Order matters: the binding exists before any view access, the view models before the intent
     * is read into them, and the bottom sheet behavior before setUp registers handlers that read
     * sheetBehavior. Edge-to-edge failures are logged and do not stop setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CreateAddressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(binding.displayLayout, binding.viewStatusBarSpacer,
                    Collections.singletonList(binding.bottomSheet.getRoot()), Collections.singletonList(binding.addressToolbar),
                    Collections.singletonList(binding.details), null);
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        initViewModels();
        readIntentAndSetupToolbar();
        setUpBottomSheet();
        setUp();
    }

    /**
     * Removes the coordinate watchers and stops backgroundExecutor; shutdownNow drops queued
     * buildForm runs and interrupts a running one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.lat.removeTextChangedListener(latitudeWatcher);
        binding.longitude.removeTextChangedListener(longitudeWatcher);
        backgroundExecutor.shutdownNow();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the six address parts from the form's record data, missing ones as empty strings, and
     * posts the request to the main thread. isSave TRUE comes from saveAddress and marks a save
     * waiting for coordinates; FALSE comes from the locate button.
     */
    public final void geocodeAddress(Boolean isSave) {
        try {
            if (addressViewModel.getAddressForm() != null) {
                JSONObject recordData = addressViewModel.getAddressForm().getRecordData();
                String street1 = DataFormatter.getStringField(recordData, "Street_1", "");
                String street2 = DataFormatter.getStringField(recordData, "Street_2", "");
                String city = DataFormatter.getStringField(recordData, "City", "");
                String state = DataFormatter.getStringField(recordData, "State", "");
                String country = DataFormatter.getStringField(recordData, "Country", "");
                String zipCode = DataFormatter.getStringField(recordData, "Zip_Code", "");
                Runnable runnable = () -> requestGeocode(street1, street2, city, state, country, zipCode, isSave);
                new Handler(Looper.getMainLooper()).post(runnable);
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    /**
     * Copies the typed coordinates into the form's record data, then goes on only if
     * validateNotEmpty passes. With Map_View on and either coordinate empty, the screen shows
     * loading and geocodes first, see onGeocodeSaveResult; with Map_View off, the form saves
     * directly whatever the coordinates.
     */
    public final void saveAddress() {
        try {
            JSONObject recordData = addressViewModel.getAddressForm().getRecordData();
            // A failure to copy coordinates is logged on its own so validation and saving still
            // run.
            try {
                recordData.put("Latitude", binding.lat.getText().toString());
                recordData.put("Longitude", binding.longitude.getText().toString());
            } catch (Exception ex) {
                ZennonixTracker.logThrowable(ex);
            }
            if (AddressFormFragment.validateNotEmpty(addressViewModel.getAddressForm().getRecordData())) {
                if (PricingUtil.Companion.isFeatureEnabled("Map_View")) {
                    String latitude = DataFormatter.getStringField(recordData, "Latitude", "");
                    String longitude = DataFormatter.getStringField(recordData, "Longitude", "");
                    if (!latitude.isEmpty() && !longitude.isEmpty()) {
                        if (addressViewModel.getAddressForm() != null) {
                            addressViewModel.getAddressForm().saveForm();
                        }
                    } else {
                        // Resolve the coordinates first, the form is saved once they arrive
                        binding.loading.setVisibility(View.VISIBLE);
                        binding.details.setVisibility(View.GONE);
                        binding.saveAddress.setVisibility(View.GONE);
                        geocodeAddress(Boolean.TRUE);
                    }
                } else if (addressViewModel.getAddressForm() != null) {
                    addressViewModel.getAddressForm().saveForm();
                }
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    /**
     * Starts the sheet hidden, hideable and skipping the collapsed state; dragging it hides the
     * keyboard.
     */
    public final void setUpBottomSheet() {
        sheetBehavior = BottomSheetBehavior.from(binding.bottomSheet.bottomSheet);
        sheetBehavior.setSkipCollapsed(true);
        sheetBehavior.setHideable(true);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                hideKeyboard();
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Clearing the search text fires the search watcher: beforeTextChanged stretches
                // the sheet again, so the minimum height is set back to 0 after clearing, and
                // afterTextChanged sees the hidden state and schedules no search. The default tax
                // list is dropped so the next pick list starts fresh.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    ViewUtils.clearOverlay(binding.freezePage);
                    hideKeyboard();
                    binding.bottomSheet.searchField.setText("");
                    bottomSheet.setMinimumHeight(0);
                    if (addressViewModel.getDefaultTaxData() != null) {
                        addressViewModel.setDefaultTaxData(null);
                    }
                    return;
                }
                // When fully expanded, the close button shows only if the sheet is at least as
                // tall as the details area; every other state hides it.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    if (bottomSheet.getHeight() >= binding.details.getHeight()) {
                        binding.bottomSheet.closeSheet.setVisibility(View.VISIBLE);
                        return;
                    }
                    binding.bottomSheet.closeSheet.setVisibility(View.GONE);
                    return;
                }
                binding.bottomSheet.closeSheet.setVisibility(View.GONE);
            }
        });
    }
}
