/*
 * Runs the screen where an estimate is composed and emailed, backed by two activity-scoped
 * ViewModels that keep loaded results across view rebuilds. On each resume, loadScreenData shows
 * what is cached and posts a load for anything missing. The LiveData observers registered in
 * onViewCreated render each result as it arrives, while a worker thread gathers recipients for the
 * To, CC and BCC token fields, whose edits the three token listener classes handle. Sending runs
 * validateInput, then sendEmail builds a JSON payload. The payload goes to submitTransition either
 * directly or after a blueprint transition started by sendWithTransition. Status values come back
 * through observers that close the screen on success.
 */
package estimate.detail;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.offline.source.sub.ContactSf;
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity;
import com.zoho.platform.fsm.utils.viewUtils.ContactsCompletionView;

import kotlin.Unit;

import app.notes.AppointmentStatus;
import app.notes.DataFormatter;
import app.notes.EditorComposeHelperKt;
import app.notes.EdgeToEdgeUtil;
import app.notes.FieldUtil2;
import notes.UserSession;
import app.notes.KeyboardUtils;
import app.notes.Pref;
import app.notes.StringPair;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.tokenautocomplete.TokenCompleteTextView;

import app.ui.PrintPreviewFragment;
import app.ui.PrintViewModel;

import editor.link.RTEditorState;

import androidx.appcompat.widget.ListPopupWindow;

import app.servicereport.PersonAdapter;
import app.servicereport.ReportDetailViewModel;

import app.ui.binding2.ComponentPdfAttachmentBinding;
import app.ui.binding2.SendEstimateBinding;

import app.strings.ModulesSingleton;
import app.strings.PickListSingleton;

import app.analytics3.ZennonixTracker;

import app.util.AesUtils;
import app.util.AppSettings;

import detail.FromMailAdapter;

import app.billing.invoice.SendInvoiceFragment;

import app.callback.ResultCallback;

import androidx.core.content.res.ResourcesCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets agents compose and send an estimate as an email, optionally with the estimate PDF
 * attached and through a blueprint transition.
 */
public class SendEstimateFragment extends Fragment {
    /**
     * Token cap per recipient field. Each token listener takes out a new token when the field's
     * count exceeds this, so five addresses per field fit.
     */
    public static final int RECIPIENT_LIMIT = 5;
    /**
     * Read from the "isSend" argument. Only Boolean.TRUE, together with a non-null transitionData,
     * routes sending through the passed blueprint in sendWithTransition and submitTransition; null
     * and false behave alike.
     */
    public Boolean sendFlag;
    /**
     * Parsed from the "transitionData" argument. Its "blueprint" array supplies the transition id,
     * and submitTransition writes the email payload into blueprint[0].data of this same object.
     */
    public JSONObject transitionData;
    public SendEstimateBinding binding;
    public ComponentPdfAttachmentBinding attachmentBinding;
    public EstimateDetailViewModel estimateViewModel;
    public PrintViewModel templateViewModel;
    /**
     * From the "showApproval" argument; when true, every screen state that shows the compose
     * details also shows the approval checkbox and its divider.
     */
    public boolean showApproval = false;
    /**
     * HTML of the last non-empty body passed to showEmailBody; validateInput searches it for the
     * accept and reject link markers.
     */
    public String emailBody = "";

    /* ------------------------------------------------------------------ */
    /* Fragment lifecycle */
    /* ------------------------------------------------------------------ */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both ViewModels are scoped to the activity, so senders, templates, contacts, the editor
        // state and the sent PDF name outlive this fragment's view, including while the preview
        // page replaces it.
        estimateViewModel = new ViewModelProvider(requireActivity()).get(EstimateDetailViewModel.class);
        templateViewModel = new ViewModelProvider(requireActivity()).get(PrintViewModel.class);

        if (getArguments() != null) {
            // getBoolean gives false when "isSend" is absent; sendFlag stays null only when the
            // fragment has no arguments at all.
            setSendFlag(getArguments().getBoolean("isSend"));
            String transitionDataString = getArguments().getString("transitionData");
            showApproval = getArguments().getBoolean("showApproval");
            if (transitionDataString != null) {
                try {
                    // A malformed string is logged and leaves transitionData null, so sending then
                    // skips the passed blueprint.
                    setTransitionData(new JSONObject(transitionDataString));
                } catch (JSONException e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = SendEstimateBinding.inflate(inflater, container, false);
        // The PDF attachment row is an included layout; the attachment methods reach its views
        // through this binding.
        attachmentBinding = binding.componentPdfAttachment;
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            // The toolbar becomes the action bar with an up arrow; its navigation click goes to
            // onBackClick.
            activity.setSupportActionBar(binding.sendToolbar);
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        binding.sendToolbar.setNavigationOnClickListener(this::onBackClick);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the PDF preview page, so the title and
        // the attachment label follow the current print template.
        bindHeaderText();
        // Reuses whatever the ViewModels already hold and posts loads only for results that are
        // still missing.
        loadScreenData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Commit any pending file-name edit.
        setEditorFocus(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Inset handling is wrapped so a failure is only logged and the inputs and observers below
        // are still set up.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(
                    binding.displayLayout, binding.viewStatusBarSpacer, null,
                    List.of(binding.rteToolbarCompose, binding.mailDetails),
                    List.of(binding.bottomLay), null
            );
            EdgeToEdgeUtil.listenBottomInsets(binding.bottomLay);

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        // setupInputs runs before observeLiveData, so the attach checkbox ends with
        // onAttachPdfChanged, which also toggles the divider, as its listener.
        setupInputs();
        observeLiveData();
    }

    /**
     * Registers the LiveData observers and the click listeners of the compose screen.
     */
    private void observeLiveData() {
        // This runs once per view in onViewCreated, before onResume's loadScreenData starts the
        // loads whose results these observers handle.
        binding.attachPdfCheck.setOnCheckedChangeListener(this::onAttachPdfChanged);
        // Observers are tied to the view lifecycle: they stop with the view, and a new view's
        // observers receive the latest value the activity-scoped ViewModel holds.
        templateViewModel.getPreviewTemplateEvent().observe(getViewLifecycleOwner(), this::onTemplateChanged);
        // Sender addresses refresh the From field through onEstimateChanged.
        estimateViewModel.getSenderAddressesResult().observe(getViewLifecycleOwner(), this::onEstimateChanged);
        estimateViewModel.getTemplatesResult().observe(getViewLifecycleOwner(), this::onTemplatesChanged);
        // Company contacts are merged into the recipients map by onAccountContactsLoaded.
        estimateViewModel.getCompanyContactsResult().observe(getViewLifecycleOwner(), this::onAccountContactsLoaded);
        binding.ccArrow.setOnClickListener(this::onDetailsClick);
        binding.sendEmail.setOnClickListener(this::onSendClick);
        estimateViewModel.getLoadedUsers().observe(getViewLifecycleOwner(), this::onRecordsChanged);
        binding.from.setOnClickListener(this::onFromClick);
        // After handling, onSendStatus resets the action result to null, so a rebuilt view does
        // not receive the same status again.
        estimateViewModel.getActionResult().observe(getViewLifecycleOwner(), this::onSendStatus);
        estimateViewModel.getDocumentResult().observe(getViewLifecycleOwner(), this::onDocumentChanged);
        // Save-failure values are rendered as the email body by onStatus and then cleared.
        estimateViewModel.getSaveFailureResult().observe(getViewLifecycleOwner(), this::onStatus);
        // BLE-error values get the same success/error handling as action results, in onPreview.
        estimateViewModel.getBleErrorResult().observe(getViewLifecycleOwner(), this::onPreview);
    }

    /**
     * Loads or shows the sender addresses, the email body, the print templates, the email
     * templates and the subject, then collects the recipients in the background.
     */
    private void loadScreenData() {
        try {
            // Posting to the main looper defers the request until this pass finishes; the result
            // reaches updateFromField through onEstimateChanged.
            if (estimateViewModel.getSenderAddressesResult().getValue() == null) {
                new Handler(Looper.getMainLooper()).post(this::loadSenderData);
            } else {
                updateFromField();
            }
            boolean hasStandardOldEstimate = AppSettings.getBooleanSetting("HAS_STANDARD_OLD_EST");
            String selectedTemplate = estimateViewModel.getSelectedTemplate();
            String inventoryTemplateId = estimateViewModel.getInventoryTemplateId();
            String document = estimateViewModel.getDocumentResult().getValue();
            // With the standard old estimate enabled and no document yet, the download is
            // requested and onDocumentChanged shows it later. Otherwise the saved selection
            // decides: the inventory template id shows the document, any other non-empty id
            // fetches that template's body, and an empty id (compose your own) restores the editor
            // when a state exists. A null selection does nothing here; applyTemplates settles it.
            if (hasStandardOldEstimate && document == null) {
                new Handler(Looper.getMainLooper()).post(this::loadStandardData);
            } else if (selectedTemplate != null) {
                if (selectedTemplate.equalsIgnoreCase(inventoryTemplateId)) {
                    showEmailBody(document);
                } else if (!selectedTemplate.isEmpty()) {
                    applyTemplate(selectedTemplate);
                } else if (estimateViewModel.getEditorState() != null) {
                    showDefaultView();
                }
            }
            ArrayList<PrintPreviewFragment.PrintTemplate> printTemplates =
                    templateViewModel.getTemplates(PrintPreviewFragment.OutputType.PREVIEW);
            // Print templates drive the attachment label. Without a cached list they are loaded.
            // Without a chosen preview template, the default with a non-empty name is posted to
            // the event, whose observer refreshes the label.
            if (printTemplates == null) {
                new Handler(Looper.getMainLooper()).post(this::loadPreviewRecord);
            } else if (templateViewModel.getPreviewTemplateEvent().getValue() == null) {
                PrintPreviewFragment.PrintTemplate defaultTemplate =
                        PrintPreviewFragment.PrintTemplate.findDefault(printTemplates);
                if (defaultTemplate != null && !defaultTemplate.getTemplateName().isEmpty()) {
                    templateViewModel.getPreviewTemplateEvent().postValue(defaultTemplate);
                } else {
                    // No usable default among the cached templates, so the list is loaded again.
                    new Handler(Looper.getMainLooper()).post(this::loadPreviewTemplates);
                }
            } else {
                // A template is already chosen, so only the label is refreshed.
                updateAttachmentLabel();
            }
            // Email templates feed the template menu and the default selection in applyTemplates,
            // now from cache or later through onTemplatesChanged.
            JSONArray emailTemplates = estimateViewModel.getTemplatesResult().getValue();
            if (emailTemplates == null) {
                new Handler(Looper.getMainLooper()).post(this::loadTemplateData);
            } else {
                applyTemplates(emailTemplates);
            }
            // Customer approval counts as on when the preference was never stored. When it is off,
            // the checkbox text is greyed, an info icon is added, and onCustomerApproachResponse
            // replaces the listener; it refuses the tick and explains why.
            boolean customerApproval = Pref.getBoolean("ESTIMATE_CUSTOMER_APPROVAL", true);
            binding.approvalCheck.setTextColor(customerApproval
                    ? getResources().getColor(R.color.text_color)
                    : getResources().getColor(R.color.secondary_color));
            // The attachment row and divider are matched to the checkbox state on every resume.
            boolean attachPdf = binding.attachPdfCheck.isChecked();
            attachmentBinding.attachPdfPreviewLay.setVisibility(attachPdf ? View.VISIBLE : View.GONE);
            binding.attachPdfPreviewDivider.setVisibility(attachPdf ? View.VISIBLE : View.GONE);
            if (customerApproval) {
                binding.approvalCheck.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                binding.approvalCheck.setOnCheckedChangeListener(this::onApprovalChanged);
            } else {
                binding.approvalCheck.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_info, 0);
                binding.approvalCheck.setOnCheckedChangeListener(this::onCustomerApproachResponse);
            }
            // The subject is rebuilt on every resume, replacing any edit. With a company it reads
            // "<module> - <name> <from-label> <company>", otherwise "<module> - <name>". For
            // module "Estimates", record "E-7" and company "C1" the text is "Estimates - E-7 ",
            // then the from-label, then " C1".
            String estimateName = DataFormatter.getStringField(
                    estimateViewModel.getEstimateRecord().getValue(), "Name", "");
            String companyName = Pref.getString("COMPANY_NAME", "");
            String moduleName = ModulesSingleton.getModuleName("Estimates", true);
            if (companyName != null && !companyName.isEmpty()) {
                binding.subject.setText(moduleName.concat(" - ").concat(estimateName + " ")
                        .concat(StringUtils.getStringValue(FSM.instance, R.string.common_send_mail_field_from) + " ")
                        .concat(companyName));
            } else {
                binding.subject.setText(moduleName.concat(" - ").concat(estimateName));
            }
            // The red asterisk marks the subject as required, which validateInput enforces.
            binding.subjectTitle.setText(Html.fromHtml(StringUtils.getStringValue(FSM.instance,
                    R.string.common_send_mail_field_subject) + "<font color=red>*</font>"));
            // Recipient collection runs off the main thread; the populate methods it calls switch
            // to the UI thread before touching the token fields.
            new Thread(this::loadEstimateContacts).start();
        } catch (Exception e) {
            // A failure skips the remaining steps of this pass and is only logged.
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void loadSenderData() {
        // The result arrives through onEstimateChanged.
        estimateViewModel.loadSenderAddresses();
    }

    public final void loadStandardData() {
        // The downloaded document arrives through onDocumentChanged, which selects the inventory
        // template and shows it.
        estimateViewModel.downloadDocument();
    }

    public final void loadTemplateData() {
        // The templates arrive through onTemplatesChanged, which builds the menu and may pick a
        // default.
        estimateViewModel.loadEmailTemplates();
    }

    /* ------------------------------------------------------------------ */
    /* Input setup and listeners */
    /* ------------------------------------------------------------------ */

    /**
     * Configures filters, checkbox visibility, edit text behaviour and the attachment listeners.
     */
    public final void setupInputs() {
        // The PDF name starts as the record's Name, but a non-empty name stored on an earlier
        // visit wins. The chosen value is written back so the field and the ViewModel agree.
        String defaultPdfName = DataFormatter.getStringField(
                estimateViewModel.getEstimateRecord().getValue(), "Name", "");
        String previousName = estimateViewModel.getSentPdfName();
        if (previousName != null && !previousName.isEmpty()) {
            defaultPdfName = previousName;
        }
        attachmentBinding.pdfNameEdit.setHint(null);
        attachmentBinding.pdfNameEdit.setText(defaultPdfName);
        estimateViewModel.setSentPdfName(defaultPdfName);

        // Reject '<' and '>' in the file name.
        InputFilter[] filters = new InputFilter[2];
        // The name is capped at 50 characters.
        filters[0] = new InputFilter.LengthFilter(50);
        // An insertion containing '<' or '>' anywhere is dropped whole: typing or pasting "ab<c"
        // adds nothing, while "abc" passes because returning null keeps the source unchanged.
        filters[1] = (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (source.charAt(i) == '<' || source.charAt(i) == '>') return "";
            }
            return null;
        };
        attachmentBinding.pdfNameEdit.setFilters(filters);
        attachmentBinding.pdfNameEdit.setSingleLine();

        attachmentBinding.attachPdfPreviewLay.setVisibility(
                binding.attachPdfCheck.isChecked() ? View.VISIBLE : View.GONE);
        // The field starts at its content width; setEditorFocus widens it to MATCH_PARENT while
        // editing.
        setFieldWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Show / hide the PDF name row when the attach checkbox is toggled.
        binding.attachPdfCheck.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            attachmentBinding.attachPdfPreviewLay.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        });

        // Expand the file-name editor when it gains focus.
        attachmentBinding.pdfNameEdit.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            // Only gaining focus is handled here. The commit on leaving is done by explicit
            // setEditorFocus(false) calls from the editor action, outside taps, back, pause and
            // unticking the checkbox.
            if (hasFocus) {
                setEditorFocus(true);
            }
        });

        // Dismiss keyboard and save file-name on an editor action.
        attachmentBinding.pdfNameEdit.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Returning false leaves the action's default handling in place after the name is
            // committed.
            setEditorFocus(false);
            return false;
        });
        // Tapping the suffix starts editing the name, which fires the focus listener above.
        attachmentBinding.pdfSuffixText.setOnClickListener(view -> attachmentBinding.pdfNameEdit.requestFocus());
        // The end icon opens the PDF preview page.
        attachmentBinding.endIconImage.setOnClickListener(this::onPreviewClick);
    }

    /* ------------------------------------------------------------------ */
    /* Header text */
    /* ------------------------------------------------------------------ */

    /**
     * Binds the header strings that contain the module name.
     */
    private void bindHeaderText() {
        try {
            // The title and the checkbox label both embed the module's display name.
            String title = StringUtils.getStringValue(FSM.instance,
                    R.string.common_action_record_send,
                    ModulesSingleton.getModuleName("Estimates", true));
            binding.sendToolbar.setTitle(title);
            binding.attachPdfCheck.setText(
                    StringUtils.getStringValue(FSM.instance,
                            R.string.common_info_attach_estimate_pdf,
                            ModulesSingleton.getModuleName("Estimates", true)));
            // Refreshes the ".pdf (template)" suffix for the current print template.
            updateAttachmentLabel();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /* ------------------------------------------------------------------ */
    /* Live data observers */
    /* ------------------------------------------------------------------ */

    public final void onEstimateChanged(JSONArray addresses) {
        // Null values are ignored here and in the two observers below, so only loaded results
        // update the screen.
        if (addresses != null) updateFromField();
    }

    public final void onTemplateChanged(PrintPreviewFragment.PrintTemplate template) {
        if (template != null) updateAttachmentLabel();
    }

    public final void onTemplatesChanged(JSONArray templates) {
        if (templates != null) applyTemplates(templates);
    }

    /**
     * Adds the contacts of the estimate's account to the recipients.
     */
    private void onAccountContactsLoaded(JSONArray contacts) {
        if (contacts != null) {
            try {
                // Contact email field names are cached in the ViewModel; the lookup runs only
                // while the cache is null or empty.
                ArrayList<String> contactEmailFields = estimateViewModel.getContactEmailFields();
                if (contactEmailFields == null || contactEmailFields.isEmpty()) {
                    contactEmailFields = FieldUtil2.helper.getEmailFields("Contacts");
                    estimateViewModel.setContactEmailFields(contactEmailFields);
                }
                // Each contact's email fields are merged by passing the current recipients map and
                // storing the map that comes back. An empty array, which loadEstimateContacts
                // posts when there is no company, adds nothing but still refreshes the fields.
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject contact = contacts.getJSONObject(i);
                    estimateViewModel.setToMailsMap(
                            EstimateDetailViewModel.buildEmailRecipients(
                                    contactEmailFields, contact, estimateViewModel.getToMailsMap(), "Contacts"));
                }
                // All three fields are rebuilt from the merged map; CC and BCC also add the loaded
                // users.
                populateToField();
                populateBccField();
                populateCcField();
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    public final void onRecordsChanged(JSONArray users) {
        // Users only feed the CC and BCC suggestions, so the To field is left alone; an empty list
        // changes nothing.
        if (users != null && users.length() > 0) {
            populateCcField();
            populateBccField();
        }
    }

    public final void onDocumentChanged(String value) {
        if (value != null) {
            // A downloaded document is the standard template, so the inventory template id becomes
            // the selection and sendEmail sends it under "template_id".
            String template = estimateViewModel.getInventoryTemplateId();
            estimateViewModel.setSelectedTemplate(template);
            showEmailBody(value);
        }
    }

    public final void onSendStatus(String status) {
        if (status == null) return;
        try {
            // Matching ignores case. "success" toasts and leaves the screen, "error" shows the
            // generic failure message, and any other text is shown as it is; the last two restore
            // the compose views through showMessage.
            if (status.equalsIgnoreCase("success")) {
                String msg = StringUtils.getStringValue(FSM.instance,
                        R.string.common_info_mail_sent_success,
                        ModulesSingleton.getModuleName("Estimates", true));
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                if (getActivity() != null) getActivity().onBackPressed();
            } else if (status.equalsIgnoreCase("error")) {
                showMessage(StringUtils.getStringValue(FSM.instance,
                        R.string.common_info_mail_send_error,
                        ModulesSingleton.getModuleName("Estimates", true)));
            } else {
                showMessage(status);
            }
            // Cleared with setValue on the main thread, where observers run, so the handled status
            // is not delivered again.
            estimateViewModel.getActionResult().setValue(null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void onStatus(String status) {
        if (status != null) {
            // A non-null value is shown as body HTML, then cleared with postValue so it is shown
            // only once.
            showEmailBody(status);
            estimateViewModel.getSaveFailureResult().postValue(null);
        }
    }

    public final void onApprovalChanged(CompoundButton buttonView, boolean isChecked) {
        // The stored flag becomes "$add_approval_link" in the payload and also steers
        // validateInput and sendWithTransition.
        estimateViewModel.setAddApproval(isChecked);
    }

    public final void onCustomerApproachResponse(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Unticking calls this listener again with false, which does nothing, so the dialog
            // opens once per attempt.
            binding.approvalCheck.setChecked(false);
            showApprovalDisabledDialog();
        }
    }

    public final void onAttachPdfChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            attachmentBinding.attachPdfPreviewLay.setVisibility(View.VISIBLE);
            binding.attachPdfPreviewDivider.setVisibility(View.VISIBLE);
            return;
        }
        // Unticking first commits any name being edited, then hides the row and the divider.
        setEditorFocus(false);
        attachmentBinding.attachPdfPreviewLay.setVisibility(View.GONE);
        binding.attachPdfPreviewDivider.setVisibility(View.GONE);
    }

    public final void toggleDetails() {
        try {
            // CC and BCC rows always change together; the arrow points down while they are hidden
            // and up while they are shown.
            if (binding.ccLay.getVisibility() == View.VISIBLE) {
                binding.ccLay.setVisibility(View.GONE);
                binding.bccLay.setVisibility(View.GONE);
                binding.ccArrow.setImageDrawable(
                        ResourcesCompat.getDrawable(
                                FSM.instance.getResources(),
                                R.drawable.custom_view_down_arrow, null));
            } else {
                binding.ccArrow.setImageDrawable(
                        ResourcesCompat.getDrawable(
                                FSM.instance.getResources(),
                                R.drawable.up_arrow, null));
                binding.ccLay.setVisibility(View.VISIBLE);
                binding.bccLay.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void onStandard(@NotNull RTEditorState state) {
        try {
            // Editor-ready callback. It records the state, then swaps the loading views for the
            // compose view. It mirrors showEmailBody with preview and compose reversed.
            bindState(state);
            binding.loading.setVisibility(View.GONE);
            binding.internalLoading.setVisibility(View.GONE);
            binding.mailDetails.setVisibility(View.VISIBLE);
            binding.errorMsg.setVisibility(View.GONE);
            binding.sendEmail.setVisibility(View.VISIBLE);
            binding.bottomLay.setVisibility(View.VISIBLE);
            binding.preview.setVisibility(View.GONE);
            binding.composeView.setVisibility(View.VISIBLE);
            if (showApproval) {
                binding.approvalCheck.setVisibility(View.VISIBLE);
                binding.bottomCheckBoxCenterDivider.setVisibility(View.VISIBLE);
                // The checkbox is ticked only when customer approval is on and the approval flag
                // is set.
                boolean customerApproval = Pref.getBoolean2
                        ("ESTIMATE_CUSTOMER_APPROVAL", true);
                boolean approval = customerApproval &&
                        estimateViewModel.getAddApprovalFlag();
                binding.approvalCheck.setChecked(approval);
            }
            binding.attachPdfCheck.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void showEmailBody(String html) {
        try {
            // An empty body only reloads the web view with wrapped empty content; settings,
            // emailBody and the web view's visibility stay as they were. A null html throws here,
            // is logged, and no view changes.
            if (html.isEmpty()) {
                String wrappedHtml = ReportDetailViewModel.wrapHtml(html);
                binding.reportPdf.loadDataWithBaseURL(null, wrappedHtml, "text/html", "UTF-8", null);
            } else {
                // JavaScript stays off; pages open zoomed out to fit, allow pinch zoom without
                // on-screen buttons, and show text at 18 or larger.
                WebSettings settings = binding.reportPdf.getSettings();
                settings.setMinimumFontSize(18);
                settings.setLoadWithOverviewMode(true);
                settings.setUseWideViewPort(true);
                settings.setBuiltInZoomControls(true);
                settings.setDisplayZoomControls(false);
                settings.setJavaScriptEnabled(false);
                binding.reportPdf.setWebChromeClient(new WebChromeClient());
                // Kept for validateInput's approval-link check.
                emailBody = html;
                String wrappedHtml = ReportDetailViewModel.wrapHtml(html);
                binding.reportPdf.loadDataWithBaseURL(null, wrappedHtml, "text/html", "UTF-8", null);
                binding.reportPdf.setVisibility(View.VISIBLE);
            }
            binding.loading.setVisibility(View.GONE);
            binding.internalLoading.setVisibility(View.GONE);
            binding.mailDetails.setVisibility(View.VISIBLE);
            // Template bodies are shown read-only in the preview, so the rich text editor is
            // hidden.
            binding.preview.setVisibility(View.VISIBLE);
            binding.composeView.setVisibility(View.GONE);
            binding.errorMsg.setVisibility(View.GONE);
            binding.sendEmail.setVisibility(View.VISIBLE);
            binding.bottomLay.setVisibility(View.VISIBLE);
            if (showApproval) {
                binding.approvalCheck.setVisibility(View.VISIBLE);
                binding.bottomCheckBoxCenterDivider.setVisibility(View.VISIBLE);
                boolean customerApproval = Pref.getBoolean("ESTIMATE_CUSTOMER_APPROVAL", true);
                boolean approval = customerApproval && estimateViewModel.getAddApprovalFlag();
                binding.approvalCheck.setChecked(approval);
            }
            binding.attachPdfCheck.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Shows the rich text editor, restoring the previous editor state when there is one.
     */
    public final void showDefaultView() {
        try {
            // The internal loader stays visible until onStandard runs from the editor callback.
            binding.internalLoading.setVisibility(View.VISIBLE);
            binding.preview.setVisibility(View.GONE);
            binding.composeView.setVisibility(View.GONE);
            binding.errorMsg.setVisibility(View.GONE);
            // With no saved state a new editor is built; otherwise the saved one is restored. Both
            // callbacks end in onStandard.
            if (estimateViewModel.getEditorState() == null) {
                EditorComposeHelperKt.setupEditor(binding.composeView, this::onStateStandard);
                return;
            }
            EditorComposeHelperKt.restoreEditor(binding.composeView, estimateViewModel.getEditorState(),
                    this::onEditorRestored);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /* ------------------------------------------------------------------ */
    /* Click listeners */
    /* ------------------------------------------------------------------ */

    private void onBackClick(View v) {
        // Hands the tap to the activity's back handling.
        requireActivity().onBackPressed();
    }

    private void onDetailsClick(View v) {
        toggleDetails();
    }

    private void onFromClick(View v) {
        // Opens the sender list anchored to the From field.
        showSenderPicker();
    }

    public final void onToFieldClick(View v) {
        // Each field's tap handler opens its suggestion dropdown. setupToField, setupCcField and
        // setupBccField register them; onFromFieldClick belongs to the BCC field.
        binding.toView.showDropDown();
    }

    public final void onCcClick(View v) {
        binding.ccView.showDropDown();
    }

    public final void onFromFieldClick(View v) {
        binding.bccView.showDropDown();
    }

    /* ------------------------------------------------------------------ */
    /* Send action */
    /* ------------------------------------------------------------------ */

    private void onSendClick(View v) {
        // Hides the keyboard, then sends only when validateInput passes; a false result has
        // already shown its toast or dialog.
        KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
        if (validateInput()) sendEmail();
    }

    /* ------------------------------------------------------------------ */
    /* Email builder and submit */
    /* ------------------------------------------------------------------ */

    /**
     * Assembles the JSON email payload from the compose fields; when no template is selected
     * it first gets the body HTML from the rich text editor.
     */
    public final void sendEmail() {
        try {
            JSONObject mail = new JSONObject();
            // The subject is sent as typed, without trimming.
            mail.put("subject", binding.subject.getText().toString());

            ArrayList<String> froms = estimateViewModel.getFromMails();
            JSONObject from = new JSONObject();
            // Only the first selected sender is sent. An empty list throws; the outer catch logs
            // it and nothing is sent.
            from.put("email", froms.get(0));
            mail.put("from", from);

            // To addresses come from the deduplicated list validateInput stored, not straight from
            // the field.
            ArrayList<String> tos = estimateViewModel.getToMails();
            JSONArray to = new JSONArray();
            for (int i = 0; i < tos.size(); i++) {
                JSONObject toObj = new JSONObject();
                toObj.put("email", tos.get(i));
                to.put(toObj);
            }
            mail.put("to", to);

            // CC and BCC are read straight from their fields, taking each token's second value as
            // the address; repeats are kept.
            List<StringPair> cc = binding.ccView.getObjects();
            JSONArray ccArr = new JSONArray();
            for (int i = 0; i < cc.size(); i++) {
                JSONObject ccObj = new JSONObject();
                ccObj.put("email", cc.get(i).getSecond());
                ccArr.put(ccObj);
            }
            mail.put("cc", ccArr);

            List<StringPair> bcc = binding.bccView.getObjects();
            JSONArray bccArr = new JSONArray();
            for (int i = 0; i < bcc.size(); i++) {
                JSONObject bccObj = new JSONObject();
                bccObj.put("email", bcc.get(i).getSecond());
                bccArr.put(bccObj);
            }
            mail.put("bcc", bccArr);

            mail.put("mail_format", "html");
            mail.put("$add_approval_link", estimateViewModel.getAddApprovalFlag());
            // The sender name is the stored user name after decryptFromJson; the company name is
            // sent as stored, possibly empty.
            mail.put("sender_name", AesUtils.decryptFromJson(
                    Pref.getString("USER_NAME", "")));
            mail.put("company_name", Pref.getString("COMPANY_NAME", ""));

            String selectedTemplate = estimateViewModel.getSelectedTemplate();
            // The inventory template id stands for the standard document and goes under
            // "template_id". Any other id, including the empty compose-your-own selection, goes
            // under "email_template_id". A null selection throws and is logged.
            String templateKey = selectedTemplate
                    .equalsIgnoreCase(estimateViewModel.getInventoryTemplateId())
                    ? "template_id" : "email_template_id";
            mail.put(templateKey, selectedTemplate);

            boolean attachPdf = binding.attachPdfCheck.isChecked();
            // The file name goes out only with the PDF attached, as typed and without the ".pdf"
            // shown beside it.
            if (attachPdf && attachmentBinding.pdfNameEdit.getText() != null) {
                mail.put("attachment_file_name",
                        attachmentBinding.pdfNameEdit.getText().toString());
            }
            mail.put("addTemplateAsAttachment", attachPdf);

            // The chosen print template sets "recordTemplateId"; with none chosen the key is left
            // out.
            if (attachPdf) {
                PrintPreviewFragment.PrintTemplate printTemplate =
                        templateViewModel.getPreviewTemplateEvent().getValue();
                if (printTemplate != null) {
                    mail.put("recordTemplateId", printTemplate.getTemplateId());
                }
            }

            // An empty selection with an editor state means a composed body. Its HTML is fetched
            // asynchronously, routing happens in the callback, and this method returns at once.
            // Template-based sends carry no "content" key.
            if (selectedTemplate.isEmpty() && estimateViewModel.getEditorState() != null) {
                final JSONObject finalMail = mail;
                RTEditorState state = estimateViewModel.getEditorState();
                EditorComposeHelperKt.getHtmlFromEditor(state,
                        new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String html) {
                                try {
                                    finalMail.put("content", html);
                                    // With TRANSITION_TASKS on, sendWithTransition is tried first.
                                    // It returns false when it starts no transition, and the mail
                                    // is then submitted directly.
                                    if (AppSettings.getBooleanSetting("TRANSITION_TASKS")) {
                                        if (!sendWithTransition(finalMail)) sendWithoutTransition(finalMail);
                                    } else {
                                        sendWithoutTransition(finalMail);
                                    }
                                } catch (JSONException e) {
                                    ZennonixTracker.logThrowable(e);
                                }
                            }

                            @Override
                            public void onError(ZennonixTracker error) {
                                // An HTML failure shows a toast only; nothing is submitted and the
                                // compose views stay as they were.
                                String msg = StringUtils.getStringValue(FSM.instance,
                                        R.string.common_info_mail_send_error,
                                        ModulesSingleton.getModuleName("Estimates", true));
                                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                );
                return;
            }
            // Same routing as the editor callback, for template-based bodies.
            if (AppSettings.getBooleanSetting("TRANSITION_TASKS")) {
                if (!sendWithTransition(mail)) sendWithoutTransition(mail);
            } else {
                sendWithoutTransition(mail);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Shows the loading state and submits the email, through the transition blueprint when
     * this screen was opened for a send transition.
     */
    public final void submitTransition(JSONObject mail, JSONObject fields) {
        try {
            // The wrapper is {"Emails":[mail]}, plus "transition_tasks" only when fields has
            // entries; for example, fields {"Notes":"x"} gives
            // {"Emails":[mail],"transition_tasks":{"Notes":"x"}}.
            JSONObject data = new JSONObject();
            JSONArray mailsArray = new JSONArray();
            mailsArray.put(mail);
            data.put("Emails", mailsArray);
            if (fields != null && fields.length() > 0) {
                data.put("transition_tasks", fields);
            }

            // Switches to the loading state. showMessage restores these views on failure; on
            // success the screen is left.
            binding.loading.setVisibility(View.VISIBLE);
            binding.sendEmail.setVisibility(View.GONE);
            binding.mailDetails.setVisibility(View.GONE);
            binding.internalLoading.setVisibility(View.GONE);
            binding.approvalCheck.setVisibility(View.GONE);
            binding.bottomCheckBoxCenterDivider.setVisibility(View.GONE);
            binding.bottomLay.setVisibility(View.GONE);
            binding.menu.setVisibility(View.GONE);

            Runnable submit;
            // With sendFlag set and transition data present, blueprint[0].data of the passed transition is replaced by data,
            // keeping its "Transition Name" or defaulting to "Send Estimate". Without a blueprint
            // array the transition data is sent unchanged. Otherwise the request body is {"data":
            // [mail]}.
            if (Boolean.TRUE.equals(getSendFlag()) && getTransitionData() != null) {
                JSONObject blueprint = getTransitionData();
                JSONArray blueprintArray = blueprint.optJSONArray("blueprint");
                if (blueprintArray != null) {
                    JSONObject transition = blueprintArray.getJSONObject(0);
                    if (!data.has("Transition Name")) {
                        JSONObject transData = transition.optJSONObject("data");
                        if (transData != null && transData.has("Transition Name")) {
                            data.put("Transition Name",
                                    transData.get("Transition Name"));
                        } else {
                            data.put("Transition Name", "Send Estimate");
                        }
                    }
                    // transitionData is changed in place, so the stored object keeps this payload
                    // and a later send replaces it again.
                    transition.put("data", data);
                }
                submit = () -> applyBlueprint(blueprint);
            } else {
                // Without a passed transition, the mail array goes out as {"data":[mail]} through
                // postActionRequest; the "Emails" wrapper and any fields are not included.
                JSONObject bp = new JSONObject();
                bp.put("data", mailsArray);
                submit = () -> applyTransitionBlueprint(bp);
            }
            // The request is posted to the main looper and starts after this method returns.
            new Handler(Looper.getMainLooper()).post(submit);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void applyBlueprint(JSONObject data) {
        // Sends the whole blueprint object prepared in submitTransition.
        estimateViewModel.sendEstimateByEmail(data);
    }

    public final void applyTransitionBlueprint(JSONObject data) {
        // Sends the {"data":[mail]} body prepared in submitTransition.
        estimateViewModel.postActionRequest(data);
    }

    /* ------------------------------------------------------------------ */
    /* Token field setup */
    /* ------------------------------------------------------------------ */

    public final void setupToField(ArrayList<StringPair> people) {
        // Each call builds a new adapter and a new listener over the given list and replaces the
        // previous ones, so suggestions and rejected-token records start over. Threshold 1 shows
        // matches after one typed character, and the Select click style leads to onTokenClick and
        // the token menu.
        PersonAdapter adapter = new PersonAdapter(getContext(), R.layout.person_layout, people);
        binding.toView.setAdapter(adapter);
        binding.toView.setThreshold(1);
        binding.toView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
        binding.toView.setOnClickListener(this::onToFieldClick);
        binding.toView.setTokenListener(new ToTokenListener(this, people));
    }

    public final void setupBccField(ArrayList<StringPair> people) {
        // Same wiring as setupToField for the BCC field, with BccTokenListener and
        // onFromFieldClick.
        PersonAdapter adapter = new PersonAdapter(getContext(), R.layout.person_layout, people);
        binding.bccView.setAdapter(adapter);
        binding.bccView.setThreshold(1);
        binding.bccView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
        binding.bccView.setOnClickListener(this::onFromFieldClick);
        binding.bccView.setTokenListener(new BccTokenListener(this, people));
    }

    public final void setupCcField(ArrayList<StringPair> people) {
        // Same wiring as setupToField for the CC field, with CcTokenListener and onCcClick.
        PersonAdapter adapter = new PersonAdapter(getContext(), R.layout.person_layout, people);
        binding.ccView.setAdapter(adapter);
        binding.ccView.setThreshold(1);
        binding.ccView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
        binding.ccView.setOnClickListener(this::onCcClick);
        binding.ccView.setTokenListener(new CcTokenListener(this, people));
    }

    /* ------------------------------------------------------------------ */
    /* People population */
    /* ------------------------------------------------------------------ */

    /**
     * Collects the recipient contacts and the loaded users and calls {@link #setupCcField}.
     */
    public final void populateCcField() {
        try {
            // Suggestions are the map's contacts followed by the loaded users, keeping duplicates.
            // Each call builds its own list, so CC and BCC do not share suggestions, and picking
            // an address in one field leaves it on offer in the other.
            LinkedHashMap<ContactSf, String> contacts = estimateViewModel.getToMailsMap();
            ArrayList<StringPair> people = new ArrayList<>();
            for (Map.Entry<ContactSf, String> entry : contacts.entrySet()) {
                String email = entry.getValue();
                String name = entry.getKey().getName();
                people.add(new StringPair(name, email));
            }
            JSONArray users = estimateViewModel.getLoadedUsers().getValue();
            if (users != null && users.length() > 0) {
                for (int i = 0; i < users.length(); i++) {
                    JSONObject user = users.getJSONObject(i);
                    // Users lacking "full_name" or "email" get empty strings.
                    String name = user.optString("full_name", "");
                    String email = user.optString("email", "");
                    people.add(new StringPair(name, email));
                }
            }
            // This may run on the worker thread from loadEstimateContacts, so the field is set up
            // on the UI thread. requireActivity throws once the fragment is detached, and the
            // catch logs it.
            requireActivity().runOnUiThread(() -> setupCcField(people));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Collects the recipient contacts and the loaded users and calls {@link #setupBccField}.
     */
    public final void populateBccField() {
        try {
            // Builds the same suggestions as populateCcField, in a separate list for BCC.
            LinkedHashMap<ContactSf, String> contacts = estimateViewModel.getToMailsMap();
            ArrayList<StringPair> bccPeople = new ArrayList<>();
            for (Map.Entry<ContactSf, String> entry : contacts.entrySet()) {
                String email = entry.getValue();
                String name = entry.getKey().getName();
                bccPeople.add(new StringPair(name, email));
            }
            JSONArray users = estimateViewModel.getLoadedUsers().getValue();
            if (users != null && users.length() > 0) {
                for (int i = 0; i < users.length(); i++) {
                    JSONObject user = users.getJSONObject(i);
                    String name = user.optString("full_name", "");
                    String email = user.optString("email", "");
                    bccPeople.add(new StringPair(name, email));
                }
            }
            requireActivity().runOnUiThread(() -> setupBccField(bccPeople));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Collects the recipient emails of the estimate, its contact or account, then fills the
     * To, CC and BCC suggestions.
     */
    public final void loadEstimateContacts() {
        try {
            // Runs on the worker thread started by loadScreenData. ViewModel values are read with
            // getValue and written with postValue, and field setup is handed to the UI thread.
            // Without an estimate record, recipient collection is skipped, but users are still
            // loaded and CC and BCC are filled.
            JSONObject estimate = estimateViewModel.getEstimateRecord().getValue();
            if (estimate != null) {
                // Estimate email field names are cached in the ViewModel after the first lookup.
                ArrayList<String> emailFields = estimateViewModel.getEstimateEmailFields();
                if (emailFields == null || emailFields.isEmpty()) {
                    emailFields = FieldUtil2.helper.getEmailFields("Estimates");
                    estimateViewModel.setEstimateEmailFields(emailFields);
                }
                // Email fields of the estimate itself.
                estimateViewModel.setToMailsMap(
                        EstimateDetailViewModel.buildEmailRecipients(
                                emailFields, estimate, estimateViewModel.getToMailsMap(), "Estimates"));

                ArrayList<String> contactEmailFields = estimateViewModel.getContactEmailFields();
                if (contactEmailFields == null || contactEmailFields.isEmpty()) {
                    contactEmailFields = FieldUtil2.helper.getEmailFields("Contacts");
                    estimateViewModel.setContactEmailFields(contactEmailFields);
                }
                // Here the contact email fields are read from the value of getLineItemsResult. The
                // company contacts are then marked as an empty array; posting it fires
                // onAccountContactsLoaded, which repopulates all three fields.
                if (estimate.optJSONObject("Company") == null) {
                    // Without a company, use the contact's email fields.
                    estimateViewModel.setToMailsMap(
                            EstimateDetailViewModel.buildEmailRecipients(
                                    contactEmailFields, estimateViewModel.getLineItemsResult().getValue(),
                                    estimateViewModel.getToMailsMap(), "Contacts"));
                    estimateViewModel.getCompanyContactsResult().postValue(new JSONArray());
                    populateToField();
                } else {
                    // If company contacts are not loaded yet, the company's own email fields, read
                    // from the value of getInvoiceResult, are merged now and the contacts are
                    // requested; onAccountContactsLoaded adds them and fills the fields. If they
                    // are already loaded, only the To field needs refilling.
                    JSONArray docs = estimateViewModel.getCompanyContactsResult().getValue();
                    if (docs == null) {
                        ArrayList<String> accountEmailFields = estimateViewModel.getCompanyEmailFields();
                        if (accountEmailFields == null || accountEmailFields.isEmpty()) {
                            accountEmailFields = FieldUtil2.helper.getEmailFields("Accounts");
                            estimateViewModel.setCompanyEmailFields(accountEmailFields);
                        }
                        // Email fields of the company.
                        estimateViewModel.setToMailsMap(
                                EstimateDetailViewModel.buildEmailRecipients(
                                        accountEmailFields, estimateViewModel.getInvoiceResult().getValue(),
                                        estimateViewModel.getToMailsMap(), "Accounts"));
                        // The request is posted to the main looper because this method runs on a
                        // worker thread.
                        new Handler(Looper.getMainLooper()).post(this::loadAccountData);
                    } else {
                        populateToField();
                    }
                }
            }
            // Load users for the CC and BCC suggestions.
            if (estimateViewModel.getLoadedUsers().getValue() == null) {
                // Users are requested only once; onRecordsChanged refreshes CC and BCC when they
                // arrive.
                new Handler(Looper.getMainLooper()).post(this::loadContactData);
            }
            // CC and BCC are filled now from whatever is loaded and again as later results arrive.
            populateCcField();
            populateBccField();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void loadAccountData() {
        // The contacts arrive through getCompanyContactsResult and onAccountContactsLoaded.
        estimateViewModel.fetchCompanyContacts();
    }

    public final void loadContactData() {
        // The users arrive through getLoadedUsers and onRecordsChanged.
        estimateViewModel.loadActiveUsers();
    }

    /**
     * Populates the To field with the contacts already in the recipients map.
     */
    public final void populateToField() {
        try {
            LinkedHashMap<ContactSf, String> contacts = estimateViewModel.getToMailsMap();
            ArrayList<StringPair> people = new ArrayList<>();
            for (Map.Entry<ContactSf, String> entry : contacts.entrySet()) {
                String email = entry.getValue();
                String name = entry.getKey().getName();
                // An empty contact name is replaced by the address so the token has a label; a
                // null name stays null.
                if (name != null && name.isEmpty()) name = email;
                people.add(new StringPair(name, email));
            }
            // Setup is handed to the UI thread, since this also runs from the worker thread.
            requireActivity().runOnUiThread(() -> setupToField(people));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /* ------------------------------------------------------------------ */
    /* Sender picker */
    /* ------------------------------------------------------------------ */

    public final void showSenderPicker() {
        try {
            ListPopupWindow menu = new ListPopupWindow(requireContext());
            List<String> senders = new ArrayList<>();
            JSONArray addresses = estimateViewModel.getSenderAddressesResult().getValue();
            // Senders are listed in the order of the loaded addresses; with none loaded the popup
            // opens empty.
            if (addresses != null && addresses.length() > 0) {
                for (int i = 0; i < addresses.length(); i++) {
                    senders.add(addresses.getString(i));
                }
            }
            menu.setOnItemClickListener((parent, view, position, id) -> onSenderSelected(menu, senders, parent, view, position, id));
            menu.setAnchorView(binding.from);
            menu.setAdapter(new FromMailAdapter(requireActivity(), senders, R.layout.from_mail_item));
            menu.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void onSenderSelected(ListPopupWindow menu, List<String> senders,
                                       AdapterView<?> parent, View view, int position, long id) {
        menu.dismiss();
        ArrayList<String> selected = new ArrayList<>();
        // Picking replaces the whole sender list with the chosen address, so only that address is
        // sent.
        selected.add(senders.get(position));
        estimateViewModel.setFromMails(selected);
        updateFromField();
    }

    /* ------------------------------------------------------------------ */
    /* Token popup menu */
    /* ------------------------------------------------------------------ */

    public final void showTokenMenu(StringPair token, ContactsCompletionView view) {
        try {
            PopupWindow popup = new PopupWindow(getContext());
            // The popup shows the token's name and address. Remove takes the token out of the
            // field the menu was opened for, and that field's listener then returns it to the
            // suggestions.
            View popupView = getLayoutInflater().inflate(R.layout.mail_remove_popup, null);
            TextView name = popupView.findViewById(R.id.person_name);
            TextView email = popupView.findViewById(R.id.person_mail);
            LinearLayout remove = popupView.findViewById(R.id.remove);
            name.setText(token.getFirst());
            email.setText(token.getSecond());
            remove.setOnClickListener(removeView -> {
                popup.dismiss();
                view.removeObject(token);
            });
            // The popup is focusable but not outside-touchable.
            popup.setFocusable(true);
            popup.setElevation(20f);
            popup.setContentView(popupView);
            popup.setBackgroundDrawable(
                    ResourcesCompat.getDrawable(
                            FSM.instance.getResources(),
                            R.drawable.card_background, null));
            popup.setOutsideTouchable(false);
            // Dismissing clears the token selection left by the Select click style.
            popup.setOnDismissListener(() -> {
                view.setSelected(false);
                view.clearSelections();
            });
            popup.showAsDropDown(view, 0, 0);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /* ------------------------------------------------------------------ */
    /* Input validator */
    /* ------------------------------------------------------------------ */

    public final boolean validateInput() {
        try {
            // Checks run in this order and stop at the first failure with a toast: the PDF name is
            // present and free of '<' and '>' (only when the PDF is attached); From, To and
            // subject are not blank; then the record's status is checked.
            if (binding.attachPdfCheck.isChecked()) {
                if (attachmentBinding.pdfNameEdit.getText() == null ||
                        attachmentBinding.pdfNameEdit.getText().toString().trim().isEmpty()) {
                    String msg = "Pdf ".concat(StringUtils.getStringValue(FSM.instance,
                            R.string.note_info_empty_file_name));
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    return false;
                }
                String fileName = attachmentBinding.pdfNameEdit.getText().toString();
                if (fileName.contains("<") || fileName.contains(">")) {
                    String msg = StringUtils.getStringValue(FSM.instance,
                            R.string.form_info_not_support_char);
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            String from = binding.from.getText().toString();
            List<StringPair> tos = binding.toView.getObjects();
            String subject = binding.subject.getText().toString();
            // A blank or whitespace-only From fails; its text is the joined list written by
            // updateFromField.
            if (from.isEmpty() || from.trim().length() <= 0) {
                Toast.makeText(getContext(),
                        StringUtils.getStringValue(FSM.instance,
                                R.string.common_send_mail_field_from) + " " +
                                StringUtils.getStringValue(FSM.instance,
                                        R.string.form_info_mandate_txt),
                        Toast.LENGTH_SHORT).show();
                return false;
            }
            // Addresses are deduplicated in field order and stored for sendEmail even when the
            // check below fails: tokens a@x, b@x, a@x become [a@x, b@x].
            ArrayList<String> emailsTo = new ArrayList<>();
            for (int i = 0; i < tos.size(); i++) {
                if (!emailsTo.contains(tos.get(i).getSecond())) {
                    emailsTo.add(tos.get(i).getSecond());
                }
            }
            estimateViewModel.setToMails(emailsTo);
            if (emailsTo.isEmpty()) {
                Toast.makeText(getContext(),
                        StringUtils.getStringValue(FSM.instance,
                                R.string.common_send_mail_field_to_capital) + " " +
                                StringUtils.getStringValue(FSM.instance,
                                        R.string.form_info_mandate_txt),
                        Toast.LENGTH_SHORT).show();
                return false;
            }

            if (subject.isEmpty() || subject.trim().length() <= 0) {
                Toast.makeText(getContext(),
                        StringUtils.getStringValue(FSM.instance,
                                R.string.common_send_mail_field_subject) + " " +
                                StringUtils.getStringValue(FSM.instance,
                                        R.string.form_info_mandate_txt),
                        Toast.LENGTH_SHORT).show();
                return false;
            }
            String status = DataFormatter.getStringField(
                    estimateViewModel.getEstimateRecord().getValue(), "Status", "");
            // The status is mapped to its English pick-list value before it is compared with the
            // AppointmentStatus values.
            status = PickListSingleton.getEngValue(status);
            // Waiting-for-approval and New send without asking. Approved and
            // converted-to-work-order ask for confirmation only when the body holds the accept or
            // reject link markers. Rejected, expired and cancelled ask only when no approval link
            // is being added. Any other status sends.
            if (status.equalsIgnoreCase(AppointmentStatus.Status.WAITING_FOR_APPROVAL.getValue()) ||
                    status.equalsIgnoreCase(AppointmentStatus.Status.NEW.getValue())) {
                return true;
            } else {
                String estimateModuleName = ModulesSingleton.getModuleName(
                        "Estimates", true);
                if (status.equalsIgnoreCase(AppointmentStatus.Status.APPROVED.getValue()) ||
                        status.equalsIgnoreCase(AppointmentStatus.Status.CONVERTED_TO_WORK_ORDER.getValue())) {
                    if (emailBody.contains("http://action_url_acpt_btn/") ||
                            emailBody.contains("http://action_url_rjct_btn/")) {
                        try {
                            String title = StringUtils.getStringValue(
                                    FSM.instance, R.string.estimate_info_approval_link);
                            String msg = StringUtils.getStringValue(
                                    FSM.instance, R.string.estimate_info_already_approval_msg,
                                    estimateModuleName, estimateModuleName, estimateModuleName);
                            String proceed = StringUtils.getStringValue(
                                    FSM.instance, R.string.common_action_proceed);
                            String cancel = StringUtils.getStringValue(
                                    FSM.instance, R.string.common_action_no);
                            // The dialog's proceed button calls sendEmail directly, so these
                            // checks are not run again; returning false ends the current attempt.
                            showConfirmDialog(requireActivity(), title, msg, proceed, cancel);
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                        return false;
                    }
                    return true;
                } else {
                    // When the approval flag is set, these three statuses send without a dialog.
                    if (!estimateViewModel.getAddApprovalFlag() &&
                            (status.equalsIgnoreCase(AppointmentStatus.Status.REJECTED.getValue()) ||
                                    status.equalsIgnoreCase(AppointmentStatus.Status.EXPIRED.getValue()) ||
                                    status.equalsIgnoreCase(AppointmentStatus.Status.CANCELLED.getValue()))) {
                        try {
                            String title = StringUtils.getStringValue(FSM.instance,
                                    R.string.estimate_info_send_without_approval_head);
                            String msg = StringUtils.getStringValue(FSM.instance,
                                    R.string.estimate_info_send_without_approval_msg, estimateModuleName);
                            String proceed = StringUtils.getStringValue(FSM.instance,
                                    R.string.common_action_record_send, estimateModuleName);
                            String cancel = StringUtils.getStringValue(FSM.instance,
                                    R.string.common_action_cancel);
                            showConfirmDialog(requireActivity(), title, msg, proceed, cancel);
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            // An exception in any check is logged, and the method falls through to true.
            ZennonixTracker.logThrowable(e);
        }
        return true;
    }

    public boolean handleBackPress() {
        // Back first closes the PDF name editor and reports the press as handled. Otherwise the
        // stored name is cleared, so the next visit starts from the record name in setupInputs.
        if (attachmentBinding.pdfNameEdit.hasFocus()) {
            setEditorFocus(false);
            return true;
        }
        estimateViewModel.setSentPdfName(null);
        return false;
    }

    /* ------------------------------------------------------------------ */
    /* State and view binding */
    /* ------------------------------------------------------------------ */

    /**
     * Stores the editor state and shows the rich text toolbar while the editor has focus.
     */
    public final void bindState(RTEditorState state) {
        try {
            // The state lives in the ViewModel: showDefaultView restores it, sendEmail reads its
            // HTML, and onTouchOutside clears its focus.
            estimateViewModel.setEditorState(state);
            state.getRteWebView().setOnFocusChangeListener(
                    (View v, boolean hasFocus) -> {
                        try {
                            // While the editor web view has focus, the rich text toolbar replaces
                            // the bottom actions and the editor is scrolled into view after
                            // layout; losing focus swaps them back.
                            if (hasFocus) {
                                binding.mailDetails.post(this::scrollToEditor);
                                binding.bottomLayActions.setVisibility(View.GONE);
                                binding.rteToolbarCompose.setVisibility(View.VISIBLE);
                                EditorComposeHelperKt.setRteToolBar(binding.rteToolbarCompose, state);
                            } else {
                                binding.rteToolbarCompose.setVisibility(View.GONE);
                                binding.bottomLayActions.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                    }
            );
            // The focus listener reacts only to later changes, so a web view that already has
            // focus gets the toolbar here.
            if (state.getRteWebView().hasFocus()) {
                binding.rteToolbarCompose.setVisibility(View.VISIBLE);
                binding.mailDetails.post(this::scrollToFocusedEditor);
                binding.bottomLayActions.setVisibility(View.GONE);
                EditorComposeHelperKt.setRteToolBar(binding.rteToolbarCompose, state);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void scrollToEditor() {
        // Scrolls the details container until the editor's top edge is at the top.
        binding.mailDetails.smoothScrollTo(0, binding.composeView.getTop());
    }

    public final void scrollToFocusedEditor() {
        binding.mailDetails.smoothScrollTo(0, binding.composeView.getTop());
    }

    public final void showMessage(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        // Undoes the loading state of submitTransition. The template menu returns only when
        // templates are loaded, matching setupTemplateMenu.
        binding.loading.setVisibility(View.GONE);
        binding.internalLoading.setVisibility(View.GONE);
        binding.sendEmail.setVisibility(View.VISIBLE);
        binding.bottomLay.setVisibility(View.VISIBLE);
        binding.mailDetails.setVisibility(View.VISIBLE);
        if (showApproval) {
            binding.approvalCheck.setVisibility(View.VISIBLE);
            binding.bottomCheckBoxCenterDivider.setVisibility(View.VISIBLE);
            boolean customerApproval = Pref.getBoolean("ESTIMATE_CUSTOMER_APPROVAL", true);
            boolean approval = customerApproval && estimateViewModel.getAddApprovalFlag();
            binding.approvalCheck.setChecked(approval);
        }
        binding.attachPdfCheck.setVisibility(View.VISIBLE);
        JSONArray templates = estimateViewModel.getTemplatesResult().getValue();
        if (templates != null && templates.length() > 0) {
            binding.menu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the selected sender addresses in the From field, adding a default one when needed.
     */
    public final void updateFromField() {
        try {
            // Entries are added to the list from getFromMails, and the list is then stored back in
            // the ViewModel.
            ArrayList<String> fromList = estimateViewModel.getFromMails();
            JSONArray senders = estimateViewModel.getSenderAddressesResult().getValue();
            if (senders != null && senders.length() > 0) {
                binding.senderText.setVisibility(View.GONE);
                binding.from.setTextColor(getResources().getColor(R.color.value_text_color));
                // A single sender address is added automatically when it is not already selected;
                // with several, the user picks one through showSenderPicker.
                if (senders.length() == 1 && !fromList.contains(senders.getString(0))) {
                    fromList.add(senders.getString(0));
                    estimateViewModel.setFromMails(fromList);
                }
            } else {
                // With no sender addresses the user's own email is used and shown in the
                // placeholder colour with the sender hint.
                String fallback = UserSession.getUserEmail();
                // With no sender addresses loaded, the user's own email is added once.
                if (!fromList.contains(fallback)) {
                    fromList.add(fallback);
                    estimateViewModel.setFromMails(fromList);
                }
                binding.from.setTextColor(getResources().getColor(R.color.placeholder_color));
                binding.senderText.setVisibility(View.VISIBLE);
            }
            // Addresses are joined with ", ": ["a@x", "b@y"] shows "a@x, b@y", and an empty list
            // shows nothing.
            String emails = "";
            if (fromList.isEmpty()) {
                emails = "";
            } else {
                for (int i = 0; i < fromList.size(); i++) {
                    emails += (fromList.get(i));
                    if (i < fromList.size() - 1)
                        emails += ", ";
                }
            }
            binding.from.setText(emails);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Loads the email body of the given template.
     */
    public final void updateTitle(String templateId) {
        // Requests the body of the given template from the ViewModel.
        estimateViewModel.loadEmailBody(templateId);
    }

    /**
     * Stores the selected template, triggers a body fetch, and shows a loading state.
     */
    public final void applyTemplate(String templateId) {
        estimateViewModel.setSelectedTemplate(templateId);
        // The loading state hides the bottom bar and the attach checkbox until showEmailBody or
        // onStandard shows them again.
        binding.internalLoading.setVisibility(View.VISIBLE);
        binding.bottomLay.setVisibility(View.GONE);
        binding.preview.setVisibility(View.GONE);
        binding.composeView.setVisibility(View.GONE);
        binding.errorMsg.setVisibility(View.GONE);
        binding.attachPdfCheck.setVisibility(View.GONE);
        binding.bottomCheckBoxCenterDivider.setVisibility(View.VISIBLE);
        // The fetch is posted to the main looper and starts after this method returns.
        new Handler(Looper.getMainLooper()).post(() -> updateTitle(templateId));
    }

    public final void applyTemplates(JSONArray templates) {
        setupTemplateMenu(templates);
        // Pick the default template (or the first) when none is selected yet.
        String currentTemplate = estimateViewModel.getSelectedTemplate();
        // A default is picked only when the standard old estimate is off (otherwise the downloaded
        // document serves) and nothing is selected yet. An empty selection from compose your own
        // counts as selected.
        if (!AppSettings.getBooleanSetting("HAS_STANDARD_OLD_EST") &&
                currentTemplate == null) {
            String defaultTemplateId = findDefaultTemplateId(templates);
            // A null or empty id, from an empty list or a template without "templateId", shows the
            // no-template message.
            if (defaultTemplateId != null && !defaultTemplateId.isEmpty()) {
                applyTemplate(defaultTemplateId);
            } else {
                binding.errorMsg.setText(StringUtils.getStringValue(FSM.instance,
                        R.string.common_info_no_template));
                binding.errorMsg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the {@code templateId} of the template flagged as {@code isDefault}, or of the
     * first entry if none is flagged. Returns {@code null} when the array is empty.
     */
    public final String findDefaultTemplateId(JSONArray templates) {
        // A flagged entry wins wherever it is; with no flag, the first entry's id is returned. For
        // example, [{A}, {B, isDefault:true}] returns B's id, and [{A}, {B}] returns A's. A
        // missing id comes back as an empty string.
        for (int i = 0; i < templates.length(); i++) {
            try {
                JSONObject tmpl = templates.getJSONObject(i);
                if (tmpl.optBoolean("isDefault")) {
                    return tmpl.optString("templateId");
                }
            } catch (JSONException e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        if (templates.length() > 0) {
            return templates.optJSONObject(0).optString("templateId");
        }
        return null;
    }

    /* ------------------------------------------------------------------ */
    /* PDF attachment */
    /* ------------------------------------------------------------------ */

    /**
     * Expands the PDF file-name editor while it has focus, and commits the name when it
     * loses focus.
     *
     * @param hasFocus {@code true} when the editor gains focus, {@code false} when it loses it
     */
    public void setEditorFocus(boolean hasFocus) {
        Editable editable = attachmentBinding.pdfNameEdit.getText();
        if (hasFocus) {
            // A name that is a single space is emptied when editing starts.
            if (editable != null && editable.length() == 1 && editable.charAt(0) == ' ') {
                editable.clear();
            }
            attachmentBinding.endIconImage.setVisibility(View.GONE);
            // While editing, the suffix shows only the extension, without the template name.
            attachmentBinding.pdfSuffixText.setText(".pdf  ");
            KeyboardUtils.INSTANCE.showKeyboardAsync(attachmentBinding.getRoot());
            // The cursor goes to the end of the current name.
            if (editable != null) attachmentBinding.pdfNameEdit.setSelection(editable.length());
            String message = StringUtils.getStringValue(FSM.instance,
                    R.string.note_info_enter_file_name);
            attachmentBinding.pdfNameEdit.setHint(message);
            setFieldWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // To commit, the keyboard and hint are removed and focus is cleared; the focus
            // listener ignores losing focus. An empty name falls back to the record's Name, and
            // the result is stored as the sent name.
            KeyboardUtils.INSTANCE.hideKeyboard(requireActivity());
            attachmentBinding.pdfNameEdit.setHint(null);
            attachmentBinding.pdfNameEdit.clearFocus();
            if (editable != null) {
                if (editable.length() == 0) {
                    String defaultName = DataFormatter.getStringField(
                            estimateViewModel.getEstimateRecord().getValue(), "Name", "");
                    // Empty name: fall back to the record name.
                    editable.append(defaultName);
                }
                estimateViewModel.setSentPdfName(editable.toString());
            }
            // Restores the suffix with the template name, shrinks the field and shows the preview
            // icon again.
            updateAttachmentLabel();
            setFieldWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            attachmentBinding.endIconImage.setVisibility(View.VISIBLE);
        }
    }

    public void setFieldWidth(int width) {
        ViewGroup.LayoutParams params = attachmentBinding.pdfNameEdit.getLayoutParams();
        params.width = width;
        attachmentBinding.pdfNameEdit.setLayoutParams(params);
        // The container's parameters are cast to LinearLayout.LayoutParams, so its parent must be
        // a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                attachmentBinding.pdfInputContainer.getLayoutParams();
        lp.width = width;
        attachmentBinding.pdfInputContainer.setLayoutParams(lp);
    }

    public final void updateAttachmentLabel() {
        PrintPreviewFragment.PrintTemplate pt =
                templateViewModel.getPreviewTemplateEvent().getValue();
        // A missing template or name gives empty brackets, ".pdf  ()". A template named Standard
        // gives ".pdf  (Standard)", with the bracketed part in the secondary colour.
        String templateName = pt != null ? pt.getTemplateName() : "";
        if (templateName == null) templateName = "";
        String secondary = ".pdf  <font color=" +
                getResources().getColor(R.color.secondary_color) +
                ">(" + templateName + ")</font>";
        Spanned parsed = Html.fromHtml(secondary);
        attachmentBinding.pdfSuffixText.setText(parsed);
    }

    public final void onPreviewClick(View v) {
        openPreviewPage();
    }

    /**
     * Navigates to {@link PrintPreviewFragment} in PREVIEW mode.
     */
    public final void openPreviewPage() {
        // Opens only once a print template is chosen. The preview replaces the detail_page
        // container and goes on the back stack, so back returns here and onResume refreshes the
        // label.
        if (templateViewModel.getPreviewTemplateEvent().getValue() != null) {
            Fragment fragment = new PrintPreviewFragment();
            Bundle args = new Bundle();
            args.putString("module", "Estimates");
            args.putString("WO_ID",
                    DataFormatter.getStringField(
                            estimateViewModel.getEstimateRecord().getValue(), "id", ""));
            args.putString("WO_NAME",
                    DataFormatter.getStringField(
                            estimateViewModel.getEstimateRecord().getValue(), "Name", ""));
            args.putInt("type", PrintPreviewFragment.OutputType.PREVIEW.getCode());
            fragment.setArguments(args);
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                                R.anim.slide_from_left, R.anim.slide_to_right)
                        .replace(R.id.detail_page, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        }
    }

    /**
     * Loads the print templates used for the PDF preview.
     */
    public final void loadPreviewRecord() {
        // Requests the preview-type print templates for Estimates; loadPreviewTemplates makes the
        // same request.
        templateViewModel.loadTemplates("Estimates",
                PrintPreviewFragment.OutputType.PREVIEW);
    }

    /**
     * Loads the print templates used for the PDF preview.
     */
    public final void loadPreviewTemplates() {
        templateViewModel.loadTemplates("Estimates",
                PrintPreviewFragment.OutputType.PREVIEW);
    }

    /**
     * Handles BLE-error values the same way onSendStatus handles action results, clearing the
     * value afterwards.
     */
    public final void onPreview(String status) {
        if (status != null) {
            try {
                if (status.equalsIgnoreCase("success")) {
                    String msg = StringUtils.getStringValue(FSM.instance,
                            R.string.common_info_mail_sent_success,
                            ModulesSingleton.getModuleName("Estimates", true));
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    if (getActivity() != null) getActivity().onBackPressed();
                } else if (status.equalsIgnoreCase("error")) {
                    showMessage(StringUtils.getStringValue(FSM.instance,
                            R.string.common_info_mail_send_error,
                            ModulesSingleton.getModuleName("Estimates", true)));
                } else {
                    showMessage(status);
                }
                estimateViewModel.getBleErrorResult().setValue(null);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /* ------------------------------------------------------------------ */
    /* Validation and extraction */
    /* ------------------------------------------------------------------ */

    /**
     * Returns {@code true} if the email address matches a basic format regex.
     * Shows an error and removes the token from the CC field when invalid.
     */
    public final boolean isValidEmail(StringPair token) {
        if (token != null) {
            String email = token.getSecond();
            // A null token and an empty or missing address both count as valid.
            if (email == null || email.isEmpty()) return true;
            if (!email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Z|a-z]{2,6}$")) {
                SendInvoiceFragment.Companion.showInvalidEmailToast(getContext());
                binding.ccView.removeObject(token);
                return false;
            }
        }
        return true;
    }

    public boolean onTouchOutside(MotionEvent ev) {
        try {
            // Dismiss the PDF name editor when the user taps outside it.
            if (attachmentBinding.pdfNameEdit.hasFocus()) {
                // A tap outside the bottom bar, which holds the attachment row, commits the name
                // and consumes the event.
                Rect bounds = new Rect();
                binding.bottomLay.getGlobalVisibleRect(bounds);
                if (!bounds.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    setEditorFocus(false);
                    return true;
                }
            }
            // Dismiss the rich text editor when the user taps outside it.
            if (binding.composeView.hasFocus()) {
                Rect bounds = new Rect();
                binding.composeView.getGlobalVisibleRect(bounds);
                Rect toolbarBounds = new Rect();
                binding.rteToolbarCompose.getGlobalVisibleRect(toolbarBounds);
                // A tap outside both the editor and its toolbar clears the web view's focus, and
                // its focus listener then swaps the toolbar back for the bottom actions. The event
                // is consumed even without a stored editor state.
                if (!bounds.contains((int) ev.getRawX(), (int) ev.getRawY()) &&
                        !toolbarBounds.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    if (estimateViewModel.getEditorState() != null) {
                        estimateViewModel.getEditorState().getRteWebView().clearFocus();
                        KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        // false lets the caller handle the event.
        return false;
    }

    /* ------------------------------------------------------------------ */
    /* Template menu */
    /* ------------------------------------------------------------------ */

    /**
     * Builds the template popup menu from the fetched template list.
     */
    public final void setupTemplateMenu(JSONArray templates) {
        try {
            if (templates != null && templates.length() > 0) {
                ArrayList<String> names = new ArrayList<>();
                // Each id is keyed by its position in names, so templates sharing a name keep
                // their own ids.
                HashMap<String, String> nameToId = new HashMap<>();
                // For example, templates [A, B] give names [A, B, compose-your-own] and ids {"0":
                // idA, "1": idB}; picking position 2 finds no key.
                for (int i = 0; i < templates.length(); i++) {
                    JSONObject tmpl = templates.getJSONObject(i);
                    names.add(tmpl.optString("templateName"));
                    nameToId.put(String.valueOf(i),
                            tmpl.optString("templateId"));
                }
                // The compose-your-own entry goes last and has no id. onTemplateItemClick treats
                // any position without an id as that entry.
                names.add(StringUtils.getStringValue(FSM.instance, R.string.compose_ur_own));
                // The click listener captures this call's lists, so a later call replaces them
                // with new ones.
                binding.menu.setOnClickListener(v -> showTemplatesMenu(names, nameToId, v));
                binding.menu.setVisibility(View.VISIBLE);
            } else {
                // No templates hides the menu button; showMessage follows the same rule.
                binding.menu.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Inflates the template popup and wires the standard item and the list items.
     */
    public final void showTemplatesMenu(ArrayList<String> names, HashMap<String, String> nameToId,
                                        View anchor) {
        // The menu icon takes its selected look while the popup is open; dismissing restores it.
        binding.menu.setImageDrawable(ResourcesCompat.getDrawable(
                FSM.instance.getResources(),
                R.drawable.menu_selected, null));
        PopupWindow popup = new PopupWindow(getContext());
        View popupView = getLayoutInflater().inflate(R.layout.templates_popup, null);
        TextView standardItem = popupView.findViewById(R.id.standard_item);
        ListView templateList = popupView.findViewById(R.id.menuList);

        // The standard item shows only with the standard old estimate setting on.
        if (AppSettings.getBooleanSetting("HAS_STANDARD_OLD_EST")) {
            standardItem.setText(StringUtils.getStringValue(FSM.instance,
                    R.string.estimate_info_standard_template_old));
            standardItem.setVisibility(View.VISIBLE);
        } else {
            standardItem.setVisibility(View.GONE);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(),
                R.layout.template_list_item, names);
        templateList.setAdapter(adapter);
        popup.setFocusable(true);
        popup.setElevation(20f);
        popup.setWidth(600);
        popup.setContentView(popupView);
        popup.setBackgroundDrawable(
                ResourcesCompat.getDrawable(
                        FSM.instance.getResources(),
                        R.drawable.card_background, null));
        popup.setOutsideTouchable(false);
        popup.setOnDismissListener(this::resetMenuIcon);
        // The popup is 600 pixels wide and drops below the menu button, shifted 370 pixels left.
        popup.showAsDropDown(binding.menu, -370, 0, Gravity.CENTER);

        standardItem.setOnClickListener(v -> onStandardTemplateClick(popup, v));
        templateList.setOnItemClickListener((parent, v, pos, id) ->
                onTemplateItemClick(popup, names, nameToId, parent, v, pos, id));
        // This listener replaces the one set above; both restore the plain menu icon.
        popup.setOnDismissListener(this::onTemplateMenuDismiss);
    }

    /* ------------------------------------------------------------------ */
    /* Popup menu click handlers */
    /* ------------------------------------------------------------------ */

    public final void onStandardTemplateClick(PopupWindow popup, View v) {
        popup.dismiss();
        // Shows the downloaded standard document and marks the inventory template as selected, so
        // sendEmail uses "template_id".
        String document = estimateViewModel.getDocumentResult().getValue();
        // Hide the compose view; the standard template is shown as HTML.
        binding.composeView.setVisibility(View.GONE);
        showEmailBody(document);
        estimateViewModel.setSelectedTemplate(
                estimateViewModel.getInventoryTemplateId());
    }

    public final void onTemplateItemClick(PopupWindow popup, ArrayList<String> names,
                                          HashMap<String, String> nameToId, AdapterView<?> parent,
                                          View v, int pos, long id) {
        popup.dismiss();
        // Positions are looked up as strings, matching the keys stored by setupTemplateMenu.
        String selected = String.valueOf(pos);
        if (nameToId.containsKey(selected)) {
            applyTemplate(nameToId.get(selected));
        } else {
            // "Compose your own" selected: clear the template and show the editor.
            estimateViewModel.setSelectedTemplate("");
            showDefaultView();
        }
    }

    public final void onTemplateMenuDismiss() {
        binding.menu.setImageDrawable(ResourcesCompat.getDrawable(
                FSM.instance.getResources(),
                R.drawable.menu_white, null));
    }

    /**
     * Restores the menu icon when the popup dismisses.
     */
    public final void resetMenuIcon() {
        binding.menu.setImageDrawable(ResourcesCompat.getDrawable(
                FSM.instance.getResources(),
                R.drawable.menu_white, null));
    }

    /**
     * Displays a generic two-button confirmation dialog; proceeding sends the email.
     *
     * @param activity the hosting activity for the dialog builder
     * @param head     dialog heading
     * @param msg      dialog body text
     * @param proceed  positive button label; falls back to the default proceed string if empty
     * @param cancel   negative button label; falls back to "No" if empty
     */
    public final void showConfirmDialog(FragmentActivity activity, String head, String msg,
                                        String proceed, String cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View v = getLayoutInflater().inflate(R.layout.clear_filter_layout, null);
        TextView summary = v.findViewById(R.id.summary);
        TextView headView = v.findViewById(R.id.head);
        AppCompatButton proceedButton = v.findViewById(R.id.proceed);
        TextView cancelButton = v.findViewById(R.id.cancel);

        summary.setText(msg);
        // A null or empty label falls back to the default proceed or "no" string.
        if (proceed != null && !proceed.isEmpty()) {
            proceedButton.setText(proceed);
        } else {
            proceedButton.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_proceed));
        }
        if (cancel != null && !cancel.isEmpty()) {
            cancelButton.setText(cancel);
        } else {
            cancelButton.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_no));
        }
        headView.setText(head);
        builder.setView(v);
        AlertDialog dialog = builder.create();
        // The window background is transparent and inset by 50 pixels on each side.
        ColorDrawable cd = new ColorDrawable(0);
        InsetDrawable insert = new InsetDrawable(cd, 50);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(insert);
        // Proceeding calls sendEmail at once, without running validateInput again.
        proceedButton.setOnClickListener(view -> {
            dialog.dismiss();
            sendEmail();
        });
        cancelButton.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Tells the user that the approval link cannot be added because customer approval is
     * turned off.
     */
    public final void showApprovalDisabledDialog() {
        try {
            String msg = StringUtils.getStringValue(FSM.instance,
                    R.string.estimate_info_approval_link_disabled,
                    ModulesSingleton.getModuleName("Estimates", true));

            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            View view = getLayoutInflater().inflate(R.layout.clear_filter_layout, null);
            TextView summary = view.findViewById(R.id.summary);
            TextView head = view.findViewById(R.id.head);
            AppCompatButton proceedButton = view.findViewById(R.id.proceed);
            TextView cancelButton = view.findViewById(R.id.cancel);

            // Hide cancel: this is an informational-only dialog.
            cancelButton.setVisibility(View.GONE);
            summary.setText(msg);
            // The single OK button only dismisses; onCustomerApproachResponse has already unticked
            // the checkbox.
            proceedButton.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_okay));
            head.setText(StringUtils.getStringValue(FSM.instance, R.string.estimate_info_approval_link_disabled_head));
            builder.setView(view);
            AlertDialog dialog = builder.create();
            ColorDrawable cd = new ColorDrawable(0);
            InsetDrawable insert = new InsetDrawable(cd, 50);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(insert);
            proceedButton.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Starts the "Send Estimate" transition of the blueprint passed to this screen; the email
     * is submitted once the transition succeeds.
     */
    public final boolean sendViaBlueprint(JSONObject mail) {
        try {
            JSONObject transitionData = getTransitionData();
            JSONArray blueprintArray = (transitionData != null)
                    ? transitionData.optJSONArray("blueprint") : null;
            // No blueprint, an empty one, or a first transition without "transition_id" returns
            // false, and the caller then submits without a transition.
            if (blueprintArray == null || blueprintArray.length() == 0) return false;
            JSONObject firstTransition = blueprintArray.getJSONObject(0);
            String transitionId = firstTransition.optString("transition_id");
            if (transitionId.isEmpty()) return false;

            // Three payloads go to startBlueprintWithPayload: a descriptor naming the "Send
            // Estimate" transition, transition details with a single LAYOUT task, and a main
            // blueprint carrying {"Emails":[mail]} under the same transition id.
            JSONObject descriptorData = new JSONObject();
            descriptorData.put("Transition Name", "Send Estimate");

            JSONObject descriptorTransition = new JSONObject();
            descriptorTransition.put("transition_id", transitionId);
            descriptorTransition.put("data", descriptorData);

            JSONArray descriptorBlueprintArray = new JSONArray();
            descriptorBlueprintArray.put(descriptorTransition);

            JSONObject descriptor = new JSONObject();
            descriptor.put("blueprint", descriptorBlueprintArray);

            JSONObject newTransitionData = new JSONObject();
            newTransitionData.put("name", "Send Estimate");
            newTransitionData.put("id", transitionId);

            JSONObject layoutTaskType = new JSONObject();
            layoutTaskType.put("key", "LAYOUT");
            layoutTaskType.put("value", 0);
            JSONObject layoutTask = new JSONObject();
            layoutTask.put("id", "");
            layoutTask.put("type", layoutTaskType);

            JSONArray transitionTasksArray = new JSONArray();
            transitionTasksArray.put(layoutTask);
            newTransitionData.put("transition_tasks", transitionTasksArray);

            JSONObject emailData = new JSONObject();
            JSONArray emailsArray = new JSONArray();
            emailsArray.put(mail);
            emailData.put("Emails", emailsArray);

            JSONObject mainTransition = new JSONObject();
            mainTransition.put("transition_id", transitionId);
            mainTransition.put("data", emailData);

            JSONArray mainBlueprintArray = new JSONArray();
            mainBlueprintArray.put(mainTransition);
            JSONObject mainBlueprint = new JSONObject();
            mainBlueprint.put("blueprint", mainBlueprintArray);

            // Registers an observer on the blueprint loading LiveData before starting; each call
            // adds another.
            observeTransitionResult();

            JSONObject emptyMergedFields = new JSONObject();
            estimateViewModel.startBlueprintWithPayload(
                    descriptor,
                    false,
                    (EstimateDetailActivity) requireActivity(),
                    newTransitionData,
                    emptyMergedFields,
                    new ResultCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject actionData) {
                            // When the transition completes, its data fields other than the name
                            // and the emails go with the mail as transition_tasks.
                            submitTransition(mail, extractTransitionFields(actionData));
                        }

                        @Override
                        public void onError(ZennonixTracker error) {
                            // On failure the compose views come back with the generic send error.
                            showMessage(StringUtils.getStringValue(FSM.instance,
                                    R.string.common_info_mail_send_error,
                                    ModulesSingleton.getModuleName("Estimates", true)));
                        }
                    },
                    mainBlueprint);

            // true means a transition was started and owns this send, so the caller must not
            // submit again.
            return true;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            // An exception returns false, so the caller submits the mail directly.
            return false;
        }
    }

    public final boolean sendWithTransition(JSONObject mail) {
        try {
            // Opened for a send transition: run that blueprint transition.
            if (Boolean.TRUE.equals(getSendFlag()) && getTransitionData() != null) {
                // Its result is returned as is; false makes the caller send directly.
                return sendViaBlueprint(mail);
            }
            // Otherwise run the "Resend" transition when the approval link is added.
            boolean shouldTrigger = estimateViewModel.getAddApprovalFlag();
            // A false or null sendFlag counts as not set. Opened with sendFlag true but without
            // transitionData, this method returns false.
            if (!Boolean.TRUE.equals(getSendFlag()) && shouldTrigger) {

                // Builds a "Resend" transition with id "sendMail", the same single LAYOUT task as
                // sendViaBlueprint, and {"sendMail":true,"data":[mail]} as its payload.
                JSONObject data = new JSONObject();
                data.put("Transition Name", "Resend");

                JSONObject transition = new JSONObject();
                transition.put("transition_id", "sendMail");
                transition.put("data", data);

                JSONArray blueprintArray = new JSONArray();
                blueprintArray.put(transition);
                JSONObject fakeActionData = new JSONObject();
                fakeActionData.put("blueprint", blueprintArray);

                JSONObject transitionData = new JSONObject();
                transitionData.put("name", "Resend");
                transitionData.put("id", "sendMail");

                JSONObject taskType = new JSONObject();
                taskType.put("key", "LAYOUT");
                taskType.put("value", 0);
                JSONObject layoutTask = new JSONObject();
                layoutTask.put("id", "");
                layoutTask.put("type", taskType);
                JSONArray transitionTasks = new JSONArray();
                transitionTasks.put(layoutTask);
                transitionData.put("transition_tasks", transitionTasks);

                JSONObject emailData = new JSONObject();
                emailData.put("sendMail", true);
                JSONArray dataArray = new JSONArray();
                dataArray.put(mail);
                emailData.put("data", dataArray);

                observeTransitionResult();
                estimateViewModel.startBlueprintWithPayload(
                        fakeActionData,
                        false,
                        (EstimateDetailActivity) requireActivity(),
                        transitionData,
                        new JSONObject(),
                        new ResultCallback<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject blueprintData) {
                                // The transition fields are written into the mail itself as
                                // "transition_tasks", and the mail then goes through
                                // submitTransition with no extra fields.
                                mergeTransitionTasks(mail, blueprintData);
                                sendWithoutTransition(mail);
                            }

                            @Override
                            public void onError(ZennonixTracker error) {
                                showMessage(StringUtils.getStringValue(FSM.instance,
                                        R.string.common_info_mail_send_error,
                                        ModulesSingleton.getModuleName("Estimates", true)));
                            }
                        },
                        emailData);
                // true once the transition is started; every other path ends in false, so the
                // caller sends directly.
                return true;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }

    /**
     * Submits the email without transition fields.
     */
    public final void sendWithoutTransition(JSONObject mail) {
        // With null fields, submitTransition leaves "transition_tasks" out of the wrapper.
        submitTransition(mail, null);
    }

    public final void mergeTransitionTasks(JSONObject mail, JSONObject blueprintData) {
        // If either argument is null, the mail is left untouched.
        if (mail == null || blueprintData == null) return;
        try {
            mail.put("transition_tasks", extractTransitionFields(blueprintData));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Copies the fields of {@code blueprint[0].data}, except the transition name and the emails.
     */
    public final JSONObject extractTransitionFields(JSONObject transitionPayload) {
        JSONObject result = new JSONObject();
        if (transitionPayload == null) return result;
        try {
            JSONArray blueprint = transitionPayload.optJSONArray("blueprint");
            // For example, {"blueprint":[{"data":{"Transition
            // Name":"X","Emails":[],"Notes":"y"}}]} gives {"Notes":"y"}. Null input, or a missing
            // or empty blueprint or data, yields an empty object.
            JSONObject transitionData = (blueprint != null && blueprint.length() > 0 && blueprint.optJSONObject(0) != null)
                    ? blueprint.getJSONObject(0).optJSONObject("data")
                    : null;
            if (transitionData != null) {
                Iterator<String> it = transitionData.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    if (!"Transition Name".equals(key) && !"Emails".equals(key))
                        result.put(key, transitionData.get(key));
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return result;
    }

    public final void observeTransitionResult() {
        // The observer does nothing; it is bound to the view lifecycle.
        estimateViewModel.getBlueprintLoadingResult().observe(getViewLifecycleOwner(),
                isLoading -> { /* no UI feedback needed here */ });
    }

    public void setSendFlag(Boolean sendFlag) {
        this.sendFlag = sendFlag;
    }

    public JSONObject getTransitionData() {
        return transitionData;
    }

    public void setTransitionData(JSONObject transitionData) {
        this.transitionData = transitionData;
    }

    public Boolean getSendFlag() {
        return sendFlag;
    }

    /**
     * Callbacks for a new and a restored editor; both end in onStandard and return null as their
     * Unit result.
     */
    public final Unit onStateStandard(RTEditorState state) { onStandard(state); return null; }
    public final Unit onEditorRestored(RTEditorState state) { onStandard(state); return null; }
}
