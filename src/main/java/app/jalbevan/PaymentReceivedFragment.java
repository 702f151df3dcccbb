/*
 * Shows a dynamic form for recording a payment against one invoice, checks what the user entered,
 * and sends it through the shared payment ViewModel. When the view is created, the fragment
 * registers its observers. It then either requests the quick-create layout, when no pattern is
 * cached yet, or builds the form at once. A loaded layout comes back through the quick-create
 * event, and that event builds the form on the single background thread. The finished form is
 * attached on the UI thread and kept in the ViewModel, so the toolbar save button can start its
 * save callback. The submission result returns as a string that picks between closing the screen,
 * a toast and an error dialog.
 */
package app.jalbevan;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.callbacks.SearchCallback;
import com.example.dynamicfields.utils.Formatter;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.billing.invoice.InvoiceDetailViewModel;
import com.zoho.platform.fsm.data.model.entity.Company;
import java.util.Collections;
import app.lookup.PickListBottomDialog2;
import app.lookup.RecordDetailFormBottomDialog;
import app.lookup3.LookupViewModel;
import app.lookup3.SearchLookupFragment;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.EdgeToEdgeUtil;
import app.notes.KeyboardUtils;
import app.analytics3.ZennonixTracker;
import app.ui.binding2.PaymentReceivedBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentReceivedFragment extends Fragment {


    /**
     * Taken from the activity's ViewModelProvider, so the cached pattern, form and result events
     * outlive this fragment's view and are shared with other fragments of the same activity.
     */
    public PaymentReceivedViewModel paymentViewModel;
    public InvoiceDetailViewModel invoiceViewModel;
    public LookupViewModel searchViewModel;
    public PaymentReceivedBinding binding;
    /**
     * Both are read from the arguments in onCreate. balance is a decimal string used twice: as the
     * prefilled Amount_Received and as the upper limit in checkRecord.
     */
    public String invoiceId, balance;
    /**
     * A single thread, so layout building and submission run one at a time in the order they were
     * queued. It is shut down in onDestroy, and tasks queued before shutdown still run.
     */
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Builds the FieldsForm from the cached layout pattern JSON and runs on the background
     * executor. Any exception, including a malformed pattern, is only logged.
     */
    private void showPaymentForm() {
        try {
            String patternStr = paymentViewModel.getPaymentReceivedPattern();
            final JSONObject pattern = new JSONObject(patternStr);
            JSONObject recordData = new JSONObject();
            // A form the ViewModel already holds supplies its current record data, so values typed
            // before the view was recreated carry over into the new form.
            if (paymentViewModel.getPaymentForm() != null) {
                recordData = paymentViewModel.getPaymentForm().getRecordData();
            } else {
                // First display: company and contact come from the invoice, along with today's
                // date, the outstanding balance and Cash as the mode. Company_Id and Contact_Id
                // are objects holding id and name, and recordPayment later flattens them to just
                // the id.
                JSONObject cmp = new JSONObject();
                if (invoiceViewModel.getAccountData() != null) {
                    cmp.put("id", invoiceViewModel.getAccountData().optString("id"));
                    // When name is absent, the name falls back to the Company.account_name field,
                    // and then to an empty string.
                    cmp.put("name", DataFormatter.getStringField(invoiceViewModel.getAccountData(), "name", DataFormatter.getStringField(invoiceViewModel.getAccountData(), Company.account_name, "")));
                }
                recordData.put("Company_Id", cmp);
                JSONObject con = new JSONObject();
                if (invoiceViewModel.getContactData() != null) {
                    con.put("id", invoiceViewModel.getContactData().optString("id"));
                    con.put("name", DataFormatter.getStringField(invoiceViewModel.getContactData(), "name", DataFormatter.getStringField(invoiceViewModel.getContactData(), "Full_Name", "")));
                }

                recordData.put("Contact_Id", con);
                recordData.put("Payment_Date", Formatter.getDateString(new Date(), getContext()));
                recordData.put("Amount_Received", balance);
                recordData.put("Payment_Mode", "Cash");
            }

            // The form's own save control is hidden. Saving starts from this fragment's save
            // button, whose handler calls the form's saveForm, which in turn reaches the listener
            // below.
            FieldsForm fieldsForm = new FieldsForm("formPaymentReceived", getActivity(), recordData, pattern, false, false);
            fieldsForm.setLayoutPattern(pattern);
            fieldsForm.setShowSave(false);
            fieldsForm.setEdit(false);
            fieldsForm.setShowParaSub(true);
            fieldsForm.sendListener(new SearchCallback() {
                @Override
                public void saveForm(JSONObject record) {
                    try {
                        if (ApplicationUtil.isKeyboardVisible(binding.freezePage)) {
                            KeyboardUtils.INSTANCE.hideKeyboard(requireActivity());
                        }
                        JSONObject mod = new JSONObject(record.toString());
                        binding.loading.setVisibility(View.VISIBLE);
                        binding.detailContainer.setVisibility(View.GONE);

                        // Validation runs on the calling thread because it shows toasts; only the
                        // network submission moves to the executor. On success the loading view
                        // stays up until onPaymentResult restores or closes the screen. On failure
                        // the form is shown again right away.
                        if (checkRecord(mod)) {
                            backgroundExecutor.execute(() -> {
                                submitRecord(mod);
                            });
                        } else {
                            binding.loading.setVisibility(View.GONE);
                            binding.detailContainer.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }

                @Override
                public String calculateSpecialFields(String str) {
                    return null;
                }

                @Override
                public JSONObject getCustomer(String str) {
                    return new JSONObject();
                }

                // The outcome does not come back as a return value; it arrives later through
                // resultLiveData and is handled in onPaymentResult.
                public final void submitRecord(JSONObject record) {
                    paymentViewModel.recordPayment(record, invoiceId, invoiceViewModel.isRendaRo());
                }
            });

            // Lookup fields open a full-screen search over this form instead of a dialog.
            fieldsForm.setLookupSearchCallback((jsonObject, recordData1, isEnabled) -> {
                openLookupSearch(jsonObject, recordData1, isEnabled);
            });

            fieldsForm.setPickListCallback((jsonObject, textView, linkedHashMap) -> showPickList(jsonObject, textView, linkedHashMap));
            fieldsForm.setLookUpDetailCallback((json, module, jsonObject, isSub) -> onLookupDetail(json, module, jsonObject, isSub));
            // createLayout reports through onLayoutCreated, which moves the attach step onto the
            // UI thread.
            fieldsForm.createLayout(layout -> onLayoutCreated(fieldsForm, layout));

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);

        }
    }

    /**
     * Observers are tied to the view lifecycle owner, so they are removed when the view is
     * destroyed and registered again on the next onViewCreated.
     */
    private void bindObservers() {
        binding.paymentReceivedToolbar.setNavigationOnClickListener(this::onBackClicked);
        binding.save.setOnClickListener(this::onSaveClicked);
        paymentViewModel.getQuickCreateLiveData().observe(getViewLifecycleOwner(), this::onQuickCreateResult);
        paymentViewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::onPaymentResult);
        searchViewModel.getFileDownloadResult().observe(getViewLifecycleOwner(), this::onSearchResult);
    }


    /**
     * Resets userQuit and shows the loading state before choosing a path. An empty pattern, which
     * is the ViewModel's initial value, means the quick-create layout must be fetched first, and
     * that path ends in onQuickCreateResult. A cached pattern builds the form directly.
     */
    private void loadInitialData() {
        paymentViewModel.setUserQuit(false);
        binding.errorMsg.setVisibility(View.GONE);
        binding.loading.setVisibility(View.VISIBLE);
        binding.detailContainer.setVisibility(View.GONE);

        String patternStr = paymentViewModel.getPaymentReceivedPattern();
        Executor executor = backgroundExecutor;
        if (patternStr == null || patternStr.isEmpty()) {
            executor.execute(this::submitPayment);
        } else {
            executor.execute(() -> showPaymentForm());
        }
    }

    private void onSaveClicked(View view) {
        if (paymentViewModel.getPaymentForm() != null) {
            paymentViewModel.getPaymentForm().saveForm();
        }
    }

    /**
     * Decodes the result string. "false" is a generic failure: it restores the form and shows a
     * toast. Text equal to the localized success message closes this screen and refreshes the
     * invoice. Any other text is a server message and is shown in the failure dialog.
     */
    private void onPaymentResult(String result) {
        if (result != null) {
            try {
                String successMsg = StringUtils.getStringValue(FSM.instance, R.string.invoice_info_record_pay_success);
                if (result.equalsIgnoreCase("false")) {
                    binding.loading.setVisibility(View.GONE);
                    binding.detailContainer.setVisibility(View.VISIBLE);
                    showToast(StringUtils.getStringValue(FSM.instance, R.string.common_info_record_create_error, StringUtils.getStringValue(FSM.instance, R.string.common_text_record_payment)));

                } else if (result.equalsIgnoreCase(successMsg)) {
                    showToast(result);
                    paymentViewModel.setUserQuit(true);
                    // The stored payment's form is dropped: the next one starts from the balance then due.
                    paymentViewModel.setPaymentForm(null);
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    // refreshInvoice is posted to the main looper, so it runs in a later message,
                    // after this handler and the back press have returned.
                    new Handler(Looper.getMainLooper()).post(this::refreshInvoice);
                } else {
                    binding.loading.setVisibility(View.GONE);
                    binding.detailContainer.setVisibility(View.VISIBLE);
                    showErrorDialog(result);
                }
            } catch (Exception e) {
                binding.loading.setVisibility(View.GONE);
                binding.detailContainer.setVisibility(View.VISIBLE);
                showToast(StringUtils.getStringValue(FSM.instance, R.string.common_info_error_occurred));
                ZennonixTracker.logThrowable(e);

            }
            // Cleared to null so the same result is not handled again when observation restarts;
            // the null check above skips the cleared value.
            paymentViewModel.getResultLiveData().setValue(null);
        }
    }

    /**
     * Handles a lookup request published on LookupViewModel. It opens the record dialog for the
     * given record, module and search field, then clears the value so the request is handled once.
     */
    private void onSearchResult(JSONObject data) {
        if (data != null) {
            JSONObject record = data.optJSONObject("record");
            String module = data.optString("recordModule");
            openSearch(record, module, true, data.optString("searchField"));
            searchViewModel.getFileDownloadResult().setValue(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three are scoped to the activity, so any fragment in the same activity gets the same
        // instances.
        paymentViewModel = new ViewModelProvider(requireActivity()).get(PaymentReceivedViewModel.class);
        invoiceViewModel = new ViewModelProvider(requireActivity()).get(InvoiceDetailViewModel.class);
        searchViewModel = new ViewModelProvider(requireActivity()).get(LookupViewModel.class);
        // With no arguments, invoiceId and balance stay null; checkRecord then skips the balance
        // limit.
        if (getArguments() != null) {
            invoiceId = getArguments().getString("invoiceId");
            balance = getArguments().getString("balance");
        }
    }

    @Override
    public void onDestroy() {
        backgroundExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PaymentReceivedBinding.inflate(inflater, container, false);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(binding.paymentReceivedToolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        binding.paymentReceivedToolbar.setTitle(StringUtils.getStringValue(FSM.instance, R.string.common_text_record_payment));
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // An inset failure is logged and does not stop the form from loading.
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(
                    binding.displayLayout,
                    binding.viewStatusBarSpacer,
                    null,
                    Collections.singletonList(
                            binding.paymentReceivedToolbar
                    ),
                    Collections.singletonList(binding.timeOffDetail),
                    null
            );

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        // Observers are registered before loading starts, so results produced by the load reach
        // them.
        bindObservers();
        loadInitialData();
    }

    /**
     * Pushes SearchLookupFragment over R.id.detail_page, passing the lookup field, the current
     * record and the module Payments_Received. It goes on the back stack, so back returns to this
     * form. Nothing happens once the fragment manager has saved state, because a commit then would
     * throw IllegalStateException.
     */
    private void openLookupSearch(JSONObject key, JSONObject record, Boolean isEnabled) {
        if (!requireActivity().getSupportFragmentManager().isStateSaved()) {
            Fragment fragment = new SearchLookupFragment();
            Bundle bundle = new Bundle();
            bundle.putString("data", key.toString());
            bundle.putString("record", record.toString());
            bundle.putString("module", "Payments_Received");
            bundle.putBoolean("isSearch", true);
            fragment.setArguments(bundle);

            requireActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                    .add(R.id.detail_page, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * If the keyboard is open, the first tap only hides it and returns; a second tap opens the
     * pick list. The chosen key, not its value, is written into the text view.
     */
    private void showPickList(JSONObject pattern, TextView textView, LinkedHashMap<String, String> list) {
        try {
            if (ApplicationUtil.isKeyboardVisible(binding.detailContainer)) {
                KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
                return;
            }
            PickListBottomDialog2 dialog = new PickListBottomDialog2(requireActivity(), false, list, StringUtils.getStringValue(FSM.instance, R.string.common_action_choose_filter_field, pattern.optString("fsm_field_label")), binding.detailContainer, pattern);
            dialog.setPickListener((key, value) -> textView.setText(key));
            dialog.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Returns true only when three checks pass: Amount_Received is a positive number, Bank_Charges
     * (if given) does not exceed it, and it does not exceed the balance. Example: amount 500, bank
     * 20, balance 450 passes the first two checks and fails the third with the excess-amount
     * toast. An unparsable number throws NumberFormatException, which is logged and gives false
     * without a toast; a null record also gives false.
     */
    public final boolean checkRecord(JSONObject record) {
        if (record != null) {
            try {
                String amount = DataFormatter.getStringField(record, "Amount_Received", "");
                String bank = DataFormatter.getStringField(record, "Bank_Charges", "");
                if (amount.isEmpty()) {
                    showToast(StringUtils.getStringValue(FSM.instance, R.string.invoice_info_amount_received_empty_error));
                    return false;
                }
                double val = Double.parseDouble(amount);
                if (val <= 0) {
                    showToast(StringUtils.getStringValue(FSM.instance, R.string.invoice_info_amount_received_empty_error));
                    return false;
                }
                if (!bank.isEmpty()) {
                    double bankCharge = Double.parseDouble(bank);
                    if (bankCharge > val) {
                        showToast(StringUtils.getStringValue(FSM.instance, R.string.invoice_info_bank_charges_error));
                        return false;
                    }
                }
                // An amount equal to the balance is allowed, so 450 against a balance of 450
                // passes.
                if (balance != null && !balance.isEmpty()) {
                    if (val > Double.parseDouble(balance)) {
                        showToast(getString(R.string.invoice_info_payment_excess_amount_error));
                        return false;
                    }
                }
                return true;
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        return false;
    }

    /**
     * Opens the record detail dialog in view mode, with isSearch false and no search field, for
     * the lookup's pattern and module.
     */
    public final void onLookupDetail(JSONObject pattern, String module, JSONObject data, boolean showSearch) {
        openSearch(pattern, module, false, "");
    }

    /**
     * Runs on the UI thread. The container is emptied, and the form is detached from any earlier
     * parent, because a view can have only one parent. The form is then shown and stored in the
     * ViewModel, so save clicks and later rebuilds reach this instance.
     */
    public final void addFormToLayout(FieldsForm form) {
        binding.timeOffDetail.removeAllViews();
        if (form.getParent() != null) {
            ((ViewGroup) form.getParent()).removeView(form);
        }
        binding.timeOffDetail.addView(form);
        binding.loading.setVisibility(View.GONE);
        binding.detailContainer.setVisibility(View.VISIBLE);
        binding.errorMsg.setVisibility(View.GONE);
        binding.save.setVisibility(View.VISIBLE);
        paymentViewModel.setPaymentForm(form);
    }

    public final void onLayoutCreated(FieldsForm form, boolean success) {
        // createLayout may call back off the UI thread, so attaching is posted with runOnUiThread.
        requireActivity().runOnUiThread(() -> addFormToLayout(form));
    }

    public final void onBackClicked(View view) {
        if (ApplicationUtil.isKeyboardVisible(binding.freezePage)) {
            KeyboardUtils.INSTANCE.hideKeyboard(requireActivity());
        }
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    public final void onQuickCreateResult(String result) {
        if (result != null) {
            // "false" means the quick create layout was loaded
            if (result.equalsIgnoreCase("false")) {
                // Building the form parses JSON and constructs views from the pattern, so it is
                // moved to the background executor, as in loadInitialData.
                backgroundExecutor.execute(() -> {
                    showPaymentForm();

                });
            } else {
                // Any value other than "false" means the layout could not be loaded: the error
                // message replaces both the spinner and the form.
                binding.loading.setVisibility(View.GONE);
                binding.errorMsg.setVisibility(View.VISIBLE);
                binding.detailContainer.setVisibility(View.GONE);
            }
            paymentViewModel.getQuickCreateLiveData().setValue(null);
        }
    }


    public final void refreshInvoice() {
        invoiceViewModel.fetchInvoiceDetails();
        invoiceViewModel.fetchSummaryDetails();
    }

    /**
     * Starts the quick-create layout fetch; the outcome arrives through getQuickCreateLiveData and
     * is handled in onQuickCreateResult.
     */
    public final void submitPayment() {
        paymentViewModel.fetchQuickCreatePayment(invoiceId, invoiceViewModel.isRendaRo());
    }

    /**
     * If the keyboard is open, this only hides it and returns. Otherwise it builds the record
     * detail bottom dialog. Any Intent the dialog reports through onActivityResult is forwarded to
     * LookupViewModel's activity results.
     */
    public final void openSearch(JSONObject data, String module, boolean isSearch, String key) {
        try {
            if (ApplicationUtil.isKeyboardVisible(binding.detailContainer)) {
                KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
                return;
            }
            RecordDetailFormBottomDialog clientDetailFormBottomDialog = new RecordDetailFormBottomDialog(requireActivity(), data, module, isSearch, key, false,binding.detailContainer);
            clientDetailFormBottomDialog.setListener(new RecordDetailFormBottomDialog.Listener() {
                @Override
                public void onSelected(@Nullable JSONObject jsonObject) {
                }

                @Override
                public void onActivityResult(@NonNull Intent intent) {
                    searchViewModel.getActivityResults().setValue(intent);
                }

                @Override
                public void onDismiss() {

                }
            });
            clientDetailFormBottomDialog.setupButtons();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);

        }
    }

    /**
     * Builds the failure dialog from delete_alert_layout with its cancel button hidden. The title
     * joins the record-payment and failed strings as "X Y!", and the body is the server message.
     * The transparent window background is inset by 50 pixels on every side, so the layout's own
     * shape shows with a margin.
     */
    public final void showErrorDialog(String msg) {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(requireActivity());
            LayoutInflater inflater = requireActivity().getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.delete_alert_layout, null);
            TextView msgText = dialogLayout.findViewById(R.id.summary);
            TextView title = dialogLayout.findViewById(R.id.head);
            AppCompatButton okay = dialogLayout.findViewById(R.id.proceed);
            TextView cancel = dialogLayout.findViewById(R.id.cancel);
            okay.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_okay));
            title.setText(String.format("%1$s %2$s!", StringUtils.getStringValue(FSM.instance, R.string.common_text_record_payment), StringUtils.getStringValue(FSM.instance, R.string.common_text_failed)));
            msgText.setText(msg);
            cancel.setVisibility(View.GONE);
            alert.setView(dialogLayout);
            AlertDialog dialog = alert.create();
            ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
            InsetDrawable inset = new InsetDrawable(back, 50);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(inset);
            }
            okay.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }
}
