/*
 * Drives a screen that creates, edits or clones a product: a dynamic FieldsForm built from a
 * stored layout pattern, a service-task card for the Service type, image-field uploads and a save
 * through WorkOrderProductViewModel. onCreate stores intent extras in the view model; initData
 * then registers LiveData observers and, on the single-thread executor, fetches the record for
 * edit or clone or goes straight to tax and layout loading. Rendering waits until taxes,
 * exemptions and tax authorities all have values, and each arrival retries it. Background work
 * returns through mainHandler before touching views or LiveData, and several one-shot events are
 * set back to null once handled.
 */
package com.zoho.platform.fsm.servicepart.create;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.imageupload.FsmBaseActivity;
import app.billing.LineItemTaxUtil;
import app.callback.ResultCallback;
import app.camera.CameraFragment;
import app.camera.ImagePreview;
import app.notes.AppConstants;
import app.notes.ApplicationUtil;
import app.notes.DataFilterUtils;
import app.notes.DataFormatter;
import app.notes.EdgeToEdgeUtil;
import app.notes.FileUtils;
import app.notes.KeyboardUtils;
import app.notes.LoadingDialogs;
import app.notes.NoteAttachment;
import app.notes.PricingDialogs;
import java.util.Collections;
import app.ui.binding2.ActivityNewProductBinding;
import app.dialogs.LeavePageDialog;
import app.analytics3.ZennonixTracker;
import dordato.DordaToFetcher;
import app.lookup3.LookupViewModel;
import app.lookup3.SearchLookupFragment;
import app.strings.ModulesSingleton;
import app.strings.PickListSingleton;
import app.permissions.PermissionUtils;
import app.lookup.PickListBottomDialog2;
import workorder.products.WorkOrderProductViewModel;
import app.products.TaskFormFragment;
import app.filter.AttachmentUploader;
import app.filter.SkeletonFactory;
import address.fetch.TaxViewModel;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.callbacks.ImageFieldCallback;
import com.example.dynamicfields.callbacks.SearchCallback;
import com.example.dynamicfields.callbacks.TaxAvailabilityCallback;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.pojo.TaxRule;
import com.example.dynamicfields.utils.Formatter;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.ServiceTasks;
import com.zoho.platform.fsm.pricing.PricingUtil;
import com.zoho.platform.fsm.searchLookup.barcode.BarcodeLookupLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewProductActivity extends FsmBaseActivity {
    /**
     * Holds the edit and clone flags, the loaded record, the attached form, the tax lists and the
     * events observed below; LookupSearchHandler and LookupLoadCallback reach it through
     * getViewModel.
     */
    private WorkOrderProductViewModel viewModel;
    /**
     * Static, like attachmentViewModel, and reassigned on every onCreate; supplies tax rules,
     * which are loaded only for some organization versions and do not gate rendering.
     */
    private static TaxViewModel productViewModel;
    /**
     * Static so that the static getAttachmentViewModel can hand it to the image-download task; it
     * carries file image results, intents to launch and touch events for SearchLookupFragment.
     */
    private static LookupViewModel attachmentViewModel;
    private ActivityNewProductBinding binding;
    /**
     * Launches the intents posted through attachmentViewModel's activity results and ignores what
     * comes back. It is registered as a field initializer because AndroidX requires registration
     * before the activity is started.
     */
    private ActivityResultLauncher<Intent> emptyResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> { });

    /**
     * The most recently opened pick-list dialog, kept so the pick-list observers can push search
     * results or a reset into it; it is null until the first pick list is shown.
     */
    private PickListBottomDialog2 pickerDialog;
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Placeholder skeletons shown in onCreate and hidden by showServiceTasks once the task section
     * is ready.
     */
    private AttachmentUploader textSkeleton, fullSkeleton;

    {
        // Shared by the gallery and file-explorer pickers; every result goes to
        // handleIntentResult, which copies and uploads only OK results that carry data.
        resultLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                this::handleIntentResult
        );
    }

    /**
     * Replaced each time an upload starts; the success, error and missing-file paths dismiss it
     * through LoadingDialogs.
     */
    AlertDialog progressDialog; //To show loading screen for image upload

    /**
     * Read and written only inside tryRenderLayout, which runs only as executor work, so the check
     * and the set cannot interleave.
     */
    private boolean layoutRendered = false;
    /**
     * Serializes record fetching and layout rendering off the main thread, so a fetch and a render
     * never run at the same time; shutdownNow in onDestroy stops it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Brings background results back to the main thread before views, dialogs or LiveData values
     * are touched.
     */
    private final Handler mainHandler   = new Handler(Looper.getMainLooper());

    /**
     * Package-level accessor for the lookup helpers, which have no other way to reach the private
     * view model.
     */
    static WorkOrderProductViewModel getViewModel(final NewProductActivity activity) {
        return activity.viewModel;
    }

    /**
     * Registers the observers and shows the spinner, then chooses where to start: edit and clone
     * need the stored record first, while a new product goes straight to tax and layout loading on
     * the executor.
     */
    private void initData() {
        try {
            observeViewModel();
            postShowLoader();
            if (viewModel.getEditMode() || viewModel.getCloned()) {
                fetchRecordAsync();
            } else {
                executor.submit(this::loadLayout);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Runs on the executor for a new product. It requests any missing tax data, then tries to
     * render; that attempt returns early until all three tax lists exist, and the tax observers
     * retry it.
     */
    private void loadLayout() {
        ensureTaxData();
        tryRenderLayout();
    }

    /**
     * Queued behind any earlier executor work, so a fetch never overlaps a render.
     */
    private void fetchRecordAsync() {
        executor.submit(this::fetchRecord);
    }

    /**
     * Every render attempt ends up here. The layout is rendered at most once per activity
     * instance, and only after taxes, exemptions and authorities are all non-null. When one of
     * them is missing the method returns, and the matching observer calls it again once that value
     * arrives.
     */
    private void tryRenderLayout() {
        try {
            if (viewModel.getTaxes().getValue() == null || viewModel.getTaxExemptions().getValue() == null || viewModel.getTaxAuthorities().getValue() == null) return;
            if (!layoutRendered) {
                String layoutPattern;
                // Service products use the service layout pattern; any other type, including Part,
                // uses the part pattern.
                if (viewModel.getProductType().equals("Service"))
                    layoutPattern = PermissionUtils.getSyncData("Product Service layout pattern");
                else
                    layoutPattern = PermissionUtils.getSyncData("Product Part layout pattern");

                // With no stored pattern the layout is requested instead. The getLayoutResult
                // observer then runs this method again, and it reads the stored pattern afresh.
                if (layoutPattern.isEmpty()) {
                    postShowLoader();
                    viewModel.loadLayout();
                } else {
                    renderFieldsForm(layoutPattern);
                    // Set once a pattern is rendered, so a second call does nothing. With no
                    // saved pattern, the call made after the layout arrives renders it.
                    layoutRendered = true;
                }
            }
        } catch (final Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Starts loading only the values that are still null, so repeated calls from loadLayout and
     * fetchRecord do not reload taxes or exemptions.
     */
    private void ensureTaxData() {
        try {
            if (viewModel.getTaxes().getValue() == null) viewModel.loadTaxesAsync();
            if (viewModel.getTaxExemptions().getValue() == null) viewModel.loadTaxExemptionsAsync();

            // The organization version string decides which extra tax data is needed; every
            // comparison ignores case.
            final String cntryCode = LineItemTaxUtil.getOrgVersion();

            // Tax rules are loaded only for these five versions. Rendering does not wait for them,
            // and the tax callback reads whatever value they hold when the form asks.
            if (cntryCode.equalsIgnoreCase("canada")
                    || cntryCode.equalsIgnoreCase("southafrica")
                    || cntryCode.equalsIgnoreCase("germany")
                    || cntryCode.equalsIgnoreCase("mx")
                    || cntryCode.equalsIgnoreCase("kenya")) {
                if (productViewModel.getTaxRules().getValue() == null) {
                    productViewModel.loadTaxRulesAsync("Products");
                }
            }
            // US and Canada load real tax authorities when none are held yet. Every other version
            // has the authorities set to an empty array on each call, which lets the null check in
            // tryRenderLayout pass. Both steps are posted through mainHandler because this method
            // runs on the executor and LiveData.setValue must be called on the main thread.
            if (cntryCode.equalsIgnoreCase("us")
                    || cntryCode.equalsIgnoreCase("canada")) {
                if (viewModel.getTaxAuthorities().getValue() == null) {
                    mainHandler.post(this::resetTaxAuthorities);
                }
            } else {
                mainHandler.post(this::clearTaxExemptions);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Main-thread step that asks the view model to load tax authorities; the authorities observer
     * then submits tryRenderLayout again.
     */
    private void resetTaxAuthorities() {
        viewModel.loadTaxAuthorities();
    }


    /**
     * Sets the tax-authorities value, not the exemptions, to an empty array. That non-null value
     * is what lets rendering proceed outside US and Canada.
     */
    private void clearTaxExemptions() {
        viewModel.getTaxAuthorities().setValue(new JSONArray());
    }

    /**
     * Wires each view-model stream to this screen. Several handlers set their LiveData back to
     * null after acting, so a value replayed when the observer becomes active again is not handled
     * twice.
     */
    private void observeViewModel() {
        // A non-null record, such as one set after resetFormState asked for products, runs
        // fetchRecord again on the executor.
        viewModel.getProductResult().observe(this, record -> {
            if (record != null) {
                fetchRecordAsync();
            }
        });
        // Each of the three tax observers retries rendering on the executor; the attempt that
        // finds all three values present does the render.
        viewModel.getTaxes().observe(this, taxLiveData -> {
            if (taxLiveData != null) {
                try {
                    executor.submit(this::tryRenderLayout);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }

        });
        viewModel.getTaxExemptions().observe(this, jsonArray -> {
            if (jsonArray != null) {
                try {
                    executor.submit(this::tryRenderLayout);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        });
        viewModel.getTaxAuthorities().observe(this, jsonArray -> {
            if (jsonArray != null) {
                try {
                    executor.submit(this::tryRenderLayout);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        });
        viewModel.getHighlightTasks().observe(this, newCurrencySymbol -> {
            if (newCurrencySymbol != null) {
                // Highlight the card briefly
                highlightCard();
                // Cleared so the highlight does not run again when the observer next becomes
                // active.
                viewModel.getHighlightTasks().setValue(null);
            }
        });

        // The add button goes through the pricing checks in showAddTaskDialog before any task form
        // opens.
        binding.newService.setOnClickListener(view -> {
            showAddTaskDialog();
        });

        // On a layout failure the spinner, save button and form are hidden and only the error text
        // is shown; the flag is then cleared so the message is applied once.
        viewModel.getLayoutLoadFailed().observe(this, loadFailed -> {
            if (loadFailed != null && loadFailed) {
                binding.loading.setVisibility(View.GONE);
                binding.saveProduct.setVisibility(View.GONE);
                binding.detailContainer.setVisibility(View.GONE);
                binding.errorMsg.setText(StringUtils.getStringValue(FSM.instance, R.string.common_info_unable_fetch_data_from_account));
                binding.errorMsg.setVisibility(View.VISIBLE);
                viewModel.getLayoutLoadFailed().setValue(null);
            }
        });
        // A loaded layout triggers another render attempt, which reads the stored pattern for the
        // product type.
        viewModel.getLayoutResult().observe(this, layoutPattern -> {
            if (layoutPattern != null) {
                executor.submit(this::tryRenderLayout);
            }
        });
        // Every change to the task list redraws the task card, including its empty state.
        viewModel.getServiceTasks().observe(this, serviceTasks -> {
            showServiceTasks();
        });
        binding.saveProduct.setOnClickListener(v -> {
            saveRecord();
        });
        // A true value is handled as a failed save and false as a successful one; null means there
        // is no pending result. saveRecord sets true itself when no form exists.
        viewModel.getSaving().observe(this, isSuccess -> {
            if (isSuccess != null) {
                try {
                    if (isSuccess) {
                        String message = viewModel.getErrorMessage();
                        JSONObject limitData = viewModel.getLimitExceededData();
                        // A non-empty limit payload means the save hit a plan limit, and its
                        // dialog replaces the toast. "per" falls back to the singular Products
                        // module name. A missing "limit" key throws, and because the catch only
                        // logs, the resets below are skipped.
                        if (limitData != null && limitData.length() > 0) {
                            String feature = limitData.optString("feature");
                            String per = limitData.has("per") ? limitData.getString("per") : ModulesSingleton.getModuleName("Products", true);
                            PricingDialogs.showFeatureLimitDialog(feature, limitData.getString("limit"), this, getLayoutInflater(), per);
                        } else {
                            // With no message from the view model, the fallback text depends on
                            // the mode: update wording in edit mode, clone wording when cloned,
                            // create wording otherwise.
                            if (message == null || message.isEmpty()) {
                                if (viewModel.getEditMode()) {
                                    message = StringUtils.getStringValue(FSM.instance, R.string.common_info_record_update_error, ModulesSingleton.getModuleName("Products", true));
                                } else if (viewModel.getCloned()) {
                                    message = StringUtils.getStringValue(FSM.instance, R.string.common_info_record_clone_error, ModulesSingleton.getModuleName("Products", true));
                                } else {
                                    message = StringUtils.getStringValue(FSM.instance, R.string.common_info_record_create_error, ModulesSingleton.getModuleName("Products", true));
                                }
                            }
                            showToast(message);
                        }

                        // Reset the error state after a failed save
                        viewModel.setErrorMessage("");
                        viewModel.setLimitExceededData(null);

                        // The loader hid the form during the save, so it is shown again for the
                        // user to correct.
                        showFormContent();
                    } else {
                        // Success
                        if (viewModel.getEditMode()) {
                            showToast(StringUtils.getStringValue(FSM.instance, R.string.common_info_record_update_success, ModulesSingleton.getModuleName("Products", true)));
                            Intent intent = new Intent();
                            intent.putExtra("result", true);
                            intent.putExtra("result code", AppConstants.requestCodeProduct);
                            // -1 is the value of RESULT_OK, so edit, create and clone all return
                            // the same result code. Only create and clone add the new record's Id,
                            // Name (taken from UID) and Type.
                            setResult(-1,intent);
                        } else {
                            showToast(viewModel.getCloned() ? StringUtils.getStringValue(FSM.instance, R.string.common_info_record_clone_success, ModulesSingleton.getModuleName("Products", true)) : StringUtils.getStringValue(FSM.instance, R.string.common_info_record_create_success, ModulesSingleton.getModuleName("Products", true)));
                            Intent intent = new Intent();
                            intent.putExtra("result", true);
                            // getString throws if the created record lacks id or UID; the catch
                            // logs it, and the screen stays open without a result.
                            JSONObject object = viewModel.getCreatedWorkOrder();
                            intent.putExtra("Id", object.getString("id"));
                            intent.putExtra("Name", object.getString("UID"));
                            intent.putExtra("Type", viewModel.getProductType());
                            intent.putExtra("result code", AppConstants.requestCodeProduct);
                            setResult(RESULT_OK, intent);
                        }

                        finish();
                    }
                    // Reached only when no exception occurred; clearing the value makes each save
                    // result handled once.
                    viewModel.getSaving().setValue(null);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        });
        // Intents posted by the lookup view model are launched here through emptyResultLauncher,
        // then cleared so each one launches only once.
        attachmentViewModel.getActivityResults().observe(this, intent -> {
            if (intent != null) {
                emptyResultLauncher.launch(intent);
                attachmentViewModel.getActivityResults().setValue(null);
            }
        });
        // Search results for the open pick list. When no dialog has been opened the items are
        // still consumed and dropped.
        viewModel.getPickListItems().observe(this, items -> {
            if (items != null) {
                try {
                    if (pickerDialog != null) {
                        pickerDialog.updateItems(items);
                    }
                    viewModel.getPickListItems().setValue(null);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        });
        // True empties the open dialog's items; false is simply cleared without any effect.
        viewModel.getPickListReset().observe(this, view -> {
            if (view != null) {
                if (view) {
                    if (pickerDialog != null)
                        pickerDialog.updateItems(null);
                }
                viewModel.getPickListReset().setValue(null);
            }
        });
        // An image result with a File_Path is applied to the field named by its Api_Name; an empty
        // or path-less result shows an error toast. A result that arrives before any form exists
        // is applied later in attachForm.
        attachmentViewModel.getFileImageResult().observe(this, fileDetails -> {
            if (fileDetails != null) {
                if (fileDetails.length() > 0 && fileDetails.has("File_Path")) {
                    if (viewModel.getWorkOrderForm() != null) {
                        viewModel.getWorkOrderForm().setRecordImage(fileDetails.optString("File_Path"), null,
                                fileDetails.optString("Api_Name"));
                    }
                } else {
                    Toast.makeText(this,
                            StringUtils.getStringValue(FSM.instance, R.string.common_info_image_downloading_error), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    /**
     * Lets executor code show the spinner on the main thread.
     */
    private void postShowLoader() {
        mainHandler.post(this::showLoader);
    }

    /**
     * Runs on the executor. The current form's record data is preferred over the view model's
     * product data: after the activity is recreated, the view model still holds the earlier form,
     * so the values already entered seed the new one. The finished form is attached on the main
     * thread once createLayout reports back.
     */
    private void renderFieldsForm(final String layoutPattern) {
        try {
            JSONObject productRecord = viewModel.getWorkOrderForm() != null ?
                    viewModel.getWorkOrderForm().getRecordData() : viewModel.getProductData();
            final FieldsForm fieldsForm   = new FieldsForm(
                    "group1Form",
                    this,
                    productRecord,
                    new JSONObject(layoutPattern),
                    false,
                    false
            );
            // Saving is started by this activity's own button, so the form's save control is
            // hidden.
            fieldsForm.setShowSave(false);
            fieldsForm.setLayoutPattern(new JSONObject(layoutPattern));
            fieldsForm.setModule("Products");
            fieldsForm.setDordaToFetchProvider(new DordaToFetcher());
            fieldsForm.setEdit(viewModel.getEditMode());
            fieldsForm.setClone(viewModel.getCloned());
            fieldsForm.setShowParaSub(false);
            // Lookup selections come back through LookupSearchHandler, which feeds the loaded
            // record into this form through loadOnSelectFields.
            fieldsForm.setLookupListener(new LookupSearchHandler(NewProductActivity.this));
            fieldsForm.sendListener(new SearchCallback() {
                @Override
                public void saveForm(final JSONObject currentFormData) {
                    try {
                        postShowLoader();
                        // The form data is deep-copied through a string round trip before being
                        // copied into the work-order data, so later changes to the form's object
                        // cannot alter the copy. The save call is posted to the main thread, and
                        // edit mode uses the token variant.
                        final JSONObject snapshot =
                                new JSONObject(currentFormData.toString());
                        DataFormatter.copyRecordToFormData(snapshot, viewModel.getWorkOrderData());
                        mainHandler.post(() -> {
                            if (viewModel.getEditMode()) {
                                viewModel.saveProductWithToken();
                            } else {
                                viewModel.saveProduct();
                            }
                        });
                    } catch (final JSONException exception) {
                        ZennonixTracker.logThrowable(exception);
                    }
                }

                @Override
                public String calculateSpecialFields(final String name) {
                    return "";
                }

                @Override
                public JSONObject getCustomer(final String country) {
                    return null;
                }
            });
            attachTaxCallback(fieldsForm);
            // Pick-list fields open the bottom dialog in showPickList, which receives the field
            // and the text view that will show the choice.
            fieldsForm.setPickListCallback((field, buffer, items) -> {
                showPickList(items, field, buffer);
            });
            fieldsForm.setImageFieldCallback(new ImageFieldCallback() {
                @Override
                public void downloadFile(final JSONObject fileDetails) {
                    // Image downloads are queued on the executor, behind any fetch or render work
                    // already waiting.
                    executor.submit(() -> NewProductActivity.getAttachmentViewModel().loadNoteImage(fileDetails));                }

                @Override
                public void previewFile(final JSONObject field) {

                }

                @Override
                public void showActions(final String dataType, final LinkedHashMap<String,
                        String> picks, final String apiName, final String fieldLabel,
                                        int size, int limit) {
                    // Only the picks and the api name are used. onImageActionSelected later
                    // matches the chosen title against localized labels.
                    NewProductActivity.this.showImagePicker(picks, apiName);
                }


            });
            // enableSearch true opens a text search; false starts a barcode scan first.
            fieldsForm.setLookupSearchCallback((targetField, filterRecord, enableSearch) -> {
                openLookupSearch(targetField, filterRecord, enableSearch);
            });
            // Attaching is posted to the main thread because it adds the form to the view
            // hierarchy and updates the task card.
            fieldsForm.createLayout(layoutBuilt -> {
                mainHandler.post(() -> {attachForm(fieldsForm); });
            });
        } catch (final Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    /**
     * Answers the form's tax queries from the current LiveData values, so every answer reflects
     * whatever has loaded at the moment the form asks. The default tax rule and the tax treatment
     * value are returned as null.
     */
    private void attachTaxCallback(final FieldsForm fieldsForm) {
        fieldsForm.setTaxDetailsCallback(new TaxDetailsCallback() {
            @Override
            public Tax getDefaultTax() {
                return Tax.getDefaultTax(viewModel.getTaxes().getValue());
            }

            @Override
            public TaxRule getDefaultTaxRule() {
                return null;
            }

            @Override
            public JSONArray getTaxAuthorities() {
              return viewModel.getTaxAuthorities().getValue();
            }

            @Override
            public JSONArray getTaxExemptions() {
                return viewModel.getTaxExemptions().getValue();
            }

            @Override
            public ArrayList<Tax> getTaxList() {
                return viewModel.getTaxes().getValue();
            }

            @Override
            public ArrayList<TaxRule> getTaxRules() {
                ArrayList<TaxRule> taxRuleList = productViewModel.getTaxRules().getValue();
                // For Mexico, leave the default rule out of the list.
                if (LineItemTaxUtil.getOrgVersion().equalsIgnoreCase("mx")
                        && taxRuleList != null && !taxRuleList.isEmpty()) {
                    // A new list is built, so the list held by the LiveData is not changed; for
                    // rules [A (default), B, C] the form gets [B, C].
                    ArrayList<TaxRule> filtered = new ArrayList<>();
                    for (TaxRule rule : taxRuleList) {
                        if (!rule.isDefault()) filtered.add(rule);
                    }
                    return filtered;
                }
                return taxRuleList;
            }

            @Override
            public JSONArray getTaxTreatmentValue() {
                return null;
            }

            @Override
            public void isAuthorityAvailable(final String id,
                                             final TaxAvailabilityCallback<JSONObject> taxAvailabilityCallback) {
                // Authority and exemption checks search the currently loaded arrays by id and
                // answer through the callback.
                TaxViewModel.findTaxAuthority(viewModel.getTaxAuthorities().getValue(), id, taxAvailabilityCallback);
            }

            @Override
            public void isExemptionAvailable(final String id,
                                             final TaxAvailabilityCallback<JSONObject> taxAvailabilityCallback) {
                TaxViewModel.findTaxExemption(viewModel.getTaxExemptions().getValue(), id, taxAvailabilityCallback);
            }

            @Override
            public void isTaxAvailable(final String id,
                                       final TaxAvailabilityCallback<Tax> taxAvailabilityCallback) {
                // Tax and tax-rule checks are handed to view-model helpers along with the current
                // list, the id and the callback.
                viewModel.resolveTax(viewModel.getTaxes().getValue(), id, taxAvailabilityCallback);
            }

            @Override
            public void isTaxRuleAvailable(final String id,
                                           final TaxAvailabilityCallback<TaxRule> taxAvailabilityCallback) {
                productViewModel.findTaxRuleOrFetch(productViewModel.getTaxRules().getValue(), id, taxAvailabilityCallback);
            }
        });
    }

    /**
     * Both paths open SearchLookupFragment with the field JSON, the filter record and the module
     * Products. The barcode path adds the scanned code and the scan field and sets isSearch to
     * false. The JSON is turned into strings before the scan starts, so the lambda only captures
     * plain strings.
     */
    private void openLookupSearch(final JSONObject field, JSONObject record, final Boolean isLookup) {
        try{
            if (isLookup){
                Bundle args = new Bundle();
                args.putString("data",field.toString());
                args.putString("record",record.toString());
                args.putString("module", "Products");
                args.putBoolean("isSearch",true);
                showFormFragment(args);
            }else{
                String data = field.toString();
                String rec = record.toString();
                BarcodeLookupLauncher.launch(this,field,binding.getRoot(),null, (s, code) -> {
                    Bundle args = new Bundle();
                    args.putString("data",data);
                    args.putString("record", rec);
                    args.putString("module", "Products");
                    args.putString("result", code);
                    args.putString("scanField", s);
                    args.putBoolean("isSearch",false);
                    showFormFragment(args);
                });
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }

    }

    private void showFormFragment(Bundle args) {
        // Get the current fragment to check if it's already a SearchLookupFragment

        Fragment existingFragment = getSupportFragmentManager().findFragmentById(R.id.new_product_page);

        // If it's already a SearchLookupFragment, just update its arguments
        if (existingFragment instanceof SearchLookupFragment) {
            SearchLookupFragment formFragment = (SearchLookupFragment) existingFragment;
            // Update arguments
            formFragment.applyArguments(args, true);
        } else {
            // Otherwise create a new one
            SearchLookupFragment newFragment = new SearchLookupFragment();
            // Replaced into the page container and put on the back stack, so Back returns to the
            // form; onBackPressed clears the search data first.
            newFragment.setArguments(args);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right,R.anim.slide_to_left,R.anim.slide_from_left,R.anim.slide_to_right)
                    .replace(R.id.new_product_page, newFragment)
                    .addToBackStack(null)
                    .commit();

        }

    }

    /**
     * Maps each request code to the action that asked for it: 100 and 1001 open the camera, 123
     * the gallery and 101 the file explorer. Only the first grant result is checked. A denial does
     * nothing, and the image field stored earlier in the view model stays set.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                              @NonNull final String[] permissions,
                                              @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
            case 1001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCameraFragment();
                }
                break;
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openGalleryPicker();
                }
                break;
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                       openFileExplorer();
                }
                break;
        }
    }

    /**
     * The order matters: the view models must exist before readIntentExtras stores into them, and
     * initData comes last because it registers observers on the binding and the view models and
     * starts loading.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNewProductBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            // Edge-to-edge insets are optional here; a failure is logged and setup continues.
            EdgeToEdgeUtil.applyInsetPadding(
                    binding.displayLayout,
                    binding.viewStatusBarSpacer,
                    null,
                    Collections.singletonList(binding.newProductToolbar),
                    Collections.singletonList(binding.detailContainer1),
                    null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        initViewModels();
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        // The skeleton placeholders stand in for the task card until showServiceTasks hides them.
        textSkeleton = SkeletonFactory.forView(binding.lineitemTitle).withLayout(R.layout.layout_text_skeleton).show();
        binding.productSkeleton.startShimmerAnimation();
        fullSkeleton = SkeletonFactory.forView(binding.lineitemContainer).withLayout(R.layout.layout_full_skeleton).show();

        // Read intent extras (isEdit, isCloned, productId, Type, record)
        readIntentExtras();

        setupToolbar();

        ModulesSingleton.obtainInstance();

        initData();
    }

    /**
     * All three view models are scoped to this activity, so they survive configuration changes;
     * the two static fields are pointed at the current instance's view models.
     */
    private void initViewModels() {
        viewModel = new ViewModelProvider(this).get(
                WorkOrderProductViewModel.class);
        productViewModel = new ViewModelProvider(this).get(
                TaxViewModel.class);

        attachmentViewModel = new ViewModelProvider(this).get(
                LookupViewModel.class);
    }

    /**
     * The record extra is parsed only when it is a non-empty string. Invalid JSON throws after the
     * other values have already been set; the error is logged and the product data stays unset.
     */
    private void readIntentExtras() {
        try {
            final boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
            viewModel.setEditMode(isEdit);
            final boolean isCloned = getIntent().getBooleanExtra("isCloned", false);
            viewModel.setCloned(isCloned);
            final String recordId = getIntent().getStringExtra("productId");
            viewModel.setProductId(recordId);
            final String productType = getIntent().getStringExtra("Type");
            viewModel.setProductType(productType);
            final String recordJson = getIntent().getStringExtra("record");
            if (recordJson != null && !recordJson.isEmpty()) {
                viewModel.setProductData(new JSONObject(recordJson));
            }
        } catch (final Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    /**
     * Builds the toolbar title from the localized product type with edit or create wording, and
     * labels the task card with the plural and singular Service_Tasks module names.
     */
    private void setupToolbar() {
        try{
            String moduleNameSet = ModulesSingleton.getModuleName("Service_Tasks", false);
            String moduleNameSetSingular = ModulesSingleton.getModuleName("Service_Tasks", true);
            String titleSet;
            String productType = PickListSingleton.getLocalValue(viewModel.getProductType());
            if (viewModel.getEditMode()) {
                String title = StringUtils.getStringValue(FSM.instance, R.string.common_action_record_edit,
                        productType);
                titleSet = title;
            } else {
                String title = StringUtils.getStringValue(FSM.instance, R.string.common_action_record_create,productType);
                titleSet = title;
            }
            String titleLineItem = StringUtils.getStringValue(FSM.instance, R.string.common_text_add_item_tap, moduleNameSetSingular);
            binding.noService.setText(titleLineItem);
            binding.lineitemTitle.setText(moduleNameSet);
            binding.newProductToolbar.setTitle(titleSet);
            setSupportActionBar(binding.newProductToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
            // The navigation icon goes through onBackPressed, so the fragment-specific back
            // handling applies to it as well.
            binding.newProductToolbar.setNavigationOnClickListener(v -> onBackPressed());
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Turns the spinner on and hides the content, save button and error message; showFormContent
     * reverses the first three.
     */
    private void showLoader() {
        binding.loading.setVisibility(View.VISIBLE);
        binding.detailContainer.setVisibility(View.GONE);
        binding.saveProduct.setVisibility(View.GONE);
        binding.errorMsg.setVisibility(View.GONE);
    }

    /**
     * Runs on the executor. With no record yet, it shows the loader and asks for products on the
     * main thread, and the product-result observer calls back here once a record is set. Otherwise
     * it ensures tax data, stores the record and tries to render.
     */
    private void fetchRecord() {
        try {
            JSONObject product = viewModel.getProductResult().getValue();
            if (product == null) {
                postShowLoader();
                mainHandler.post(this::resetFormState);
                return;
            }
            ensureTaxData();
            if (viewModel.getCloned()) {
                // A clone keeps the record without its read-only Products fields.
                final JSONObject convertedRecord = DataFilterUtils.Companion.clearReadOnlyFields(product, "Products");
                viewModel.setProductData(convertedRecord);
            } else {
                if (viewModel.getEditMode()) {
                    viewModel.setProductData(product);
                }
            }
            // Every non-cloned record, in edit mode or not, is stored here as it is.
            if (!viewModel.getCloned()) viewModel.setProductData(product);
            tryRenderLayout();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Main-thread step that asks the view model to load products; the product-result observer runs
     * fetchRecord again when a record is set.
     */
    private void resetFormState() {
        viewModel.loadProducts();
    }

    private void showToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opening a task form needs the Service_Task feature and a task count below its limit. With a
     * limit of 5, four tasks open the form and five show the limit dialog; a null task list counts
     * as zero. A disabled feature shows the unsupported-feature dialog instead.
     */
    private void showAddTaskDialog() {
        try {
            boolean isTierLimit = PricingUtil.Companion.isFeatureEnabled("Service_Task");
            if (isTierLimit) {
                int taskLimit = PricingUtil.Companion.getFeatureLimit("Service_Task");
                int currentTaskCount = viewModel.getServiceTasks().getValue() != null ? viewModel.getServiceTasks().getValue().length() : 0;
                if (currentTaskCount < taskLimit) {
                    // Navigate to task form
                    Bundle arguments = new Bundle();
                    arguments.putBoolean("isEdit", false);
                    arguments.putString("page", "list");
                    Fragment taskForm = new TaskFormFragment();
                    taskForm.setArguments(arguments);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                            .replace(R.id.new_product_page, taskForm)
                            .addToBackStack(null)
                            .commit();
                } else {
                    String moduleName = ModulesSingleton.getModuleName("Service_Tasks", false);
                    PricingDialogs.showFeatureLimitDialog(moduleName, String.valueOf(taskLimit), this, getLayoutInflater(),ModulesSingleton.getModuleName("Products",true));
                }
            } else {
                String moduleName = ModulesSingleton.getModuleName("Service_Tasks", false);
                PricingDialogs.showUnsupportedFeatureDialog(moduleName, this, getLayoutInflater());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The task is copied into tempTask through a string round trip, so edits in the form leave the
     * listed object unchanged; backing out in onBackPressed clears it.
     */
    private void openTaskEditor(JSONObject task) {
        try {
            Bundle arguments = new Bundle();
            arguments.putBoolean("isEdit", true);
            arguments.putString("page", "list");
            arguments.putString("productId", viewModel.getProductId());
            viewModel.setTempTask(new JSONObject(task.toString()));
            Fragment taskForm = new TaskFormFragment();
            taskForm.setArguments(arguments);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                    .replace(R.id.new_product_page, taskForm)
                    .addToBackStack(null)
                    .commit();
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    /**
     * Works on a copy of the list and removes the first task whose id matches, ignoring case.
     * Setting the copy fires the task observer, which redraws the card. A task without an id
     * throws, is logged, and leaves the list unchanged.
     */
    private void removeServiceTask(JSONObject task) {
        try {
            if (viewModel.getServiceTasks().getValue() != null) {
                JSONArray serviceTasks = new JSONArray(viewModel.getServiceTasks().getValue().toString());
                int index = -1;
                for (int i = 0; i < serviceTasks.length(); i++) {
                    JSONObject currentTask = serviceTasks.getJSONObject(i);
                    if (currentTask.getString("id").equalsIgnoreCase(task.getString("id"))) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    serviceTasks.remove(index);
                    viewModel.getServiceTasks().setValue(serviceTasks);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Shows the task rows or the empty text; when the Service_Task feature is off, the empty text
     * says the feature is not supported in this edition. Either way the add button and the card
     * become visible and the skeletons stop.
     */
    private void showServiceTasks() {
        try {
            JSONArray tasksArray = viewModel.getServiceTasks().getValue();
            if (tasksArray != null && tasksArray.length() > 0) {
                renderServiceTasks(tasksArray, binding.lineitemContainer);
                binding.lineitemContainer.setVisibility(View.VISIBLE);
                binding.noService.setVisibility(View.GONE);
            } else {
                binding.lineitemContainer.setVisibility(View.GONE);
                binding.noService.setVisibility(View.VISIBLE);
                if (! PricingUtil.Companion.isFeatureEnabled("Service_Task")) {
                    String moduleName = ModulesSingleton.getModuleName("Service_Tasks", false);
                    String message = StringUtils.getStringValue(FSM.instance, R.string.common_info_feature_not_supported_this_edition, moduleName);
                    binding.noService.setText(message);
                }
            }
            binding.newService.setVisibility(View.VISIBLE);
            textSkeleton.hide();
            fullSkeleton.hide();
            binding.productSkeleton.stopShimmerAnimation();
            binding.lineItemCard.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Rebuilds every row from scratch. Each row has its own try, so one bad task drops only its
     * own row.
     */
    private void renderServiceTasks(JSONArray tasksArray, LinearLayout container) {
        LayoutInflater inflater = getLayoutInflater();
        container.removeAllViews();
        for (int i = 0; i < tasksArray.length(); i++) {
            try {
                RelativeLayout taskView = (RelativeLayout) inflater.inflate(R.layout.product_task_item_create, container, false);
                TextView taskName = taskView.findViewById(R.id.task_name);
                ImageButton removeButton = taskView.findViewById(R.id.remove_task);
                TextView taskDuration = taskView.findViewById(R.id.task_duration);
                TextView durationLabel = taskView.findViewById(R.id.duration_title);
                durationLabel.setText(StringUtils.getStringValue(FSM.instance, R.string.common_label_duration)+" : ");
                final JSONObject currentTask = tasksArray.getJSONObject(i);
                taskName.setText(DataFormatter.getStringField(currentTask, "Name", ""));
                // A String or Integer duration counts as minutes, so "90" is passed as 90 to
                // formatDurationMinutes. A JSONObject supplies its formattedString. Anything else,
                // including a Long, a Double or a missing value, shows zero. A non-numeric string
                // throws, and its row is skipped.
                Object duration = currentTask.opt(ServiceTasks.getEstimatedDurationKey());
                if (duration instanceof String || duration instanceof Integer) {
                    int durationValue = Integer.parseInt(DataFormatter.getStringField(currentTask, ServiceTasks.getEstimatedDurationKey(), "0"));
                    taskDuration.setText(DataFormatter.formatDurationMinutes(durationValue));
                } else if (duration instanceof JSONObject) {
                    JSONObject durationObject = new JSONObject(duration.toString());
                    taskDuration.setText(durationObject.optString("formattedString"));
                } else {
                    taskDuration.setText(DataFormatter.formatDurationMinutes(0));
                }
                removeButton.setVisibility(View.VISIBLE);
                // Tapping a row opens that task for editing; the remove button deletes it by id.
                taskView.setOnClickListener(v -> {
                    openTaskEditor(currentTask);
                });
                removeButton.setOnClickListener(v -> {
                    removeServiceTask(currentTask);
                });
                taskView.setClickable(true);
                container.addView(taskView);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * Fills the task lists once from the record's Service_Tasks: one copy becomes the
     * existing-tasks baseline and a separate copy the editable list, so later edits leave the
     * baseline untouched. Setting the editable list fires the task observer. Once filled, later
     * calls only redraw, and with no record result nothing is shown.
     */
    private void loadTasksFromRecord() {
        try {
            if (viewModel.getExistingServiceTasks().getValue() == null) {
                JSONObject product = viewModel.getProductResult().getValue();
                if (product != null) {
                    JSONArray garroTor = product.optJSONArray("Service_Tasks");
                    JSONArray tasksArray = garroTor == null ? new JSONArray() : new JSONArray(garroTor.toString());
                    viewModel.getExistingServiceTasks().setValue(new JSONArray(tasksArray.toString()));
                    viewModel.getServiceTasks().setValue(tasksArray);
                }
            } else {
                showServiceTasks();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Only Service products show the task card. Edit and clone start from the record's tasks,
     * while a new product shows whatever the list already holds.
     */
    private void refreshTaskSection() {
        if (viewModel.getProductType().equals("Service")) {
            if (viewModel.getEditMode() || viewModel.getCloned()) {
                loadTasksFromRecord();
            } else {
                showServiceTasks();
            }
        } else {
            binding.lineItemCard.setVisibility(View.GONE);
        }
        showFormContent();
        binding.errorMsg.setVisibility(View.GONE);
    }

    private void showFormContent() {
        binding.loading.setVisibility(View.GONE);
        binding.detailContainer.setVisibility(View.VISIBLE);
        binding.saveProduct.setVisibility(View.VISIBLE);
    }

    /**
     * Main-thread step that runs after createLayout. The form is detached from any old parent
     * first because an Android view can have only one parent. Storing it in the view model is what
     * saveRecord, the image handling and the lookup callbacks rely on.
     */
    private void attachForm(final FieldsForm fieldsForm) {
        binding.productDetail.removeAllViews();
        if (fieldsForm.getParent() != null)
            ((ViewGroup)fieldsForm.getParent()).removeView(fieldsForm);
        binding.productDetail.addView(fieldsForm);
        viewModel.setWorkOrderForm(fieldsForm);
        refreshTaskSection();
        // Applies an image result that arrived before this form existed, when the observer had no
        // form to update.
        if(attachmentViewModel.getFileImageResult().getValue() != null){
            viewModel.getWorkOrderForm().setRecordImage(attachmentViewModel.getFileImageResult().getValue().optString("File_Path"), null,
                    attachmentViewModel.getFileImageResult().getValue().optString("Api_Name"));
        }

    }

    /**
     * A visible keyboard is hidden and the tap is consumed, so the user must tap again to open the
     * list. The text view's tag names the field kind, and only tax_name opens a tax-style dialog.
     */
    private void showPickList(final LinkedHashMap<String, String> items,
                              final JSONObject field,
                              final TextView view) {
        if (ApplicationUtil.isKeyboardVisible(binding.detailContainer)) {
            KeyboardUtils.INSTANCE.hideKeyboard(this);
            return;
        }
        String type = "";
        if (view.getTag() != null) {
            type = view.getTag().toString();
        }
        final Boolean isTax = type.equalsIgnoreCase("tax_name")?true:false;
        pickerDialog = new PickListBottomDialog2(this,  isTax, items, StringUtils.getStringValue(FSM.instance,
                R.string.common_action_choose_filter_field, field.optString("fsm_field_label")),
                binding.detailContainer, field);

        // The search state lives in the view model: the dialog's original items are kept there,
        // searches run there, and updateOriginalData pushes a copy back through the pick-list
        // items observer.
        pickerDialog.setSearchCallback(new PickListBottomDialog2.PickSearchCallback() {
            @Override
            public void updateOriginalData(@Nullable LinkedHashMap<String, String> originalData) {
                viewModel.getPickListItems().setValue(new LinkedHashMap<String, String>(originalData));

            }

            @Override
            public void setOriginalData(@Nullable LinkedHashMap<String,String> data) {
                viewModel.setOriginalPickList(data);
            }

            @Override
            public void search(@NonNull String value) {
                viewModel.searchPickList(value);
            }

            @Override
            @Nullable
            public LinkedHashMap<String, String> getOriginalData() {
                return viewModel.getOriginalPickList();
            }
        });
        final String finalType = type;
        // For the four tax field kinds, the tag is replaced by the selected value while the text
        // shows the label; other fields get only the label.
        pickerDialog.setPickListener((selectedText, selectedValue) -> {
            try{
                if (finalType.equalsIgnoreCase("tax_name") ||finalType.equalsIgnoreCase("tax_exemption") || finalType.equalsIgnoreCase("tax_authority") || finalType.equalsIgnoreCase("tax_rule")) {
                    view.setTag(selectedValue);
                }
                view.setText(selectedText);
            }catch (Exception e){
                ZennonixTracker.logThrowable(e);
            }
        });

        pickerDialog.show();
    }

    /**
     * Called from the highlight observer on the main thread; the delayed reset restores elevation
     * 0 and the normal stroke colour on that same thread.
     */
    private void highlightCard() {
        binding.lineItemCard.setCardElevation(13f);
        binding.lineItemCard.setStrokeColor(getResources().getColor(R.color.primaryColor));
        new Handler().postDelayed(this::resetCardStyle, 2000); // Reset after 2 seconds
    }

    private void resetCardStyle() {
        binding.lineItemCard.setCardElevation(0f); // reset elevation
        binding.lineItemCard.setStrokeColor(getResources().getColor(R.color.card_stroke_color));
    }

    /**
     * The form's saveForm starts the save, and the outcome arrives through the getSaving observer.
     * With no form, true is set directly, so the failed-save branch shows its message and the form
     * content again.
     */
    private void saveRecord() {
        try{
            KeyboardUtils.INSTANCE.hideKeyboard(this);
            if (viewModel.getWorkOrderForm() != null) {
                viewModel.getWorkOrderForm().saveForm();
            } else {
                ZennonixTracker.logThrowable(new Exception("product form null"));
                viewModel.getSaving().setValue(true);
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }





    /**
     * Down and scroll events are copied to the view model of the visible TaskFormFragment or
     * SearchLookupFragment. Dispatch then continues as usual, so no event is consumed here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_SCROLL) {
            Fragment fragment = getSupportFragmentManager()
                    .findFragmentById(R.id.new_product_page);
            if (fragment instanceof TaskFormFragment) {
                viewModel.getTouchEvents().setValue(event);
            } else if (fragment instanceof SearchLookupFragment) {
                attachmentViewModel.getTouchEvents().setValue(event);
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Lets the image-download task reach the static field.
     */
    private static LookupViewModel getAttachmentViewModel() {
        return attachmentViewModel;
    }

    // ─── Image handling ───────────────────────────────────────────────────────

    /**
     * Shows the pick-action dialog for an image field.
     * The chosen action is applied to the given targetField.
     */
    private void showImagePicker(final LinkedHashMap<String, String> items,
                                  final String targetField) {
        try {
            if (ApplicationUtil.isKeyboardVisible(binding.detailContainer)) {
                KeyboardUtils.INSTANCE.hideKeyboard(this);
                return;
            }
            final PickListBottomDialog2 dialog = new PickListBottomDialog2(this,
                    false, items, StringUtils.getStringValue(FSM.instance, R.string.common_action_add_image),
                    binding.detailContainer, null);
            dialog.setPickListener((title, value) -> onImageActionSelected(targetField, title, value));
            dialog.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Handles the user's choice from the image-source dialog.
     *
     * @param targetField the image field's api_name this action applies to
     * @param title       human-readable label of the chosen action
     * @param id          value of the chosen action
     */
    private void onImageActionSelected(final String targetField, final String title, final String id) {
        try{
            // Actions are recognised by comparing the chosen title with localized labels, so the
            // offered picks must use the same strings. Camera, gallery and file explorer first
            // store the target field in the view model, because the image is applied to that
            // stored field later, after any permission prompt. Their request codes, 100, 123 and
            // 101, must match onRequestPermissionsResult.
            if (title.equals(StringUtils.getStringValue(FSM.instance, R.string.common_action_attachments_take_photo))) {
                viewModel.setImageFieldApi(targetField);
                // Camera — request permission if needed
                if (PermissionUtils.hasRuntimePermission(this, 100)) {
                    openCameraFragment();
                } else {
                    PermissionUtils.requestPermission(this,
                            100);
                }
            } else if (title.equals(StringUtils.getStringValue(FSM.instance, R.string.common_action_attachments_gallery))) {
                viewModel.setImageFieldApi(targetField);
                if (PermissionUtils.hasRuntimePermission(this, 123)) {
                    openGalleryPicker();
                } else {
                    PermissionUtils.requestPermission(this,
                            123);
                }
            } else if (title.equals(StringUtils.getStringValue(FSM.instance, R.string.common_action_attachments_file_explorer))) {
                viewModel.setImageFieldApi(targetField);
                if (PermissionUtils.hasRuntimePermission(this, 101)) {
                    openFileExplorer();
                } else {
                    PermissionUtils.requestPermission(this,
                            101);
                }
            } else if (title.equals(StringUtils.getStringValue(FSM.instance, R.string.common_action_Remove))) {
                // Remove and Preview act at once, with no permission check.
                viewModel.getWorkOrderForm().removeRecordImage(targetField);
            } else if (title.equals(StringUtils.getStringValue(FSM.instance, R.string.common_action_preview))) {
                JSONObject record = viewModel.getWorkOrderForm().getRecordData();

                if (record != null) {
                    // Preview looks for a file named after the field's value plus .png in
                    // recordImagesDir; nothing happens if that file is absent.
                    String key = Formatter.getJsonString(record, targetField, "");
                    String filePath = FileUtils.recordImagesDir;
                    File file = new File(filePath, key + ".png");
                    if (file.exists()){
                        ImagePreview.showPreviewFile(file, this);
                    }
                }
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * When createFileIntent returns null, nothing is launched.
     */
    private void openFileExplorer() {
        final Intent intent = NoteAttachment.createFileIntent(this);
        if (intent != null) {
            resultLauncher.launch(intent);
        }
    }

    /**
     * Opens the camera screen in the page container.
     */
    private void openCameraFragment() {
        // Hides the keyboard and puts the camera in the page container on the back stack; the
        // captured image is uploaded when Back leaves it.
        try {
            KeyboardUtils.INSTANCE.hideKeyboard(this);
            final Fragment fragment = new CameraFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right,
                            R.anim.slide_to_left,
                            R.anim.slide_from_left,
                            R.anim.slide_to_right)
                    .replace(R.id.new_product_page, fragment)
                    .addToBackStack(null)
                    .commit();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Starts the image picker via the shared result launcher.
     */

    private void openGalleryPicker() {
        // The result comes back through resultLauncher to handleIntentResult; a null intent
        // launches nothing.
        final Intent intent = NoteAttachment.createImagePickerIntent(this, false);
        if (intent != null) {
            resultLauncher.launch(intent);
        }
    }

    /**
     * Uploads the camera image saved as that name plus .png in recordImagesDir. A missing file
     * only dismisses the loader and clears the target field, without showing an error.
     */
    private void uploadCachedImage(final String savedName) {
        try{
            File recImageFile = new File(FileUtils.recordImagesDir,savedName + ".png");
            if (recImageFile.exists()){
                uploadImageFile(recImageFile, savedName);
            } else {
                mainHandler.post(this::onCachedImageMissing);
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
            showImageError(null,String.format(StringUtils.getStringValue(FSM.instance, R.string.common_msg_record_image_upload_error),viewModel.getImageFieldApi()));
        }
    }

    private void onCachedImageMissing() {
        LoadingDialogs.dismissDialog(progressDialog);
        viewModel.setImageFieldApi("");
    }

    private void processPickedImage(final Intent data) {
        handlePickedImage(data);
    }

    /**
     * Runs on the one-off executor from handleIntentResult. The picked content is copied to a new
     * .png with a random UUID name in recordImagesDir, so each pick gets its own file, which is
     * then uploaded under that name. A failed copy dismisses the loader and clears the target
     * field.
     */
    private void handlePickedImage(final Intent data) {
        try{
            Uri uri = data.getData();
            String filePath = FileUtils.recordImagesDir;
            FileUtils.ensureDirectory(filePath);
            String savedUniquePhotoName = UUID.randomUUID().toString();
            File savedFile = FileUtils.copyUriToFile(this, uri, new File(filePath, savedUniquePhotoName + ".png") );
            if (savedFile != null){
                uploadImageFile(savedFile,savedUniquePhotoName);
            } else {
                mainHandler.post(this::onPickedImageMissing);
            }
        } catch (Exception e){
            ZennonixTracker.logThrowable(e);
            showImageError(null,String.format(StringUtils.getStringValue(FSM.instance, R.string.common_msg_record_image_upload_error), viewModel.getImageFieldApi()));
        }
    }

    private void onPickedImageMissing() {
        LoadingDialogs.dismissDialog(progressDialog);
        viewModel.setImageFieldApi("");
    }

    private void uploadImageFile(final File savedFile, final String uniquePhotoName) {
        try{
            // Size in megabytes is bytes / 1024 / 1024: a 6,291,456-byte file gives 6.0 and is
            // rejected, while exactly 5.0 passes.
            float fileSize = (float) (savedFile.length() / 1024.0)/1024F;
            if (fileSize <= 5.0F){
                // Success is posted to the main thread to update the form; an upload error shows
                // the message and deletes the local file.
                LookupViewModel.uploadFile(uniquePhotoName, savedFile, new ResultCallback<String>() {

                    @Override
                    public void onError(final ZennonixTracker error) {
                        showImageError(savedFile,String.format(StringUtils.getStringValue(FSM.instance, R.string.common_msg_record_image_upload_error),viewModel.getImageFieldApi()));
                    }

                    @Override
                    public void onSuccess(final String fileId) {
                        mainHandler.post(() -> applyUploadedImage(savedFile, fileId));
                    }
                });
            } else{
                // An oversized file is deleted, and the size-limit message with 5 formatted into
                // it is shown.
                showImageError(savedFile,String.format(StringUtils.getStringValue(FSM.instance, R.string.note_info_record_image_size_limit_exceed_error),5));
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Main-thread step that sets the image on the field stored in the view model, using the local
     * path and the returned file id, then clears that field name so the next pick must set it
     * again.
     */
    private void applyUploadedImage(final File savedFile, final String fileId) {
        viewModel.getWorkOrderForm().setRecordImage(savedFile.getAbsolutePath(), fileId, viewModel.getImageFieldApi());
        LoadingDialogs.dismissDialog(progressDialog);
        viewModel.setImageFieldApi("");
    }

    /**
     * Callers run on background threads, so the toast, the dialog dismissal and the file deletion
     * go through mainHandler.
     */
    private void showImageError(final File savedFile, final String message) {
        mainHandler.post(() -> onImageUploadError(message, savedFile));
    }

    private void onImageUploadError(final String message, final File savedFile) {
        try{
            Toast.makeText(FSM.instance, message, Toast.LENGTH_SHORT).show();
            LoadingDialogs.dismissDialog(progressDialog);
            viewModel.setImageFieldApi("");
            // Copy failures pass no file, so there is nothing to delete.
            if (savedFile != null){
                FileUtils.deleteFile(savedFile);
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    // ─── Activity result ──────────────────────────────────────────────────────

    private void handleIntentResult(final androidx.activity.result.ActivityResult result) {
        // Only OK results that carry data start an upload; a cancelled pick does nothing.
        if (result.getResultCode() == RESULT_OK) {
            final Intent data = result.getData();
            if (data != null) {
                progressDialog = LoadingDialogs.showLoadingDialog(this, getLayoutInflater(), StringUtils.getStringValue(FSM.instance, R.string.common_info_uploading));
                // The loader is shown first so every later path can dismiss it. A fresh executor
                // per result keeps the copy off the main thread, and shutdown lets the submitted
                // task finish before the thread is released.
                final ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(() -> processPickedImage(data));
                executor.shutdown();
            }
        }
    }

    /**
     * Clears every cached record image before closing, including images picked during this visit.
     */
    private void clearCacheAndFinish() {
        FileUtils.deleteFolderContents(FileUtils.recordImagesDir);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * shutdownNow drops queued fetch or render tasks and interrupts one that is running.
     */
    @Override
    public void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Back depends on what fills the page container: the task form clears its temporary data, the
     * lookup clears its search, the camera uploads any captured file, the bare form asks before
     * leaving, and anything else pops as usual.
     */
    @Override
    public void onBackPressed() {
        try {
            Fragment currentFragment = getSupportFragmentManager()
                    .findFragmentById(R.id.new_product_page);

            if (currentFragment instanceof TaskFormFragment) {
                viewModel.setTempTask(null);
                viewModel.setTaskFormData(null);

                viewModel.setTaskForm(null);
                super.onBackPressed();
            } else if (currentFragment instanceof SearchLookupFragment) {
                ((SearchLookupFragment)currentFragment).clearSearchData();
                super.onBackPressed();
            } else if (currentFragment instanceof CameraFragment) {
                // A non-empty static lastFileId is treated as a captured photo and uploaded from
                // recordImagesDir before the camera is popped.
                String fileId = CameraFragment.lastFileId;
                if (fileId != null && !fileId.isEmpty()) {
                    progressDialog = LoadingDialogs.showLoadingDialog(this, getLayoutInflater(), StringUtils.getStringValue(FSM.instance, R.string.common_info_uploading));
                    uploadCachedImage(fileId);
                }
                super.onBackPressed();
            } else if (currentFragment == null) {
                // No fragment means the form itself is showing; confirming the dialog clears the
                // image cache and finishes the activity.
                LeavePageDialog.showLeavePage(this, this::clearCacheAndFinish);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }
}
