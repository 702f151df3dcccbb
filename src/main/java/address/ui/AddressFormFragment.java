/*
 * Shows an address form, saves it and links the result to a parent record screen (work order,
 * request, estimate, contact, company or asset), with the parent chosen by argument flags.
 * onCreateView and onViewCreated read the arguments, wire observers on the activity-scoped
 * TaxViewModel and start loadData on one background thread. buildForm creates the FieldsForm only
 * after the address record, taxes, tax authorities and exemptions have all arrived, and attachForm
 * adds it to the layout on the main thread. Saving runs saveForm6, which may geocode first, then
 * the form callback saveAddress, which either sends the record through the view model or publishes
 * it as a payload, and onSaveResult reports the outcome. One bottom sheet serves the field pick
 * lists, the searchable tax list and the relation chooser, and one-shot LiveData values are reset
 * to null once handled.
 */
package address.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import com.zoho.platform.fsm.pricing.PricingUtil;

import app.billing.BillingViewModel;

import app.companyform.CompanyFormViewModel;

import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.DateUtils;
import app.notes.EdgeToEdgeUtil;
import app.notes.KeyboardUtils;
import app.notes.PricingDialogs;
import app.notes.SelectionItem;
import app.notes.ViewUtils;

import androidx.annotation.NonNull;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.contact.ContactFormViewModel;
import java.util.Arrays;
import app.permissions.PermissionUtils;
import java.util.Collections;
import estimate.EstimatePresenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.asset.form.AssetFormViewModel;

import app.requests.RequestViewModel;

import app.ui.binding2.NewAddressBinding;

import app.strings.ModulesSingleton;

import app.analytics3.ZennonixTracker;

import address.fetch.TaxViewModel;

import app.lookup3.SearchLookupFragment;

import app.fields.ui.PickListAdapter;

public class AddressFormFragment extends Fragment {

    /**
     * Used as both the id and the type of the relation option that keeps the address off any
     * linked record; saveAddress checks the selected option's type against it.
     */
    public static final String SINGLE_USE_ADDRESS_KEY = "SINGLE_USE_ADDRESS";
    /**
     * Set to true at the start of buildForm, so only the first call that finds all four inputs
     * builds the form; the load observers also check it so they stop queueing builds once the form
     * exists.
     */
    public boolean formCreated = false;
    public NewAddressBinding binding;
    public TaxViewModel addressViewModel;
    public BottomSheetBehavior<RelativeLayout> bottomSheet;
    public CompanyFormViewModel accountViewModel;
    public ContactFormViewModel contactViewModel;
    public AssetFormViewModel assetViewModel;
    public EstimatePresenter estimateViewModel;
    public RequestViewModel requestViewModel;
    public WorkOrderViewModel workOrderViewModel;
    /**
     * Main-thread handler used only to debounce the tax search in the bottom sheet.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs loadData and the buildForm calls queued by observers one at a time in
     * submission order, so two builds never overlap.
     */
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Hands results computed on the background thread back to the main thread: setting records,
     * attaching the form and refreshing the linked state.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled from the arguments in readArguments. Wherever a destination container, parent view
     * model or field JSON is chosen, the contact pair is tested first, then company, then asset,
     * then request, estimate and finally work order.
     */
    public boolean newWorkOrder, newContact, editContact, newCompany, editCompany, newAsset, editAsset, newRequest, newEstimate;
    /**
     * Id of the contact, company or asset being edited; saveAddress writes it into the new address
     * under the matching key.
     */
    public String editId;
    /**
     * When true, a successful save pops the back stack so the user returns to the screen that
     * opened this form.
     */
    public boolean fromSearch = false;
    public String moduleApiName, addressLabel, accountLabel, contactLabel, assetLabel;
    /**
     * Relation option chosen in the chooser. It is set by default in setupLinkOptions and replaced
     * in onLookupItemSelected, but both only in add mode, and saveAddress reads it only when
     * adding.
     */
    public SelectionItem selectedOption;
    /**
     * Parent record parsed from the "data" argument; the address JSON is read from it under the
     * key moduleApiName.
     */
    public JSONObject initialRecord;
    /**
     * Last scheduled search, kept so the next keystroke can cancel it before it runs.
     */
    public Runnable pendingSearchRunnable;
    /**
     * Read from the arguments in setupToolbar, which runs in onCreateView, so it is set before any
     * observer or save path reads it.
     */
    public boolean isAdd;
    /**
     * Set by setupLinkOptions when the edited address already has a contact, company or asset;
     * updateLinkedState reads it to decide whether to offer the contact update checkbox.
     */
    public boolean hasLinkedRecord = false;
    /**
     * Rebuilds the latitude field's allowed characters after each edit, so only one decimal point
     * and one minus sign can be typed.
     */
    public TextWatcher latitudeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            final String str = editable.toString();
            try {
                boolean dotIncluded = str.contains(".");
                boolean minusIncluded = str.contains("-");

                // allow at most one decimal point and one minus sign
                String allowedChars = "0123456789";
                if (!dotIncluded) {
                    allowedChars += ".";
                }

                if (!minusIncluded) {
                    allowedChars += "-";
                }

                // Example: after "-12.5" the listener accepts only digits, so neither another
                // point nor another minus can be typed until the existing one is deleted. The
                // listener is replaced on every edit.
                binding.lat.setKeyListener(DigitsKeyListener.getInstance(allowedChars));
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }
    };
    /**
     * Same rule as latitudeWatcher, applied to the longitude field.
     */
    public TextWatcher longitudeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            final String str = editable.toString();
            try {
                boolean dotIncluded = str.contains(".");
                boolean minusIncluded = str.contains("-");

                // allow at most one decimal point and one minus sign
                String allowedChars = "0123456789";
                if (!dotIncluded) {
                    allowedChars += ".";
                }

                if (!minusIncluded) {
                    allowedChars += "-";
                }

                // Text set from code (applyLocation, showCoordinates) also passes through here, so
                // the restriction follows programmatic changes as well.
                binding.longitude.setKeyListener(DigitsKeyListener.getInstance(allowedChars));
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }
    };

    /**
     * Handles a failed tax search; a true value swaps the spinner and list for the empty-list
     * message.
     */
    private void showEmptyList(Boolean aBoolean) {
        if (aBoolean != null) {
            if (aBoolean) {
                binding.bottomSheet.fieldLoading.setVisibility(View.GONE);
                binding.bottomSheet.fieldList.setVisibility(View.GONE);
                binding.bottomSheet.noList.setVisibility(View.VISIBLE);
            }
            // Reset after handling so the same failure is not replayed to the observer when it is
            // attached again.
            addressViewModel.getTaxLoadFailed().postValue(null);
        }
    }

    /**
     * Each of the four load callbacks queues buildForm on the background thread; buildForm returns
     * early until every input is present, so whichever value arrives last triggers the build.
     */
    private void onTaxListLoaded(ArrayList<Tax> taxes) {
        try {
            if (taxes != null && !formCreated) {
                backgroundExecutor.submit(() -> buildForm());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void onTaxAuthoritiesLoaded(JSONArray taxAuthorities) {
        try {
            if (taxAuthorities != null && !formCreated) {
                backgroundExecutor.submit(() -> buildForm());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void onTaxExemptionsLoaded(JSONArray exemptions) {
        try {
            if (exemptions != null && !formCreated) {
                backgroundExecutor.submit(() -> buildForm());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Reruns setupLinkOptions now that the address fields exist, so in edit mode the relation text
     * and link controls reflect the loaded record before the form is built.
     */
    private void onRecordLoaded(JSONObject record) {
        try {
            if (record != null && !formCreated) {
                setupLinkOptions();
                backgroundExecutor.submit(() -> buildForm());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Starts validation and saving; the result comes back through the save status observed in
     * onSaveResult.
     */
    private void onSaveClicked(View view) {
        saveForm6();
    }

    /**
     * Reacts to the save status that the view model or saveAddress sets. Null is skipped because
     * the status is reset to null at the end of each handled result.
     */
    private void onSaveResult(Boolean aBoolean) {
        if (aBoolean != null) {
            if (aBoolean) {
                if (isAdd) {
                    String message = StringUtils.getStringValue(FSM.instance,
                            R.string.common_info_record_add_success, addressLabel);
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                } else {
                    String message = StringUtils.getStringValue(FSM.instance,
                            R.string.common_info_record_update_success, addressLabel);
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    // When the parent is not a contact, company or asset form, a successful edit
                    // may record moduleApiName in the view model's edited list. loadData and
                    // updateLinkedState read that list to skip the remote fetch and hide the
                    // contact update checkbox next time.
                    if (!newContact && !editContact && !newCompany && !editCompany && !newAsset && !editAsset) {
                        boolean condition = false;
                        if (!addressViewModel.getContactAddress()) {
                            JSONObject obj = addressViewModel.getAddressFields().getValue();
                            // Example: with the contact update flag off and fields carrying
                            // importedFromBooks true, condition is false and nothing is recorded.
                            // With no fields at all it is true. With the flag on it stays false.
                            condition = obj != null ? !obj.optBoolean("importedFromBooks") : true;
                        }
                        if (condition) {
                            ArrayList<String> editedArray = addressViewModel.getEditedAddress();
                            // Adds the name only once, so repeated edits of the same field do not
                            // create duplicates.
                            if (!editedArray.contains(moduleApiName)) {
                                editedArray.add(moduleApiName);
                            }
                            addressViewModel.setEditedAddress(editedArray);
                        }
                    }
                }
                // Only screens opened from a search are closed automatically after success.
                if (fromSearch && getActivity() != null) {
                    getActivity().onBackPressed();
                }
            } else {
                // A limit error takes priority over the plain error message and shows the
                // dedicated limit dialog or toast instead.
                final JSONObject limitError = addressViewModel.getLimitExceedError();
                if (limitError != null && limitError.length() > 0) {
                    showLimitError(limitError);
                } else {
                    String message = addressViewModel.getErrorMessage();
                    if (isAdd) {
                        // Falls back to a generic create or update error text when the view model
                        // gives no message.
                        if (message == null || message.isEmpty()) {
                            message = StringUtils.getStringValue(FSM.instance,
                                    R.string.common_info_record_create_error, addressLabel);
                        }
                    } else {
                        if (message == null || message.isEmpty()) {
                            message = StringUtils.getStringValue(FSM.instance,
                                    R.string.common_info_record_update_error, addressLabel);
                        }
                    }
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
                // Both error holders are cleared so a later failure does not show a stale message.
                addressViewModel.setErrorMessage(null);
                addressViewModel.setLimitExceedError(null);
                // Restores the form and save button that saveAddress or saveForm6 hid behind the
                // loading view, so the user can correct and retry.
                showFormView();
            }

            // Reset so the observer does not handle the same result again when it is re-attached.
            addressViewModel.getSaveStatus().setValue(null);
        }
    }

    /**
     * Applies a location pushed through the primary data stream, then clears it so it is applied
     * once.
     */
    private void onLocationApplied(JSONObject location) {
        if (location != null) {
            applyLocation(location);
            addressViewModel.getPrimaryData().setValue(null);
        }
    }

    /**
     * Applies a geocoding result, restores the views hidden while geocoding, and on success
     * continues the save by calling the form's saveForm, which reaches saveAddress.
     */
    private void onGeocodeResult(JSONObject location) {
        if (location != null) {
            // applyLocation returns false for an empty result object; in that case the form is
            // shown again without saving.
            boolean success = applyLocation(location);
            binding.loading.setVisibility(View.GONE);
            binding.details.setVisibility(View.VISIBLE);
            binding.saveAddress.setVisibility(View.VISIBLE);
            if (success && addressViewModel.getAddressForm() != null) {
                addressViewModel.getAddressForm().saveForm();
            }
            // Cleared so the same geocode result does not trigger a second save.
            addressViewModel.getSecondaryData().setValue(null);
        }
    }

    private void onBackClicked(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Runs loadData on the background executor, keeping record parsing off the main thread.
     */
    private void loadDataInBackground() {
        backgroundExecutor.submit(() -> loadData());
    }

    /**
     * Opens the map screen centred on the form's current coordinates. Missing values default to
     * "0.00", so a new address opens at 0,0.
     */
    private void openMapView() {
        try {
            if (addressViewModel.getAddressForm() != null) {
                JSONObject address = addressViewModel.getAddressForm().getRecordData();
                double lat = Double.parseDouble(DataFormatter.getStringField(address, "Latitude", "0.00"));
                double lng = Double.parseDouble(DataFormatter.getStringField(address, "Longitude", "0.00"));

                Fragment fragment = new AddressLocationFragment();

                Bundle bundle = new Bundle();
                bundle.putDouble("Lat", lat);
                bundle.putDouble("Lng", lng);
                fragment.setArguments(bundle);
                // The map is added into the parent screen's container, chosen with the same flag
                // order as openLookupSearch.
                int pageId;
                if(!newContact && !editContact){
                    if(!newCompany && !editCompany){
                        if(!newAsset && !editAsset){
                            if(newRequest){
                                pageId = R.id.new_request_page;
                            }else if(newEstimate){
                                pageId = R.id.new_estimate_page;
                            } else{
                                pageId = R.id.new_workorder_page;
                            }
                        }else{
                            pageId = R.id.new_asset_page;
                        }
                    }else{
                        pageId = R.id.new_company_page;
                    }
                }else{
                    pageId = R.id.new_contact_page;
                }
                if (getActivity() != null) {
                    // Uses add rather than replace, so the address form stays underneath and
                    // resumes when the map is popped.
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                                    R.anim.slide_from_left, R.anim.slide_to_right)
                            .add(pageId, fragment)
                            .addToBackStack(null)
                            .commit();
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Opens the lookup search for a lookup field in the address form, passing the field definition
     * and current record as JSON strings. isMandatory is not forwarded.
     */
    private void openLookupSearch(JSONObject data, JSONObject record, Boolean isMandatory) {
        try {
            Fragment fragment = new SearchLookupFragment();

            Bundle oB = new Bundle();
            oB.putString("data", data.toString());
            oB.putString("record", record.toString());
            oB.putBoolean("isSearch", true);
            // Marks the request as coming from address creation, in search mode.
            oB.putString("module", "Create_Address");
            fragment.setArguments(oB);

            int pageId;
            if(!newContact && !editContact){
                if(!newCompany && !editCompany){
                    if(!newAsset && !editAsset){
                        if(newRequest){
                            pageId = R.id.new_request_page;
                        }else if(newEstimate){
                            pageId = R.id.new_estimate_page;
                        } else{
                            pageId = R.id.new_workorder_page;
                        }
                    }else{
                        pageId = R.id.new_asset_page;
                    }
                }else{
                    pageId = R.id.new_company_page;
                }
            }else{
                pageId = R.id.new_contact_page;
            }
            // Unlike openMapView this replaces the container content; addToBackStack lets the back
            // button restore the address form.
            requireActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                            R.anim.slide_from_left, R.anim.slide_to_right)
                    .replace(pageId, fragment)
                    .addToBackStack(null)
                    .commit();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Receives the form data from the FieldsForm save callback and decides how it is persisted.
     * For work order, request and estimate parents it sends the record through the view model or
     * publishes a payload. For new contact, company or asset parents it stores the address in that
     * parent view model's local map. Errors are logged and the loading view stays as set.
     */
    private void saveAddress(Object o) {
        try {
            // Parses a fresh copy from the string form, so later put and remove calls here do not
            // change the form's own record object.
            JSONObject record = new JSONObject(o.toString());
            if(!newContact && !newCompany && !newAsset){
                record = BillingViewModel.normalizeRecord(record);
            }
            boolean isServiceLocation = false;
            boolean SINGLE_USE_ADDRESS = false;
            // Only new addresses get a relation. An edit strips any Contact, Company and Asset
            // keys so an existing link is not rewritten.
            if(isAdd) {
                if(!newContact && !newCompany && !newAsset){
                    if (selectedOption != null) {
                        if (selectedOption.getType().equalsIgnoreCase("Service_Locations")) {
                            isServiceLocation = true;
                        } else if (selectedOption.getType().equalsIgnoreCase(SINGLE_USE_ADDRESS_KEY)) {
                            SINGLE_USE_ADDRESS = true;
                        } else {
                            // For a contact, company or asset option the type doubles as the field
                            // name; for example an option of type "Contact" and id "42" writes
                            // Contact: "42".
                            record.put(selectedOption.getType(), selectedOption.getId());
                        }
                    }
                    // When the parent is an existing contact, company or asset, its id is written
                    // under the matching key. This runs after the option step, so it wins if both
                    // set the same key.
                    if(editContact){
                        record.put("Contact", editId);
                    }else if(editCompany){
                        record.put("Company", editId);
                    }else if(editAsset){
                        record.put("Asset", editId);
                    }
                }
            }else{
                if(!newContact && !newCompany && !newAsset) {
                    record.remove("Contact");
                    record.remove("Company");
                    record.remove("Asset");
                }
            }
            // Coordinates are taken from the form's record data, where saveForm6 or applyLocation
            // put them, not from the parsed form output.
            JSONObject originalRecord = addressViewModel.getAddressForm().getRecordData();
            record.put("Latitude", originalRecord.opt("Latitude"));
            record.put("Longitude", originalRecord.opt("Longitude"));

            // On failure validateCoordinates has already shown a toast, and nothing is saved or
            // hidden.
            if (validateCoordinates(record, getContext())) {
                binding.loading.setVisibility(View.VISIBLE);
                binding.details.setVisibility(View.GONE);
                binding.saveAddress.setVisibility(View.GONE);
                // Becomes true when the user picked one of the two link toggles; that forces the
                // record through saveAndSubmit even for a single-use address.
                boolean hasLinkedChild = false;

                if(!newContact && !newCompany && !newAsset){
                    // The link toggles apply only to addresses whose loaded record carries
                    // importedFromBooks. The target id comes from the parent form's current
                    // Customer or Company value.
                    if (originalRecord.optBoolean("importedFromBooks")) {
                        boolean isContact = binding.linkAddContact.isChecked();
                        boolean isAccount = binding.linkAddCompany.isChecked();
                        JSONObject parentJson = new JSONObject();
                        // parentJson stays empty when none of these three flags is set, so no link
                        // id is found.
                        if(newRequest){
                            parentJson = requestViewModel.getFieldsForm().getRecordData();
                        }else if(newEstimate){
                            parentJson = estimateViewModel.getEstimateForm().getRecordData();
                        } else if(newWorkOrder) {
                            parentJson = workOrderViewModel.getWorkOrderForm().getRecordData();
                        }

                        if (isContact) {
                            hasLinkedChild = true;
                            // Linking to the contact keeps only the contact reference and drops
                            // Company, so the address has one owner.
                            JSONObject contactObj = parentJson.optJSONObject(WorkOrder.customer);
                            if (contactObj != null && contactObj.has("id")) {
                                record.put(WorkOrder.customer, contactObj.optString("id"));
                                record.remove("Company");
                            }
                        } else if (isAccount) {
                            hasLinkedChild = true;
                            JSONObject accountObj = parentJson.optJSONObject("Company");
                            if (accountObj != null && accountObj.has("id")) {
                                record.put("Company", accountObj.optString("id"));
                                record.remove(WorkOrder.customer);
                            }
                        } else {
                            record.remove("Contact");
                            record.remove("Company");
                        }
                    }
                    // New addresses that are not single-use, and linked ones, go through
                    // saveRecord with the service-location flag. The call is posted to the main
                    // thread instead of running inside the form callback.
                    if ((isAdd && !SINGLE_USE_ADDRESS) || hasLinkedChild) {
                        boolean finalIsServiceLocation = isServiceLocation;
                        JSONObject finalRecord = record;
                        Runnable runnable = () -> saveAndSubmit(finalRecord, finalIsServiceLocation);
                        new Handler(Looper.getMainLooper()).post(runnable);
                    }else if (addressViewModel.getContactAddress() && !isAdd) {
                        JSONObject finalRecord1 = record;
                        Runnable runnable = () -> submitRecord(finalRecord1);
                        new Handler(Looper.getMainLooper()).post(runnable);
                    } else {
                        // Anything else is handed back without a server save: the id is removed
                        // and a payload with the module API name and a copy of the record is
                        // published, with the status set to success first.
                        record.remove("id");
                        JSONObject payload = new JSONObject();
                        payload.put("apiname", moduleApiName);
                        payload.put("record", new JSONObject(record.toString()));

                        addressViewModel.getSaveStatus().setValue(true);
                        addressViewModel.getRecordResult().setValue(payload);

                    }
                    // Returns so the local-address path below runs only for new contact, company
                    // and asset parents.
                    return;
                }
                String recordId;
                if (isAdd) {
                    // temporary id for an address of a record that is not saved yet
                    recordId = String.valueOf(new SecureRandom().nextInt(10001) + 10000);
                } else {
                    recordId = record.getString("id");
                }
                record.put("id", recordId);
                // The address is stored, keyed by its id, in the local map of the parent form
                // being created; an existing id replaces the earlier entry.
                if (newCompany) {
                    HashMap<String, JSONObject> addresses = accountViewModel.getLocalAddresses();
                    addresses.put(recordId, record);
                    accountViewModel.setLocalAddresses(addresses);
                } else if (newContact) {
                    HashMap<String, JSONObject> addresses = contactViewModel.getLocalAddresses();
                    addresses.put(recordId, record);
                    contactViewModel.setLocalAddresses(addresses);
                } else if (newAsset) {
                    HashMap<String, JSONObject> addresses = assetViewModel.getLocalAddresses();
                    addresses.put(recordId, record);
                    assetViewModel.setLocalAddresses(addresses);
                }
                // The payload holds the same record object that was stored in the map, not a copy.
                JSONObject payload = new JSONObject();
                payload.put("apiname", moduleApiName);
                payload.put("record", record);
                addressViewModel.getSaveStatus().setValue(true);
                addressViewModel.getRecordResult().setValue(payload);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Copies the parent-screen flags from the arguments and gets only the parent view model those
     * flags select, from the activity scope so it is the instance the parent screen uses. The
     * other parent view model fields stay null, so every later use must be guarded by the same
     * flags. It needs addressViewModel to exist first.
     */
    private void readArguments() {
        try {
            if (getArguments() != null) {
                newWorkOrder = getArguments().getBoolean("newWo");
                newContact = getArguments().getBoolean("newContact");
                editContact = getArguments().getBoolean("editContact");
                editCompany = getArguments().getBoolean("editCompany");
                newCompany = getArguments().getBoolean("newCompany");
                editAsset = getArguments().getBoolean("editAsset");
                newAsset = getArguments().getBoolean("newAsset");
                newRequest = getArguments().getBoolean("newRequest");
                newEstimate = getArguments().getBoolean("newEstimate");
                editId = getArguments().getString("editId");
                fromSearch = getArguments().getBoolean("isSearch");
                String s = getArguments().getString("module");

                // The parent module name is kept on the view model; showLimitError falls back to
                // it for the limit dialog's module label.
                addressViewModel.setParentModule(s);
                if(!newContact && !editContact){
                    if(!newCompany && !editCompany){
                        if(!newAsset && !editAsset){
                            if(newRequest){
                                requestViewModel = new ViewModelProvider(requireActivity()).get(RequestViewModel.class);
                            }else if(newEstimate){
                                estimateViewModel = new ViewModelProvider(requireActivity()).get(EstimatePresenter.class);
                            } else if(newWorkOrder){
                                workOrderViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderViewModel.class);
                            }
                        }else{
                            assetViewModel = new ViewModelProvider(requireActivity()).get(AssetFormViewModel.class);
                        }
                    }else{
                        accountViewModel = new ViewModelProvider(requireActivity()).get(CompanyFormViewModel.class);
                    }
                }else{
                    contactViewModel = new ViewModelProvider(requireActivity()).get(ContactFormViewModel.class);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Reads the address parts from the form and posts a geocoding request to the main thread.
     * isFromSave is passed through so the view model can tell a save-triggered lookup from a
     * locate-button tap.
     */
    private void geocodeAddress(Boolean isFromSave) {
        try {
            if (addressViewModel.getAddressForm() != null) {
                JSONObject addressData = addressViewModel.getAddressForm().getRecordData();
                String street1 = DataFormatter.getStringField(addressData, "Street_1", "");
                String street2 = DataFormatter.getStringField(addressData, "Street_2", "");
                String city = DataFormatter.getStringField(addressData, "City", "");
                String state = DataFormatter.getStringField(addressData, "State", "");
                String country = DataFormatter.getStringField(addressData, "Country", "");
                String zipCode = DataFormatter.getStringField(addressData, "Zip_Code", "");
                Runnable runnable = () -> geocodeFields(street1, street2, city, state, country, zipCode, isFromSave);
                new Handler(Looper.getMainLooper()).post(runnable);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Shows the stored coordinates in the two text fields once the form is attached.
     */
    private void showCoordinates() {
        try {
            if (addressViewModel.getAddressForm() != null) {
                JSONObject address = addressViewModel.getAddressForm().getRecordData();
                double lat = Double.parseDouble(DataFormatter.getStringField(address, "Latitude", "0.00"));
                double lng = Double.parseDouble(DataFormatter.getStringField(address, "Longitude", "0.00"));
                // Both values must be non-zero, so a record with no coordinates (defaulting to
                // "0.00") leaves the fields empty. A real coordinate with either value exactly 0
                // is not shown either.
                if (lat != 0.0 && lng != 0.0) {
                    // English locale keeps a point as decimal separator whatever the device
                    // locale, so the text parses back with Double.parseDouble; for example
                    // 12.3456789 becomes "12.345679" and 5 becomes "5.000000".
                    DecimalFormat outputFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                    outputFormat.setMaximumFractionDigits(6);
                    outputFormat.setMinimumFractionDigits(6);
                    outputFormat.setGroupingUsed(false);
                    binding.lat.setText(outputFormat.format(lat));
                    binding.longitude.setText(outputFormat.format(lng));
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Reads the parent record and module API name from the arguments and labels the link toggles.
     * It must run before loadData and setupLinkOptions, which both read initialRecord and
     * moduleApiName.
     */
    private void setupFields() {
        try {
            if (getArguments() != null) {
                String data = getArguments().getString("data");
                if (data != null && !data.isEmpty()) {
                    initialRecord = new JSONObject(data);
                }
                moduleApiName = getArguments().getString("apiname");
                // Starting listener with every allowed character; the coordinate watchers narrow
                // it after the first edit.
                String digits = "0123456789";
                digits += ".";
                digits += "-";
                binding.lat.setKeyListener(DigitsKeyListener.getInstance(digits));
                binding.longitude.setKeyListener(DigitsKeyListener.getInstance(digits));
            }
            // Labels come from loadLabels in onCreate, which has run by the time the view exists.
            binding.linkAddCompany.setText(String.format(StringUtils.getStringValue(FSM.instance, R.string.form_info_link_address), ModulesSingleton.getModuleName("Accounts", true)));
            binding.linkAddContact.setText(String.format(StringUtils.getStringValue(FSM.instance, R.string.form_info_link_address), ModulesSingleton.getModuleName("Contacts", true)));
            binding.dontLinkAdd.setText(String.format(StringUtils.getStringValue(FSM.instance, R.string.address_info_do_not_link_address), addressLabel, contactLabel, accountLabel));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Hides the bottom sheet when a touch reported through the view model falls outside its
     * visible area.
     */
    private void hideSheetIfTouchedOutside(MotionEvent event) {
        if (bottomSheet.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            Rect outRect = new Rect();
            binding.bottomSheet.getRoot().getGlobalVisibleRect(outRect);
            // Raw screen coordinates are compared with the sheet's global rectangle, so both are
            // in screen space.
            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                ViewUtils.clearOverlay(binding.freezePage);
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }
    }

    /**
     * Explains a save rejected for exceeding a limit. The module label comes from the error's
     * "per" value, otherwise from the parent module name.
     */
    private void showLimitError(JSONObject limitError) {
        try {
            String moduleName = "";
            if (limitError.has("per")) {
                moduleName = limitError.getString("per");
            } else if(addressViewModel.getParentModule() != null) {
                moduleName = ModulesSingleton.getModuleName(addressViewModel.getParentModule(), true);
            }
            // Service-location saves get a toast; every other case opens the feature limit dialog,
            // which needs the error's "limit" value and throws a JSONException that is logged if
            // it is missing.
            if (selectedOption != null && selectedOption.getType().equals("Service_Locations")) {
                String message = StringUtils.getStringValue(FSM.instance,
                        R.string.common_info_item_limit_exceed,
                        StringUtils.getStringValue(FSM.instance,
                                R.string.common_text_user_location));
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            } else {
                PricingDialogs.showFeatureLimitDialog(addressLabel, limitError.getString("limit"),
                        requireContext(), getLayoutInflater(), moduleName);
            }
        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Entry point of the save button. It copies the typed coordinates into the form record,
     * rejects a fully blank address, and then either saves directly or geocodes first when the map
     * feature is on and a coordinate is missing.
     */
    private void saveForm6() {
        try {
            JSONObject addressData = addressViewModel.getAddressForm().getRecordData();
            try {
                // The text fields are the source of truth for coordinates; they overwrite whatever
                // the form record held.
                addressData.put("Latitude", binding.lat.getText().toString());
                addressData.put("Longitude", binding.longitude.getText().toString());
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
            // validateNotEmpty shows its own toast, so a false result just stops here.
            boolean ok = validateNotEmpty(addressViewModel.getAddressForm().getRecordData());
            if (ok) {
                boolean showGeolocation = PricingUtil.Companion.isFeatureEnabledOrTrue("Map_View");
                if (showGeolocation) {
                    String lat = DataFormatter.getStringField(addressData, "Latitude", "");
                    String lng = DataFormatter.getStringField(addressData, "Longitude", "");
                    // When both coordinates are present the form saves at once and saveAddress
                    // runs through the form callback.
                    if (!lat.isEmpty() && !lng.isEmpty()) {
                        if (addressViewModel.getAddressForm() != null) {
                            addressViewModel.getAddressForm().saveForm();
                        }
                    } else {

                        // The views hidden here are restored in onGeocodeResult, which also
                        // finishes the save when geocoding succeeds.
                        binding.loading.setVisibility(View.VISIBLE);
                        binding.details.setVisibility(View.GONE);
                        binding.saveAddress.setVisibility(View.GONE);
                        geocodeAddress(true);
                    }
                } else {
                    if (addressViewModel.getAddressForm() != null) {
                        addressViewModel.getAddressForm().saveForm();
                    }
                }
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    /**
     * Sets up the shared bottom sheet hidden and hideable, and keeps its overlay, keyboard, search
     * box and close button in step with its state.
     */
    private void setupBottomSheet() {
        bottomSheet = BottomSheetBehavior.from(binding.bottomSheet.getRoot());
        bottomSheet.setSkipCollapsed(true);
        bottomSheet.setHideable(true);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                // On hide, the overlay and keyboard are cleared and the search text is emptied.
                if (i == BottomSheetBehavior.STATE_HIDDEN) {
                    ViewUtils.clearOverlay(binding.freezePage);
                    KeyboardUtils.INSTANCE.hideKeyboard(requireActivity());
                    // Emptying the search runs the search watcher, but its afterTextChanged
                    // returns early because the sheet is already hidden, so no search starts.
                    binding.bottomSheet.searchField.setText("");
                    // Runs after the text reset because the watcher's beforeTextChanged raises the
                    // minimum height to the page height; this puts it back to 0.
                    view.setMinimumHeight(0);
                    // Drops the saved default tax list so the next tax pick list stores a fresh
                    // one.
                    if (addressViewModel.getDefaultTaxData() != null) {
                        addressViewModel.setDefaultTaxData(null);
                    }
                } else if (i == BottomSheetBehavior.STATE_EXPANDED) {
                    // The close button appears only when the expanded sheet is at least as tall as
                    // the form area, where the page behind it is covered.
                    if (view.getHeight() >= binding.details.getHeight()) {
                        binding.bottomSheet.closeSheet.setVisibility(View.VISIBLE);
                    } else {
                        binding.bottomSheet.closeSheet.setVisibility(View.GONE);
                    }
                } else {
                    binding.bottomSheet.closeSheet.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
                KeyboardUtils.INSTANCE.hideKeyboard(requireActivity());
            }
        });
    }

    /**
     * Fills the shared bottom sheet with a field's options. If the keyboard is open it only hides
     * it and returns, so the user has to tap the field again to see the list.
     */
    private void showPickList(LinkedHashMap<String, String> map, JSONObject field, TextView pickListView) {
        if (ApplicationUtil.isKeyboardVisible(binding.details)) {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
            return;
        }
        String tag = "";
        if (pickListView.getTag() != null) {
            tag = pickListView.getTag().toString();
        }

        PickListAdapter pickListAdapter;
        if (field != null) {
            String dataType = field.optString("data_type");
            // Picklist fields also get their colour map; other data types use the plain adapter.
            pickListAdapter = new PickListAdapter(getActivity(), map, dataType);
            if (dataType.equalsIgnoreCase("picklist")) {
                pickListAdapter.colorMap = FormUtil.getPickListWithColor(field);
            }
        } else {
            pickListAdapter = new PickListAdapter(getActivity(), map, null);
        }
        try {
            String finalTag = tag;
            PickListAdapter finalPickListAdapter = pickListAdapter;
            // The click handler is replaced each time the sheet opens, so a selection always goes
            // to the field that opened it.
            binding.bottomSheet.fieldList.setOnItemClickListener((parent, view, position, id) ->
                    onPickItemSelected(finalPickListAdapter, finalTag, pickListView, parent, view, position, id));
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
            ViewUtils.clearOverlay(binding.freezePage);
            // Hidden first, then set to collapsed at the end, so the sheet starts showing again
            // from a known state.
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            binding.bottomSheet.getRoot().setClickable(true);
            String label = field != null ? field.optString("fsm_field_label") : "";
            binding.bottomSheet.closeSheet.setVisibility(View.GONE);
            binding.bottomSheet.fieldList.setAdapter(pickListAdapter);
            binding.bottomSheet.save.setVisibility(View.GONE);
            binding.bottomSheet.fieldList.setDivider(null);
            binding.bottomSheet.searchField.clearFocus();
            String text = StringUtils.getStringValue(FSM.instance, R.string.common_action_choose_filter_field, label);
            binding.bottomSheet.head.setText(text);
            ViewUtils.addDimOverlay(0.5f, binding.freezePage);
            // An empty option map shows the no-list message instead of an empty list.
            if (map.size() == 0) {
                binding.bottomSheet.noList.setVisibility(View.VISIBLE);
                binding.bottomSheet.fieldList.setVisibility(View.GONE);
            } else {
                binding.bottomSheet.noList.setVisibility(View.GONE);
                binding.bottomSheet.fieldList.setVisibility(View.VISIBLE);
            }
            // Only the tax name field gets a search box; its full option map is kept so it can be
            // restored when the search text is cleared.
            if (tag.equalsIgnoreCase("tax_name")) {
                binding.bottomSheet.searchLay.setVisibility(View.VISIBLE);
                addressViewModel.setDefaultTaxData(map);
            } else {
                binding.bottomSheet.searchLay.setVisibility(View.GONE);
            }
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Builds the FieldsForm once the address record, taxes, tax authorities and exemptions are all
     * non-null. Observers and loadData call it several times, and formCreated ensures only one
     * call builds. The form's callbacks route saving to saveAddress, pick lists to the bottom
     * sheet, lookups to openLookupSearch and tax lookups to the view model.
     */
    private void buildForm() {
        try {
            if (!formCreated && addressViewModel.getAddressFields().getValue() != null && addressViewModel.getTaxAuthorities().getValue() != null && addressViewModel.getTaxes().getValue() != null && addressViewModel.getCustomerExemptions().getValue() != null) {
                // Set before building, so a call queued behind this one sees it and returns.
                formCreated = true;
                String addressLayout = PermissionUtils.getSyncData("Address layout pattern_New");
                // With no stored layout pattern no form is built, but formCreated stays true and
                // the link refresh is still scheduled.
                if (!addressLayout.isEmpty()) {
                    JSONObject layoutPattern = new JSONObject(addressLayout);
                    JSONObject record;
                    // An already attached form's live record data is reused so edits are kept;
                    // otherwise a copy of the loaded fields is used.
                    if (addressViewModel.getAddressForm() != null) {
                        record = addressViewModel.getAddressForm().getRecordData();
                    } else {
                        record = new JSONObject(addressViewModel.getAddressFields().getValue().toString());
                    }
                    FieldsForm addressForm = new FieldsForm("addressForm", getActivity(), record, layoutPattern, false, false);
                    addressForm.setShowSave(false);
                    addressForm.setLayoutPattern(layoutPattern);
                    // Edit mode is the inverse of isAdd, which setupToolbar set earlier.
                    addressForm.setEdit(!isAdd);
                    addressForm.sendListener(new SearchCallback() {
                        @Override
                        public void saveForm(JSONObject jsonObject) {
                            saveAddress(jsonObject);
                        }

                        @Override
                        public String calculateSpecialFields(String fieldId) {
                            return null;
                        }

                        @Override
                        public JSONObject getCustomer(String a) {
                            // Tax details for the customer are offered only when the parent is a
                            // work order, request or estimate form.
                            if(!newContact && !editContact && !newCompany && !editCompany && !newAsset && !editAsset){
                                return getTaxDetailsForType();
                            }
                            return null;
                        }
                    });
                    addressForm.setTaxDetailsCallback(new TaxDetailsCallback() {
                        @Override
                        public void isTaxAvailable(String taxName, TaxAvailabilityCallback<Tax> callback) {
                            // Looks the tax up in the loaded list and lets the view model fetch it
                            // if it is missing, reporting through the callback.
                            addressViewModel.findTaxOrFetch(addressViewModel.getTaxes().getValue(),
                                    taxName, callback);
                        }

                        @Override
                        public ArrayList<Tax> getTaxList() {
                            return addressViewModel.getTaxes().getValue();
                        }

                        @Override
                        public ArrayList<TaxRule> getTaxRules() {
                            return null;
                        }

                        @Override
                        public Tax getDefaultTax() {
                            return Tax.getDefaultTax(addressViewModel.getTaxes().getValue());
                        }

                        @Override
                        public TaxRule getDefaultTaxRule() {
                            return null;
                        }

                        @Override
                        public void isTaxRuleAvailable(String p, TaxAvailabilityCallback<TaxRule> callback) {
                        }

                        @Override
                        public JSONArray getTaxAuthorities() {
                            return addressViewModel.getTaxAuthorities().getValue();
                        }

                        @Override
                        public JSONArray getTaxExemptions() {
                            return addressViewModel.getCustomerExemptions().getValue();
                        }

                        @Override
                        public void isAuthorityAvailable(String finalAuthorityName,
                                                         TaxAvailabilityCallback<JSONObject> callback) {
                            TaxViewModel.findTaxAuthority(addressViewModel.getTaxAuthorities().getValue(), finalAuthorityName, callback);
                        }

                        @Override
                        public void isExemptionAvailable(String finalExemptionName,
                                                         TaxAvailabilityCallback<JSONObject> callback) {
                            TaxViewModel.findTaxExemption(addressViewModel.getCustomerExemptions().getValue(), finalExemptionName, callback);
                        }

                        @Override
                        public JSONArray getTaxTreatmentValue() {
                            return null;
                        }
                    });
                    addressForm.setPickListCallback((field, pickListView, map) -> {
                        onPickListRequested(field, pickListView, map);
                    });
                    addressForm.setLookupSearchCallback((fieldData, recordData, isSearch) -> {
                        openLookupSearch(fieldData, recordData, isSearch);
                    });
                    // Layout creation finishes through onFormCreated, which attaches the form on
                    // the main thread.
                    addressForm.createLayout((loaded) -> onFormCreated(addressForm, loaded));
                }
                // Posted to the main thread so the contact update checkbox state is computed after
                // this build.
                scheduleLinkRefresh();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Returns false and shows a toast only when all seven address fields are empty or whitespace;
     * one filled field, even Street_2 alone, passes. If reading the fields throws, the exception
     * is logged and the address counts as valid.
     */
    public static Boolean validateNotEmpty(JSONObject address) {
        try {
            String name = DataFormatter.getStringField(address, "Address_Name", "");
            String street1 = DataFormatter.getStringField(address, "Street_1", "");
            String street2 = DataFormatter.getStringField(address, "Street_2", "");
            String city = DataFormatter.getStringField(address, "City", "");
            String state = DataFormatter.getStringField(address, "State", "");
            String country = DataFormatter.getStringField(address, "Country", "");
            String zipCode = DataFormatter.getStringField(address, "Zip_Code", "");
            // Each test counts a value like "   " as empty, since trim leaves nothing.
            if ((name.isEmpty() || name.trim().length() == 0) &&
                    (street1.isEmpty() || street1.trim().length() == 0) &&
                    (street2.isEmpty() || street2.trim().length() == 0) &&
                    (city.isEmpty() || city.trim().length() == 0) &&
                    (state.isEmpty() || state.trim().length() == 0) &&
                    (country.isEmpty() || country.trim().length() == 0) &&
                    (zipCode.isEmpty() || zipCode.trim().length() == 0)) {
                String message = String.format(StringUtils.getStringValue(FSM.instance,
                        R.string.form_info_field_cannot_empty_error),
                        ModulesSingleton.getModuleName("Addresses", true));
                Toast.makeText(FSM.instance, message, Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return true;
    }

    /**
     * Turns unparsable text into NaN so validateCoordinates can reject it without catching the
     * exception there.
     */
    private static double parseCoordinate(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * Checks latitude and longitude and shows a toast for the first bad value. With the map
     * feature on, both keys must be present and non-empty; with it off, empty values are accepted.
     * An unexpected exception is logged and treated as valid.
     */
    public static boolean validateCoordinates(JSONObject address, Context context) {
        try {
            if (address != null) {
                boolean showGeolocation = PricingUtil.Companion.isFeatureEnabledOrTrue("Map_View");
                if (showGeolocation) {
                    if (!address.has("Latitude")) {
                        Toast.makeText(context, R.string.address_info_enter_valid_lat, Toast.LENGTH_LONG).show();
                        return false;
                    }
                    if (!address.has("Longitude")) {
                        Toast.makeText(context, R.string.address_info_enter_valid_lng, Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
                String lat = DataFormatter.getStringField(address, "Latitude", "");
                String lng = DataFormatter.getStringField(address, "Longitude", "");

                // Example: "91" fails since it exceeds 90, "-90" passes, "abc" becomes NaN and
                // fails.
                if (!lat.isEmpty()) {
                    double intLat = parseCoordinate(lat);
                    if (Double.isNaN(intLat) || intLat > 90 || intLat < -90) {
                        Toast.makeText(context, R.string.address_info_enter_valid_lat, Toast.LENGTH_LONG).show();
                        return false;
                    }
                } else {
                    if (showGeolocation) {
                        Toast.makeText(context, R.string.address_info_enter_valid_lat, Toast.LENGTH_LONG).show();
                        return false;
                    }
                }

                // Longitude allows the wider range: "-180" and "180" pass, "180.5" fails.
                if (!lng.isEmpty()) {
                    double intLng = parseCoordinate(lng);
                    if (Double.isNaN(intLng) || intLng > 180 || intLng < -180) {
                        Toast.makeText(context, R.string.address_info_enter_valid_lng, Toast.LENGTH_LONG).show();
                        return false;
                    }
                } else {
                    if (showGeolocation) {
                        Toast.makeText(context, R.string.address_info_enter_valid_lng, Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return true;
    }

    /**
     * Restores the normal form view after loading or after a failed save.
     */
    private void showFormView() {
        binding.loading.setVisibility(View.GONE);
        binding.details.setVisibility(View.VISIBLE);
        binding.saveAddress.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the relation chooser from the parent's contact, company and asset, and in edit mode
     * shows and locks the existing relation. It also decides whether the link toggles are shown.
     * It runs from onViewCreated and again from onRecordLoaded once the address fields exist.
     */
    @SuppressLint("SetTextI18n")
    private void setupLinkOptions() {
        try {
            // importedFromBooks is read from the address JSON stored under moduleApiName in the
            // parent record.
            String customerData = DataFormatter.getStringField(initialRecord, moduleApiName, "");
            boolean importedFromBooks = false;
            if (!customerData.isEmpty()) {
                JSONObject getCustomer = new JSONObject(customerData);
                importedFromBooks = getCustomer.optBoolean("importedFromBooks");
            }

            // The chooser is built only for work order, request and estimate parents.
            if (initialRecord != null && !newContact && !editContact && !newCompany && !editCompany && !newAsset && !editAsset) {
                Object contact = DataFormatter.getNonNullValue(initialRecord, "Contact", null);
                Object company = DataFormatter.getNonNullValue(initialRecord, "Company", null);
                Object asset = DataFormatter.getNonNullValue(initialRecord, "Asset", null);
                // Display label to id pairs for the adapter. relatedRecords holds the matching
                // options in the same order, because onLookupItemSelected picks from
                // relatedRecords by list position.
                LinkedHashMap<String, String> addressRelationMap = new LinkedHashMap<>();
                ArrayList<SelectionItem> relatedRecords = new ArrayList<>();
                if (contact instanceof JSONObject && ((JSONObject) contact).length() > 0) {
                    JSONObject contactObj = new JSONObject(contact.toString());
                    String name = DataFormatter.getStringField(contactObj, "name",
                            DataFormatter.getStringField(contactObj, "label", ""));
                    // Example: a contact named "Ann" with id "7" adds "Ann (label)" mapped to "7",
                    // where label is the contacts module name, and an option of type "Contact".
                    addressRelationMap.put(name + " (" + contactLabel + ")", contactObj.getString("id"));
                    String nameWithModule = name + " " + "(Contact)";
                    SelectionItem selectionItem = new SelectionItem(contactObj.getString("id"), nameWithModule);
                    selectionItem.setType("Contact");
                    relatedRecords.add(selectionItem);
                }
                if (company instanceof JSONObject && ((JSONObject) company).length() > 0) {
                    JSONObject companyObj = new JSONObject(company.toString());
                    String name = DataFormatter.getStringField(companyObj, "name",
                            DataFormatter.getStringField(companyObj, "label", ""));
                    addressRelationMap.put(name + " (" + accountLabel + ")", companyObj.getString("id"));
                    String nameWithModule = name + " " + "(Company)";
                    SelectionItem selectionItem = new SelectionItem(companyObj.getString("id"), nameWithModule);
                    selectionItem.setType("Company");
                    relatedRecords.add(selectionItem);
                }
                if (asset instanceof JSONObject && ((JSONObject) asset).length() > 0) {
                    JSONObject assetObj = new JSONObject(asset.toString());
                    String name = DataFormatter.getStringField(assetObj, "name",
                            DataFormatter.getStringField(assetObj, "label", ""));
                    addressRelationMap.put(name + " (" + assetLabel + ")", assetObj.getString("id"));
                    String nameWithModule = name + " " + "(Asset)";
                    SelectionItem selectionItem = new SelectionItem(assetObj.getString("id"), nameWithModule);
                    selectionItem.setType("Asset");
                    relatedRecords.add(selectionItem);
                }
                // The service location option appears only when the profile allows creating
                // service locations.
                if (PermissionUtils.isProfileModuleEnabled("Service_Location_Create")) {
                    String serviceLoc = StringUtils.getStringValue(FSM.instance, R.string.common_text_service_location);
                    SelectionItem loc = new SelectionItem("Service_Locations", serviceLoc);
                    loc.setType("Service_Locations");
                    addressRelationMap.put(serviceLoc, "Service_Locations");
                    relatedRecords.add(loc);
                }
                // The single-use option is always the last entry.
                String singleUseAdd = StringUtils.getStringValue(FSM.instance, R.string.address_single_use_address);
                SelectionItem loc = new SelectionItem(SINGLE_USE_ADDRESS_KEY, singleUseAdd);
                loc.setType(SINGLE_USE_ADDRESS_KEY);
                addressRelationMap.put(singleUseAdd, SINGLE_USE_ADDRESS_KEY);
                relatedRecords.add(loc);
                // A new address defaults to the first option, for example the contact when one
                // exists; with no contact, company, asset or service location that is the
                // single-use option.
                if (isAdd && selectedOption == null && relatedRecords.size() > 0) {
                    selectedOption = relatedRecords.get(0);
                }
                if (selectedOption != null) {
                    binding.addressRelation.setText(selectedOption.getLabel());
                }
                // The listener captures this call's map and list, so a later call installs fresh
                // ones.
                binding.addressRelation.setOnClickListener(v -> {
                    showLookupPicker(addressRelationMap, relatedRecords, v);
                });
                if (isAdd) {
                    binding.relationCard.setVisibility(View.VISIBLE);
                } else {
                    binding.relationCard.setVisibility(View.GONE);
                }

                // In edit mode the relation already stored on the address replaces the chooser
                // text.
                JSONObject currentAddressRecord = addressViewModel.getAddressFields().getValue();
                if (currentAddressRecord != null && !isAdd) {
                    String contactRecord = DataFormatter.getStringField(currentAddressRecord, "Contact", "");
                    String companyRecord = DataFormatter.getStringField(currentAddressRecord, "Company", "");
                    String assetRecord = DataFormatter.getStringField(currentAddressRecord, "Asset", "");
                    String existingAddressFor = "";
                    if (!contactRecord.isEmpty()) {
                        JSONObject contactObj = new JSONObject(contactRecord);
                        String name = DataFormatter.getStringField(contactObj, "name",
                                DataFormatter.getStringField(contactObj, "label", ""));
                        // When several links exist, each later block overwrites the text, so asset
                        // wins over company and company over contact.
                        binding.addressRelation.setText(name + " (" + contactLabel + ")");
                        existingAddressFor = contactLabel;
                        hasLinkedRecord = true;
                    }

                    if (!companyRecord.isEmpty()) {
                        JSONObject companyObj = new JSONObject(companyRecord);
                        String name = DataFormatter.getStringField(companyObj, "name",
                                DataFormatter.getStringField(companyObj, "label", ""));
                        binding.addressRelation.setText(name + " (" + accountLabel + ")");
                        existingAddressFor = accountLabel;
                        hasLinkedRecord = true;
                    }

                    if (!assetRecord.isEmpty()) {
                        JSONObject assetObj = new JSONObject(assetRecord);
                        String name = DataFormatter.getStringField(assetObj, "name",
                                DataFormatter.getStringField(assetObj, "label", ""));
                        binding.addressRelation.setText(name + " (" + assetLabel + ")");
                        existingAddressFor = assetLabel;
                        hasLinkedRecord = true;
                    }
                    // A linked address cannot change its relation; the card stays visible as a
                    // read-only reference, and the checkbox text names the linked module.
                    if(hasLinkedRecord) {
                        binding.addressRelation.setEnabled(false);
                        binding.addressRelation.setTextColor(getResources().getColor(R.color.disabled_color));
                        binding.addressRelation.setHintTextColor(getResources().getColor(R.color.disabled_color));
                        binding.relationCard.setVisibility(View.VISIBLE);
                        String contactUpdate = StringUtils.getStringValue(FSM.instance, R.string.address_info_address_contact_update, existingAddressFor);
                        binding.contactUpdate.setText(contactUpdate);
                    }else{
                        binding.relationCard.setVisibility(View.GONE);
                        // An edited address without a link never shows the link toggles.
                        importedFromBooks = false;
                    }
                }
            }
            // For addresses with importedFromBooks, each link toggle is shown only if the parent
            // form has a value with an id for that side; the do-not-link toggle is always shown.
            if(importedFromBooks) {
                JSONObject parentJson = new JSONObject();
                if(newRequest){
                    parentJson = requestViewModel.getFieldsForm().getRecordData();
                }else if(newEstimate){
                    parentJson = estimateViewModel.getEstimateForm().getRecordData();
                } else if(newWorkOrder) {
                    parentJson = workOrderViewModel.getWorkOrderForm().getRecordData();
                }
                JSONObject contactObj = parentJson.optJSONObject(WorkOrder.customer);
                if (contactObj != null && contactObj.has("id")) {
                    binding.linkAddContact.setVisibility(View.VISIBLE);
                } else {
                    binding.linkAddContact.setVisibility(View.GONE);
                }

                JSONObject accountObj = parentJson.optJSONObject("Company");
                if (accountObj != null && accountObj.has("id")) {
                    binding.linkAddCompany.setVisibility(View.VISIBLE);
                } else {
                    binding.linkAddCompany.setVisibility(View.GONE);
                }
                binding.dontLinkAdd.setVisibility(View.VISIBLE);
            }else{
                binding.linkAddCompany.setVisibility(View.GONE);
                binding.linkAddContact.setVisibility(View.GONE);
                binding.dontLinkAdd.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Wires the inputs, the view model observers and the sheet search. Observers use the view
     * lifecycle, so they stop when the view is destroyed and re-attach with the view.
     */
    private void setupListeners() {
        binding.contactUpdate.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            onAutoFillToggled(buttonView, isChecked);
        });
        binding.lat.addTextChangedListener(latitudeWatcher);
        binding.longitude.addTextChangedListener(longitudeWatcher);

        // The four load observers each try buildForm.
        addressViewModel.getTaxes().observe(getViewLifecycleOwner(), (taxes) -> {
            onTaxListLoaded(taxes);
        });
        addressViewModel.getCustomerExemptions().observe(getViewLifecycleOwner(), (exemptions) -> {
            onTaxAuthoritiesLoaded(exemptions);
        });
        addressViewModel.getTaxAuthorities().observe(getViewLifecycleOwner(), (authorities) -> {
            onTaxExemptionsLoaded(authorities);
        });
        addressViewModel.getAddressFields().observe(getViewLifecycleOwner(), (record) -> {
            onRecordLoaded(record);
        });
        binding.saveAddress.setOnClickListener(v -> {
            onSaveClicked(v);
        });

        // Save results, geocode results and touch events arrive as one-shot LiveData values that
        // the handlers reset to null.
        addressViewModel.getSaveStatus().observe(getViewLifecycleOwner(), (status) -> {
            onSaveResult(status);
        });
        addressViewModel.getPrimaryData().observe(getViewLifecycleOwner(), (geocoded) -> {
            onLocationApplied(geocoded);
        });
        addressViewModel.getSecondaryData().observe(getViewLifecycleOwner(), (geocoded) -> {
            onGeocodeResult(geocoded);
        });
        // Without the map feature the map and locate buttons get no listener and the locate button
        // and arrow are hidden.
        boolean showGeoLocationView = PricingUtil.Companion.isFeatureEnabledOrTrue("Map_View");
        if (showGeoLocationView) {
            binding.mapLay.setOnClickListener(v -> {
                onMapClicked(v);
            });
            binding.locateAdd.setOnClickListener(v -> {
                onRefreshLocationClicked(v);
            });
            binding.locateAdd.setVisibility(View.VISIBLE);
            binding.arrow.setVisibility(View.VISIBLE);
        } else {
            binding.arrow.setVisibility(View.GONE);
            binding.locateAdd.setVisibility(View.GONE);
        }
        addressViewModel.getTouchEvents().observe(getViewLifecycleOwner(), (motionEvent) -> {
            onLocationTouched(motionEvent);
        });
        binding.bottomSheet.closeSheet.setOnClickListener(v -> {
            onCloseSheetClicked(v);
        });
        // The three link toggles act as one group: checking one unchecks the other two.
        binding.linkAddContact.setOnCheckedChangeListener(this::onContactToggled);
        binding.linkAddCompany.setOnCheckedChangeListener(this::onCompanyToggled);
        binding.dontLinkAdd.setOnCheckedChangeListener(this::onAssetToggled);

        addressViewModel.getTaxMap().observe(getViewLifecycleOwner(), map -> {
            onPickListsChanged(map);
        });
        // The failure flag is handled by showEmptyList.
        addressViewModel.getTaxLoadFailed().observe(getViewLifecycleOwner(), this::showEmptyList);

        binding.bottomSheet.searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Before the text changes the sheet grows to the page height and shows its close
                // button, leaving room for results as the user types.
                binding.bottomSheet.getRoot().setMinimumHeight(binding.freezePage.getHeight());
                binding.bottomSheet.closeSheet.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text cleared while the sheet is hiding must not start a search.
                if (bottomSheet.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    return;
                }
                // debounce the search while the user is typing
                mainHandler.removeCallbacks(pendingSearchRunnable);

                // Debounce: each keystroke cancels the previous pending search and schedules a new
                // one 400 ms later, so typing "abc" quickly sends a single search for "abc".
                pendingSearchRunnable = () -> applySearch(editable);
                mainHandler.postDelayed(pendingSearchRunnable, 400);
            }

            // Shows the loading state, then either searches taxes by the text, with results
            // arriving through onPickListsChanged or showEmptyList, or restores the stored default
            // list when the text is empty.
            public final void applySearch(Editable editable) {
                try {
                    binding.bottomSheet.fieldList.setVisibility(View.GONE);
                    binding.bottomSheet.fieldLoading.setVisibility(View.VISIBLE);
                    binding.bottomSheet.noList.setVisibility(View.GONE);
                    if (editable.length() > 0) {
                        binding.bottomSheet.searchField.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.search_icon, 0, R.drawable.close_sheet, 0);
                        addressViewModel.fetchTaxes(editable.toString());

                    } else {
                        binding.bottomSheet.searchField.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.search_icon, 0, 0, 0);
                        // Posts a copy so later changes to the shown list do not alter the stored
                        // defaults.
                        LinkedHashMap<String, String> defaultTaxes = addressViewModel.getDefaultTaxData();
                        if(defaultTaxes != null){
                            addressViewModel.getTaxMap().postValue(new LinkedHashMap<>(defaultTaxes));
                        }else{
                            binding.bottomSheet.fieldList.setVisibility(View.GONE);
                            binding.bottomSheet.noList.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        });
    }

    /**
     * Reads isAdd and titles the toolbar as add or edit. The back arrow goes through
     * onBackClicked.
     */
    private void setupToolbar() {
        try {
            if (getArguments() != null) {
                String title;
                isAdd = getArguments().getBoolean("isAdd");
                if (isAdd) {
                    title = StringUtils.getStringValue(FSM.instance, R.string.common_action_record_add, addressLabel);
                } else {
                    title = StringUtils.getStringValue(FSM.instance, R.string.common_action_record_edit, addressLabel);
                }
                binding.addressToolbar.setTitle(title);
            }
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity != null) {
                activity.setSupportActionBar(binding.addressToolbar);
                androidx.appcompat.app.ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
            binding.addressToolbar.setNavigationOnClickListener(v -> {
                onBackClicked(v);
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The layout callback may come from another thread, so attaching is posted to the main thread.
     */
    private void onFormCreated(FieldsForm addressForm, boolean loaded) {
        uiHandler.post(() -> attachForm(addressForm));
    }

    /**
     * Puts the built form into its container, stores it on the view model for the save and geocode
     * paths, then fills the coordinates and hides the loading view.
     */
    private void attachForm(FieldsForm addressForm) {
        binding.addressForm.removeAllViews();
        // A view that still has a parent cannot be added elsewhere, so it is detached from any
        // earlier container first.
        if (addressForm.getParent() != null) {
            ((ViewGroup) addressForm.getParent()).removeView(addressForm);
        }
        binding.addressForm.addView(addressForm);
        addressViewModel.setAddressForm(addressForm);
        showCoordinates();
        showFormView();
    }

    /**
     * The checkbox state is kept on the view model; saveAddress and onSaveResult read it to pick
     * the save path.
     */
    private void onAutoFillToggled(CompoundButton buttonView, boolean isChecked) {
        addressViewModel.setContactAddress(isChecked);
    }

    private void onMapClicked(View v) {
        openMapView();
    }

    private void onRefreshLocationClicked(View v) {
        geocodeAddress(false);
    }

    private void onCloseSheetClicked(View view) {
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Checking this toggle clears the other two, so at most one link choice is active.
     */
    public final void onContactToggled(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            binding.dontLinkAdd.setChecked(false);
            binding.linkAddCompany.setChecked(false);
        }
    }

    public final void onCompanyToggled(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            binding.dontLinkAdd.setChecked(false);
            binding.linkAddContact.setChecked(false);
        }
    }

    public final void onAssetToggled(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            binding.linkAddCompany.setChecked(false);
            binding.linkAddContact.setChecked(false);
        }
    }

    /**
     * Puts tax search results or restored defaults into the open pick list. An empty map shows the
     * no-list message, and the value is reset to null once used.
     */
    public final void onPickListsChanged(LinkedHashMap<String, String> map) {
        if (map != null) {
            try {
                if (map.size() == 0) {
                    binding.bottomSheet.fieldLoading.setVisibility(View.GONE);
                    binding.bottomSheet.fieldList.setVisibility(View.GONE);
                    binding.bottomSheet.noList.setVisibility(View.VISIBLE);
                } else {
                    // A copy is handed to the adapter so it does not share the posted map.
                    LinkedHashMap<String, String> newMap = new LinkedHashMap<>(map);
                    if (binding.bottomSheet.fieldList.getAdapter() != null) {
                        ((PickListAdapter) binding.bottomSheet.fieldList.getAdapter()).setData(newMap);
                    }
                    binding.bottomSheet.noList.setVisibility(View.GONE);
                    binding.bottomSheet.fieldLoading.setVisibility(View.GONE);
                    binding.bottomSheet.fieldList.setVisibility(View.VISIBLE);
                }
                addressViewModel.getTaxMap().postValue(null);
            } catch (Exception exception) {
                ZennonixTracker.logThrowable(exception);
            }
        }
    }

    /**
     * Asks the view model to fetch the stored address by id and merge it with the local record and
     * field definitions; the result arrives through the address fields.
     */
    public final void loadFieldsForRecord(String id, JSONObject record, JSONObject fieldData) {
        addressViewModel.fetchAndMergeAddress(id, record, fieldData);
    }

    /**
     * postValue lets these be called from any thread; the observer then runs onRecordLoaded on the
     * main thread.
     */
    public final void setRecord(JSONObject record) {
        addressViewModel.getAddressFields().postValue(record);
    }

    public final void setEmptyRecord() {
        addressViewModel.getAddressFields().postValue(new JSONObject());
    }

    /**
     * Runs on the background thread. It starts the tax load and produces the address record: empty
     * when adding; in edit mode either fetched from the server or mapped locally from the parent's
     * data. It then tries buildForm, which only builds if every input is already present;
     * otherwise the observers retry as values arrive.
     */
    public final void loadData() {
        try {
            if (addressViewModel.getTaxes().getValue() == null) {
                addressViewModel.loadTaxData();
            }
            if (addressViewModel.getAddressFields().getValue() == null) {
                if (!isAdd) {
                    JSONObject currentRecord = addressViewModel.getAddressFields().getValue();
                    if (currentRecord == null) {
                        // The address is the JSON stored in the parent record under moduleApiName;
                        // with none, no record is produced here.
                        String customer = DataFormatter.getStringField(initialRecord, moduleApiName, "");
                        if (!customer.isEmpty()) {
                            JSONObject address = new JSONObject(customer);
                            String id = DataFormatter.getStringField(address, "id", "");

                            ArrayList<String> editedArray = addressViewModel.getEditedAddress();
                            JSONObject fieldsJson = new JSONObject();
                            // Field definitions come from the parent form under "<module>___" plus
                            // the field name, for example "Work_Orders___" followed by
                            // moduleApiName for a work order.
                            if(!newContact && !editContact){
                                if(!newCompany && !editCompany){
                                    if(!newAsset && !editAsset){
                                        if(newRequest){
                                            fieldsJson = requestViewModel.getFieldsForm().getFieldJson("Requests___" + moduleApiName);
                                        }else if(newEstimate){
                                            fieldsJson = estimateViewModel.getEstimateForm().getFieldJson("Estimates___" + moduleApiName);
                                        } else if(newWorkOrder) {
                                            fieldsJson = workOrderViewModel.getWorkOrderForm().getFieldJson("Work_Orders___" + moduleApiName);
                                        }
                                    }else{
                                        fieldsJson = assetViewModel.getFieldsForm().getFieldJson("Assets___" + moduleApiName);
                                    }
                                }else{
                                    fieldsJson = accountViewModel.getFieldsForm().getFieldJson("Accounts___" + moduleApiName);
                                }
                            }else{
                                fieldsJson = contactViewModel.getFieldsForm().getFieldJson("Contacts___" + moduleApiName);
                            }
                            // Addresses that have an id, belong to an existing parent and were not
                            // edited in this session are fetched from the server; anything else is
                            // mapped from the local data.
                            if (!newContact && !newCompany && !newAsset && !id.isEmpty() && !editedArray.contains(moduleApiName)) {
                                JSONObject finalFieldsJson = fieldsJson;
                                JSONObject finalAddress = address;
                                uiHandler.post(() -> loadFieldsForRecord(id, finalAddress, finalFieldsJson));
                            } else {
                                JSONObject mappedAddressFields = new JSONObject();
                                // A record that already has Address_Name is taken as already
                                // mapped and used as is; otherwise the fields are mapped from
                                // childFields when present, or else from the address itself.
                                if (!address.has("Address_Name")) {
                                    if (address.optJSONObject("childFields") != null && address.getJSONObject("childFields").length() > 0) {
                                        address = addressViewModel.mapAddressFields(mappedAddressFields, address.getJSONObject("childFields"), fieldsJson);
                                    } else {
                                        address = addressViewModel.mapAddressFields(mappedAddressFields, address, fieldsJson);
                                    }
                                }
                                JSONObject finalAddress1 = address;
                                uiHandler.post(() -> setRecord(finalAddress1));
                            }
                        }
                    }
                } else {
                    // Adding starts from an empty record, which still counts as loaded for
                    // buildForm.
                    uiHandler.post(() -> setEmptyRecord());
                }
            }
            buildForm();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Persists through the view model; isLocation is true when the user chose the service location
     * option.
     */
    public final void saveAndSubmit(JSONObject record, boolean isLocation) {
        addressViewModel.saveRecord(record, moduleApiName, isLocation);
    }

    public final void submitRecord(JSONObject record) {
        addressViewModel.saveAddress(record, moduleApiName);
    }

    /**
     * Picks the tax details source for the work order, request or estimate parent. Tax_Details
     * inside the parent's Config wins. Otherwise the Config Type selects the company or contact:
     * "11" and "31" return the company, "21" the contact, and "32" the company or else the
     * contact. Any other case returns null.
     */
    private JSONObject getTaxDetailsForType() {
        try {
            JSONObject detail = new JSONObject();
            JSONObject contact = null, company = null;
            if(newRequest){
                detail = requestViewModel.getRequestData();
                contact = requestViewModel.getCustomer();
                company = requestViewModel.getCompany();
            }else if(newWorkOrder) {
                detail = workOrderViewModel.getWoRecord();
                contact = workOrderViewModel.getCustomerJson();
                company = workOrderViewModel.getCompanyJson();
            } else if(newEstimate) {
                detail = estimateViewModel.getEstimateData();
                contact = estimateViewModel.getCustomer();
                company = estimateViewModel.getCompany();
            }
            // Config is stored as a JSON string inside the parent record, so it is parsed
            // separately.
            String config = DataFormatter.getStringField(detail, "Config", "");
            String type = "";

            if (!config.isEmpty()) {
                JSONObject configDetail = new JSONObject(config);
                if (configDetail.has("Type")) {
                    type = configDetail.getString("Type");
                }
                if (configDetail.has("Tax_Details")) {
                    return configDetail.optJSONObject("Tax_Details");
                }
            }
            if (type.equalsIgnoreCase("11")) {
                if (company != null) {
                    return company;
                }
            } else if (type.equalsIgnoreCase("21")) {
                if (contact != null) {
                    return contact;
                }
            } else if (type.equalsIgnoreCase("31")) {
                if (company != null) {
                    return company;
                }
            } else if (type.equalsIgnoreCase("32")) {
                if (company != null) {
                    return company;
                } else if (contact != null) {
                    return contact;
                }
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return null;
    }

    /**
     * Writes a location's "lat" and "lng" into the text fields and the form record, and shows the
     * geocode source and time when provided. An empty object shows an error toast and returns
     * false. An exception is logged and still returns true.
     */
    private boolean applyLocation(JSONObject object) {
        try {
            if (object.length() > 0) {
                JSONObject addressData = addressViewModel.getAddressForm().getRecordData();
                String lat = DataFormatter.getStringField(object, "lat", "");
                if (!lat.isEmpty()) {
                    // Setting the text also triggers the coordinate watchers, which update the
                    // allowed characters.
                    binding.lat.setText(lat);
                    addressData.put("Latitude", lat);
                }
                String lng = DataFormatter.getStringField(object, "lng", "");

                if (!lng.isEmpty()) {
                    binding.longitude.setText(lng);
                    addressData.put("Longitude", lng);
                }
                // Writes the updated data back so the form and later saves see the new
                // coordinates.
                addressViewModel.getAddressForm().setRecordData(addressData);

                String gpsTime = DataFormatter.getStringField(object, "Google_Geocodedtime", "");
                if (!gpsTime.isEmpty()) {
                    binding.geoSource.setVisibility(View.VISIBLE);
                    binding.source.setVisibility(View.VISIBLE);
                    binding.geoSourceTime.setVisibility(View.VISIBLE);
                    binding.geoSourceDivider.setVisibility(View.VISIBLE);
                    // The geocode timestamp is reformatted between the two patterns given before
                    // it is shown.
                    String time_ = DateUtils.convertDateString(gpsTime, "MMM dd, yyyy",
                            "yyyy-MM-dd'T'HH:mm:ssZ");
                    binding.geoSource.setText(" " +
                            StringUtils.getStringValue(FSM.instance, R.string.common_text_google_geo_code_api) + ", ");
                    binding.geoSourceTime.setText(time_);
                }
            } else {
                String message = StringUtils.getStringValue(FSM.instance,
                        R.string.form_info_locate_add_error, addressLabel);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return true;
    }

    /**
     * Puts the chosen option's label into the field view and closes the sheet.
     */
    public final void onPickItemSelected(PickListAdapter adapter, String currentTag, TextView view, AdapterView<?> parent, View view1, int position, long id) {
        try {
            KeyboardUtils.INSTANCE.hideKeyboard(requireActivity());
            String newData = adapter.getItem(position);

            // For the three tax fields the chosen option's value is stored in the view tag, while
            // the text shows the label.
            if (currentTag.equalsIgnoreCase("tax_name") || currentTag.equalsIgnoreCase("tax_exemption") || currentTag.equalsIgnoreCase("tax_authority")) {
                view.setTag(adapter.getValueAt(position));
            }
            view.setText(newData);
            ViewUtils.clearOverlay(binding.freezePage);
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Posts the refresh so it runs on the main thread after the current work.
     */
    public final void scheduleLinkRefresh() {
        uiHandler.post(() -> updateLinkedState());
    }

    /**
     * Opens the sheet with the relation options and returns its adapter. It returns null, after
     * only hiding the keyboard, when the keyboard is open.
     */
    public final PickListAdapter showFieldPicker(HashMap<String, String> map) {
        if (ApplicationUtil.isKeyboardVisible(binding.details)) {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
            return null;
        }
        // Copies into a LinkedHashMap; the relation map is already one, so the option order is
        // kept.
        PickListAdapter pickListAdapter = new PickListAdapter(getActivity(), new LinkedHashMap<>(map), null);
        try {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
            ViewUtils.clearOverlay(binding.freezePage);
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            binding.bottomSheet.getRoot().setClickable(true);
            binding.bottomSheet.closeSheet.setVisibility(View.GONE);
            binding.bottomSheet.fieldList.setAdapter(pickListAdapter);
            binding.bottomSheet.save.setVisibility(View.GONE);
            binding.bottomSheet.fieldList.setDivider(null);
            String text = StringUtils.getStringValue(FSM.instance,
                    R.string.common_action_choose_filter_field,
                    StringUtils.getStringValue(FSM.instance,
                            R.string.address_info_address_relation));
            binding.bottomSheet.head.setText(text);

            ViewUtils.addDimOverlay(0.5f, binding.freezePage);
            if (map.size() == 0) {
                binding.bottomSheet.noList.setVisibility(View.VISIBLE);
                binding.bottomSheet.fieldList.setVisibility(View.GONE);
            } else {
                binding.bottomSheet.noList.setVisibility(View.GONE);
                binding.bottomSheet.fieldList.setVisibility(View.VISIBLE);
            }
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return pickListAdapter;
    }

    /**
     * Reads the $inactive flag of the loaded address; with no record or on error it is false.
     */
    public final boolean isInactiveRecord() {
        try {
            JSONObject currentRecord = addressViewModel.getAddressFields().getValue();
            if(currentRecord != null) {
                return currentRecord.optBoolean("$inactive");
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return false;
    }

    /**
     * Module display names used in titles, toasts and relation labels; loaded in onCreate before
     * any view setup uses them.
     */
    public void loadLabels() {
        addressLabel = ModulesSingleton.getModuleName("Addresses", true);
        accountLabel = ModulesSingleton.getModuleName("Accounts", true);
        contactLabel = ModulesSingleton.getModuleName("Contacts", true);
        assetLabel = ModulesSingleton.getModuleName("Assets", true);
    }

    /**
     * Sends the address parts to the view model for geocoding, passing isFromSave through and
     * false as the last argument.
     */
    public final void geocodeFields(String street1, String street2, String city, String state, String country, String zipCode, Boolean isFromSave){
        addressViewModel.fetchRecordData(
                street1, street2, city, state, country, zipCode, isFromSave, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLabels();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: readArguments needs the view model, and setupToolbar sets isAdd using the
        // labels from onCreate.
        binding = NewAddressBinding.inflate(inflater, container, false);

        addressViewModel = new ViewModelProvider(requireActivity()).get(TaxViewModel.class);
        readArguments();
        setupToolbar();
        // Addresses edited from a contact, company or asset form never show the relation or link
        // controls.
        if(newContact || editContact || newCompany || editCompany || newAsset || editAsset){
            binding.relationCard.setVisibility(View.GONE);
            binding.linkAddContact.setVisibility(View.GONE);
            binding.linkAddCompany.setVisibility(View.GONE);
            binding.dontLinkAdd.setVisibility(View.GONE);
        }
        setupBottomSheet();
        return binding.getRoot();
    }

    /**
     * Detaches the coordinate watchers from the views being destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.lat.removeTextChangedListener(latitudeWatcher);
        binding.longitude.removeTextChangedListener(longitudeWatcher);
    }

    /**
     * After shutdown the executor rejects new tasks, so nothing may be submitted once the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        backgroundExecutor.shutdown();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The rest of the setup runs after the view exists. setupFields fills initialRecord and
     * moduleApiName, which loadData and setupLinkOptions read, so it comes first.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try{
            EdgeToEdgeUtil.enableEdgeToEdge(this);

            EdgeToEdgeUtil.applyInsetPadding(
                    binding.displayLayout,
                    binding.viewStatusBarSpacer,
                    null,
                    Collections.singletonList(binding.addressToolbar),
                    Arrays.asList(binding.mainLayout, binding.bottomSheet.getRoot()),
                    null
            );
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
        setupFields();
        setupListeners();
        loadDataInBackground();
        setupLinkOptions();
    }

    /**
     * Shows the contact update checkbox only for an edited address of a work order, request or
     * estimate parent that has an id, was not already edited in this session, is active and is
     * linked to a record. In every other case the flag on the view model is set to false and the
     * checkbox is hidden.
     */
    public final void updateLinkedState(){
        try{
            if(!isAdd && !newContact && !editContact && !newCompany && !editCompany && !newAsset && !editAsset){
                String customer = DataFormatter.getStringField(initialRecord, moduleApiName, "");
                if (!customer.isEmpty()) {
                    JSONObject customerObj = new JSONObject(customer);
                    String id = DataFormatter.getStringField(customerObj, "id", "");
                    ArrayList<String> editedArray = addressViewModel.getEditedAddress();
                    // An address without an id or already edited here cannot update its linked
                    // record.
                    if(id.isEmpty() || editedArray.contains(moduleApiName)){
                        addressViewModel.setContactAddress(false);
                        binding.contactUpdate.setVisibility(View.GONE);
                        return;
                    }
                    if(isInactiveRecord()){
                        addressViewModel.setContactAddress(false);
                        binding.contactUpdate.setVisibility(View.GONE);
                    }else{
                        // hasLinkedRecord comes from setupLinkOptions, which runs before the form
                        // is built, so it is set by the time this posted refresh runs.
                        boolean isContactLinked = hasLinkedRecord;
                        if(isContactLinked){
                            binding.contactUpdate.setChecked(addressViewModel.getContactAddress());
                            binding.contactUpdate.setVisibility(View.VISIBLE);
                        }else{
                            addressViewModel.setContactAddress(false);
                            binding.contactUpdate.setVisibility(View.GONE);
                        }
                    }
                }
            }else{
                binding.contactUpdate.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void onPickListRequested(JSONObject field, TextView view, LinkedHashMap<String, String> map) {
        showPickList(map, field, view);
    }

    /**
     * Shows the chosen relation and, when adding, keeps the matching option. The list position
     * maps to relatedRecords because both follow the map's insertion order.
     */
    public final void onLookupItemSelected(PickListAdapter adapter, ArrayList<SelectionItem> relatedRecords, AdapterView<?> parent, View view, int position, long id) {
        try {
            String newData = adapter.getItem(position);
            binding.addressRelation.setText(newData);
            if(isAdd){
                selectedOption = relatedRecords.get(position);
            }
            ViewUtils.clearOverlay(binding.freezePage);
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Opens the relation picker; the click handler is attached only when the sheet actually
     * opened.
     */
    public final void showLookupPicker(LinkedHashMap<String, String> addressRelationMap, ArrayList<SelectionItem> relatedRecords, View v) {
        PickListAdapter pickListAdapter = showFieldPicker(addressRelationMap);
        if (pickListAdapter != null) {
            binding.bottomSheet.fieldList.setOnItemClickListener((parent, view, position, id) -> {
                onLookupItemSelected(pickListAdapter, relatedRecords, parent, view, position, id);
            });
        }
    }

    /**
     * Handles a touch forwarded through the view model, then clears it so each touch is handled
     * once.
     */
    public final void onLocationTouched(MotionEvent event) {
        if (event != null) {
            hideSheetIfTouchedOutside(event);
            addressViewModel.getTouchEvents().setValue(null);
        }
    }
}
