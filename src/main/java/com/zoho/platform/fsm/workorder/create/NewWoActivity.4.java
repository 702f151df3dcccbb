package com.zoho.platform.fsm.workorder.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.Observer;
import com.example.dynamicfields.Formula;
import com.example.dynamicfields.ObjectParser;
import com.example.dynamicfields.pojo.TaxRule;
import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.ServiceTasks;
import com.zoho.platform.fsm.pricing.PricingUtil;
import app.activityresult.ActivityResultLauncher;
import app.analytics3.ZennonixTracker;
import app.imageupload.FsmBaseActivity;
import app.billing.BillingViewModel;
import app.billing.LineItemTaxUtil;
import app.callback.ResultCallback;
import app.ui.binding2.ActivityNewWoBinding;
import workorder.lineitem.SkillLineItemFragment;
import app.lookup.PickListBottomDialog2;
import resources.DrawableLoader;
import app.strings.FieldsSingleton;
import app.strings.ModulesSingleton;
import address.fetch.TaxViewModel;
import app.filter.AttachmentUploader;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.FormulaUtil;
import app.notes.KeyboardUtils;
import app.notes.PricingDialogs;
import app.notes.ViewUtils;
import address.ui.WorkOrderViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewWoActivity extends FsmBaseActivity {
    public ActivityNewWoBinding binding;
    public WorkOrderViewModel viewModel13;
    public BillingViewModel cacheStore;
    public TaxViewModel taxRepository;
    public AttachmentUploader loadingState;
    public AttachmentUploader errorState;
    public boolean hasPendingLoad;
    public boolean hasPendingChanges;
    /**
     * canadaTaxConfig is passed on only while this flag is true and the tax country is "canada".
     */
    public boolean canadaTaxApplies = false;
    public JSONObject canadaTaxConfig = null;
    public Observer<JSONArray> liveRecords;
    public final ExecutorService backgroundExecutor;
    public final Handler mainHandler;
    public ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Static entry points like this one forward straight to the matching instance method of the
     * given activity.
     */
    public static void bridgeNameSelected(NewWoActivity activity, String name) {
        activity.onNameSelected(name);
    }

    private void onAddPartClicked(View v) {
        checkPartLineItems();
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void refreshViewModel() {
        viewModel13.fetchWorkOrderRecord(viewModel13.getConvertId(), viewModel13.getConvertModule());
    }

    /**
     * Service tasks can only be opened once at least one service line item exists.
     */
    private void openServiceFragment() {
//check service line itemcount

        int count = viewModel13.getServiceLineItems().f() != null ? ((JSONArray) viewModel13.getServiceLineItems().f()).length() : 0;

        if (count == 0) {
            Toast.makeText(this, StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.form_info_task_empty_error, ModulesSingleton.getModuleLabel("Service_Line_Items", true)), Toast.LENGTH_SHORT).show();
        } else {
            Bundle args = new Bundle();
            // Opens the fragment in create mode for Work_Orders.
            args.putBoolean("isEdit", false);
            args.putString("module", "Work_Orders");
            SkillLineItemFragment fsm = new SkillLineItemFragment();
            fsm.setArguments(args);
            getSupportFragmentManager()
                    .w()
                    .K(com.zoho.platform.fsm.R.anim.slide_from_right, com.zoho.platform.fsm.R.anim.slide_to_left, com.zoho.platform.fsm.R.anim.slide_from_left, com.zoho.platform.fsm.R.anim.slide_to_right)
                    .y(com.zoho.platform.fsm.R.id.new_workorder_page, fsm).k(null).m();
        }
    }

    /**
     * The picker is keyed by line item id and labelled with the Service name, then its label, then
     * "". LinkedHashMap keeps the list order. A repeated id keeps its first position but takes the
     * last name. Any exception is logged and no picker opens.
     */
    private void openServiceTasks() {
        try {
            if (PricingUtil.Companion.isFeatureEnabled("Service_Tasks_Line_Items")) {
                JSONArray array = (JSONArray) viewModel13.getServiceLineItems().f();
                LinkedHashMap<String, String> items = new LinkedHashMap<>();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        JSONObject service = json.optJSONObject("Service");
                        String name = DataFormatter.optString(service, "name", DataFormatter.optString(service, "label", ""));
                        items.put(json.optString("id"), name);
                    }
                }
                showPicker(items);
            } else {
                PricingDialogs.showUpgradeAlert(ModulesSingleton.getModuleLabel("Service_Tasks_Line_Items", false), this, getLayoutInflater());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void runOnUiStatusUpdate() {
        runOnUiThread(() -> resetServiceLines());
    }

    private void submitBackgroundUpdate() {
        backgroundExecutor.submit(() -> loadOriginRecord());
    }

    private void postUiUpdate() {
        mainHandler.post(() -> showInternalError());
    }

    private void postSecondaryUpdate() {
        mainHandler.post(() -> showContentView());
    }

    /**
     * Applies the country tax rule to each line item, then fills in its subtotal and total tax
     * from the layout's formula fields. On any exception it returns the input array. Items handled
     * before the failure keep their changes, because each listItem is the same object held in
     * result.
     */
    private JSONArray applyTaxAndTotals(String lineItemModule, JSONArray result, String rule, JSONObject plOrSl) {
        JSONArray modifiedResultArray = new JSONArray();
        try {
            String mod = "Service";
            // Only "Service_Line_Items", in any letter case, takes the Service layout. Every other
            // module takes the Product layout. A missing layout throws from requireNonNull and
            // ends in the catch below.
            JSONObject obj = lineItemModule.equalsIgnoreCase("Service_Line_Items") ?
                    viewModel13.getLayoutJson("Service") : viewModel13.getLayoutJson("Product");
            HashMap<String, String> formulaFields = viewModel13.getFormulaFields(rule, Objects.requireNonNull(obj).toString(), lineItemModule);

            for (int i = 0; i < result.length(); i++) {
                JSONObject listItem = result.getJSONObject(i);
                // getJSONObject throws when the item has no "Service" or "Part" object, which
                // stops the whole loop.
                JSONObject modObj = lineItemModule.equalsIgnoreCase("Service_Line_Items") ? listItem.getJSONObject(mod) : listItem.getJSONObject("Part");
                // When the item's own object carries no "Tax", the tax source is looked up among
                // the selected line items by the item's id.
                JSONObject selectedMod = modObj.optJSONObject("Tax") == null ? (JSONObject) viewModel13.getSelectedLineItems().get(listItem.getString("id")) : modObj;
                String country = LineItemTaxUtil.getTaxCountry();

                // Country codes are matched exactly and case-sensitively. Canada gets its own rule
                // only while canadaTaxApplies is set. Otherwise it, and any unlisted country,
                // falls through to the default rule.
                if (country.equals("southafrica")) {
                    LineItemTaxUtil.applySouthAfricaTax(listItem, plOrSl, selectedMod, (ArrayList) taxRepository.getTaxes().f());
                } else if (country.equals("germany")) {
                    LineItemTaxUtil.applyGermanyTax(viewModel13.getTaxPreference(), listItem, plOrSl, selectedMod, (ArrayList) taxRepository.getTaxes().f(), (ArrayList) taxRepository.getTaxRates().f());
                } else if (country.equals("kenya")) {
                    LineItemTaxUtil.applyKenyaTax(listItem, plOrSl, selectedMod, (ArrayList) taxRepository.getTaxes().f());
                } else if (country.equals("canada") && canadaTaxApplies) {
                    LineItemTaxUtil.applyCanadaTax(listItem, canadaTaxConfig, plOrSl, selectedMod, (ArrayList) taxRepository.getTaxRates().f(), (JSONArray) taxRepository.getCanadaTaxes().f(), (ArrayList) taxRepository.getTaxes().f(), (TaxRule) taxRepository.getTaxRule().f());
                } else {
                    LineItemTaxUtil.applyDefaultTax(viewModel13.getTaxPreference(), listItem, plOrSl, selectedMod, (ArrayList) taxRepository.getTaxRates().f());
                }
                // Both formulas read their fields from listItem. Running them after the tax step
                // lets them see whatever that step set on the item.
                String subTotalFormula = formulaFields.get(ServiceTasks.subTotal);
                // The currency's decimal places set the precision of both formula results.
                int newFormat = FormulaUtil.getDecimalPlaces(viewModel13.getCurrencyCode());
                Double subtotal = Formula.execute(subTotalFormula, new ObjectParser() {
                    @Override
                    public String getValueFromString(String fieldName) {
                        return FormUtil.getFieldValue(fieldName, listItem);
                    }

                    @Override
                    public Double[] getArray(String s) {
                        // Array-valued references in these formulas resolve to an empty array.
                        return new Double[0];
                    }
                }, newFormat);

                listItem.put(ServiceTasks.subTotal, FormUtil.printCurrency(String.valueOf(subtotal), viewModel13.getCurrencyCode(), false, FSM.instance, false));
                Double totalTax = Formula.execute(formulaFields.get(ServiceTasks.totalTax), new ObjectParser() {

                    @Override
                    public String getValueFromString(String fieldName) {
                        return FormUtil.getFieldValue(fieldName, listItem);
                    }

                    @Override
                    public Double[] getArray(String s) {
                        return new Double[0];
                    }
                }, newFormat);

                listItem.put(ServiceTasks.totalTax, FormUtil.printCurrency(String.valueOf(totalTax), viewModel13.getCurrencyCode(), false, FSM.instance, false));
                // Written at index i, so the output keeps the same order and positions as result.
                modifiedResultArray.put(i, listItem);
            }
            return modifiedResultArray;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return result;
    }

    /**
     * While the keyboard is showing, a tap only hides it and returns. The picker opens on the next
     * tap.
     */
    private void showPicker(LinkedHashMap<String, String> items) {
        if (ApplicationUtil.isKeyboardVisible(binding.scrollView)) {
            KeyboardUtils.INSTANCE.hideKeyboard(this);
            return;
        }
        PickListBottomDialog2 dailog = new PickListBottomDialog2(this, false, items, StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.common_action_choose_filter_field, ModulesSingleton.getModuleLabel("Service_Line_Items", true)), binding.scrollView, null);
        dailog.setShowSearch(true);
        dailog.setPickListener((fieldName, id) -> onFieldSelected(fieldName, id));
        dailog.show();

    }

    /**
     * Same keyboard rule as showPicker. The chosen name is written straight into textView, and
     * nothing else is updated.
     */
    private void showFieldPicker(LinkedHashMap<String, String> items, JSONObject fieldJSON, TextView textView) {
        if (ApplicationUtil.isKeyboardVisible(binding.scrollView)) {
            KeyboardUtils.INSTANCE.hideKeyboard(this);
            return;
        }
        PickListBottomDialog2 fieldPicker = new PickListBottomDialog2(this, false, items, StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.common_action_choose_filter_field, fieldJSON.optString("fsm_field_label")), binding.scrollView, fieldJSON);
        fieldPicker.setPickListener((fieldName, id) -> {
            textView.setText(fieldName);
        });
        fieldPicker.show();
    }

    private void onArrayLoaded(JSONArray array) {
        loadInitialData();
    }

    /**
     * On success the form is marked ready, bound, and then reloaded, in that order. Errors are
     * ignored, so the form stays not ready.
     */
    private void loadInitialData() {
        loadData(new ResultCallback<Boolean>() {
            @Override
            public void onError(ZennonixTracker error) {
            }

            @Override
            public void onSuccess(Boolean state) {
                NewWoActivity.bridgeSetReady(NewWoActivity.this, true);
                NewWoActivity.bridgeBindForm(NewWoActivity.this);
                NewWoActivity.bridgeReloadData(NewWoActivity.this);
            }
        });
    }

    /**
     * Both flags must be set. submitPricing then runs on the background executor, not on the UI
     * thread.
     */
    private void submitIfReady() {
        if (hasPendingLoad && hasPendingChanges) {
            backgroundExecutor.submit(() -> {
                submitPricing();
            });
        }
    }

    /**
     * A missing or empty Discount counts as 0. A "currency" discount must be at least 0. A
     * "percent" discount must lie between 0 and 100 inclusive: 100 passes, 100.5 and -1 fail.
     * Other types skip the range check. A non-numeric Discount throws, is logged and returns
     * false.
     */
    private boolean validateDiscount(JSONObject dataObject) {
        try {
            String discountValue = dataObject.has("Discount") ? DataFormatter.optString(dataObject, "Discount", "") : "";
            String discountType = dataObject.has("Discount_Type") ? dataObject.getString("Discount_Type") : "";
            Double discount = !discountValue.isEmpty() ? Double.valueOf(discountValue) : 0.0;
            if (discountType.equalsIgnoreCase("currency")) {
                String errorMsg = StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.form_info_discount_error, FieldsSingleton.getFieldLabel("Work_Orders", "Discount"));
                if (discount < 0) {
                    showToast(errorMsg);
                    return false;
                }
            } else if (discountType.equalsIgnoreCase("percent")) {
                String errorMsg = StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.form_info_discount_neg_error, FieldsSingleton.getFieldLabel("Work_Orders", "Discount"));
                if (discount < 0) {
                    showToast(errorMsg);
                    return false;
                } else if (discount > 100) {
                    showToast(errorMsg);
                    return false;
                }
            }

            // Service items are checked before parts, so only the first invalid service row is
            // scrolled to while one exists.
            JSONArray jsonArray = (JSONArray) viewModel13.getServiceLineItems().f();
            boolean isTaskEmpty = jsonArray != null && jsonArray.length() > 0;
            LineItemAdapter adapter = (LineItemAdapter) binding.serviceSection.lineItemList.getAdapter();
            if (adapter != null) {
                if (isTaskEmpty) {
                    int position = adapter.findInvalidPosition(jsonArray, false);
                    if (position != -1) {
                        // Scrolls so the first invalid row sits 100 px below the top of the view,
                        // animated over 1000 ms.
                        int scrollPosition = binding.serviceSection.lineItemList.getChildAt(position).getTop() + binding.serviceSection.sectionLayout.getTop() - 100;
                        binding.scrollView.smoothScrollTo(0, scrollPosition, 1000);
                        return false;
                    }
                }
            }

            JSONArray productArray = (JSONArray) viewModel13.getPartLineItems().f();
            boolean isProductEmpty = productArray != null && productArray.length() > 0;
            LineItemAdapter productAdapter = (LineItemAdapter) binding.partSection.lineItemList.getAdapter();
            if (productAdapter != null) {
                if (isProductEmpty) {
                    int position = productAdapter.findInvalidPosition(productArray, true);
                    if (position != -1) {
                        int scrollPosition = binding.partSection.lineItemList.getChildAt(position).getTop() + binding.partSection.sectionLayout.getTop() - 100;
                        binding.scrollView.smoothScrollTo(0, scrollPosition, 1000);
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }

    /**
     * Checks run in order, and the first failure shows its message and stops. There must be at
     * least one service line item, and no more than the service limit. A null parts list passes,
     * while any parts list must stay within its limit. Any exception is logged and the method
     * still returns true.
     */
    private Boolean validateLineItems() {
        try {
            JSONArray serviceArray = (JSONArray) viewModel13.getServiceLineItems().f();
            boolean isNotEmpty = serviceArray != null && serviceArray.length() > 0;
            if (isNotEmpty) {
                int lineItemLimit = PricingUtil.Companion.getModuleLimit("Service_Line_Items");
                // Uses ">", so a list of exactly the limit passes here. Adding a new item is
                // refused once the count reaches the limit; see checkServiceLineItems.
                if (serviceArray.length() > lineItemLimit) {
                    PricingDialogs.showLimitAlert(ModulesSingleton.getModuleLabel("Service_Line_Items", false), String.valueOf(lineItemLimit), this, getLayoutInflater(), ModulesSingleton.getModuleLabel("Work_Orders", true));
                    return false;
                }
            } else {
                Toast.makeText(this, StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.form_info_task_empty_error, ModulesSingleton.getModuleLabel("Service_Line_Items", true)), Toast.LENGTH_SHORT).show();
                return false;
            }

            JSONArray productArray = (JSONArray) viewModel13.getPartLineItems().f();
            if (productArray != null) {
                int lineItemLimit = PricingUtil.Companion.getModuleLimit("Part_Line_Items");
                if (productArray.length() > lineItemLimit) {
                    PricingDialogs.showLimitAlert(ModulesSingleton.getModuleLabel("Part_Line_Items", false), String.valueOf(lineItemLimit), this, getLayoutInflater(), ModulesSingleton.getModuleLabel("Work_Orders", true));
                    return false;
                }
            }

            HashMap<JSONObject, JSONArray> skillMap = (HashMap<JSONObject, JSONArray>) viewModel13.getServiceTaskMap().f();
            if (skillMap != null && !skillMap.isEmpty()) {
                boolean isSkillEmpty = false;
                boolean isTaskEmpty = false;
                // Fails as soon as one skill with tasks and one skill with no tasks have both been
                // seen. Every skill needs tasks, or none may have them. Task counts [2, 0] fail,
                // while [0, 0] and [3, 1] pass.
                for (Map.Entry<JSONObject, JSONArray> skillEntry : skillMap.entrySet()) {
                    JSONArray taskArray = skillEntry.getValue();
                    isSkillEmpty = isSkillEmpty || (taskArray.length() > 0);
                    isTaskEmpty = isTaskEmpty || (taskArray.length() == 0);
                    if (isSkillEmpty && isTaskEmpty) {
                        showToast(StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.service_task_info_tasks_missing, ModulesSingleton.getModuleLabel("Service_Tasks_Line_Items", false), ModulesSingleton.getModuleLabel("Service_Line_Items", false)));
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
     * Returns the "isActive" flag of the first tax group whose id matches. It returns false when
     * the list is absent, no id matches, the match has no flag, or a lookup throws.
     */
    private boolean isRecordActive(String id) {
        try {
            JSONArray taxGroups = (JSONArray) cacheStore.getTaxGroups().f();
            if (taxGroups != null) {
                for (int i = 0; i < taxGroups.length(); i++) {
                    JSONObject taxGroupObj = taxGroups.getJSONObject(i);
                    if (taxGroupObj.getString("id").equals(id)) {
                        if (taxGroupObj.has("isActive")) {
                            return taxGroupObj.getBoolean("isActive");
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }

    /**
     * Shows linkTo in both the heading and the description, and hides the timing line. The proceed
     * button goes to onImportFromBooksConfirmed with this dialog.
     */
    private void showAddressLimitAlert(String linkTo) {
        try {
            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(com.zoho.platform.fsm.R.layout.sa_nosr_confirmation_alert, null);
            ImageView alert_img = view.findViewById(com.zoho.platform.fsm.R.id.alert_img);
            TextView ap_name = view.findViewById(com.zoho.platform.fsm.R.id.ap_name);
            TextView timing = view.findViewById(com.zoho.platform.fsm.R.id.timing);
            TextView summary = view.findViewById(com.zoho.platform.fsm.R.id.summary);
            TextView cancel = view.findViewById(com.zoho.platform.fsm.R.id.cancel);
            AppCompatButton dispatch = view.findViewById(com.zoho.platform.fsm.R.id.dispatch);
            summary.setText(StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.common_info_message_confirm_delete_des));
            dispatch.setText(StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.common_action_proceed));
            String addressesLabel = ModulesSingleton.getModuleLabel("Addresses", true);
            ap_name.setText(StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.address_info_address_limit_head, addressesLabel, linkTo));
            timing.setVisibility(View.GONE);
            alert_img.setImageDrawable(DrawableLoader.getDrawable(FSM.instance.getResources(), com.zoho.platform.fsm.R.drawable.wo_info_alert, null));
            summary.setText(StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.address_info_address_limit_desc, ModulesSingleton.getModuleLabel("Work_Orders", true), addressesLabel, linkTo));
            alertbuilder.M(view);
            alertbuilder.d(false);
            final AlertDialog alertDialog = alertbuilder.a();
            ViewUtils.clearWindowBackground(alertDialog);
            dispatch.setOnClickListener(v -> onImportFromBooksConfirmed(alertDialog, v));
            cancel.setOnClickListener(v -> alertDialog.dismiss());
            alertDialog.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Order of checks: the module must be enabled, the part count must be below the limit, and at
     * least one service line item must exist. Only then does the editor open in Product mode. With
     * a limit of 5 and 5 parts, the limit alert shows instead.
     */
    private void checkPartLineItems() {
        if (PricingUtil.Companion.isModuleEnabled("Part_Line_Items")) {
            int lineItemLimit = PricingUtil.Companion.getModuleLimit("Part_Line_Items");
            // A missing list counts as 0 items.
            int productArrayLength = viewModel13.getPartLineItems().f() != null ? ((JSONArray) viewModel13.getPartLineItems().f()).length() : 0;
            if (productArrayLength < lineItemLimit) {
                int submittedServiceLineItems = viewModel13.getServiceLineItems().f() != null ? ((JSONArray) viewModel13.getServiceLineItems().f()).length() : 0;
                if (submittedServiceLineItems == 0) {
                    showToast(StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.form_info_task_empty_error, ModulesSingleton.getModuleLabel("Service_Line_Items", true)));
                } else {
                    viewModel13.setLineItemType("Product");
                    openLineItemEditor();
                }
            } else {
                PricingDialogs.showLimitAlert(ModulesSingleton.getModuleLabel("Part_Line_Items", false), String.valueOf(lineItemLimit), this, getLayoutInflater(), ModulesSingleton.getModuleLabel("Work_Orders", true));
            }
        } else {
            PricingDialogs.showUpgradeAlert(ModulesSingleton.getModuleLabel("Part_Line_Items", false), this, getLayoutInflater());
        }
    }

    /**
     * Same gating as for parts, but a service line item needs no other line item to exist first.
     */
    private void checkServiceLineItems() {

        if (PricingUtil.Companion.isModuleEnabled("Service_Line_Items")) {
            int lineItemLimit = PricingUtil.Companion.getModuleLimit("Service_Line_Items");
            int submittedLineItems = viewModel13.getServiceLineItems().f() != null ? ((JSONArray) viewModel13.getServiceLineItems().f()).length() : 0;
            if (submittedLineItems < lineItemLimit) {
                viewModel13.setLineItemType("Service");
                openLineItemEditor();
            } else {
                PricingDialogs.showLimitAlert(ModulesSingleton.getModuleLabel("Service_Line_Items", false), String.valueOf(lineItemLimit), this, getLayoutInflater(), ModulesSingleton.getModuleLabel("Work_Orders", true));
            }
        } else {
            PricingDialogs.showUpgradeAlert(ModulesSingleton.getModuleLabel("Service_Line_Items", false), this, getLayoutInflater());
        }
    }

    public static void bridgeLoadLineItems(NewWoActivity activity, JSONArray list, String key, Boolean edit) {
        activity.refreshLineItems(list, key, edit);
    }

    public static void bridgeSetVisible(NewWoActivity activity, boolean visible) {
        activity.setFormVisible(visible);
    }

    /**
     * Lists the names of every time sheet under every service line item, each followed by ", ". If
     * anything fails, including a time sheet with no "name", a toast shows the same warning with
     * an empty list.
     */
    private void showLineItemInUseError(JSONObject json) {
        try {
            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(com.zoho.platform.fsm.R.layout.lineitem_inuse_alert, null);
            TextView alert_msg = view.findViewById(com.zoho.platform.fsm.R.id.alert_msg);
            AppCompatButton proceed = view.findViewById(com.zoho.platform.fsm.R.id.proceed);
            StringBuilder tsBuilder = new StringBuilder();
            if (json.has("Service_Line_Items")) {
                JSONArray serviceArray = json.getJSONArray("Service_Line_Items");
                for (int i = 0; i < serviceArray.length(); i++) {
                    JSONObject serviceObj = serviceArray.getJSONObject(i);
                    if (serviceObj.has("Time_Sheets")) {
                        JSONArray timeSheetArray = serviceObj.getJSONArray("Time_Sheets");
                        for (int j = 0; j < timeSheetArray.length(); j++) {
                            JSONObject tsObj = timeSheetArray.getJSONObject(j);
                            String tsName = tsObj.getString("name");
                            tsBuilder.append(tsName).append(", ");
                        }
                    }
                }
            }
            String timeSheetsLabel = ModulesSingleton.getModuleLabel("Time_Sheets", false);
            alert_msg.setText(StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.line_items_info_in_use_warning, timeSheetsLabel, tsBuilder, timeSheetsLabel));
            alertbuilder.M(view);
            alertbuilder.d(false);
            final AlertDialog alertDialog = alertbuilder.a();
            ViewUtils.clearWindowBackground(alertDialog);
            proceed.setOnClickListener(v -> {
                alertDialog.dismiss();

            });
            alertDialog.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            String timeSheetsLabel = ModulesSingleton.getModuleLabel("Time_Sheets", false);
            String message = StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.line_items_info_in_use_warning, timeSheetsLabel, "", timeSheetsLabel);
            showToast(message);
        }
    }

    /**
     * Static, so it can be called from any Activity. The heading is hidden and only the given
     * message is shown. If building the dialog fails, the message is shown as a toast instead.
     */
    public static void showLineItemInUseAlert(String message, Activity activity) {
        try {
            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(activity);
            View view = activity.getLayoutInflater().inflate(com.zoho.platform.fsm.R.layout.lineitem_inuse_alert, null);
            TextView alert_msg = view.findViewById(com.zoho.platform.fsm.R.id.alert_msg);
            ((TextView) view.findViewById(com.zoho.platform.fsm.R.id.alert_head)).setVisibility(View.GONE);
            AppCompatButton proceed = view.findViewById(com.zoho.platform.fsm.R.id.proceed);
            alert_msg.setText(message);
            alertbuilder.M(view);
            alertbuilder.d(false);
            final AlertDialog alertDialog = alertbuilder.a();
            ViewUtils.clearWindowBackground(alertDialog);
            proceed.setOnClickListener(v -> alertDialog.dismiss());
            alertDialog.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void bridgeApplyRecords(NewWoActivity activity, JSONArray array) {
        activity.applyRecords(array);
    }

    public static void bridgeRefreshRecords(NewWoActivity activity, JSONArray array) {
        activity.refreshRecords(array);
    }

    public static void bridgePostSecondaryUpdate(NewWoActivity activity) {
        activity.postSecondaryUpdate();
    }

    public static void bridgePostUiUpdate(NewWoActivity activity) {
        activity.postUiUpdate();
    }

    public static void bridgeUpdateExchangeRate(NewWoActivity activity, String fieldApiName, String oldExchange) {
        activity.updateExchangeRate(fieldApiName, oldExchange);
    }

    public static void bridgeRefreshForm(NewWoActivity activity) {
        activity.refreshForm();
    }
}
